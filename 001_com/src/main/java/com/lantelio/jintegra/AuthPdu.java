package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The bind_ack PDU this JVM answers a bind with (C706 12.6.4.4): fragment sizes, the
 * association group, the secondary address (the port), the acceptance of the presentation
 * context and, when the client negotiates NTLM, the CHALLENGE message.
 */
class AuthPdu
{
	/** The NDR transfer syntax, version 2.0. */
	static final Uuid NDR_SYNTAX = new Uuid("8a885d04-1ceb-11c9-9fe8-08002b104860");
	private static long assocGroups = 0x12345;

	/** The NTLM state of the connection, when the client asked for NTLM. */
	NtlmAuthenticate ntlmAuthenticate;
	final Clock request;
	final long callId;
	final String port;
	long assocGroup;
	private int bodyLength;

	AuthPdu(Clock request, long callId, String port)
	{
		this.request = request;
		this.callId = callId;
		this.port = port;
		this.assocGroup = request.assocGroup != 0 ? request.assocGroup : nextAssocGroup();
		if (request.authToken != null)
			ntlmAuthenticate = new NtlmAuthenticate();
	}

	private static synchronized long nextAssocGroup()
	{
		return ++assocGroups;
	}

	/** Packet type of the answer (bind_ack). */
	int packetType()
	{
		return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(4);
	}

	void writeBody(NdrWriter out) throws IOException
	{
		new PduHeader(packetType(), ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(26),
			request.header.getTimestamp()).write(out);
		out.writeShortValue(request.maxXmitFrag, "short", "max_xmit_frag");
		out.writeShortValue(request.maxRecvFrag, "short", "max_recv_frag");
		out.writeLongLogged(assocGroup, "long", "assoc_group_id");
		writeSecondaryAddress(out);
		out.alignTo(4);
		out.writeByteValue(1, "byte", "n_results");
		out.writeByteValue(0, null, null);
		out.writeShortValue(0, null, null);
		boolean ndr = AuthPdu.NDR_SYNTAX.equals(request.transferSyntax);
		out.writeShortValue(ndr ? 0 : 2, "short", "result");
		out.writeShortValue(ndr ? 0 : 2, "short", "reason");
		out.writeUuid(ndr ? NDR_SYNTAX : new Uuid("00000000-0000-0000-0000-000000000000"), "transfer_syntax");
		out.writeLongLogged(ndr ? 2 : 0, "long", "version");
		if (ntlmAuthenticate != null) {
			byte[] token = ntlmAuthenticate.challengeMessage();
			out.alignTo(4);
			out.writeByteValue(10, "byte", "auth_type");
			out.writeByteValue(Auth.AUTHN_LEVEL_CONNECT, "byte", "auth_level");
			out.writeByteValue(0, "byte", "auth_pad_length");
			out.writeByteValue(0, null, null);
			out.writeLongLogged(request.authContextId, "long", "auth_context_id");
			out.writeBytes(token, 0, token.length, "auth_value");
			bodyLength = token.length;
		}
	}

	/** The port the client should use, as a NUL-terminated string with its length. */
	void writeSecondaryAddress(NdrWriter out)
	{
		out.writeShortValue(port.length() + 1, "short", "sec_addr.length");
		byte[] b = (port + "\0").getBytes();
		out.writeBytes(b, 0, b.length, "port_spec");
	}

	/** The length of the auth verifier's token (the auth_length of the PDU). */
	int getBodyLength()
	{
		return bodyLength;
	}
}
