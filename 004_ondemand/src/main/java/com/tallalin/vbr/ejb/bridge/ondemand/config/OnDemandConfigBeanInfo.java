/*
 * Describes the editable properties of an OnDemand bridge configuration. The inherited descriptors
 * come first, followed by five more that are bound to the BridgeConfig class. Class objects are
 * looked up by name once and then cached in static fields. A failed lookup is raised as
 * NoClassDefFoundError.
 */
package com.tallalin.vbr.ejb.bridge.ondemand.config;

import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class OnDemandConfigBeanInfo extends BridgeConfigBeanInfo
{
	/**
	 * Static initializers run in source order, but bridgeConfigClass has no initializer of its
	 * own, so the class stored in it here stays cached instead of being reset to null.
	 */
	private final static Class _beanClass = (OnDemandConfigBeanInfo.bridgeConfigClass == null ? 
										(OnDemandConfigBeanInfo.bridgeConfigClass = classForName("com.tallalin.vbr.configuration.BridgeConfig")) :
										OnDemandConfigBeanInfo.bridgeConfigClass);

	protected static final String APPLICATION_GROUP_MODE= "Application Group";
	protected static final String FOLDER_MODE = "Folder";

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor pdAll[] = super.getPropertyDescriptors();
			Vector v = new Vector();
			// The counter starts at 6 and is pre-incremented, so the five new descriptors get 7,
			// 8, 9, 10 and 11 in the order they are created.
			int i = 6;
		
			HashedPropertyDescriptor pdServer = new HashedPropertyDescriptor("ODServer", _beanClass, ++i);
			
			HashedPropertyDescriptor pdSaR = new HashedPropertyDescriptor("SearchAndRetrieveMode", _beanClass, ++i);
			// The two mode labels are the fixed choices offered by the tags editor for this
			// property.
			Object tags[] = new Object[] {new String[] { APPLICATION_GROUP_MODE, FOLDER_MODE }};
			pdSaR.setPropertyEditorClass(simpleTagsEditorClass == null ? (simpleTagsEditorClass =
				classForName("com.tallalin.vbr.tools.admin.beans.SimpleTagsEditor")) : simpleTagsEditorClass, tags);

			HashedPropertyDescriptor pdConnectionString = new HashedPropertyDescriptor("ConnectionString", _beanClass, ++i);
			
			HashedPropertyDescriptor pdTempDir = new HashedPropertyDescriptor("TempDir", _beanClass, ++i);
			
			HashedPropertyDescriptor pdMaxQView = new HashedPropertyDescriptor("MaxQueryRecords", _beanClass, ++i);
		
			// The inherited descriptors are copied first so that the new ones follow them in the
			// returned array.
			for (int j = 0; j < pdAll.length; j++)
			{
				v.addElement(pdAll[j]);
			}
	
			v.addElement(pdServer);
			v.addElement(pdSaR);
			v.addElement(pdConnectionString);
			v.addElement(pdTempDir);
			v.addElement(pdMaxQView);

			PropertyDescriptor pdDefault[] = new PropertyDescriptor[v.size()];
			v.copyInto(pdDefault);
		
			return pdDefault;
		}
		catch (IntrospectionException e)
		{
			// On failure the trace is printed and only the inherited descriptors are returned, so
			// none of the five extra properties appears.
			e.printStackTrace();
			return super.getPropertyDescriptors();	
		}
	}
	
	static Class bridgeConfigClass;
	static Class simpleTagsEditorClass;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class becomes an unchecked error, so it can be thrown from static field
			// initializers and lazy lookups.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} // OnDemandConfigBeanInfo
