package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;

/*
 * Wrapper class for interface IPCDEnumPropertyLists
 */
public class PCDEnumProcessor implements RemoteObjRef, IPCDEnumPropertyLists
{
  /**
   * The proxy.
   */
  private IPCDEnumPropertyListsProxy d_IPCDEnumPropertyListsProxy = null;
  
  /**
   * Returns the Jintegra version this wrapper class was generated with
   */
  protected String getJintegraVersion() 
  {
    // Fixed string returned as is. It is not read from the J-Integra runtime, so it stays the same
    // whichever library version is loaded.
    return "1.5.5";
  }

  /**
   * @return a IPCDEnumPropertyLists interface of this object.
   */
  public IPCDEnumPropertyLists getAsIPCDEnumPropertyLists() 
    { return (IPCDEnumPropertyLists) d_IPCDEnumPropertyListsProxy; }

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
    
    // obj is passed on unchanged to the Dispatch's own equals. The result therefore depends on how
    // Dispatch compares itself with whatever obj is, including another wrapper.
    return getJintegraDispatch().equals(obj);
  }
  
  /**
   * Returns a hash code for this Java object based on the underlying Dispatch object.
   * @return a hash code for this Java object
   */
  public int hashCode()
  {
    // Returns 0 when there is no proxy. Otherwise it uses the same Dispatch as equals, so the two
    // stay consistent only as far as Dispatch keeps its own equals and hashCode consistent.
    if (getJintegraDispatch() == null)
      return 0;
    
    return getJintegraDispatch().hashCode();
  }

  /*
   * CLSID of this class: 3ad0e90a-c81a-11d1-b940-00a0c9204feb
   */
  private static final String CLSID = "3ad0e90a-c81a-11d1-b940-00a0c9204feb";

  /**
   * Returns a wrapper around an active instance of this class.
   */
  public static PCDEnumProcessor getActiveObject() throws AutomationException, IOException
  {
    // The cast to Object makes overload resolution pick the wrapping constructor instead of the
    // String or AuthInfo one. The already running instance is wrapped, and no new instance is
    // created from CLSID.
    return new PCDEnumProcessor((Object) Dispatch.getActiveObject(CLSID));
  }

  /**
   * Returns a wrapper around an instance of this class located with a moniker.
   * @param name the moniker name
   */
  public static PCDEnumProcessor bindUsingMoniker(String name) throws AutomationException, IOException
  {
    // Same cast as in getActiveObject: the bound object is wrapped, and no new instance is
    // created.
    return new PCDEnumProcessor((Object) Dispatch.bindUsingMoniker(name));
  }

  /**
   * Returns the underlying Dispatch object.
   */
  public Dispatch getJintegraDispatch() { return (Dispatch) d_IPCDEnumPropertyListsProxy; }

  /**
   * Constructs an instance of this class on localhost. 
   */
  public PCDEnumProcessor() throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", null); }

  /**
   * Constructs an instance of this class on the specified server. 
   * @param serverName the host name of the computer on which the instance will be created
   */
  public PCDEnumProcessor(String serverName) throws java.io.IOException, java.net.UnknownHostException
    { this(serverName, null); }

  /**
   * Constructs an instance of this class on localhost using 
   * a struct specifying authorization parameters to use.
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDEnumProcessor(AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { this("localhost", ai); }

  /**
   * Constructs an instance of this class on the specified server using 
   * a struct specifying authorization parameters to use.
   * @param serverName the host name of the computer on which the instance will be created
   * @param ai Struct specifying authorization parameters to use.
   */
  public PCDEnumProcessor(String serverName, AuthInfo ai) throws java.io.IOException, java.net.UnknownHostException
    { d_IPCDEnumPropertyListsProxy = new IPCDEnumPropertyListsProxy(serverName, CLSID, ai); }

  /**
   * Constructs a wrapper around an existing COM object.
   * @param obj an existing COM object
   */
  public PCDEnumProcessor(Object obj) throws java.io.IOException
    { d_IPCDEnumPropertyListsProxy = new IPCDEnumPropertyListsProxy(obj); }

  /**
   * Releases the underlying proxy through the Cleaner.
   */
  public void release()
  {
    // The field still refers to the proxy after this call. equals, hashCode and
    // getJintegraDispatch keep working from it, and later calls still go to the same proxy.
    Cleaner.release(d_IPCDEnumPropertyListsProxy); 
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
      return d_IPCDEnumPropertyListsProxy.getPropertyByName(name);
    }
    catch (AutomationException e)
    {
      // Refilling the trace makes it start at this wrapper method, so the frames from inside the
      // proxy are dropped. IOException is not caught and keeps its original trace.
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
      return d_IPCDEnumPropertyListsProxy.getPropertyByName(name, parameters);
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
    // Nothing is caught here, so exceptions from the proxy reach the caller with their original
    // stack trace.
    return d_IPCDEnumPropertyListsProxy.invokeMethodByName(name, parameters);
  }

  /**
   * Fetches the next property lists of the enumeration.
   * @param count the number of property lists requested.
   * @param lists receives the fetched property lists.
   * @param fetched receives the number of property lists fetched.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void next(int count,IPCDPropertyList[] lists,int[] fetched) throws java.io.IOException, AutomationException
  {
    try
    {
      // This method returns nothing. Results come back only through the lists and fetched arrays
      // the caller supplies.
      d_IPCDEnumPropertyListsProxy.next( count,lists,fetched);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Skips property lists of the enumeration.
   * @param count the number of property lists to skip.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void skip(int count) throws java.io.IOException, AutomationException
  {
    try
    {
      d_IPCDEnumPropertyListsProxy.skip( count);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Resets the enumeration.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void reset() throws java.io.IOException, AutomationException
  {
    try
    {
      d_IPCDEnumPropertyListsProxy.reset();
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
  /**
   * Clones the enumeration.
   * @param clones receives the cloned enumeration.
   * @exception IOException an IOException to be thrown.
   * @exception AutomationException the AutomationException to be thrown.
   */
  public void zz_clone(IPCDEnumPropertyLists[] clones) throws java.io.IOException, AutomationException
  {
    try
    {
      // The clone comes back in the clones array rather than as a return value.
      d_IPCDEnumPropertyListsProxy.zz_clone( clones);
    }
    catch (AutomationException e)
    {
      e.fillInStackTrace();
      throw e;
    }
  }
  
}
