/*
 * Called once per accepted connection with its output stream and remote address; the returned
 * PDUFeedable receives that connection's PDUs.
 */
package com.lantelio.spi;

import java.io.OutputStream;
import java.net.InetAddress;

/** Is told about each new incoming connection and gives what takes its PDUs. */
public interface ConnectionHandler
{
	PDUFeedable newConnection(OutputStream os, InetAddress remoteHost, int remotePort);
}
