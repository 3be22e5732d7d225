package com.tallalin.vbr.client;

/** Thrown when an operation that needs to access a content value is attempted but there is no such content. */
public class NoContentException extends VeniceBridgeException
{
    /**
     * Fixed so that serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -5249649562133864626L;

    /**
     * Creates a NoContentException.
     * 
     * @param message Message describing the exception being thrown.
     */
    public NoContentException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying cause of the missing content with the exception.
     */
    public NoContentException(String message, Throwable optionalNestedException)
    {
        super(message, optionalNestedException);
    }
}
