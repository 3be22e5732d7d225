/*
 * Holds a 128-bit identifier either as its lowercase interned string form or as the six binary
 * fields of its NDR layout, and converts between the two. Instances come from text, from an NDR or
 * data stream, or are generated from the clock, a wrapping counter and a node taken from the local
 * IP address. The string form is built once and cached, and equality and the hash both rest on it.
 * A text-built instance has its binary fields parsed only when writeTo runs, and getBytes caches
 * the encoded bytes that writeTo produces.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

/**
 * A UUID object represents
 *  an immutable universally unique identifier (UUID). A UUID
 *  represents a 128-bit value.
 */

public final class 	Uuid
{
	private int hash;
	private long timeLow;
	private int timeMid;
	private int timeHigh;
	private int clockSeqHigh;
	private int clockSeqLow;
	/**
	 * Stays null for an instance built from text; writeTo takes null as the sign that the fields
	 * must first be parsed from cachedString.
	 */
	private int[] node = null;
	/**
	 * Shared by every generated instance; toString and oldToString compare node to this array by
	 * reference so they can reuse localNodeHex.
	 */
	private static int[] localNode = new int[6];
	private static String localNodeHex;
	private static Object counterLock = new Object();
	/**
	 * Sequence value for generated instances, read and advanced only while holding counterLock.
	 */
	private static int counter = 0;
	/**
	 * Filled on the first getBytes call and returned unchanged afterwards, so callers share one
	 * array.
	 */
	byte[] encodedBytes;
	/** The nil UUID, all zeros. */
	static final String NIL = "00000000-0000-0000-0000-000000000000";
	/**
	 * Read once from Settings during class initialization; when true, toString hands the work to
	 * oldToString.
	 */
	static boolean oldFormat = false;

	static
	{
		byte[] localAddress;
		try{
			// At most six address bytes are copied below, so a four-byte IPv4 address leaves the
			// last two node entries zero. If the lookup throws anything, a notice is logged and
			// six random bytes are used instead.
			localAddress = InetAddress.getLocalHost().getAddress();
		}catch(Throwable e){
			Log.logNotice(
				ErrorMessages.translate(
					ErrorMessages.CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS,
					e
				)
			);
			localAddress = new byte[6];
			Random rand = new Random();
			rand.nextBytes(localAddress);
		}
		// The mask turns a signed byte such as -64 into 192, keeping every entry in 0 to 255.
		for(int i = 0; i < localAddress.length && i < localNode.length; i++){
			localNode[i] = (int) (localAddress[i] & 0xFF);
		}
		StringBuffer temp = new StringBuffer();
		for(int i = 0; i < localNode.length; i++){
			// Each byte becomes exactly two hex digits, so localNodeHex is 12 characters, the
			// width toString copies into positions 24 to 35.
			if(localNode[i] < 0x10){
				temp.append("0");
			}
			temp.append(Integer.toHexString(localNode[i] & 0xFF));
		}
		localNodeHex = temp.toString();
		oldFormat = false;
		oldFormat = Settings.isOldUuidFormat();
	}

	private static int parseHex(String toParse, int start, int end)
	{	return Integer.parseInt(toParse.substring(start, end), 16);
	}

	private String cachedString = null;

	/**
	 * Constructs a <code>UUID</code> object containing the specified value.
	 * @param uuidString 	the string form of the UUID
	 */

	public Uuid(String uuidString)
	{
		if (uuidString.length() == 0)
			uuidString = NIL;   // an identifier whose text is stripped: the nil UUID
		// Interning lets equals compare by reference; no binary field is parsed here.
		cachedString = uuidString.toLowerCase().intern();
		hash = cachedString.hashCode();
	}

	Uuid(NdrInputStream in) throws IOException
	{	
		// Fields are read in the same order writeTo writes them.
		timeLow = in.readLong(null, null);
		timeMid = in.readUnsignedShort(null, null);
		timeHigh = in.readUnsignedShort(null, null);
		clockSeqHigh = in.readUnsignedByte(null, null);
		clockSeqLow = in.readUnsignedByte(null, null);
		byte[] nodea = new byte[6];
		in.readBytes(nodea, null);
		ByteArrayInputStream bain = new ByteArrayInputStream(nodea);
		node = new int[6];
		for(int i = 0; i < 6; i++){
			node[i] = (int) bain.read();
		}
		hash = toString().hashCode();
	}

