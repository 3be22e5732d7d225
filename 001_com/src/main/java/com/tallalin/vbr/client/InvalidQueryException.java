package com.tallalin.vbr.client;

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
}
