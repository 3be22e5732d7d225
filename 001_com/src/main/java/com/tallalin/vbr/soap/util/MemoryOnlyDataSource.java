/*
 * Wraps a byte array or string as an Axis ManagedMemoryDataSource and reads all of the data in at
 * construction. The maximum in-memory size is set near Integer.MAX_VALUE, so the data is kept in
 * memory.
 */
package com.tallalin.vbr.soap.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.axis.attachments.ManagedMemoryDataSource;

/**
 * Convenience class for enforcing the data is in memory only.
 */
public class MemoryOnlyDataSource
    extends ManagedMemoryDataSource {

  /**
   * Constructor for the MemoryOnlyDataSource object
   *
   * @param data
   *      the bytes to hold in memory
   * @param contentId
   *      the content type of the data
   *
   * @exception IOException
   *      if the data cannot be read
   */
  public MemoryOnlyDataSource(
      byte[] data,
      String contentId)
      throws IOException {
    // The super arguments are the source stream, the in-memory size limit, the content type and
    // true, which reads the whole stream now.
    super(new ByteArrayInputStream(data), Integer.MAX_VALUE - 2, contentId, true);
  }

  /**
   * Constructor for the MemoryOnlyDataSource object
   *
   * @param data
   *      the text to hold in memory, in the platform encoding
   * @param contentId
   *      the content type of the data
   *
   * @exception IOException
   *      if the data cannot be read
   */
  public MemoryOnlyDataSource(
      String data,
      String contentId)
      throws IOException {
    // The text is encoded with the platform default charset, so the same string can give different
    // bytes on different JVMs.
    this(data.getBytes(), contentId);
  }
}
