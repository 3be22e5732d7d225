package com.tallalin.vbr.client;

/**
 *  Thrown when a DataMap is invalid.
 */
public class InvalidDataMapException extends VeniceBridgeException
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -1161288121653345782L;

	/**
	 *  Constructor for the InvalidDataMapException object
	 */
	public InvalidDataMapException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidDataMapException object
	 *@param  message  a description of the exception
	 */
	public InvalidDataMapException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidDataMapException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public InvalidDataMapException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}
}
