package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.SessionManager;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Main interface to Session Pool 
 */
public class SessionPool
{
  /**
   * Priorities span the whole int range. Overloads without a priority use DEFAULT_PRIORITY.
   */
  public static final int MIN_PRIORITY = Integer.MIN_VALUE;
  public static final int MAX_PRIORITY = Integer.MAX_VALUE;
  public static final int DEFAULT_PRIORITY = 0;

  protected static final Logger _log = Logger.getLogger(SessionPool.class);
  
  //session pool configured to use remote server
  protected ISessionPoolServer _server;
  protected final List _serverUrls = new ArrayList();
  protected int _serverUrlPtr = -1;
  
  //session pool configured to use local server
  protected final LocalSessionPoolManager _localSessionPoolManager;
  
  //map of user to checkout reference, as 
  //returned by the server
  protected final Map _checkedOutRefs = new HashMap();

  //map of repository to user
  protected final Map _repoUsers = Collections.synchronizedMap(new HashMap());
  
  protected final long _defaultTimeoutMs; 

  protected static boolean _tempUserInitialized = false;

  /**
   * Simple collection type to associate a session pool
   * checkout reference, the user credentials, and whether
   * or not the credentials were entered in the session manager
   * (registered as a checked out resource with an application 
   * logon ID).
   */
  protected static class CheckedOutReference
  {
    protected final UserReference _ref;
    protected final RepositoryLoginCredential[] _creds;
    protected final boolean _isManaged;
    /**
     * Set only by reconnect and never cleared; decides whether release goes to the server or frees
     * locally.
     */
    protected boolean _disconnected = false;
    
    public CheckedOutReference(final UserReference ref,
                               final RepositoryLoginCredential[] creds, 
                               final boolean isManaged)
    {
      _ref = ref;
      _creds = creds;
      _isManaged = isManaged;
    }

    public User getUser()
    {
      return _ref.getUser();
    }

    public UserReference getUserReference()
    {
      return _ref;
    }

    public boolean getIsManaged()
    {
      return _isManaged;
    }
    
    /**
     * Checks that the user is logged on to exactly the repositories in _creds. A repository counts
     * as expected when either its persistent ID or its system ID matches a credential's repository
     * ID. Throws on the first mismatch.
     */
    public void verify()
     throws VeniceBridgeException
    {
      User user = getUser();
      if (user == null)
      {
        throw new VeniceBridgeException("Null user");
      }
      if (!user.isInitialized())
      {
        throw new VeniceBridgeException("User has been freed");
      }
      
      //build map of credentials keyed by repositoryID
      Map credsMap = new HashMap(_creds.length);
      for (int i=0; i < _creds.length; i++)
      {
        credsMap.put(_creds[i].getRepositoryID(), _creds[i]);
      }

      //loop through repositories, verifying they're assigned or unassigned
      //as expected
      int index=0;
      try
      {
        final int repoCount = user.getRepositoryCount();
        for (index=0; index < repoCount; index++)
        {
          final Repository repo = user.getRepository(index);
          boolean shouldSign = credsMap.containsKey(repo.getPersistentID()) ||
                               credsMap.containsKey(repo.getSystemID());
          boolean isSigned = repo.getIsLoggedOn();
          if (shouldSign && (!isSigned))
          {
            throw new VeniceBridgeException("User is not logged in to " 
                                            + repo.getSystemID());
          }
          else if ((!shouldSign) && isSigned)
          {
            throw new VeniceBridgeException("User is logged in to " 
                                            + repo.getSystemID());
          }
        }
      }
      catch (RemoteException e)
      {
        String msg = "RemoteException examining repositories: " + e;
        _log.warn(msg);
        _log.debug("Exception details:", e);
        throw new VeniceBridgeException(msg, e);
      }
    }
    public boolean isDisconnected()
    {
      return _disconnected;
    }
    
    public void setDisconnected()
    {
      _disconnected = true;
    }
    
  } //end class CheckedOutReference
  
