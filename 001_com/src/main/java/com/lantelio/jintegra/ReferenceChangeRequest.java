/*
 * Rpc with opnum 2 that carries a sequence number, flags, and two Vectors of Long ids to add and
 * to remove. readFrom and writeBody use the same layout: sequence, flags, both counts as shorts,
 * then each list preceded by two longs. readBody and writeWithValue handle a short form: sequence,
 * a short, and one long.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
* Request carrying a list of ids to add and a list of ids to remove.
*/
class ReferenceChangeRequest extends Rpc
{
	/**
	 * Elements must be Long; writeBody casts each one, so any other type throws
	 * ClassCastException.
	 */
	Vector addRefs;
	Vector delRefs;
	long seqNum;
	int extra;
	long reserved;
	int flags;

	public Vector getAdd()
	{
		return addRefs;
	}

	public Vector getDel()
	{
		return delRefs;
	}

	long getSeqNum()
	{
		return seqNum;
	}

	void setSeqNum(long seqNum)
	{
		this.seqNum = seqNum;
	}

	/**
	 * Keeps the caller's Vectors themselves, so changes the caller makes before writeBody are
	 * sent.
	 */
	ReferenceChangeRequest(Vector addRefs, Vector delRefs, long seqNum, int flags)
	{
		super();
		this.addRefs = addRefs;
		this.delRefs = delRefs;
		this.seqNum = seqNum;
		this.flags = flags;
	}

	/**
	 * Starts with empty lists, so getAdd and getDel return non-null even before readFrom.
	 */
	ReferenceChangeRequest()
	{
		addRefs = new Vector();
		delRefs = new Vector();
	}

	String getOperationName()
	{
		return decryptString("");
	}

	void readFrom(NdrInputStream b) throws IOException
	{
		// Forces little-endian on the input before any field is read.
		b.setLittleEndian(true);
		b.begin(decryptString(""));
		addRefs = new Vector();
		delRefs = new Vector();
		seqNum = b.readHyperAligned(decryptString(""),
				decryptString(""));
		flags = b.readUnsignedShort(decryptString(""),
				decryptString(""));
		// Counts are unsigned shorts, 0 to 65535, and they alone decide how many ids each loop
		// reads.
		int addRefCount = b.readUnsignedShort(decryptString(""),
				decryptString(""));
		int delRefCount = b.readUnsignedShort(decryptString(""),
				decryptString(""));
		b.readLong(decryptString(""),
				decryptString(""));
		b.readLong(decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		for (int i = 0; i < addRefCount; i++)
		{
			// Each id is an aligned 64-bit value boxed as a Long.
			Long l = new Long(
					b.readHyperAligned(decryptString(""), decryptString("")));
			addRefs.addElement(l);
		}
		b.end();
		b.readLong(decryptString(""),
				decryptString(""));
		b.readLong(decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		for (int i = 0; i < delRefCount; i++)
		{
			Long l = new Long(
					b.readHyperAligned(decryptString(""), decryptString("")));
			delRefs.addElement(l);
		}
		b.end();
		b.end();
	}

	void writeBody(NdrWriter b) throws IOException
	{
		b.begin(decryptString(""));
		b.writeAlignedLongValue(seqNum,
				decryptString(""),
				decryptString(""));
		b.writeShortValue(flags,
				decryptString(""),
				decryptString(""));
		// List sizes are written as shorts here and again as longs just before each list.
		b.writeShortValue(addRefs.size(),
				decryptString(""),
				decryptString(""));
		b.writeShortValue(delRefs.size(),
				decryptString(""),
				decryptString(""));
		// The long before each size comes from the writer's nextCallId, not from this request.
		b.writeLongLogged(b.nextCallId(),
				decryptString(""),
				decryptString(""));
		b.writeLongLogged((long) addRefs.size(),
				decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		Enumeration enm = addRefs.elements();
		while (enm.hasMoreElements())
		{
			Object obj = enm.nextElement();
			b.writeAlignedLongValue(
					((Long) obj).longValue(),
					decryptString(""),
					decryptString(""));
		}
		b.end();
		b.writeLongLogged(b.nextCallId(),
				decryptString(""),
				decryptString(""));
		b.writeLongLogged((long) delRefs.size(),
				decryptString(""),
				decryptString(""));
		b.begin(decryptString(""));
		Enumeration delEnm = delRefs.elements();
		while (delEnm.hasMoreElements())
		{
			Object e = delEnm.nextElement();
			b.writeAlignedLongValue(
					((Long) e).longValue(),
					decryptString(""),
					decryptString(""));
		}
		b.end();
		b.end();
	}

	void readBody(NdrInputStream b) throws IOException
	{
		b.begin(decryptString(""));
		// The short goes into extra and the long into reserved; neither field is used elsewhere in
		// this class.
		seqNum = b.readHyperAligned(decryptString(""),
				decryptString(""));
		extra = b.readUnsignedShort(decryptString(""),
				decryptString(""));
		reserved = b.readLong(decryptString(""),
				decryptString(""));
		b.end();
	}

	/**
	 * Writes the same layout that readBody reads: the sequence number, a zero short, then the
	 * supplied value.
	 */
	void writeWithValue(NdrWriter b, long value) throws IOException
	{
		b.begin(decryptString(""));
		b.writeAlignedLongValue(seqNum,
				decryptString(""),
				decryptString(""));
		b.writeShortValue(0,
				decryptString(""),
				decryptString(""));
		b.writeLongLogged(value,
				decryptString(""),
				decryptString(""));
		b.end();
	}

	int getOpnum()
	{
		return 2;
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
				keyIndex = 16;
				break;
			case 2:
				keyIndex = 12;
				break;
			case 3:
				keyIndex = 2;
				break;
			case 4:
				keyIndex = 91;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
