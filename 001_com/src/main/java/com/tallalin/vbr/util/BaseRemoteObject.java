package com.tallalin.vbr.util;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * BaseRemoteObject is a wrapper for UnicastRemoteObject, and adds a few
 * additional utility methods around the RemoteObject.
 */
public class BaseRemoteObject extends UnicastRemoteObject
{
  //-------------------------------------
  // CLASS ATTRIBUTES, CONSTANTS
  //-------------------------------------
  static final long serialVersionUID = -775285035055128312L;
  
  /**
   * The system property that specifies the RMI port.
   */
  public static final String RMI_PORT_PROPERTY = "vbr.rmi.port";
  
  //-------------------------------------
  // INSTANCE ATTRIBUTES
  //-------------------------------------
  /**
   * The RMI port on which this object is created, or -1 if not stored.
   */
  protected final int _serverPort;
  
  //-------------------------------------
  // CLASS METHODS
  //-------------------------------------
  
  /**
   * Get the RMI port specified for the current process.  If the RMI_PORT_PROPERTY
   * is not set, this value will be 0.
   */
  public static int getDefinedRMIPort()
  {
    // Any failure to read or parse the property, such as a non-numeric value, gives 0 rather than
    // an exception. For UnicastRemoteObject, port 0 means an anonymous port chosen when the object
    // is exported.
    try
    {
      String rmiStr = System.getProperty(RMI_PORT_PROPERTY);
      if (rmiStr == null)
        return 0;
      return Integer.parseInt(rmiStr);
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  
  /**
   * Construct a new BaseRemoteObject
   */
  public BaseRemoteObject() throws RemoteException
  {
    // Exported on the port that vbr.rmi.port defines, or on an anonymous port (0) without one.
    super(getDefinedRMIPort());
    _serverPort = getDefinedRMIPort();
  }
  
  //------------------------------------------
  // INSTANCE METHODS
  //------------------------------------------
  
  public int getServerPort()
    { return _serverPort; }
}
