/*
 * Bean info for DataMapContainer: the constructor runs the GenericContainerBeanInfo setup and then
 * registers a DataMapFactory through addObjectFactory, with null as the first argument.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.DataMapFactory;

public class DataMapContainerBeanInfo extends GenericContainerBeanInfo {

	private static final Class _beanClass = DataMapContainerBeanInfo.dataMapContainerClass == null
											? (DataMapContainerBeanInfo.dataMapContainerClass = classForName("com.tallalin.vbr.configuration.DataMapContainer")) : DataMapContainerBeanInfo.dataMapContainerClass;
	public DataMapContainerBeanInfo() {
		super();
		addObjectFactory(null, new DataMapFactory());
	}
	
	private static Class dataMapContainerClass;
	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so it can
	 * be used in the static initializer above.
	 */
	static Class classForName (String s) {
		try {
                	return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
                	throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
