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
This class is the proxy for the Hummingbird IPCDGetLoginLibs COM interface
and forwards all of the properties and methods to the COM component.
*/
public class IPCDGetLoginLibsProxy
extends IPCDErrorProxy
implements IPCDGetLoginLibs, Serializable {
  /**
   * for internal use only
   */
  public final static Class targetClass;

  static final int xxDummy = 0;

  /**
   * for internal use, class instance
   */
  static Class ipcdGetLoginLibsClass;

  /**
   * for internal use, class instance
   */
  static Class ipcdGetLoginLibsProxyClass;

  /**
   * for internal use only
   */
  static {

    // invoke static method to ensure that the jintegra package is initialised
    JIntegraInit.init();

    // initialise targetClass
    targetClass = (ipcdGetLoginLibsClass == null ? (ipcdGetLoginLibsClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetLoginLibs")) : ipcdGetLoginLibsClass);

    // register this with the InterfaceDesc
    InterfaceDesc.add(
      "be9ea640-d07f-11d0-8383-00a0c92018f4",
      (ipcdGetLoginLibsProxyClass == null ? (ipcdGetLoginLibsProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetLoginLibsProxy")) : ipcdGetLoginLibsProxyClass),
      "44b83570-e0ee-11d0-b340-0020af305489",
      9,

      new MemberDesc[] {
        new MemberDesc(
          "execute",
          new Class[] {},
          new Param[] {
            new Param("", 24, 0, 8, null, null),
          }
        ),
        new MemberDesc(
          "getSize",
          new Class[] {},
          new Param[] {
            new Param("pVal", 3, 20, 8, null, null),
          }
        ),
        new MemberDesc(
          "getAt",
          new Class[] {int.class},
          new Param[] {
            new Param("lIdx", 3, 2, 8, null, null),
            new Param("pVar", 12, 20, 8, null, null),
          }
        ),
      }
    );
  }

  /**
   * for internal use only
   */
  protected String getJintegraVersion() {
    return "1.5.5";
  }


  /**
   * open a new interface for the component with Class ID <CODE>clsid</CODE> on the server
   * <code>host</code>.
   * @param host the name of the server.
   * @param clsid the Class ID of the component.
   * @param authInfo the authentication information needed to access the COM server, or null if no authentication is needed.
   * @exception java.net.UnknownHostException if <code>host</code> not found
   * @exception java.io.IOException if failure with network connectivity to the remote server.
   */
  public IPCDGetLoginLibsProxy(String host, String clsid, AuthInfo authInfo)
  throws java.net.UnknownHostException, java.io.IOException {

    // Must be the same IID the static block registers with InterfaceDesc; the pointer constructor
    // below uses it too.
    super(host, "be9ea640-d07f-11d0-8383-00a0c92018f4", clsid, authInfo);
  }


  /**
   * open a new empty interface.
   */
  public IPCDGetLoginLibsProxy() {
  }


  /**
   * open a new interface using an existing IDispatch pointer.
   * @param dispatchPointer the numeric value of the IDispatch pointer
   * @exception java.io.IOException if failure with network connectivity.
   */
  public IPCDGetLoginLibsProxy(Object dispatchPointer)
  throws java.io.IOException {

    super(dispatchPointer, "be9ea640-d07f-11d0-8383-00a0c92018f4");
  }


  /**
   * open a new interface using an existing IDispatch pointer.
   * Takes the IID argument to construct a subclass interface.
   * @param dispatchPointer the numeric value of the IDispatch pointer
   * @param IID_X the IID to construct
   * @exception java.io.IOException if failure with network connectivity.
   */
  protected IPCDGetLoginLibsProxy(Object dispatchPointer, String IID_X)
  throws java.io.IOException {

    // Lets a derived proxy open the pointer under its own IID.
    super(dispatchPointer, IID_X);
  }


  /**
   * open a new interface for the auto-server with ProgID <code>progid</code> on the server <code>host</code>,
   * without authentication information.
   * @param host the name of the server.
   * @param progid the ProgID of the auto-server.
   * @param allowSelf ignored
   * @exception java.net.UnknownHostException if <code>host</code> not found
   * @exception java.io.IOException if failure with network connectivity to the remote server.
   */
  public IPCDGetLoginLibsProxy(String host, String progid, boolean allowSelf)
  throws java.net.UnknownHostException, java.io.IOException {

    // allowSelf is not used, and no authentication information is passed.
    super(host, "be9ea640-d07f-11d0-8383-00a0c92018f4", progid, null);
  }


  /**
   * open a new interface for the auto-server with ProgID <CODE>progid</CODE> on the server <code>host</code>.
   * Used by derived interfaces.
   * @param host the name of the server.
   * @param IID_X the IID to construct
   * @param progid the ProgID of the auto-server.
   * @param authInfo the authentication information needed to access the COM server, or null if no authentication is needed.
   * @exception java.io.IOException if failure with network connectivity to the remote server.
   */
  protected IPCDGetLoginLibsProxy(String host, String IID_X, String progid, AuthInfo authInfo)
  throws java.io.IOException {

    super(host, IID_X, progid, authInfo);
  }


  /**
   * add a listener to receive the events from this object.
   * @param eventClass the name of the event interface
   * @param listener the object whose methods should be called when an event is fired.
   * @param remoteclass the receiver class to be used
   * @exception java.io.IOException if failure communicating with server
   */
  public void addListener(String eventClass, Object listener, Object remoteclass)
  throws java.io.IOException {

    super.addListener(eventClass, listener, remoteclass);
  }


  /**
   * remove a listener from this object.
   * @param eventClass the name of the event interface.
   * @param listener the listener to be removed.
   * @see #addListener
   * @exception java.io.IOException if failure communicating with server
   */
  public void removeListener(String eventClass, Object listener)
  throws java.io.IOException {

    super.removeListener(eventClass, listener);
  }


  /**
   * gets the value of a property.
   * @param propertyName the name of the property.
   * @return current property value
   */
  public Object getPropertyByName(String propertyName)
  throws NoSuchFieldException, IOException, AutomationException {

    Variant[] args = new com.lantelio.jintegra.Variant[] {};
    // 2L asks IDispatch for a property get and 1L in invokeMethodByName for a method call; the
    // dispatch ID is looked up by name on every call.
    Variant rv = (Variant)super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, args);
      
    return rv.getVARIANT();
  }


  /**
   * gets the value of a property that takes an argument.
   * @param propertyName the name of the property.
   * @param value the argument passed to the property
   */
  public Object getPropertyByName(String propertyName, Object value)
  throws NoSuchFieldException, IOException, AutomationException {

    // a null argument is sent as VT_ERROR with DISP_E_PARAMNOTFOUND (argument omitted)
    Variant vt = (value == null ? new Variant("rhs", 10, 0x80020004L) : new Variant("rhs", 12, value));
    Variant[] args = new com.lantelio.jintegra.Variant[] {vt};
    Variant rv = (Variant)super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, args);
      
    return rv.getVARIANT();
  }


  /**
   * calls a method.
   * @param methodName the name of the method.
   * @param args method arguments
   * @exception NoSuchMethodException if there is no method called <code>methodName</code>
   */
  public Object invokeMethodByName(String methodName, Object[] args)
  throws NoSuchMethodException, IOException, AutomationException {

    // args must not be null, or args.length throws NullPointerException; an empty array makes a
    // call with no arguments. Each null element is sent as an omitted argument, the rest as
    // VARIANTs named p0, p1 and so on.
    Variant[] vt = new com.lantelio.jintegra.Variant[args.length];
    for (int i = 0; i < args.length; i++)
      vt[i] = (args[i] == null ? new Variant("p"+i, 10, 0x80020004L) : new Variant("p"+i, 12, args[i]));
    try {
      Variant rv = (Variant)super.invoke(methodName, super.getDispatchIdOfName(methodName), 1L, vt);
      
      return rv.getVARIANT();
    } catch (NoSuchFieldException e) {
      // A NoSuchFieldException from the name lookup or call is rethrown as the exception this
      // method declares, without the original as its cause.
      throw new NoSuchMethodException("There is no method called " + methodName);
    }
  }

 // -- methods

  /**
   <br>The execute() method runs the request on the COM component.
   */
  public void execute()
  throws IOException, AutomationException {
  // One-element placeholder for the single unnamed entry registered for execute; nothing is read
  // back from it.
  Object[] params = new Object[] {
  null};

    // Vtable slots follow the order of the MemberDesc entries in the static block, starting at 9:
    // execute 9, getSize 10, getAt 11. Reordering or inserting entries means renumbering these
    // calls.
    this.vtblInvoke("execute", 9, new Object[] {params});

    return;
  }


  /**
   <br>The getSize() Method returns the current size of the list.
   * @return an integer indicating the size of the list.
   *
   */
  public int getSize()
  throws IOException, AutomationException {
  int[] params = new int[] {0};
  int retVal;

    // The call fills params[0]; if it leaves it untouched, the method returns 0.
    this.vtblInvoke("getSize", 10, new Object[] {params});
    retVal = params[0];
    return retVal;
  }


  /**
   <br>The getAt(Integer lIdx) method returns an entry from the list.
   * @param lIdx int indicating which entry to return.
   * @return the entry associated with the index passed in.
   *
   */
  public Object getAt(int lIdx)
  throws IOException, AutomationException {
  Object[] retVal = new Object[] {
  null};

    // Arguments go in the registered order, lIdx first and then the result holder; the int is
    // boxed because the call takes an Object array.
    this.vtblInvoke("getAt", 11, new Object[] {new Integer(lIdx), retVal});

    // The holder starts as null, so null comes back unless the call stores an entry.
    return retVal[0];
  }


  /**
   * Turns the checked ClassNotFoundException into an Error, which a static initializer is allowed
   * to let escape, so a missing class makes initialization of this proxy fail.
   */
  static Class loadClass(String className) {
     try {
         return Class.forName(className);
     } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
     }
  }

}
