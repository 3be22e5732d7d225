package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;

/*
 * Wrapper class for interface IPCDGetDoc
 */
public class PCDGetDoc implements RemoteObjRef, IPCDGetDoc
{
  /**
   * The proxy.
   */
  private IPCDGetDocProxy d_IPCDGetDocProxy = null;
  
  /**
   * Returns the Jintegra version this wrapper class was generated with
   */
  protected String getJintegraVersion() 
  {
    // Fixed string returned as is. It is not read from the J-Integra runtime.
    return "1.5.5";
  }

  /**
   * @return a IPCDGetDoc interface of this object.
   */
  public IPCDGetDoc getAsIPCDGetDoc() 
    { return (IPCDGetDoc) d_IPCDGetDocProxy; }

  /**
   * Determines if this Java object is effectively the same as another Java object
   * by comparing the underlying Dispatch object with it.
   * @param obj the object with which this Java object is to be compared
   * @return true if the same, false if not the same
   */
  public boolean equals(Object obj)
  {
    // A wrapper with no proxy equals nothing, not even another wrapper without a proxy.
    if (getJintegraDispatch() == null)
      return false;
    
    // obj goes unchanged to the Dispatch's equals. It is not unwrapped first, so the outcome
    // depends on Dispatch.
    return getJintegraDispatch().equals(obj);
  }
  
  /**
   * Returns a hash code for this Java object based on the underlying Dispatch object.
   * @return a hash code for this Java object
   */
  public int hashCode()
  {
    // Returns 0 with no proxy. Otherwise it uses the same Dispatch as equals.
    if (getJintegraDispatch() == null)
      return 0;
    
    return getJintegraDispatch().hashCode();
  }

  /*
   * CLSID of this class: b1e33642-ec1b-11d0-83a3-00a0c92018f4
   */
  private static final String CLSID = "b1e33642-ec1b-11d0-83a3-00a0c92018f4";

  /**
   * Returns a wrapper around an active instance of this class.
   */
  public static PCDGetDoc getActiveObject() throws AutomationException, IOException
  {
    // The cast to Object forces the wrapping constructor rather than the String or AuthInfo one.
    // The running instance is wrapped, and no new one is created from CLSID.
    return new PCDGetDoc((Object) Dispatch.getActiveObject(CLSID));
  }

  /**
   * Returns a wrapper around an instance of this class located with a moniker.
   * @param name the moniker name
   */
  public static PCDGetDoc bindUsingMoniker(String name) throws AutomationException, IOException
  {
    // Same cast as in getActiveObject: the bound object is wrapped, not created.
    return new PCDGetDoc((Object) Dispatch.bindUsingMoniker(name));
  }

  /**
   * Returns the underlying Dispatch object.
   */
  public Dispatch getJintegraDispatch() { return (Dispatch) d_IPCDGetDocProxy; }

  /**
   * Constructs an instance of this class on localhost. 
   */
  public PCDGetDoc() throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", null); }

  /**
   * Constructs an instance of this class on the specified server. 
   * @param serverName the host name of the computer on which the instance will be created
   */
  public PCDGetDoc(String serverName) throws java.io.IOException, java.net.UnknownHostException
    { this(serverName, null); }

  /**
   * Constructs an instance of this class on localhost using 
   * a struct specifying authorization parameters to use.
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDGetDoc(AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", ai); }

  /**
   * Constructs an instance of this class on the specified server using 
   * a struct specifying authorization parameters to use.
   * @param serverName the host name of the computer on which the instance will be created
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDGetDoc(String serverName, AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { d_IPCDGetDocProxy = new IPCDGetDocProxy(serverName, CLSID, ai); }

  /**
   * Constructs a wrapper around an existing COM object.
   * @param obj an existing COM object
   */
  public PCDGetDoc(Object obj) throws java.io.IOException
    { d_IPCDGetDocProxy = new IPCDGetDocProxy(obj); }

  /**
   * Releases the underlying proxy through the Cleaner.
   */
  public void release()
  {
    // The field keeps the proxy after release. Later calls on this wrapper still go to it.
    Cleaner.release(d_IPCDGetDocProxy); 
  }

