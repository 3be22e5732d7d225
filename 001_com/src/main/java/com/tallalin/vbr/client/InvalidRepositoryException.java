package com.tallalin.vbr.client;

/**
 *  Thrown when a repository or list of repositories is invalid.
 */
public class InvalidRepositoryException extends VeniceBridgeException 
{
	/**
	 * Keep this value fixed so serialized instances of this class still deserialize across builds.
	 */
	static final long serialVersionUID = -6197465394341972969L;

	/**
	 *  Constructor for the InvalidRepositoryException object
	 */
	public InvalidRepositoryException()
	{
		super();
	}


	/**
	 *  Constructor for the InvalidRepositoryException object
	 *@param  message  a description of the exception
	 */
	public InvalidRepositoryException(String message)
	{
		super(message);
	}


	/**
	 *  Constructor for the InvalidRepositoryException object
	 *@param  message  a description of the exception
	 *@param  cause    Throwable
	 */
	public InvalidRepositoryException(String message, Throwable cause)
	{
		// Passes both the message and the underlying cause to VeniceBridgeException.
		super(message, cause);
	}
}
