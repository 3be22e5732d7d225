package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 *  Thrown when a query is invalid.
 */
public class InvalidQueryException extends VeniceBridgeException
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -4164202912311805788L;

	/**
	 *  Constructor for the InvalidQueryException object
	 */
	public InvalidQueryException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidQueryException object
	 *@param  message  the detail message
	 */
	public InvalidQueryException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidQueryException object
	 *@param  message  the detail message
	 *@param  cause    the cause
	 */
	public InvalidQueryException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}

	public InvalidQueryException(ResourceEntry entry)
	{
		super(entry);
	}

	public InvalidQueryException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public InvalidQueryException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public InvalidQueryException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
