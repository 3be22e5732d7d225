/*
 * Abstract configuration entry for an image processor component. It keeps a display name, icon
 * file, description, factory class name and a Properties map of string settings, with defaults
 * that subclass constructors such as PNGImageProcessor overwrite through the setters.
 */
package com.tallalin.vbr.configuration;

import java.util.Properties;

public abstract class ImageProcessor extends EJBComponentConfig {

    static final long serialVersionUID = 5950443023999315390L;

    public static final String DISPLAY_NAME = "Image Processor";

    protected String _name = DISPLAY_NAME;
    protected String _iconName = "ImageProcessor16.gif";
    protected String _desc = DISPLAY_NAME;
    protected String _processorFactory = "";
    /**
     * Starts as an empty map; setProperties swaps in the caller's object itself, so later
     * setProperty calls write into that same object.
     */
    protected Properties _properties = new Properties();

    public ImageProcessor() {
        super();
    }

    public void setProperties(Properties props) {
        _properties = props;
    }

    public Properties getProperties() {
        return _properties;
    }

    public void setProperty(String key, String value) {
        _properties.put(key, value);
    }

    public String getProperty(String key) {
        // Returns null for an absent key, otherwise the stored value's toString.
        return java.util.Objects.toString(_properties.get(key), null);
    }

    public String getDescription() {
        return _desc;
    }

    public void setDescription(String desc) {
        _desc = desc;
    }

    public String getFactoryClassName() {
        return _processorFactory;
    }

    public void setFactoryClassName(String processorFactory) {
        _processorFactory = processorFactory;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getIconName() {
        return _iconName;
    }

    public void setIconName(String name) {
        _iconName = name;
    }


}
