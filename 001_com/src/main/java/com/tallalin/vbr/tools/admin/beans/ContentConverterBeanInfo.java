/*
 * Describes the configuration ContentConverter's bean properties for the admin tool. It exposes
 * four properties (name, description, factoryClassName and properties), ordered by sort numbers,
 * and the properties property is edited with PropertiesEditor. Each class is loaded by name once
 * and cached in a static field.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ContentConverterBeanInfo extends ContainableBeanInfo {

	/**
	 * Static fields are initialized in textual order, so the cache field declared below is still
	 * null here; the class is loaded and stored in both fields.
	 */
	private static final Class _beanClass = ContentConverterBeanInfo.contentConverterClass == null
											? (ContentConverterBeanInfo.contentConverterClass = classForName("com.tallalin.vbr.configuration.ContentConverter")) : ContentConverterBeanInfo.contentConverterClass;
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
						// The pre-increments give sort numbers 1 to 4, in the order the
						// descriptors appear in the returned array.
						int sortCounter = 0;

			ExtendedPropertyDescriptor name = new ExtendedPropertyDescriptor("name", _beanClass, ++sortCounter);
			ExtendedPropertyDescriptor description = new ExtendedPropertyDescriptor("description", _beanClass, ++sortCounter);
			ExtendedPropertyDescriptor classNameProp = new ExtendedPropertyDescriptor("factoryClassName", _beanClass, ++sortCounter);
			ExtendedPropertyDescriptor configProps = new ExtendedPropertyDescriptor("properties", _beanClass, ++sortCounter);
			configProps.setPropertyEditorClass(propertiesEditorClass == null
											? (propertiesEditorClass = classForName("com.tallalin.vbr.tools.admin.beans.PropertiesEditor")) : propertiesEditorClass);

						PropertyDescriptor rv[] = { name, description, classNameProp, configProps };
						return rv;
		}
		catch(IntrospectionException ie) {
						// If any descriptor cannot be built (for example, a missing accessor), the
						// inherited descriptors are returned instead.
						ie.printStackTrace();
						return super.getPropertyDescriptors();
		}
	}

	private static Class contentConverterClass;
	private static Class propertiesEditorClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the method can be used inside
	 * field initializers.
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
