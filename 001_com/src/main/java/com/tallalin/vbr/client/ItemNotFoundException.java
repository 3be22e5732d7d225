/*
 * Signals that a requested repository item could not be found; each constructor passes its
 * arguments unchanged to the matching VeniceBridgeException constructor, taking either a plain
 * message or a resource entry with optional parameters, plus an optional cause.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Indicates that a requested item was not found in the underlying
 * repository system.
 * 
 */
public class ItemNotFoundException extends VeniceBridgeException
{

	/**
	 * A fixed serialVersionUID lets serialized instances still deserialize after this class is
	 * recompiled.
	 */
	static final long serialVersionUID = -6872832056902410925L;
	
	public ItemNotFoundException() 
	{
		super();
	}
	
	public ItemNotFoundException(String message) 
	{
		super(message);
	}
	
	public ItemNotFoundException(String message, Throwable e) 
	{
		super(message, e);
	}

	public ItemNotFoundException(ResourceEntry entry)
	{
		super(entry);
	}

	public ItemNotFoundException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ItemNotFoundException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ItemNotFoundException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
