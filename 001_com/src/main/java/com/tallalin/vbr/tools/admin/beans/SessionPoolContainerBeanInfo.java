/*
 * Describes the session pool container and registers a SessionPoolFactory with the inherited
 * GenericContainerBeanInfo logic when an instance is built.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.SessionPoolFactory;

public class SessionPoolContainerBeanInfo extends GenericContainerBeanInfo
{
	static private final Class _beanClass =
		SessionPoolContainerBeanInfo.sessionPoolContainerClass == null ? (sessionPoolContainerClass = findClass("com.tallalin.vbr.configuration.SessionPoolContainer")) : SessionPoolContainerBeanInfo.sessionPoolContainerClass;

// Container methods ------------------------------------------------------------------------------------------------

	public SessionPoolContainerBeanInfo()
	{
		// The first argument is null, and each new instance registers a factory of its own.
		addObjectFactory(null, new SessionPoolFactory());
	}

// Private methods --------------------------------------------------------------------------------------------------

	static private Class sessionPoolContainerClass;
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the static field initializer above
	 * can call it without a try block.
	 */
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
