/*
 * Exposes one COM interface, identified by a fixed interface id, as a Java object whose calls go
 * through the J-Integra runtime inherited from IPCDErrorProxy. Each typed wrapper packs its
 * arguments into an Object array and passes it to vtblInvoke with a slot number; any result comes
 * back in a one-element array stored in that same array. The scripting methods instead look a name
 * up as a dispatch id and call invoke. Static blocks run in textual order: JIntegraInit.init()
 * runs first, then targetClass is set, and last a description of every slot is registered with
 * InterfaceDesc.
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

/**
 * Serializable, with no fields of its own; any connection state it carries lives in the
 * superclass.
 */
public class IPCDPutDoc2Proxy extends IPCDErrorProxy implements IPCDPutDoc2, Serializable
{
	/**
	 * Lazily filled caches of Class objects, each set on first use through class$ by the
	 * conditional expressions below, so a lookup by name happens at most once per field.
	 */
	static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2;
	static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2Proxy;
	static Class class$java$lang$String;
	static Class class$java$lang$Object;
	static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy;
	static Class array$Ljava$lang$Object;

	/**
	 * Runs before targetClass is assigned and before the InterfaceDesc registration at the bottom,
	 * because static initializers run in source order; moving this block below them would register
	 * the description before init() has run.
	 */
	static
	{
		JIntegraInit.init();
	}