  /**
   * Connects to the given session pool server url, or to the first
   * available one of a comma separated list of urls
   * @param sessionPoolServerUrl
   * @throws ConfigurationException if url or RMI is malconfigured or unavailable 
   */
  public SessionPool(final String sessionPoolServerUrl)
    throws ConfigurationException
  {
    // A default timeout of 0 is passed to the server as is by overloads that take no timeout.
    _defaultTimeoutMs = 0;
    _localSessionPoolManager = null;
    connect(sessionPoolServerUrl);
  }
  
  public SessionPool(final String sessionPoolServerUrl, final long defaultTimeoutMs)
    throws ConfigurationException
  {
    _defaultTimeoutMs = defaultTimeoutMs;
    _localSessionPoolManager = null;
    connect(sessionPoolServerUrl);
  }
  
  /**
   * Establish a local session pool, using the indicated
   * configuration file to configure the pool
   * @param repositoryConfigFile
   * @param identifier a string identifying the host, process, or 
   * 		  some other distinguishing characteristic which can be 
   * 		  used to differentiate multiple clients requesting this session pool instance 
   * @param localSessionPoolTimeoutMinutes timeout passed to the
   *        local session pool manager
   * @throws ConfigurationException
   */
  public SessionPool(final String repositoryConfigFile, 
                     final String identifier,   
                     final long localSessionPoolTimeoutMinutes)
     throws ConfigurationException
  {
    _defaultTimeoutMs = 0;
    _localSessionPoolManager = new LocalSessionPoolManager(
                                      repositoryConfigFile, 
                                      identifier, 
                                      localSessionPoolTimeoutMinutes);
    // A local pool gets its server from the manager and has an empty URL list.
    _server = _localSessionPoolManager.getServer();
  }

  /**
   * Establish a local session pool, using the indicated
   * configuration file to configure the pool
   * @param repositoryConfigFile
   * @param identifier a string identifying the host, process, or 
   * 		  some other distinguishing characteristic which can be 
   * 		  used to differentiate multiple clients requesting this session pool instance 
   * @param localSessionPoolTimeoutMinutes timeout passed to the
   *        local session pool manager
   * @param defaultTimeoutMs default timeout for obtain requests
   * @throws ConfigurationException
   */
  public SessionPool(final String repositoryConfigFile, 
                     final String identifier,   
                     final long localSessionPoolTimeoutMinutes,
                     final long defaultTimeoutMs)
     throws ConfigurationException
  {
    _defaultTimeoutMs = defaultTimeoutMs;
    _localSessionPoolManager = new LocalSessionPoolManager(
                                      repositoryConfigFile, 
                                      identifier, 
                                      localSessionPoolTimeoutMinutes);
    _server = _localSessionPoolManager.getServer();
  }
  
  public void updateConfig()
    throws ConfigurationException
  {
	  try
	  {
		  _server.requestConfigUpdate();
	  }
	  catch (final RemoteException e)
	  {
		  throw new ConfigurationException("RemoteException updating configuration: " 
				    + e, e);
	  }
  }  
  
  public List getServerUrls()
  {
	// Returns an unmodifiable view for a remote pool, or null for a local pool, which keeps no
	// URLs.
	return _localSessionPoolManager == null ?
		Collections.unmodifiableList(_serverUrls) :
		null;
  }
  
  /**
   * @return url of connected session pool server. Null if this session pool is not 
   * 		 connected to a remote server (rmi, e.g.)
   */
  public String getConnectedServerUrl()
  {
	  // Returns null for a local pool. For a remote pool, it reads the URL at _serverUrlPtr, which
	  // reconnect sets together with _server.
	  return _localSessionPoolManager == null ?
				(String)_serverUrls.get(_serverUrlPtr) :
					null;
  }
  
  public boolean isConnected()
  {
    return isOpen();
  }

  public boolean isOpen()
  {
    synchronized(this)
    {
      return _server != null;
    }
  }
  
  public void disconnect()
  {
    close();
  }

