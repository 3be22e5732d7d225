package com.tallalin.vbr.ejb.bridge.contentmgr.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.util.Properties;

public class ContentMgrConfigFactory extends BridgeFactory
{
  /**
   * Names the factory whose createBridge checks COMPONENT_ID below.
   */
  protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridgeFactory"; 
  /**
   * Must equal the string ContentMgrBridgeFactory.createBridge compares against, otherwise bridge
   * creation is rejected.
   */
  protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridge";
  protected static final String JNDI_NAME = "ContentManagerConnector";
  protected static final String BEANINFO_NAME = "com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigBeanInfo";

  public ContentMgrConfigFactory()
  {
    super( "IBM DB2 Content Manager Connector" );
  }

  /**
   * Create the bridge configuration object and add it to the container.
   * @see com.tallalin.vbr.configuration.IContainer#addContainedItem(IContainable)
   * 	
   * @param parent Container that the object created from 
   * this factory will be added to.
   * @param tree Configuration tree the container belongs to.
   * @return IContainable New final configuration object that is ready to be used by
   * the system.
   */
  public IContainable createObject( IContainer parent, ConfigurationTree tree )
  {
    tree.getBridges();
    // Same text as JNDI_NAME; getUniqueObjName derives the final name from it.
    String baseName= "ContentManagerConnector";

    // Load the default and custom properties from the resources next to this class.
    // Missing resources leave the properties empty.
    Properties props = new Properties();
    Properties customProps = new Properties();
    try { 
      // getResourceAsStream gives null for a missing resource, and load then throws; the catch
      // swallows any failure, keeping whatever entries were read before it.
      props.load( this.getClass().getResourceAsStream( "contentmgr.properties" ) );
    } catch ( Exception e ) {
    }
    try { 
      customProps.load( this.getClass().getResourceAsStream( "contentmgr_custom.properties" ) );
    } catch ( Exception e ) {
    }

    // Create the bridge config object with the default info.
    BridgeConfig bridge = new BridgeConfig( COMPONENT_ID, JNDI_NAME, FACTORY_CLASS, props );
    // Points to ContentMgrConfigBeanInfo, which adds the six Content Manager descriptors.
    bridge.setBeanInfoName( BEANINFO_NAME );

    bridge.setCustomProperties( customProps );

    // Set a name that is unique among the container's items.
    bridge.setName( getUniqueObjName( parent.getContainedItems(), baseName ) );

    // Add the new object to the tree.
    parent.addContainedItem(bridge);
    // The returned object is the one just added to the parent.
    return bridge;
  }
}
