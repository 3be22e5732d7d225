/*
 * Picks the IBeanCaster that turns a home object looked up in JNDI into its typed home interface,
 * choosing the class by name at call time.
 */
package com.tallalin.vbr.ejb.util;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.ejb.spi.IBeanCaster;

import java.io.Serializable;

public final class BeanCasterFactory implements Serializable
{
  static final long serialVersionUID = -5112206069394293351L;

  /**
   * The default implementation narrows the lookup result with PortableRemoteObject.
   */
  static final String DEFAULT_CLASSNAME = "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_1_Style";
  public static final String CASTER_PROPERTY = "vbr.ejb.caster";

  public static final IBeanCaster getInstance() throws ConfigurationException
  {
    return getInstance(null);
  }

  public static final IBeanCaster getInstance(String classname) throws ConfigurationException
  {
    try
    {
      // we favor caster name passed into method over the one in the system property
      // over default caster name
      if (classname == null)
      {
        classname = System.getProperty(CASTER_PROPERTY);
      }

      if (classname == null)
      {
        classname = DEFAULT_CLASSNAME;
      }

      Class caster_class = Class.forName(classname);
      // The class needs an accessible no-argument constructor, and each call makes a new instance;
      // a class that does not implement IBeanCaster fails the cast and, like any other failure
      // here, is rethrown as a ConfigurationException.
      return (IBeanCaster) caster_class.newInstance();
    }
    catch (Exception e)
    {
      throw new ConfigurationException("BeanCasterFactory: Unable to create bean caster  " + e.getClass().getName() + " " + e.getMessage());
    }
  }
}
