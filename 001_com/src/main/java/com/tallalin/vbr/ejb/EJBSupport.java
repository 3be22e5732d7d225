package com.tallalin.vbr.ejb;

import java.io.Serializable;
import java.util.Properties;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *  Generic support and utility methods for EJB.
 */
public class EJBSupport implements Serializable
{
  static final long serialVersionUID = 83L;
  // We support "old style" properties in addition to "new style" properties
  private Properties _oldStyleProperties;
  
  
  public EJBSupport()
  {
    super();
    _oldStyleProperties = null;
  }
  
  /**
   *  The Session/Entity object passes us its session/entity context so that
   *  we have a chance to populate ourselves using the "old style" property
   *  list taken from the context's environment. If that is not available,
   *  lookups fall back on the JNDI environment and system properties.
   *  @param sessionContext Session context object from Session/Entity object.
   */
  public void setSessionContext(SessionContext sessionContext)
  {
    // Any RuntimeException from the cast or from getEnvironment is swallowed. The previous
    // old-style properties are then kept, which is null if none were ever set.
    try
    {
      // Try to access old style property list from session context object
      _oldStyleProperties = ((EJBContext)sessionContext).getEnvironment();
    } 
    catch (RuntimeException e)
    {
      // We were not able to find any old style properties; lookups will
      // use the JNDI environment or system properties instead.
    }
  }
  
  /**
   *  Our primary function is to access and return a particular piece of
   *  environment information. We perform this function regardless of whether
   *  the supplied information is stored in an old style property list,
   *  a new style property list, or a system property list.
   *  @param environmentVariableName Environment variable whose value
   *  is the information we are looking for.
   */
  public String getEnvironmentString(String environmentVariableName)
  {
    // Lookup order is the JNDI java:comp/env entry, then the old-style properties, then the system
    // properties. The first non-null value wins, and null means no source defines the name.
    String returnString = null;

    // Try to access new style property list;
    // this is accessed through JNDI
    Context envEntryContext = null;
    // A NamingException at any JNDI step is ignored so the fallbacks still run.
    try
    {
      Context initialContext = new InitialContext();
      envEntryContext = (Context)initialContext.lookup("java:comp/env");
      // Only String env entries are accepted. Another type raises an uncaught ClassCastException
      // to the caller.
      returnString = (String)envEntryContext.lookup(environmentVariableName);
    } 
    catch (NamingException ne)
    {
    }

    if ((returnString == null) && (_oldStyleProperties != null))
    {
      // Fall back on old style properties if they are available and we weren't
      // able to find a new style property.
      returnString = _oldStyleProperties.getProperty(environmentVariableName);
    }
    
    if (returnString == null)
    {
      // Fall back on system properties if we weren't
      // able to find either a new style or old style property.
      returnString = System.getProperty(environmentVariableName);
    }
    
    return returnString;
  }
  
}
