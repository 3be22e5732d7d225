/*
 * Implements IPCDDocObject2 by inheriting every base call from IPCDDocObjectProxy and adding
 * clearAll at table slot 30. Its static initializer registers the extended IID together with this
 * proxy class, the base interface's IID, the first slot 30, and a single member description. The
 * constructors hand this interface's IID up through IPCDDocObjectProxy's protected constructors,
 * so a proxy built here requests the extended interface rather than the base one. The name-based
 * helpers behave exactly as they do in the base proxy.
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

public class IPCDDocObject2Proxy extends IPCDDocObjectProxy
  implements IPCDDocObject2, Serializable
{
  /**
   * Holds the IPCDDocObject2 Class, resolved once during class initialization. The other two Class
   * fields are caches that class$ fills the first time they are found null.
   */
  public static final Class targetClass;
  static final int xxDummy = 0;
  static Class ipcdDocObject2Class;
  static Class ipcdDocObject2ProxyClass;

  static
  {
    JIntegraInit.init();

    targetClass = ipcdDocObject2Class == null ? (ipcdDocObject2Class = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDDocObject2")) : ipcdDocObject2Class;

    // The base IID and starting slot 30 line up with IPCDDocObjectProxy, whose members take slots
    // 9 to 29. clearAll's only Param is the trailing entry that the out array in clearAll()
    // matches.
    InterfaceDesc.add("0dbf7035-28b4-4338-9a9f-2cb88e62c38e", ipcdDocObject2ProxyClass == null ? (ipcdDocObject2ProxyClass = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDDocObject2Proxy")) : ipcdDocObject2ProxyClass, "656c9001-e1c1-11d0-b342-0020af305489", 30, new MemberDesc[] { new MemberDesc("clearAll", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }) });
  }

  protected String getJintegraVersion()
  {
    return "1.5.5";
  }

  public IPCDDocObject2Proxy(String serverName, String adminName, AuthInfo authInfo)
    throws UnknownHostException, IOException
  {
    super(serverName, "0dbf7035-28b4-4338-9a9f-2cb88e62c38e", adminName, authInfo);
  }

  public IPCDDocObject2Proxy()
  {
  }

  public IPCDDocObject2Proxy(Object publicObject)
    throws IOException
  {
    super(publicObject, "0dbf7035-28b4-4338-9a9f-2cb88e62c38e");
  }

  protected IPCDDocObject2Proxy(Object publicObject, String defaultIID)
    throws IOException
  {
    super(publicObject, defaultIID);
  }

  /**
   * Passes null at the position where the AuthInfo form passes authInfo.
   */
  public IPCDDocObject2Proxy(String serverName, String adminName, boolean alternateTransport)
    throws UnknownHostException, IOException
  {
    super(serverName, "0dbf7035-28b4-4338-9a9f-2cb88e62c38e", adminName, null);
  }

  protected IPCDDocObject2Proxy(String serverName, String defaultIID, String adminName, AuthInfo authInfo)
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
    Variant[] parameters = { rhs == null ? new Variant("rhs", 10, 2147614724L) : new Variant("rhs", 12, rhs) };

    Variant result = super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, parameters);
    return result.getVARIANT();
  }

  /**
   * Example: parameters {"a", null} become p0 wrapping "a" and p1 built from the fixed placeholder
   * codes. A name with no dispatch id surfaces as NoSuchMethodException rather than
   * NoSuchFieldException. A null array throws NullPointerException at parameters.length.
   */
  public Object invokeMethodByName(String methodName, Object[] parameters)
    throws NoSuchMethodException, IOException, AutomationException
  {
    Variant[] p = new Variant[parameters.length];
    for (int x = 0; x < parameters.length; x++) {
      p[x] = (parameters[x] == null ? new Variant("p" + x, 10, 2147614724L) : new Variant(new StringBuffer().append("p").append(x).toString(), 12, parameters[x]));
    }

    Variant result = null;
    try {
      result = super.invoke(methodName, super.getDispatchIdOfName(methodName), 1L, p);
      return result.getVARIANT();
    } catch (NoSuchFieldException nsfe) {
    }
    throw new NoSuchMethodException(new StringBuffer().append("There is no method called ").append(methodName).toString());
  }

  public void clearAll()
    throws IOException, AutomationException
  {
    // The one-element array matches the single trailing Param in clearAll's descriptor; nothing is
    // read back from it.
    Object[] outParamsArray = new Object[1];

    vtblInvoke("clearAll", 30, new Object[] { outParamsArray });
  }

  /**
   * Loads a class by name for the static caches and turns ClassNotFoundException into
   * NoClassDefFoundError, so the static initializer never has to handle a checked exception.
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
