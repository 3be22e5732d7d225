package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Wraps one COM search object behind two J-Integra proxies, one per interface. Every interface
 * method here forwards to the IPCDSearch2 proxy. The IPCDSearch proxy is only handed out by
 * getAsIPCDSearch and passed to release.
 */
public class PCDSearch implements RemoteObjRef, IPCDSearch2, IPCDSearch
{
  /**
   * This is the COM class identifier. getActiveObject and the host constructor repeat it as a
   * literal, so a change has to be made in all three places.
   */
  private static final String CLSID = "2f422f62-d11b-11d0-8384-00a0c92018f4";
  
  private IPCDSearch2Proxy d_IPCDSearch2Proxy = null;
  private IPCDSearchProxy d_IPCDSearchProxy = null;

  protected String getJintegraVersion()
  {
    return "1.5.5";
  }

  /**
   * Returns the same proxy that backs getJintegraDispatch, so equality checks against it match
   * this wrapper.
   */
  public IPCDSearch2 getAsIPCDSearch2() {
    return d_IPCDSearch2Proxy;
  }

  public IPCDSearch getAsIPCDSearch() {
    return d_IPCDSearchProxy;
  }

  /**
   * Equality is delegated to the IPCDSearch2 proxy and compared against the argument as given.
   * With no proxy, equals is false and hashCode is 0, which keeps the two consistent.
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
   * Attaches to an instance already running under this class identifier instead of creating a new
   * one.
   */
  public static PCDSearch getActiveObject()
    throws AutomationException, IOException
  {
    Object obj = (Object)Dispatch.getActiveObject("2f422f62-d11b-11d0-8384-00a0c92018f4");
    return new PCDSearch(obj);
  }

  /**
   * Binds to whatever object the moniker names. Both proxies then wrap that same reference.
   */
  public static PCDSearch bindUsingMoniker(String moniker)
    throws AutomationException, IOException
  {
    Object obj = (Object)Dispatch.bindUsingMoniker(moniker);
    return new PCDSearch(obj);
  }

  /**
   * The IPCDSearch2 proxy is the identity of this wrapper, and both equals and hashCode go through
   * it.
   */
  public Dispatch getJintegraDispatch()
  {
    return d_IPCDSearch2Proxy;
  }

  /**
   * Creates the object on the local machine and passes null AuthInfo to the proxy.
   */
  public PCDSearch()
    throws IOException, UnknownHostException
  {
    this("localhost", null);
  }

  public PCDSearch(String host)
    throws IOException, UnknownHostException
  {
    this(host, null);
  }

  public PCDSearch(AuthInfo authInfo)
    throws IOException, UnknownHostException
  {
    this("localhost", authInfo);
  }

  /**
   * The IPCDSearch2 proxy must be built first because the IPCDSearch proxy is built on top of it.
   * That way both proxies address the one remote object created here rather than a second
   * instance.
   */
  public PCDSearch(String host, AuthInfo authInfo)
    throws IOException, UnknownHostException
  {
    d_IPCDSearch2Proxy = new IPCDSearch2Proxy(host, "2f422f62-d11b-11d0-8384-00a0c92018f4", authInfo);
    d_IPCDSearchProxy = new IPCDSearchProxy(d_IPCDSearch2Proxy);
  }

  /**
   * Both proxies wrap the same existing reference, so no new COM object is created.
   */
  public PCDSearch(Object obj)
    throws IOException
  {
    d_IPCDSearch2Proxy = new IPCDSearch2Proxy(obj);
    d_IPCDSearchProxy = new IPCDSearchProxy(obj);
  }

  /**
   * Both proxies are passed to Cleaner, since the constructors create both.
   */
  public void release()
  {
    Cleaner.release(d_IPCDSearch2Proxy);
    Cleaner.release(d_IPCDSearchProxy);
  }

