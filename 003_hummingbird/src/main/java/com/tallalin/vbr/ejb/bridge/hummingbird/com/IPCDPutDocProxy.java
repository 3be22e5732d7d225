/*
 * Binds the IPCDPutDoc interface to a COM object through the jintegra bridge classes. The static
 * block runs once when the class loads: it fills a small cache of Class objects and registers the
 * interface id, this proxy class and a MemberDesc for each interface method with the bridge. After
 * that, each typed method packs its arguments into an Object array and calls vtblInvoke with a
 * fixed slot number. Any result comes back through a one-element holder array. Separately,
 * getPropertyByName and invokeMethodByName take a late-bound path: they resolve a dispatch id from
 * a name at run time and call invoke with Variant arguments.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

/**
 * All remote behaviour comes from IPCDErrorProxy. This class supplies only the interface id, the
 * member table and the slot numbers used for the calls.
 */
public class IPCDPutDocProxy extends IPCDErrorProxy implements IPCDPutDoc, Serializable {
	/**
	 * Assigned exactly once, in the static block, to the IPCDPutDoc interface class, which comes
	 * from the putDocClass cache.
	 */
	public static final Class targetClass;
	static final int xxDummy = 0;
	// lazily filled class cache
	static Class putDocClass;
	static Class putDocProxyClass;
	static Class stringClass;
	static Class objectClass;
	static Class propertyListProxyClass;
	static Class objectArrayClass;

	static {
		// Runs first in the static block, so it completes before InterfaceDesc.add registers
		// anything.
		JIntegraInit.init();
		targetClass = putDocClass == null ?
				(putDocClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutDoc")) :
					putDocClass;
		// The member array is in the same order as the vtblInvoke slot numbers used below: setDST
		// is slot 9, addSearchCriteria is 10, and so on up to getSavedSearchProperties at 25, for
		// 17 members. Adding, removing or reordering an entry means the hard-coded slot numbers
		// must be changed to match. Each Class[] lists only the Java parameter types. The Param[]
		// adds one more entry: either an unnamed trailing one or a named result such as pvPropVal,
		// which is why every typed call below passes an extra holder array.
		InterfaceDesc.add(
				"eadb1891-ee6b-11d0-83a9-00a0c92018f4",
				putDocProxyClass == null ?
				(putDocProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutDocProxy")) :
					putDocProxyClass,
				"44b83570-e0ee-11d0-b340-0020af305489",
				9,
				new MemberDesc[] {
						new MemberDesc(
								"setDST", 
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass }, 
								new Param[] { 
										new Param("zDST", 8, 2, 8,
										 null, null), 
									new Param("", 24,0, 8, null, null) }), 
						new MemberDesc("addSearchCriteria", 
								new Class[] {
										stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass,
										objectClass == null ?
										(objectClass = classForName("java.lang.Object")) : objectClass }, 
								new Param[] { 
										new Param("zPropName", 8, 2, 8, null,
										 		null), 
									new Param("vCriteria", 12, 2, 8, null, null), 
										new Param("", 24, 0, 8, null, null) }),
						new MemberDesc("execute", 
								new Class[0], new Param[] { 
										new Param("", 24, 0, 8, null, null) }),
						new MemberDesc("getPropertyValue",
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass },
								new Param[] { 
										new Param("zPropName", 8, 2, 8, null,
										 		null), 
									new Param("pvPropVal", 12, 20,8, null, null) }),
						new MemberDesc(
								"getRowsFound",
								new Class[0], 
								new Param[] { 
										new Param("plRowsFound", 3, 20, 8, null, null) }),
						new MemberDesc(
								"nextRow",
								new Class[0], 
								new Param[] { 
										new Param("pbSuccess", 3,20, 8, null, null) }), 
						new MemberDesc("setRow",
								new Class[] { Integer.TYPE },
								new Param[] {
										new Param("ulRowNbr", 3, 2, 8, null, null), 
										new Param("", 24, 0, 8, null, null) }),
						new MemberDesc("setSearchObject",
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass },
								new Param[] { 
										new Param("zObjName", 8,2, 8, null, null), 
										new Param("", 24, 0, 8, null, null) }),
						new MemberDesc("fetchSavedSearch",
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass },
								new Param[] { 
										new Param("zSearchId", 8, 2, 8, null, null),
										new Param("", 24, 0, 8, null, null) }), 
						new MemberDesc("saveSearch",
								new Class[0], new Param[] { 
										new Param("", 24, 0, 8, null, null) }), 
						new MemberDesc("setSearchCriteria",
								new Class[] { objectClass == null ?
										(objectClass = classForName("java.lang.Object")) : objectClass },
								new Param[] { 
										new Param("pPropList", 13, 2,8, null, null),
								 		new Param("", 24, 0, 8, null, null) }), 
						new MemberDesc("getSearchCriteria",
								new Class[0], new Param[] {
										new Param("pPropList", 29, 20, 4, 
										"c5b7be23-d139-11d0-8384-00a0c92018f4",
												propertyListProxyClass == null ? 
												(propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : 
													propertyListProxyClass) }), 
						new MemberDesc("getReturnProperties",
								new Class[0], new Param[] {
										new Param("pPropList", 29, 20,4, 
										"c5b7be23-d139-11d0-8384-00a0c92018f4",
												propertyListProxyClass == null ? 
												(propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : 
													propertyListProxyClass) }), 
						new MemberDesc("setSavedSearchProperty",
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass,
										objectClass == null ?
										(objectClass = classForName("java.lang.Object")) : objectClass }, 
								new Param[] {
										new Param("zPropName", 8, 2, 8, null, null),
										new Param("vVal", 12, 2, 8, null, null), 
										new Param("", 24, 0, 8, null,null) }), 
						new MemberDesc("getSavedSearchProperty",
							new Class[] { 
										stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass,
										objectArrayClass == null ?
										(objectArrayClass = classForName("[Ljava.lang.Object;")) : objectArrayClass }, 
							new Param[] {
										new Param("zPropName", 8, 2, 8, null, null),
										new Param("pvVal", 16396, 4,  8, null, null), 
										new Param("", 24, 0, 8, null,null) }), 
						new MemberDesc("setSavedSearchProperties", 
								new Class[] { objectClass == null ?
										(objectClass = classForName("java.lang.Object")) : objectClass }, 
								new Param[] {
										new Param("pPropList", 13, 2, 8, null, null), 
										new Param("", 24, 0, 8, null,null) }), 
						new MemberDesc("getSavedSearchProperties",
								new Class[0], 
								new Param[] {
										new Param("pPropList", 29, 20, 4, 
											"c5b7be23-d139-11d0-8384-00a0c92018f4",
													propertyListProxyClass == null ? 
													(propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : 
														propertyListProxyClass) }) });
	}

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	/**
	 * Uses the fixed interface id for IPCDPutDoc, so the object created for clsid on host is
	 * accessed through this interface.
	 */
	public IPCDPutDocProxy(String clsid, String host, AuthInfo authInfo)
			throws UnknownHostException, IOException {
		super(clsid, "eadb1891-ee6b-11d0-83a9-00a0c92018f4", host, authInfo);
	}

