/*
 * Builds a file system bridge configuration and adds it to a parent container. createObject gives
 * the bridge its fixed component ID, JNDI name and factory class, empty standard and custom
 * properties, and a display name made unique among the parent's items.
 */
package com.tallalin.vbr.ejb.bridge.filesystem.config;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.util.Properties;

/**
 * Creates the configuration of a file system bridge, the bridge that util.CreateDefaultConfig
 * puts in a new default configuration tree.
 */
public class FileSystemConfigFactory extends BridgeFactory
{
	protected static final String FACTORY_CLASS =
		"com.tallalin.vbr.ejb.bridge.filesystem.FileSystemBridgeFactory";

	protected static final String JNDI_NAME = "FileSystemConnector";

	static final String componentID = "com.tallalin.vbr.ejb.bridge.filesystem.FileSystemBridge";

	public static final String DISPLAY_NAME = "File System";

	public FileSystemConfigFactory()
	{
		super(DISPLAY_NAME);
	}

	public IContainable createObject(IContainer parent, ConfigurationTree tree)
	{
		BridgeConfig bridgeConfig =
			new BridgeConfig(componentID, JNDI_NAME, FACTORY_CLASS, new Properties());
		bridgeConfig.setCustomProperties(new Properties());
		// The unique name is worked out against the parent's current items before the new config
		// is added, so it never clashes with itself.
		bridgeConfig.setName(getUniqueObjName(parent.getContainedItems(), DISPLAY_NAME));
		parent.addContainedItem(bridgeConfig);
		return bridgeConfig;
	}
}