  public Object getPropertyByName(String propertyName)
    throws NoSuchFieldException, IOException, AutomationException
  {
    try
    {
      return d_IPCDSearch2Proxy.getPropertyByName(propertyName);
    }
    catch (AutomationException e)
    {
      // fillInStackTrace overwrites the recorded stack with the current one, so the rethrown trace
      // starts at this wrapper method. IOException passes through with its original trace.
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
      return d_IPCDSearch2Proxy.getPropertyByName(propertyName, arg);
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
   * Unlike the other calls, exceptions here propagate untouched and keep the stack trace from
   * inside the proxy.
   */
  public Object invokeMethodByName(String name, Object[] args)
    throws NoSuchMethodException, IOException, AutomationException
  {
    return d_IPCDSearch2Proxy.invokeMethodByName(name, args);
  }

  /**
   * The typed calls from here on follow one pattern. Each forwards to the IPCDSearch2 proxy and
   * rethrows AutomationException with a refreshed stack trace, while IOException passes through
   * unchanged.
   */
  public void addOrderByProperty(String lpcsPropertyName, int iOrder)
    throws IOException, AutomationException
  {
    try
    {
      d_IPCDSearch2Proxy.addOrderByProperty(lpcsPropertyName, iOrder);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void addReturnProperty(String lpcsPropertyName) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.addReturnProperty(lpcsPropertyName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void addSearchCriteria(String lpcsPropertyName, String lpcsCriteria) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.addSearchCriteria(lpcsPropertyName, lpcsCriteria);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void addSearchLib(String lpcsLibName) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.addSearchLib(lpcsLibName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void execute() throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.execute();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public Object getPropertyValue(String lpcsPropertyName) throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getPropertyValue(lpcsPropertyName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getRowsFound() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getRowsFound();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int nextRow() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.nextRow();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setChunkFactor(int newfactor) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setChunkFactor(newfactor);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setDST(String bstrDstName) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setDST(bstrDstName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int setRow(int lRow) throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.setRow(lRow);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setSearchObject(String lpcsObjectClass) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setSearchObject(lpcsObjectClass);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void fetchSavedSearch(int lSavedSearch) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.fetchSavedSearch(lSavedSearch);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void saveSearch() throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.saveSearch();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setSearchCriteria(Object varSearchCriteria) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setSearchCriteria(varSearchCriteria);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public IPCDPropertyList getSearchCriteria() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getSearchCriteria();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setReturnProperties(Object varProperties) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setReturnProperties(varProperties);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public IPCDPropertyList getReturnProperties() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getReturnProperties();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setSavedSearchProperty(String lpcsPropertyName, Object varPropertyValue) throws IOException, AutomationException
  {
    try {
      d_IPCDSearch2Proxy.setSavedSearchProperty(lpcsPropertyName, varPropertyValue);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public Object getSavedSearchProperty(String lpcsPropertyName) throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getSavedSearchProperty(lpcsPropertyName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setSavedSearchProperties(Object varProperties) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setSavedSearchProperties(varProperties);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public IPCDPropertyList getSavedSearchProperties() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getSavedSearchProperties();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void releaseResults() throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.releaseResults();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setMaxRows(int newVal) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setMaxRows(newVal);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void beginGetBlock() throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.beginGetBlock();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void endGetBlock() throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.endGetBlock();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void addReturnMetaProperty(String lpcsPropertyName) throws IOException, AutomationException
  {
    try {
      d_IPCDSearch2Proxy.addReturnMetaProperty(lpcsPropertyName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public Object getMetaPropertyValue(String lpcsPropertyName) throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getMetaPropertyValue(lpcsPropertyName);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getMetaRowsFound() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getMetaRowsFound();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int nextMetaRow() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.nextMetaRow();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public void setMetaRow(int newVal) throws IOException, AutomationException {
    try {
      d_IPCDSearch2Proxy.setMetaRow(newVal);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public Object getPropertyValueByIndex(int index) throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getPropertyValueByIndex(index);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int columnCount() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.columnCount();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public String getErrDescription() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getErrDescription();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }

  public int getErrNumber() throws IOException, AutomationException {
    try {
      return d_IPCDSearch2Proxy.getErrNumber();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e; }
  }
}
