/*
 * Reuses ContainableEditor and restricts it, through setClassFilter, to the ImageProcessor class.
 * That class is resolved by name once and cached in a static field, and a missing class raises
 * NoClassDefFoundError.
 */
package com.tallalin.vbr.tools.admin.beans;

/**
 * A custom editor for ImageProcessor objects
 */
public class ImageProcessorEditor extends ContainableEditor
{
    static Class imageProcessorClass;
    
    public ImageProcessorEditor() { 
        // add a class filter for ImageProcessors
        setClassFilter((imageProcessorClass == null) ? 
            (imageProcessorClass = classForName("com.tallalin.vbr.configuration.ImageProcessor")) :
                imageProcessorClass);
    }
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }
    

}
