/*
 * Holds a named application server definition as a serializable bean: a name, a description, a
 * default host name and a default port kept as strings, and a free-form Properties bag that is
 * read and written by key through getProperty and setProperty.
 */
package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Properties;

/**
 * AppServerDef is a java bean that represents a VBR application server definition 
 * such as Bea WebLogic, IBM WebSphere, etc.
 */
public class AppServerDef implements Serializable {

	static final long serialVersionUID = -89122970541454621L;
	private String _name = null;
	private String _desc = null;
    private String _defaultHostName = null;
    private String _defaultHostPort = null;
	/**
	 * Starts empty rather than null, so getProperty and setProperty work on a fresh instance;
	 * setProperties replaces this whole object, and the key methods then act on the replacement.
	 */
	private Properties _properties = new Properties();


	// Constructors .........................................................
    
	public AppServerDef() {
	}
	
	public AppServerDef(String name) {
		_name = name;
	}

	// Properties .........................................................
    
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public String getDescription() { return _desc; }
	public void setDescription(String desc) { _desc = desc; }

	public String getDefaultHostName() { return _defaultHostName; }
	public void setDefaultHostName(String name) { _defaultHostName = name; }
    
	public String getDefaultHostPort() { return _defaultHostPort; }
	public void setDefaultHostPort(String port) { _defaultHostPort = port; }
    
	public Properties getProperties() { return _properties; }
	public void setProperties(Properties properties) { _properties = properties; }
    
	// Property Methods .........................................................

	public String getProperty(String name) {
		return _properties.getProperty(name);
	}
	
	public void setProperty(String name, String value) {
		// Uses Hashtable.put, so a null name or value throws NullPointerException instead of
		// removing the key.
		_properties.put(name,value);
	}

    // Helper Methods .............................................................
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("AppServer properties: ");
        // Appends the Hashtable form of the properties, for example {port=7001}.
        buf.append(getProperties());
        return buf.toString();
    }
}
