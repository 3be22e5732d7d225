package com.tallalin.vbr.client;

/**
 * <p/>
 * An exception for the <code>ObjectPool</code> class.
 * </p>
 */
public class ObjectPoolException extends VeniceBridgeException {

    /**
     * Default constructor.
     */
    public ObjectPoolException() {
        super();
    }


    /**
     * Construct with a message.
     *
     * @param message the exception message.
     */
    public ObjectPoolException(String message) {
        super(message);
    }


    /**
     * Construct with a message and a cause.
     *
     * @param message The error message
     * @param cause   The "cause" exception that was caught
     */
    public ObjectPoolException(String message, Throwable cause) {
        // Keeps the caught exception as the cause. checkOut uses this to wrap a create failure
        // saved by a background thread.
        super(message, cause);
    }

}
