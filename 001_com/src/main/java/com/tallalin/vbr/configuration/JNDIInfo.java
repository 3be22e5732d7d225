/*
 * Serializable holder of the settings needed to look up a bean over JNDI: application server type,
 * JNDI name and optional extra initialization properties. Each read or write of those properties
 * writes a debug log line.
 */
package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

public class JNDIInfo implements Serializable {

    static final long serialVersionUID = 7944274141480892388L;

    String _appServerType;
    String _jndiName = "com.tallalin.vbr.BeanName";
    /**
     * Null until set; callers such as SessionPoolConfig check for null before copying it.
     */
    Properties _jndiProperties; // extra properties required for jndi initialization

    /**
     * Transient, so it is null after deserialization; getLogger recreates it on first use.
     */
    private transient Logger _logger = null;

    public JNDIInfo() {
        super();
    }

    public String getJNDIName() {
        return _jndiName;
    }

    public void setJNDIName(String jndiName) {
        _jndiName = jndiName;
    }

    /**
     * @return The Application Server name associated with this object.
     */
    public String getAppServerType() {
        return _appServerType;
    }

    public void setAppServerType(String appServerType) {
        _appServerType = appServerType;
    }

    public Properties getJNDIProperties() {
        getLogger().debug("getJNDIProperties: " + _jndiProperties);
        return _jndiProperties;
    }

    public void setJNDIProperties(Properties props) {
        getLogger().debug("setJNDIProperties: " + props);
        _jndiProperties = props;
    }

    public String toString() {
        return "AppServerType=" + _appServerType + ", jndiName=" + _jndiName + ", props=" + _jndiProperties;
    }

    private Logger getLogger() {
        if (_logger == null)
            _logger = Logger.getLogger(JNDIInfo.class);
        return _logger;
    }
}