  public void close()
  {
    synchronized(this)
    {
      int size = _checkedOutRefs.size();
      if (size > 0)
      {
        _log.info("Shutting down session pool with " 
                  + size + " checked out resources");
        
        // Release failures are logged and the loop continues. All references are cleared
        // afterwards whether or not the server accepted them. Disconnected references are also
        // sent to the current server here.
        Iterator i = _checkedOutRefs.values().iterator();
        while (i.hasNext())
        {
          CheckedOutReference ref = (CheckedOutReference)i.next();
          try
          {
            releaseUserRef(ref.getUserReference(), false);
          }
          catch (VeniceBridgeException e)
          {
            _log.warn("RemoteException releasing user: " + e);
            _log.debug(e);
          }
        }
      }
      
      //just clear all references
      _checkedOutRefs.clear();
      _repoUsers.clear();
      // After this, isOpen is false and obtainUser throws IllegalStateException. _serverUrls is
      // kept.
      _server = null;
      _serverUrlPtr = -1;
      
      //if local session pool manager exists, shut it down
      if (_localSessionPoolManager != null)
      {
        _localSessionPoolManager.shutdown();
      }
    }
  }

  protected void connect(final String sessionPoolServerUrl)
    throws ConfigurationException
  {
    synchronized(this)
    {
      // The URL list is replaced only when not connected, so a connected pool keeps its list and
      // pointer.
      if (isConnected())
      {
        throw new IllegalStateException("Session pool is already connected to " 
                                        + getConnectedServerUrl());
      }
      
      //parse url list
      _serverUrls.clear();
      // StringTokenizer drops empty tokens but keeps whitespace, so "a,,b" gives two URLs and "a,
      // b" gives "a" and " b".
      StringTokenizer st = new StringTokenizer(sessionPoolServerUrl, ",");
      while (st.hasMoreTokens())
      {
        _serverUrls.add(st.nextToken());
      }
  
      reconnect();
    }
  }

  protected synchronized void reconnect()
    throws ConfigurationException
  {
    _log.info("Establishing connection with Session Pool Server");
    
    if (_serverUrls.isEmpty())
    {
      throw new ConfigurationException("No session pool server url configured");
    }
    
    //clear prior server reference
    _server = null;

    //mark all previously checked out refs as disconnected,
    //so that their instances are freed locally on release
    Iterator i = _checkedOutRefs.values().iterator();
    // References checked out before this point came from the previous server. Marking them
    // disconnected makes releaseUser free them locally instead of handing them to the newly found
    // server.
    while (i.hasNext())
    {
      CheckedOutReference ref = (CheckedOutReference)i.next();
      ref.setDisconnected();
    }
    
    //try each url until we can connect
    Exception firstException = null;
    boolean tryingFirst = true;
    int initialUrlPtr = _serverUrlPtr + 1;
    //wrap the starting pointer too, so the loop can detect a full cycle
    if (initialUrlPtr >= _serverUrls.size())
    {
      initialUrlPtr = 0;
    }
    // Tries each URL at most once, starting just after the one last connected to and wrapping
    // around. With three URLs and _serverUrlPtr at 1, the order is 2, 0, 1. A fresh pool has the
    // pointer at -1, so it starts at 0.
    for (int urlPtr=initialUrlPtr; ; urlPtr++)
    {
      //wrap url pointer around
      if (urlPtr >= _serverUrls.size())
      {
        urlPtr = 0;
      }
      //stop iterating if we've attempted all urls
      if ((urlPtr == initialUrlPtr) && !tryingFirst)
      {
        break;
      }
      tryingFirst = false;
      
      //look up the server and make sure it is not shut down
      final String serverUrl = (String)_serverUrls.get(urlPtr);
      
      try
      {
        // A server that answers but reports itself shut down is skipped like a failed lookup. It
        // does not set firstException, so if every URL is like that, the exception thrown below
        // has a null cause.
        ISessionPoolServer server = (ISessionPoolServer)Naming.lookup(serverUrl);
        if (!server.isShutdown())
        {
          //be sure to set both server and url ptr together
          _server = server;
          _serverUrlPtr = urlPtr;
          break;
        }
      }
      catch (Exception e)
      {
        if (firstException == null)
        {
          //save the first exception we receive
          firstException = e;
        }
        
        //log an exception attempting each url
        _log.warn("Exception connecting to session pool url " 
                   + serverUrl + ": " + e);
        _log.debug(e);
      }
    }

    // Only the first failure is carried in the exception; later ones are only logged.
    if (_server == null)
    {
      throw new ConfigurationException("Unable to connect to a configured " + 
                                       "session pool server: " + firstException,
                                       firstException);
    }
  }
  
