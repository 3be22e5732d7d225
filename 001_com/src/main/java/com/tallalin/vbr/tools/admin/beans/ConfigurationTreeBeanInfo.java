/*
 * Bean info for the configuration tree root. The constructor registers four object factories
 * through the inherited addObjectFactory, and the only property exposed is a read-only name.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.AccessServicesFactory;
import com.tallalin.vbr.configuration.ServerResultSetFactory;
import com.tallalin.vbr.configuration.SubscriptionServicesFactory;
import com.tallalin.vbr.configuration.ViewServicesFactory;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ConfigurationTreeBeanInfo extends GenericContainerBeanInfo
{
   static Class configurationTreeClass;
   private static final Class _beanClass = ( configurationTreeClass == null ? configurationTreeClass = classForName( "com.tallalin.vbr.configuration.ConfigurationTree") : configurationTreeClass);

   public ConfigurationTreeBeanInfo()
   {
      // Each factory is added with null as the first argument, in the order Access Services,
      // server result set, view services, then subscription services.
      addObjectFactory( null, new AccessServicesFactory());

      addObjectFactory( null, new ServerResultSetFactory());

      addObjectFactory( null, new ViewServicesFactory());

      addObjectFactory( null, new SubscriptionServicesFactory());
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         int index = 0;
         // index is never incremented, so name is numbered 0, and with no setter name the property
         // gets only a getter.
         PropertyDescriptor pdName = new ExtendedPropertyDescriptor("name", _beanClass, "getName", null, index);
         PropertyDescriptor[] results =
         {
            pdName
         };
         return results;
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return super.getPropertyDescriptors();
   }

   static Class classForName( String className)
   {
      try
      {
         return Class.forName( className);
      }
      catch (ClassNotFoundException cnfx)
      {
         throw new NoClassDefFoundError( cnfx.getMessage());
      }
   }
}
