package com.tallalin.vbr.client;

/**
 * Thrown when XML is invalid.
 */
public class InvalidXMLException extends VeniceBridgeException 
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -8074604256010622500L;

	/**
	 *  Constructor for the InvalidXMLException object
	 */
	public InvalidXMLException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidXMLException object
	 *@param  message  a description of the exception
	 */
	public InvalidXMLException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidXMLException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public InvalidXMLException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}	
}
