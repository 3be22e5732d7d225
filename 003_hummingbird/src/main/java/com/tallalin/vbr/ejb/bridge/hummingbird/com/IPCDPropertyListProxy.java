/*
 * Builds a typed Java proxy for the nine-member IPCDPropertyList interface by extending
 * IPCDErrorProxy rather than Dispatch directly. When the class loads, it registers a descriptor
 * whose entries follow vtable slots 9 to 17. Each typed method then places its inputs and a
 * one-element result slot in an array and hands that array to vtblInvoke. Five members read a
 * value back: a property value, the size, the current name, the current value and an index. The
 * name-based getPropertyByName and invokeMethodByName repeat the network-info proxy's behaviour,
 * including the fixed variant for null.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

/**
 * Inherits from IPCDErrorProxy, so the constructors here pass the id up through that class instead
 * of calling Dispatch directly.
 */
public class IPCDPropertyListProxy extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy implements com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList, java.io.Serializable {
	/**
	 * Set once in the static block to the IPCDPropertyList Class.
	 */
	public static final Class targetClass;
static final int xxDummy = 0;
/**
 * Lazy Class caches, filled on first use through class$ and reused afterwards.
 */
static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyList;
static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy;
static Class class$java$lang$String;
static Class class$java$lang$Object;
static {
	// Runs first on class load, ahead of targetClass and the registration.
	JIntegraInit.init();
	targetClass = (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyList == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyList = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyList);
	// Registers the nine entries under this interface id. The first slot, 9, is also the number
	// passed here. This call passes a second id string, where the network-info proxy passes null.
	// Each entry's Param rows match its method's args array one to one, so getPropertyIndex has
	// bzPropName followed by plNdx, the result slot.
	com.lantelio.jintegra.InterfaceDesc.add("c5b7be23-d139-11d0-8384-00a0c92018f4", 
	 (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy), "44b83570-e0ee-11d0-b340-0020af305489", 9, new com.lantelio.jintegra.MemberDesc[] {
		new com.lantelio.jintegra.MemberDesc("addProperty", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$Object==null?class$java$lang$Object=class$("java.lang.Object"):class$java$lang$Object}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("vPropVal", 12, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getPropertyValue", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("pvPropVal", 12, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getSize", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pulNdx", 3, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getCurrentPropertyName", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pzPropName", 8, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getCurrentPropertyValue", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pvPropVal", 12, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("deleteProperty", new Class[] {Integer.TYPE}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("ulNdx", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("beginIter", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("nextProperty", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getPropertyIndex", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("bzPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("plNdx", 3, 20, 8, null, null)})
		}
	);
}
protected String getJintegraVersion() { return "1.5.5"; }
/**
 * Connects by host and credentials, always requesting this interface's id.
 */
public IPCDPropertyListProxy(String host, String name, com.lantelio.jintegra.AuthInfo authInfo) throws java.net.UnknownHostException, java.io.IOException {
super(host, "c5b7be23-d139-11d0-8384-00a0c92018f4", name, authInfo);
}
public IPCDPropertyListProxy() {
}
/**
 * Wraps an existing object under this interface's id.
 */
public IPCDPropertyListProxy(Object target) throws java.io.IOException {
super(target, "c5b7be23-d139-11d0-8384-00a0c92018f4");
}
protected IPCDPropertyListProxy(Object target, String iid) throws java.io.IOException {
	super(target, iid);
}
/**
 * isUnicode is not passed on; this behaves like the authInfo form with null credentials.
 */
public IPCDPropertyListProxy(String host, String name, boolean isUnicode) throws java.net.UnknownHostException, java.io.IOException {
super(host, "c5b7be23-d139-11d0-8384-00a0c92018f4", name, null);
}
protected IPCDPropertyListProxy(String host, String iid, String name, com.lantelio.jintegra.AuthInfo authInfo) throws java.io.IOException {
	super(host, iid, name, authInfo);
}
public void addListener(String eventName, Object eventObject, Object eventListener) throws java.io.IOException {
	super.addListener(eventName, eventObject, eventListener);
}
public void removeListener(String eventName, Object eventObject) throws java.io.IOException {
	super.removeListener(eventName, eventObject);
}
/**
 * Name-based property read with flag 2L; a NoSuchFieldException from the lookup goes straight to
 * the caller.
 */
public Object getPropertyByName(String name) throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[0];
	return super.invoke(name, super.getDispatchIdOfName(name), 2L, args).getVARIANT();
}
public Object getPropertyByName(String name, Object value) throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[1];
	// Null becomes the fixed constant variant; any other value is wrapped as a general variant.
	args[0] = (value == null) ? new com.lantelio.jintegra.Variant("rhs", 10, 2147614724L) : new com.lantelio.jintegra.Variant("rhs", 12, value);
	return super.invoke(name, super.getDispatchIdOfName(name), 2L, args).getVARIANT();
}
/**
 * Sends each element of value as p0, p1 and so on, with flag 1L; a null array fails on
 * value.length.
 */
public Object invokeMethodByName(String name, Object[] value) throws NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[value.length];
	for (int i = 0; i < args.length; i++) {
		args[i] = (value[i] == null) ? new com.lantelio.jintegra.Variant("p" + i, 10, 2147614724L) : new com.lantelio.jintegra.Variant("p" + i, 12, value[i]);
	}
	try {
		return super.invoke(name, super.getDispatchIdOfName(name), 1L, args).getVARIANT();
	} catch (NoSuchFieldException e) {
		// A failed lookup is reported as NoSuchMethodException naming the method.
		throw new NoSuchMethodException("There is no method called "+name);
	}
}
/**
 * Unlike the name-based calls above, a null vPropVal goes into args as null rather than as the
 * fixed variant. The result slot is never read.
 */
