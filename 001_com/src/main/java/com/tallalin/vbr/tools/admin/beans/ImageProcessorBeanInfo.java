/*
 * Describes the ImageProcessor bean to the property sheet by exposing just four properties: name,
 * description, factoryClassName and properties. The last one is bound to PropertiesEditor. Both
 * classes are looked up by name and cached in static fields.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * A BeanInfo class for the ImageProcessor
 */
public class ImageProcessorBeanInfo extends ContainableBeanInfo
{
    /**
     * Resolved when the class is initialised; if the class is missing, classForName raises
     * NoClassDefFoundError.
     */
    private final static Class _beanClass =
        (ImageProcessorBeanInfo.imageProcessorClass == null) ? 
            (imageProcessorClass = classForName("com.tallalin.vbr.configuration.ImageProcessor")) :
                ImageProcessorBeanInfo.imageProcessorClass;
    static Class imageProcessorClass;
    static Class propertiesEditorClass;
        
    /**
     * Use beaninfo to only show properties we should show.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        try
        {   int i=0;
            // i is pre-incremented, so the four descriptors receive 1, 2, 3 and 4 in the order
            // they are listed.
            ExtendedPropertyDescriptor namePd      = new ExtendedPropertyDescriptor("name", _beanClass, ++i);
            ExtendedPropertyDescriptor descPd      = new ExtendedPropertyDescriptor("description", _beanClass, ++i);
            ExtendedPropertyDescriptor classNamePd = new ExtendedPropertyDescriptor("factoryClassName", _beanClass, ++i);
            PropertyDescriptor propertiesPd        = new ExtendedPropertyDescriptor("properties", _beanClass, ++i);
            propertiesPd.setPropertyEditorClass((propertiesEditorClass == null) ?
              (propertiesEditorClass = classForName("com.tallalin.vbr.tools.admin.beans.PropertiesEditor")) :
                  propertiesEditorClass);

            return new PropertyDescriptor[] {
                namePd, descPd, classNamePd, propertiesPd
            };
        }
        catch(IntrospectionException ex)
        {
            ex.printStackTrace();
            // If any descriptor cannot be built, whatever the superclass describes is returned
            // instead.
            return super.getPropertyDescriptors();
        }
    }
    
    /**
     * Wraps the checked ClassNotFoundException in an Error so the lookup can run inside field
     * initialisers.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }
}
