package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

/**
 * This class represents a coclass and in addition implements all interfaces implemented by
 * that coclass.
 */
public class PCDDocObject implements RemoteObjRef, IPCDDocObject, IPCDDocObject2{
  /**
   * Class ID of the remote CoClass.
   */
  private static final String CLSID = "656c9002-e1c1-11d0-b342-0020af305489";

  /**
   * Both proxies refer to the same remote object. IPCDDocObject is the default proxy and carries
   * every call except clearAll, which only the IPCDDocObject2 proxy serves.
   */
  private IPCDDocObjectProxy d_IPCDDocObjectProxy = null;
  private IPCDDocObject2Proxy d_IPCDDocObject2Proxy = null;

  protected String getJintegraVersion(){ return "1.5.5"; }

  /**
   * Get the proxy as the default interface {@link IPCDDocObject} again.
   * Use this method for casting.
   */
  public IPCDDocObject getAsIPCDDocObject(){return d_IPCDDocObjectProxy;}
  /**
   * Get the proxy as the non-default interface {@link IPCDDocObject2} again.
   * Use this method for casting.
   */
  public IPCDDocObject2 getAsIPCDDocObject2(){return d_IPCDDocObject2Proxy;}

  /**
   * Equality and hash follow the default proxy. With no proxy, nothing is equal and the hash is 0.
   */
  @Override
public boolean equals(Object o){ return null == getJintegraDispatch() ? false : getJintegraDispatch().equals(o); }
  @Override
public int hashCode(){ return null == getJintegraDispatch() ? 0 : getJintegraDispatch().hashCode(); }

  public static PCDDocObject getActiveObject() throws com.lantelio.jintegra.AutomationException, java.io.IOException {
    // Wraps the returned object through the proxy constructor, so both interfaces share one remote
    // object.
    return new PCDDocObject((Object)com.lantelio.jintegra.Dispatch.getActiveObject(CLSID));
  }
  public static PCDDocObject bindUsingMoniker(java.lang.String moniker) throws com.lantelio.jintegra.AutomationException, java.io.IOException {
    return new PCDDocObject((Object)com.lantelio.jintegra.Dispatch.bindUsingMoniker(moniker));
  }
  public Dispatch getJintegraDispatch(){ return d_IPCDDocObjectProxy; }

  public PCDDocObject()
    throws java.io.IOException, java.net.UnknownHostException
  {
    // Connects to the local host without credentials.
    this("localhost", null);
  }
  public PCDDocObject(java.lang.String server)
    throws java.io.IOException, java.net.UnknownHostException
  {
    this(server, null);
  }
  public PCDDocObject(com.lantelio.jintegra.AuthInfo authInfo)
    throws java.io.IOException, java.net.UnknownHostException
  {
    this("localhost", authInfo);
  }
  public PCDDocObject(java.lang.String server, com.lantelio.jintegra.AuthInfo authInfo)
    throws java.io.IOException, java.net.UnknownHostException
  {
    super();
    // The default proxy must be created first, because the IPCDDocObject2 proxy is built on it.
    // Swapping these lines would pass a null field.
    d_IPCDDocObjectProxy = new IPCDDocObjectProxy(server, CLSID, authInfo);
    d_IPCDDocObject2Proxy = new IPCDDocObject2Proxy(d_IPCDDocObjectProxy);
  }
  /**
   * Create a new PCDDocObject which will connect to the remote object wrapped
   * in the proxy.
   *
   * @param proxy A proxy for the remote object.
   *
   * @exception java.io.IOException If a communication error occurs.
   */
  public PCDDocObject(java.lang.Object proxy) throws java.io.IOException {
    super();
    // Both proxies wrap the same object supplied by the caller.
    d_IPCDDocObjectProxy = new IPCDDocObjectProxy(proxy);
    d_IPCDDocObject2Proxy = new IPCDDocObject2Proxy(proxy);
  }
  /**
   * Releases both proxies, the default one first.
   */
  public void release(){ Cleaner.release(d_IPCDDocObjectProxy); Cleaner.release(d_IPCDDocObject2Proxy); }

  /**
   * Get a property by name.
   */
  public Object getPropertyByName(java.lang.String rhs) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Both checked exceptions get their trace reset by fillInStackTrace before the rethrow, so the
    // trace starts in this wrapper.
    try { 
      return d_IPCDDocObjectProxy.getPropertyByName(rhs); } 
    catch(com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
    catch(java.lang.NoSuchFieldException e) { e.fillInStackTrace(); throw e; }
  }
  /** 
   * Get a property by name, passing one argument.
   */
  public Object getPropertyByName(java.lang.String rhs, final Object value)
  throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    try { return d_IPCDDocObjectProxy.getPropertyByName(rhs, value); }
    catch(com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
    catch(java.lang.NoSuchFieldException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * Invoke a method by name.
   */
  public Object invokeMethodByName(java.lang.String rhs, final Object params[]) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Exceptions pass through here untouched, keeping the trace the proxy gave them.
    return d_IPCDDocObjectProxy.invokeMethodByName(rhs, params);
  }
  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public void setDST(java.lang.String pVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.setDST(pVal); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public void setObjectType(java.lang.String pVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.setObjectType(pVal);
    } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void create() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // This method and the forwarders after it reach the remote object through the default proxy.
    // Only AutomationException has its trace reset. IOException passes through as raised.
    try { d_IPCDDocObjectProxy.create(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void fetch() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.fetch(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void update() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.update(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void delete() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.delete(); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void setProperty(java.lang.String propertyName, final java.lang.Object propertyValue) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try {
      d_IPCDDocObjectProxy.setProperty(propertyName, propertyValue);
    } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public java.lang.Object getProperty(java.lang.String propertyName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getProperty(propertyName); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void setProperties(java.lang.Object pUnk) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.setProperties(pUnk); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public IPCDPropertyList getProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Returns the proxy's result as is, with no wrapping in this class.
    try { return d_IPCDDocObjectProxy.getProperties(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void setTrustee(java.lang.String TrusteeName, int TrusteeFlags, int TrusteeRights) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.setTrustee(TrusteeName, TrusteeFlags, TrusteeRights); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public int getTrustee(java.lang.String TrusteeName, int TrusteeFlags) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getTrustee(TrusteeName, TrusteeFlags); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void setTrustees(java.lang.Object pUnk) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.setTrustees(pUnk); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public IPCDTrusteeList getTrustees() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // The list is returned as the proxy produced it. This class keeps no reference to it.
    try { return d_IPCDDocObjectProxy.getTrustees(); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void fetchTrustees() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.fetchTrustees(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void updateTrustees() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDDocObjectProxy.updateTrustees(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public java.lang.Object getReturnProperty(java.lang.String propertyName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getReturnProperty(propertyName); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public IPCDPropertyList getReturnProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getReturnProperties(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public int grantRight(java.lang.String TrusteeName, int AccessRight) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // The int result passes back unchanged, and this class reads no meaning into it.
    try { return d_IPCDDocObjectProxy.grantRight(TrusteeName, AccessRight); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public int revokeRight(java.lang.String TrusteeName, int AccessRight) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.revokeRight(TrusteeName, AccessRight); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public int hasRight(java.lang.String TrusteeName, int AccessRight) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.hasRight(TrusteeName, AccessRight); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public java.lang.String getErrDescription() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getErrDescription(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public int getErrNumber() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDDocObjectProxy.getErrNumber(); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void clearAll() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    // The only call routed through the IPCDDocObject2 proxy. After the server constructor that
    // proxy is built on the default one, and after the proxy constructor both wrap the caller's
    // object.
    try { d_IPCDDocObject2Proxy.clearAll(); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

}
