/*
 * Parses NTLM messages over an NdrInputStream made from the message bytes, reading little-endian
 * fields packed one after another. Automatic alignment is switched off, so the only padding
 * skipped is what align asks for. The begin and end calls bracket fields for tracing, and the
 * stream has no trace output.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** Reads an NTLM message: little-endian fields, packed unless align is asked for. */
final class MessageReader
{
	private final NdrInputStream in;

	MessageReader(byte[] message)
	{
		in = new NdrInputStream(true, new ByteArrayInputStream(message), null);
		// NTLM fields are packed, so NDR's size alignment must not skip bytes.
		in.alignEnabled = false;
	}

	void begin(String name)
	{
		in.begin(name);
	}

	void end()
	{
		in.end();
	}

	void align(int base) throws IOException
	{
		// alignTo pads even though automatic alignment is off.
		in.alignTo(base);
	}

	int readUnsignedShort(String type, String name) throws IOException
	{
		return in.readUnsignedShort(type, name);
	}

	long readUnsignedInt(String type, String name) throws IOException
	{
		return in.readUnsignedInt(type, name);
	}

	void readBytes(byte[] b, String name) throws IOException
	{
		in.readBytes(b, name);
	}

	/** len 8-bit characters. */
	String readString(int len, String name) throws IOException
	{
		byte[] b = new byte[len];
		in.readBytes(b, name);
		// ISO-8859-1 maps each byte to exactly one char, so len bytes give len characters.
		return new String(b, "ISO-8859-1");
	}
}
