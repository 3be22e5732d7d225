/*
 * Describes a bridge configuration bean to the admin tool with a fixed list of fifteen numbered
 * property descriptors, several with their own editor classes, and one "Test Connection" method.
 * Editor and interface classes are resolved lazily through classForName and kept in the static
 * fields. testConnection builds a User from the manager's configuration tree. It then finds the
 * repository whose ID is the bridge name and has the manager show a logon dialog before it reports
 * success.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;

import java.awt.Frame;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

import javax.swing.JOptionPane;

/**
 * Specific Config information for Bridges
 */
public class BridgeConfigBeanInfo extends ContainableBeanInfo
{
   static Class bridgeConfigClass;
   private static final Class _beanClass = ( bridgeConfigClass == null ? bridgeConfigClass = classForName( "com.tallalin.vbr.configuration.BridgeConfig") : bridgeConfigClass);
   static Class httpAccessInfoEditorClass;
   static Class loggingInfoEditorClass;
   static Class propertiesEditorClass;
   static Class jndiInfoEditorClass;
   static Class rmiPoolEditorClass;
   static Class containableClass;
   static Class configManagerClass;

   /**
    *  Defines the list of properties
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Numbers run 1 to 4 for the identity and JNDI group, jump by 10 so the VM, WSB and HTTP
         // group runs 15 to 23, then LoggingInfo gets 38 and customProperties 139.
         int index = 0;
         PropertyDescriptor pdName = new ExtendedPropertyDescriptor( "name", _beanClass, ++index);
         // Only a getter name is passed, so persistentID gets no write method name.
         PropertyDescriptor pdPersistentID = new ExtendedPropertyDescriptor("persistentID", _beanClass, "getPersistentID", null, ++index);
         PropertyDescriptor pdDescription = new ExtendedPropertyDescriptor("description", _beanClass, ++index);

         PropertyDescriptor pdJNDIInfo = new ExtendedPropertyDescriptor("JNDIInfo", _beanClass, ++index);

         index += 10;
         PropertyDescriptor pdUseExternalVM = new ExtendedPropertyDescriptor( "useExternalVM", _beanClass, ++index);
         // The property externalURLs is read and written through getExternalURL and setExternalURL
         // rather than through accessors derived from its name.
         PropertyDescriptor pdURLs = new ExtendedPropertyDescriptor("externalURLs", _beanClass, "getExternalURL", "setExternalURL", ++index);

         PropertyDescriptor pdUseWSB = new ExtendedPropertyDescriptor( "useWSB", _beanClass, ++index);
         PropertyDescriptor pdWSBServiceURI = new ExtendedPropertyDescriptor( "wsbServiceURI", _beanClass, ++index);
         PropertyDescriptor pdWSBServerURL = new ExtendedPropertyDescriptor( "wsbServerURL", _beanClass, ++index);
         PropertyDescriptor pdWSBHttpTimeout = new ExtendedPropertyDescriptor( "wsbHttpTimeout", _beanClass, ++index);

         PropertyDescriptor pdLogoffOnPassivate = new ExtendedPropertyDescriptor( "logoffOnPassivate", _beanClass, ++index);
         PropertyDescriptor pdHTTPInfo = new ExtendedPropertyDescriptor( "httpAccessInfo", _beanClass, ++index);
         PropertyDescriptor pdDisabled = new ExtendedPropertyDescriptor( "disabled", _beanClass, ++index);

         // Logging info

         index += 10;
         // After the earlier index += 10 the value is 33, and index += 5 here makes it 38.
         PropertyDescriptor pdLoggingInfo = new ExtendedPropertyDescriptor( "LoggingInfo", _beanClass, index += 5);
         // ++index raises index to 39 before 100 is added, so this number is 139.
         PropertyDescriptor pdCustomProps = new ExtendedPropertyDescriptor( "customProperties", _beanClass, 100+ ++index);


         // Set the BridgeConfig specific pds
         pdCustomProps.setPropertyEditorClass( propertiesEditorClass == null ? propertiesEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.PropertiesEditor") : propertiesEditorClass);
         pdJNDIInfo.setPropertyEditorClass( jndiInfoEditorClass == null ? jndiInfoEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.JNDIInfoEditor") : jndiInfoEditorClass);
         pdURLs.setPropertyEditorClass( rmiPoolEditorClass == null ? rmiPoolEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.RMIPoolEditor") : rmiPoolEditorClass);

         pdHTTPInfo.setPropertyEditorClass( httpAccessInfoEditorClass == null ? httpAccessInfoEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.HTTPAccessInfoEditor") : httpAccessInfoEditorClass);
         pdLoggingInfo.setPropertyEditorClass( loggingInfoEditorClass == null ? loggingInfoEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.LoggingInfoEditor") : loggingInfoEditorClass);

         // The array order is the order returned; it differs from the numbering because
         // httpAccessInfo and disabled come before logoffOnPassivate.
         PropertyDescriptor[] results =
         {
            pdName,
            pdPersistentID,
            pdDescription,
            pdJNDIInfo,
            pdUseExternalVM,
            pdURLs,
            pdUseWSB,
            pdWSBServiceURI,
            pdWSBServerURL,
            pdWSBHttpTimeout,
            pdHTTPInfo,
            pdDisabled,
            pdLogoffOnPassivate,
            pdLoggingInfo,
            pdCustomProps
         };
         return results;
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      // Reached only on IntrospectionException; ContainableBeanInfo does not override this, so the
      // SimpleBeanInfo result, null, is returned.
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

   public MethodDescriptor[] getMethodDescriptors()
   {
      try
      {
         Class[] parameters = {containableClass == null ? containableClass = classForName( "com.tallalin.vbr.configuration.IContainable") : containableClass, configManagerClass == null ? configManagerClass = classForName( "com.tallalin.vbr.configuration.IConfigManager") : configManagerClass};
         // The method is looked up on the runtime class with the IContainable and IConfigManager
         // parameter types; any failure falls back to super.
         MethodDescriptor md2 = new MethodDescriptor( this.getClass().getMethod( "testConnection", parameters));
         md2.setDisplayName( "Test Connection");

         MethodDescriptor[] mds = {md2};
         return mds;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return super.getMethodDescriptors();
   }

   public void testConnection( IContainable containable, IConfigManager configManager)
   {
      try
      {
         // A containable that is not a BridgeConfig throws ClassCastException here and ends in the
         // error dialog.
         BridgeConfig config = (BridgeConfig)containable;
         ConfigurationTree tree = configManager.getConfigTree();

         User user = new User();
         user.testInitialize( tree);

         // The repository is found by the bridge's name, so that name must match a repository ID
         // known to the initialised User.
         Repository repos = user.getRepositoryByID( config.getName());
         Frame parent = configManager.getFrameWindow();

         // Success is judged afterwards by the repository holding a logon ID; with none, no
         // message is shown and the method goes on to free the User.
         configManager.showLogonDialog( config.getName() + " Logon", repos, "");
         if (repos.getLogonID() != null)
         {
            JOptionPane.showMessageDialog( parent, "Connection to " + config.getName() + " succeeded.");
            // The test logon is ended before the User is freed.
            repos.logoff();
         }

         user.freeInstance();
      }
      catch (Exception e)
      {
         configManager.showErrorMessage( "Error", "Connection to repository failed.", e);
      }
   }
}