	/**
	 * Calls only the superclass no-argument constructor. No class id, interface id or wrapped
	 * object is supplied.
	 */
	public IPCDPutDocProxy() {
	}

	public IPCDPutDocProxy(Object obj) throws IOException {
		super(obj, "eadb1891-ee6b-11d0-83a9-00a0c92018f4");
	}

	/**
	 * Unlike the public Object constructor, this one lets a subclass pass its own interface id
	 * instead of the IPCDPutDoc one.
	 */
	protected IPCDPutDocProxy(Object obj, String iid) throws IOException {
		super(obj, iid);
	}

	/**
	 * The noAuth value is never read. This always passes null for the AuthInfo argument.
	 */
	public IPCDPutDocProxy(String clsid, String host, boolean noAuth)
			throws UnknownHostException, IOException {
		super(clsid, "eadb1891-ee6b-11d0-83a9-00a0c92018f4", host, null);
	}

	protected IPCDPutDocProxy(String clsid, String iid, String host,
			AuthInfo authInfo) throws IOException {
		super(clsid, iid, host, authInfo);
	}

	public void addListener(String iid, Object listener, Object source)
			throws IOException {
		super.addListener(iid, listener, source);
	}

	public void removeListener(String iid, Object listener) throws IOException {
		super.removeListener(iid, listener);
	}

	/**
	 * Looks up the dispatch id by name on every call, so an unknown name raises
	 * NoSuchFieldException from getDispatchIdOfName. It sends no arguments and passes flag 2,
	 * where invokeMethodByName passes 1.
	 */
	public Object getPropertyByName(String name)
			throws NoSuchFieldException, IOException, AutomationException {
		Variant[] args = new Variant[0];
		return super.invoke(name, super.getDispatchIdOfName(name),2L, args)
				.getVARIANT();
	}

	/**
	 * Sends rhs as the only argument, using the same flag 2 as the no-argument overload.
	 */
	public Object getPropertyByName(String name, Object rhs)
			throws NoSuchFieldException, IOException, AutomationException {
		// a null value is passed as an omitted (DISP_E_PARAMNOTFOUND) argument
		Variant[] args = new Variant[] { rhs == null ? 
				new Variant("rhs", 10, 2147614724L)
				: new Variant("rhs", 12, rhs) };
		return super.invoke(name, super.getDispatchIdOfName(name),
						2L,args)
				.getVARIANT();
	}

