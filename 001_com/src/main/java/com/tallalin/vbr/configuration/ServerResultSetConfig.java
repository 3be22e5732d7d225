package com.tallalin.vbr.configuration;

import java.io.Serializable;

/**
 * ServerResultSetConfig holds configuration information about the server side result set
 * used to cache data server side and allow additional work to be done. Currently, the
 * no configuration information is needed but it is added to allow for growth.
 */
public class ServerResultSetConfig extends EJBComponentConfig implements Serializable, IContainable, ISingleton {

    static final long serialVersionUID = -203672502224803908L;

    public static final String DISPLAY_NAME = "Server Result Set";

    /**
     * This is static and not final. It is read only in the constructor, so changing it affects
     * only configs created afterwards.
     */
    protected static String JNDI_NAME = "VeniceBridgeServerResultSet";

    protected String _name = DISPLAY_NAME;
    protected String _iconName = "EJB16.gif";

    public ServerResultSetConfig() {
        super();

        // Writes the default JNDI name into the inherited JNDI info every time a config is
        // created.
        getJNDIInfo().setJNDIName(JNDI_NAME);
    }

    public String getComponentID() {
        return "com.tallalin.vbr.ejb.access.ServerResultSet";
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
