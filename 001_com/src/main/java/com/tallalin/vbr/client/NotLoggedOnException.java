package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/** Thrown when an operation is attempted and the user is not logged on. */
public class NotLoggedOnException extends VeniceBridgeException
{
    /**
     * Fixed so that serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -5150120959415298351L;

    /**
     * Creates a NotLoggedOnException.
     * 
     * @param message Message describing the exception being thrown.
     */
    public NotLoggedOnException(String message)
    {
        super(message);
    }

    /**
     * Creates a NotLoggedOnException that uses a default message.
     */
    public NotLoggedOnException()
    {
        // Delegates to the message constructor, so every instance made this way carries the same
        // default text.
        this("Not logged on to repository.");
    }

    /**
     * Creates a NotLoggedOnException with a nested exception.
     * 
     * @param message Message describing the exception being thrown.
     */
    public NotLoggedOnException(String message, Throwable optionalNestedException)
    {
        super(message, optionalNestedException);
    }

	public NotLoggedOnException(ResourceEntry entry)
	{
		super(entry);
	}

	public NotLoggedOnException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public NotLoggedOnException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public NotLoggedOnException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
