/*
 * Describes EJBComponentConfig's properties for the admin tool as three descriptors: a read-only
 * name, plus JNDIInfo and LoggingInfo, each with its own editor class. The editor and bean classes
 * are loaded by name once and cached in static fields.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EJBComponentConfigBeanInfo extends ContainableBeanInfo {

	private static final Class _beanClass = EJBComponentConfigBeanInfo.ejbComponentConfigClass == null
											? (EJBComponentConfigBeanInfo.ejbComponentConfigClass = classForName("com.tallalin.vbr.configuration.EJBComponentConfig")) : EJBComponentConfigBeanInfo.ejbComponentConfigClass;
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
						int sortCounter = 5;
						// A null setter name gives the property no write method, so name is
						// read-only. Sort number 0 puts it below the others.
						ExtendedPropertyDescriptor name = new ExtendedPropertyDescriptor("name", _beanClass, "getName", null, 0);
						// The counter starts at 5 and each += 5 adds 5, giving JNDIInfo sort
						// number 10 and LoggingInfo sort number 15.
						ExtendedPropertyDescriptor ji = new ExtendedPropertyDescriptor("JNDIInfo", _beanClass, sortCounter += 5);
						ji.setPropertyEditorClass(jndiInfoEditorClass == null
										 ? (jndiInfoEditorClass = classForName("com.tallalin.vbr.tools.admin.beans.JNDIInfoEditor")) : jndiInfoEditorClass);
						ExtendedPropertyDescriptor lci = new ExtendedPropertyDescriptor("LoggingInfo", _beanClass, sortCounter += 5);
						lci.setPropertyEditorClass(loggingInfoEditorClass == null
										 ? (loggingInfoEditorClass = classForName("com.tallalin.vbr.tools.admin.beans.LoggingInfoEditor")) : loggingInfoEditorClass);
						PropertyDescriptor rv[] = { name, ji, lci };
						return rv;
		}
		catch(IntrospectionException ie) {
						// If any descriptor fails, the inherited descriptors are returned instead.
						ie.printStackTrace();
						return super.getPropertyDescriptors();
		}
	}

	private static Class ejbComponentConfigClass;
	private static Class loggingInfoEditorClass;
	private static Class jndiInfoEditorClass;
	static Class classForName (String s) {
		try {
						return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
