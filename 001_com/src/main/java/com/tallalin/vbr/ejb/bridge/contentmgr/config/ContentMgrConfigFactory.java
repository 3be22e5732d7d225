/*
 * Creates a new Content Manager bridge configuration and adds it to a parent container.
 * createObject loads default and custom properties from resources next to this class and builds a
 * BridgeConfig with fixed component, JNDI and factory names. It then attaches the BeanInfo name
 * and the custom properties, gives the config a name unique among the parent's items and adds it
 * there.
 */
package com.tallalin.vbr.ejb.bridge.contentmgr.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrConnectorResources;

import java.util.Properties;

public class ContentMgrConfigFactory extends BridgeFactory {
    /**
     * Unlike the other names this field is not final, so BridgeConfig receives whatever value it
     * holds when createObject runs.
     */
    protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridgeFactory";
    // this string is the classname of the bridge implementation
    protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridge";
    protected static final String JNDI_NAME = "ContentManagerConnector";
    //  Name of the BeanInfo class used to expose the configurable properties for the bridge
    protected static final String BEANINFO_NAME = "com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigBeanInfo";

    public static final String DISPLAY_NAME = ContentMgrConnectorResources.COEN_UI_CM_DISPLAY_NAME.toString();
    public static final String SHORT_NAME= ContentMgrConnectorResources.COEN_UI_CM_SHORT_NAME.toString();

    /**
     * Passes the short name to BridgeFactory, while DISPLAY_NAME serves as the base for each new
     * object's name.
     */
    public ContentMgrConfigFactory() {
        super(SHORT_NAME);
    }
    
    public IContainable createObject(IContainer parentObject,
                     ConfigurationTree configTree) {

        configTree.getBridges();

        String newObjectName = DISPLAY_NAME;
        Properties installProps = new Properties();
        Properties customProps = new Properties();

        // now load the default props
        try {
            // getResourceAsStream resolves the name relative to this class's package. If the file
            // is absent or unreadable, the exception is swallowed and the Properties stay empty,
            // so creation still succeeds.
            installProps.load(this.getClass().getResourceAsStream("contentmgr.properties"));
        } catch (Exception e) {
        }

        try {
            customProps.load(this.getClass().getResourceAsStream("contentmgr_custom.properties"));
        } catch (Exception e) {
        }

        BridgeConfig result = (BridgeConfig)
            (new BridgeConfig(COMPONENT_ID, 
            		          JNDI_NAME, 
            		          FACTORY_CLASS,
                              installProps));
        result.setBeanInfoName(BEANINFO_NAME);
        result.setCustomProperties(customProps);
        // getUniqueObjName receives the parent's current items, so the name is settled before the
        // object is added to the parent.
        result.setName(getUniqueObjName(parentObject.getContainedItems(), newObjectName));
        parentObject.addContainedItem(result);

        return result;
    }

}