	public Object invokeMethodByName(String name, Object[] parameters)
			throws NoSuchMethodException, IOException,
					AutomationException {
		// parameters must not be null, or reading its length throws NullPointerException. An empty
		// array makes a call with no arguments.
		Variant[] argv = new Variant[parameters.length];

		for (int i = 0; i < parameters.length; ++i) {
			// Arguments are named by position. For example, {"x", null} becomes p0 carrying "x"
			// with type 12 and p1 carrying the omitted-argument marker.
			argv[i] = parameters[i] == null ? 
					new Variant("p" + i, 10,2147614724L)
					: new Variant("p" + i, 12, parameters[i]);
		}

		// The try covers both the name lookup and the call. A NoSuchFieldException from either one
		// is replaced by a NoSuchMethodException whose message names only the method.
		try {
			int dispId = super.getDispatchIdOfName(name);
			return super.invoke(name, dispId, 1L, argv).getVARIANT();
		} catch (NoSuchFieldException e) {
			throw new NoSuchMethodException(
					"There is no method called " 
							+ name);
		}
	}

	public void setDST(String dst) throws IOException,
			AutomationException {
		// The one-element argv fills the extra trailing Param slot declared for setDST. Its
		// contents are not read afterwards, and the same holder pattern appears in every void
		// method below.
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setDST", 9, new Object[] { dst, argv });
	}

	public void addSearchCriteria(String propName, Object criteria)
			throws IOException, AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("addSearchCriteria", 10,
				new Object[] { propName, criteria, argv });
	}

	public void execute() throws IOException, AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("execute", 11, new Object[] { argv });
	}

	public Object getPropertyValue(String propName) throws IOException,
			AutomationException {
		// The holder receives the pvPropVal result, and its first element is returned as is.
		Object[] argv = new Object[] { null };
		super.vtblInvoke("getPropertyValue", 12, new Object[] {
				propName, argv });
		return argv[0];
	}

	public int getRowsFound() throws IOException, AutomationException {
		// An int array is used here because the result slot is declared with an integer type. The
		// method returns whatever the call leaves in element 0.
		int[] argv = new int[] { 0 };
		super.vtblInvoke("getRowsFound", 13, new Object[] { argv });
		return argv[0];
	}

	public int nextRow() throws IOException, AutomationException {
		// Works the same way as getRowsFound: the value is read back from the int holder after the
		// call.
		int[] argv = new int[] { 0 };
		super.vtblInvoke("nextRow", 14, new Object[] { argv });
		return argv[0];
	}

	public void setRow(int rowNumber) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		// The int is boxed because vtblInvoke takes its arguments as an Object array.
		super.vtblInvoke("setRow", 15, new Object[] {
				new Integer(rowNumber), argv });
	}

	public void setSearchObject(String objName) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setSearchObject", 16, new Object[] {
				objName, argv });
	}

	public void fetchSavedSearch(String searchId) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("fetchSavedSearch", 17, new Object[] {
				searchId, argv });
	}

	public void saveSearch() throws IOException, AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("saveSearch", 18, new Object[] { argv });
	}

	public void setSearchCriteria(Object propList) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setSearchCriteria", 19, new Object[] {
				propList, argv });
	}

	public IPCDPropertyList getSearchCriteria() throws IOException,
			AutomationException {
		// The registered MemberDesc pairs this result slot with IPCDPropertyListProxy and a
		// separate interface id. The IPCDPropertyList holder receives the result from vtblInvoke.
		IPCDPropertyList[] argv = new IPCDPropertyList[1];
		super.vtblInvoke("getSearchCriteria", 20, new Object[] { argv });
		return argv[0];
	}

	public IPCDPropertyList getReturnProperties() throws IOException,
			AutomationException {
		IPCDPropertyList[] argv = new IPCDPropertyList[1];
		super.vtblInvoke("getReturnProperties", 21, new Object[] {
				argv });
		return argv[0];
	}

	public void setSavedSearchProperty(String propName, Object value)
			throws IOException, AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setSavedSearchProperty", 22, new Object[] {
				propName, value, argv });
	}

	/**
	 * Nothing is returned. The caller's value array is passed straight to vtblInvoke in the
	 * position declared for pvVal, followed by the usual trailing holder.
	 */
	public void getSavedSearchProperty(String propName, Object[] value)
			throws IOException, AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("getSavedSearchProperty", 23, new Object[] {
				propName, value, argv });
	}

	public void setSavedSearchProperties(Object propList) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setSavedSearchProperties", 24, new Object[] {
				propList, argv });
	}

	public IPCDPropertyList getSavedSearchProperties() throws IOException,
			AutomationException {
		IPCDPropertyList[] argv = new IPCDPropertyList[1];
		super.vtblInvoke("getSavedSearchProperties", 25, new Object[] {
				argv });
		return argv[0];
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError. Because it is called
	 * from the static block, a missing class makes class initialisation fail with that Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
