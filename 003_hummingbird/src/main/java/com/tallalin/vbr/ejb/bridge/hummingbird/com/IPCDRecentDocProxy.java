/*
 * Gives Java callers a typed view of a COM interface through J-Integra. The static block registers
 * an ordered table of member descriptors under the interface IID. Each typed method forwards its
 * arguments to vtblInvoke with a fixed slot index. Slot indices start at 9 and rise by one per
 * descriptor in table order, so the table and the calls must stay aligned. Values come back
 * through one-element arrays passed as the last argument. Late-bound access is also offered:
 * getPropertyByName and invokeMethodByName look up a dispatch ID by name and call invoke with
 * arguments wrapped in Variant objects.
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

public class IPCDRecentDocProxy extends IPCDErrorProxy implements IPCDRecentDoc, Serializable
{
  /**
   * Holds the IPCDRecentDoc interface class, resolved once in the static block and reused through
   * the recentDocClass cache.
   */
  public static final Class targetClass;



  protected String getJintegraVersion() {
    return "1.5.5";
  }
  static final int xxDummy = 0;

  /**
   * Caches for Class lookups used by the static block; each ternary fills its field on first use,
   * so every later descriptor reuses the same Class object instead of calling classForName again.
   */
  static Class recentDocClass;
  static Class recentDocProxyClass;
  static Class stringClass;
  static Class objectClass;
  static Class propertyListProxyClass;

  // Registers the interface's member layout (vtable order and COM parameter types) with J-Integra.
  static
  {

    // Runs first in this block, before any class lookup or descriptor registration.
    JIntegraInit.init();

    targetClass = recentDocClass == null ? recentDocClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDRecentDoc") : recentDocClass;

    // The 9 is the vtable index of the first entry, and each later entry takes the next index. For
    // example, setRow is the eleventh entry, so 9 + 10 = 19, which matches vtblInvoke("setRow",
    // 19, ...). Reordering, adding or removing an entry shifts every later index, and that shift
    // must be mirrored in the vtblInvoke calls below.
    InterfaceDesc.add("eb67a251-ef2e-11d0-83ac-00a0c92018f4",

                      recentDocProxyClass == null ? recentDocProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDRecentDocProxy") : recentDocProxyClass,
                      "44b83570-e0ee-11d0-b340-0020af305489", 9,
                      new MemberDesc[]{
                      new MemberDesc("addOrderByProperty", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, int.class},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("bAscending", 3, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("addReturnProperty", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("addSearchCriteria", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("zCriteria", 8, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("addSearchLib", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zLibName", 8, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("execute", new Class[0],
                                     new Param[] {new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("getPropertyValue", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("pvPropVal", 12, 20, 8, null, null)}),
                      new MemberDesc("getRowsFound", new Class[0],
                                     new Param[] {new Param("plRowsFound", 3, 20, 8, null,
                                                            null)}),
                      new MemberDesc("nextRow", new Class[0],
                                     new Param[] {new Param("pbSuccess", 3, 20, 8, null,
                                                            null)}),
                      new MemberDesc("setChunkFactor", new Class[] {int.class},
                                     new Param[] {new Param("ulChunkSize", 3, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("setDST", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zDST", 8, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("setRow", new Class[] {int.class},
                                     new Param[] {new Param("ulRowNbr", 3, 2, 8, null,
                                                            null), new Param("pbSuccess", 3, 20, 8, null, null)}),
                      new MemberDesc("setSearchObject", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zObjName", 8, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("fetchSavedSearch", new Class[] {int.class},
                                     new Param[] {new Param("ulSearchId", 19, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("saveSearch", new Class[0],
                                     new Param[] {new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("setSearchCriteria", new Class[] {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass},
                                     new Param[] {new Param("pPropList", 13, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("getSearchCriteria", new Class[0],
                                     new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : propertyListProxyClass)}),
                      new MemberDesc("setReturnProperties", new Class[] {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass},
                                     new Param[] {new Param("pPropList", 13, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("getReturnProperties", new Class[0],
                                     new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : propertyListProxyClass)}),
                      new MemberDesc("setSavedSearchProperty", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("vVal", 12, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("getSavedSearchProperty", new Class[] {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass},
                                     new Param[] {new Param("zPropName", 8, 2, 8, null,
                                                            null), new Param("pvVal", 12, 20, 8, null, null)}),
                      new MemberDesc("setSavedSearchProperties", new Class[] {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass},
                                     new Param[] {new Param("pPropList", 13, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("getSavedSearchProperties", new Class[0],
                                     new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : propertyListProxyClass)}),
                      new MemberDesc("releaseResults", new Class[0],
                                     new Param[] {new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("setMaxRows", new Class[] {int.class},
                                     new Param[] {new Param("lMaxRows", 3, 2, 8, null,
                                                            null), new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("beginGetBlock", new Class[0],
                                     new Param[] {new Param("", 24, 0, 8, null, null)}),
                      new MemberDesc("endGetBlock", new Class[0],
                                     new Param[] {new Param("", 24, 0, 8, null, null)})});
  }

  /**
   * Creates the proxy for the given class ID on host with authInfo, always bound to this
   * interface's fixed IID.
   */
  public IPCDRecentDocProxy(String clsid, String host, AuthInfo authInfo)
          throws UnknownHostException, IOException
  {
    super(clsid, "eb67a251-ef2e-11d0-83ac-00a0c92018f4", host, authInfo);
  }

  /**
   * Leaves all set-up to the superclass no-argument constructor; nothing here binds the proxy to
   * an object or host.
   */
  public IPCDRecentDocProxy() {
  }
  /**
   * Wraps an existing object as this interface, passing the fixed IID so the superclass binds it
   * to these members.
   */
  public IPCDRecentDocProxy(Object obj) throws IOException {
    super(obj, "eb67a251-ef2e-11d0-83ac-00a0c92018f4");
  }
  /**
   * Lets subclasses wrap an object under a different IID.
   */
  protected IPCDRecentDocProxy(Object obj, String iid) throws IOException {
    super(obj, iid);
  }

  /**
   * Behaves like the AuthInfo constructor with null authentication; the noAuth value itself is
   * never read, so false gives the same result as true.
   */
  public IPCDRecentDocProxy(String clsid, String host, boolean noAuth)
          throws UnknownHostException, IOException
  {
    super(clsid, "eb67a251-ef2e-11d0-83ac-00a0c92018f4", host, null);
  }

  /**
   * Lets subclasses connect under their own IID rather than this interface's.
   */
  protected IPCDRecentDocProxy(String clsid, String iid, String host, AuthInfo authInfo)
          throws IOException
  {
    super(clsid, iid, host, authInfo);
  }

  /**
   * Forwards unchanged to the superclass implementation; removeListener below does the same.
   */
  public void addListener(String iid, Object listener, Object source)
          throws IOException
  {
    super.addListener(iid, listener, source);
  }

  public void removeListener(String iid, Object listener)
          throws IOException
  {
    super.removeListener(iid, listener);
  }

  public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
    // Sends no arguments. The dispatch ID is looked up by name on every call, and the kind flag 2L
    // differs from the 1L used by invokeMethodByName.
    Variant[] variants = new Variant[0];
    return super.invoke(name, super.getDispatchIdOfName(name), 2L, variants).getVARIANT();
  }

  public Object getPropertyByName(String name, Object rhs) throws NoSuchFieldException, IOException, AutomationException {
    // A null rhs is sent as a type-10 Variant with a fixed constant instead of a type-12 Variant
    // holding the value; null entries in invokeMethodByName follow the same rule.
    Variant[] variants = {
      rhs==null? new Variant("rhs", 10, 2147614724L) : new Variant("rhs", 12, rhs)
    };
    return super.invoke(name, super.getDispatchIdOfName(name), 2L, variants).getVARIANT();
  }

  public Object invokeMethodByName(String name, Object[] parameters) throws NoSuchMethodException, IOException, AutomationException
  {
    // parameters must not be null, or reading its length throws NullPointerException; an empty
    // array sends no arguments. Variants are named p0, p1 and so on in array order, so a
    // two-element array becomes p0 and p1.
    Variant[] variants = new Variant[parameters.length];
    for(int i = 0; i < parameters.length; i++)
    {
      if (parameters[i] == null)
        variants[i] = new Variant("p" + i, 10, 2147614724L);
      else
        variants[i] = new Variant("p" + i, 12, parameters[i]);
    }
    // A NoSuchFieldException from the dispatch-ID lookup or the call is rethrown as
    // NoSuchMethodException with only the name in its message; the original exception is not
    // attached as its cause.
    try
    {
      return super.invoke(name, super.getDispatchIdOfName(name), 1L, variants).getVARIANT();
    }
    catch (NoSuchFieldException e)
    {
    throw new NoSuchMethodException("There is no method called " + name);
    }
  }

  /**
   * ascending is boxed to Integer for the call. The trailing result slot matches the unnamed last
   * Param in this entry's descriptor, and its content is discarded.
   */
  public void addOrderByProperty(String propName, int ascending)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("addOrderByProperty", 9, new Object[] { propName, new Integer(ascending), result });
  }

  public void addReturnProperty(String propName)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("addReturnProperty", 10, new Object[] { propName, result });
  }

  /**
   * Both strings go in declaration order, propName then criteria, matching the zPropName and
   * zCriteria order in the descriptor.
   */
  public void addSearchCriteria(String propName, String criteria)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("addSearchCriteria", 11, new Object[] { propName, criteria, result });
  }

  public void addSearchLib(String libName)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("addSearchLib", 12, new Object[] { libName, result });
  }

  /**
   * Sends only the result slot, matching a descriptor entry with no named parameters.
   */
  public void execute()
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("execute", 13, new Object[] { result });
  }

  /**
   * Returns whatever vtblInvoke leaves in result[0]; if nothing is written there, the caller gets
   * null.
   */
  public Object getPropertyValue(String propName)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("getPropertyValue", 14, new Object[] { propName, result });
    return result[0];
  }

  /**
   * Uses an int[] slot, so the value is 0 if nothing is written back.
   */
  public int getRowsFound()
          throws IOException, AutomationException
  {
    int[] result = { 0 };
    super.vtblInvoke("getRowsFound", 15, new Object[] { result });
    return result[0];
  }

  /**
   * The int comes back through the out slot, which the descriptor names pbSuccess, the same way as
   * in setRow.
   */
  public int nextRow()
          throws IOException, AutomationException
  {
    int[] result = { 0 };
    super.vtblInvoke("nextRow", 16, new Object[] { result });
    return result[0];
  }

  public void setChunkFactor(int chunkSize)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setChunkFactor", 17, new Object[] { new Integer(chunkSize), result });
  }

  public void setDST(String dst)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setDST", 18, new Object[] { dst, result });
  }

  /**
   * rowNumber is boxed and sent together with an int[] out slot; the method returns result[0]
   * after the call, which starts at 0.
   */
  public int setRow(int rowNumber)
          throws IOException, AutomationException
  {
    int[] result = { 0 };
    super.vtblInvoke("setRow", 19, new Object[] { new Integer(rowNumber), result });
    return result[0];
  }

  public void setSearchObject(String objName)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setSearchObject", 20, new Object[] { objName, result });
  }

  /**
   * searchId is boxed to Integer like the other int arguments, although its descriptor entry uses
   * type code 19 where the other int parameters use 3.
   */
  public void fetchSavedSearch(int searchId)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("fetchSavedSearch", 21, new Object[] { new Integer(searchId), result });
  }

  public void saveSearch()
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("saveSearch", 22, new Object[] { result });
  }

  /**
   * propList is passed on as given; the descriptor declares it as Object, so any object reaches
   * vtblInvoke without a type check here.
   */
  public void setSearchCriteria(Object propList)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setSearchCriteria", 23, new Object[] { propList, result });
  }

  /**
   * The result array is typed IPCDPropertyList[], and the descriptor entry names
   * IPCDPropertyListProxy for this out parameter; null is returned if nothing is written.
   */
  public IPCDPropertyList getSearchCriteria()
          throws IOException, AutomationException
  {
    IPCDPropertyList[] result = { null };
    super.vtblInvoke("getSearchCriteria", 24, new Object[] { result });
    return result[0];
  }

  public void setReturnProperties(Object propList)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setReturnProperties", 25, new Object[] { propList, result });
  }

  public IPCDPropertyList getReturnProperties()
          throws IOException, AutomationException
  {
    IPCDPropertyList[] result = { null };
    super.vtblInvoke("getReturnProperties", 26, new Object[] { result });
    return result[0];
  }

  /**
   * value goes straight into the argument array with no null handling, unlike the rhs of
   * getPropertyByName.
   */
  public void setSavedSearchProperty(String propName, Object value)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setSavedSearchProperty", 27, new Object[] { propName, value, result });
  }

  /**
   * Like getPropertyValue, the Object result is read from result[0], and it is null if nothing is
   * written.
   */
  public Object getSavedSearchProperty(String propName)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("getSavedSearchProperty", 28, new Object[] { propName, result });
    return result[0];
  }

  public void setSavedSearchProperties(Object propList)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setSavedSearchProperties", 29, new Object[] { propList, result });
  }

  /**
   * Same out-parameter pattern as getSearchCriteria, using slot 30.
   */
  public IPCDPropertyList getSavedSearchProperties()
          throws IOException, AutomationException
  {
    IPCDPropertyList[] result = { null };
    super.vtblInvoke("getSavedSearchProperties", 30, new Object[] { result });
    return result[0];
  }

  /**
   * Slot 31 belongs to the 23rd descriptor entry; nothing in this class clears local state, so the
   * call only forwards.
   */
  public void releaseResults()
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("releaseResults", 31, new Object[] { result });
  }

  public void setMaxRows(int maxRows)
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("setMaxRows", 32, new Object[] { new Integer(maxRows), result });
  }

  /**
   * Slot 33. It pairs by name with endGetBlock at slot 34, but this class enforces no call order
   * between the two.
   */
  public void beginGetBlock()
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("beginGetBlock", 33, new Object[] { result });
  }

  public void endGetBlock()
          throws IOException, AutomationException
  {
    Object[] result = { null };
    super.vtblInvoke("endGetBlock", 34, new Object[] { result });
  }
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so it can be used
   * inside static field initializers. The original message is kept. A failure during the static
   * block stops the class from initializing.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
