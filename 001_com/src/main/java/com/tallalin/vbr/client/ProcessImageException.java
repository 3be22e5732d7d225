package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p/>
 * This exception is thrown when a processing error occurs adjusting
 * image.
 * </p>
 */

public class ProcessImageException extends VeniceBridgeException {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = -8063010280515455046L;


    /**
     * <p>
     * Default constructor.
     * </p>
     */
    public ProcessImageException() {
        // Carries no message or cause. The other constructors keep more detail about the image
        // failure.
        super();
    }


    /**
     * <p>
     * Construct with a message.
     * </p>
     *
     * @param message the exception message.
     */
    public ProcessImageException(String message) {
        super(message);
    }


    /**
     * Construct with a message and a cause.
     *
     * @param message The error message
     * @param cause   The "cause" exception that was caught
     */
    public ProcessImageException(String message, Throwable cause) {
        // Keeps the caught exception as the cause, so the underlying processing failure stays
        // reachable.
        super(message, cause);
    }

	public ProcessImageException(ResourceEntry entry)
	{
		super(entry);
	}

	public ProcessImageException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ProcessImageException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ProcessImageException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
