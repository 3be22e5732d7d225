package com.lantelio.jintegra;

/** The alter_context_resp PDU answering an alter_context (C706 12.6.4.2): a bind_ack body
 *  without the secondary address. */
final class Auth3Pdu extends AuthPdu
{
	Auth3Pdu(AlterContextPdu request, long assocGroup, String port)
	{
		super(request.context, request.context.header.getTimestamp(), port);
		this.assocGroup = assocGroup;
		this.ntlmAuthenticate = null;
	}

	int packetType()
	{
		return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(7);
	}

	void writeSecondaryAddress(NdrWriter out)
	{
		out.writeShortValue(0, "short", "sec_addr.length");
	}
}
