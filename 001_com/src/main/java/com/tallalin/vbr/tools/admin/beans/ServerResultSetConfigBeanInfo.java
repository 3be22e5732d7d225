/*
 * Describes the server result set configuration node: it cannot be deleted, exists once and offers
 * a Test Connection action. getMethodDescriptors publishes testConnection by reflection.
 * testConnection tries to initialize a temporary User against the current configuration tree,
 * reports success in a dialog and reports any failure through the config manager.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;

import java.beans.MethodDescriptor;

import javax.swing.JOptionPane;

public class ServerResultSetConfigBeanInfo extends EJBComponentConfigBeanInfo
{
	/**
	 * Resolved once when the class loads. The cache field declared below has no initializer of its
	 * own, so the value stored here is not reset by that later declaration.
	 */
	static private final Class _beanClass =
		ServerResultSetConfigBeanInfo.serverResultSetConfigClass == null ? (serverResultSetConfigClass = findClass("com.tallalin.vbr.configuration.ServerResultSetConfig")) : ServerResultSetConfigBeanInfo.serverResultSetConfigClass;

// Instance methods -------------------------------------------------------------------------------------------------

	public boolean canDelete(IContainable container)
	{
		return false;
	}
	
	public boolean isSingleton(IContainable container)
	{
		return true;
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		try
		{
			// These types must match testConnection's parameters exactly, or getMethod throws and
			// the method falls back to the parent's descriptors.
			Class[] paramTypes = new Class[]
			{
				iContainableClass == null ? (iContainableClass = findClass("com.tallalin.vbr.configuration.IContainable")) : iContainableClass,
				iConfigManagerClass == null ? (iConfigManagerClass = findClass("com.tallalin.vbr.configuration.IConfigManager")) : iConfigManagerClass
			};
			
			MethodDescriptor[] methodDescriptors =
				new MethodDescriptor[]
				{
					new MethodDescriptor(this.getClass().getMethod("testConnection", paramTypes))
				};

			methodDescriptors[0].setDisplayName("Test Connection");
			
			return methodDescriptors;
		}
		catch (Exception exc)
		{
			exc.printStackTrace();	
		}
		
		return super.getMethodDescriptors();
	}

	public void testConnection(IContainable config, IConfigManager configManager)
	{
		try
		{
			ConfigurationTree configTree = configManager.getConfigTree();
			
			User tempUser = new User();

			// The temporary user is freed once initialization returns. Any exception from
			// initializing or freeing it is reported as a failure, with the message pointing at
			// AccessServices.
			tempUser.testInitialize(configTree, true);
			tempUser.freeInstance();
			
			JOptionPane.showMessageDialog(configManager.getFrameWindow(), "Connection to Server Result Set succeeded.");
		}
		catch (Exception exc)
		{
			configManager.showErrorMessage("Error", "Connection to Server Result Set failed. A connection to Server Result Set connects through AccessServices so make sure you are able to connect to Access Services before testing this connection.", exc);
		}
	}
	
// Private methods --------------------------------------------------------------------------------------------------

	static private Class serverResultSetConfigClass;
	static private Class iContainableClass;
	static private Class iConfigManagerClass;
	
	static private Class findClass(String className)
	{
		Class classObject;
		try
		{
			classObject = Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex)
		{
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
		return classObject;
	}
}
