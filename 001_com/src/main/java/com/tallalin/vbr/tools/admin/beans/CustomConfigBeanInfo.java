/*
 * Takes the property descriptors inherited from BridgeConfigBeanInfo and appends one more,
 * factoryClass, described against the BridgeConfig class.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class CustomConfigBeanInfo extends BridgeConfigBeanInfo {

	private static final Class _beanClass = CustomConfigBeanInfo.bridgeConfigClass == null
											? (CustomConfigBeanInfo.bridgeConfigClass = classForName("com.tallalin.vbr.configuration.BridgeConfig")) : CustomConfigBeanInfo.bridgeConfigClass;
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
						PropertyDescriptor[] existing = super.getPropertyDescriptors();
						Vector all = new Vector();
						// The pre-increment gives factoryClass sort number 6.
						int sortCounter = 5;
						ExtendedPropertyDescriptor specificVersion = new ExtendedPropertyDescriptor("factoryClass", _beanClass, ++sortCounter);
						for (int loop1 = 0; loop1 < existing.length; loop1++)
						 all.addElement(existing[loop1]);
						all.addElement(specificVersion);
						// The Vector is copied into an array, with the inherited descriptors first
						// and factoryClass last.
						PropertyDescriptor[] rv = new PropertyDescriptor[all.size()];
						all.copyInto(rv);
						return rv;
		}
		catch(IntrospectionException ie) {
						// If the extra descriptor fails, only the inherited list is returned.
						ie.printStackTrace();
						return super.getPropertyDescriptors();
		}
	}

	private static Class bridgeConfigClass;
	static Class classForName (String s) {
		try {
						return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
