package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p>Title: FactoryClassNotFoundException</p>
 *
 * <p>Description: Exception thrown when a factory class is not found.</p>
 */

public class FactoryClassNotFoundException extends VeniceBridgeException
{
	/**
	 * Kept fixed so serialized instances stay compatible. The constructors below only pass their
	 * message and cause on to VeniceBridgeException.
	 */
	static final long serialVersionUID = 6853864860881288682L;

	/** Constructs a FactoryClassNotFoundException with no detail message. */
	public FactoryClassNotFoundException() { super(); }

	/** Constructs a FactoryClassNotFoundException with the specified detail message.  */
	public FactoryClassNotFoundException(String s) {super(s);}

	/**
	   Constructs a FactoryClassNotFoundException with the specified detail message and cause.
		* @param msg The detail message.
		* @param cause The exception's cause. */
	public FactoryClassNotFoundException(String msg, Throwable cause) { super(msg, cause); }

	public FactoryClassNotFoundException(ResourceEntry entry)
	{
		super(entry);
	}

	public FactoryClassNotFoundException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public FactoryClassNotFoundException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public FactoryClassNotFoundException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
