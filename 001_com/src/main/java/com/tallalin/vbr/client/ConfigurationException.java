/*
 * Adds no state of its own: each constructor passes its arguments to the matching
 * VeniceBridgeException constructor, either as a plain message or as a ResourceEntry with optional
 * parameters, and with an optional cause.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Indicates that the Venice Bridge configuration is missing, unreadable or inconsistent.
 */
public class ConfigurationException extends VeniceBridgeException
{
	/**
	 * Fixes the serialization identity of the class.
	 */
	static final long serialVersionUID = 1L;

	public ConfigurationException()
	{
		super();
	}

	public ConfigurationException(String message)
	{
		super(message);
	}

	public ConfigurationException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ConfigurationException(ResourceEntry entry)
	{
		super(entry);
	}

	public ConfigurationException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ConfigurationException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ConfigurationException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