	/**
	 * Java interface this proxy stands for, resolved once by name through the cached field when
	 * the class is initialized.
	 */
	public static final Class targetClass = (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2 == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2 = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutDoc2")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2);
	static final int xxDummy = 0;
	
	//
  // Constructors
  //
  
  /**
   * Constructs an IPCDPutDoc2Proxy, connects to the specified server, and
   * instantiates the specified class.
   *
   * @param address  DNS name or IP address of remote machine; null for a local object.
   * @param progidOrClassid  The ProgID or ClassID of the desired COM object.
   * @param authInfo  An <code>AuthInfo</code> instance that contains the authentication
   *           credentials used to connect to the remote machine; null for a local object.
   *
   * @exception java.net.UnknownHostException If the DNS name cannot be resolved.
   * @exception java.io.IOException
   */
  public IPCDPutDoc2Proxy(String address, String progidOrClassid, AuthInfo authInfo)
    throws java.net.UnknownHostException, java.io.IOException
  {
    // Passes this interface's fixed id so the superclass connects to the named COM class through
    // this interface; address and authInfo may be null for a local object, as documented above.
    super(address, "5165a8e8-d6b7-4327-9735-94d9399beea1", progidOrClassid, authInfo);
  }

  /**
   * Makes no call to the superclass beyond the implicit no-arg one, so it sets no interface id or
   * object here.
   */
  public IPCDPutDoc2Proxy()
  {

  }

  /**
   * Constructs an IPCDPutDoc2Proxy to represent the specified IDispatch interface.
   *
   * @param pNative a native IDispatch interface
   *
   * @exception java.io.IOException
   */

  public IPCDPutDoc2Proxy(Object pNative) throws java.io.IOException
  {
    super(pNative, "5165a8e8-d6b7-4327-9735-94d9399beea1");
  }

  /**
   * Lets a subclass supply the id string used to wrap pNative, in place of the fixed id the public
   * constructor uses.
   */
  protected IPCDPutDoc2Proxy(Object pNative, String progidOrClassid) throws java.io.IOException
  {
    super(pNative, progidOrClassid);
  }

  protected String getJintegraVersion()
  {
    return "1.5.5";
  }

  public IPCDPutDoc2Proxy(String address, String progidOrClassid, boolean bForceLocal)
    throws java.net.UnknownHostException, java.io.IOException
  {
    super(address, "5165a8e8-d6b7-4327-9735-94d9399beea1", progidOrClassid, null);
  }

  /**
   * Protected form that takes the interface id as a parameter, so a subclass proxy can reuse this
   * connection path for another interface.
   */
  protected IPCDPutDoc2Proxy(java.lang.String address, java.lang.String iid, java.lang.String progidOrClassid, com.lantelio.jintegra.AuthInfo authInfo)
    throws java.io.IOException
  {
    super(address, iid, progidOrClassid, authInfo);
  }


  //
  // Event Support
  //


  public void addListener(String interfaceName, Object delegate, Object vCookie) throws IOException
  {
    // Forwards both arguments unchanged to the superclass's event registration.
    super.addListener(interfaceName, delegate, vCookie);
  }

  public void removeListener(String interfaceName, Object delegate) throws IOException
  {
    // Forwards unchanged, so removing a delegate that was never added gets whatever the superclass
    // does for that case.
    super.removeListener(interfaceName, delegate);
  }


  //
  // Scripting Support
  //


  public Object getPropertyByName(String propName)
    throws NoSuchFieldException, IOException, AutomationException
  {
    Variant[] args = new Variant[0];
    // Resolves the name to a dispatch id first, so an unknown name fails with NoSuchFieldException
    // before any invocation; the returned Variant is unwrapped with getVARIANT into a plain Java
    // object.
    return super.invoke(propName, super.getDispatchIdOfName(propName), 2L, args).getVARIANT();
  }


  public Object getPropertyByName(String propName, Object rhsValue)
    throws NoSuchFieldException, IOException, AutomationException
  {
    Variant rhs;
    // A null value is never passed through: it is replaced by a type-10 Variant holding a fixed
    // constant, the same substitution invokeMethodByName makes for null arguments.
    if (rhsValue == null)
    {
      rhs = new Variant("rhs", 10, 2147614724L);
    }
    else
    {
      rhs = new Variant("rhs", 12, rhsValue);
    }
    Variant[] args = {rhs};
    // Uses the same flag value (2L) as the no-argument getter, with the wrapped value as the only
    // argument.
    return super.invoke(propName, super.getDispatchIdOfName(propName), 2L, args).getVARIANT();
  }


  public Object invokeMethodByName(String methodName, Object[] objectArray)
    throws NoSuchMethodException, IOException, AutomationException
  {
    // A null objectArray throws NullPointerException here, before any COM call; an empty array
    // makes a call with no arguments.
    Variant[] args = new Variant[objectArray.length];
    for (int i = 0; i < objectArray.length; i ++)
    {
      // Names arguments p0, p1, and so on by position. For example, {"a", null} gives p0 as a
      // type-12 Variant holding "a" and p1 as the type-10 null substitute.
      args[i] = objectArray[i] == null ? new Variant("p" + i, 10, 2147614724L) : new Variant("p" + i, 12, objectArray[i]);
    }
    try {
      // Uses flag 1L here, where the property lookups use 2L.
      return super.invoke(methodName, super.getDispatchIdOfName(methodName), 1L, args).getVARIANT();
    }
    catch (NoSuchFieldException e)
    {
      // getDispatchIdOfName reports an unknown name as NoSuchFieldException; it is rethrown as
      // NoSuchMethodException so callers see an error that fits a method lookup.
      throw new NoSuchMethodException("There is no method called " + methodName);
    }
  }


  //
  // Method Wrappers
  //




  public  void setDST(String zDST)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    // Layout shared by every void wrapper: inputs in order, then a trailing one-element Object
    // array. That slot matches the final unnamed type-24 Param in the member's description, so the
    // array length must stay one more than the input count.
    Object[] args = new Object[2];
    args[0] = zDST;
    args[1] = new Object[1];
    // Slot 9 is the first entry in the InterfaceDesc list, and each later wrapper uses the next
    // number in list order, through saveCostInfo at 29.
    vtblInvoke("setDST",9,args);
  }
  public  void addSearchCriteria(String zPropName, Object vCriteria)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[3];
    args[0] = zPropName;
    args[1] = vCriteria;
    args[2] = new Object[1];
    vtblInvoke("addSearchCriteria",10,args);
  }
  public  void execute()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new Object[1];
    vtblInvoke("execute",11,args);
  }
  public  Object getPropertyValue(String zPropName)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = zPropName;
    args[1] = new Object[1];
    vtblInvoke("getPropertyValue",12,args);
    // The result is not a return value of vtblInvoke but is read from element 0 of the holder
    // array in args[1], which the call is expected to fill.
    return ((Object[])args[1])[0];
  }
  public  int getRowsFound()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    // Getters have no trailing slot: the holder array is the only element, matching a description
    // whose single Param is the output. For example, if the COM side writes 7, the method returns
    // 7.
    args[0] = new int[1];
    vtblInvoke("getRowsFound",13,args);
    return ((int[])args[0])[0];
  }
  public  int nextRow()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new int[1];
    vtblInvoke("nextRow",14,args);
    // Returns the int the call wrote, not a boolean, even though the matching Param is named
    // pbSuccess.
    return ((int[])args[0])[0];
  }
  public  void setRow(int ulRowNbr)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    // Boxed because args is an Object array; the description lists Integer.TYPE as this member's
    // Java parameter class.
    args[0] = new Integer(ulRowNbr);
    args[1] = new Object[1];
    vtblInvoke("setRow",15,args);
  }
  public  void setSearchObject(String zObjName)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = zObjName;
    args[1] = new Object[1];
    vtblInvoke("setSearchObject",16,args);
  }
  public  void fetchSavedSearch(String zSearchId)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = zSearchId;
    args[1] = new Object[1];
    vtblInvoke("fetchSavedSearch",17,args);
  }
  public  void saveSearch()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new Object[1];
    vtblInvoke("saveSearch",18,args);
  }
  public  void setSearchCriteria(Object pPropList)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = pPropList;
    args[1] = new Object[1];
    vtblInvoke("setSearchCriteria",19,args);
  }
  public  IPCDPropertyList getSearchCriteria()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    // The holder is typed as IPCDPropertyList[] so the wrapped object can be cast and returned
    // directly; the matching Param names IPCDPropertyListProxy as the Java class for the returned
    // interface.
    args[0] = new IPCDPropertyList[1];
    vtblInvoke("getSearchCriteria",20,args);
    return ((IPCDPropertyList[])args[0])[0];
  }
  public  IPCDPropertyList getReturnProperties()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new IPCDPropertyList[1];
    vtblInvoke("getReturnProperties",21,args);
    return ((IPCDPropertyList[])args[0])[0];
  }
  public  void setSavedSearchProperty(String zPropName, Object vVal)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[3];
    args[0] = zPropName;
    args[1] = vVal;
    args[2] = new Object[1];
    vtblInvoke("setSavedSearchProperty",22,args);
  }
  public  void getSavedSearchProperty(String zPropName, Object[] pvVal)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[3];
    args[0] = zPropName;
    // The caller's own array is passed in, so the value the call writes is seen in the caller's
    // pvVal and nothing is returned. The matching Param type, 16396, differs from the by-value
    // type 12 that vVal uses in setSavedSearchProperty.
    args[1] = pvVal;
    args[2] = new Object[1];
    vtblInvoke("getSavedSearchProperty",23,args);
    
  }
  public  void setSavedSearchProperties(Object pPropList)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = pPropList;
    args[1] = new Object[1];
    vtblInvoke("setSavedSearchProperties",24,args);
  }
  public  IPCDPropertyList getSavedSearchProperties()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new IPCDPropertyList[1];
    vtblInvoke("getSavedSearchProperties",25,args);
    return ((IPCDPropertyList[])args[0])[0];
  }
  public  void setElapsedTime(int lElapsedTime)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    // Same layout as setRow: a boxed int followed by the trailing slot.
    args[0] = new Integer(lElapsedTime);
    args[1] = new Object[1];
    vtblInvoke("setElapsedTime",26,args);
  }
  public  void setTypedTime(int lElapsedTime)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = new Integer(lElapsedTime);
    args[1] = new Object[1];
    vtblInvoke("setTypedTime",27,args);
  }
  public  void setKeystrokes(int lKeystrokes)
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[2];
    args[0] = new Integer(lKeystrokes);
    args[1] = new Object[1];
    vtblInvoke("setKeystrokes",28,args);
  }
  public  void saveCostInfo()
    	throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    Object[] args = new Object[1];
    args[0] = new Object[1];
    vtblInvoke("saveCostInfo",29,args);
  }

  // Loads a class by name for the cached class fields
  static Class class$(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }




	//
	// Interface Description Construction
	//

	static
	{
    // Registers this proxy class under the same interface id the constructors use, and gives
    // InterfaceDesc another id plus the starting slot 9. The MemberDesc array must list members in
    // the same order as the vtblInvoke slot numbers, 9 through 29. Each MemberDesc pairs the Java
    // parameter classes with Param descriptors, and those descriptors must line up with the args
    // arrays the wrappers build: inputs first, then either the unnamed type-24 slot for void
    // members or the single output Param for getters. Adding, removing or reordering a member
    // means updating both the list and the slot numbers.
    InterfaceDesc.add(
      "5165a8e8-d6b7-4327-9735-94d9399beea1",
      (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2Proxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2Proxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPutDoc2Proxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPutDoc2Proxy),
      "44b83570-e0ee-11d0-b340-0020af305489",
      9,
      new MemberDesc[]{
      new MemberDesc(
        "setDST",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)},
        new Param[]{
		new Param("zDST", 8, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "addSearchCriteria",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)},
        new Param[]{
		new Param("zPropName", 8, 2, 8, null, null),
		new Param("vCriteria", 12, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "execute",
        new Class[]{},
        new Param[]{
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "getPropertyValue",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)},
        new Param[]{
		new Param("zPropName", 8, 2, 8, null, null),
		new Param("pvPropVal", 12, 20, 8, null, null)}),
      new MemberDesc(
        "getRowsFound",
        new Class[]{},
        new Param[]{
		new Param("plRowsFound", 3, 20, 8, null, null)}),
      new MemberDesc(
        "nextRow",
        new Class[]{},
        new Param[]{
		new Param("pbSuccess", 3, 20, 8, null, null)}),
      new MemberDesc(
        "setRow",
        new Class[]{Integer.TYPE},
        new Param[]{
		new Param("ulRowNbr", 3, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "setSearchObject",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)},
        new Param[]{
		new Param("zObjName", 8, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "fetchSavedSearch",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)},
        new Param[]{
		new Param("zSearchId", 8, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "saveSearch",
        new Class[]{},
        new Param[]{
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "setSearchCriteria",
        new Class[]{(class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)},
        new Param[]{
		new Param("pPropList", 13, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "getSearchCriteria",
        new Class[]{},
        new Param[]{
		new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy))}),
      new MemberDesc(
        "getReturnProperties",
        new Class[]{},
        new Param[]{
		new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy))}),
      new MemberDesc(
        "setSavedSearchProperty",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)},
        new Param[]{
		new Param("zPropName", 8, 2, 8, null, null),
		new Param("vVal", 12, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "getSavedSearchProperty",
        new Class[]{(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (array$Ljava$lang$Object == null ? (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) : array$Ljava$lang$Object)},
        new Param[]{
		new Param("zPropName", 8, 2, 8, null, null),
		new Param("pvVal", 16396, 4, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "setSavedSearchProperties",
        new Class[]{(class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)},
        new Param[]{
		new Param("pPropList", 13, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "getSavedSearchProperties",
        new Class[]{},
        new Param[]{
		new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy))}),
      new MemberDesc(
        "setElapsedTime",
        new Class[]{Integer.TYPE},
        new Param[]{
		new Param("lElapsedTime", 3, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "setTypedTime",
        new Class[]{Integer.TYPE},
        new Param[]{
		new Param("lElapsedTime", 3, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "setKeystrokes",
        new Class[]{Integer.TYPE},
        new Param[]{
		new Param("lKeystrokes", 3, 2, 8, null, null),
		new Param("", 24, 0, 8, null, null)}),
      new MemberDesc(
        "saveCostInfo",
        new Class[]{},
        new Param[]{
		new Param("", 24, 0, 8, null, null)})}    );

	}
}
