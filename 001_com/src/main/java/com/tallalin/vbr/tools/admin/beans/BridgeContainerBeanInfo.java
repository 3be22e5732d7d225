/*
 * Resolves the BridgeContainer class at class initialisation and declares IContainerInfo; all
 * other behaviour comes from GenericContainerBeanInfo.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainerInfo;

public class BridgeContainerBeanInfo extends GenericContainerBeanInfo implements IContainerInfo
{
   static Class bridgeContainerClass;
   private static final Class _beanClass = ( bridgeContainerClass == null ? bridgeContainerClass = classForName( "com.tallalin.vbr.configuration.BridgeContainer") : bridgeContainerClass);

   static Class classForName( String className)
   {
      try
      {
         return Class.forName( className);
      }
      catch (ClassNotFoundException cnfx)
      {
         // A missing class becomes NoClassDefFoundError, which fails class initialisation.
         throw new NoClassDefFoundError( cnfx.getMessage());
      }
   }
}
