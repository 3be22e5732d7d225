/*
 * Creates a new connector configuration entry inside an admin container. Default and custom
 * properties are read from class-path resources beside this class. They are wrapped in a
 * BridgeConfig carrying the fixed component ID, JNDI name, factory class and bean info name. The
 * entry is then given a name derived from the container's existing items and added to the
 * container.
 */
package com.tallalin.vbr.ejb.bridge.p8cm.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.ejb.bridge.p8cm.P8CMConnectorResources;

import java.util.Properties;

public class P8CMConfigFactory extends
    BridgeFactory {
  protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.p8cm.P8CMBridgeFactory";
  protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.bridge.p8cm.P8CMBridge";
  protected static final String JNDI_NAME = "FileNetP8ContentManagerConnector";
  protected static final String BEANINFO_NAME =
      "com.tallalin.vbr.ejb.bridge.p8cm.config.P8CMConfigBeanInfo";
  public static final String DISPLAY_NAME =
      P8CMConnectorResources.COEN_UI_P8CM_DISPLAY_NAME.toString();
  public static final String SHORT_NAME =
      P8CMConnectorResources.COEN_UI_P8CM_SHORT_NAME.toString();

  public P8CMConfigFactory() {
    super(SHORT_NAME);
  }

  public IContainable createObject(IContainer container, ConfigurationTree root) {
    Properties props = new Properties();
    // A missing or unreadable resource is ignored and props stays empty. getResourceAsStream
    // returns null for a missing file, which makes load throw into the empty catch.
    try {
      props.load(this.getClass().getResourceAsStream("p8cm.properties"));
    } catch (Exception err) {
    }
    Properties customProperties = new Properties();
    try {
      customProperties.load(this.getClass().getResourceAsStream("p8cm_custom.properties"));
    } catch (Exception err) {
    }

    BridgeConfig bc =
        new BridgeConfig(COMPONENT_ID, JNDI_NAME, FACTORY_CLASS, props);
    // The bean info name matches P8CMConfigBeanInfo, whose descriptors add the connector-specific
    // properties and the search version editor.
    bc.setBeanInfoName(BEANINFO_NAME);
    bc.setCustomProperties(customProperties);

    String name = DISPLAY_NAME;
    // The name is worked out from the container's current items before the entry is added, so this
    // step must come before addContainedItem.
    bc.setName(getUniqueObjName(container.getContainedItems(), name));

    container.addContainedItem(bc);
    return bc;
  }
}
