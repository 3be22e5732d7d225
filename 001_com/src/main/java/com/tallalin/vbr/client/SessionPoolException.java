package com.tallalin.vbr.client;

/**
 * SessionPoolException indicates that an exceptional condition related to
 * Venice Bridge SessionPool access occurred.  If the exceptional condition is due to user behavior,
 * details are available in the message.  If the exceptional condition is due
 * to an internal error such as a coding mistake, details are available via
 * the standard Exception stack trace (\stderr).
 *
 */

public class SessionPoolException extends ObjectPoolException {

    /**
     * Creates new <code>SessionPoolException</code> without detail message.
     */
    public SessionPoolException() {
    }
    
    /**
     * Constructs a <code>SessionPoolException</code> for an exceptional condition related
     * to SessionPool access.
     *
     * @param msg The error message describing the details of the exceptional condition.
     */
    public SessionPoolException(String msg) {
        // Extends ObjectPoolException so pool-level handlers catch it. SessionPool.shutdown
        // rewraps pool failures in this type.
        super(msg);
    }

    /**
     * Convenience constructor
     *
     * @param msg The error message describing the details of the exceptional condition.
     * @param t the underlying cause
     */
    public SessionPoolException(String msg, Throwable t) {
        // Keeps the cause so its stack trace stays available.
        super(msg, t);
    }
}
