package com.tallalin.vbr.configuration;

import java.util.Properties;

// Display version of ContentConverterSPI
public abstract class ContentConverter extends EJBComponentConfig {
    
    /**
     * Fixed so files serialized earlier still deserialize; change it only with an incompatible
     * change to the fields.
     */
    static final long serialVersionUID = 5950443023999315390L;

    // Name for this object
    public static final String DISPLAY_NAME = "Content Converter";
    
    
    /*
     *  protected members
     */

    // Description/label for this object 
    protected String _name = DISPLAY_NAME;
    
    // Name of icon for this object.
    protected String _iconName = "ContentConverter16.gif";
    
    // Description of this content converter
    protected String _desc = DISPLAY_NAME;
    
    // Factory class needed to instantiate the content converter implementation.
    protected String _processorFactory = "";
    
    // Arbitrary properties to be displayed in the parameter passing dialogs
    // when server components are set up.
    protected Properties _properties = new Properties();

    
    public String getDescription() {
        return _desc;
    }

    /**
     * The caller's Properties object is kept, not copied, so later changes to it show here.
     */
    public void setProperties(Properties properties) {
        _properties = properties;
    }

    public Properties getProperties() {
        return _properties;
    }

    /**
     * Properties extends Hashtable, so a null name or value throws NullPointerException.
     */
    public void setProperty(String name, String value) {
        _properties.put(name, value);
    }

    public String getProperty(String name) {
        Object value = _properties.get(name);
        return value == null ? null : value.toString();
    }

    public void setDescription(String desc) {
        _desc = desc;
    }

    public String getFactoryClassName() {
        return _processorFactory;
    }

    /**
     * The factory class name is an empty string until set.
     */
    public void setFactoryClassName(String className) {
        _processorFactory = className;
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

    public void setIconName(String iconName) {
        _iconName = iconName;
    }
}
