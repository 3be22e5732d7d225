/*
 * Accepts log messages through the remote ILogServer methods and only queues them, so a remote
 * call returns without waiting for output. The constructor starts a LoggerThread given this server
 * and the ILogger, and getLogQueue exposes the shared LogQueue to it.
 */
package com.tallalin.vbr.log;

import com.tallalin.vbr.util.BaseRemoteObject;

import java.rmi.RemoteException;

/**
* This is the default implementation of the log server. Messages are queued
* and handed to the given logger by a separate thread.
*
*/

public class LogServer extends BaseRemoteObject implements ILogServer {

	/**
	 * Field initialisers run before the constructor body, so the queue exists before the thread is
	 * started.
	 */
	private final LogQueue _logQueue = new LogQueue();

	// Starts the thread that passes queued messages to the logger.
	public LogServer ( ILogger logger) throws RemoteException {
		LoggerThread lt = new LoggerThread(this, logger);
		lt.start();
	}

	//Returns the logging queue used by this server.
 	public LogQueue getLogQueue() {
 		return _logQueue;
 	}

	public void log( long from, int type, String className, String msg ) throws RemoteException {
		// The four-field form is wrapped into a LogMessage, so both remote forms end up in the
		// same queue.
		log ( new LogMessage (from, type, className, msg ) );
	}

	/**
	 * Inserts a LogMessage that is meant to be logged.
	 * @param msg the message to be logged.
	 */
	public void log( LogMessage msg )  throws RemoteException {
		_logQueue.insertMessage(msg);
	}
}// End LogServer.java
