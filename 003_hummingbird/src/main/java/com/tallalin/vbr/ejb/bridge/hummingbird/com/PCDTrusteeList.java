package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Wraps one COM trustee-list object behind a single J-Integra proxy, and every interface method
 * forwards to it.
 */
public class PCDTrusteeList implements RemoteObjRef, IPCDTrusteeList
{
  /**
   * This is the COM class identifier. getActiveObject and the host constructor repeat it as a
   * literal, so all three must change together.
   */
  private static final String CLSID = "87aeea52-e258-11d0-b344-0020af305489";
  
  private IPCDTrusteeListProxy d_IPCDTrusteeListProxy = null;

  protected String getJintegraVersion()
  {
    return "1.5.5";
  }

  public IPCDTrusteeList getAsIPCDTrusteeList() {
    return d_IPCDTrusteeListProxy;
  }

  /**
   * Equality and hash are delegated to the proxy. With no proxy, equals is false and hashCode is
   * 0, which keeps the two consistent.
   */
  public boolean equals(Object classInstance)
  {
    return getJintegraDispatch() == null ? false : getJintegraDispatch().equals(classInstance);
  }

  public int hashCode()
  {
    return getJintegraDispatch() == null ? 0 : getJintegraDispatch().hashCode();
  }

  /**
   * Attaches to a running instance registered under this class identifier rather than creating a
   * new one.
   */
  public static PCDTrusteeList getActiveObject()
    throws AutomationException, IOException
  {
    Object obj = (Object)Dispatch.getActiveObject("87aeea52-e258-11d0-b344-0020af305489");
    return new PCDTrusteeList(obj);
  }

  public static PCDTrusteeList bindUsingMoniker(String moniker)
    throws AutomationException, IOException
  {
    Object obj = (Object)Dispatch.bindUsingMoniker(moniker);
    return new PCDTrusteeList(obj);
  }

  public Dispatch getJintegraDispatch()
  {
    return d_IPCDTrusteeListProxy;
  }

  /**
   * Creates the object on the local machine with null AuthInfo.
   */
  public PCDTrusteeList()
    throws IOException, UnknownHostException
  {
    this("localhost", null);
  }

  public PCDTrusteeList(String host)
    throws IOException, UnknownHostException
  {
    this(host, null);
  }

  public PCDTrusteeList(AuthInfo authInfo)
    throws IOException, UnknownHostException
  {
    this("localhost", authInfo);
  }

  /**
   * Creates a new COM object on the given host. authInfo, null included, is handed straight to the
   * proxy.
   */
  public PCDTrusteeList(String host, AuthInfo authInfo)
    throws IOException, UnknownHostException
  {
    d_IPCDTrusteeListProxy = new IPCDTrusteeListProxy(host, "87aeea52-e258-11d0-b344-0020af305489", authInfo);
  }

  /**
   * Wraps an existing reference without creating a new object.
   */
  public PCDTrusteeList(Object obj)
    throws IOException
  {
    d_IPCDTrusteeListProxy = new IPCDTrusteeListProxy(obj);
  }

  public void release()
  {
    Cleaner.release(d_IPCDTrusteeListProxy);
  }

  public Object getPropertyByName(String propertyName)
    throws NoSuchFieldException, IOException, AutomationException
  {
    try
    {
      return d_IPCDTrusteeListProxy.getPropertyByName(propertyName);
    }
    catch (AutomationException e)
    {
      // fillInStackTrace replaces the recorded stack with the current one, so the rethrown trace
      // begins at this wrapper. IOException passes through with its original trace.
      e.fillInStackTrace();
      throw e;
    }
    catch (NoSuchFieldException e) {
      e.fillInStackTrace();
      throw e;
    }
  }

  public Object getPropertyByName(String propertyName, Object arg)
    throws NoSuchFieldException, IOException, AutomationException
  {
    try
    {
      return d_IPCDTrusteeListProxy.getPropertyByName(propertyName, arg);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
    catch (NoSuchFieldException e) {
      e.fillInStackTrace();
      throw e;
    }
  }

  /**
   * No catch here, so exceptions keep the stack trace from inside the proxy.
   */
  public Object invokeMethodByName(String name, Object[] args)
    throws NoSuchMethodException, IOException, AutomationException
  {
    return d_IPCDTrusteeListProxy.invokeMethodByName(name, args);
  }

  /**
   * From here on each call forwards to the proxy and rethrows AutomationException with a refreshed
   * stack trace.
   */
  public void addTrustee(String lpcsTrusteeName, int iType, int iAccessFlags)
    throws IOException, AutomationException
  {
    try
    {
      d_IPCDTrusteeListProxy.addTrustee(lpcsTrusteeName, iType, iAccessFlags);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getTrusteeRights(int lIndex) throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getTrusteeRights(lIndex);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getSize() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getSize();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public String getCurrentTrusteeName() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getCurrentTrusteeName();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getCurrentTrusteeFlags() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getCurrentTrusteeFlags();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getCurrentTrusteeRights() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getCurrentTrusteeRights();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void deleteTrustee(int lIndex) throws IOException, AutomationException {
    try {
      d_IPCDTrusteeListProxy.deleteTrustee(lIndex);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void beginIter() throws IOException, AutomationException {
    try {
      d_IPCDTrusteeListProxy.beginIter();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void nextTrustee() throws IOException, AutomationException {
    try {
      d_IPCDTrusteeListProxy.nextTrustee();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getTrusteeIndex(String lpcsTrusteeName, int iType) throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getTrusteeIndex(lpcsTrusteeName, iType);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setTrusteeRights(int lIndex, int lRights) throws IOException, AutomationException {
    try {
      d_IPCDTrusteeListProxy.setTrusteeRights(lIndex, lRights);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public String getErrDescription() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getErrDescription();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getErrNumber() throws IOException, AutomationException {
    try {
      return d_IPCDTrusteeListProxy.getErrNumber();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }
}
