package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * An ItemCreationException is thrown when an item cannot be created.
 */
public class ItemCreationException extends VeniceBridgeException  {
	static final long serialVersionUID = -1963812910788604071L;

/**
		 *  Constructor for the ItemCreationException object
		 */
		public ItemCreationException()
		{
			super();
		}


		/**
		 *  Constructor for the ItemCreationException object
		 *@param  message  a description of the exception
		 */
		public ItemCreationException(String message)
		{
			super(message);
		}


		/**
		 *  Constructor for the ItemCreationException object
		 *@param  message  a description of the exception
		 *@param  cause    Throwable
		 */
		public ItemCreationException(String message, Throwable cause)
		{
			super(message, cause);
		}
	

	public ItemCreationException(ResourceEntry entry)
	{
		super(entry);
	}

	public ItemCreationException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ItemCreationException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ItemCreationException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
