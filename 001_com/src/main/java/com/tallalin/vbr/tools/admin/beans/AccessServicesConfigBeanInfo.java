/*
 * Describes the Access Services configuration bean to the admin tool's bean introspection. Its
 * properties are the inherited EJB component ones, with LoggingInfo switched to the advanced
 * logging editor, plus three Access Services properties. Its one method descriptor exposes
 * testConnection as a "Test Connection" action. Class objects are resolved once through
 * classForName and cached in the static fields. The node may not be deleted and is reported as a
 * singleton.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * AccessServicesConfigBeanInfo - EJB Config info for Access Services
 */
public class AccessServicesConfigBeanInfo extends EJBComponentConfigBeanInfo
{
   static Class accessServicesConfigClass;
   /**
    * Resolved during class initialisation, so a missing class surfaces there as
    * NoClassDefFoundError rather than as an exception the methods below catch.
    */
   private static final Class _beanClass = (accessServicesConfigClass == null ? accessServicesConfigClass = classForName( "com.tallalin.vbr.configuration.AccessServicesConfig") : accessServicesConfigClass);
   static Class advancedLoggingInfoEditorClass;
   static Class containableClass;
   static Class configManagerClass;

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         PropertyDescriptor pdu[] = super.getPropertyDescriptors();
         Vector result = new Vector();
         int i;
         // Numbering for the added properties continues from 10, so they get 11, 12 and 13.
         int index = 10;

         for (i=0;i<pdu.length;i++)
         {
            if ("LoggingInfo".equals(pdu[i].getName()))
            {
               // Only the first property named LoggingInfo is changed; that descriptor comes from
               // super and is then copied into the result with the others.
               pdu[i].setPropertyEditorClass(advancedLoggingInfoEditorClass == null ? advancedLoggingInfoEditorClass = classForName( "com.tallalin.vbr.tools.admin.beans.AdvancedLoggingInfoEditor") : advancedLoggingInfoEditorClass);
               break;
            }
         }

         for (i=0;i<pdu.length;i++)
         {
            result.addElement( pdu[i]);
         }

         //  AccessServicesConfig Specific properties
         result.addElement( new ExtendedPropertyDescriptor( "useExternalMultiQueryAgent", _beanClass, ++index));
         result.addElement( new ExtendedPropertyDescriptor( "externalMultiQueryAgentURLs", _beanClass, ++index));
         result.addElement( new ExtendedPropertyDescriptor( "federatedQueryTransformerClassName", _beanClass, ++index));

         PropertyDescriptor[] results = new PropertyDescriptor[result.size()];
         result.copyInto( results);
         return results;
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }

      // This fallback calls super again, so none of the three added properties appear when a
      // descriptor cannot be built.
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
         // Turns the checked exception into an Error, so callers need no handler for it.
         throw new NoClassDefFoundError( cnfx.getMessage());
      }
   }

   public boolean canDelete( IContainable config)
   {
      return false;
   }

   public boolean isSingleton( IContainable config)
   {
      return true;
   }

   public MethodDescriptor[] getMethodDescriptors()
   {
      try
      {
         Class[] parameters = {containableClass == null ? containableClass = classForName( "com.tallalin.vbr.configuration.IContainable") : containableClass, configManagerClass == null ? configManagerClass = classForName( "com.tallalin.vbr.configuration.IConfigManager") : configManagerClass};
         // getMethod searches the runtime class, so a subclass's public testConnection with the
         // same two parameter types is found as well.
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
         ConfigurationTree tree = configManager.getConfigTree();

         User user = new User();
         // The connection counts as good when testInitialize on the manager's current
         // configuration tree returns without throwing; any exception skips the success message
         // and goes to the error dialog.
         user.testInitialize( tree);
         user.freeInstance();

         JOptionPane.showMessageDialog( configManager.getFrameWindow(), "Connection to Access Services succeeded.");
      }
      catch (Exception e)
      {
         configManager.showErrorMessage( "Error", "Connection to Access Services failed.", e);
      }
   }
}
