package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p>Title: FileItemException</p>
 * <p>Description:
 * An exception thrown for failed operations on File items.
 * </p>
 */

public class FileItemException extends com.tallalin.vbr.client.VeniceBridgeException
{

	/**
	 * Kept fixed so serialized instances stay compatible.
	 */
	static final long serialVersionUID = 3767106903347105978L;

    /**
    * Constructs a FileItemException with no detail message
    */
    public FileItemException()
    {
    }


    /**
    * Constructs a FileItemException with the specified detail message.
    * @param s the detail message.
    */
    public FileItemException(String s)
    {
        // The message is passed to VeniceBridgeException.
        super(s);
    }

    /** Constructs a FileItemException with the specified detail message and cause.
    * @param msg The detail message.
    * @param cause The exception's cause.*/
    public FileItemException(String msg, Throwable cause)
    {
        // Message and cause both go to the superclass so the cause stays attached.
        super(msg, cause);
    }

	public FileItemException(ResourceEntry entry)
	{
		super(entry);
	}

	public FileItemException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public FileItemException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public FileItemException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