  /**
   * Obtain the indicated repository, if available.
   * Assumes default priority, and default timeout.
   * 
   * @param repo credential identifying the repository
   * @throws VeniceBridgeException
   */
  public Repository obtainRepository(final RepositoryLoginCredential repo)
    throws VeniceBridgeException
  {
    return obtainRepository(repo, DEFAULT_PRIORITY, _defaultTimeoutMs);
  }
  
  public Repository obtainRepository(final RepositoryLoginCredential repo, final AuditInfo auditInfo)
          throws VeniceBridgeException
  {
	  return obtainRepository(repo, DEFAULT_PRIORITY, _defaultTimeoutMs, auditInfo);
  }
  
public Repository obtainRepository(final RepositoryLoginCredential repo,
                                     final int priority,
                                     final long timeoutMs)
    throws VeniceBridgeException
  {
	  return obtainRepository(repo, priority, timeoutMs, null);
  }
  
  /**
   * Obtain the indicated repository, if available.
   * 
   * @param repo credential identifying the repository
   * @param timeoutMs timeout in ms passed to the server
   * @return checked-out repository, or null if the 
   *         requested repository is not available
   * 
   * @throws VeniceBridgeException
   * @throws IllegalArgumentException if repo is null
   */
  public Repository obtainRepository(final RepositoryLoginCredential repo,
    final int priority,
    final long timeoutMs,
    final AuditInfo auditInfo)
    throws VeniceBridgeException
  {
    if (repo == null)
    {
      throw new IllegalArgumentException("Null credential--no repository identified");
    }

    User user = obtainUser(new RepositoryLoginCredential[]{repo}, priority, timeoutMs, auditInfo);
    // Null means the server assigned no user, for example after a timeout.
    if (user == null)
    {
      //failed to find repository, possibly due to timeout
      return null;
    }
    else
    {
    	  Repository obtainedRepo = null;
			try {
				obtainedRepo = user.getRepositoryByID(repo.getRepositoryID());
			} catch (final RemoteException e) {
				throw new VeniceBridgeException("RemoteException obtaining repository:" + e, e);
			}
      // This mapping lets releaseRepository find the user. A repository not obtained through this
      // method is only logged on release.
      _repoUsers.put(obtainedRepo, user);
      return obtainedRepo;
    }
  }
  
  /**
   * Obtain user with indicated credentials, if available.
   * Assumes default priority, and default timeout.
   * 
   * @param repCreds repository credentials
   * @throws VeniceBridgeException
   */
  public User obtainUser(final RepositoryLoginCredential[] repCreds)
    throws VeniceBridgeException
  {
    return obtainUser(repCreds, DEFAULT_PRIORITY, _defaultTimeoutMs);
  }
  
  /**
   * Obtain user with indicated credentials, if available.
   * Assumes default priority, and default timeout.
   * 
   * @param repCreds repository credentials
   * @throws VeniceBridgeException
   */
  public User obtainUser(final RepositoryLoginCredential[] repCreds, final AuditInfo auditInfo)
    throws VeniceBridgeException
  {
    return obtainUser(repCreds, DEFAULT_PRIORITY, _defaultTimeoutMs, auditInfo);
  }
  
  public User obtainUser(final RepositoryLoginCredential[] repCreds,
    final int priority,
    final long timeoutMs)
    throws VeniceBridgeException
  {
	  return obtainUser(repCreds, priority, timeoutMs, null);
  }