	Uuid(DataInputStream in) throws IOException
	{
		// readInt is signed; the mask keeps the 32 bits unsigned, so 0xFFFFFFFF stays 4294967295.
		timeLow = in.readInt() & 0xFFFFFFFFL;
		timeMid = in.readUnsignedShort();
		timeHigh = in.readUnsignedShort();
		clockSeqHigh = in.readUnsignedByte();
		clockSeqLow = in.readUnsignedByte();
		node = new int[6];
		for(int i = 0; i < 6; i++){
			node[i] = in.read();
		}
		// Calling toString here also fills cachedString, which equals depends on.
		hash = toString().hashCode();
	}

	static byte[] toBytes(String s) throws IOException
	{	
		Uuid uuid = new Uuid(s);
		return uuid.getBytes();
	}

	byte[] getBytes() throws IOException
	{
		if(encodedBytes == null){
			NdrWriter out = new NdrWriter(true, null);
			writeTo(out);
			encodedBytes = out.toPaddedByteArray();
		}
		return encodedBytes;
	}

	/**
	 * Constructs a new <code>Uuid</code> object from the current time,
	 * a sequence counter and the local node address.
	 */

	public Uuid()
	{
		long now = System.currentTimeMillis();
		int seq;
		synchronized(counterLock){
			// Counter values run from 0 to 0x3FFF, the 14 bits split across clockSeqHigh and
			// clockSeqLow; on reaching 0x4000 it restarts at 1, so 0 is issued only once.
			if(counter >= 0x4000){
				counter = 1;
			}
			seq = counter++;
		}
		// Splits the millisecond clock: for now = 0x0000018A1B2C3D4E, timeLow = 0x1B2C3D4E,
		// timeMid = 0x018A, and timeHigh = 0 before the 0x1000 bit is set, giving 0x1000.
		timeLow = now & 0xFFFFFFFFL;
		timeMid = (int) (now >>> 32) & 0xFFFF;
		timeHigh = (int) (now >>> 48) & 0xFFF;
		timeHigh |= 0x1000;
		// For seq = 0x1234, clockSeqLow = 0x34 and clockSeqHigh = 0x12 | 0x50 = 0x52.
		clockSeqLow = seq & 0xFF;
		clockSeqHigh = (seq >>> 8) & 0x3F;
		clockSeqHigh |= 0x50;
		// The array is shared rather than copied, which is what the reference checks in the string
		// methods look for.
		node = localNode;
		hash = toString().hashCode();
	}

	/**
	 * Returns the String representation of this <code>Uuid</code> object
	 * in the old format.
	 * @return the String representation of this <code>Uuid</code> object
	 */

	public String oldToString()
	{
		// Each field's hex form gets a prefix chosen by its length, and the pieces are appended in
		// field order; the result is interned and cached the same way toString's is.
		if(cachedString != null) return cachedString;
		StringBuffer out = new StringBuffer(36);
		StringBuffer x = new StringBuffer(Long.toHexString(timeLow));
		// pad each field according to the length of its hex form
		switch (x.length()) {
		case 1:
			x.insert(0, decodeString(""));
			break;
		case 2:
			x.insert(0, decodeString(""));
			break;
		case 3:
			x.insert(0, decodeString(""));
			break;
		case 4:
			x.insert(0, decodeString(""));
			break;
		case 5:
			x.insert(0, decodeString(""));
			break;
		case 6:
			x.insert(0, decodeString(""));
			break;
		case 7:
			x.insert(0, "");
			break;
		default:
		}
		out.append(x + "");
		x = new StringBuffer(Integer.toHexString(timeMid));
		switch (x.length()) {
		case 1:
			x.insert(0, decodeString(""));
			break;
		case 2:
			x.insert(0, decodeString(""));
			break;
		case 3:
			x.insert(0, "");
			break;
		default:
		}
		out.append(x + "");
		x = new StringBuffer(Integer.toHexString(timeHigh));
		switch (x.length()) {
		case 1:
			x.insert(0, decodeString(""));
			break;
		case 2:
			x.insert(0, decodeString(""));
			break;
		case 3:
			x.insert(0, "");
			break;
		default:
		}
		out.append(x + "");
		x = new StringBuffer(Integer.toHexString(clockSeqHigh));
		if(x.length() == 1){
			x.insert(0, "");
		}
		out.append(x);
		x = new StringBuffer(Integer.toHexString(clockSeqLow));
		if(x.length() == 1){
			x.insert(0, "");
		}
		out.append(x + "");
		if(node == localNode){
			out.append(localNodeHex);
		}else{
			for(int i = 0; i < node.length; i++){
				if(node[i] < 0x10){
					out.append("");
				}
				out.append(Integer.toHexString(node[i] & 0xFF));
			}
		}		

		cachedString = out.toString().intern();
		return cachedString;
	}

