/*
 * Client proxy that forwards calls on IPCDASPFileUpload2 to a COM object through the imported
 * automation library. Loading the class first runs the library initialisation and then registers
 * an interface descriptor that lists each member with its parameters. The descriptor's member
 * order matches vtable indices 9 to 12, which the typed methods pass to vtblInvoke.
 * getPropertyByName and invokeMethodByName instead look up a dispatch ID by name and call invoke.
 * The constructors pass the IID and connection details up to IPCDErrorProxy.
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

public class IPCDASPFileUpload2Proxy extends IPCDErrorProxy
		implements IPCDASPFileUpload2,Serializable {

	final static public Class targetClass;

	final static int xxDummy = 0;

	static {
		// Initialisation runs before InterfaceDesc.add, so the library is set up before this proxy
		// class is registered.
		JIntegraInit.init();
		targetClass = IPCDASPFileUpload2.class;

		// The 9 passed here equals the vtable index of onStartPage, the first member listed. Each
		// typed member's Param list ends with an unnamed entry, and the typed methods mirror it by
		// appending a one-element array after their real arguments; isEmpty instead lists a single
		// out-parameter, pbSuccess.
		InterfaceDesc
				.add("458897f2-ef26-11d1-a8ae-00a0c9328239",
						IPCDASPFileUpload2Proxy.class, "44b83570-e0ee-11d0-b340-0020af305489",
						9,
						new MemberDesc[] {
								new MemberDesc(
										"onStartPage",
										new Class[] { Object.class },
										new Param[] {
												new Param("piUnk", 13, 2, 8, null,
														null),
												new Param("", 24, 0, 8, null, null) }),
								new MemberDesc("onEndPage", new Class[0],
										new Param[] {
												new Param("", 24, 0, 8, null, null) }),
								new MemberDesc(
										"execute",
										new Class[] { IPCDPutStream.class },
										new Param[] {
												new Param(
														"pIPCDPutStream",
														29,
														2,
														4,
														"0e17b941-ef1b-11d0-83ac-00a0c92018f4",
														IPCDPutStreamProxy.class),
												new Param("", 24, 0, 8, null, null) }),
								new MemberDesc("isEmpty", new Class[0],
										new Param[] {
												new Param("pbSuccess", 3, 20, 8, null,
														null)}) });
	}

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	public IPCDASPFileUpload2Proxy(String machineName, String codebase,
			AuthInfo ob) throws java.net.UnknownHostException,
			java.io.IOException {
		super(machineName, "458897f2-ef26-11d1-a8ae-00a0c9328239", codebase,
				ob);
	}

	public IPCDASPFileUpload2Proxy() {
	}

	public IPCDASPFileUpload2Proxy(Object fromMoniker)
			throws java.io.IOException {
		super(fromMoniker, "458897f2-ef26-11d1-a8ae-00a0c9328239");
	}

	protected IPCDASPFileUpload2Proxy(Object fromMoniker, String IID)
			throws java.io.IOException {
		super(fromMoniker, IID);
	}

	/**
	 * trustMode is never read: this connects exactly as the AuthInfo constructor does when it is
	 * given null.
	 */
	public IPCDASPFileUpload2Proxy(String machineName, String codebase,
			boolean trustMode) throws java.net.UnknownHostException,
			java.io.IOException {
		super(machineName, "458897f2-ef26-11d1-a8ae-00a0c9328239", codebase,
				null);
	}

	protected IPCDASPFileUpload2Proxy(String machineName, String IID,
			String codebase, AuthInfo ob) throws java.io.IOException {
		super(machineName, IID, codebase, ob);
	}

	public void addListener(String eventName, Object listener,
			Object helper) throws java.io.IOException {
		super.addListener(eventName, listener, helper);
	}

	public void removeListener(String eventName, Object listener)
			throws java.io.IOException {
		super.removeListener(eventName, listener);
	}

	/**
	 * Looks up the dispatch ID for name, then invokes with flag 2L and an empty argument array. A
	 * NoSuchFieldException from the lookup or from invoke passes straight through to the caller.
	 */
	public Object getPropertyByName(String name)
			throws NoSuchFieldException, IOException, AutomationException {

		Variant[] v = new Variant[0];

		return super.invoke(name, super.getDispatchIdOfName(name),
				2L, v).getVARIANT();
	}

	public Object getPropertyByName(String name, Object newValue)
			throws NoSuchFieldException, IOException, AutomationException {

		// A null value is sent as a Variant built from fixed constants instead of being wrapped;
		// any other value is wrapped with type 12 under the name rhs.
		Variant[] v = new Variant[] { newValue == null ? new Variant("rhs",
				10, 2147614724L) : new Variant(
				"rhs", 12, newValue) };

		return super.invoke(name, super.getDispatchIdOfName(name),
				2L, v).getVARIANT();
	}

	/**
	 * Wraps each argument as a Variant named p0, p1 and so on, treats null the same way as the
	 * setter, and invokes with flag 1L. A null args array throws NullPointerException at
	 * args.length. A NoSuchFieldException is rethrown as NoSuchMethodException that carries the
	 * name.
	 */
	public Object invokeMethodByName(String name, Object[] args)
			throws NoSuchMethodException, IOException, AutomationException {

		Variant[] v = new Variant[args.length];

		for (int i = 0; i < args.length; i++)
			v[i] = args[i] == null ? new Variant("p" + i,
					10, 2147614724L)
					: new Variant("p" + i, 12,
							args[i]);
		try {
			return super.invoke(name, super.getDispatchIdOfName(name),
					1L, v).getVARIANT();
		} catch (NoSuchFieldException nfex) {
			throw new NoSuchMethodException("There is no method called " + name); 
		}
	}

	public void onStartPage(Object piUnk) throws java.io.IOException,
			AutomationException {

		// The trailing one-element array matches the unnamed Param in the descriptor, and 9 is
		// this member's vtable index.
		Object[] args = new Object[] { piUnk, new Object[] { null } };

		vtblInvoke("onStartPage", 9, args);

		return;
	}

	public void onEndPage() throws java.io.IOException, AutomationException {

		Object[] args = new Object[] { new Object[] { null } };

		vtblInvoke("onEndPage", 10, args);

		return;
	}

	public void execute(IPCDPutStream pIPCDPutStream)
			throws java.io.IOException, AutomationException {

		Object[] args = new Object[] { pIPCDPutStream, new Object[] { null } };

		vtblInvoke("execute", 11, args);

		return;
	}
	
	/**
	 * result starts at 0 and is handed to vtblInvoke as the out-parameter. Whatever it holds
	 * afterwards is returned, so 0 comes back if the call leaves it untouched.
	 */
	public int isEmpty() throws java.io.IOException, AutomationException {
		int[] result = new int[] { 0 };
		vtblInvoke("isEmpty", 12, new Object[] { result });
		return result[0];
	}
}
