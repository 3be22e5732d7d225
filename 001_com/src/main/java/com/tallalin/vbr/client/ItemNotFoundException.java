package com.tallalin.vbr.client;

/**
 * Indicates that a requested item was not found in the underlying
 * repository system.
 * 
 */
public class ItemNotFoundException extends VeniceBridgeException
{

	/**
	 * Kept fixed so the exception deserializes on both ends of the RMI connection.
	 */
	static final long serialVersionUID = -6872832056902410925L;
	
	public ItemNotFoundException() 
	{
		super();
	}
	
	public ItemNotFoundException(String message) 
	{
		super(message);
	}
	
	public ItemNotFoundException(String message, Throwable e) 
	{
		super(message, e);
	}
}
