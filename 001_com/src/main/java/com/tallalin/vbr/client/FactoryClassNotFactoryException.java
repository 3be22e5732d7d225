/*
 * Exception for a class that was given as a factory but is not one. Every constructor only
 * forwards its arguments to VeniceBridgeException and adds no state.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p>Title: FactoryClassNotFactoryException</p>
 *
 * <p>Description: Exception thrown when a given factory class is not
 * a factory.</p>
 */

public class FactoryClassNotFactoryException extends VeniceBridgeException
{
	/**
	 * Fixed so that serialized instances stay readable. Changing it makes objects serialized
	 * earlier fail to deserialize.
	 */
	static final long serialVersionUID = -6615941996541720294L;

	public FactoryClassNotFactoryException() {}
	public FactoryClassNotFactoryException(String s) {super(s);}
	public FactoryClassNotFactoryException(String msg, Throwable cause) { super(msg, cause); }

	/**
	 * These four overloads pass a ResourceEntry, with optional parameters and a cause, unchanged
	 * to the matching superclass constructor.
	 */
	public FactoryClassNotFactoryException(ResourceEntry entry)
	{
		super(entry);
	}

	public FactoryClassNotFactoryException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public FactoryClassNotFactoryException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public FactoryClassNotFactoryException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
