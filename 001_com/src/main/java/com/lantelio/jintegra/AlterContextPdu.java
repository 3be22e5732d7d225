package com.lantelio.jintegra;

import java.io.IOException;

/** An alter_context PDU received from a client: the same body as a bind (C706 12.6.4.1). */
final class AlterContextPdu
{
	final Clock context;

	AlterContextPdu(NdrInputStream in, PduHeader header) throws IOException
	{
		context = new Clock(in, header);
	}

	Uuid getAckUuid()
	{
		return context.getAckUuid();
	}

	long getAssocGroup()
	{
		return context.assocGroup;
	}
}
