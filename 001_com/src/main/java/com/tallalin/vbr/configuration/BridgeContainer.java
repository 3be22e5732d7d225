package com.tallalin.vbr.configuration;

/**
 * BridgeContainer is used as the top-level parent object in a configuration for bridges.
 * 
 */

public class BridgeContainer extends GenericContainer {
	
	public BridgeContainer() {
		// ConfigurationTree finds this container by its type, not by this name.
		super("Connectors", "Connectors");
	}
}