	/**
	 * Returns the String representation of this <code>Uuid</code> object.
	 * @return the String representation of this <code>Uuid</code> object
	 */

	public String toString()
	{
		if(cachedString != null) return cachedString;
		if(oldFormat){
			return oldToString();
		}
		char[] out = NIL.toCharArray();   // RFC 4122 form, zero-padded
		char[] x = Long.toHexString(timeLow).toCharArray();

		// Each hex form is right-aligned to end just before the field's closing position, leaving
		// the template's zeros as leading padding; timeMid 0x18a lands in positions 10 to 12,
		// giving 018a across positions 9 to 12.
		System.arraycopy(x, 0, out, 8 - x.length, x.length);

		x = Integer.toHexString(timeMid).toCharArray();

		System.arraycopy(x, 0, out, 13 - x.length, x.length);

		x = Integer.toHexString(timeHigh).toCharArray();

		System.arraycopy(x, 0, out, 18 - x.length, x.length);

		x = Integer.toHexString(clockSeqHigh).toCharArray();
		System.arraycopy(x, 0, out, 21 - x.length, x.length);
		x = Integer.toHexString(clockSeqLow).toCharArray();
		System.arraycopy(x, 0, out, 23 - x.length, x.length);

		// Generated instances reuse the precomputed node text; others format each node byte as two
		// hex digits.
		if(node == localNode){
			x = localNodeHex.toCharArray();

			System.arraycopy(x, 0, out, 24, x.length);
		}else{
			StringBuffer remoteNode = new StringBuffer();
			for(int i = 0; i < node.length; i++){
				if(node[i] < 0x10){
					remoteNode.append("0");
				}
				remoteNode.append(Integer.toHexString(node[i] & 0xFF));
			}
			x = remoteNode.toString().toCharArray();

			System.arraycopy(x, 0, out, 24, x.length);
		}

		cachedString = new String(out).intern();
		return cachedString;
	}

	final void writeTo(NdrWriter out) throws IOException
	{
		// Only text-built instances arrive here with node null. The offsets follow the dashed
		// layout, and timeLow is parsed as a long because eight hex digits can exceed int range.
		// The parsed fields stay set, so later calls skip this step.
		if(node == null){
			timeLow = Long.valueOf(cachedString.substring(0, 8), 16).longValue();
			timeMid = parseHex(cachedString, 9, 13);
			timeHigh = parseHex(cachedString, 14, 18);
			clockSeqHigh = parseHex(cachedString, 19, 21);
			clockSeqLow = parseHex(cachedString, 21, 23);
			node = new int[6];
			for(int i = 0; i < node.length; i++){
				node[i] = parseHex(cachedString, 24 + (i * 2), 24 + (i *2) + 2);
			}
		}
		// The write order matches what the NdrInputStream constructor reads.
		out.writeLongLogged(timeLow, null, null);
		out.writeShortValue(timeMid, null, null);
		out.writeShortValue(timeHigh, null, null);
		out.writeByteValue(clockSeqHigh, null, null);
		out.writeByteValue(clockSeqLow, null, null);
		for(int i = 0; i < node.length; i++){
			out.writeByteValue(node[i], null, null);
		}
	}

	/**
	 * Returns the <code>Uuid</code>'s hashcode.
	 * @return a hash code value for this <code>Uuid</code> object
	 */

	public int hashCode()
	{	return hash;
	}

	/**
	 * Compares the interned string forms of two <code>Uuid</code> objects.
	 * @param o the object to compare
	 * @return <code>true</code> if the objects are equal
	 */

	public boolean equals(Object o)
	{	return ((Uuid) o).cachedString == cachedString;
	}

	/**
	 * XORs each character with one of five keys picked by its index modulo 5; the output has the
	 * input's length, and applying it twice returns the input.
	 */
	private static String decodeString(String x)
	{
		char[] a = x.toCharArray();
		int max = a.length;
		for(int i = 0; i < max; i++){
			int bits;
			switch(i % 5){
			case 0:
				bits = 18;
				break;
			case 1:
				bits = 71;
				break;
			case 2:
				bits = 14;
				break;
			case 3:
				bits = 7;
				break;
			default:
				bits = 37;
				break;
			}
			a[i] = (char) (a[i] ^ bits);
		}
		x = new String(a);
		return x;
	}

}
