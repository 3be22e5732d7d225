package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * An ItemUpdateException is an exception that will be thrown
 * by an attempt to update a repository item or to add a new
 * repository item.  The attempt may have failed due to the
 * caller not having enough rights to update or add the item.
 * 
 */
public class ItemUpdateException extends VeniceBridgeException
{

	/**
	 * Kept fixed so the exception deserializes on both ends of the RMI connection.
	 */
	static final long serialVersionUID = 8785143168015439711L;
	
	public ItemUpdateException() 
	{
		super();
	}
	
	public ItemUpdateException(String message) 
	{
		super(message);
	}
	
	public ItemUpdateException(String message, Throwable e) 
	{
		super(message, e);
	}

	public ItemUpdateException(ResourceEntry entry)
	{
		super(entry);
	}

	public ItemUpdateException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ItemUpdateException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ItemUpdateException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
