/*
 * Each write trims the value to its size, aligns it, traces it and appends it to an in-memory
 * buffer. position counts the bytes for alignment, and alignmentOffset lets alignment be worked
 * out as if the buffer came after earlier bytes. Referent ids are counted per writer, while call
 * ids come from one counter shared by all writers. toByteArray or toPaddedByteArray gives the
 * result, and fill can patch a 32-bit value in later.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Writes NDR (DCE-RPC Network Data Representation, C706 chapter 14) into a growing buffer:
 * primitives aligned to their size, in the stream's byte order, conformant strings and arrays,
 * unique pointer referent ids, and the PDU bookkeeping (call ids) of a connection.
 * NdrInputStream reads what this writes.
 */
final class NdrWriter extends NDRStream
{
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Added to position when aligning; with offset 24 and position 3, align(8) sees 27 and pads 5
	 * bytes.
	 */
	private int alignmentOffset;
	/**
	 * nextPointerId adds 4 before returning, so the first referent id is 0x00020004, then
	 * 0x00020008.
	 */
	private int pointerId = 0x00020000;
	/**
	 * Static and shared by every writer in the JVM; nextCallId is synchronized so two connections
	 * never get the same id.
	 */
	private static int callId;
	private boolean responseMode;
	private boolean local;
	private boolean enabled = true;

	NdrWriter(boolean littleEndian, PrintStream traceStream)
	{
		super(littleEndian, traceStream);
	}

	/** A new empty writer of the same byte order and trace. */
	NdrWriter newWriter()
	{
		NdrWriter w = new NdrWriter(littleEndian, traceStream);
		// The new writer shares the same context object; its buffer, position and referent ids
		// start fresh.
		w.context = context;
		return w;
	}

	/** An empty writer with this one's settings (its callers write a header and then append what this one holds). */
	NdrWriter copy()
	{
		NdrWriter w = newWriter();
		// Copies only alignEnabled; the bytes written are not carried over.
		w.alignEnabled = alignEnabled;
		return w;
	}

	NdrWriter duplicate(boolean withContents)
	{
		// Both branches give an empty writer; passing true also carries over alignEnabled.
		return withContents ? copy() : newWriter();
	}

	void setResponseMode(boolean responseMode)
	{
		this.responseMode = responseMode;
	}

	void setLocal(boolean local)
	{
		this.local = local;
	}

	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	void setAlignmentOffset(int offset)
	{
		alignmentOffset = offset;
	}

	static synchronized int nextCallId()
	{
		// Pre-increment, so the first call id is 1; the int wraps after Integer.MAX_VALUE.
		return ++callId;
	}

	/** The next referent id of a non-null unique or full pointer. */
	int nextPointerId()
	{
		pointerId += 4;
		return pointerId;
	}

	// ------------------------------------------------------------------ alignment

	void align(int base)
	{
		// Does nothing while alignEnabled is false; alignTo below pads regardless.
		if (!alignEnabled)
			return;
		// For example, position 5 with no offset and base 4 is 1 byte past a boundary, so 3 zero
		// bytes are written.
		int misaligned = (position + alignmentOffset) % base;
		if (misaligned != 0)
			pad(base - misaligned);
	}

	void alignTo(int base)
	{
		int misaligned = (position + alignmentOffset) % base;
		if (misaligned != 0)
			pad(base - misaligned);
	}

	void pad(int count)
	{
		// Writes zeros through raw so that position advances with them.
		for (int i = 0; i < count; i++)
			raw(0);
	}

	/** Makes room for count more bytes (a capacity hint: nothing is written). */
	void reserve(int count)
	{
	}

	private void raw(int b)
	{
		// write(int) keeps only the low 8 bits, so callers pass values unmasked; position advances
		// one per byte.
		out.write(b);
		position++;
	}

	private void raw2(int v)
	{
		// For example, 0x1234 goes out as 34 12 in little endian and 12 34 in big endian.
		if (littleEndian) {
			raw(v);
			raw(v >> 8);
		} else {
			raw(v >> 8);
			raw(v);
		}
	}

	/**
	 * Takes a long so that unsigned 32-bit values such as 0xFFFFFFFF pass unchanged; bits above 31
	 * are ignored.
	 */
	private void raw4(long v)
	{
		if (littleEndian) {
			raw((int) v);
			raw((int) (v >> 8));
			raw((int) (v >> 16));
			raw((int) (v >> 24));
		} else {
			raw((int) (v >> 24));
			raw((int) (v >> 16));
			raw((int) (v >> 8));
			raw((int) v);
		}
	}

