/*
 * Exposes a remote COM trustee-list object to Java by turning each interface method into a
 * vtblInvoke call on the inherited IPCDErrorProxy machinery. At class load the static parts run in
 * source order: the runtime init, then targetClass resolution, then an InterfaceDesc registration
 * whose MemberDesc array describes every method's parameters. Each wrapper packs its inputs and
 * one-element holder arrays into an Object[], calls by vtable index, and reads results back from
 * the holders. The proxy declares no instance fields of its own, so it holds no iteration state
 * between calls.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

public class IPCDTrusteeListProxy extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy implements IPCDTrusteeList, java.io.Serializable {
  static final int xxDummy = 0;
  static {
    // This runs before targetClass and the registration block below, because static initializers
    // execute in source order.
    JIntegraInit.init();
  }

  protected String getJintegraVersion(){ return "1.5.5"; }

  /**
   * These Class caches are still null during class initialization, so each ternary below loads its
   * class through classForName and stores it.
   */
  static java.lang.Class trusteeListClass;
  static java.lang.Class trusteeListProxyClass;
  static java.lang.Class stringClass;
  /**
   * Resolved once at class load; if the class cannot be found, classForName turns that into
   * NoClassDefFoundError.
   */
  public static final java.lang.Class targetClass
    = (trusteeListClass == null)
    ? (trusteeListClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy.classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeList"))
    : trusteeListClass;
  static {
    // Registers this proxy under the interface id used by the constructors, with one MemberDesc
    // per wrapper in the same order as the vtable indices 9 to 19 passed to vtblInvoke. Each index
    // is nine more than the member's position. The unnamed last Param of each void method lines up
    // with that wrapper's trailing Object[]{null} slot, so any signature change must be mirrored
    // here and in the wrapper.
    com.lantelio.jintegra.InterfaceDesc.add("0ad21c51-ec92-11d0-b352-0020af305489", (trusteeListProxyClass == null)
      ? (trusteeListProxyClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy.classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy"))
      : trusteeListProxyClass, "44b83570-e0ee-11d0-b340-0020af305489", 9, new MemberDesc[] {
      new MemberDesc("addTrustee", new java.lang.Class[] {(stringClass == null) ? (stringClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy.classForName("java.lang.String")) : stringClass,
                java.lang.Integer.TYPE,
                java.lang.Integer.TYPE}, new Param[] {
                new Param("zTrusteeName", 8, 2, 8, null, null),
                new Param("iTrusteeFlags", 22, 2, 8, null, null),
                new Param("iTrusteeRights", 22, 2, 8, null, null),
                new Param("", 24, 0, 8, null, null)}),
      new MemberDesc("getTrusteeRights", new java.lang.Class[] {java.lang.Integer.TYPE}, new Param[] {
                new Param("ulNdx", 3, 2, 8, null, null),
                new Param("piTrusteeRights", 22, 20, 8, null, null)}),
      new MemberDesc("getSize", new java.lang.Class[] {}, new Param[] {
                new Param("pulNdx", 3, 20, 8, null, null)}),
      new MemberDesc("getCurrentTrusteeName", new java.lang.Class[] {}, new Param[] {
                new Param("pzTrusteeName", 8, 20, 8, null, null)}),
      new MemberDesc("getCurrentTrusteeFlags", new java.lang.Class[] {}, new Param[] {
                new Param("piTrusteeFlags", 22, 20, 8, null, null)}),
      new MemberDesc("getCurrentTrusteeRights", new java.lang.Class[] {}, new Param[] {
                new Param("piTrusteeRights", 22, 20, 8, null, null)}),
      new MemberDesc("deleteTrustee", new java.lang.Class[] {java.lang.Integer.TYPE}, new Param[] {
                new Param("ulNdx", 3, 2, 8, null, null),
                new Param("", 24, 0, 8, null, null)}),
      new MemberDesc("beginIter", new java.lang.Class[] {}, new Param[] {
                new Param("", 24, 0, 8, null, null)}),
      new MemberDesc("nextTrustee", new java.lang.Class[] {}, new Param[] {
                new Param("", 24, 0, 8, null, null)}),
      new MemberDesc("getTrusteeIndex", new java.lang.Class[] {(stringClass == null) ? (stringClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeListProxy.classForName("java.lang.String")) : stringClass,
                java.lang.Integer.TYPE}, new Param[] {
                new Param("bzTrusteeName", 8, 2, 8, null, null),
                new Param("iTrusteeFlags", 22, 2, 8, null, null),
                new Param("plNdx", 3, 20, 8, null, null)}),
      new MemberDesc("setTrusteeRights", new java.lang.Class[] {java.lang.Integer.TYPE,
                java.lang.Integer.TYPE}, new Param[] {
                new Param("ulNdx", 3, 2, 8, null, null),
                new Param("iTrusteeRights", 22, 2, 8, null, null),
                new Param("", 24, 0, 8, null, null)})});
  }
  /**
   * Connects to a new remote instance of the given class id on host, always requesting this
   * interface's id.
   */
  public  IPCDTrusteeListProxy(java.lang.String clsid, java.lang.String host, com.lantelio.jintegra.AuthInfo authInfo) throws java.net.UnknownHostException, java.io.IOException {
    super(clsid, "0ad21c51-ec92-11d0-b352-0020af305489", host, authInfo);
  }
  public  IPCDTrusteeListProxy() {
    super();
  }
  public  IPCDTrusteeListProxy(Object obj) throws java.io.IOException {
    super(obj, "0ad21c51-ec92-11d0-b352-0020af305489");
  }
  /**
   * Lets subclasses supply a different interface id for the same wrapped object.
   */
  protected  IPCDTrusteeListProxy(Object obj, java.lang.String iid) throws java.io.IOException {
    super(obj, iid);
  }
  /**
   * Behaves like the four-argument public constructor but always passes null authentication info.
   */
  public  IPCDTrusteeListProxy(java.lang.String clsid, java.lang.String host, boolean flag) throws java.net.UnknownHostException, java.io.IOException {
    super(clsid, "0ad21c51-ec92-11d0-b352-0020af305489", host, null);
  }
  protected  IPCDTrusteeListProxy(java.lang.String clsid, java.lang.String iid, java.lang.String host, com.lantelio.jintegra.AuthInfo authInfo) throws java.io.IOException {
    super(clsid, iid, host, authInfo);
  }
  public  void addListener(java.lang.String iid, Object listener, Object source) throws java.io.IOException {
    super.addListener(iid, listener, source);
  }

  public  void removeListener(java.lang.String iid, Object listener) throws java.io.IOException {
    super.removeListener(iid, listener);
  }

  /**
   * Get a property by name.
   */
  public Object getPropertyByName(java.lang.String rhs) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // An empty argument array makes this a plain property read. Property reads pass 2L to invoke,
    // whereas invokeMethodByName passes 1L; both resolve the name through getDispatchIdOfName
    // first.
    Variant x[] = new Variant[0];
    return super.invoke(rhs, super.getDispatchIdOfName(rhs), 2L, x).getVARIANT();
  }
  /** 
   * Get a property by name, passing one argument.
   */
  public Object getPropertyByName(java.lang.String rhs, Object value)
      throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    // A null value is never passed through as is; it is replaced by a Variant built from fixed
    // constants, while non-null values are wrapped with type 12.
    Variant x[] = new Variant[] {(value == null) ? new Variant("rhs", 10, 2147614724L) : new Variant("rhs", 12, value)};

    return super.invoke(rhs, super.getDispatchIdOfName(rhs), 2L, x).getVARIANT();
  }

  /**
   * Invoke a method by name.
   */
  public Object invokeMethodByName(java.lang.String rhs, final Object params[]) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // A null params array throws NullPointerException here, and an empty one invokes with no
    // arguments. Arguments are named p0, p1 and so on, and nulls get the same substitute Variant
    // as in getPropertyByName.
    Variant x[] = new Variant[params.length];
    for (int i = 0; i < params.length; i++) {
      x[i] = (params[i] == null) ? new Variant("p" + i, 10, 2147614724L) : new Variant("p" + i, 12, params[i]);
    }
    try {
      return super.invoke(rhs, super.getDispatchIdOfName(rhs), 1L, x).getVARIANT();
    } catch (java.lang.NoSuchFieldException e) {
      // An unknown name surfaces from the lookup as NoSuchFieldException; it is rethrown as
      // NoSuchMethodException to fit this method's declared exceptions.
      throw new java.lang.NoSuchMethodException("There is no method called " + rhs);
    }
  }

  public void addTrustee(java.lang.String trusteeName, int trusteeFlags, int trusteeRights) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Holds three inputs plus a placeholder for the unnamed final Param in the descriptor.
    Object[] x = new Object[4];
    x[0] = trusteeName;
    x[1] = Integer.valueOf(trusteeFlags);
    x[2] = Integer.valueOf(trusteeRights);
    x[3] = new Object[]{null};
    vtblInvoke("addTrustee", 9, x);
  }

  public int getTrusteeRights(int index) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[2];
    x[0] = Integer.valueOf(index);
    // One-element output holder whose element is returned after the call, so 0 comes back if the
    // call leaves it unwritten.
    x[1] = new int[]{0};
    vtblInvoke("getTrusteeRights", 10, x);
    return ((int[])x[1])[0];
  }

  public int getSize() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    x[0] = new int[]{0};
    vtblInvoke("getSize", 11, x);
    return ((int[])x[0])[0];
  }

  public java.lang.String getCurrentTrusteeName() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    // The String holder starts as null, so null is returned if the call leaves it unset.
    x[0] = new java.lang.String[]{null};
    vtblInvoke("getCurrentTrusteeName", 12, x);
    return ((java.lang.String[])x[0])[0];
  }

  public int getCurrentTrusteeFlags() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    x[0] = new int[]{0};
    vtblInvoke("getCurrentTrusteeFlags", 13, x);
    return ((int[])x[0])[0];
  }

  public int getCurrentTrusteeRights() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    x[0] = new int[]{0};
    vtblInvoke("getCurrentTrusteeRights", 14, x);
    return ((int[])x[0])[0];
  }

  public void deleteTrustee(int index) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[2];
    x[0] = Integer.valueOf(index);
    x[1] = new Object[]{null};
    vtblInvoke("deleteTrustee", 15, x);
  }

  /**
   * beginIter and nextTrustee take no arguments and return nothing. The getCurrentTrustee getters
   * also take no index, so the entry they report depends on the remote object's state, not on
   * anything held here.
   */
  public void beginIter() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    x[0] = new Object[]{null};
    vtblInvoke("beginIter", 16, x);
  }

  public void nextTrustee() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[1];
    x[0] = new Object[]{null};
    vtblInvoke("nextTrustee", 17, x);
  }

  /**
   * The result is read from the holder in slot 2, the only output slot of this call.
   */
  public int getTrusteeIndex(java.lang.String trusteeName, int trusteeFlags) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[3];
    x[0] = trusteeName;
    x[1] = Integer.valueOf(trusteeFlags);
    x[2] = new int[]{0};
    vtblInvoke("getTrusteeIndex", 18, x);
    return ((int[])x[2])[0];
  }

  public void setTrusteeRights(int index, int trusteeRights) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    Object[] x = new Object[3];
    x[0] = Integer.valueOf(index);
    x[1] = Integer.valueOf(trusteeRights);
    x[2] = new Object[]{null};
    vtblInvoke("setTrusteeRights", 19, x);
  }

  /**
   * @exception java.lang.NoClassDefFoundError If the specified class cannot be loaded.
   */
  static java.lang.Class classForName(java.lang.String s) {
    // Converts the checked exception into an Error because its callers are static initializers,
    // which cannot throw checked exceptions.
    try {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
