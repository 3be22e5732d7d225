package com.lantelio.jintegra;

import java.io.IOException;

// An exception which indicates that a package couldn't be received or won't be sent
final class WireFormatException
extends IOException
{
  private long code;

  // Returns the HRESULT of the error
  long getCode()
  {
    return code;
  }

  // Constructs a wire format exception with the specified HRESULT error code
  WireFormatException(long code)
  {
    this.code = code;
  }

  /**
   * Write this exception to the stream as a Rem.Fault
   * @param w the stream
   * @exception IOException
   */
  void write(NdrWriter w)
  throws IOException
  {
    w.begin(decodeText(""));   // the fault body opens (traced)
    w.writeLongLogged(0, decodeText(""),decodeText(""));       // string length
    w.writeShortValue(0, decodeText(""),decodeText(""));  // errorCode
    w.writeByteValue(0, decodeText(""),decodeText("")); // isDdefinedExceptionNext
    w.writeByteValue(0, decodeText(""),decodeText("")); // first byte of padding

    w.writeLongLogged(code, decodeText(""),decodeText("")); // HRESULT

    w.writeLongLogged(0, decodeText(""),decodeText("")); // end of exception, and faultextent

    w.finish();
  }

  /**
   * Create a WireFormatException from bytes in a Rem.Fault
   * @param r the stream
   * @exception IOException
   */
  WireFormatException(NdrInputStream r)
  throws IOException
  {
    r.begin(decodeText(""));   // the fault body opens (traced)
    r.readLong(decodeText(""),decodeText(""));       // string length
    r.readUnsignedShort(decodeText(""),decodeText("")); // errorCode, which is ignored
    r.readUnsignedByte(decodeText(""),decodeText(""));  // isDdefinedExceptionNext
    r.readUnsignedByte(decodeText(""),decodeText(""));  // first byte of padding

    code = r.readLong(decodeText(""),decodeText(""));   // HRESULT

    r.finish();
  }

  private static String decodeText(String s) {
    final char[] in = s.toCharArray();
    final int len = in.length;
    for (int i = 0; i < len; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 74;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 53;
      }
      in[i] = (char)(in[i] ^ key);
    }
    return new String(in);
  }
}
