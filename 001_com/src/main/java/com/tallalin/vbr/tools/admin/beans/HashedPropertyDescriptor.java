/*
 * Describes a bean property whose value lives in a name-keyed table on the bean instead of behind
 * its own accessors. The constructor looks up the bean class's public getProperty(String) and
 * setProperty(String, Object) and reports them as this property's read and write methods. The
 * property type defaults to String, because the table values are text. A bean class without both
 * methods fails at construction with an IntrospectionException.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;

/**
 * Describes a property kept in a bean's property table (BridgeConfig) rather than behind its own
 * getter and setter: it is read through getProperty(name) and written through
 * setProperty(name, value), which the PropertySheet calls with the property name as index.
 */
public class HashedPropertyDescriptor extends ExtendedPropertyDescriptor {

    private final Method _getter;
    private final Method _setter;
    private final Class _propertyType;

    public HashedPropertyDescriptor(String propertyName, Class beanClass, int sortOrder)
        throws IntrospectionException {
        this(propertyName, beanClass, sortOrder, String.class);
    }

    public HashedPropertyDescriptor(String propertyName, Class beanClass, int sortOrder, Class propertyType)
        throws IntrospectionException {
        // No per-property accessors exist, so none are given to the superclass; the overrides
        // below supply the table methods instead.
        super(propertyName, (Method) null, (Method) null, sortOrder);
        try {
            // getMethod finds only public methods, inherited ones included, so a table inherited
            // from a superclass also qualifies.
            _getter = beanClass.getMethod("getProperty", new Class[] { String.class });
            _setter = beanClass.getMethod("setProperty", new Class[] { String.class, Object.class });
        }
        catch (NoSuchMethodException e) {
            // The lookup failure is reported as an IntrospectionException, the one exception that
            // descriptor constructors throw.
            throw new IntrospectionException(beanClass.getName() + " has no property table: " + e.getMessage());
        }
        _propertyType = propertyType;
    }

    public Method getReadMethod() { return _getter; }
    public Method getWriteMethod() { return _setter; }
    public Class getPropertyType() { return _propertyType; }
}
