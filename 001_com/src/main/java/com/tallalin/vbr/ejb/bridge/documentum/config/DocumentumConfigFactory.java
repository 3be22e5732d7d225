package com.tallalin.vbr.ejb.bridge.documentum.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.ejb.bridge.documentum.DocumentumConnectorResources;

import java.io.InputStream;
import java.util.Properties;

public class DocumentumConfigFactory extends BridgeFactory
{
	protected static String FACTORY_CLASS =
		"com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridgeFactory";

	protected static final String JNDI_NAME = "DocumentumConnector";
	protected static final String BEANINFO_NAME =
				"com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigBeanInfo";

	static final String componentID = "com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridge";

	// Get the display name from the resource file.
	public static final String DISPLAY_NAME = DocumentumConnectorResources.COEN_UI_DISPLAY_NAME.toString();

	// Connector's short name from the resource file.
	public static final String SHORT_NAME = DocumentumConnectorResources.COEN_UI_SHORT_NAME.toString();

	public DocumentumConfigFactory ()
	{
		super (SHORT_NAME);
	}

	public IContainable createObject (IContainer parent, ConfigurationTree tree)
	{
		return createObject (parent, tree, DISPLAY_NAME);
	}

	public IContainable createObject (IContainer parent, ConfigurationTree tree, String suggestedName)
	{
		tree.getBridges ();
		String name = DISPLAY_NAME;

		BridgeConfig bridgeConfig;
		final Properties providerProperties = new Properties ();
		final Properties customProperties = new Properties ();

		// load default properties
		try
		{
			// The name is resolved relative to this class's package; if the resource is absent,
			// loading fails and the defaults stay empty.
			final InputStream is = getClass ().getResourceAsStream ("Documentum.properties");
			providerProperties.load(is);
		}
		catch (Exception e)
		{
			// defaults stay empty if the resource cannot be read
		}

		bridgeConfig =
			new BridgeConfig (
				componentID, // component ID of this bridge
				JNDI_NAME, // JNDI name for this object
				FACTORY_CLASS, // connector factory class
				providerProperties // provider properties
			);
		// set the bean info name
		bridgeConfig.setBeanInfoName(BEANINFO_NAME);
		// Custom properties always start empty for a new connector.
		bridgeConfig.setCustomProperties(customProperties);
		// The base name is always DISPLAY_NAME; getUniqueObjName keeps it distinct from items the
		// parent already holds.
		bridgeConfig.setName (getUniqueObjName (parent.getContainedItems (), name));

		// Every call adds a new config to the parent, so repeated calls create separate entries.
		parent.addContainedItem (bridgeConfig);
		return bridgeConfig;
	} // end createObject

} // end DocumentumConfigFactory
