/*
 * Answers protocol constants by index from a fixed table that is filled once when the class loads,
 * so every caller reads the same values. The indexes are grouped: packet types from 0, header
 * values from 20, and flag bits from 24. Callers reach it through the IRpcCommonHeader interface,
 * not through this class.
 */
package com.lantelio.jintegra;

/**
 * The DCE-RPC (C706 chapter 12) connection-oriented protocol constants: packet types, the size
 * of the common header and the pfc_flags bits, by the indexes the runtime reads them with.
 */
final class HeaderFactory implements IRpcCommonHeader
{
	/**
	 * Indexes 12 to 19, 23, 30 and 31 are never set and so read 0, the same as the request type at
	 * index 0. Any index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] VALUES = new int[32];

	static {
		VALUES[0] = 0;    // request
		VALUES[1] = 2;    // response
		VALUES[2] = 3;    // fault
		VALUES[3] = 11;   // bind
		VALUES[4] = 12;   // bind_ack
		VALUES[5] = 13;   // bind_nak
		VALUES[6] = 14;   // alter_context
		VALUES[7] = 15;   // alter_context_resp
		VALUES[8] = 16;   // auth3
		VALUES[9] = 17;   // shutdown
		VALUES[10] = 18;  // co_cancel
		VALUES[11] = 19;  // orphaned
		VALUES[20] = 5;   // rpc_vers
		VALUES[21] = 16;  // size of the common header
		VALUES[22] = 0x10;// data representation: little endian, ASCII, IEEE
		VALUES[24] = 0x01;// PFC_FIRST_FRAG
		VALUES[25] = 0x02;// PFC_LAST_FRAG
		VALUES[26] = 0x03;// PFC_FIRST_FRAG | PFC_LAST_FRAG: a whole PDU
		VALUES[27] = 0x80;// PFC_OBJECT_UUID
		VALUES[28] = 0x04;// PFC_PENDING_CANCEL
		VALUES[29] = 0x20;// PFC_DID_NOT_EXECUTE
	}

	public int getValue(int index)
	{
		return VALUES[index];
	}
}
