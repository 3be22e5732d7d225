/*
 * Builds a PDM bridge configuration entry and attaches it to a parent container. createObject
 * loads default and custom property sets from resources beside this class, wraps the defaults in a
 * BridgeConfig with fixed component, JNDI and factory names, attaches the custom set and bean-info
 * class name, then names the entry and adds it to the parent.
 */
package com.tallalin.vbr.ejb.bridge.pdm.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.ejb.bridge.pdm.PdmConnectorResources;

import java.util.Properties;

public class PdmConfigFactory  extends BridgeFactory {		

    protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.pdm.PdmBridgeFactory";
    
	// CONSTRUCTOR
	public PdmConfigFactory(){
		super(SHORT_NAME);
	}									  

	// CONSTANTS
	protected static final String COMPONENT_ID	 = "com.tallalin.vbr.ejb.bridge.pdm.PdmBridge";
	protected static final String JNDI_NAME		 = "PDMConnector";
	protected static final String BEANINFO_NAME	 = "com.tallalin.vbr.ejb.bridge.pdm.config.PdmConfigBeanInfo";
	
	// FORMUI CONSTANTS
	public static final	String	DISPLAY_NAME	 = PdmConnectorResources.COEN_UI_DISPLAY_NAME.toString();
	public static final	String	SHORT_NAME		 = PdmConnectorResources.COEN_UI_SHORT_NAME.toString(); 

	// FUNCTIONS
	public IContainable createObject(IContainer	parent, ConfigurationTree tree) {

		tree.getBridges();
		Properties props = new Properties();
		Properties customProperties = new Properties();
		// The resource path is resolved relative to this class's package; any load failure,
		// including a missing file, is swallowed, so the set may stay empty.
		try{props.load(this.getClass().getResourceAsStream("pdm.properties"));}
		catch (Exception e) {
			//do nothing
		}
		try{customProperties.load(this.getClass().getResourceAsStream("pdm_custom.properties"));}
		catch (Exception e) {
			//do nothing
		}
		
        BridgeConfig bC = new BridgeConfig(COMPONENT_ID, JNDI_NAME, FACTORY_CLASS, props);
        // Points editors at PdmConfigBeanInfo, which adds the ContentLibraries and ConvertPDMDocs
        // properties.
        bC.setBeanInfoName(BEANINFO_NAME);
        bC.setCustomProperties(customProperties);
        // The name is computed from the parent's items before this entry is added.
        bC.setName(getUniqueObjName(parent.getContainedItems(), DISPLAY_NAME));
        parent.addContainedItem(bC);
        return bC;
	}


}
