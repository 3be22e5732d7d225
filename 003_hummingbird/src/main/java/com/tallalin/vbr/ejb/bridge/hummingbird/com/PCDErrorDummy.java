package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;

/*
 * Wrapper class for interface IPCDError
 */
public class PCDErrorDummy implements RemoteObjRef, IPCDError
{
  /**
   * The proxy.
   */
  private IPCDErrorProxy d_IPCDErrorProxy = null;
  
  /**
   * Returns the Jintegra version this wrapper class was generated with
   */
  protected String getJintegraVersion() 
  {
    // Fixed string returned as is. It is not read from the J-Integra runtime.
    return "1.5.5";
  }

  /**
   * @return a IPCDError interface of this object.
   */
  public IPCDError getAsIPCDError() 
    { return (IPCDError) d_IPCDErrorProxy; }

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
    
    // obj is handed unchanged to the Dispatch's equals. The comparison is made against obj itself,
    // not against any proxy inside it.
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
   * CLSID of this class: 44b83571-e0ee-11d0-b340-0020af305489
   */
  private static final String CLSID = "44b83571-e0ee-11d0-b340-0020af305489";

  /**
   * Returns a wrapper around an active instance of this class.
   */
  public static PCDErrorDummy getActiveObject() throws AutomationException, IOException
  {
    // The cast to Object selects the wrapping constructor over the String and AuthInfo ones. The
    // running instance is wrapped, and nothing is created from CLSID.
    return new PCDErrorDummy((Object) Dispatch.getActiveObject(CLSID));
  }

  /**
   * Returns a wrapper around an instance of this class located with a moniker.
   * @param name the moniker name
   */
  public static PCDErrorDummy bindUsingMoniker(String name) throws AutomationException, IOException
  {
    // Same cast as above: the moniker's object is wrapped, and no new instance is created.
    return new PCDErrorDummy((Object) Dispatch.bindUsingMoniker(name));
  }

  /**
   * Returns the underlying Dispatch object.
   */
  public Dispatch getJintegraDispatch() { return (Dispatch) d_IPCDErrorProxy; }

  /**
   * Constructs an instance of this class on localhost. 
   */
  public PCDErrorDummy() throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", null); }

  /**
   * Constructs an instance of this class on the specified server. 
   * @param serverName the host name of the computer on which the instance will be created
   */
  public PCDErrorDummy(String serverName) throws java.io.IOException, java.net.UnknownHostException
    { this(serverName, null); }

  /**
   * Constructs an instance of this class on localhost using 
   * a struct specifying authorization parameters to use.
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDErrorDummy(AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", ai); }

  /**
   * Constructs an instance of this class on the specified server using 
   * a struct specifying authorization parameters to use.
   * @param serverName the host name of the computer on which the instance will be created
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDErrorDummy(String serverName, AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { d_IPCDErrorProxy = new IPCDErrorProxy(serverName, CLSID, ai); }

  /**
   * Constructs a wrapper around an existing COM object.
   * @param obj an existing COM object
   */
  public PCDErrorDummy(Object obj) throws java.io.IOException
    { d_IPCDErrorProxy = new IPCDErrorProxy(obj); }

  /**
   * Releases the underlying proxy through the Cleaner.
   */
  public void release()
  {
    // The field is not cleared, so this wrapper still holds the released proxy afterwards.
    Cleaner.release(d_IPCDErrorProxy); 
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
      return d_IPCDErrorProxy.getPropertyByName(name);
    }
    catch (AutomationException e)
    {
      // Refilling the trace restarts it at this wrapper method and drops the proxy's frames.
      // IOException passes through with its original trace.
      e.fillInStackTrace();
      throw e;
    }
    catch (java.lang.NoSuchFieldException e)
    {
      // NoSuchFieldException is treated the same way as AutomationException.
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
      return d_IPCDErrorProxy.getPropertyByName(name, parameters);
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
    return d_IPCDErrorProxy.invokeMethodByName(name, parameters);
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
      // A failed read surfaces as an AutomationException rethrown below, never as a returned
      // description.
      return d_IPCDErrorProxy.getErrDescription();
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
      return d_IPCDErrorProxy.getErrNumber();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
}
