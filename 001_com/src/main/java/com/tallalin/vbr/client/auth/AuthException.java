package com.tallalin.vbr.client.auth;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * A definition of exceptions that represent problems that occur
 * during authentication activities. This exception serves as a
 * placeholder class to indicate the domain of the exceptions thrown.
 */
public abstract class AuthException extends VeniceBridgeException
{
    /**
     * Abstract, with protected constructors, so only subclasses such as UnsealerNotFoundException
     * are ever thrown. Catching this type covers all of them.
     */
    static final long serialVersionUID = -7039529223290117991L;

    /**
     * Constructs an <code>AuthException</code> without a detail message.
     */
    protected AuthException() {
        super();
    }

    /**
     * Constructs an <code>AuthException</code> with a detail message.
     * @param message the detail message
     */
    protected AuthException(String message) {
        super(message);
    }

    /**
     * Constructs an <code>AuthException</code> with a detail message and a cause.
     * @param message the detail message
     * @param cause the underlying cause
     */
    protected AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
