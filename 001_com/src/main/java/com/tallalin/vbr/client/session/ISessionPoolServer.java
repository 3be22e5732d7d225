package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>RMI interface implemented by session pool servers.  Methods in this interface
 * can be called via RMI or called internally if the session pool server is embedded
 * in an application. </p>
 */
public interface ISessionPoolServer extends Remote
{
	/** The purpose of any pooled client connections */
	public static final String SESSION_POOL_CLIENT_PURPOSE = "VeniceBridge Session Pool";
	
	/**
	 * Obtains a user session from the session pool.
	 * @param creds the credentials to use
	 * @param nRetries the number of times to retry when requesting a session if no sessions are available
	 * @param retryTimeout the maximum amount of time in milliseconds to wait before a retry
	 * @return a user session reference from the pool
	 * @see #releaseUser
	 */
	public UserReference obtainUser(RepositoryLoginCredential[] creds, int nRetries, long retryTimeout)
			throws RemoteException, VeniceBridgeException;
	
	/**
	 * Obtains a user session from the session pool.
	 * @param creds the credentials to use
	 * @param nRetries the number of times to retry when requesting a session if no sessions are available
	 * @param retryTimeout the maximum amount of time in milliseconds to wait before a retry
	 * @param auditInfo the audit information to associate with this call
	 * @return a user session reference from the pool
	 * @see #releaseUser
	 */
	public UserReference obtainUser(RepositoryLoginCredential[] creds, int nRetries, long retryTimeout, AuditInfo auditInfo)
			throws RemoteException, VeniceBridgeException;
	
	/**
	 * Releases the specified session back into the session pool.
	 * @param ref the user reference to release
	 * @param invalidate if true, destroy the session instead of returning it for reuse
	 * @see #obtainUser
	 */
	public void releaseUser(UserReference ref, boolean invalidate) throws RemoteException, VeniceBridgeException;
	
	/**
	 * Shutdown and cleanup all resources used by the session pool.
	 * @param bWaitForRequestsComplete If <code>true</code>, wait for currently running Venice sessions to be returned before destroying
	 * them.  If <code>false</code>, invalidate all running Venice sessions even if they are in use.
	 */
	public void shutdown(boolean bWaitForRequestsComplete) throws RemoteException, VeniceBridgeException;
	
	/**
	 * Test to see if the pool is currently shutting down or has been shut down.
	 */
	public boolean isShutdown() throws RemoteException;
	
	/**
	 * Obtains the current status of the session pool.
	 * @return the session pool status as a <code>UserPoolStatus</code>
	 */
	public UserPoolStatus getStatus() throws RemoteException;
	
	/**
	 * Requests that the server contact configuration server and update as necessary with the latest
	 * configuration information.
	 * @throws ConfigurationException if the configuration update cannot be performed
	 */
	public void requestConfigUpdate() throws RemoteException, ConfigurationException;
}
