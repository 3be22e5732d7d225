package com.tallalin.vbr.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This is a class that allows for "Cascading" Property lists.
 * This allows for getting properties from a list of properties objects that
 * will not consolidate the properties.
 */
public class CascadingProperties extends Properties 
{
  /**
   * The Properties objects, in search order. The Hashtable entries inherited from Properties are
   * never consulted by get or getProperty, so values put directly into this object are invisible
   * to lookups.
   */
  Vector _props = null;

  /** Default CTOR */
  public CascadingProperties() 
  { 
    _props = new Vector();
  }
  
  /**
   * Get an iterator of the cascading properties... 
   * NOTE: this may need to be synchronized.
   */
  public Iterator iterator()
  {
  	return _props.iterator();
  }
  
  /**
   * Add a properties object to the list of properties considered by this object
   * The order added is the order that they will be searched. 
   */
  public void addProperties(Properties p) 
  { 
    _props.add(p); 
  }

  /**
   * Insert a properties object to the list of properties considered by this object
   * at the specified index.
   */
  public void insertProperties(Properties p, int index)
  {
    _props.insertElementAt(p, index);
  }

  /**
   * Override the base class.. 
   * This get will iterate over the list of properties and will return the first 
   * value found for the specified key.
   */
  public Object get(Object key) 
  {
    // The first non-null value wins, so an earlier list masks the same key in later ones. The
    // result is null if no list has the key or the list is empty.
    Iterator i = _props.iterator();
    while (i.hasNext())
    {
      Properties p = (Properties) i.next();
      Object prop = p.get(key);
      
      if (prop != null)
        return prop;
    }
    return null;
  }

  /**
   * Override the base class.. 
   * This getProperty will iterate over the list of properties and will return the first 
   * value found for the specified key.
   */
  public String getProperty(String key) 
  {
    Iterator i = _props.iterator();
    while (i.hasNext())
    {
      Properties p = (Properties) i.next();
      // Properties.getProperty also checks each list's own defaults before moving on to the next
      // list.
      String prop = p.getProperty(key);
      
      if (prop != null)
        return prop;
    }
    return null;
  }

  /** Standard stuff */
  public String toString() 
  {
    String strBuf = new String();
    Enumeration enumer = _props.elements();
    while (enumer.hasMoreElements())
    {
      Properties p = (Properties) enumer.nextElement();
      Enumeration innerenum = p.propertyNames();
      while (innerenum.hasMoreElements())
      {
        String name = (String) innerenum.nextElement();
        String value = p.getProperty(name);
        strBuf = strBuf + "Property Name : " + name + "\n";
        strBuf = strBuf + "Property Value : " + value + "\n";
      }
    }
    
    return strBuf;
  }

  public Properties stripPrefix(String prefix)
  {
    Properties upd = new Properties();
            
    // The loop walks from last to first so that putAll from an earlier list overwrites a later
    // one, matching the precedence of get. If A then B both define x, the result keeps A's value.
    int size = _props.size();
    while (size > 0)
    {
      Properties p = PrefixedProperties.stripPrefix(
                                (Properties) _props.elementAt(size-1), 
                                prefix);
            
      upd.putAll(p);
      size--;
    }
      
    return upd;
  }  
}
