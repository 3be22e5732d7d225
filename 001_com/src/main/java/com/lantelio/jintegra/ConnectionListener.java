/*
 * Lets an application see, and veto, each incoming COM client connection, and learn when one
 * closes.
 */
package com.lantelio.jintegra;

import java.net.InetAddress;

/** Told of the COM clients connecting to this JVM; may refuse a connection. */
public interface ConnectionListener
{
	/** A client connected; false refuses the connection. */
	boolean newConnection(InetAddress address, String domain, String user, boolean authenticated);

	void connectionClosed(InetAddress address);
}
