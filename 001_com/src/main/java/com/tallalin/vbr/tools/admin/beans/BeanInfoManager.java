package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainableInfo;
import com.tallalin.vbr.configuration.IContainerInfo;

import java.beans.BeanInfo;
import java.beans.Introspector;

import org.apache.log4j.Logger;

/**
 * Generic API for getting to the providers BeanInfo class.  If you add new
 * packages to the beaninfo search path, they should be added here.
 */
public class BeanInfoManager
{
   final static String DEFAULT_BEANINFO_PACKAGES[] =
   {
      "com.tallalin.vbr.tools.admin.beans",
      "com.tallalin.vbr.subscription.config",
      "com.tallalin.vbr.subscription.monitor.config",
      "com.tallalin.vbr.subscription.filter.config",
      "com.tallalin.vbr.subscription.handler.config"
   };
   /**
    * Shared by all lookups. When null, Class.forName is used with this class's own loader.
    */
   private static ClassLoader _loader = null;
   private static Logger _logger = Logger.getLogger( "com.tallalin.vbr.tools.admin.beans.BeanInfoManager");

   /**
    * Sets the ClassLoader to use if the JAR refers to the bean info
    */
   public static void setClassLoader( ClassLoader loader)
   {
      _loader = loader;
   }


   /**
    * Gets the classloader being used to lookup bean infos.
    *
    * @return ClassLoader that is used to load bean info classes
    */
   public static ClassLoader getClassLoader()
   {
      return _loader;
   }

   /**
    * Loads and instantiates the named BeanInfo class, using the configured
    * class loader if one is set and Class.forName() otherwise.
    *
    * @param strClass name of the BeanInfo class to load
    *
    * @return BeanInfo provided class if it can be created and loaded
    */

   private static BeanInfo loadBeanInfoClass(String strClass)
   {
      Class c = null;

      try
      {
         _logger.info( "attempting to load class [" + strClass +"]");
         // A configured loader is used on its own, so classes visible only to this class's loader
         // are not found while it is set.
         if (_loader != null)
         {
            _logger.info( "using JarClassLoader()");
            c = _loader.loadClass( strClass);
         }
         else
         {
            _logger.info( "using Class.forName()");
            c = Class.forName(strClass);
         }
         _logger.info( "creating new instance of class");
         // If we get the this far, we found the class.  If the cast fails, we throw
         // a ClassCastException
         Object o = c.newInstance();

         _logger.info( "casting to BeanInfo");
         BeanInfo bi = (BeanInfo) o;

         _logger.info( "succeeded - returning instance of " + strClass);
         return bi;
      }
      catch (ClassNotFoundException e)
      {
         // A missing class is normal during the name search, so it is logged at info level and
         // null is returned.
         _logger.info( "ClassNotFound-" +e.getMessage());
         return null;
      }
      catch (ClassCastException e)
      {
         // We cannot strongly cast BeanInfo to the required class.
         _logger.error( "ClassCastException - " +e.getMessage());
         return null;
      }
      catch (InstantiationException e)
      {
         _logger.error( "InstantiationException - " +e.getMessage());
         return null;
      }
      catch (IllegalAccessException e)
      {
         _logger.error( "IllegalAccessException - " +e.getMessage());
         return null;
      }
   }

   /**
    * Gets a reference to the custom BeanInfo class for a particular bean.
    * This is based on the name of the bean's class plus the text "BeanInfo",
    * falling back to standard introspection.
    * <P>
    * @return BeanInfo the custom BeanInfo class for the given bean class
    * @param bean the given bean for which BeanInfo is desired
    */
   public static BeanInfo getBeanInfo( Object bean)
   {
      BeanInfo bi = null;

      try
      {
         // A bean info name given by the containable wins. If it does not load, the name-based
         // search runs next.
         if (bean instanceof IContainable)
         {
            String strClassName = ((IContainable) bean).getBeanInfoName();
            if (strClassName != null)
            {
               bi = loadBeanInfoClass( strClassName);
               if (bi != null)
                  return bi;
            }
         }
         bi = getCustomBeanInfo( bean.getClass());
         if (bi == null)
         {
            // Changes the search path for every Introspector lookup in the JVM, not just this one.
            Introspector.setBeanInfoSearchPath( DEFAULT_BEANINFO_PACKAGES);
            bi = Introspector.getBeanInfo( bean.getClass());
         }
      }
      catch (Exception e)
      {
         // Any failure, including a null bean, yields null, so callers must handle null.
         _logger.debug( "getBeanInfo-exception caught-" + e.getMessage());
      }
      return bi;
   }

   /**
    * Gets a reference to the custom BeanInfo class for a particular bean class.
    * This is based on the name of the class passed as an argument plus the text "BeanInfo".
    * The class name is tried first as-is, then under each of the default beaninfo packages,
    * then the lookup is repeated for the superclass.
    * <p>
    * @return BeanInfo the custom BeanInfo class for the given bean class
    * @param beanClass the given bean class for which BeanInfo is desired
    */
   private static BeanInfo getCustomBeanInfo(Class beanClass)
   {
      BeanInfo bi = null;
      String strClass;

      if (beanClass == null)
         return null;

      // simplest one-to-one case.  the class name plus the string "BeanInfo" is equal to
      // the class name of our custom beaninfo (which should be found in your relative CLASSPATH)
      strClass = beanClass.getName();
      // For example, com.x.Foo becomes com.x.FooBeanInfo.
      strClass += "BeanInfo";
      bi = loadBeanInfoClass( strClass);
      if (bi != null)
         return bi;

      // Strip the package name from the class name and try to look up custom
      // beaninfo under each of the default beaninfo packages.
      String strTemp = beanClass.getName();
      // The dot is kept by substring, so com.x.Foo is tried as
      // com.tallalin.vbr.tools.admin.beans.FooBeanInfo and so on for each package.
      int iDot = strTemp.lastIndexOf('.');

      for (int i = 0; i < DEFAULT_BEANINFO_PACKAGES.length; i++)
      {
         strClass = null;
         if (iDot >= 0)
            strClass = DEFAULT_BEANINFO_PACKAGES[i] + strTemp.substring(iDot) + "BeanInfo";
         else
            strClass = DEFAULT_BEANINFO_PACKAGES[i] + "." + beanClass.getName() + "BeanInfo";

         bi = loadBeanInfoClass( strClass);
         if (bi != null)
            return bi;
      }

      // Up to six class names are tried per level. The recursion ends at Object, whose superclass
      // is null.
      Class superClass = beanClass.getSuperclass();
      if (superClass != null)
         _logger.info( "trying beaninfo for superclass=" +superClass.getName());
      return getCustomBeanInfo( superClass);
   }

   /**
    * convenience method to get a reference to the container info of the bean
    */
   public static IContainerInfo getContainerInfo( Object bean)
   {
      BeanInfo bi = getBeanInfo( bean);
      // Null when no bean info is found or it does not implement IContainerInfo.
      return (bi instanceof IContainerInfo) ? (IContainerInfo) bi : null;
   }

   /**
    * convenience method to get a reference to the containable info of the bean
    */
   public static IContainableInfo getContainableInfo( Object bean)
   {
      BeanInfo bi = getBeanInfo( bean);
      return (bi instanceof IContainableInfo) ? (IContainableInfo) bi : null;
   }

}
