/*
 * A log4j appender that forwards each event to a remote ILogServer found by RMI lookup on a URL,
 * given to the constructor or set through the log4j property setter. The lookup happens lazily on
 * the first append, and each event's level is reduced to one of LogMessage's three types before
 * sending. A failure is reported on standard output once per appender; later ones are dropped
 * silently.
 */
package com.tallalin.vbr.log;

import com.tallalin.vbr.ejb.util.DebugLog;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This log4j appender sends log4j messages to the configured ILogServer.
 */
public class LogServerAppender extends AppenderSkeleton {
	/** The RMI URL to our log server. */
	private String _logServerUrl;

	/** Our instance ID. */
	private final long _instanceId;

	/** The log server we'll forward messages to. */
	private ILogServer _logServer;

	/** Set to true once we have tried to connect to the server. */
	private boolean _initialized = false;

	/** Set after the first error message is written. */
	private boolean _warnedBroken = false;

	/** Log to the log server at the given RMI URL. */
	public LogServerAppender( String logServerURL )
	{
		// Each appender takes its own instance ID from DebugLog and sends it with every message.
		_instanceId = DebugLog.getNewInstanceID();
		_logServerUrl = logServerURL;
	}

	/** Constructor used by Log4J */
	public LogServerAppender()
	{
		// Log4j sets the URL through setLogServerUrl after construction, which is why the lookup
		// waits for the first append.
		_instanceId = DebugLog.getNewInstanceID();
	}

	/** Connect to the log server. */
	public synchronized void init() throws RemoteException, NotBoundException, MalformedURLException
	{
		// Set before the lookup, so a failed lookup is not attempted again on later appends.
		_initialized = true;
		_logServer = (ILogServer)Naming.lookup(_logServerUrl);
	}

	/** Log the log message to the log server. */
	public void append(LoggingEvent event)
	{
		String message = event.getMessage().toString();

		if (!_initialized)
		{
			try
			{
				init();
			}
			catch (Exception e)
			{
				if (!_warnedBroken)
				{
					_warnedBroken = true;
					System.out.println("Unable to log the message \"" + message + "\" for " +
							", instance ID " + _instanceId + " to the logging server at " +
							_logServerUrl + ". The following exception occurred: " +
							e.getClass().getName() + " " + e.getMessage() +
							" (logging discontinued)");

					return;
				}
			}

		}

		// FATAL and ERROR map to ERROR, WARN to WARNING, and every other level, the audit levels
		// included, to TRACE.
		Priority level = event.level;
		int logType = LogMessage.TRACE;
		if (level.equals(Priority.FATAL) || level.equals(Priority.ERROR))
		{
			logType = LogMessage.ERROR;
		}
		else if (level.equals(Priority.WARN))
		{
			logType = LogMessage.WARNING;
		}
		
		try
		{
			// The event's logger name is what the server receives as the sender class.
			_logServer.log(_instanceId, logType, event.categoryName, message);
		}
		catch (Exception e)
		{
			if (!_warnedBroken)
			{
				_warnedBroken = true;
				System.out.println("Unable to log the message \"" + message + "\" for " +
					", instance ID " + _instanceId + " to the logging server at " +
					_logServerUrl + ". The following exception occurred: " +
					e.getClass().getName() + " " + e.getMessage() +
					" (logging discontinued)");
			}
		}
	}

	public boolean requiresLayout()
	{
		return false;
	}

	public void close()
	{
	}

	public void setLogServerUrl(String logServerUrl)
	{
		this._logServerUrl = logServerUrl;
	}

	public String getLogServerUrl()
	{
		return _logServerUrl;
	}
}
