package com.dorrotor.license;

/** Thrown when a product is not licensed to run (no licence, a bad one, or an expired one). */
public class LicenseException extends RuntimeException
{
    /** Switches the order in which LicenseChecker walks the stack trace; 0 keeps the plain order. */
    static int controlFlag = 0;

    public LicenseException()
    {
        super();
    }

    public LicenseException(String message)
    {
        super(message);
    }
}
