/*
 * Implements IPCDDocObject as a proxy that turns each Java call into a numbered table-slot call
 * through vtblInvoke, which it inherits from IPCDErrorProxy. The static initializer registers one
 * MemberDesc per method under this interface's IID, in slot order 9 to 29. Each method passes its
 * arguments in the same order as that member's Param entries and ends with an out array. Methods
 * that return a result read element 0 of that array after the call. getPropertyByName and
 * invokeMethodByName offer a second, name-based route: they look up a dispatch id and call invoke.
 * IPCDDocObject2Proxy reuses the protected constructors to supply its own IID.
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

public class IPCDDocObjectProxy extends IPCDErrorProxy
  implements IPCDDocObject, Serializable
{
  /**
   * Holds the IPCDDocObject Class, resolved once during class initialization.
   */
  public static final Class targetClass;
  static final int xxDummy = 0;
  /**
   * Class caches read while the descriptor is built. class$ sets each one the first time its
   * expression finds it null, and later members in the same descriptor reuse that Class.
   */
  static Class ipcdDocObjectClass;
  static Class ipcdDocObjectProxyClass;
  static Class stringClass;
  static Class objectClass;
  static Class ipcdPropertyListProxyClass;
  static Class ipcdTrusteeListProxyClass;

  static
  {
    // Called first, ahead of the class lookups and the registration below.
    JIntegraInit.init();

    targetClass = ipcdDocObjectClass == null ? (ipcdDocObjectClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDDocObject")) : ipcdDocObjectClass;

    // Registers under this IID the proxy class, a second IID, the first slot 9, and one MemberDesc
    // per method. The second IID sits in the position where IPCDDocObject2Proxy names this
    // interface as its base. setDST is the first entry at slot 9, and hasRight the twenty-first at
    // slot 29. Each MemberDesc lists the Java parameter types and one Param per COM argument; its
    // last entry is the one each method's out array fills. A new member needs a matching slot
    // number in its method and a matching number of arguments in its vtblInvoke array.
    InterfaceDesc.add("656c9001-e1c1-11d0-b342-0020af305489", ipcdDocObjectProxyClass == null ? (ipcdDocObjectProxyClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDDocObjectProxy")) : ipcdDocObjectProxyClass, "44b83570-e0ee-11d0-b340-0020af305489", 9, new MemberDesc[] { new MemberDesc("setDST", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass }, new Param[] { new Param("zDST", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setObjectType", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass }, new Param[] { new Param("zObjType", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("create", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("fetch", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("update", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("delete", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("setProperty", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, objectClass == null ? (objectClass = class$("java.lang.Object")) : objectClass }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("vVal", 12, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("getProperty", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("pvVal", 12, 20, 8, null, null) }), new MemberDesc("setProperties", new Class[] { objectClass == null ? (objectClass = class$("java.lang.Object")) : objectClass }, new Param[] { new Param("pPropList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("getProperties", new Class[0], new Param[] { new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass == null ? (ipcdPropertyListProxyClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : ipcdPropertyListProxyClass) }), new MemberDesc("setTrustee", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE }, new Param[] { new Param("zTrusteeName", 8, 2, 8, null, null), new Param("iTrusteeFlags", 22, 2, 8, null, null), new Param("iTrusteeRights", 22, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("getTrustee", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Integer.TYPE }, new Param[] { new Param("zTrusteeName", 8, 2, 8, null, null), new Param("iTrusteeFlags", 22, 2, 8, null, null), new Param("piTrusteeRights", 22, 20, 8, null, null) }), new MemberDesc("setTrustees", new Class[] { objectClass == null ? (objectClass = class$("java.lang.Object")) : objectClass }, new Param[] { new Param("pTrusteeList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("getTrustees", new Class[0], new Param[] { new Param("pTrusteeList", 29, 20, 4, "0ad21c51-ec92-11d0-b352-0020af305489", ipcdTrusteeListProxyClass == null ? (ipcdTrusteeListProxyClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy")) : ipcdTrusteeListProxyClass) }), new MemberDesc("fetchTrustees", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("updateTrustees", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("getReturnProperty", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("pvVal", 12, 20, 8, null, null) }), new MemberDesc("getReturnProperties", new Class[0], new Param[] { new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass == null ? (ipcdPropertyListProxyClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : ipcdPropertyListProxyClass) }), new MemberDesc("grantRight", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Integer.TYPE }, new Param[] { new Param("zRightName", 8, 2, 8, null, null), new Param("uiRightsIn", 23, 2, 8, null, null), new Param("puiRightsOut", 23, 20, 8, null, null) }), new MemberDesc("revokeRight", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Integer.TYPE }, new Param[] { new Param("zRightName", 8, 2, 8, null, null), new Param("uiRightsIn", 23, 2, 8, null, null), new Param("puiRightsOut", 23, 20, 8, null, null) }), new MemberDesc("hasRight", new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, Integer.TYPE }, new Param[] { new Param("zRightName", 8, 2, 8, null, null), new Param("uiRightsIn", 23, 2, 8, null, null), new Param("pbRetVal", 3, 20, 8, null, null) }) });
  }

  protected String getJintegraVersion()
  {
    return "1.5.5";
  }

  /**
   * Connects by server name with this interface's IID as the default, passing adminName and
   * authInfo through.
   */
  public IPCDDocObjectProxy(String serverName, String adminName, AuthInfo authInfo)
    throws UnknownHostException, IOException
  {
    super(serverName, "656c9001-e1c1-11d0-b342-0020af305489", adminName, authInfo);
  }

  /**
   * Leaves all set-up to the superclass's no-argument constructor.
   */
  public IPCDDocObjectProxy()
  {
  }

  /**
   * Wraps an existing object and requests this interface's IID for it.
   */
  public IPCDDocObjectProxy(Object publicObject)
    throws IOException
  {
    super(publicObject, "656c9001-e1c1-11d0-b342-0020af305489");
  }

  /**
   * Lets subclasses such as IPCDDocObject2Proxy pass their own IID through to IPCDErrorProxy.
   */
  protected IPCDDocObjectProxy(Object publicObject, String defaultIID)
    throws IOException
  {
    super(publicObject, defaultIID);
  }

  /**
   * Behaves like the AuthInfo form but passes null in place of authInfo.
   */
  public IPCDDocObjectProxy(String serverName, String adminName, boolean alternateTransport)
    throws UnknownHostException, IOException
  {
    super(serverName, "656c9001-e1c1-11d0-b342-0020af305489", adminName, null);
  }

  protected IPCDDocObjectProxy(String serverName, String defaultIID, String adminName, AuthInfo authInfo)
    throws IOException
  {
    super(serverName, defaultIID, adminName, authInfo);
  }

  public void addListener(String eventName, Object listenerObject, Object eventObject)
    throws IOException
  {
    super.addListener(eventName, listenerObject, eventObject);
  }

  public void removeListener(String eventName, Object listenerObject)
    throws IOException
  {
    super.removeListener(eventName, listenerObject);
  }

  /**
   * Looks up the dispatch id for the name and calls invoke with flag 2 and no arguments. An
   * unknown name propagates NoSuchFieldException, unlike in invokeMethodByName.
   */
  public Object getPropertyByName(String propertyName)
    throws NoSuchFieldException, IOException, AutomationException
  {
    Variant[] parameters = new Variant[0];
    Variant result = super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, parameters);
    return result.getVARIANT();
  }

  public Object getPropertyByName(String propertyName, Object rhs)
    throws NoSuchFieldException, IOException, AutomationException
  {
    // A null rhs becomes a Variant built from fixed type and value codes instead of wrapping null,
    // so exactly one argument is sent in both cases.
    Variant[] parameters = { rhs == null ? new Variant("rhs", 10, 2147614724L) : new Variant("rhs", 12, rhs) };

    Variant result = super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, parameters);
    return result.getVARIANT();
  }

  public Object invokeMethodByName(String methodName, Object[] parameters)
    throws NoSuchMethodException, IOException, AutomationException
  {
    // Each argument becomes a Variant named p0, p1 and so on, and null entries get the same fixed
    // placeholder as a null rhs. For {"a", null}, p0 wraps "a" and p1 is the placeholder. A null
    // parameters array throws NullPointerException here.
    Variant[] p = new Variant[parameters.length];
    for (int x = 0; x < parameters.length; x++) {
      p[x] = (parameters[x] == null ? new Variant("p" + x, 10, 2147614724L) : new Variant(new StringBuffer().append("p").append(x).toString(), 12, parameters[x]));
    }

    Variant result = null;
    try {
      // Uses flag 1 where getPropertyByName uses 2. A NoSuchFieldException from the lookup or from
      // the call is caught, so the method reports NoSuchMethodException naming methodName instead.
      result = super.invoke(methodName, super.getDispatchIdOfName(methodName), 1L, p);
      return result.getVARIANT();
    } catch (NoSuchFieldException nsfe) {
    }
    throw new NoSuchMethodException(new StringBuffer().append("There is no method called ").append(methodName).toString());
  }

  public void setDST(String zDST)
    throws IOException, AutomationException
  {
    // Each vtblInvoke call passes the COM arguments in Param order, followed by a one-element out
    // array for the trailing Param. Here nothing is read from the array after the call.
    Object[] outParamsArray = new Object[1];

    // Slot 9 matches the first slot passed to InterfaceDesc.add, and the methods below take 10
    // through 29 in the same order as their MemberDesc entries.
    vtblInvoke("setDST", 9, new Object[] { zDST, outParamsArray });
  }

  public void setObjectType(String zObjType)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("setObjectType", 10, new Object[] { zObjType, outParamsArray });
  }

  public void create()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("create", 11, new Object[] { outParamsArray });
  }

  public void fetch()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("fetch", 12, new Object[] { outParamsArray });
  }

  public void update()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("update", 13, new Object[] { outParamsArray });
  }

  public void delete()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("delete", 14, new Object[] { outParamsArray });
  }

  public void setProperty(String zPropName, Object vVal)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    // vVal is passed through unconverted, in the position of the descriptor's second Param.
    vtblInvoke("setProperty", 15, new Object[] { zPropName, vVal, outParamsArray });
  }

  public Object getProperty(String zPropName)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    // The callee's value arrives in outParamsArray[0]. If the call leaves that element unset, it
    // is still null from allocation and null is returned.
    vtblInvoke("getProperty", 16, new Object[] { zPropName, outParamsArray });

    return outParamsArray[0];
  }

  public void setProperties(Object pPropList)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("setProperties", 17, new Object[] { pPropList, outParamsArray });
  }

  public IPCDPropertyList getProperties()
    throws IOException, AutomationException
  {
    // The out array has the declared return type, so element 0 is returned without a cast. This
    // member's descriptor names IPCDPropertyListProxy together with the IID the result is expected
    // under.
    IPCDPropertyList[] outParamsArray = new IPCDPropertyList[1];

    vtblInvoke("getProperties", 18, new Object[] { outParamsArray });

    return outParamsArray[0];
  }

  public void setTrustee(String zTrusteeName, int iTrusteeFlags, int iTrusteeRights)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    // Both ints are boxed because vtblInvoke takes an Object array; the trailing out array serves
    // only the descriptor's last Param.
    vtblInvoke("setTrustee", 19, new Object[] { zTrusteeName, new Integer(iTrusteeFlags), new Integer(iTrusteeRights), outParamsArray });
  }

  public int getTrustee(String zTrusteeName, int iTrusteeFlags)
    throws IOException, AutomationException
  {
    // An int array lets the result come back as a primitive; it stays 0 if the call writes
    // nothing.
    int[] outParamsArray = new int[1];

    vtblInvoke("getTrustee", 20, new Object[] { zTrusteeName, new Integer(iTrusteeFlags), outParamsArray });

    return outParamsArray[0];
  }

  public void setTrustees(Object pTrusteeList)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("setTrustees", 21, new Object[] { pTrusteeList, outParamsArray });
  }

  public IPCDTrusteeList getTrustees()
    throws IOException, AutomationException
  {
    IPCDTrusteeList[] outParamsArray = new IPCDTrusteeList[1];

    // Same shape as getProperties, but at slot 22, with the descriptor naming IPCDTrusteeListProxy
    // for the result.
    vtblInvoke("getTrustees", 22, new Object[] { outParamsArray });

    return outParamsArray[0];
  }

  public void fetchTrustees()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("fetchTrustees", 23, new Object[] { outParamsArray });
  }

  public void updateTrustees()
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    vtblInvoke("updateTrustees", 24, new Object[] { outParamsArray });
  }

  public Object getReturnProperty(String zPropName)
    throws IOException, AutomationException
  {
    Object[] outParamsArray = new Object[1];

    // Same shape as getProperty, but at slot 25, so the value again comes back through element 0
    // and is null if nothing is written.
    vtblInvoke("getReturnProperty", 25, new Object[] { zPropName, outParamsArray });

    return outParamsArray[0];
  }

  public IPCDPropertyList getReturnProperties()
    throws IOException, AutomationException
  {
    IPCDPropertyList[] outParamsArray = new IPCDPropertyList[1];

    vtblInvoke("getReturnProperties", 26, new Object[] { outParamsArray });

    return outParamsArray[0];
  }

  public int grantRight(String zRightName, int uiRightsIn)
    throws IOException, AutomationException
  {
    int[] outParamsArray = new int[1];

    // grantRight and revokeRight share this shape at slots 27 and 28: a name, a boxed rights
    // value, and an int array whose element 0 is returned.
    vtblInvoke("grantRight", 27, new Object[] { zRightName, new Integer(uiRightsIn), outParamsArray });

    return outParamsArray[0];
  }

  public int revokeRight(String zRightName, int uiRightsIn)
    throws IOException, AutomationException
  {
    int[] outParamsArray = new int[1];

    vtblInvoke("revokeRight", 28, new Object[] { zRightName, new Integer(uiRightsIn), outParamsArray });

    return outParamsArray[0];
  }

  public int hasRight(String zRightName, int uiRightsIn)
    throws IOException, AutomationException
  {
    int[] outParamsArray = new int[1];

    // The descriptor gives hasRight's result Param a different type code from grantRight's, yet it
    // is read through the same int array here, and 0 is returned if nothing is written.
    vtblInvoke("hasRight", 29, new Object[] { zRightName, new Integer(uiRightsIn), outParamsArray });

    return outParamsArray[0];
  }

  /**
   * Resolves the Class caches used by the static descriptor and turns ClassNotFoundException into
   * NoClassDefFoundError, so the initializer carries no checked exception.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className); } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
