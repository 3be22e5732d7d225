/*
 * Checked exception for data store failures; it carries a message and, if one is given, the
 * underlying cause.
 */
package com.tallalin.vbr.relate.datastore;

/**
 * Thrown when the Relate data store cannot be reached or read.
 */
public class DataStoreException extends Exception
{
	static final long serialVersionUID = 1L;

	public DataStoreException(String message)
	{
		super(message);
	}

	public DataStoreException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
