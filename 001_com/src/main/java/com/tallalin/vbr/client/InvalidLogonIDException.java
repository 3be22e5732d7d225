package com.tallalin.vbr.client;

/**
 * Thrown when a logon ID is invalid.
 */
public class InvalidLogonIDException extends VeniceBridgeException 
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -4233178008382895495L;

	/**
	 *  Constructor for the InvalidLogonIDException object
	 */
	public InvalidLogonIDException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidLogonIDException object
	 *@param  message  a description of the exception
	 */
	public InvalidLogonIDException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidLogonIDException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public InvalidLogonIDException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}
}
