package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p>
 * An exception thrown an issue executing Permissions-specific
 * tasks.
 * </p>
 */

public class PermissionsException extends VeniceBridgeException {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = -2372748630816775353L;


    /**
     * <p>
     * Default constructor.
     * </p>
     */
    public PermissionsException() {
        // Carries no message or cause. The other constructors keep more detail for the caller.
        super();
    }


    /**
     * <p>
     * Construct with a message.
     * </p>
     *
     * @param message the exception message.
     */
    public PermissionsException(String message) {
        super(message);
    }


    /**
     * Construct with a message and a cause.
     *
     * @param message The error message
     * @param cause   The "cause" exception that was caught
     */
    public PermissionsException(String message, Throwable cause) {
        // Keeps the caught exception as the cause, so the original failure of the permissions task
        // is not lost.
        super(message, cause);
    }

	public PermissionsException(ResourceEntry entry)
	{
		super(entry);
	}

	public PermissionsException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public PermissionsException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public PermissionsException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
