/*
 * Sets up the SPI transport once per JVM and creates a PduConnection for each new incoming
 * connection. initialize gets a PDUManager from Manager.get, initialises it with the application
 * id, copies its local host names and port into static fields, registers a handler, builds one
 * binding string per host and starts ConnectionCleaner. newConnection reads those same static host
 * and port fields, which the public setters can also overwrite.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;

import java.io.OutputStream;
import java.net.InetAddress;

class SpiConnectionHandler implements com.lantelio.spi.ConnectionHandler {
	/**
	 * Set to true before any setup step, so if initialize fails partway, later calls return at
	 * once and do not retry.
	 */
	static boolean initialized = false;
	/**
	 * Resolved on the first initialize and then reused, falling back to the classes at hand when
	 * loading gives null.
	 */
	static Class pduManagerClass;
	static Class connectionHandlerClass;

	/**
	 * Null until initialize runs. The setters do not rebuild it.
	 */
	private static String[] stringBindings;

	private static String[] localHosts;

	private static int localPort;

	public static void setLocalHosts(String[] localHosts) {
		SpiConnectionHandler.localHosts = localHosts;
	}

	public static void setLocalPort(int localPort) {
		SpiConnectionHandler.localPort = localPort;
	}

	public static String[] getLocalHosts() {
		return SpiConnectionHandler.localHosts;
	}

	public static int getLocalPort() {
		return SpiConnectionHandler.localPort;
	}

	public static String[] getStringBindings() {
		return stringBindings;
	}

	/** Whether the connections serve the activation endpoint. */
	private final boolean activation;

	/**
	 * Creates a handler that is not for the activation endpoint; initialize registers this form.
	 */
	SpiConnectionHandler() {
		this(false);
	}

	SpiConnectionHandler(boolean activation) {
		this.activation = activation;
	}

	public com.lantelio.spi.PDUFeedable newConnection(final OutputStream os,
			final InetAddress remoteHost, final int remotePort) {
		// Each connection takes whatever local hosts and port are current when it is created.
		PduConnection ret = new PduConnection(os, localHosts,
				localPort, remoteHost, remotePort);
		ret.activator = activation;
		return ret;
	}

	static synchronized void initialize(int appDefinedObjectId) {
		if (initialized) {
			return;
		}
		initialized = true;

		// the SPI interface and its default implementation; their names are stripped, so the classes at hand stand in
		com.lantelio.spi.PDUManager pduMgr = (com.lantelio.spi.PDUManager) Manager.get(
				pduManagerClass == null ? (pduManagerClass = orDefault(loadClass(decode("")), com.lantelio.spi.PDUManager.class))
						: pduManagerClass,
				connectionHandlerClass == null ? (connectionHandlerClass = orDefault(loadClass(decode("")), PDUManagerImpl.class))
						: connectionHandlerClass);
		// Without a manager there is no transport, so this is fatal.
		if (pduMgr == null)
			throw new RuntimeException(ErrorMessages.NO_SPI_DES);
		// init must run before the host names and port are read from the manager.
		pduMgr.init(appDefinedObjectId);
		localHosts = pduMgr.getLocalHostNames();
		localPort = pduMgr.getLocalPort();
		pduMgr.registerConnectionHandler(new SpiConnectionHandler());
		//
		// One binding string per local host name, each combined with the
		// local port.
		//
		stringBindings = new String[localHosts.length];
		// For hosts {"a", "b"} and port 5000, the bindings are "a[5000]" and "b[5000]".
		for (int i = 0; i < localHosts.length; i++) {
			stringBindings[i] = localHosts[i] + "[" + localPort + "]";   // host[port]
		}
		// The cleaner starts last, once the handler is registered and the bindings exist.
		ConnectionCleaner.start();
	}

	private static Class orDefault(Class loaded, Class atHand) {
		return loaded != null ? loaded : atHand;
	}

	/**
	 * An unknown class name surfaces as an unchecked NoClassDefFoundError that carries the
	 * ClassNotFoundException message.
	 */
	static Class loadClass(final String name) {
		Class theClass = null;
		if (name.length() == 0) return null;   // the name is stripped: the default path runs
		try {
			theClass = Class.forName(name);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
		return theClass;
	}

	/**
	 * Uses the same five-key XOR cycle by index mod 5 as InterfaceIds.decode, but with different
	 * keys.
	 */
	private static String decode(String str) {
		char[] ca = str.toCharArray();
		for (int loopctrl = 0, loopTarget = ca.length; loopctrl < loopTarget; loopctrl++) {
			int index = loopctrl;
			char temp = ca[index];
			int mod = loopctrl % 5;
			if (mod == 0) {
				mod = 89;
			} else if (mod == 1) {
				mod = 4;
			} else if (mod == 2) {
				mod = 107;
			} else if (mod == 3) {
				mod = 114;
			} else {
				mod = 118;
			}
			temp = (char) (temp ^ mod);
			ca[index] = temp;
		}
		return new String(ca);
	}

}
