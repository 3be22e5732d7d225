/*
 * PropertyDescriptor that also carries a sort number, which every constructor requires, and an
 * optional array of constructor arguments for its property editor. The bean info classes use the
 * sort number to order their properties.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class ExtendedPropertyDescriptor extends PropertyDescriptor {

    /**
     * Each constructor overwrites this value, so the 0 default is never seen.
     */
    int _sortOrder = 0;
    Object[] _editorConstructorArgs = null;
	
	public ExtendedPropertyDescriptor(String propertyName, Class beanClass, int sortOrder)
									  throws IntrospectionException {
		super(propertyName, beanClass);
		_sortOrder = sortOrder;
	}
	public ExtendedPropertyDescriptor(String propertyName, Class beanClass, String getterName, String setterName, int sortOrder)
									  throws IntrospectionException {
		super(propertyName, beanClass, getterName, setterName);
		_sortOrder = sortOrder;
	}
	public ExtendedPropertyDescriptor(String propertyName, Method getter, Method setter, int sortOrder) throws IntrospectionException {
		super(propertyName, getter, setter);
		_sortOrder = sortOrder;
	}

	public int getSortOrder() { return _sortOrder; }
    /**
     * Sets the editor class and its arguments together. The inherited single-argument
     * setPropertyEditorClass leaves the arguments as they were, which is null unless set here.
     */
    public void setPropertyEditorClass(Class editorClass, Object[] constructorArgs) {
        super.setPropertyEditorClass(editorClass);
        _editorConstructorArgs = constructorArgs;
    }
    /**
     * Returns the stored array itself, or null if no arguments were ever set.
     */
    public Object[] getCustomEditorData() { return _editorConstructorArgs; }
}