  /**
   * Obtain user with indicated credentials, if available.
   *
   * @param repCreds array of repository credentials
   *                 (a null array, or one whose first element is null,
   *                 is treated as an array with length zero)
   *
   * @param timeoutMs timeout in ms passed to the server
   *
   * @return null if no user was returned, or the
   *         user with the indicated credentials
   *
   * @throws VeniceBridgeException
   * @throws IllegalStateException if not connected
   */
  public User obtainUser(final RepositoryLoginCredential[] repCreds,
    final int priority,
    final long timeoutMs,
    final AuditInfo auditInfo)
    throws VeniceBridgeException
  {
    if (!isConnected())
    {
      throw new IllegalStateException("Session pool is not connected");
    }
    
    //normalize a null array or one containing a null creds to 
    //a zero length parameter
    final RepositoryLoginCredential[] creds;
    // Only the first element is checked for null; a null at a later index is passed on as is.
    if ((repCreds == null) || ((repCreds.length > 0) && (repCreds[0] == null)))
    {
      creds = new RepositoryLoginCredential[0];
    }
    else
    {
      creds = repCreds;
    }
    
    UserReference ref = null;

    /* track urls that we've tried obtaining */ 
    Set failedUrls = new HashSet();
    
    //if we receive exceptions on connected URL previously reported,
    //raise a ConfigurationException.
    while (true)
    {
      try
      {
      	////////////////////////////////
      	//	Make sure we initialize one time with the temporary (nb: disposable user)
        {
        	// The flag is static, so this runs once for the class across all pools. It is set only
        	// after initialize succeeds, so a failure leaves it false and the attempt is repeated
        	// on the next request.
        	if (!_tempUserInitialized){
        		_log.debug("Initializing temp VeniceBridge user");
        		User tmptbrUser = null;
        		try {
        			//	Create a new user and make sure we initialize on this thread.
        			tmptbrUser = new User();
        			tmptbrUser.initialize();
        			_tempUserInitialized = true;
        			_log.debug("Initialized temp VeniceBridge user");
        			
        		} catch (final Exception e) {
        			//	squelch
        			_log.warn("Unable to initialize temp VeniceBridge user.  Exception: " + e);
        		} finally {
        			// If the constructor throws, tmptbrUser is null and this check throws
        			// NullPointerException, which the catch below swallows.
        			try{
	        			if (tmptbrUser.isInitialized()){
	        				tmptbrUser.freeInstance();
	        				_log.debug("Freed temp VeniceBridge user");
	        			}
        			} catch (final Exception e) {
        				//	squelch
        			}
        		};
        	}
        }
      	/////////////////////////////
      	
        ref = _server.obtainUser(creds, priority, timeoutMs, auditInfo);
        break;
      }
      catch (RemoteException e)
      {
        // Each RemoteException records the URL in use. A second failure on a URL already recorded
        // ends the retries, so the loop runs at most once per distinct URL plus one. reconnect
        // also ends it by throwing when no URL answers, and in a local pool, which has no URL, at
        // the first failure.
        String url = getConnectedServerUrl();
        if (!failedUrls.add(url))
        {
          //retried same url, configuration problem?
          throw new ConfigurationException("Consecutive failures on obtain " +
                                           "from connected URL " + url);
        }

        _log.warn("RemoteException obtaining user from connected pool " 
            		   + url + ": " + e);
        _log.debug("Exception details:", e);
        
        //reconnect to a server
        reconnect();
        
        //we'll fall through and retry the request
      }
    }
    
    if (ref == null)
    {
      //user with given credentials not obtained
      _log.info("Request returned with no user");
      return null;
    }
    
    //get the user from the returned reference
    User user = ref.getUser();

    //associate any newly assigned user credentials in the
    //session manager
    boolean isManaged = false;
    try
    {
      // A logon ID already present in the session manager is left alone unless an earlier
      // credential in this request was added.
      SessionManager sm = SessionManager.getInstance();
      Repository prvRep = null;
      for (int r=0; r<creds.length; r++)
      {
        prvRep = user.getRepositoryByID(creds[r].getRepositoryID());
        String logonID = prvRep.getLogonID();
        // Once one repository has been added, isManaged stays true and every later credential is
        // added too, even if its logon ID is already registered. With credentials A, B, C where
        // only A is registered, B and C are added and A is not.
        if (isManaged || (sm.getUser(logonID) == null))
        {
          //only manage connection assignments for repositories
          //which were not previously entered in the session manager;
          //if we're managing one repository, manage all repositories
          sm.addLogon(logonID, user);
          isManaged = true;
        }
      }
    }
    catch (RemoteException e)
    {
      throw new ConfigurationException("RemoteException recording login IDs: " + e, e);
    }
    
    synchronized(this)
    {
      CheckedOutReference ref2 = new CheckedOutReference(ref, creds, isManaged);
      // The map is keyed by the User instance, so releaseUser must be given the same object that
      // obtainUser returned.
      _checkedOutRefs.put(user, ref2);
    }

    return user;
  }

