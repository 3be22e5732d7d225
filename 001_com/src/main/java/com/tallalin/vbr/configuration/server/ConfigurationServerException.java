/*
 * A checked exception that ConfigurationServer throws when its file is missing or unreadable. The
 * two-argument form keeps the underlying failure as the cause.
 */
package com.tallalin.vbr.configuration.server;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * Indicates that the configuration server cannot give its configuration.
 */
public class ConfigurationServerException extends VeniceBridgeException
{
	static final long serialVersionUID = 1L;

	public ConfigurationServerException(String message)
	{
		super(message);
	}

	public ConfigurationServerException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
