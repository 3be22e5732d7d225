/*
 * Serves pooled users to remote callers. obtainUser queues a UserRequest and blocks on that
 * request. One service thread, started by each constructor, scans the queue, hands the first
 * request it can serve a user from the UserPool, and wakes the caller. The server's monitor guards
 * the queue, the checked-out map, the listener list and the shutdown flag. Because service() holds
 * that monitor except while it waits, every other synchronized call here runs only while the
 * service thread is idle. Releases, new requests and pool events call notifyAll so the service
 * thread rescans at once.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.util.BaseRemoteObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SessionPoolServer extends BaseRemoteObject implements ISessionPoolServer, IPoolListener
{
	protected static final Logger _log = Logger.getLogger(SessionPoolServer.class);
	
	/**
	 * Every grant and release goes through this pool. setConfig changes its configuration in
	 * place, so the same instance serves for the server's whole life.
	 */
	protected final UserPool _pool;

	protected final SessionPoolConfig _sessionPoolConfig;
	
	/**
	 * Requests waiting for a user. The service thread scans them in the queue's own iteration
	 * order, and timed-out callers remove their own entries.
	 */
	protected final UserRequest.Queue _queue = UserRequest.createQueue();

	/**
	 * Maps each UserReference handed out to its User. releaseUser looks users up by that
	 * reference, and shutdown counts and drains the map.
	 */
	protected final Map _checkedOutUsers = new HashMap();
	
	/**
	 * Null when the server is built from a bare UserPoolConfig.
	 */
	protected final SessionPoolUpdater _updateThread;
	
	/**
	 * Once set, obtainUser rejects new requests and the service loop exits after its current pass.
	 */
	protected boolean _shutdown = false;
	
	protected List _listeners = new ArrayList();
	
	protected Thread _serviceThread;
	/**
	 * Maps repository IDs in incoming credentials to the IDs the pool knows; setRepositoryIdMap
	 * may replace it at any time.
	 */
	protected Map _idMap;
	
	/**
	 * Without a SessionPoolConfig, audit purposes and release audit names use the generic pool
	 * label with no pool name.
	 */
	public SessionPoolServer(UserPoolConfig config, Map propertyMap)
	throws RemoteException
	{
		_sessionPoolConfig = null;
		_idMap = propertyMap;
		_pool = new UserPool(config);
		_updateThread = null;
		// Started last because service() reads _pool at once.
		startServiceThread();
	}
	
	public SessionPoolServer(SessionPoolConfig poolConfig, Map propertyMap, SessionPoolUpdater updateThread)
	throws RemoteException
	{
		_idMap = propertyMap;
		_sessionPoolConfig = poolConfig;
		// a configuration read from its file sets the JNDI info's properties in place: copy them
		// into the user pool's properties, which its users read
		poolConfig.setAccessServicesJNDIInfo(poolConfig.getAccessServicesJNDIInfo());
		_pool = new UserPool(poolConfig.getUserPoolConfig());
		_updateThread = updateThread;
		startServiceThread();
	}
	
	public SessionPoolConfig getSessionPoolConfig()
	{
		return _sessionPoolConfig;
	}

	public UserPoolConfig getConfig()
	{
		return _pool.getConfig();
	}
	
	/**
	 * Taking the monitor means this waits until the service thread is idle in its timed wait.
	 */
	public UserPoolStatus getStatus()
	{
		UserPoolStatus status;
		
		synchronized (this)
		{
			status = _pool.getStatus();
		}
		
		return status;
	}
	
	public void setConfig(UserPoolConfig config)
	{
		_pool.setConfig(config);
	}
	
	public void setRepositoryIdMap(Map idMap)
	{
		_idMap = idMap;
	}
	
	public Map getRepositoryIdMap()
	{
		return _idMap;
	}
	
	public UserPool getUserPool() { return _pool; }
	
	public int getQueueSize() { return _queue.size(); }

	/**
	 * Rewrites the caller's array in place. Each credential whose repository ID has an entry in
	 * _idMap is replaced by one under the mapped ID with the same auth bundle; unmapped entries
	 * stay. For example, with "repoA" mapped to "sec1", (repoA, bundle) becomes (sec1, bundle).
	 */
	protected void mapCredentials(RepositoryLoginCredential[] credentials)
	{
		for (int i = 0; i < credentials.length; i++)
		{
			String securityID = (String) _idMap.get(credentials[i].getRepositoryID());
			if (securityID != null)
			{
				credentials[i] =
					new RepositoryLoginCredential(securityID, credentials[i].getAuthBundle());
			}
		}
	}
	
	public UserReference obtainUser(RepositoryLoginCredential[] credentials, int priority, long timeToLive)
	throws VeniceBridgeException, RemoteException
	{
		return obtainUser(credentials, priority, timeToLive, null);
	}

	public UserReference obtainUser(RepositoryLoginCredential[] credentials, int priority, long timeToLive, AuditInfo auditInfo)
	throws VeniceBridgeException, RemoteException
	{
		// Mapping runs first so the coverage check and the queued request both see the mapped IDs.
		mapCredentials(credentials);
		
		if (! _pool.includesAllRepositories(credentials))
		{
			throw new IllegalArgumentException("Pool does not include all requested repositories");
		}
		
		UserRequest request = new UserRequest(credentials, priority, timeToLive, auditInfo);
		
		
		// Checking the flag and enqueueing under one lock means no request can be added after
		// shutdown has set the flag.
		synchronized (this)
		{
			if (_shutdown)
			{
				throw new IllegalStateException("Pool has been shutdown");
			}
			
			fireRequestReceived(request);
			_queue.add(request);
			notifyAll();
		}
		
		// The caller waits on the request, not the server, so the service thread can take the
		// server monitor meanwhile. The loop recomputes the time left because wait can return
		// early, and interrupts are ignored. A completion that happens before this block is caught
		// by the isCompleted test.
		synchronized (request)
		{
			long timeLeft;
			while ((timeLeft = request.timeToLive()) > 0 && (! request.isCompleted()))
			{
				try
				{
					request.wait(timeLeft);
				}
				catch (InterruptedException e) {}
			}
		}
		
		// The service thread may complete the request between the loop's exit and here. So the
		// state is rechecked under the server monitor, and only a still-incomplete request is
		// removed; a user granted at the last moment is then returned normally.
		if (! request.isCompleted())
		{
			boolean granted;
			synchronized (this)
			{
				granted = request.isCompleted();
				if (! granted)
				{
					_queue.remove(request);
					// The removed request may have been blocking later requests that share its
					// credentials, so the service thread is woken to rescan.
					notifyAll();
				}
			}
			
			if (! granted)
			{
				fireRequestTimedOut(request);

				return null;
			}
		}
		
		// A VeniceBridgeException or RemoteException is rethrown unchanged. Any other failure is
		// wrapped in a VeniceBridgeException.
		if (request.getException() != null)
		{
			Exception exception = request.getException();
			fireRequestFailed(request);
			if (exception instanceof VeniceBridgeException)
			{
				throw (VeniceBridgeException) exception;
			}
			else if (exception instanceof RemoteException)
			{
				throw (RemoteException) exception;
			}
			else
			{
				throw new VeniceBridgeException(
					"Exception obtaining user: " + exception, exception);
			}
		}
		
		UserReference userRef;
		synchronized (this)
		{
			// Recorded under the monitor so releaseUser and shutdown see every handed-out user.
			userRef = new UserReference(request.getUser());
			_checkedOutUsers.put(userRef, userRef.getUser());
		}

		fireRequestCompleted(request);
		
		return userRef;
	}
	
	/**
	 * Sets the user's audit info to the pool label before returning it to the pool, for example
	 * "VeniceBridge Session Pool: Main" for a pool named Main. The final notifyAll lets a freed
	 * user satisfy a waiting request.
	 */
	public synchronized void releaseUser(UserReference user, boolean shouldTrash)
	throws VeniceBridgeException, RemoteException
	{
		_log.info("Releasing user (broken: " + shouldTrash + ")");
		User releasedUser = (User) _checkedOutUsers.remove(user);
		String sessionPoolName = null;
		if (_sessionPoolConfig != null && _sessionPoolConfig.getName() != null)
		{
			sessionPoolName = _sessionPoolConfig.getName();
			sessionPoolName = "VeniceBridge Session Pool: " + sessionPoolName;
		}
		else
		{
			sessionPoolName = "VeniceBridge Session Pool";
		}
		releasedUser.setAuditInfo(new AuditInfo(sessionPoolName, null));
		_pool.releaseUser(releasedUser, shouldTrash);
		notifyAll();
	}

	public void requestConfigUpdate() throws ConfigurationException
	{
		_updateThread.fireServerUpdateRequestReceived(getSessionPoolConfig().getName());
	}
	
	public synchronized boolean isShutdown()
	{
		return _shutdown;
	}
	
	/**
	 * Interrupting the service thread wakes it from its timed wait, and it exits once it sees the
	 * flag. With closeOutUsers, every checked-out user is trashed before the pool itself is shut
	 * down.
	 */
	public synchronized void shutdown(boolean closeOutUsers)
	{
		_shutdown = true;
		_serviceThread.interrupt();
		
		int checkedOutCount = _checkedOutUsers.size();
		if (checkedOutCount > 0)
		{
			if (! closeOutUsers)
			{
				throw new IllegalStateException(
					"Attempted to shutdown session pool with " +
					checkedOutCount + " checked-out users.");
			}
			
			_log.warn("Shutting down session pool with " + checkedOutCount + " open users");
			// The keys are copied because releaseUser removes entries from the map during the
			// loop. The re-entrant call works because this thread already holds the monitor.
			Iterator iterator = new HashSet(_checkedOutUsers.keySet()).iterator();
			while (iterator.hasNext())
			{
				try
				{
					releaseUser((UserReference) iterator.next(), true);
				}
				catch (Exception e)
				{
					_log.warn("Exception releasing user: " + e);
					_log.debug("Exception details:", e);
				}
			}
		}
		
		_pool.shutdown(closeOutUsers);
	}
	
	protected void startServiceThread()
	{
		_log.info("Starting service thread");
		
		Runnable serviceRunnable =
			new Runnable()
			{
				public void run()
				{
					service();
				}
			};
		
		_serviceThread = new Thread(serviceRunnable, "SessionPoolServer-RequestServiceThread");
		_serviceThread.start();
	}
	
	/**
	 * Each pass runs pool maintenance, then takes the first queued request whose credentials
	 * overlap no earlier skipped request and which the pool can serve. For example, with queue [A
	 * {r1,r2} unservable, B {r2}, C {r3}], A is skipped, B overlaps A at r2 and waits, and C is
	 * served if the pool can obtain it. Overlap uses credential equality.
	 */
	protected synchronized void service()
	{
		while (! _shutdown)
		{
			try
			{
				_pool.performMaintenance();
			}
			catch (Throwable t)
			{
				_log.error("Uncaught exception maintaining pool: " + t);
				_log.info("Exception details:", t);
			}

			UserRequest request = null;
			
			try
			{
				// The immutable empty set serves as a sentinel, checked by identity, and is
				// replaced by a mutable set on the first skip.
				Set repositories = Collections.EMPTY_SET;
				Iterator iterator = _queue.iterator();
				
				while (iterator.hasNext())
				{
					UserRequest proposedRequest = (UserRequest) iterator.next();
					RepositoryLoginCredential[] currentCredentials =
						proposedRequest.getCredentials();
					
					Collection credentialSet = new HashSet(Arrays.asList(currentCredentials));
					credentialSet.retainAll(repositories);
					boolean mustWait = ! credentialSet.isEmpty();
					
					// A request sharing credentials with an earlier waiting one must not jump the line
					if (! mustWait && _pool.canObtainUser(currentCredentials))
					{
						iterator.remove();
						request = proposedRequest;
						break;
					}
					
					if (repositories == Collections.EMPTY_SET)
					{
						repositories = new HashSet(Arrays.asList(currentCredentials));
					}
					else
					{
						repositories.addAll(Arrays.asList(currentCredentials));
					}
				}
				
				if (request != null)
				{
					try
					{
						// Prefixes the caller's purpose in its own AuditInfo, for example "report"
						// in pool Main becomes "VeniceBridge Session Pool: Main - report".
						AuditInfo auditInfo = request.getAuditInfo();
						String purpose = auditInfo.getClientPurposeID();
						String sessionPoolName = null;
						
						if (_sessionPoolConfig != null && _sessionPoolConfig.getName() != null)
						{
							sessionPoolName = _sessionPoolConfig.getName();
							purpose = "VeniceBridge Session Pool: " + sessionPoolName + " - " + purpose;
						}
						else
						{
							purpose = "VeniceBridge Session Pool - " + purpose;
						}
						
						auditInfo.setClientPurposeID(purpose);
						// A failure is stored in the request for the caller to rethrow, so it does
						// not stop this loop.
						request.complete(_pool.obtainUser(request.getCredentials(), auditInfo));
					}
					catch (Exception e)
					{
						request.complete(e);
					}
					// Notifying under the request's monitor matches the caller's wait on that
					// request.
					synchronized (request)
					{
						request.notifyAll();
					}
				}
				else
				{
					try
					{
						// When nothing can be served, this releases the monitor for up to ten
						// seconds. After serving a request the loop continues at once without
						// waiting.
						wait(10000);
					}
					catch (InterruptedException e) {}
				}
			}
			catch (Throwable t)
			{
				_log.error("Uncaught exception in request service thread: " + t);
				_log.info("Exception details:", t);
			}
		}
	}
	
	/**
	 * A server collected while still running is shut down with its checked-out users trashed.
	 */
	protected void finalize()
	throws Throwable
	{
		synchronized (this)
		{
			if (_pool != null && ! _shutdown)
			{
				_log.warn("Session pool GC'd without being shutdown");
				shutdown(true);
			}
		}
		
		super.finalize();
	}
	
	public String toString()
	{
		return "SessionPoolServer(" + _pool.getConfig().getLoginPoolConfigs().size() + " repos)";
	}
	
	/**
	 * Adds a listener.
	 */
	public void addListener(ISessionPoolListener listener)
	{
		synchronized (this)
		{
			_listeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener.
	 */
	public void removeListener(ISessionPoolListener listener)
	{
		synchronized (this)
		{
			_listeners.remove(listener);
		}
	}
	
	protected void fireRequestReceived(UserRequest request)
	{
		synchronized (this)
		{
			Iterator iter = _listeners.iterator();
			while (iter.hasNext())
			{
				ISessionPoolListener listener = (ISessionPoolListener) iter.next();
				try
				{
					listener.requestReceived(request);
				}
				catch (RuntimeException e)
				{
					_log.warn("Session pool listener threw exception: " + e);
					_log.debug("Exception details:", e);
				}
			}
		}
	}

	
	protected void fireRequestCompleted(UserRequest request)
	{
		synchronized (this)
		{
			Iterator iter = _listeners.iterator();
			while (iter.hasNext())
			{
				ISessionPoolListener listener = (ISessionPoolListener) iter.next();
				try
				{
					listener.requestCompleted(request);
				}
				catch (RuntimeException e)
				{
					_log.warn("Session pool listener threw exception: " + e);
					_log.debug("Exception details:", e);
				}
			}
		}
	}

	protected void fireRequestFailed(UserRequest request)
	{
		synchronized (this)
		{
			Iterator iter = _listeners.iterator();
			while (iter.hasNext())
			{
				ISessionPoolListener listener = (ISessionPoolListener) iter.next();
				try
				{
					listener.requestFailed(request);
				}
				catch (RuntimeException e)
				{
					_log.warn("Session pool listener threw exception: " + e);
					_log.debug("Exception details:", e);
				}
			}
		}
	}
	
	protected void fireRequestTimedOut(UserRequest request)
	{
		synchronized (this)
		{
			Iterator iter = _listeners.iterator();
			while (iter.hasNext())
			{
				ISessionPoolListener listener = (ISessionPoolListener) iter.next();
				try
				{
					listener.requestTimedOut(request);
				}
				catch (RuntimeException e)
				{
					_log.warn("Session pool listener threw exception: " + e);
					_log.debug("Exception details:", e);
				}
			}
		}
	}

	/**
	 * Pool events only wake the service thread so it can retry queued requests against the changed
	 * pool.
	 */
	public void resourceCreated(Object key, Object resource)
	{
		synchronized (this)
		{
			notifyAll();
		}
	}
	
	public boolean resourceExpired(Object key, Object resource)
	{
		synchronized (this)
		{
			notifyAll();
		}
		
		return false;
	}

}
