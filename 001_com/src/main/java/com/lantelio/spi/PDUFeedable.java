package com.lantelio.spi;

import java.io.IOException;
import java.io.InputStream;

/** Takes the DCE-RPC PDUs arriving on one connection. */
public interface PDUFeedable
{
	/** One whole PDU. */
	void newPDU(InputStream pdu) throws IOException;

	/** The peer closed the connection. */
	void connectionClosed();
}
