package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;

/*
 * Wrapper class for interface IPCDGetForm
 */
public class PCDGetForm implements RemoteObjRef, IPCDGetForm
{
  /**
   * The proxy.
   */
  private IPCDGetFormProxy d_IPCDGetFormProxy = null;
  
  /**
   * Returns the Jintegra version this wrapper class was generated with
   */
  protected String getJintegraVersion() 
  {
    // Fixed string returned as is. It is not read from the J-Integra runtime.
    return "1.5.5";
  }

  /**
   * @return a IPCDGetForm interface of this object.
   */
  public IPCDGetForm getAsIPCDGetForm() 
    { return (IPCDGetForm) d_IPCDGetFormProxy; }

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
    
    // obj is handed unchanged to the Dispatch's equals. It is not unwrapped first.
    return getJintegraDispatch().equals(obj);
  }
  
  /**
   * Returns a hash code for this Java object based on the underlying Dispatch object.
   * @return a hash code for this Java object
   */
  public int hashCode()
  {
    // Returns 0 with no proxy. Otherwise it hashes the same Dispatch that equals compares.
    if (getJintegraDispatch() == null)
      return 0;
    
    return getJintegraDispatch().hashCode();
  }

  /*
   * CLSID of this class: a155e282-f965-11d0-83b1-00a0c92018f4
   */
  private static final String CLSID = "a155e282-f965-11d0-83b1-00a0c92018f4";

  /**
   * Returns a wrapper around an active instance of this class.
   */
  public static PCDGetForm getActiveObject() throws AutomationException, IOException
  {
    // The cast to Object picks the wrapping constructor over the String and AuthInfo ones. The
    // running instance is wrapped, and no new one is created from CLSID.
    return new PCDGetForm((Object) Dispatch.getActiveObject(CLSID));
  }

  /**
   * Returns a wrapper around an instance of this class located with a moniker.
   * @param name the moniker name
   */
  public static PCDGetForm bindUsingMoniker(String name) throws AutomationException, IOException
  {
    // Same cast as above: the moniker's object is wrapped, not created.
    return new PCDGetForm((Object) Dispatch.bindUsingMoniker(name));
  }

  /**
   * Returns the underlying Dispatch object.
   */
  public Dispatch getJintegraDispatch() { return (Dispatch) d_IPCDGetFormProxy; }

  /**
   * Constructs an instance of this class on localhost. 
   */
  public PCDGetForm() throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", null); }

  /**
   * Constructs an instance of this class on the specified server. 
   * @param serverName the host name of the computer on which the instance will be created
   */
  public PCDGetForm(String serverName) throws java.io.IOException, java.net.UnknownHostException
    { this(serverName, null); }

  /**
   * Constructs an instance of this class on localhost using 
   * a struct specifying authorization parameters to use.
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDGetForm(AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", ai); }

  /**
   * Constructs an instance of this class on the specified server using 
   * a struct specifying authorization parameters to use.
   * @param serverName the host name of the computer on which the instance will be created
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDGetForm(String serverName, AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { d_IPCDGetFormProxy = new IPCDGetFormProxy(serverName, CLSID, ai); }

  /**
   * Constructs a wrapper around an existing COM object.
   * @param obj an existing COM object
   */
  public PCDGetForm(Object obj) throws java.io.IOException
    { d_IPCDGetFormProxy = new IPCDGetFormProxy(obj); }

  /**
   * Releases the underlying proxy through the Cleaner.
   */
  public void release()
  {
    // The field still holds the proxy after release. equals, hashCode and later calls keep using
    // it.
    Cleaner.release(d_IPCDGetFormProxy); 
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
      return d_IPCDGetFormProxy.getPropertyByName(name);
    }
    catch (AutomationException e)
    {
      // Refilling the trace restarts it at this wrapper method, dropping the proxy's frames.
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
      return d_IPCDGetFormProxy.getPropertyByName(name, parameters);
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
    // No catch here: exceptions keep the trace they had when the proxy threw them.
    return d_IPCDGetFormProxy.invokeMethodByName(name, parameters);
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
      // This wrapper checks no call order. Whether DST, object type and search libraries must be
      // set first is decided by the COM object alone.
      d_IPCDGetFormProxy.execute();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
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
      d_IPCDGetFormProxy.setDST( dst);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * SetObjectType.
   * @param objectType the object type.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void setObjectType(String objectType) throws java.io.IOException, AutomationException
  {
    try
    {
      // objectType is forwarded as given, with no check for null or empty values.
      d_IPCDGetFormProxy.setObjectType( objectType);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * AddSearchLib.
   * @param library the library to add.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void addSearchLib(String library) throws java.io.IOException, AutomationException
  {
    try
    {
      // Each call forwards one library. The wrapper keeps no list, so nothing here removes
      // duplicates or resets earlier additions.
      d_IPCDGetFormProxy.addSearchLib( library);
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
      // The value comes back as an untyped Object, with no conversion to a Java type.
      return d_IPCDGetFormProxy.getPropertyValue( name);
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
      return d_IPCDGetFormProxy.getErrDescription();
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
      return d_IPCDGetFormProxy.getErrNumber();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
}
