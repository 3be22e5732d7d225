/*
 * Rpc with opnum 3 that sends the header and count. readBody reads the response header and two
 * skipped longs, then an element count n. It then reads n version entries, each after a skipped
 * long, then n StdObjRefs, then two trailing longs.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
* Call that sends a count and reads back an array of object references.
*/
class RefArrayResponse extends Rpc
{
	int count;
	long[] versions;
	StdObjRef[] refs;

	/**
	 * Only count is stored; versions and refs remain null until readBody completes.
	 */
	RefArrayResponse(int count) throws IOException
	{
		this.count = count;
	}

	long[] getVersions()
	{
		return versions;
	}

	StdObjRef[] getRefs()
	{
		return refs;
	}

	String getOperationName()
	{
		return decryptString("");
	}

	void writeBody(NdrWriter b) throws IOException
	{
		b.begin(decryptString(""));
		writeHeader(b);
		b.writeLongLogged((long) count, decryptString(""),
				decryptString(""));
		b.end();
	}

	void readBody(NdrInputStream b) throws IOException
	{
		b.begin(decryptString(""));
		readResponse(b);
		b.readLong(decryptString(""),
				decryptString(""));
		b.readLong(decryptString(""),
				decryptString(""));
		long n = b.readLong(decryptString(""),
				decryptString(""));
		// Caps n at available/8 and rejects negatives before allocating; with 80 bytes left, n may
		// be at most 10. This also keeps the int casts below exact.
		if (n < 0 || n > b.available() / 8)
			throw new IOException(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
		versions = new long[(int) n];
		refs = new StdObjRef[(int) n];
		for (int i = 0; i < n; i++)
		{
			b.readLong(decryptString(""),
					decryptString(""));
			long l = b.readLong(decryptString(""),
					decryptString(""));
			versions[i] = l;
		}
		// References are parsed in a second pass, after all versions, following the wire order.
		for (int i = 0; i < n; i++)
		{
			refs[i] = new StdObjRef(false, false, b);
		}
		b.readLong(decryptString(""),
				decryptString(""));
		b.readLong(decryptString(""),
				decryptString(""));
		b.end();
	}

	int getOpnum()
	{
		return 3;
	}

	private static String decryptString(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int keyIndex = 0;
			int cipherChar;
			switch (i % 5) {
			case 0:
				keyIndex = 30;
				break;
			case 1:
				keyIndex = 31;
				break;
			case 2:
				keyIndex = 122;
				break;
			case 3:
				keyIndex = 61;
				break;
			case 4:
				keyIndex = 102;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
