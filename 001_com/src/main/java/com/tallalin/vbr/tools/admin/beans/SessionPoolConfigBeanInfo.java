/*
 * Describes a session pool configuration bean: it lists six editable properties in a fixed order
 * and hands design work to the SessionPoolEditor in the designers package. If introspecting any
 * property fails, the property list falls back to the parent's descriptors.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.tools.admin.IDesignable;
import com.tallalin.vbr.tools.admin.IDesigner;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SessionPoolConfigBeanInfo extends ContainableBeanInfo implements IDesignable
{
	static private final Class _beanClass =
		SessionPoolConfigBeanInfo.sessionPoolConfigClass == null ? (sessionPoolConfigClass = findClass("com.tallalin.vbr.configuration.SessionPoolConfig")) : SessionPoolConfigBeanInfo.sessionPoolConfigClass;

// Instance methods -------------------------------------------------------------------------------------------------

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Bean properties 
			int propCount = 0;
			// propCount is pre-incremented, so the properties get 1 to 6 in the order they appear
			// in the returned array.
			ExtendedPropertyDescriptor namePDE = new ExtendedPropertyDescriptor("Name", _beanClass, ++propCount);
			ExtendedPropertyDescriptor descriptionPDE = new ExtendedPropertyDescriptor("Description", _beanClass, ++propCount);
			ExtendedPropertyDescriptor jndiInfo = new ExtendedPropertyDescriptor("AccessServicesJNDIInfo", _beanClass, ++propCount);
			// This property is edited through JNDIInfoEditor, whose class is resolved on first use
			// and cached in a static field.
			jndiInfo.setPropertyEditorClass(jndiInfoEditorClass == null ? (jndiInfoEditorClass = findClass("com.tallalin.vbr.tools.admin.beans.JNDIInfoEditor")) : jndiInfoEditorClass);
			
			ExtendedPropertyDescriptor dbConnections = new ExtendedPropertyDescriptor("MaxVeniceBridgeUsers", _beanClass, ++propCount);
			ExtendedPropertyDescriptor sessionTimeout = new ExtendedPropertyDescriptor("MaxCheckoutTimeMs", _beanClass, ++propCount);
			ExtendedPropertyDescriptor userCreate = new ExtendedPropertyDescriptor("RelativeCreateUserCost", _beanClass, ++propCount);
			
			return
				new PropertyDescriptor[]
				{
					namePDE,
					descriptionPDE,
					jndiInfo,
					dbConnections,
					sessionTimeout,
					userCreate
				};
		}
		catch (IntrospectionException iex)
		{
			// If any property's accessors cannot be found, the whole custom list is dropped and
			// the parent's descriptors are used.
			iex.printStackTrace();
		}

		return super.getPropertyDescriptors();
	}

	public IDesigner createDesigner(ConfigurationTree configTree, IContainable config)
	{
		// config must be a SessionPoolConfig, or the cast throws ClassCastException.
		return com.tallalin.vbr.tools.admin.designers.SessionPoolEditor.createDesigner((SessionPoolConfig) config, configTree);
	}
	
// Private methods --------------------------------------------------------------------------------------------------

	static private Class sessionPoolConfigClass;
	static private Class jndiInfoEditorClass;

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
