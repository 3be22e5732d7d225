/*
 * Builds a request that releases reference counts on interface pointers, each keyed by a Uuid in a
 * Hashtable whose values are RefCount objects. writeBody emits the inherited header, the number of
 * entries and then one record per entry. readBody only runs the inherited readResponse inside a
 * single struct.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Represents IDL of ReleaseRefs method, a DCOM protocol message
 */

class ReleaseRefs extends Rpc
{
	Hashtable refTable;

	/**
	 * The caller's table is stored as given, not copied, so changes the caller makes before
	 * writeBody runs are what gets sent.
	 */
	ReleaseRefs(Hashtable refTable)
	{
		this.refTable = refTable;
	}

	/**
	 * Single-pointer form: a new one-entry table mapping ipid to refs.
	 */
	ReleaseRefs(Uuid ipid, int refs)
	{
		refTable = new Hashtable();
		refTable.put(ipid, new RefCount(refs));
	}

	String getOperationName()
	{
		return decrypt("");
	}

	void writeBody(
			NdrWriter pduWriter) throws IOException
	{
		NdrWriter stream = pduWriter;

		stream.beginStruct(decrypt(""));
		writeHeader(stream);
		// The entry count is written twice, first as a short and then as a long; for a table with
		// 2 entries both carry 2.
		int iTotal = refTable.size();
		stream.writeShortValue(iTotal, decrypt(""), decrypt(""));
		stream.writeLongLogged(iTotal, decrypt(""), decrypt(""));
		stream.beginStruct(decrypt(""));
		// Hashtable key order is unspecified, so records may go out in any order; each record is
		// the Uuid, its count and a trailing zero long.
		Enumeration enumeration = refTable.keys();
		while (true)
		{
			if (enumeration.hasMoreElements())
			{
				Uuid elem = (Uuid) enumeration.nextElement();
				// Every value must be a RefCount, or this cast throws ClassCastException.
				int iRefs = ((RefCount) refTable.get(elem)).count;
				stream.writeUuid(elem, decrypt(""));
				stream.writeLongLogged(iRefs, decrypt(""), decrypt(""));
				stream.writeLongLogged(0L, decrypt(""), decrypt(""));
			}
			else
			{
				break;
			}
		}

		stream.endStruct();
		stream.endStruct();
	}

	void readBody(NdrInputStream stream) throws IOException
	{
		stream.beginStruct(decrypt(""));
		readResponse(stream);
		stream.endStruct();
	}

	int getOpnum()
	{
		return 5;
	}

	// Reverses the XOR scrambling of the string constants
	private static String decrypt(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 31;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
