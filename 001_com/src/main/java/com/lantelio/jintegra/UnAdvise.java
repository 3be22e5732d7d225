/*
 * Issues the Rpc call with opnum 6, sending cookie2 after the common header and reading the shared
 * response layout plus one trailing int.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class UnAdvise
	extends Rpc
{

	UnAdvise(long cookie)
	{
		super();
		// The cookie is kept in cookie2 because invoke overwrites the inherited cookie field with
		// the causality id.
		cookie2 = cookie;
	}

	public long getCookie()
	{
		return cookie2;
	}

	long cookie2;

	String getOperationName()
	{
		return decode2("");
	}

	void writeBody(NdrWriter po) throws IOException
	{

		po.begin(decode2(""));
		writeHeader(po);
		po.writeInt(cookie2, decode2(""), decode2(""));

		po.end();
	}

	void readBody(NdrInputStream reply) throws IOException
	{
		reply.begin(decode2(""));

		// The trailing int after the shared response is read and discarded.
		readResponse(reply);

		reply.readInt(decode2(""),
				decode2(""));

		reply.end();
	}

	int getOpnum()
	{
		return 6; // unadvise
	}

  /**
   * Uses the same cycling XOR as Rpc.decode, with different keys.
   */
  private static String decode2(String s)
  {
    final char[] c = s.toCharArray();
    final int n = c.length;
    for (int i = 0; (i < n); i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 57;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 68;
          break;
      }
      c[i] = ((char) (c[i] ^ key));
    }
    return new String(c);
  }

}
