/*
 * Exception type that MultiQuery.getException casts result-set exceptions to; each constructor
 * passes its arguments unchanged to the matching VeniceBridgeException constructor.
 */
package com.tallalin.vbr.client;

/**
 * Thrown when an exception occurs during MultiQuery processing.
 */
public class MultiQueryException extends VeniceBridgeException
{
    /**
     * Declared explicitly so serialized instances keep a stable class version.
     */
    static final long serialVersionUID = 7262733235715942159L;

    public MultiQueryException()
    {
        super();
    }

    public MultiQueryException(String message)
    {
        super(message);
    }

    public MultiQueryException(String message, Throwable optionalNestedException)
    {
        super(message, optionalNestedException);
    }
}
