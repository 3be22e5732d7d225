/*
 * Remote contract through which clients hand log messages to a log server over RMI, either as
 * loose fields or as a ready LogMessage; each method declares RemoteException as RMI requires.
 */
package com.tallalin.vbr.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

/*
* This interface represents the contract to the log server implementor.
*/
public interface ILogServer extends Remote
{
	
	public void log ( long from, int type, String className, String msg ) throws RemoteException;
	
	public void log( LogMessage msg ) throws RemoteException;
	
}// End ILogServer.java
