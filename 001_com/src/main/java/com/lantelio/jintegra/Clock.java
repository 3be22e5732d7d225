package com.lantelio.jintegra;

import java.io.IOException;

/**
 * A bind PDU received from a client (C706 12.6.4.3): fragment sizes, association group, the
 * presentation context (the interface asked for) and, with NTLM, the client's NEGOTIATE token.
 */
final class Clock
{
	final PduHeader header;
	final int maxXmitFrag;
	final int maxRecvFrag;
	final long assocGroup;
	final int contextId;
	final Uuid abstractSyntax;
	final Uuid transferSyntax;
	final int transferVersion;
	/** The auth verifier's token (NTLM NEGOTIATE), or null. */
	final byte[] authToken;
	final long authContextId;

	Clock(NdrInputStream in) throws IOException
	{
		this(in, new PduHeader(in));
	}

	Clock(NdrInputStream in, PduHeader header) throws IOException
	{
		this.header = header;
		in.begin("bind");
		maxXmitFrag = in.readUnsignedShort("short", "max_xmit_frag");
		maxRecvFrag = in.readUnsignedShort("short", "max_recv_frag");
		assocGroup = in.readUnsignedInt("long", "assoc_group_id");
		int n = in.readUnsignedByte("byte", "n_context_elem");
		in.readUnsignedByte(null, null);
		in.readUnsignedShort(null, null);
		int id = 0;
		Uuid as = null, ts = null;
		int tv = 0;
		for (int i = 0; i < n; i++) {
			int cid = in.readUnsignedShort("short", "p_cont_id");
			int nts = in.readUnsignedByte("byte", "n_transfer_syn");
			in.readUnsignedByte(null, null);
			Uuid a = in.readUuid("uuid", "abstract_syntax");
			in.readLong("long", "if_version");
			for (int j = 0; j < nts; j++) {
				Uuid t = in.readUuid("uuid", "transfer_syntax");
				int v = in.readInt("long", "version");
				if (i == 0 && j == 0) {
					id = cid;
					as = a;
					ts = t;
					tv = v;
				}
			}
		}
		contextId = id;
		abstractSyntax = as;
		transferSyntax = ts;
		transferVersion = tv;
		if (header.getAuthLength() != 0) {
			in.alignTo(4);
			in.readUnsignedByte("byte", "auth_type");
			in.readUnsignedByte("byte", "auth_level");
			in.readUnsignedByte("byte", "auth_pad_length");
			in.readUnsignedByte(null, null);
			authContextId = in.readUnsignedInt("long", "auth_context_id");
			authToken = new byte[header.getAuthLength()];
			in.readBytes(authToken, "auth_value");
		} else {
			authContextId = 0;
			authToken = null;
		}
		in.end();
	}

	int getMaxRecvFrag()
	{
		return maxRecvFrag;
	}

	/** The interface the client binds to. */
	Uuid getAckUuid()
	{
		return abstractSyntax;
	}
}
