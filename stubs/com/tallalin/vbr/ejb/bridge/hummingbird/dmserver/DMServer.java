/*
 * Stand-in for the Hummingbird DM server process: the COM server on the DM host whose classes
 * (PCDLogin, PCDSQL, PCDSearch, PCDLookup, PCDDocObject, PCDGetDoc, PCDPutDoc, PCDPropertyList,
 * PCDPropertyLists; PCDGetStream, PCDPutStream and PCDTrusteeList come from those objects) the bridge creates by CLSID. It holds one library in memory and makes this
 * JVM a COM server through the COM bridge runtime (Jvm.register).
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import com.lantelio.jintegra.Jvm;

import java.util.HashMap;
import java.util.Map;

public class DMServer
{
	/** Name this JVM registers under with the COM bridge runtime. */
	public static final String JVM_NAME = "HummingbirdDM";

	/** CLSID (as the bridge's wrappers name it) to the class standing in for that coclass. */
	static final Map COCLASSES = new HashMap();
	static {
		COCLASSES.put("bae80c14-d2ac-11d0-8384-00a0c92018f4", DMLogin.class);
		COCLASSES.put("69f83c29-7da5-4f66-b94a-f752bb07e763", DMSQL.class);
		COCLASSES.put("2f422f62-d11b-11d0-8384-00a0c92018f4", DMSearch.class);
		COCLASSES.put("cbe81652-eb21-11d0-839f-00a0c92018f4", DMLookup.class);
		COCLASSES.put("656c9002-e1c1-11d0-b342-0020af305489", DMDocObject.class);
		COCLASSES.put("b1e33642-ec1b-11d0-83a3-00a0c92018f4", DMGetDoc.class);
		COCLASSES.put("eadb1892-ee6b-11d0-83a9-00a0c92018f4", DMPutDoc.class);
		COCLASSES.put("c5b7be24-d139-11d0-8384-00a0c92018f4", DMPropertyList.class);
		COCLASSES.put("53f81060-1b58-11d2-9e82-00a0c9204feb", DMPropertyLists.class);
	}

	private static DMLibrary library;

	/** Starts the server over library: registers its coclasses and this JVM with the COM runtime. */
	public static synchronized void start(DMLibrary lib) throws java.io.IOException
	{
		library = lib;
		for (java.util.Iterator i = COCLASSES.entrySet().iterator(); i.hasNext();) { Map.Entry e = (Map.Entry) i.next(); Jvm.registerClass((String) e.getKey(), (Class) e.getValue()); }
		for (String n : new String[] { "IPCDLogin", "IPCDLogin2", "IPCDSQL", "IPCDSearch", "IPCDSearch2", "IPCDLookup", "IPCDLookup2", "IPCDDocObject2", "IPCDGetDoc", "IPCDPutDoc", "IPCDPutDoc2", "IPCDPropertyList", "IPCDPropertyLists", "IPCDGetStream", "IPCDPutStream", "IPCDTrusteeList", "IPCDEnumPropertyLists" })
			try { Class.forName("com.tallalin.vbr.ejb.bridge.hummingbird.com." + n + "Proxy"); } catch (ClassNotFoundException e) { throw new java.io.IOException(e.toString()); }   // the interfaces served (the COM runtime's descriptions)
		Jvm.register(JVM_NAME);
	}

	static synchronized DMLibrary getLibrary()
	{
		return library;
	}

	/**
	 * Starts a server over a library named args[0] with one user args[1] whose password is
	 * args[2] (all three optional), and keeps running.
	 */
	public static void main(String[] args) throws Exception
	{
		DMLibrary lib = new DMLibrary(args.length > 0 ? args[0] : "DOCS");
		lib.addUser(args.length > 1 ? args[1] : "DOCSADM", "Library administrator",
			args.length > 2 ? args[2] : "secret", new String[] { "DOCS_SUPERVISORS" });
		start(lib);
		System.out.println("Hummingbird DM stand-in: library " + lib.getName() + " registered as " + JVM_NAME);
		Thread.currentThread().join();
	}
}
