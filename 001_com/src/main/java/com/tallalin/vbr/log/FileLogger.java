/*
 * Writes LogMessage text to files, one line per message, picking the destination by the message's
 * type: trace, error or warning. One constructor sends all three types to a single shared writer;
 * the other opens a separate file for each non-null name and leaves the rest null, so messages of
 * those types are dropped. Files are opened through getPrintWriter, which truncates existing
 * files, and every line is flushed at once.
 */
package com.tallalin.vbr.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileLogger implements ILogger
{
    private PrintWriter _traceLog = null;
    private PrintWriter _errorLog = null;
    private PrintWriter _warningLog = null;

    /**
     * All three fields point at one PrintWriter, so messages of every type are interleaved in the
     * same file.
     */
    public FileLogger(String allLogName) throws FileNotFoundException
    {
        PrintWriter logger = getPrintWriter(allLogName);

        _warningLog = logger;
        _errorLog = logger;
        _traceLog = logger;
    }

    /**
     * A null name leaves that writer null, which turns off output for that message type.
     */
    public FileLogger(String traceName, String warningName, String errorName)
        throws FileNotFoundException
    {
        if (traceName != null)
        {
            _traceLog = getPrintWriter(traceName);
       }

        if (errorName != null)
        {
            _errorLog = getPrintWriter(errorName);
        }

        if (warningName != null)
        {
            _warningLog = getPrintWriter(warningName);
        }
    }

    public void log(long from, String className, int type, String msg)
    {
        log(new LogMessage(from, type, className, msg));
    }

    public void log(LogMessage logMsg)
    {
        // Type codes other than TRACE, ERROR or WARNING match no case and are ignored.
        switch (logMsg.getLogType())
        {
            case LogMessage.TRACE:
                if (_traceLog != null)
                {
                    _traceLog.println(logMsg.toString());
                    // Flushed after each line so the file is current even if the process ends
                    // without closing the writer.
                    _traceLog.flush();
                }
            break;

            case LogMessage.ERROR:
                if (_errorLog != null)
                {
                    _errorLog.println(logMsg.toString());
                    _errorLog.flush();
                }
            break;

            case LogMessage.WARNING:
                if (_warningLog != null)
                {
                    _warningLog.println(logMsg.toString());
                    _warningLog.flush();
                }
            break;
        }
    }

    /**
     * Existence, directory and write permission are checked up front to give a clear message, and
     * any IOException from opening is turned into FileNotFoundException so callers handle one
     * checked type.
     */
    private PrintWriter getPrintWriter(String path) throws FileNotFoundException
    {
        File file = new File(path);
        if (file.exists())
        {
            if (file.isDirectory())
            {
                throw new FileNotFoundException("The specified log path "
                    + path + " refers to an existing directory. "
                    + "It must refer to a writable file.");
            }

            if (!file.canWrite())
            {
                throw new FileNotFoundException("The specified log file "
                    + path + " refers to an existing file that "
                    + "cannot be opened for writing. It must refer to a writable file.");
            }
        }

        try
        {
            // FileWriter without an append flag truncates an existing file, so each run starts
            // with an empty log.
            FileWriter fs = new FileWriter(path);

            return new PrintWriter(fs);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException("IOException opening print "
                + "writer on " + path + ": " + e);
        }
    }
}
