/*
 * Offers frag_length from raw PDU bytes by delegating to PduHeader.
 */
package com.lantelio.jintegra;

/** Reads fields of a raw DCE-RPC PDU. */
final class PduUtil
{
	/** frag_length (bytes 8-9 of the common header). */
	static int readSize(byte[] pdu, boolean littleEndian)
	{
		return PduHeader.readSize(pdu, littleEndian);
	}
}