  /**
   * Release the given repository.
   *
   * @param repo  previous repository returned from obtainRepository()
   * @param abandon if true, discard repository resource instead of returning it
   *        to the pool (use when repository state is unclear)
   *
   * @throws VeniceBridgeException
   */
  public void releaseRepository(Repository repo, final boolean abandon)
    throws VeniceBridgeException
  {
    //clear our repository -> user mapping, and release the user
    User user = (User)_repoUsers.remove(repo);
    // Releasing an unknown or already released repository only logs and does not throw.
    if (user == null)
    {
      //strange, just log it
      _log.warn("No user found for given repository");
    }
    else
    {
      releaseUser(user, abandon);
    }
  }

  /**
   * Release the given user.
   *
   * @param user  previous user returned from obtainUser()
   * @param abandon if true, discard user resource instead of returning it
   *        to the pool (use when user state is unclear)
   *
   * @throws VeniceBridgeException
   */
  public void releaseUser(User user, final boolean abandon)
    throws VeniceBridgeException
  {
    boolean abandonUser = abandon;
    VeniceBridgeException eSeen = null;

    CheckedOutReference ref = null;
    synchronized(this)
    {
      // Removing the entry under the lock means a second release of the same user finds nothing,
      // logs, and returns.
      ref = (CheckedOutReference)_checkedOutRefs.remove(user);
      if (ref == null)
      {
        //strange, just log it
        _log.error("No checkout reference found for given user");
        return;
      }

      // Verification runs only when the caller keeps the user. A failed check turns the release
      // into an abandon, and the error is rethrown only after the user has been released.
      if (!abandon)
      {
        try
        {
          ref.verify();
        }
        catch (VeniceBridgeException e)
        {
          _log.error("Released user is in invalid state: " + e);
          abandonUser = true;
          eSeen = e;
        }
      }

      // This removes the logon ID of every repository the user holds that is still registered to
      // this user.
      if (ref.getIsManaged())
      {
        try
        {
          //purge repositories from the session manager which
          //we assigned when obtaining
          SessionManager sm = SessionManager.getInstance();
          final int repCount = user.getRepositoryCount();
          for (int r=0; r<repCount; r++)
          {
            String logonID = user.getRepository(r).getLogonID();
            if ((logonID != null) && (sm.getUser(logonID) == user))
            {
              sm.removeLogon(logonID);
            }
          }
        }
        catch (RemoteException e)
        {
          throw new ConfigurationException("RemoteException removing login IDs: " + e, e);
        }
      }
    }

    // The server call happens outside the lock. A reference taken before a reconnect is freed
    // locally, since the server that issued it is no longer the one held.
    if (!ref.isDisconnected())
    {
      releaseUserRef(ref.getUserReference(), abandonUser);
    }
    else
    {
      freeInstance(ref.getUser());
    }

    if (eSeen != null)
    {
      throw eSeen;
    }
  }

  protected void freeInstance(User user)
  {
    try
    {
      user.freeInstance();
    }
    catch (RemoteException e)
    {
      _log.warn("RemoteException freeing user from disconnected pool: " + e);
      _log.debug("Exception details:", e);
    }
  }

  protected void releaseUserRef(UserReference ref, final boolean abandon)
    throws VeniceBridgeException
  {
    try
    {
      _server.releaseUser(ref, abandon);
    }
    catch (RemoteException e)
    {
      // A failed remote release is not thrown. The instance is freed locally and the caller
      // carries on.
      _log.warn("RemoteException releasing user: " + e);
      _log.debug(e);

      _log.warn("Attempting server reconnect");

      //free the user instance directly
      freeInstance(ref.getUser());
    }
  }

  /**
   * Warn if garbage collecting a session pool that is still open
   */
  public void finalize()
  {
    // Only logs; the pool is not closed here.
    if (isOpen())
    {
      _log.error("SessionPool was not closed prior to garbage collection.");
    }
  }
}
