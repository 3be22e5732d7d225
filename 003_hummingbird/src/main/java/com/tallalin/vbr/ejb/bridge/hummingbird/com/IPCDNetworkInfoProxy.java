/*
 * Builds a typed Java proxy for the eleven-member IPCDNetworkInfo interface on top of the
 * library's Dispatch class. When the class loads, the static block registers a descriptor that
 * pairs each member with its Java parameter types and its call parameters. Each typed method packs
 * its string inputs and a trailing one-element result slot into an array, then calls vtblInvoke
 * with a fixed slot number. Only nextRow, getValue and getRowCount read a value back; the other
 * eight send strings and return nothing. Callers without the typed interface can use
 * getPropertyByName and invokeMethodByName, which look up dispatch ids by name instead of using
 * slot numbers.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

/**
 * Implements IPCDNetworkInfo directly on Dispatch, so the descriptor below must cover exactly the
 * typed methods this class defines.
 */
public class IPCDNetworkInfoProxy extends com.lantelio.jintegra.Dispatch implements com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetworkInfo, java.io.Serializable {
	/**
	 * Resolved once in the static block, and final, so it always holds the IPCDNetworkInfo Class
	 * after the class has loaded.
	 */
	public static final Class targetClass;
static final int xxDummy = 0;
/**
 * Lazy Class caches: each use site tests for null, calls class$ only on the first use, and reuses
 * the stored Class after that.
 */
static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfo;
static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfoProxy;
static Class class$java$lang$String;
static {
	// Runs first on class load, ahead of targetClass and the descriptor registration; keep it at
	// the top of the block.
	JIntegraInit.init();
	targetClass = (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfo == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfo = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetworkInfo")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfo);
	// Registers the member table under this interface id for this proxy class. The entries follow
	// slot order: setDST is slot 7, which is the same number passed here, and getRowCount, the
	// eleventh entry, is slot 17. Each Param list has exactly as many rows as the args array its
	// typed method builds, so setDST has two (zDST and the result slot) and isMemberOf has five.
	// Reordering entries, or changing a list without changing its method, breaks that pairing.
	com.lantelio.jintegra.InterfaceDesc.add("315095b3-fc2b-409c-8f4f-453a6904fb52", 
	 (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfoProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfoProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetworkInfoProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDNetworkInfoProxy), null, 7, new com.lantelio.jintegra.MemberDesc[] {
		new com.lantelio.jintegra.MemberDesc("setDST", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zDST", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getDomainList", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomainRoot", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getUserList", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getGroupList", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getGroupMembers", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zGroupName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getUserGroups", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zUser", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getUserFullName", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zUser", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("isMemberOf", new Class[] {class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String, class$java$lang$String==null?class$java$lang$String=class$("java.lang.String"):class$java$lang$String}, new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("zNetType", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zDomain", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zUser", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zGroup", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("nextRow", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pbSuccess", 3, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getValue", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pzValue", 8, 20, 8, null, null)}),
		new com.lantelio.jintegra.MemberDesc("getRowCount", new Class[0], new com.lantelio.jintegra.Param[] {new com.lantelio.jintegra.Param("pcCount", 22, 20, 8, null, null)})
		}
	);
}
protected String getJintegraVersion() { return "1.5.5"; }
/**
 * Connects by host name with explicit credentials and always requests this interface's id, never a
 * caller-supplied one.
 */
public IPCDNetworkInfoProxy(String host, String name, com.lantelio.jintegra.AuthInfo authInfo) throws java.net.UnknownHostException, java.io.IOException {
super(host, "315095b3-fc2b-409c-8f4f-453a6904fb52", name, authInfo);
}
/**
 * Does no setup beyond the superclass no-argument constructor.
 */
public IPCDNetworkInfoProxy() {
}
/**
 * Wraps an existing object, requesting this interface's id from it.
 */
public IPCDNetworkInfoProxy(Object target) throws java.io.IOException {
super(target, "315095b3-fc2b-409c-8f4f-453a6904fb52");
}
/**
 * Lets a subclass wrap an object under an interface id of its own choosing.
 */
protected IPCDNetworkInfoProxy(Object target, String iid) throws java.io.IOException {
	super(target, iid);
}
/**
 * isUnicode is not passed on, so this acts like the authInfo constructor with null credentials.
 */
public IPCDNetworkInfoProxy(String host, String name, boolean isUnicode) throws java.net.UnknownHostException, java.io.IOException {
super(host, "315095b3-fc2b-409c-8f4f-453a6904fb52", name, null);
}
/**
 * Host-based form for subclasses that supply their own interface id.
 */
protected IPCDNetworkInfoProxy(String host, String iid, String name, com.lantelio.jintegra.AuthInfo authInfo) throws java.io.IOException {
	super(host, iid, name, authInfo);
}
/**
 * Both listener methods only forward to the Dispatch versions and add nothing of their own.
 */
public void addListener(String eventName, Object eventObject, Object eventListener) throws java.io.IOException {
	super.addListener(eventName, eventObject, eventListener);
}
public void removeListener(String eventName, Object eventObject) throws java.io.IOException {
	super.removeListener(eventName, eventObject);
}
/**
 * Reads a property by name rather than by slot: the name is turned into a dispatch id, then invoke
 * runs with no arguments and flag 2L. A NoSuchFieldException from the lookup is passed straight to
 * the caller.
 */
public Object getPropertyByName(String name) throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[0];
	return super.invoke(name, super.getDispatchIdOfName(name), 2L, args).getVARIANT();
}
/**
 * Follows the getter's path but sends one argument named rhs, still with flag 2L.
 */
public Object getPropertyByName(String name, Object value) throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[1];
	// Null is not wrapped; it becomes a fixed variant built from constant codes, and any other
	// value is wrapped as a general variant.
	args[0] = (value == null) ? new com.lantelio.jintegra.Variant("rhs", 10, 2147614724L) : new com.lantelio.jintegra.Variant("rhs", 12, value);
	return super.invoke(name, super.getDispatchIdOfName(name), 2L, args).getVARIANT();
}
/**
 * Calls a method by name with flag 1L. value must not be null, because its length sizes args. For
 * {"x", null}, it sends p0 wrapping "x" and p1 as the same fixed null variant used for rhs.
 */