public void addProperty(String zPropName, Object vPropVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zPropName, vPropVal, rval};
	vtblInvoke("addProperty", 9, args);
}
/**
 * Returns whatever Object the call stores in rval[0], which is null before the call.
 */
public Object getPropertyValue(String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zPropName, rval};
	vtblInvoke("getPropertyValue", 10, args);
	return rval[0];
}
/**
 * Uses an int[] out slot; the returned value is 0 unless the call writes one.
 */
public int getSize() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	int[] rval = {0};
	Object[] args = {rval};
	vtblInvoke("getSize", 11, args);
	return rval[0];
}
/**
 * The result arrives in a String[] slot, which starts as null.
 */
public String getCurrentPropertyName() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	String[] rval = {null};
	Object[] args = {rval};
	vtblInvoke("getCurrentPropertyName", 12, args);
	return rval[0];
}
public Object getCurrentPropertyValue() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {rval};
	vtblInvoke("getCurrentPropertyValue", 13, args);
	return rval[0];
}
/**
 * ulNdx is boxed because args is Object[]; the descriptor declares Integer.TYPE for it, which
 * keeps the Java signature int.
 */
public void deleteProperty(int ulNdx) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {new Integer(ulNdx), rval};
	vtblInvoke("deleteProperty", 14, args);
}
/**
 * beginIter and nextProperty take no inputs and return nothing; rval is the only entry in args.
 */
public void beginIter() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {rval};
	vtblInvoke("beginIter", 15, args);
}
public void nextProperty() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {rval};
	vtblInvoke("nextProperty", 16, args);
}
/**
 * Takes a name and returns the int the call stores in rval[0].
 */
public int getPropertyIndex(String bzPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	int[] rval = {0};
	Object[] args = {bzPropName, rval};
	vtblInvoke("getPropertyIndex", 17, args);
	return rval[0];
}
/**
 * Loads a class by name for the caches. A missing class becomes NoClassDefFoundError, which stops
 * static initialisation when thrown there.
 */
static Class class$(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
