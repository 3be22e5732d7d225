/*
 * Abstract base for configuration entries describing an EJB component. It holds the name, icon,
 * JNDI settings, logging settings and a licensed flag shared by every subclass. Subclasses must
 * supply only getComponentID; everything else is getter and setter state.
 */
package com.tallalin.vbr.configuration;

import java.io.Serializable;

// Configuration-independent class representing a VeniceBridge EJB
// component. This class provides the base functionality used by the
// Administrator to represent an EJB component definition.
abstract public class EJBComponentConfig implements IContainable, Serializable {
    final static String DEFAULT_ICON = "EJB16.gif";  // default icon for an EJB

    /**
     * private and protected members
     */
    private boolean _licensed = true; 
    
    private String _componentID = null;
    
    static final long serialVersionUID = 6413896256065035938L;
    
    protected String _name = "EJBComponent";
    
    protected String _iconName = DEFAULT_ICON;
    
    protected JNDIInfo _info = new JNDIInfo();
    
    protected LoggingInfo _loggingInfo = new LoggingInfo();
    
    public JNDIInfo getJNDIInfo() {
        return _info;
    }

    public void setJNDIInfo(JNDIInfo info) {
        _info = info;
    }

    public LoggingInfo getLoggingInfo() {
        return _loggingInfo;
    }

    public void setLoggingInfo(LoggingInfo info) {
        _loggingInfo = info;
    }

    /**
     * Copies each listed logging flag and destination from info into the existing LoggingInfo
     * instead of replacing the object, so other holders of this component's LoggingInfo see the
     * new values.
     */
    public void mergeLoggingInfo(LoggingInfo info) {
        _loggingInfo.setIsErrorLoggingEnabled(info.getIsErrorLoggingEnabled());
        _loggingInfo.setIsTraceLoggingEnabled(info.getIsTraceLoggingEnabled());
        _loggingInfo.setIsWarningLoggingEnabled(
            info.getIsWarningLoggingEnabled());
            _loggingInfo.setServerLogging(info.getServerLogging());
        _loggingInfo.setServerLoggingURL(info.getServerLoggingURL());
        _loggingInfo.setStderrLogging(info.getStderrLogging());
        _loggingInfo.setStdoutLogging(info.getStdoutLogging());
    }

    public String getName() {
        return _name;
    }

    public String getIconName() {
        return _iconName;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setIconName(String iconName) {
        _iconName = iconName;
    }

    /**
     * Final, so subclasses cannot change how the licensed flag is read or stored; components start
     * out licensed.
     */
    public final boolean getIsLicensed() {
        return _licensed;
    }

    public final void setIsLicensed(boolean licensed) {
        _licensed = licensed;
    }

    /**
     * Each concrete component returns a fixed identifier; the custom converter and processor
     * return an SPI interface name.
     */
    abstract public String getComponentID();

    public String getBeanInfoName() {
        return null;  /* no custom property sheet for ejb config */
    }
}
