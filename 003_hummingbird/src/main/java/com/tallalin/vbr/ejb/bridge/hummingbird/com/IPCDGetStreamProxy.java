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
This class is the proxy for the Hummingbird IPCDGetStream COM interface
and forwards all of the properties and methods to the COM component.
*/
public class IPCDGetStreamProxy
extends IPCDErrorProxy
implements IPCDGetStream, Serializable {
  /**
   * for internal use only
   */
  public final static Class targetClass;

  static final int xxDummy = 0;

  /**
   * for internal use, class instance
   */
  static Class ipcdGetStreamClass;

  /**
   * for internal use, class instance
   */
  static Class ipcdGetStreamProxyClass;

  /**
   * Cached Class objects for the registration signatures. The static block fills each one once
   * through loadClass and reuses it if already set.
   */
  static Class stringClass;

  // array class instances
  static Class intArrayClass;

  /**
   * for internal use only
   */
  static {

    // invoke static method to ensure that the jintegra package is initialised
    JIntegraInit.init();

    // initialise targetClass
    targetClass = (ipcdGetStreamClass == null ? (ipcdGetStreamClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetStream")) : ipcdGetStreamClass);

    // register this with the InterfaceDesc
    InterfaceDesc.add(
      IPCDGetStream.IID,
      (ipcdGetStreamProxyClass == null ? (ipcdGetStreamProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetStreamProxy")) : ipcdGetStreamProxyClass),
      "44b83570-e0ee-11d0-b340-0020af305489",
      9,

      new MemberDesc[] {
        new MemberDesc(
          "getPropertyValue",
          new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)},
          new Param[] {
            new Param("zPropName", 8, 2, 8, null, null),
            new Param("pvPropVal", 12, 20, 8, null, null),
          }
        ),
        new MemberDesc(
          "read",
          new Class[] {int.class, (intArrayClass == null ? (intArrayClass = loadClass("[I")) : intArrayClass)},
          new Param[] {
            new Param("lBytes", 3, 2, 8, null, null),
            new Param("plBytesRead", 16387, 12, 8, null, null),
            new Param("pvData", 12, 20, 8, null, null),
          }
        ),
        new MemberDesc(
          "seek",
          new Class[] {int.class},
          new Param[] {
            new Param("lSeekOffset", 3, 2, 8, null, null),
            new Param("", 24, 0, 8, null, null),
          }
        ),
        new MemberDesc(
          "getBytesRead",
          new Class[] {},
          new Param[] {
            new Param("pVal", 3, 20, 8, null, null),
          }
        ),
        new MemberDesc(
          "setComplete",
          new Class[] {},
          new Param[] {
            new Param("", 24, 0, 8, null, null),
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
  public IPCDGetStreamProxy(String host, String clsid, AuthInfo authInfo)
  throws java.net.UnknownHostException, java.io.IOException {

    // Uses the same IPCDGetStream.IID constant as the static block's registration, so the two
    // cannot drift apart.
    super(host, IPCDGetStream.IID, clsid, authInfo);
  }


  /**
   * open a new empty interface.
   */
  public IPCDGetStreamProxy() {
  }


  /**
   * open a new interface using an existing IDispatch pointer.
   * @param dispatchPointer the numeric value of the IDispatch pointer
   * @exception java.io.IOException if failure with network connectivity.
   */
  public IPCDGetStreamProxy(Object dispatchPointer)
  throws java.io.IOException {

    super(dispatchPointer, IPCDGetStream.IID);
  }


  /**
   * open a new interface using an existing IDispatch pointer.
   * Takes the IID argument to construct a subclass interface.
   * @param dispatchPointer the numeric value of the IDispatch pointer
   * @param IID_X the IID to construct
   * @exception java.io.IOException if failure with network connectivity.
   */
  protected IPCDGetStreamProxy(Object dispatchPointer, String IID_X)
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
  public IPCDGetStreamProxy(String host, String progid, boolean allowSelf)
  throws java.net.UnknownHostException, java.io.IOException {

    // allowSelf is not used, and no authentication information is passed.
    super(host, IPCDGetStream.IID, progid, null);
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
  protected IPCDGetStreamProxy(String host, String IID_X, String progid, AuthInfo authInfo)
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
   <br><strong>Method Signature</strong>
   <br>object getPropertyValue(String zPropertyName)
   <br>
   <br><strong>Description</strong>
   <br>The getPropertyValue method returns the current value of the specified property.<p>
   @param zPropertyName String indicating which property need to be
   retrieved.
   @return a Object associated Data value.
   */
  public Object getPropertyValue(String zPropertyName)
  throws IOException, AutomationException {
  Object[] retVal = new Object[] {
  null};

    // Vtable slots follow the order of the MemberDesc entries in the static block, starting at 9:
    // getPropertyValue 9, read 10, seek 11, getBytesRead 12, setComplete 13. Reordering or adding
    // entries means renumbering these calls.
    this.vtblInvoke("getPropertyValue", 9, new Object[] {zPropertyName, retVal});

    // The holder starts as null, so null comes back unless the call stores a value.
    return retVal[0];
  }


  /**
   <br><strong>Method Signature</strong>
   <br>object read(Integer lBytes, Integer plBytesRead)
   <br>
   <br><strong>Description</strong>
   <br>The read method reads from the current stream.<p>
   @param lBytes Integer indicating how many bytes to read.
   @param plBytesRead Integer that gets populated with the number of
   bytes read.
   @return Object containing the data read from the stream.
   */
  public Object read(int lBytes, int[] plBytesRead)
  throws IOException, AutomationException {
  Object[] retVal = new Object[] {
  null};

    // The caller's plBytesRead array goes to the call as is, between the boxed byte count and the
    // result holder, matching the three registered entries. The caller reads the count from that
    // array afterwards.
    this.vtblInvoke("read", 10, new Object[] {new Integer(lBytes), plBytesRead, retVal});

    // The holder starts as null, so null comes back unless the call stores the data.
    return retVal[0];
  }


  /**
   <br><strong>Method Signature</strong>
   <br>void seek(Integer lSeekOffset)
   <br>
   <br><strong>Description</strong>
   <br>The seek method seeks to the indicated offset in the current stream. <p>
   @param lSeekOffset Integer representing offset in Stream to seek
   */
  public void seek(int lSeekOffset)
  throws IOException, AutomationException {
  Object[] params = new Object[] {
  null};

    // The trailing placeholder stands for the unnamed entry registered after lSeekOffset; nothing
    // is read back from it.
    this.vtblInvoke("seek", 11, new Object[] {new Integer(lSeekOffset), params});

    return;
  }


  /**
   <br><strong>Method Signature</strong>
   <br>Integer getBytesRead()
   <br>
   <br><strong>Description</strong>
   <br>The getBytesRead property returns how many bytes were read from the
   current stream.<p>
   @return an integer indicating how many bytes were read
   from the current stream.
   */
  public int getBytesRead()
  throws IOException, AutomationException {
  int[] params = new int[] {0};
  int retVal;

    // The call fills params[0]; if it leaves it untouched, the method returns 0.
    this.vtblInvoke("getBytesRead", 12, new Object[] {params});
    retVal = params[0];
    return retVal;
  }


  /**
   <br><strong>Method Signature</strong>
   <br>void setComplete()
   <br>
   <br><strong>Description</strong>
   <br>The setComplete method marks the stream operation as complete.<p>
   */
  public void setComplete()
  throws IOException, AutomationException {
  Object[] params = new Object[] {
  null};

    // Single placeholder for the one unnamed entry registered for setComplete.
    this.vtblInvoke("setComplete", 13, new Object[] {params});

    return;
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
