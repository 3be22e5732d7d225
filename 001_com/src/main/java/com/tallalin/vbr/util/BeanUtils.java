package com.tallalin.vbr.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tallalin.vbr.client.RepoItemHandle;
import org.apache.log4j.Logger;

/**
 * Static reflection helpers for Java beans. Every lookup goes through Introspector.getBeanInfo, so
 * property names follow bean naming (getFoo, isFoo and setFoo give "foo"). Inherited properties
 * are included, among them "class" from Object.getClass.
 */
public class BeanUtils 
{
  //----------------------------------------
  // CLASS ATTRIBUTES, CONSTANTS
  //----------------------------------------
  protected static final Logger _log =  Logger.getLogger(BeanUtils.class);
  
  /**
   * Array of types that we consider to be "simple.
   */
  public static final Class[] SIMPLE_TYPES =
  {
    RepoItemHandle.class,
    boolean.class,
    Boolean.class,
    int.class,
    Integer.class,
    long.class,
    Long.class,
    java.util.Date.class,
    String.class
  };
  
  //----------------------------------------
  // CLASS METHODS
  //----------------------------------------
  
  /**
   * Given a class that is suspected of being a Java bean, return a list of the
   * properties of that bean that have  read method as well as a simple returns
   * type.
   */
  public static List getSimpleReadableProperties (Class clazz)
  {
    BeanInfo bi;
    try
    {
      // An introspection failure is logged and gives an empty list, never an exception, so callers
      // cannot tell a failed class from one with no simple properties.
      bi = Introspector.getBeanInfo(clazz);
    }
    catch (IntrospectionException e)
    {
      _log.error("Introspection exception determining class properties: " + e);
      _log.debug("Exception details: ", e);
      return new ArrayList();
    }    
    List al = new ArrayList();

    
    if (bi != null)
    {
      PropertyDescriptor[] pds = bi.getPropertyDescriptors();
      for (int ii=0; ii<pds.length; ii++)
      {
        PropertyDescriptor pd = pds[ii];
        Method readMethod = pd.getReadMethod();
        if (readMethod != null)
        {
          // isAssignableFrom lets a subtype of a listed type count as simple, for example a
          // subclass of java.util.Date. Primitives match only themselves, because int.class is not
          // assignable from Integer.class, so both forms are listed. The "class" property returns
          // Class, which is not listed, so it is never included.
          for (int jj=0; jj<SIMPLE_TYPES.length; jj++)
          {
            if (readMethod != null
             && SIMPLE_TYPES[jj].isAssignableFrom(readMethod.getReturnType()))
            {
              al.add(pd);
              break;
            }
          }
        }
      }
    }
    return al;
  }
  
  /**
   * Given a bean, get the PropertyDescriptor for the specified property.
   * Return null if the bean has no such property.
   */
  public static PropertyDescriptor getBeanPropertyDesc (Object bean, 
                                                        String propName)
                                            throws IntrospectionException
  {
    PropertyDescriptor propDesc = null;
    
    // Only an exact, case-sensitive name match is found. A null propName never matches and gives
    // null.
    BeanInfo introspect = Introspector.getBeanInfo(bean.getClass());
    PropertyDescriptor[] descriptors = introspect.getPropertyDescriptors();
    
    // Loop through all of the properties to find a property descriptor
    // that matches the specified name.
    for (int ii = 0; ii < descriptors.length; ii++)
    {
      PropertyDescriptor descriptor = descriptors[ii];
      if (descriptor.getName().equals(propName))
      {
        propDesc = descriptor;
        break;
      }
    }
    return propDesc;
  }
  
  /**
   * Return <CODE>true</CODE> if the bean has the specified property.
   */
  public static boolean hasBeanProperty (Object bean, String propName)
                                    throws IntrospectionException
  {
    PropertyDescriptor propDesc = getBeanPropertyDesc(bean, propName);
    return propDesc != null;
  }
  
  /**
   * Return <CODE>true</CODE> if the bean has a writable property with the 
   * specified name.
   */
  public static boolean hasWritableBeanProperty (Object bean, String propName)
                                    throws IntrospectionException
  {
    PropertyDescriptor propDesc = getBeanPropertyDesc(bean, propName);
    if (propDesc == null)
      return false;
    // A property with only a getter has no write method, so read-only properties report false.
    Method writeMethod = propDesc.getWriteMethod();
    return (writeMethod != null);
  }

  /**
   * Get the value of the specified property on the specified bean.
   */
  public static Object getBeanProperty (Object bean, String propName) 
                                 throws IntrospectionException,
                                        InvocationTargetException,
                                        IllegalAccessException
  {
    // Null is returned both when the property is absent and when its getter returns null; use
    // hasBeanProperty to tell these apart.
    BeanInfo introspect = Introspector.getBeanInfo(bean.getClass());
    PropertyDescriptor[] descriptors = introspect.getPropertyDescriptors();
    
    // Loop through all of the properties to determine if 
    // the property name is defined on this bean.
    for (int ii=0; ii < descriptors.length; ii++)
    {
      PropertyDescriptor desc = descriptors[ii];
      if (desc.getName().equals(propName))
      {
        // We found it.  Get the desired property value.
        Method method = desc.getReadMethod();
        // A write-only property has no read method, so method is null here and this call throws
        // NullPointerException. Exceptions thrown by the getter arrive wrapped in
        // InvocationTargetException.
        Object val = method.invoke (bean, 
                                    (Object[])null);
        return val;
      }
    }
    
    // If we made it all the way through the loop and didn't find the
    // property, we're done looking.
    return null;
  }
  
