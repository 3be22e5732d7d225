package com.lantelio.spi;

/** Where the runtime's settings come from. */
public interface PropertySource
{
	/** The value of the setting key, or null when it is not set. */
	String getStringProperty(String key);
}
