/*
 * Supplies IXMLWriter and IXMLReader instances, and each kind of creation fails with its own
 * exception type.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.XMLReaderCreationException;
import com.tallalin.vbr.client.XMLWriterCreationException;

public interface IXMLParserFactory
{
  public IXMLWriter createXMLWriter() throws XMLWriterCreationException;
  public IXMLReader createXMLReader() throws XMLReaderCreationException;
}
