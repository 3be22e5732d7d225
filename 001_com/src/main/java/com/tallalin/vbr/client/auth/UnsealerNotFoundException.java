package com.tallalin.vbr.client.auth;

/**
 * Subclass that represents the exception to throw
 * when attempts to instantiate specified unsealer fail.
 */
public class UnsealerNotFoundException extends AuthException
{
    /**
     * Thrown by UnsealerProxy when the recorded unsealer class cannot be loaded, does not
     * implement IUnsealer, or cannot be instantiated.
     */
    static final long serialVersionUID = -3107591330287970707L;

    public UnsealerNotFoundException() {
        super();
    }

    public UnsealerNotFoundException(String message) {
        super(message);
    }

    public UnsealerNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
