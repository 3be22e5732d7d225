package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

/**
 * This class represents a coclass and in addition implements all interfaces implemented by
 * that coclass.
 */
public class PCDASPFileUpload implements RemoteObjRef, IPCDASPFileUpload2, IPCDASPFileUpload{
  /**
   * Class ID of the remote CoClass.
   */
  private static final String CLSID = "88c55674-08e9-11d1-9ba7-00a024ff623d";

  /**
   * Both proxies refer to the same remote object. The IPCDASPFileUpload2 proxy is the default, and
   * every forwarding method below goes through it.
   */
  private IPCDASPFileUpload2Proxy d_IPCDASPFileUpload2Proxy = null;
  private IPCDASPFileUploadProxy d_IPCDASPFileUploadProxy = null;

  protected String getJintegraVersion(){ return "1.5.5"; }

  /**
   * Get the proxy as the default interface {@link IPCDASPFileUpload2} again.
   * Use this method for casting.
   */
  public IPCDASPFileUpload2 getAsIPCDASPFileUpload2(){return d_IPCDASPFileUpload2Proxy;}
  /**
   * Get the proxy as the non-default interface {@link IPCDASPFileUpload} again.
   * Use this method for casting.
   */
  public IPCDASPFileUpload getAsIPCDASPFileUpload(){return d_IPCDASPFileUploadProxy;}

  /**
   * Equality and hash follow the default proxy. With no proxy, nothing is equal and the hash is 0.
   */
  @Override
public boolean equals(Object o){ return null == getJintegraDispatch() ? false : getJintegraDispatch().equals(o); }
  @Override
public int hashCode(){ return null == getJintegraDispatch() ? 0 : getJintegraDispatch().hashCode(); }

  public static PCDASPFileUpload getActiveObject() throws com.lantelio.jintegra.AutomationException, java.io.IOException {
    // Wraps the object returned for this class ID through the proxy constructor, so both
    // interfaces share it.
    return new PCDASPFileUpload((Object)com.lantelio.jintegra.Dispatch.getActiveObject(CLSID));
  }
  public static PCDASPFileUpload bindUsingMoniker(java.lang.String moniker) throws com.lantelio.jintegra.AutomationException, java.io.IOException {
    return new PCDASPFileUpload((Object)com.lantelio.jintegra.Dispatch.bindUsingMoniker(moniker));
  }
  public Dispatch getJintegraDispatch(){ return d_IPCDASPFileUpload2Proxy; }

  public PCDASPFileUpload()
    throws java.io.IOException, java.net.UnknownHostException
  {
    // Connects to the local host without credentials.
    this("localhost", null);
  }
  public PCDASPFileUpload(java.lang.String server)
    throws java.io.IOException, java.net.UnknownHostException
  {
    this(server, null);
  }
  public PCDASPFileUpload(com.lantelio.jintegra.AuthInfo authInfo)
    throws java.io.IOException, java.net.UnknownHostException
  {
    this("localhost", authInfo);
  }
  public PCDASPFileUpload(java.lang.String server, com.lantelio.jintegra.AuthInfo authInfo)
    throws java.io.IOException, java.net.UnknownHostException
  {
    super();
    // The default proxy must be created first. It opens the remote connection, and the second
    // proxy is built on it. Swapping these lines would pass a null field.
    d_IPCDASPFileUpload2Proxy = new IPCDASPFileUpload2Proxy(server, CLSID, authInfo);
    d_IPCDASPFileUploadProxy = new IPCDASPFileUploadProxy(d_IPCDASPFileUpload2Proxy);
  }
  /**
   * Create a new PCDASPFileUpload which will connect to the remote object wrapped
   * in the proxy.
   *
   * @param proxy A proxy for the remote object.
   *
   * @exception java.io.IOException If a communication error occurs.
   */
  public PCDASPFileUpload(java.lang.Object proxy) throws java.io.IOException {
    super();
    // Both proxies wrap the same object supplied by the caller.
    d_IPCDASPFileUpload2Proxy = new IPCDASPFileUpload2Proxy(proxy);
    d_IPCDASPFileUploadProxy = new IPCDASPFileUploadProxy(proxy);
  }
  /**
   * Releases both proxies, the default one first.
   */
  public void release(){ Cleaner.release(d_IPCDASPFileUpload2Proxy); Cleaner.release(d_IPCDASPFileUploadProxy); }

  /**
   * Get a property by name.
   */
  public Object getPropertyByName(java.lang.String rhs) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Calling fillInStackTrace before the rethrow resets the exception's trace to this wrapper's
    // stack. The trace then starts here rather than inside the proxy.
    try { 
      return d_IPCDASPFileUpload2Proxy.getPropertyByName(rhs); } 
    catch(com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
    catch(java.lang.NoSuchFieldException e) { e.fillInStackTrace(); throw e; }
  }
  /** 
   * Get a property by name, passing one argument.
   */
  public Object getPropertyByName(java.lang.String rhs, final Object value)
  throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
  {
    try { return d_IPCDASPFileUpload2Proxy.getPropertyByName(rhs, value); }
    catch(com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
    catch(java.lang.NoSuchFieldException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * Invoke a method by name.
   */
  public Object invokeMethodByName(java.lang.String rhs, final Object params[]) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
    // Unlike the other forwarders, this one lets exceptions pass through with the trace the proxy
    // gave them.
    return d_IPCDASPFileUpload2Proxy.invokeMethodByName(rhs, params);
  }
  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void onStartPage(java.lang.Object scriptingContext)
  throws java.io.IOException, com.lantelio.jintegra.AutomationException
  {
     try {
       // Only AutomationException gets its trace reset here. IOException passes through as raised.
       d_IPCDASPFileUpload2Proxy.onStartPage(scriptingContext);
     } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void onEndPage() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
     try { d_IPCDASPFileUpload2Proxy.onEndPage();
     } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public void execute(IPCDPutStream pObject) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { d_IPCDASPFileUpload2Proxy.execute(pObject); }
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   */
  public int isEmpty() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try {
      // The remote call returns an int, which is passed back unchanged rather than turned into a
      // boolean.
      return d_IPCDASPFileUpload2Proxy.isEmpty(); } 
    catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public java.lang.String getErrDescription() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDASPFileUpload2Proxy.getErrDescription();
    } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

  /**
   * @exception com.lantelio.jintegra.AutomationException If an error is returned by the server.
   * @exception java.io.IOException If a communication error occurs.
   * @property
   */
  public int getErrNumber() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
    try { return d_IPCDASPFileUpload2Proxy.getErrNumber();
    } catch (com.lantelio.jintegra.AutomationException e) { e.fillInStackTrace(); throw e; }
  }

}
