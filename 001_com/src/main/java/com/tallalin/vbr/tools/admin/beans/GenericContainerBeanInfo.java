package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.IContainerInfo;
import com.tallalin.vbr.configuration.ObjectFactory;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

public class GenericContainerBeanInfo extends SimpleBeanInfo implements IContainerInfo
{
    /**
     * Looked up by name when the class initializes. A missing class surfaces as
     * NoClassDefFoundError from classForName.
     */
    private final static Class _beanClass =
        (GenericContainerBeanInfo.genericContainerClass == null) ? 
            (genericContainerClass = classForName("com.tallalin.vbr.configuration.GenericContainer")) :
                GenericContainerBeanInfo.genericContainerClass;
    static Class genericContainerClass;
    
        
        
    /**
     * One list per BeanInfo instance. The container arguments below are not consulted, so every
     * container shares these factories.
     */
    protected Vector _factories = new Vector();
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Only the name property is exposed, and only a getter name is passed for it.
            ExtendedPropertyDescriptor pd = new ExtendedPropertyDescriptor("name", _beanClass,
                                                                   "getName", null, 0);
            return new PropertyDescriptor[] {pd};
        }
        catch(IntrospectionException ex)
        {
            ex.printStackTrace();
            // On failure, falls back to SimpleBeanInfo, which returns null so that the
            // introspector uses plain reflection.
            return super.getPropertyDescriptors();
        }
    }
    
	/**
     * Returns any available Object Factories that can be used by the container.
	 */
	public ObjectFactory[] getObjectFactories(IContainer container)
    {
        // A fresh array is returned on each call, so callers cannot alter the list through it. An
        // empty list gives a zero-length array, never null.
        ObjectFactory[] factories = new ObjectFactory[_factories.size()]; 
        if (_factories.size() > 0)
        {
            _factories.copyInto(factories);
        }
        
        return factories;
    }

	/**
     * Add an Object Factory to the Containers list of available Object Factories.
	 */
	public void addObjectFactory(IContainer container, ObjectFactory factory)
    {
        // Vector keeps duplicates. Adding the same factory twice leaves two entries, and one
        // removeObjectFactory call removes only the first.
        _factories.addElement(factory);
    }

	/**
     * Remove an Object Factory from the Containers list of available Object Factories.
	 */
	public void removeObjectFactory(IContainer container, ObjectFactory factory)
    {
        _factories.removeElement(factory);
    }

	/**
	 * Return true if cut and paste is allowed on this container
	 */
	public boolean canImport(IContainer container)
	{
		return true;
	}
        
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            // Rethrown as an Error so that static initializers can call this without handling a
            // checked exception.
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }

    
}
