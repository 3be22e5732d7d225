/*
 * Base state shared by the NDR reader and writer. It holds the byte order, the position that
 * subclasses advance and use for alignment, and a nesting depth that indents an optional trace of
 * fields. It also has static helpers that convert between OLE dates and Dates, and that assemble
 * an OLE DECIMAL into a BigDecimal.
 */
package com.lantelio.jintegra;

import java.io.PrintStream;
import java.util.Date;

/**
 * State shared by the NDR (DCE-RPC Network Data Representation) reader and writer: byte order,
 * the position used for alignment, and the trace of the fields as they pass.
 */
class NDRStream
{
	/** Byte order of the integers: true for little endian (NDR data representation 0x10). */
	boolean littleEndian;
	/** Bytes read or written since the alignment base. */
	int position;
	/** Whether primitives are aligned to their size, as NDR asks. */
	boolean alignEnabled = true;
	/** Where the trace goes, or null. */
	PrintStream traceStream;
	/**
	 * Fixed at construction by whether a trace stream was given; every trace method checks this
	 * flag first.
	 */
	boolean tracing;
	/** The call this stream belongs to, if any. */
	Object context;
	/**
	 * The current nesting level of begin/end calls; it sets how far trace lines are indented.
	 */
	private int depth;

	NDRStream(boolean littleEndian, PrintStream traceStream)
	{
		this.littleEndian = littleEndian;
		this.traceStream = traceStream;
		this.tracing = traceStream != null;
	}

	final void setLittleEndian(boolean littleEndian)
	{
		this.littleEndian = littleEndian;
	}

	final int position()
	{
		return position;
	}

	final int getPosition()
	{
		return position;
	}

	/** Makes the current position the alignment base (enable: align from now on). */
	final void resetAlignment(boolean enable)
	{
		// Later alignment is measured from here, so a body can be aligned independently of the
		// header written before it.
		position = 0;
		alignEnabled = enable;
	}

	/** Bytes of padding needed at the current position for the given alignment. */
	final int getPadding(int base)
	{
		// For example, position 6 and base 4 give 2 bytes of padding, and position 8 gives 0.
		int misaligned = position % base;
		return misaligned == 0 ? 0 : base - misaligned;
	}

	// structure tracing: begin/end, and the names other parts of the runtime use for the same
	final void begin(String name)
	{
		traceBegin(name);
	}

	final void end()
	{
		traceEnd();
	}

	// the same, under the names other parts of the runtime use
	final void beginStruct(String name) { traceBegin(name); }
	/**
	 * These aliases map to traceBegin or traceEnd only, and nothing else happens.
	 */
	final void endStruct() { traceEnd(); }
	final void beginSection(String name) { traceBegin(name); }
	final void endSection() { traceEnd(); }
	final void startStruct(String name) { traceBegin(name); }
	final void finishStruct() { traceEnd(); }
	final void endStructure() { traceEnd(); }
	/**
	 * readTag and writeTag open a trace level and have no matching close of their own.
	 */
	final void readTag(String name) { traceBegin(name); }
	final void writeTag(String name) { traceBegin(name); }

	/** Ends a message: closes the trace of its outer structure. */
	final void finish()
	{
		// Only closes one trace level; it does not flush or reset position.
		traceEnd();
	}

	final void traceBegin(String name)
	{
		if (tracing)
			traceStream.println(indent() + name + " {");
		// depth is counted whether or not tracing is on, so begin/end pairs stay balanced.
		depth++;
	}

	final void traceEnd()
	{
		// The guard stops an extra end from driving depth below zero.
		if (depth > 0)
			depth--;
		if (tracing)
			traceStream.println(indent() + "}");
	}

	final void trace(String type, String name, String value)
	{
		// A null name suppresses the line, which is how inner writes such as padding or characters
		// stay out of the trace.
		if (tracing && name != null)
			traceStream.println(indent() + position + " " + type + " " + name + " = " + value);
	}

	final void trace(String type, String name, int value)
	{
		if (tracing && name != null)
			trace(type, name, value + " (0x" + Integer.toHexString(value) + ")");
	}

	final void trace(String type, String name, long value)
	{
		if (tracing && name != null)
			trace(type, name, value + " (0x" + Long.toHexString(value) + ")");
	}

	final void trace(String type, String name, short value)
	{
		// The short is sign-extended, so -1 prints as "-1 (0xffffffff)".
		trace(type, name, (int) value);
	}

	final void trace(String type, String name, byte[] value)
	{
		if (tracing && name != null)
			trace(type, name, hex(value));
	}

	final void trace(byte[] bytes)
	{
		dump(bytes);
	}

	final void dump(byte[] bytes)
	{
		if (tracing)
			traceStream.println(hex(bytes));
	}

	private String indent()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < depth; i++)
			b.append("  ");
		return b.toString();
	}

	static String hex(byte[] bytes)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			// Each byte prints as two hex digits, and a line break follows every 16th byte.
			b.append(v < 0x10 ? "0" : "").append(Integer.toHexString(v)).append(i % 16 == 15 ? "\n" : " ");
		}
		return b.toString();
	}

	/** An OLE automation date (days since 30 December 1899, fraction = time of day) as a Date. */
	static Date comDateToJavaDate(double comDate)
	{
		// 25569 is the OLE date of the Java epoch; for example, 25570.25 gives (1.25 * 86400000) =
		// 108000000 ms, rounded to the nearest millisecond.
		return new Date(Math.round((comDate - 25569.0) * 86400000.0));
	}

	/** The value of an OLE DECIMAL: (Hi32 * 2^64 + Lo64) / 10^scale, negative when sign is 0x80. */
	static java.math.BigDecimal toBigDecimal(int scale, int sign, long hi32, long lo64)
	{
		// Hi32 is masked to unsigned 32 bits, and Lo64 is turned into unsigned bytes, so a Lo64
		// with its top bit set still counts as a positive magnitude. For example, hi32 1, lo64 0
		// and scale 2 give 2^64 / 100.
		java.math.BigInteger v = java.math.BigInteger.valueOf(hi32 & 0xFFFFFFFFL).shiftLeft(64)
			.add(new java.math.BigInteger(1, toUnsigned(lo64)));
		// Any sign byte with bit 0x80 set makes the value negative.
		if ((sign & 0x80) != 0)
			v = v.negate();
		return new java.math.BigDecimal(v, scale);
	}

	private static byte[] toUnsigned(long v)
	{
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++)
			b[7 - i] = (byte) (v >>> (8 * i));
		return b;
	}

	static double javaDateToComDate(Date date)
	{
		// The inverse of comDateToJavaDate, with no rounding.
		return date.getTime() / 86400000.0 + 25569.0;
	}
}
