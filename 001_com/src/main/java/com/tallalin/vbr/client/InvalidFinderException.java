package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Thrown when an item finder is invalid.
 */
public class InvalidFinderException extends VeniceBridgeException 
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -4164202912311805788L;

	/**
	 *  Constructor for the InvalidFinderException object
	 */
	public InvalidFinderException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidFinderException object
	 *@param  message  a description of the exception
	 */
	public InvalidFinderException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidFinderException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public InvalidFinderException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}

	public InvalidFinderException(ResourceEntry entry)
	{
		super(entry);
	}

	public InvalidFinderException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public InvalidFinderException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public InvalidFinderException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
