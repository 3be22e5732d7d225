/*
 * Reads the auth3 body and then takes the fields of the NTLM type 3 message from the auth value.
 * Each field is a security buffer whose length and offset are checked against the message, so a
 * bad buffer leaves that field null instead of failing.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * An auth3 PDU received from a client: its NTLM AUTHENTICATE message (type 3), from which the
 * user, the workstation, the NT response and the session key are taken.
 */
final class SpduMessage
{
	String name;
	String host;
	String domain;
	/** The NT response (24 bytes for NTLM), or null. */
	byte[] signature;
	byte[] sessionKey;

	SpduMessage(NdrInputStream in, PduHeader header) throws IOException
	{
		// The first four body bytes are padding and are skipped.
		in.readLong(null, "pad");
		if (header.getAuthLength() == 0)
			return;
		in.alignTo(4);
		in.readBytes(new byte[8], "sec_trailer");
		byte[] msg = new byte[header.getAuthLength()];
		in.readBytes(msg, "auth_value");
		// 52 bytes cover the header and the buffers read below; a shorter message leaves every
		// field null.
		if (msg.length < 52)
			return;
		signature = field(msg, 20);
		domain = unicode(field(msg, 28));
		name = unicode(field(msg, 36));
		host = unicode(field(msg, 44));
		// The session key buffer is read only when the message is long enough to hold its
		// descriptor.
		if (msg.length >= 60)
			sessionKey = field(msg, 52);
	}

	/** The bytes of the security buffer (length, maximum, offset) at at. */
	private static byte[] field(byte[] msg, int at)
	{
		// Both numbers are little-endian: a 2-byte length at at and a 4-byte offset at at+4. The
		// 2-byte maximum in between is skipped.
		int len = (msg[at] & 0xFF) | (msg[at + 1] & 0xFF) << 8;
		int off = (msg[at + 4] & 0xFF) | (msg[at + 5] & 0xFF) << 8 | (msg[at + 6] & 0xFF) << 16 | (msg[at + 7] & 0xFF) << 24;
		if (off < 0 || off + len > msg.length)
			return null;
		byte[] b = new byte[len];
		System.arraycopy(msg, off, b, 0, len);
		return b;
	}

	private static String unicode(byte[] b) throws IOException
	{
		return b == null ? null : new String(b, "UTF-16LE");
	}
}
