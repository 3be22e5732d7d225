package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * <p/>
 * This exeception will be thrown any time an API call is made
 * without the correct level of permissions to execute the method.
 * </p>
 */

public class PermissionDeniedException extends VeniceBridgeException {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = -5262082320252299956L;

    /**
     * <p>
     * Default constructor.
     * </p>
     */
    public PermissionDeniedException() {
        // This has no message. A caller should prefer a constructor that says which permission was
        // missing.
        super();
    }


    /**
     * <p>
     * Construct with a message.
     * </p>
     *
     * @param message the exception message.
     */
    public PermissionDeniedException(String message) {
        super(message);
    }


    /**
     * Construct with a message and a cause.
     *
     * @param message The error message
     * @param cause   The "cause" exception that was caught
     */
    public PermissionDeniedException(String message, Throwable cause) {
        // Keeps the caught exception as the cause, so the lower-level failure stays visible behind
        // the permission error.
        super(message, cause);
    }

	public PermissionDeniedException(ResourceEntry entry)
	{
		super(entry);
	}

	public PermissionDeniedException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public PermissionDeniedException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public PermissionDeniedException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
