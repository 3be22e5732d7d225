package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Thrown when an item cannot be deleted.
 */
public class ItemDeletionException extends VeniceBridgeException  
{
	static final long serialVersionUID = -2599849059454379605L;

	/**
	 *  Constructor for the ItemDeletionException object
	 */
	public ItemDeletionException()
	{
		super();
	}


	/**
	 *  Constructor for the ItemDeletionException object
	 *@param  message  a description of the exception
	 */
	public ItemDeletionException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the ItemDeletionException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public ItemDeletionException(String message, Throwable cause)
	{
		super(message, cause);
	}
	

	public ItemDeletionException(ResourceEntry entry)
	{
		super(entry);
	}

	public ItemDeletionException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ItemDeletionException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ItemDeletionException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