  /**
   * Get the values of the named bean properties within the specified set,
   * returned as a map with the property names mapped to their values.  The
   * property name is also mapped to any exceptions thrown as a result of
   * calling that property's read method.
   * 
   * @param obj 
   *        The bean to get properties from.
   * @param names 
   *        The names of properties to get. 
   * @return 
   *        A map containing the values of the named properties.  A entry in
   *        the map for a given property name can be either the value of that
   *        property, or a <CODE>Throwable</CODE> indicating that an exception
   *        of that type was thrown while getting that value.
   */
  public static Map getBeanProperties (Object obj, Set names)
                                throws IntrospectionException,
                                       InvocationTargetException,
                                       IllegalAccessException
  {
    HashMap props = new HashMap();
    
    // A null or empty set returns before obj is touched, so obj may even be null in that case.
    if ((names == null) || (names.isEmpty()))
      return props;
    
    // Bean methods defined on this bean.
    BeanInfo info = 
    Introspector.getBeanInfo(obj.getClass());  
    PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
    
    // Loop through all of the valid property descriptors and invoke any
    // which match up with the specified names.
    for (int ii=0; ii < descriptors.length; ii++)
    {
      PropertyDescriptor desc = descriptors[ii];
      
      // The descriptor name must be in the specified names set.
      if (! names.contains(desc.getName()))
        continue;
      
      Method method = desc.getReadMethod();
      // Names with no matching property are simply absent from the map. Any Throwable from the
      // read is stored as the value instead of being thrown, including the NullPointerException
      // for a property without a getter. A getter's own exception is stored still wrapped in
      // InvocationTargetException.
      try
      {
        Object val = method.invoke (obj, (Object[])null);
        props.put(desc.getName(), val);
      }
      catch (Throwable t)
      {
        props.put(desc.getName(), t);
      }
    }
    return props;
  }
  
  /**
   * Get all of the values of the bean properties of the specified bean 
   * having the specified type.  If no properties of that type are found 
   * the map will be empty. 
   */
  public static Map getBeanPropertiesOfType (Object obj, Class type)
                             throws  IntrospectionException,
                                     InvocationTargetException,
                                     IllegalAccessException
  {
    // A null exclusion list means that no property is excluded.
    return BeanUtils.getBeanPropertiesOfTypes(obj, new Class[] { type }, null);
  }

  /**
   * Get all of the values of the bean properties of the specified bean 
   * whose types match any of the types specified in the type array.  If 
   * no properties of that type are found, the map will be empty. 
   * 
   * @param obj
   *        The bean whose properties will be inspected.
   * @param types
   *        The types of properties whose values will be returned.
   * @param except 
   *        A list of property names to be excluded from the returned set.
   * @return 
   *        The result is a map of properties.  The property's name will 
   *        map to either the property's value, or an exception that was 
   *        thrown while getting that value.
   */
  public static Map getBeanPropertiesOfTypes (Object obj, 
                                              Class[] types,
                                              Collection except)
                             throws  IntrospectionException,
                                     InvocationTargetException,
                                     IllegalAccessException
  {
    HashMap list = new HashMap();
    
    // Bean methods defined on this bean.
    BeanInfo info = 
    Introspector.getBeanInfo(obj.getClass());  
    PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
    
    // Loop through all of the valid property descriptors.
    // If any property matches the desired type, invoke the read method
    // and get the value.  
    for (int ii=0; ii < descriptors.length; ii++)
    {
      PropertyDescriptor desc = descriptors[ii];
      
      // If there is no excluded property name list, or the list does not 
      // contain this property name, we're golden.
      if ((except != null) && (except.contains(desc.getName())))
        continue;
      
      Method method = desc.getReadMethod();
      for (int jj=0; jj<types.length; jj++)
      {
        // Properties without a getter are skipped here, unlike in getBeanProperties. The break
        // makes sure a property that matches several entries in types is read only once.
        if (method != null
        && types[jj].isAssignableFrom(method.getReturnType()))
        {
          try
          {
            // A failing getter is stored as its InvocationTargetException under the property name,
            // so the declared exceptions come only from introspection.
            Object o = method.invoke (obj, (Object[])null);
            list.put (desc.getName(), o);
          }
          catch (Throwable t)
          {
            list.put (desc.getName(), t);
          }
          break;
        }        
      }
    }
    return list;
  }
  
