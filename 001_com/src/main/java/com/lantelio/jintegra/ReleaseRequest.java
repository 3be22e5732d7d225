/*
 * Rpc with opnum 4 that sends a single entry: ipid, refs and 0, after a count of 1. readBody reads
 * the response header and a skipped long, then one status. A nonzero status is logged and thrown
 * as an AutomationException carrying that code.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
* Sends a reference count for one interface id and checks the returned status.
*/
class ReleaseRequest extends Rpc
{
	Uuid ipid;
	int refs;

	ReleaseRequest(Uuid ipid, int refs)
	{
		super();
		this.ipid = ipid;
		this.refs = refs;
	}

	String getOperationName()
	{
		return decryptString("");
	}

	void writeBody(NdrWriter b) throws IOException
	{
		b.begin(decryptString(""));
		writeHeader(b);
		// The entry count of 1 is written as a short and again as a long, matching the one entry
		// written below.
		b.writeShortValue(1,
				decryptString(""),
				decryptString(""));
		b.writeLongLogged(1L,
				decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		b.writeUuid(ipid,
				decryptString(""));
		b.writeLongLogged((long) refs,
				decryptString(""),
				decryptString(""));
		b.writeLongLogged(0L, decryptString(""),
				decryptString(""));
		b.end();
		b.end();
	}

	void readBody(NdrInputStream b) throws IOException
	{
		b.begin(decryptString(""));
		readResponse(b);
		b.readLong(decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		long status = b.readLong(decryptString(""),
				decryptString(""));
		// The exception leaves before the two end() calls, so the stream's begin/end nesting is
		// left open.
		if (status != 0L)
		{
			Log
			.logNotice(ErrorMessages
					.translate(ErrorMessages.ERROR_ATTEMPTING_TO_REM_ADD_REF,
							Long.toString(status)));
			throw new AutomationException(status);
		}
		b.end();
		b.end();
	}

	int getOpnum()
	{
		return 4;
	}

	private static String decryptString(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int keyIndex = 0;
			int cipherChar;
			switch (i % 5) {
			case 0:
				keyIndex = 4;
				break;
			case 1:
				keyIndex = 73;
				break;
			case 2:
				keyIndex = 55;
				break;
			case 3:
				keyIndex = 116;
				break;
			case 4:
				keyIndex = 23;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
