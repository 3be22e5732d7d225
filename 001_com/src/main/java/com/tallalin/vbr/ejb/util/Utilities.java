/*
 * Static helpers that read a whole file into a byte array and write a byte array out as a file.
 */
package com.tallalin.vbr.ejb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utilities
{
  public static byte[] readBinaryFile(String filename) throws IOException
  {
    byte[] buffer;
    File file = new File(filename);
    // The buffer is sized from the file length at call time, cast to int, and filled by a single
    // read call.
    int length = (int) (file.length());
    buffer = new byte[length];
    FileInputStream infile = new FileInputStream(file);
    infile.read(buffer, 0, length);
    infile.close();
    return buffer;
  }

  public static void writeBinaryFile(byte[] blob, String filename) throws IOException
  {
    File file = new File(filename);
    int length = blob.length;
    FileOutputStream outfile = new FileOutputStream(file);
    outfile.write(blob, 0, length);
    outfile.close();
  }
}
