/*
 * Configuration entry for one session pool in the tree: display fields for the tree node, the JNDI
 * info used to reach access services, and an owned UserPoolConfig to which the size,
 * checkout-time, cost and login-pool accessors delegate. The constructor must build _config before
 * calling setAccessServicesJNDIInfo, because that setter writes JNDI values into _config's
 * properties.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.session.UserPoolConfig;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Holds configuration information for a single session pool.
 */
public class SessionPoolConfig implements IContainable, Serializable {

    static final long serialVersionUID = 504L;

    /**
     * Scans the tree's session pool container in order and returns the first item whose name
     * equals poolname exactly, case included, or null if none does; every contained item is cast
     * to SessionPoolConfig.
     */
    public static SessionPoolConfig getSessionPoolConfig(ConfigurationTree tree, String poolname) {
        IContainer sessionPools = tree.getSessionPools();
        for (Enumeration en = sessionPools.getContainedItems(); en.hasMoreElements();) {
            SessionPoolConfig poolConfig = (SessionPoolConfig) en.nextElement();
            if (poolConfig.getName().equals(poolname)) {
                return poolConfig;
            }
        }
        return null;
    }

    // basic item (IContainable) info
    protected String _name = DISPLAY_NAME;
    protected String _iconName = "pool16.gif";
    protected String _desc = DISPLAY_NAME;

    public static final String DISPLAY_NAME = "Session Pool";

    protected JNDIInfo _info;
    /**
     * Final and created once per instance, so every delegating getter and setter reads and writes
     * the same UserPoolConfig.
     */
    protected final UserPoolConfig _config;

    public SessionPoolConfig() {
        _config = new UserPoolConfig();
        JNDIInfo info = new JNDIInfo();
        info.setJNDIName(AccessServicesConfig.JNDI_NAME);
        setAccessServicesJNDIInfo(info);
    }

    // ------------------------------------------------------
    // IContainable
    // ------------------------------------------------------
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

    public UserPoolConfig getUserPoolConfig() {
        return _config;
    }

    public String getDescription() {
        return _desc;
    }

    public void setDescription(String s) {
        _desc = s;
    }

    public int getMaxVeniceBridgeUsers() {
        return _config.getMaxUsers();
    }

    public void setMaxVeniceBridgeUsers(int i) {
        _config.setMaxUsers(i);
    }

    public long getMaxCheckoutTimeMs() {
        return _config.getMaxCheckoutTimeMs();
    }

    public void setMaxCheckoutTimeMs(long time) {
        _config.setMaxCheckoutTimeMs(time);
    }

    public int getRelativeCreateUserCost() {
        return _config.getRelativeCreateUserCost();
    }

    public void setRelativeCreateUserCost(int i) {
        _config.setRelativeCreateUserCost(i);
    }

    public JNDIInfo getAccessServicesJNDIInfo() {
        return _info;
    }

    public void setAccessServicesJNDIInfo(JNDIInfo i) {
        _info = i;

        // A fresh map is built on each call, so later edits to the JNDIInfo's properties reach
        // _config only if this setter runs again.
        Hashtable hash = new Properties();

        Properties props = _info.getJNDIProperties();
        if (props != null) {
            hash.putAll(props);
        }
        // Put after putAll so this key wins: JNDI properties {a=1} with name "X" give {a=1,
        // vbr.as.jndi.name=X}.
        hash.put("vbr.as.jndi.name", _info.getJNDIName());


        _config.setProperties(hash);
    }

    public List getLoginPoolConfigs() {
        return _config.getLoginPoolConfigs();
    }

    public void setLoginPoolConfigs(List entries) {
        _config.setLoginPoolConfigs(entries);
    }

    public String getBeanInfoName() {
        return null;
    }
}
