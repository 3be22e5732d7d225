package com.tallalin.vbr.client;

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

}
