/*
 * Turns this JVM into a COM server through static shared state. register checks and stores the
 * name, starts the server side through OxidResolver, and then starts the activator on the
 * configured port, turning startup failures into AutomationException. registerClass fills a
 * CLSID-to-class table, and activate later reads it to build objects when clients ask for them.
 * Classes should be registered before clients activate them.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This JVM as a COM server: register makes it known under a name (the "JVM id" COM clients
 * bind to with a moniker), and oid identifies its activator object in the OBJREFs it hands out.
 * Classes registered by CLSID (registerClass) are what activation requests create; the
 * activation endpoint listens on the port of the system property ACTIVATION_PORT_PROPERTY
 * (135 by default).
 */
public final class Jvm
{
	/** OID of this JVM's activator object. */
	static final long oid = 0x4a564d0000000001L;
	/** System property naming the port of the activation endpoint (default 135). */
	public static final String ACTIVATION_PORT_PROPERTY = Config.ACTIVATION_PORT;
	/** REGDB_E_CLASSNOTREG: no class is registered for the CLSID. */
	static final long CLASS_NOT_REGISTERED = 0x80040154L;
	private static String registeredName;
	/** Java classes by CLSID. */
	private static final Hashtable classes = new Hashtable();

	/** Registers this JVM under name, so that COM clients can create Java objects in it. */
	public static synchronized void register(String name) throws AutomationException, IOException
	{
		// A null or empty name is rejected before any state changes.
		if (name == null || name.length() == 0)
			throw new AutomationException(AutomationException.CODE_0X80020005, "", ErrorMessages.INVALID_NAME);
		// The name is stored before the server starts, so it stays set even if a later step
		// throws.
		registeredName = name;
		try {
			// Errors raised while the class loads, such as a failing static initializer, are
			// unwrapped to their cause where there is one.
			OxidResolver.getBindingTable();   // starts the server side: listener, OXID resolver, export table
		} catch (LinkageError e) {
			throw AutomationException.fromThrowable(e.getCause() != null ? e.getCause() : e);
		}
		try {
			// Only a BindException is converted; any other IOException from starting the activator
			// propagates unchanged.
			OxidResolver.startActivator(Config.getActivationPort());
		} catch (java.net.BindException e) {   // e.g. port 135 without the rights to bind it
			throw AutomationException.fromThrowable(e);
		}
	}

	/** Makes activation requests for clsid create an instance of javaClass (public no-argument constructor). */
	public static void registerClass(String clsid, Class javaClass)
	{
		// Registering the same CLSID again replaces the earlier class, and because Hashtable
		// rejects null values, a null javaClass throws NullPointerException.
		classes.put(new Uuid(clsid), javaClass);
	}

	/** A new object of the class registered for clsid. */
	static Object activate(Uuid clsid) throws AutomationException
	{
		Class c = (Class) classes.get(clsid);
		if (c == null)
			throw new AutomationException(CLASS_NOT_REGISTERED, clsid.toString(), ErrorMessages.CREATE_INSTANCE_FAILED);
		try {
			// Class.newInstance needs an accessible no-argument constructor; every failure,
			// including one thrown by the constructor, comes back as an AutomationException.
			return c.newInstance();
		} catch (Exception e) {
			throw AutomationException.fromThrowable(e);
		}
	}

	/** The name given to register, or null. */
	static synchronized String getRegisteredName()
	{
		// Synchronized like register, so a caller on another thread sees the stored name.
		return registeredName;
	}
}
