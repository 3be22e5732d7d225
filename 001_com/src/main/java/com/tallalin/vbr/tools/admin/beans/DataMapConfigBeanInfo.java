/*
 * Bean info for DataMapConfig that exposes only name and description, with sort numbers 1 and 2.
 * As an IDesignable, it also creates a DataMapEditorFrame designer for a given bean and
 * configuration tree. The DataMapConfig class is loaded by name once and cached statically.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.tools.admin.IDesignable;
import com.tallalin.vbr.tools.admin.IDesigner;
import com.tallalin.vbr.tools.admin.designers.DataMapEditorFrame;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DataMapConfigBeanInfo extends ContainableBeanInfo implements IDesignable {

	/**
	 * The cache field declared below is still null during this initializer, so the class is loaded
	 * here and stored in both fields.
	 */
	private static final Class _beanClass = DataMapConfigBeanInfo.dataMapConfigClass == null
											? (DataMapConfigBeanInfo.dataMapConfigClass = classForName("com.tallalin.vbr.configuration.DataMapConfig")) : DataMapConfigBeanInfo.dataMapConfigClass;
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
                	int sortCounter = 0;

					ExtendedPropertyDescriptor name = new ExtendedPropertyDescriptor("name", _beanClass, ++sortCounter);
					ExtendedPropertyDescriptor description = new ExtendedPropertyDescriptor("description", _beanClass, ++sortCounter);
                    PropertyDescriptor rv[] = { name, description };
					return rv;
		}
		catch(IntrospectionException ie) {
                	// If either descriptor fails, the inherited descriptors are returned instead.
                	ie.printStackTrace();
                	return super.getPropertyDescriptors();
		}
	}
	/**
	 * The bean is cast to DataMapConfig, so any other IContainable fails here with a
	 * ClassCastException.
	 */
	public IDesigner createDesigner(ConfigurationTree tree, IContainable bean) {
		return new DataMapEditorFrame((DataMapConfig)bean, tree);
	}

	private static Class dataMapConfigClass;
	static Class classForName (String s) {
		try {
                	return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
                	throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
