/*
 * Reads and writes the 16-byte common header that starts every connection-oriented PDU. A header
 * read from a stream also switches the stream's byte order from the data representation bytes.
 * Headers written before the PDU length is known carry zero lengths, and writeSizes fills them
 * into the finished bytes. The static readers take single fields straight from raw PDU bytes at
 * their fixed offsets, for framing before any stream exists.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The DCE-RPC connection-oriented common header (C706 12.6.1): rpc_vers 5.0, packet type,
 * pfc_flags, data representation, frag_length, auth_length and call_id (16 bytes), and for
 * request and response PDUs nothing more (their alloc_hint, context id and opnum are written by
 * the callers).
 */
final class PduHeader
{
	static final int SIZE = 16;
	static final int PFC_LAST_FRAG = 0x02;
	static final int PFC_OBJECT_UUID = 0x80;

	private int packetType;
	private int flags;
	private long callId;
	private int fragLength;
	private int authLength;

	PduHeader(int packetType, int flags, long callId, int fragLength, int authLength)
	{
		this.packetType = packetType;
		this.flags = flags;
		this.callId = callId;
		this.fragLength = fragLength;
		this.authLength = authLength;
	}

	/** A header whose lengths are filled in later with writeSizes. */
	PduHeader(int packetType, int flags, long callId)
	{
		this(packetType, flags, callId, 0, 0);
	}

	PduHeader(NdrInputStream in) throws IOException
	{
		in.begin("rpcconn_common");
		in.readUnsignedByte("byte", "rpc_vers");
		in.readUnsignedByte("byte", "rpc_vers_minor");
		packetType = in.readUnsignedByte("byte", "PTYPE");
		flags = in.readUnsignedByte("byte", "pfc_flags");
		byte[] drep = new byte[4];
		in.readBytes(drep, "packed_drep");
		// The byte order must be set here, before frag_length, because every multi-byte field that
		// follows depends on it.
		in.setLittleEndian((drep[0] & 0x10) != 0);
		fragLength = in.readUnsignedShort("short", "frag_length");
		authLength = in.readUnsignedShort("short", "auth_length");
		callId = in.readUnsignedInt("long", "call_id");
		in.end();
	}

	void write(NdrWriter out)
	{
		out.begin("rpcconn_common");
		out.writeByteValue(5, "byte", "rpc_vers");
		out.writeByteValue(0, "byte", "rpc_vers_minor");
		out.writeByteValue(packetType, "byte", "PTYPE");
		out.writeByteValue(flags, "byte", "pfc_flags");
		// Only the first data representation byte is set (0x10 for little-endian); the other three
		// written below are zero, which completes the 4-byte field.
		out.writeByteValue(out.littleEndian ? 0x10 : 0x00, "byte", "packed_drep");
		out.writeByteValue(0, null, null);
		out.writeByteValue(0, null, null);
		out.writeByteValue(0, null, null);
		out.writeShortValue(fragLength, "short", "frag_length");
		out.writeShortValue(authLength, "short", "auth_length");
		out.writeLongLogged(callId, "long", "call_id");
		out.end();
	}

	int getPacketType()
	{
		return packetType;
	}

	int getAuthLength()
	{
		return authLength;
	}

	/** auth_length, under the name the server side reads it with. */
	int getIndex()
	{
		return authLength;
	}

	/** call_id. */
	long getTimestamp()
	{
		return callId;
	}

	/** Whether an object UUID follows the request header. */
	boolean isFlagSet()
	{
		return (flags & PFC_OBJECT_UUID) != 0;
	}

	/** Whether the PDU is the last fragment of its call. */
	static boolean hasOtherFlag(byte[] pdu)
	{
		// Byte 3 is pfc_flags.
		return (pdu[3] & PFC_LAST_FRAG) != 0;
	}

	static byte readType(byte[] pdu)
	{
		return pdu[2];
	}

	static int readSize(byte[] pdu, boolean littleEndian)
	{
		// frag_length is bytes 8-9: 0x18, 0x01 read little-endian gives 0x0118, which is 280.
		return littleEndian ? (pdu[8] & 0xFF) | (pdu[9] & 0xFF) << 8 : (pdu[8] & 0xFF) << 8 | (pdu[9] & 0xFF);
	}

	static long readTimestamp(byte[] pdu, boolean littleEndian)
	{
		// call_id is bytes 12-15, masked so values above 0x7FFFFFFF stay positive.
		return (NdrInputStream.readIntAt(littleEndian, pdu, 12)) & 0xFFFFFFFFL;
	}

	/** Puts frag_length and auth_length into a written PDU. */
	static void writeSizes(byte[] pdu, int fragLength, int authLength, boolean littleEndian)
	{
		put2(pdu, 8, fragLength, littleEndian);
		put2(pdu, 10, authLength, littleEndian);
	}

	private static void put2(byte[] b, int at, int v, boolean littleEndian)
	{
		// For example, 0x0118 little-endian puts 0x18 at at and 0x01 at at+1; big-endian swaps
		// them.
		b[at + (littleEndian ? 0 : 1)] = (byte) v;
		b[at + (littleEndian ? 1 : 0)] = (byte) (v >> 8);
	}
}
