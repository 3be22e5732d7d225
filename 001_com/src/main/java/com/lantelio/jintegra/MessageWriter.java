/*
 * Builds NTLM messages in an NdrWriter that has no trace stream and has alignment turned off. Each
 * field is written little-endian in call order with no padding. Strings go out in 8-bit or
 * UTF-16LE form without a terminator. toByteArray returns the finished message.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/** Writes an NTLM message: little-endian fields, packed (no NDR alignment). */
final class MessageWriter
{
	private final NdrWriter out = new NdrWriter(true, null);

	MessageWriter()
	{
		// With alignment off, writeShortValue and writeLongLogged add no padding before a field.
		out.alignEnabled = false;
	}

	void begin(String name)
	{
		out.begin(name);
	}

	void end()
	{
		out.end();
	}

	void writeByte(int value, String type, String name)
	{
		out.writeByteValue(value, type, name);
	}

	void writeUnsignedShort(int value, String type, String name)
	{
		out.writeShortValue(value, type, name);
	}

	void writeUnsignedInt(long value, String type, String name)
	{
		// Only the low 32 bits of value are written.
		out.writeLongLogged(value, type, name);
	}

	void writeBytes(byte[] b, int off, int len, String name)
	{
		out.writeBytes(b, off, len, name);
	}

	/** 8-bit characters, no terminator. */
	void writeAsciiString(String s, String name) throws IOException
	{
		// Each char becomes one byte; a char outside ISO-8859-1 is replaced by the charset's
		// replacement byte.
		byte[] b = s.getBytes("ISO-8859-1");
		out.writeBytes(b, 0, b.length, name);
	}

	/** UTF-16LE characters, no terminator. */
	void writeUnicodeString(String s, String name) throws IOException
	{
		// Two bytes per UTF-16 unit, so "ab" takes 4 bytes.
		byte[] b = s.getBytes("UTF-16LE");
		out.writeBytes(b, 0, b.length, name);
	}

	byte[] toByteArray()
	{
		return out.toByteArray();
	}
}
