/*
 * Local sink for log messages, fed either loose fields or a ready LogMessage.
 */
package com.tallalin.vbr.log;

/**
 * Contract for internal logger implementations.
 */
public interface ILogger
{
    public void log( long from, String className, int type, String msg );

    public void log( LogMessage logMsg );
}
