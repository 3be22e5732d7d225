package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p>Title: ConversionException</p>
 * <p>Description:
 * Exception thrown for conversion errors.
 * </p>
 */

public class ConversionException extends com.tallalin.vbr.client.VeniceBridgeException
{

	/**
	 * Kept fixed so serialized instances stay compatible.
	 */
	static final long serialVersionUID = 7054119053834669151L;


    /**
    * Constructs a ConversionException with no detail message
    */
    public ConversionException()
    {
    }


    /**
    * Constructs a ConversionException with the specified detail message.
    * @param s the detail message.
    */
    public ConversionException(String s)
    {
        // The message is passed to VeniceBridgeException.
        super(s);
    }

    /** Constructs a ConversionException with the specified detail message and cause.
    * @param msg The detail message.
    * @param cause The exception's cause.*/
    public ConversionException(String msg, Throwable cause)
    {
        // Message and cause both go to the superclass so the cause stays attached.
        super(msg, cause);
    }

	public ConversionException(ResourceEntry entry)
	{
		super(entry);
	}

	public ConversionException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ConversionException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ConversionException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