  /**
   * Gets the value of a property determined by name.
   * @param name the name of the property.
   * @return the value of the property.
   * @exception AutomationException the AutomationException to be thrown.
   * @exception IOException an IOException to be thrown.
   * @exception NoSuchFieldException a NoSuchFieldException to be thrown.
   */
  public Object getPropertyByName(String name) 
    throws java.lang.NoSuchFieldException, java.io.IOException, AutomationException
  {
    try
    {
      return d_IPCDGetDocProxy.getPropertyByName(name);
    }
    catch (AutomationException e)
    {
      // Refilling the trace restarts it at this wrapper method, so the proxy's frames are lost.
      // IOException is not caught and keeps its own trace.
      e.fillInStackTrace();
      throw e;
    }
    catch (java.lang.NoSuchFieldException e)
    {
      // NoSuchFieldException gets the same trace refill as AutomationException.
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Gets the value of a property determined by name with an argument.
   * @param name the name of the property.
   * @param parameters the argument to be passed to the property.
   * @return the value of the property.
   * @exception AutomationException the AutomationException to be thrown.
   * @exception IOException an IOException to be thrown.
   * @exception NoSuchFieldException a NoSuchFieldException to be thrown.
   */
  public Object getPropertyByName(String name, Object parameters) 
    throws java.lang.NoSuchFieldException, java.io.IOException, AutomationException
  {
    try
    {
      return d_IPCDGetDocProxy.getPropertyByName(name, parameters);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
    catch (java.lang.NoSuchFieldException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }

  /**
   * Invokes a method determined by name.
   * @param name the name of the method.
   * @param parameters the arguments to be passed to the method.
   * @return The return value of the method that was invoked.
   * @exception AutomationException the AutomationException to be thrown.
   * @exception IOException an IOException to be thrown.
   * @exception NoSuchMethodException a NoSuchMethodException to be thrown.
   */
  public Object invokeMethodByName(String name, Object[] parameters) 
    throws java.lang.NoSuchMethodException, java.io.IOException, AutomationException
  {
    // No catch here, so exceptions keep the proxy's original trace.
    return d_IPCDGetDocProxy.invokeMethodByName(name, parameters);
  }

  /**
   * SetDST.
   * @param dst the DST value.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setDST(String dst) throws java.io.IOException, AutomationException
  {
    try
    {
      // dst is forwarded unchanged. This wrapper does no checking or conversion of it.
      d_IPCDGetDocProxy.setDST( dst);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * AddSearchCriteria.
   * @param name the name of the criterion.
   * @param value the value of the criterion.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void addSearchCriteria(String name,Object value) throws java.io.IOException, AutomationException
  {
    try
    {
      // Each call forwards one criterion. The wrapper keeps no list of its own, so criteria exist
      // only in the COM object, and nothing here removes duplicates.
      d_IPCDGetDocProxy.addSearchCriteria( name,value);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Execute.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void execute() throws java.io.IOException, AutomationException
  {
    try
    {
      // This wrapper checks no call order. Whether the search object, criteria or DST must be set
      // before execute is decided by the COM object alone.
      d_IPCDGetDocProxy.execute();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * GetPropertyValue.
   * @param name the name of the property.
   * @return the value of the property.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public Object getPropertyValue(String name) throws java.io.IOException, AutomationException
  {
    try
    {
      // The value comes back as an untyped Object. The wrapper does no conversion to a Java type.
      return d_IPCDGetDocProxy.getPropertyValue( name);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Getter method for the COM property "RowsFound"
   * @return  property value of RowsFound
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public int getRowsFound() throws java.io.IOException, AutomationException
  {
    try
    {
      // The count is passed back unchanged. The wrapper does not tie it to nextRow or setRow.
      return d_IPCDGetDocProxy.getRowsFound();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * NextRow.
   * @return the result of the call.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public int nextRow() throws java.io.IOException, AutomationException
  {
    try
    {
      // The int result is returned unchanged. The wrapper gives it no meaning, such as end of
      // rows.
      return d_IPCDGetDocProxy.nextRow();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Setter method for the COM property "Row"
   * @param  nRow the property value of Row represented by a int
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setRow( int nRow) throws java.io.IOException, AutomationException
  {
    try
    {
      // nRow is forwarded without any range check against getRowsFound.
      d_IPCDGetDocProxy.setRow( nRow);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * SetSearchObject.
   * @param searchObject the search object.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setSearchObject(String searchObject) throws java.io.IOException, AutomationException
  {
    try
    {
      // searchObject is forwarded as given. Nothing here checks that it is non-null or non-empty.
      d_IPCDGetDocProxy.setSearchObject( searchObject);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * FetchSavedSearch.
   * @param search the saved search to fetch.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void fetchSavedSearch(String search) throws java.io.IOException, AutomationException
  {
    try
    {
      d_IPCDGetDocProxy.fetchSavedSearch( search);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * SaveSearch.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void saveSearch() throws java.io.IOException, AutomationException
  {
    try
    {
      d_IPCDGetDocProxy.saveSearch();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Setter method for the COM property "SearchCriteria"
   * @param  ppCriteria the property value of SearchCriteria represented by a Object
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setSearchCriteria( Object ppCriteria) throws java.io.IOException, AutomationException
  {
    try
    {
      // The setter takes an Object while getSearchCriteria returns IPCDPropertyList. The wrapper
      // converts in neither direction.
      d_IPCDGetDocProxy.setSearchCriteria( ppCriteria);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Getter method for the COM property "SearchCriteria"
   * @return  property value of SearchCriteria
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public IPCDPropertyList getSearchCriteria() throws java.io.IOException, AutomationException
  {
    try
    {
      // Returns what the proxy returns. This wrapper keeps no copy of the criteria.
      return d_IPCDGetDocProxy.getSearchCriteria();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Getter method for the COM property "ReturnProperties"
   * @return  property value of ReturnProperties
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public IPCDPropertyList getReturnProperties() throws java.io.IOException, AutomationException
  {
    try
    {
      return d_IPCDGetDocProxy.getReturnProperties();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * SetSavedSearchProperty.
   * @param name the name of the property.
   * @param value the value of the property.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setSavedSearchProperty(String name,Object value) throws java.io.IOException, AutomationException
  {
    try
    {
      d_IPCDGetDocProxy.setSavedSearchProperty( name,value);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * GetSavedSearchProperty.
   * @param name the name of the property.
   * @param value receives the value of the property.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void getSavedSearchProperty(String name, Object[] value) throws java.io.IOException, AutomationException
  {
    try
    {
      // value is an out-parameter: the property comes back in the array the caller passes, not as
      // a return value.
      d_IPCDGetDocProxy.getSavedSearchProperty( name, value);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * SetSavedSearchProperties.
   * @param properties the saved search properties.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setSavedSearchProperties(Object properties) throws java.io.IOException, AutomationException
  {
    try
    {
      // properties is forwarded as an untyped Object, with no check here on its type.
      d_IPCDGetDocProxy.setSavedSearchProperties( properties);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * GetSavedSearchProperties.
   * @return the saved search properties.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, AutomationException
  {
    try
    {
      // The getter returns IPCDPropertyList while the setter above takes Object. No conversion is
      // done either way.
      return d_IPCDGetDocProxy.getSavedSearchProperties();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Getter method for the COM property "ErrDescription"
   * @return  property value of ErrDescription
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public String getErrDescription() throws java.io.IOException, AutomationException
  {
    try
    {
      // A failed read surfaces as a rethrown AutomationException, not as a returned description.
      return d_IPCDGetDocProxy.getErrDescription();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Getter method for the COM property "ErrNumber"
   * @return  property value of ErrNumber
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public int getErrNumber() throws java.io.IOException, AutomationException
  {
    try
    {
      // A failed read is rethrown rather than reported as a special number.
      return d_IPCDGetDocProxy.getErrNumber();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
}
