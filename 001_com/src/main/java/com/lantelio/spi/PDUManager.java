/*
 * Starts listening on a port, reports local host names and the port in use, and registers the
 * handler for new connections.
 */
package com.lantelio.spi;

/** Listens for incoming DCE-RPC connections. */
public interface PDUManager
{
	/** Starts listening; port is the application's chosen port (or 0). */
	void init(int port);

	String[] getLocalHostNames();

	int getLocalPort();

	void registerConnectionHandler(ConnectionHandler handler);
}
