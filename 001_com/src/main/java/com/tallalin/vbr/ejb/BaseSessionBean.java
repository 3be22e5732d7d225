package com.tallalin.vbr.ejb;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.StringUtils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class BaseSessionBean 
{
  /**
   * Stays 0 until baseEjbCreate succeeds, and tags every log line this bean writes.
   */
  private long _instanceID;
  
  protected long getInstanceID()
  {
    return _instanceID;
  }

  /**
   * The InitialContext check runs before the instance ID is assigned, so an error logged here
   * carries ID 0. The ConfigurationException is logged before it is thrown.
   */
  public void baseEjbCreate() throws ConfigurationException
  {
    // EJB applications may access the initial context's naming environment,
    // so we should make sure we can access that.
    InitialContext ic = null;
    try 
    {
      ic = new InitialContext();
      if (ic == null)
      {
        ConfigurationException ce = 
          new ConfigurationException(EJBResources.COEJ_MSG_INITIAL_CONTEXT_NOT_AVAIL);
        logError(ce);
        throw ce;
      }
    } 
    catch (NamingException e) 
    {
      ConfigurationException ce =
        new ConfigurationException(EJBResources.COEJ_MSG_INITIAL_CONTEXT_NOT_AVAIL, e);
      logError(ce);
      throw ce;
    }

    // Generate a new instance ID
    _instanceID = DebugLog.getNewInstanceID();
  }

  public void ejbRemove()
  {
    logDebug("bean destruction");
  }

  public void ejbActivate()
  {
    logDebug("bean activation");
  }

  public void ejbPassivate()
  {
    logDebug("bean passivation");
  }

  // Log levels: 0 = debug, 1 = error, 2 = warning
  protected void logError(ResourceEntry entry)
  {
    DebugLog.log(_instanceID, this.getClass(), 1, entry);
  }
  
  protected void logError(ResourceEntry entry, Object[] parms)
  {
    DebugLog.log(_instanceID, this.getClass(), 1, entry, parms);
  }
  
  protected void logError(String errorText)
  {
    DebugLog.log(_instanceID, this.getClass(), 1, errorText);
  }
  
  /**
   * The user-facing text is logged at error level. The nested stack trace goes to debug level, and
   * only when the exception has one.
   */
  protected void logError(VeniceBridgeException vbe)
  {
    // Log the form of the exception that we
    // should show to the user
    logError(vbe.toLoggingString());

    // Log the stack trace as additional
    // debugging information
    String stackTraceString = vbe.getNestedStackTrace();
    if (stackTraceString != null)
    {
      String detailString = "Exception Details : " + stackTraceString;
      logDebug(detailString);
    }
  }
  
  /**
   * Same split as the checked-exception overload: the user-facing text at error level, the nested
   * trace at debug level when present.
   */
  protected void logError(VeniceBridgeRuntimeException vbre)
  {
    // Log the form of the exception that we
    // should show to the user
    logError(vbre.toLoggingString());

    // Log the stack trace as additional
    // debugging information
    String stackTraceString = vbre.getNestedStackTrace();
    if (stackTraceString != null)
    {
      String detailString = "Exception Details : " + stackTraceString;
      logDebug(detailString);
    }
  }
  
  protected void logDebug(String debugText)
  {
    DebugLog.log(_instanceID, this.getClass(), 0, debugText);
  }
  
  protected void logDebug(Throwable t)
  {
    // The full stack trace of t is written at debug level, not error level.
    String detailString = "Exception Details : " + StringUtils.getStackTrace(t);
    DebugLog.log(_instanceID, this.getClass(), 0, detailString);
  }
  
  protected void logWarning(ResourceEntry entry)
  {
    DebugLog.log(_instanceID, this.getClass(), 2, entry);
  }
  
  protected void logWarning(ResourceEntry entry, Object[] parms)
  {
    DebugLog.log(_instanceID, this.getClass(), 2, entry, parms);
  }
}