	// ------------------------------------------------------------------ primitives

	void writeByteValue(int value, String type, String name)
	{
		// A single byte needs no alignment; the trace shows only the low 8 bits that are written.
		trace(type, name, value & 0xFF);
		raw(value);
	}

	void writeByte(int value, String type, String name)
	{
		writeByteValue(value, type, name);
	}

	void writeBoolean(boolean value, String name)
	{
		writeByteValue(value ? 1 : 0, "boolean", name);
	}

	/** An NDR short (16 bits), aligned to 2. */
	void writeShortValue(int value, String type, String name)
	{
		align(2);
		trace(type, name, value & 0xFFFF);
		raw2(value);
	}

	void writeShort(int value, String type, String name)
	{
		writeShortValue(value, type, name);
	}

	/** An NDR long (32 bits), aligned to 4. */
	void writeLongLogged(long value, String type, String name)
	{
		align(4);
		trace(type, name, value & 0xFFFFFFFFL);
		raw4(value);
	}

	void writeLongValue(long value, String type, String name)
	{
		writeLongLogged(value, type, name);
	}

	void writeInt(long value, String type, String name)
	{
		writeLongLogged(value, type, name);
	}

	void writeUnsignedInt(long value, String type, String name)
	{
		writeLongLogged(value, type, name);
	}

	/** An NDR hyper (64 bits), aligned to 8. */
	void writeAlignedLongValue(long value, String type, String name)
	{
		align(8);
		// Aligns to 8 and then writes the two halves; writeHyper alone would not align.
		writeHyper(value, type, name);
	}

	/** A hyper without alignment of its own: low then high half in little endian. */
	void writeHyper(long value, String type, String name)
	{
		trace(type, name, value);
		// The halves are ordered so that all 8 bytes come out in the stream's byte order.
		if (littleEndian) {
			raw4(value);
			raw4(value >>> 32);
		} else {
			raw4(value >>> 32);
			raw4(value);
		}
	}

	void writeFloat(float value, String type, String name)
	{
		// The value is traced once as a decimal; the inner write of its bits passes a null name so
		// it stays out of the trace.
		trace(type, name, value + "");
		writeLongLogged(Float.floatToIntBits(value), null, null);
	}

	void writeDouble(double value, String type, String name)
	{
		trace(type, name, value + "");
		// The IEEE bits go out as an 8-aligned hyper, so a double is always 8-aligned when
		// alignment is on.
		writeAlignedLongValue(Double.doubleToLongBits(value), null, null);
	}

	void writeDate(Date date, String name)
	{
		// Dates go out as OLE doubles counting days from the OLE base date.
		writeDouble(javaDateToComDate(date), "DATE", name);
	}

	/** An OLE DECIMAL: reserved short, scale, sign, high 32 bits, low 64 bits. */
	void writeDecimal(BigDecimal value, String name)
	{
		traceBegin(name);
		BigInteger unscaled = value.unscaledValue();
		int scale = value.scale();
		// A DECIMAL cannot hold a negative scale, so the value is scaled up instead: 1.2E+3
		// (unscaled 12, scale -2) becomes 1200 with scale 0.
		if (scale < 0) {
			unscaled = unscaled.multiply(BigInteger.TEN.pow(-scale));
			scale = 0;
		}
		// Aligns the whole 16-byte structure to 8 before its reserved short.
		align(8);
		writeShortValue(0, null, null);
		writeByteValue(scale, "byte", "scale");
		// The sign goes in its own byte, so the magnitude written below is always the absolute
		// value.
		writeByteValue(unscaled.signum() < 0 ? 0x80 : 0, "byte", "sign");
		BigInteger abs = unscaled.abs();
		// raw4 writes only the low 32 bits of the part above bit 64, so magnitudes must fit in 96
		// bits.
		writeLongLogged(abs.shiftRight(64).longValue(), "long", "Hi32");
		// longValue gives the low 64 bits of the magnitude, written here with no alignment of its
		// own.
		writeHyper(abs.longValue(), "hyper", "Lo64");
		traceEnd();
	}

	/** A unique pointer's referent id (0 for a null pointer). */
	void writeReferentId(String type, String name)
	{
		// Every call writes a new id that is never 0.
		writeLongLogged(nextPointerId(), type, name);
	}

