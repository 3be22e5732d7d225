/*
 * Creates a new OnDemand bridge configuration inside a parent container. createObject fills it
 * from two bundled property resources and points it at the matching BeanInfo class for editing. It
 * then names the configuration against its siblings and adds it to the parent before returning it.
 */
package com.tallalin.vbr.ejb.bridge.ondemand.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.util.Properties;

public class OnDemandConfigFactory extends BridgeFactory
{		
	protected static String FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.ondemand.OnDemandBridgeFactory";
	protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.bridge.ondemand.OnDemandBridge";
	protected static final String JNDI_NAME = "OnDemandConnector";
	protected static final String BEANINFO_NAME = "com.tallalin.vbr.ejb.bridge.ondemand.config.OnDemandConfigBeanInfo";
	
	public OnDemandConfigFactory()
	{
		// The text passed to the superclass is this factory's display label.
		super("IBM DB2 Content Manager OnDemand Connector");
	}
	
	public IContainable createObject(IContainer parentContainer, ConfigurationTree tree)
	{
		tree.getBridges();
		String baseName = JNDI_NAME;
		Properties properties = new Properties();
		Properties customProperties = new Properties();

		try
		{
			// A missing resource or a read error is swallowed, which leaves the set empty or
			// partly filled so that creation still goes on.
			properties.load(getClass().getResourceAsStream("ondemand.properties"));
		}
		catch (Exception e) {}
		
		try
		{
			// Custom settings are kept separate from the standard properties and are attached
			// through their own setter below.
			customProperties.load(getClass().getResourceAsStream("ondemand_custom.properties"));
		}
		catch (Exception e) {}
		
		BridgeConfig bc = new BridgeConfig(COMPONENT_ID, JNDI_NAME, FACTORY_CLASS, properties);
		bc.setBeanInfoName(BEANINFO_NAME);
		bc.setCustomProperties(customProperties);
		// The base name "OnDemandConnector" is checked against the items the parent already holds,
		// so the chosen name can differ from theirs.
		bc.setName(getUniqueObjName(parentContainer.getContainedItems(), baseName));
		parentContainer.addContainedItem(bc);
		return bc;
	}


} // OnDemandConfigFactory
