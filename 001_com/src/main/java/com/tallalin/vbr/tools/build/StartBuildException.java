/*
 * Signals that a build could not be started. BuildClientImpl.build declares it; the interactive
 * client exits with status 1 on it, while the scheduled client logs it and waits for the next
 * interval.
 */
package com.tallalin.vbr.tools.build;

import com.tallalin.vbr.client.VeniceBridgeException;

public class StartBuildException extends VeniceBridgeException
{
    /**
     * Initializes a StartBuildException with no message.
     */
    public StartBuildException()
    {
        super();
    }

    /**
     * Initializes a StartBuildException object with the specified message.
     */
    public StartBuildException(String message)
    {
        super(message);
    }

    /**
     * Initializes a StartBuildException object with the specified message and
     * wrapped Throwable.
     *
     * @param message The exception message.
     * @param rootCause Exception to wrap.
     */
    public StartBuildException(String message, Throwable rootCause)
    {
        super(message, rootCause);
    }
}
