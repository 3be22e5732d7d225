/*
 * Adds a new RMI bridge configuration under a parent container. It builds a BridgeConfig from the
 * RMI JNDI name, the bridge factory class name and empty properties, then links it to the RMI bean
 * info class. Finally it gives the entry a unique name and adds it to the parent.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.util.Properties;

public class RMIConfigFactory extends BridgeFactory {

    protected static String FACTORY_CLASS =
        "com.tallalin.vbr.ejb.bridge.rmibridge.RMIBridgeFactory";

    protected static final String JNDI_NAME = "RMIBridge";
    protected static final String BEANINFO_NAME =
        "com.tallalin.vbr.ejb.bridge.rmibridge.config.RMIConfigBeanInfo";

    public RMIConfigFactory () {
        super("RMI");
    }

    public IContainable createObject (IContainer parent,
                                            ConfigurationTree tree) {
        tree.getBridges();
        String defaultName = "RMI";
        BridgeConfig obj = new BridgeConfig("",
                                                JNDI_NAME,
                                                FACTORY_CLASS,
                                                new Properties());
        obj.setBeanInfoName(BEANINFO_NAME);
        // The name is chosen from the parent's current items before the new object is added, so
        // only existing entries are checked against "RMI".
        String name = getUniqueObjName(parent.getContainedItems(), defaultName);
        obj.setName(name);
        parent.addContainedItem(obj);
        return obj;
    }
}
