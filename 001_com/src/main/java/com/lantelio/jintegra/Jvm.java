package com.lantelio.jintegra;

import java.io.IOException;

/**
 * This JVM as a COM server: register makes it known under a name (the "JVM id" COM clients
 * bind to with a moniker), and oid identifies its activator object in the OBJREFs it hands out.
 */
public final class Jvm
{
	/** OID of this JVM's activator object. */
	static final long oid = 0x4a564d0000000001L;
	private static String registeredName;

	/** Registers this JVM under name, so that COM clients can create Java objects in it. */
	public static synchronized void register(String name) throws AutomationException, IOException
	{
		if (name == null || name.length() == 0)
			throw new AutomationException(AutomationException.CODE_0X80020005, "", ErrorMessages.INVALID_NAME);
		registeredName = name;
		try {
			OxidResolver.getBindingTable();   // starts the server side: listener, OXID resolver, export table
		} catch (LinkageError e) {
			throw AutomationException.fromThrowable(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** The name given to register, or null. */
	static synchronized String getRegisteredName()
	{
		return registeredName;
	}
}
