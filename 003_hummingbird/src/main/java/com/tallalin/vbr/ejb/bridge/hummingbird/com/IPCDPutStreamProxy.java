/*
 * Binds the IPCDPutStream interface to a COM object in the same way as the other proxies in this
 * package. The static block, run once at class load, caches the needed Class objects and registers
 * the interface id, this proxy class and four MemberDesc entries with the bridge. The typed
 * methods then call vtblInvoke with fixed slot numbers and read results from one-element holder
 * arrays. The name-based methods resolve a dispatch id at run time and send Variant arguments
 * instead.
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

public class IPCDPutStreamProxy extends IPCDErrorProxy implements IPCDPutStream, Serializable {
	public static final Class targetClass;
	static final int xxDummy = 0;
	// lazily filled class cache
	static Class putStreamClass;
	static Class putStreamProxyClass;
	static Class stringClass;
	static Class objectClass;
	static Class intArrayClass;

	static {
		JIntegraInit.init();
		targetClass = putStreamClass == null ?
				(putStreamClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutStream")) :
					putStreamClass;
		// The four members are registered in the same order as the slot numbers used below:
		// getBytesWritten 9, getPropertyValue 10, write 11 and setComplete 12. Changing the order
		// here means changing those numbers as well.
		InterfaceDesc.add(
				"0e17b941-ef1b-11d0-83ac-00a0c92018f4",
				putStreamProxyClass == null ?
				(putStreamProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutStreamProxy")) :
					putStreamProxyClass,
				"44b83570-e0ee-11d0-b340-0020af305489",
				9,
				new MemberDesc[] {
						new MemberDesc("getBytesWritten", 
								new Class[0], new Param[] {
										new Param("pVal", 3, 20, 8, null, null) }), 
						new MemberDesc("getPropertyValue", 
								new Class[] { stringClass == null ?
										(stringClass = classForName("java.lang.String")) : stringClass },
										new Param[] { 
												new Param("zPropName", 8, 2, 8,
												 null, null),
											new Param("pvPropVal", 12, 20, 8, null, null) }), 
						new MemberDesc(
								"write", 
								new Class[] {
										objectClass == null ?
										(objectClass = classForName("java.lang.Object")) : objectClass,
										Integer.TYPE,
										intArrayClass == null ?
										(intArrayClass = classForName("[I")) : intArrayClass }, 
								new Param[] { new Param("vData", 12, 2, 8, null, null),
								new Param("lBytes", 3, 2, 8, null, null),
								new Param(
									"plBytesWritten", 16387, 12, 8, null, null), 
										new Param("", 24, 0, 8, null, null) }), 
						new MemberDesc("setComplete", new Class[0], 
								new Param[] { new Param("", 24, 0, 8, null, null) }) });
	}

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	public IPCDPutStreamProxy(String clsid, String host, AuthInfo authInfo)
			throws UnknownHostException, IOException {
		super(clsid, "0e17b941-ef1b-11d0-83ac-00a0c92018f4", host,
				authInfo);
	}

	public IPCDPutStreamProxy() {
	}

	public IPCDPutStreamProxy(Object obj) throws IOException {
		super(obj, "0e17b941-ef1b-11d0-83ac-00a0c92018f4");
	}

	protected IPCDPutStreamProxy(Object obj, String iid) throws IOException {
		super(obj, iid);
	}

	/**
	 * The noAuth argument is ignored. A null AuthInfo is always passed to the superclass.
	 */
	public IPCDPutStreamProxy(String clsid, String host, boolean noAuth)
			throws UnknownHostException, IOException {
		super(clsid, "0e17b941-ef1b-11d0-83ac-00a0c92018f4", host,
				null);
	}

	protected IPCDPutStreamProxy(String clsid, String iid, String host,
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

	public Object getPropertyByName(String name)
			throws NoSuchFieldException, IOException, AutomationException {
		Variant[] args = new Variant[0];
		return super.invoke(name, super.getDispatchIdOfName(name),
				2L, args).getVARIANT();
	}

	public Object getPropertyByName(String name, Object rhs)
			throws NoSuchFieldException, IOException, AutomationException {
		// a null value is passed as an omitted (DISP_E_PARAMNOTFOUND) argument
		Variant[] args = new Variant[] {
						rhs == null ? new Variant("rhs", 10,
								2147614724L) : new Variant("rhs", 12, rhs) };
		return super.invoke(name, super.getDispatchIdOfName(name),
				2L, args).getVARIANT();
	}

	/**
	 * parameters must be non-null. Each null element is sent as the omitted-argument marker. An
	 * unknown name ends as NoSuchMethodException rather than NoSuchFieldException.
	 */
	public Object invokeMethodByName(String name, Object[] parameters)
			throws NoSuchMethodException, IOException,
					AutomationException {
		Variant[] argv = new Variant[parameters.length];

		for (int i = 0; i < parameters.length; ++i) {
			argv[i] = parameters[i] == null ? 
					new Variant("p" + i, 10,2147614724L)
					: new Variant("p" + i, 12, parameters[i]);
		}

		try {
			int dispId = super.getDispatchIdOfName(name);
			return super.invoke(name, dispId, 1L, argv).getVARIANT();
		} catch (NoSuchFieldException e) {
			throw new NoSuchMethodException(
					"There is no method called " 
							+ name);
		}
	}

	public int getBytesWritten() throws IOException, AutomationException {
		// The count comes back through the int holder that fills the pVal slot, and element 0 is
		// returned.
		int[] argv = new int[] { 0 };
		super.vtblInvoke("getBytesWritten", 9, new Object[] { argv });
		return argv[0];
	}

	public Object getPropertyValue(String propName) throws IOException,
			AutomationException {
		Object[] argv = new Object[] { null };
		super.vtblInvoke("getPropertyValue", 10, new Object[] {
				propName, argv });
		return argv[0];
	}

	public void write(Object data, int bytes, int[] bytesWritten)
			throws IOException, AutomationException {
		// Sends four values: the data, the boxed byte count, the caller's bytesWritten array in
		// the plBytesWritten position and the trailing holder. Any count is therefore read from
		// the caller's array, not from a return value.
		Object[] argv = new Object[] { null };
		super.vtblInvoke("write", 11, new Object[] {
				data, new Integer(bytes), bytesWritten, argv });
	}

	public void setComplete() throws IOException, AutomationException {
		// Only the trailing holder is sent, and it is not read afterwards.
		Object[] argv = new Object[] { null };
		super.vtblInvoke("setComplete", 12, new Object[] { argv });
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError while the static block runs, so the class
	 * fails to initialise.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