public Object invokeMethodByName(String name, Object[] value) throws NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
	com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[value.length];
	for (int i = 0; i < args.length; i++) {
		args[i] = (value[i] == null) ? new com.lantelio.jintegra.Variant("p" + i, 10, 2147614724L) : new com.lantelio.jintegra.Variant("p" + i, 12, value[i]);
	}
	try {
		return super.invoke(name, super.getDispatchIdOfName(name), 1L, args).getVARIANT();
	} catch (NoSuchFieldException e) {
		// A failed name lookup becomes NoSuchMethodException carrying the name, so this method
		// never lets NoSuchFieldException reach its callers.
		throw new NoSuchMethodException("There is no method called "+name);
	}
}
/**
 * Each typed member uses this pattern: inputs first, then a one-element rval array in the last
 * position for vtblInvoke. The slot number must match the member's place in the descriptor. setDST
 * never reads rval.
 */
public void setDST(String zDST) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zDST, rval};
	vtblInvoke("setDST", 7, args);
}
/**
 * Slots 8 to 14 repeat the setDST pattern with two to four strings each, and none of them reads
 * rval after the call.
 */
public void getDomainList(String zNetType, String zDomainRoot) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomainRoot, rval};
	vtblInvoke("getDomainList", 8, args);
}
public void getUserList(String zNetType, String zDomain) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, rval};
	vtblInvoke("getUserList", 9, args);
}
public void getGroupList(String zNetType, String zDomain) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, rval};
	vtblInvoke("getGroupList", 10, args);
}
public void getGroupMembers(String zNetType, String zDomain, String zGroupName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, zGroupName, rval};
	vtblInvoke("getGroupMembers", 11, args);
}
public void getUserGroups(String zNetType, String zDomain, String zUser) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, zUser, rval};
	vtblInvoke("getUserGroups", 12, args);
}
public void getUserFullName(String zNetType, String zDomain, String zUser) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, zUser, rval};
	vtblInvoke("getUserFullName", 13, args);
}
public void isMemberOf(String zNetType, String zDomain, String zUser, String zGroup) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	Object[] rval = {null};
	Object[] args = {zNetType, zDomain, zUser, zGroup, rval};
	vtblInvoke("isMemberOf", 14, args);
}
/**
 * Uses int[] instead of Object[], so the call's int result lands in rval[0]; before the call that
 * slot holds 0.
 */
public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	int[] rval = {0};
	Object[] args = {rval};
	vtblInvoke("nextRow", 15, args);
	return rval[0];
}
/**
 * Same out-slot pattern with a String[]. rval[0] starts as null, so null is returned unless the
 * call stores a string.
 */
public String getValue() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	String[] rval = {null};
	Object[] args = {rval};
	vtblInvoke("getValue", 16, args);
	return rval[0];
}
/**
 * Slot 17 is the last descriptor entry; another member would take slot 18 and need its MemberDesc
 * appended at the end.
 */
public int getRowCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
	int[] rval = {0};
	Object[] args = {rval};
	vtblInvoke("getRowCount", 17, args);
	return rval[0];
}
/**
 * Loads a class by name for the caches above. A missing class becomes NoClassDefFoundError with
 * the original message, and when thrown during the static block this stops the class from
 * initialising.
 */
static Class class$(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
