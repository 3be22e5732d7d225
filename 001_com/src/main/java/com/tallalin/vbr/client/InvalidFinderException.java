package com.tallalin.vbr.client;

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
}
