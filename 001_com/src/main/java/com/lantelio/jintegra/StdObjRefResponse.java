/*
 * Rpc with opnum 7 whose request is only the common header. readBody reads the response header and
 * a long flag. A nonzero flag means a StdObjRef follows and is parsed into ref.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
* Call whose response carries a single StdObjRef.
*/
class StdObjRefResponse extends Rpc
{
	StdObjRef ref;

	/**
	 * Returns null until readBody has parsed a reference.
	 */
	StdObjRef getRef()
	{
		return ref;
	}

	String getOperationName()
	{
		return decryptString("");
	}

	void writeBody(NdrWriter b) throws IOException
	{
		b.begin(decryptString(""));
		writeHeader(b);
		b.end();
	}

	void readBody(NdrInputStream b) throws IOException
	{
		b.begin(decryptString(""));
		readResponse(b);
		b.begin(decryptString(""));
		// A zero flag means no reference: the next long is read as an error code (left 0 if that
		// read fails), logged, and a RuntimeException is thrown.
		if (b.readLong(decryptString(""),
				decryptString("")) == 0L)
		{
			long error = 0;
			try
			{
				error = b.readLong(decryptString(""),
						decryptString(""));
			}
			catch (IOException exc)
			{
			}
			Log
			.logNotice(ErrorMessages
					.translate(
							ErrorMessages.NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS,
							Long.toString(error)));
			throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE);
		}
		ref = new StdObjRef(false, b);
		b.end();
		b.end();
	}

	int getOpnum()
	{
		return 7;
	}

	private static String decryptString(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int keyIndex = 0;
			int cipherChar;
			switch (i % 5) {
			case 0:
				keyIndex = 69;
				break;
			case 1:
				keyIndex = 36;
				break;
			case 2:
				keyIndex = 45;
				break;
			case 3:
				keyIndex = 96;
				break;
			case 4:
				keyIndex = 31;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
