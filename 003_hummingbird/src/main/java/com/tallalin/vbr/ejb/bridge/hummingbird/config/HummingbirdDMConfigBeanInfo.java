/*
 * Adds seven editable properties to the base bridge configuration bean info.
 * getPropertyDescriptors takes the superclass descriptors and builds the new ones against the
 * configuration class held in a static field. It attaches a tag-list editor to DatabaseType and
 * returns the base descriptors followed by the new ones. classForName does every class lookup, and
 * each result is cached in a static field.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.config;

import com.tallalin.vbr.ejb.bridge.hummingbird.util.HummingbirdConst;
import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class HummingbirdDMConfigBeanInfo
        extends BridgeConfigBeanInfo
{
	/**
	 * This runs at class initialization while bridgeConfigClass, declared later with no
	 * initializer, is still null, so the lookup always happens here and also fills that field; a
	 * missing class surfaces as an error from classForName.
	 */
	private static final Class _beanClass = (HummingbirdDMConfigBeanInfo.bridgeConfigClass == null) ?
											(bridgeConfigClass = classForName("com.tallalin.vbr.configuration.BridgeConfig")) :
										    HummingbirdDMConfigBeanInfo.bridgeConfigClass;
	
	// Cached class references
	static Class bridgeConfigClass;
	static Class simpleTagsEditorClass;
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] pDescrs;

		try
		{
			pDescrs = super.getPropertyDescriptors();

			Vector v = new Vector();

			// Each descriptor below pre-increments this value, so the seven new descriptors
			// receive 6 through 12 as their third argument.
			int i = 5;

			// Hummingbird connection properties
			HashedPropertyDescriptor pdCOMHost = new HashedPropertyDescriptor (
				"COMHost", _beanClass, ++i);
			HashedPropertyDescriptor pdCOMDomain = new HashedPropertyDescriptor (
				"COMDomain", _beanClass, ++i);
			HashedPropertyDescriptor pdCOMUser = new HashedPropertyDescriptor (
				"COMUser", _beanClass, ++i);
			HashedPropertyDescriptor pdCOMPassword = new HashedPropertyDescriptor (
				"COMPassword", _beanClass, ++i);
			HashedPropertyDescriptor pdDMLibrary = new HashedPropertyDescriptor (
				"DMLibrary", _beanClass, ++i);
			HashedPropertyDescriptor pdDateFormat = new HashedPropertyDescriptor (
				"DateFormat", _beanClass, ++i);
			HashedPropertyDescriptor pdDatabaseType = new HashedPropertyDescriptor (
				"DatabaseType", _beanClass, ++i);

			// Define editors
			Object[] allowedObjects = 
			{
				new String[] {
					HummingbirdConst.DatabaseType.MSSQL,
					HummingbirdConst.DatabaseType.ORACLE,
					HummingbirdConst.DatabaseType.SYBASE }
			};

			// The editor class is looked up only on the first call; later calls reuse the cached
			// reference.
			pdDatabaseType.setPropertyEditorClass (
				(simpleTagsEditorClass == null) ?
				(simpleTagsEditorClass = classForName("com.tallalin.vbr.tools.admin.beans.SimpleTagsEditor")) : 
				simpleTagsEditorClass, allowedObjects);

			// Copy existed properties
			for (int j = 0; j < pDescrs.length; j++)
				v.addElement(pDescrs[j]);

			// Add new properties
			v.addElement(pdCOMHost);
			v.addElement(pdCOMDomain);
			v.addElement(pdCOMUser);
			v.addElement(pdCOMPassword);
			v.addElement(pdDMLibrary);
			v.addElement(pdDateFormat);
			v.addElement(pdDatabaseType);

			// Merge properties
			pDescrs = new PropertyDescriptor[v.size()];
			v.copyInto(pDescrs);
		}
		catch (IntrospectionException ie)
		{
			// A failure while building descriptors drops all seven additions, and only the
			// superclass set is returned.
			ie.printStackTrace();
			return super.getPropertyDescriptors();
		}
		return pDescrs;
	}
	
	/**
	 * This is a utility method to help in loading classes.
	 */
	static Class classForName(String clsName)
	{
		// ClassNotFoundException is turned into NoClassDefFoundError, an unchecked error, so
		// callers such as the static field initializer need no try block.
		try { return Class.forName(clsName); }
		catch ( java.lang.ClassNotFoundException e )
		{ throw new java.lang.NoClassDefFoundError(e.getMessage ()); }
	}
}