	void writeBytes(byte[] b, int off, int len, String name)
	{
		// Copies the slice only when a named trace line will be printed.
		if (tracing && name != null) {
			byte[] t = new byte[len];
			System.arraycopy(b, off, t, 0, len);
			trace("byte[]", name, t);
		}
		// Raw bytes get no alignment, and position advances by len.
		out.write(b, off, len);
		position += len;
	}

	// ------------------------------------------------------------------ strings

	void writeUuid(Uuid uuid, String name) throws IOException
	{
		// Aligns to 4, then lets the Uuid write its own bytes through this writer.
		align(4);
		trace("uuid", name, uuid.toString());
		uuid.writeTo(this);
	}

	void writeUnsignedShort(int value, String type, String name)
	{
		writeShortValue(value, type, name);
	}

	/** Characters as 16-bit units, ending in a 0 unit. */
	void writeWideString(String s, String name)
	{
		writeWideChars(s, name);
		writeShortValue(0, null, null);
	}

	/** Characters as 16-bit units, no count, no terminator. */
	void writeWideChars(String s, String name)
	{
		trace("wchar[]", name, s);
		// Each UTF-16 unit is written as a short, so a character outside the BMP takes two units.
		for (int i = 0; i < s.length(); i++)
			writeShortValue(s.charAt(i), null, null);
	}

	/** A conformant varying string of 16-bit characters, terminated by a 0 (NDR [string] wchar_t*):
	 *  maximum count, offset 0, actual count, characters. */
	void writeText(String s)
	{
		// The counts include the terminator, so "ab" gives 3, 0, 3, then 'a', 'b', 0: 18 bytes in
		// all, with no padding.
		int n = s.length() + 1;
		writeLongLogged(n, null, null);
		writeLongLogged(0, null, null);
		writeLongLogged(n, null, null);
		writeWideChars(s, null);
		writeShortValue(0, null, null);
	}

	/** A conformant varying string of 8-bit characters, terminated by a 0. */
	void writeAnsiString(String s, String name)
	{
		trace("char[]", name, s);
		int n = s.length() + 1;
		writeLongLogged(n, null, null);
		writeLongLogged(0, null, null);
		writeLongLogged(n, null, null);
		// Each char gives only its low 8 bits.
		for (int i = 0; i < s.length(); i++)
			raw(s.charAt(i));
		raw(0);
	}

	/** A BSTR as marshalled by the OLE automation rules (FLAGGED_WORD_BLOB): maximum count, byte
	 *  length (or -1 for a null string), count, characters. */
	void writeBstr(String s, String name)
	{
		trace("BSTR", name, s);
		// A null string is marked by the byte length 0xFFFFFFFF, with zero counts and no
		// characters.
		if (s == null) {
			writeLongLogged(0, null, null);
			writeLongLogged(0xFFFFFFFFL, null, null);
			writeLongLogged(0, null, null);
			return;
		}
		// For example, "hi" gives 2, 4, 2, then two units with no terminator.
		writeLongLogged(s.length(), null, null);
		writeLongLogged(s.length() * 2, null, null);
		writeLongLogged(s.length(), null, null);
		writeWideChars(s, null);
	}

	// ------------------------------------------------------------------ results

	/** The bytes written so far. */
	byte[] toByteArray()
	{
		return out.toByteArray();
	}

	/** The bytes written so far, padded to a multiple of 8 (the length of a whole PDU body). */
	byte[] toPaddedByteArray()
	{
		// Pads with zeros into the buffer itself, even when alignEnabled is false, and counts
		// alignmentOffset; with no offset, 13 bytes become 16.
		alignTo(8);
		return out.toByteArray();
	}

	/** The number of bytes written. */
	int size()
	{
		// Counts every byte in the buffer, unlike position, which resetAlignment sets back to 0.
		return out.size();
	}

	/** Puts a 32-bit value at a reserved offset. */
	void fill(int offset, long value)
	{
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[littleEndian ? i : 3 - i] = (byte) (value >> (8 * i));
		byte[] all = out.toByteArray();
		// offset + 4 must not exceed size(), or System.arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(b, 0, all, offset, 4);
		// The buffer is rebuilt at the same length, so position and later writes are unaffected.
		out.reset();
		out.write(all, 0, all.length);
	}

}