  /**
   * Set the value of the specified property in the specified bean to the 
   * specified value.  If the method is invoked but an exception is thrown,
   * this method re-throws that exception. 
   */
  public static void setBeanProperty (Object bean, 
                                      String propName,
                                      Object propValue)
                                 throws IntrospectionException,
                                        InvocationTargetException,
                                        IllegalAccessException
  {
    // Failures differ by cause. A read-only property throws IntrospectionException, a missing one
    // throws IllegalArgumentException, and a setter that throws gives InvocationTargetException.
    BeanInfo introspect = Introspector.getBeanInfo(bean.getClass());
    PropertyDescriptor[] descriptors = introspect.getPropertyDescriptors();
    // A null propValue for a primitive setter parameter makes Method.invoke throw
    // IllegalArgumentException.
    Object[] args = new Object[] { propValue };
    
    // Loop through all of the properties to determine if 
    // the property name is defined on this bean.
    for (int ii=0; ii < descriptors.length; ii++)
    {
      PropertyDescriptor desc = descriptors[ii];
      if (desc.getName().equals(propName))
      {
        // We found it.  Set the desired property value.
        // The write method must not be null.
        Method method = desc.getWriteMethod();
        if (method == null)
          throw new IntrospectionException ("No write method for property " +
                                            propName);
        
        method.invoke (bean, args);
        return;
      }
    }
    
    // If we made it all the way through the loop and didn't find the
    // property, we're done looking.
    throw new IllegalArgumentException("Property " + 
                                       propName + 
                                       " not found on item of type " + 
                                       bean.getClass().getName());
  }
  
  /**
   * Invoke a method on the specified object using reflection.  This method
   * sets the accessibility flag to true so that it will work even if the
   * method is not public.  To figure out the types of the arguments, this
   * method introspects the class of each argument.  If a more precise type
   * is desired, call invoke() where the argument types can be specified
   * explicitly. 
   * 
   * @param target
   *        The target of the method invocation.
   * @param methodName
   *        The name of the method invoked.
   * @param args
   *        The list of arguments.
   */
  public static Object invokeRestrictedMethod (Object target,
                                               String methodName,
                                               Object[] args)
                   throws NoSuchMethodException,
                          InvocationTargetException,
                          IllegalAccessException
  {
    return invokeRestrictedMethod (target, 
                                   target.getClass(), 
                                   methodName, 
                                   args);
  }
  
  /**
   * Invoke a method on the specified object using reflection.  This method
   * sets the accessibility flag to true so that it will work even if the
   * method is not public.  To figure out the types of the arguments, this
   * method introspects the class of each argument.  If a more precise type
   * is desired, call invoke() where the argument types can be specified
   * explicitly. 
   * 
   * @param target
   *        The target of the method invocation.
   * @param targetClass
   *        The class declaring the method.
   * @param methodName
   *        The name of the method invoked.
   * @param args
   *        The list of arguments.
   */
  public static Object invokeRestrictedMethod (Object target,
                                               Class targetClass,
                                               String methodName,
                                               Object[] args)
                   throws NoSuchMethodException,
                          InvocationTargetException,
                          IllegalAccessException
  {
    // determine the types of the arguments.
    Class[] types;
    // A null args array means a method with no arguments. Types are the runtime classes of the
    // arguments and getDeclaredMethod needs an exact match, so a method taking int, a supertype or
    // an interface is not found from an Integer or a subclass argument. A null element in args
    // throws NullPointerException.
    if (args == null)
      types = new Class[0];
    else
    {
      types = new Class[args.length];
      for (int ii=0; ii<types.length; ii++)
        types[ii] = args[ii].getClass();
    }
    return invoke (target, targetClass, methodName, args, types);
  }
  
  /**
   * Invoke a method on the specified object using reflection.  This method
   * sets the accessibility flag to true so that it will work even if the
   * method is not public.  The argument types are given explicitly.
   * 
   * @param target
   *        The target of the method invocation.
   * @param targetClass
   *        The class declaring the method.
   * @param methodName
   *        The name of the method invoked.
   * @param args
   *        The list of arguments.
   * @param types
   *        The types of the respective arguments.
   */
  public static Object invoke (Object target,
                               Class targetClass,
                               String methodName,
                               Object[] args,
                               Class[] types)
                   throws NoSuchMethodException,
                          InvocationTargetException,
                          IllegalAccessException
  {
    // getDeclaredMethod searches only targetClass itself, not its superclasses. That is why the
    // declaring class can be passed apart from target. setAccessible lets private methods be
    // called.
    Method method = targetClass.getDeclaredMethod (methodName,
                                                   types);
    method.setAccessible(true);
    return method.invoke (target, args);
  }
  
  /**
   * Return the value of a static field.
   */
  public static Object getStaticField (Class clazz, String name)
  {
    Field field;
    try
    {
      // Only fields declared directly on clazz are found, so inherited static fields give null. A
      // missing field, a non-static field and an inaccessible field all give null, as does a
      // static field whose value is null.
      field = clazz.getDeclaredField (name);
    }
    catch (NoSuchFieldException e)
    {
      return null;
    }
    if (! Modifier.isStatic(field.getModifiers()))
      return null;
    try
    {
      // Field.get ignores its object argument for a static field. No setAccessible call is made,
      // so a private field in another class throws IllegalAccessException here and gives null.
      return field.get(null);
    }
    catch (IllegalAccessException e)
    {
      return null;
    }
  }
}
