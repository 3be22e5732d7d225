/*
 * Builds a request carrying a single set identifier, sent as an aligned long inside one struct.
 * readBody consumes no bytes of the reply body and records no result.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class SimplePing extends Rpc
{

	long setId;

	SimplePing(long setId)
	{
		// setId is sent unchanged each time writeBody runs, so one instance can be written
		// repeatedly.
		this.setId = setId;
	}

	String getOperationName()
	{
		return decrypt("");
	}

	void writeBody(NdrWriter stream) throws IOException
	{
		stream.beginStruct(decrypt(""));
		stream.writeAlignedLongValue(this.setId, decrypt(""), decrypt(""));
		stream.endStruct();
	}

	void readBody(NdrInputStream input) throws IOException
	{}

	int getOpnum()
	{
		return 1;
	}

	// Reverses the XOR scrambling of the string constants
	private static String decrypt(String s)
	{
		// XOR with the same key at each position undoes itself, so applying this routine twice
		// returns its input; the key cycles every five characters.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 45;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
