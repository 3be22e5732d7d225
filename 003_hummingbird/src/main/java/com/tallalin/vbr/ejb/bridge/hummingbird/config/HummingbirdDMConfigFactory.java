/*
 * Creates a new connector configuration node and adds it to a configuration container.
 * createObject reads two optional property resources and wraps the standard set in a BridgeConfig
 * with the fixed component id, JNDI name and factory class. It then attaches the custom set and
 * the bean info class name, and names the node from the container's existing items.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.util.Properties;

public class HummingbirdDMConfigFactory
  extends BridgeFactory
{
  //--------------------------------------------------------------------------
  // Member Data
  //--------------------------------------------------------------------------
  protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.hummingbird.HummingbirdDMBridgeFactory";
  
  protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.bridge.hummingbird.HummingbirdDMBridge";
  protected static final String JNDI_NAME = "HummingbirdDMConnector";

  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------
  public HummingbirdDMConfigFactory()
  {
    super ("Hummingbird DM Connector");
  }

  //--------------------------------------------------------------------------
  // Public Methods - BridgeFactory override
  //--------------------------------------------------------------------------
  public IContainable createObject ( IContainer containerItem, ConfigurationTree tree )
  {
    Properties properties = new Properties();

    // Obtain bridge-specific properties
    try { properties.load ( getClass().getResourceAsStream( "hummingbird.properties" ) ); }
    catch (Exception ignore) {}

    // Obtain Custom properties
    Properties customProp = new Properties();
    try { customProp.load ( getClass().getResourceAsStream( "hummingbird_custom.properties" ) ); }
	catch (Exception ignore) {}
    
    // Create bridge configuration
    BridgeConfig bc = new BridgeConfig (COMPONENT_ID, JNDI_NAME, FACTORY_CLASS, properties);
    // Points the configuration at the bean info class in this package, which supplies the extra
    // editable properties.
    bc.setBeanInfoName (HummingbirdDMConfigBeanInfo.class.getName());
    bc.setCustomProperties(customProp);
    // The name is derived from the JNDI name and the items already in the container.
    bc.setName ( getUniqueObjName( containerItem.getContainedItems(), JNDI_NAME ) );
    containerItem.addContainedItem ( bc );

    // Return new connector (container node in the configuration tree)
    return bc;
  }

}
