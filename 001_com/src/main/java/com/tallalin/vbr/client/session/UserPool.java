package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.util.StringUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * The UserPool takes one or more login pools and obtains repository logins for use in
 * a VeniceBridge User. The root concept to grasp is the _user_ - a user is expensive
 * to create and initialize. This is why a pool is used in the first place. But a user
 * has an additional cost to initialize: the overhead of authenticating with each
 * repository. So the actual cost is a function of the login pools and their state -
 * determining whether they are full and what is a *good* login for the user to get
 * from each one.
 */
public class UserPool {
    /**
     * Relative weights summed in computeUserCost. Waiting for a pool slot outweighs any normal sum
     * of logins, so a user needing a wait is picked only if no cheaper one exists. The login and
     * logout values apply when a repository has no LoginPoolConfig.
     */
    protected static final int COST_TO_WAIT = 10000000;
    protected static final int COST_TO_LOGIN = 1000;
    protected static final int COST_TO_LOGOUT = 10;
    protected static final int COST_TO_INIT = 1;

	protected UserPoolConfig _config;
	protected final Set _configs;
	/**
	 * Pools are created lazily by getPool, and only for repository IDs found in _configs.
	 */
	protected final Map _loginPools; // repoID -> loginPool

	/**
	 * Free users are initialized and not checked out; _activeUsers maps each checked-out User to
	 * its checkout time in ms as a Long.
	 */
	protected final Set _freeUsers;
	protected final Map _activeUsers;

	protected int _inits;
	protected int _frees;

	/** Optimization to avoid possibly re-creating a user over and over */
	protected User _newUser;

	/**
	 * Create a UserPool with the given config. It will hold _no_ logins until obtainUser
	 * is called. Until then, it will create no User instances and hold no user logins.
	 */
	public UserPool(UserPoolConfig config) {
		_configs = new HashSet();
		_loginPools = new HashMap();
		_freeUsers = new HashSet();
		_activeUsers = new HashMap();
		setConfig(config);
	}

	/** Sets the configuration of the UserPool */
	public void setConfig(UserPoolConfig config) {
		_config = config;
		config.getMaxUsers();
		setLoginPoolConfigs(config.getLoginPoolConfigs());
	}

	/** Returns the configuration being used for this pool */
	public UserPoolConfig getConfig() {
		return _config;
	}

	/** Returns a snapshot of the status of the configured LoginPools */
	public UserPoolStatus getStatus() {
		List status = new ArrayList(_loginPools.size());
		for (Iterator i=_loginPools.values().iterator(); i.hasNext(); ) {
			LoginPool pool = (LoginPool)i.next();
			status.add(pool.getStatus());
		}
		LoginPoolStatus[] poolStatus = new LoginPoolStatus[status.size()];
		status.toArray(poolStatus);
		return new UserPoolStatus(
			_activeUsers.size(), _freeUsers.size(), _inits, _frees, poolStatus
		);
	}

	public int getUserCount() {
		return _activeUsers.size() + _freeUsers.size();
	}

	protected int getMaxUserCount() {
		int max = _config.getMaxUsers();
		// A configured maximum of 0 or less, such as the default -1, means no limit.
		return ( max > 0 ? max : Integer.MAX_VALUE );
	}

	/**
	 * Sets new login pool configurations, preserving existing pools 
	 */
	protected void setLoginPoolConfigs(Collection configs) {
		_configs.clear();
		_configs.addAll(configs);
		// Only pools that already exist get the new config; pools for newly listed repositories
		// are built later by getPool.
		for (Iterator i=_configs.iterator(); i.hasNext(); ) {
			LoginPoolConfig lpConfig = (LoginPoolConfig)i.next();
			LoginPool pool = (LoginPool)_loginPools.get(lpConfig.getRepositoryID());
			if (pool != null) pool.setConfig(lpConfig);
		}
	}

	/**
	 * Returns whether all of the given repositories are configured in this pool.
	 */
	public boolean includesAllRepositories(RepositoryLoginCredential[] requestedLogins) {
		// Holds the configured repository IDs; an empty request array returns true.
		Set requestedRepos = new HashSet(_configs.size());
		for (Iterator i=_configs.iterator(); i.hasNext(); ) {
			LoginPoolConfig lpConfig = (LoginPoolConfig)i.next();
			requestedRepos.add(lpConfig.getRepositoryID());
		}
		for (int i=0; i<requestedLogins.length; i++) {
			if (!requestedRepos.contains(requestedLogins[i].getRepositoryID()))
				return false;
		}
		return true;
	}

	/**
	 * Returns true if there is hope of obtaining a user with the given credentials.
	 */
	public boolean canObtainUser(RepositoryLoginCredential[] requestedLogins) {
		// if we are too full, there is *moderately* confident no hope of getting a user
		if (_freeUsers.isEmpty()) {
    		// The user limit matters only when no free user exists, since a free user can be
    		// reused at the limit.
    		if (_activeUsers.size() >= getMaxUserCount()) return false;
		}
		// but if anyone says it is hopeless (or the repository has no pool), it is hopeless
		for (int i=0; i<requestedLogins.length; i++) {
			// getPool may create the pool as a side effect.
			LoginPool pool = getPool(requestedLogins[i].getRepositoryID());
			if (pool == null || !pool.canObtainLogin(requestedLogins[i].getAuthBundle())) {
				return false;
			}
		}
		return true;
	}

	public User obtainUser(RepositoryLoginCredential[] requestedLogins, AuditInfo auditInfo)
		throws VeniceBridgeException, NamingException, CreateException, RemoteException {
		User user = null;
		long cost = Long.MAX_VALUE;

		_log.info("Looking for the cheapest user...");
		// consider the current new user option
		if (getUserCount() < getMaxUserCount()) {
			if (_newUser == null) _newUser = createUser();
			user = _newUser;
			cost = computeUserCost(user, requestedLogins);
		}
		// consider each free user option
		for (Iterator i=_freeUsers.iterator(); i.hasNext(); ) {
			User freeOne = (User)i.next();
			long freeOneCost = computeUserCost(freeOne, requestedLogins);
			// On ties, the earlier candidate wins: the new user, then free users in set order.
			// Example: new user 1 + 1000 = 1001 loses to a free user already logged on with
			// matching credentials at cost 0.
			if (freeOneCost < cost) { // sticks on first one with this cost
				user = freeOne;
				cost = freeOneCost;
			}
		}
		// Null only when the pool is at its maximum and has no free users.
		if (user == null) {
			throw new IllegalStateException("No free users and can't create user");
		}
		_log.info("Obtaining user with cost " + cost);
		_log.info("Best user (cost " + cost + "): " + user);

    	if (_newUser == user) _log.info("Cheapest path was to initialize new user...");
		loginUser(user, requestedLogins, auditInfo);

    	// Cleared only after loginUser returns; if it throws other than on a failed logon, the same
    	// instance stays the next new-user candidate.
    	if (user == _newUser) _newUser = null;
    	return user;
	}

	public void releaseUser(User user, boolean expired)
	    throws VeniceBridgeException, RemoteException {

    	// Null for users never obtained here, already released, or freed as overdue by
    	// performMaintenance.
    	if ( _activeUsers.remove(user) == null ) {
    		// Users that are overdue for checkin will be freed and not checked in when they finally get checked in.
    		_log.warn("User was not obtained from this pool or else user is overdue and was already freed");
    		return;
    	}
		try {
	    	// Only logged-on repositories are handed back to their pools.
	    	for (int i=0; i<user.getRepositoryCount(); i++) {
	    		Repository rep = user.getRepository(i);
	    		if ( rep.getIsLoggedOn() ) {
			    	LoginPool pool = (LoginPool)getPool(rep.getPersistentID());
					pool.releaseLogin(user, expired);
	    		}
	        }
		}
		catch (VeniceBridgeException e) {
	          _log.warn("VeniceBridgeException releasing user logins: " + e);
	          _log.debug("Exception details:", e);
	          // Setting expired before rethrowing makes the finally block free the user instead of
	          // returning it to the free set.
	          expired = true;
	          throw e;
		}
		catch (RemoteException re) {
	          _log.warn("RemoteException releasing user logins: " + re);
	          _log.debug("Exception details:", re);
	          expired = true;
	          throw re;
		}
		finally {
			// Expired users are freed; the rest go back to _freeUsers for reuse.
			if (expired) freeInstance(user);
			else _freeUsers.add(user);
		}
	}

	/**
	 * Shuts down each of the login pools and frees the free and active users.
	 */
	public void shutdown(boolean force) {
		for (Iterator i=_loginPools.values().iterator(); i.hasNext(); ) {
			LoginPool pool = (LoginPool)i.next();
			pool.shutdown(force);
		}
		// log out the free users
		for(Iterator i = _freeUsers.iterator(); i.hasNext(); ) {
			User user = (User)i.next();
			freeInstance(user);
		}
		// clean up any active users
		for (Iterator i = _activeUsers.keySet().iterator(); i.hasNext();) {
			User user = (User)i.next();
			freeInstance(user);
		}
	}

	/**
	 * Does the following:
	 * <ul>
	 * <li>Releases any users overdue for releasing (time according to the system clock).</li>
	 * <li>Works with any LoginPools to reduce free memberships to minimum.</li>
	 * <li>Frees any users having no active memberships.</li>
	 * </ul>
	 */
	public void performMaintenance() {
		// check for users that have gone overdue
        long maxCheckoutTimeMs = getConfig().getMaxCheckoutTimeMs();
		// A limit of 0 or less disables the overdue check.
		if (maxCheckoutTimeMs > 0) {
			// Overdue users are collected first because releaseUser removes them from
			// _activeUsers, which would break this entry iteration.
			List overdues = new ArrayList();
			long now = System.currentTimeMillis();
			for ( Iterator it = _activeUsers.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry) it.next();
				// Example: checked out at 1,000 ms, now 1,801,001 ms, limit 1,800,000: elapsed
				// 1,800,001 exceeds it, so the user is overdue; exactly equal is not.
				if (now - ((Long)(entry.getValue())).longValue() > maxCheckoutTimeMs) {
					overdues.add(entry.getKey());
				}
			}
			for ( Iterator it = overdues.iterator(); it.hasNext(); ) {
				User user = (User) it.next();
				_log.warn("Releasing overdue user (checkout time exceeded maximum time of " + maxCheckoutTimeMs + ")");
				try {
					releaseUser(user, true);
				} catch (VeniceBridgeException e) {
					_log.warn("VeniceBridgeException releasing overdue user");
					_log.debug("Exception details:", e);
				} catch (RemoteException e) {
					_log.warn("RemoteException releasing overdue user");
					_log.debug("Exception details:", e);
				}
			}
		}
		// perform maintenance on "underlying" pools (specified by the repositories)
    	for (Iterator i=_loginPools.values().iterator(); i.hasNext(); ) {
			LoginPool pool = (LoginPool)i.next();
			pool.performMaintenance();
		}
		// take any 'stray' instances of User (ie no connections) and free them
		for (Iterator i=_freeUsers.iterator(); i.hasNext(); ) {
			User user = (User)i.next();
			boolean free = true;
			try {
				for (int j=0, len = user.getRepositoryCount(); j<len; j++) {
					if (user.getRepository(j).getIsLoggedOn()) {
						free = false;
						break;
					}
				}
			}
			catch (VeniceBridgeException e) {
				_log.warn("VeniceBridgeException determining logon state");
				_log.debug("Exception details:", e);
				// A user whose logon state cannot be read is freed rather than kept for reuse.
				free = true;
			}
			catch (RemoteException e) {
				_log.warn("RemoteException determining logon state");
				_log.debug("Exception details:", e);
				free = true;
			}
			if (free) {
				// Removing through the iterator keeps it valid and drops the user from the free
				// set before freeing.
				i.remove();
				freeInstance(user);
			}
		}
	}

	protected void freeInstance(User user) {
    	_log.info("Freeing VeniceBridge user");
    	try {
    		user.freeInstance();
    	}
    	catch (java.rmi.RemoteException re) {
    		// If the instance was already freed or held invalid state,
    		// an exception will be thrown. Since we make no guarantees about
    		// the state of a user based on LoginPool interactions, the only
    		// thing we can do is try to free the instance.
    		_log.warn("RemoteException freeing user");
    		_log.debug("Exception details:", re);
    	}
    	// Counted even when freeInstance threw.
    	++_frees;
	}

	protected long getLoginCost(String repositoryID) {
		LoginPoolConfig lpConfig = getConfig().getLoginPoolConfig(repositoryID);
		return lpConfig != null ? (long)lpConfig.getRelativeLoginCost() : (long)COST_TO_LOGIN;
	}

	protected long getLogoutCost(String repositoryID) {
		LoginPoolConfig lpConfig = getConfig().getLoginPoolConfig(repositoryID);
		return lpConfig != null ? (long)lpConfig.getRelativeLogoutCost() : (long)COST_TO_LOGOUT;
	}

	protected long computeUserCost(User user, RepositoryLoginCredential[] requestedLogins) {
		StringBuffer sb = null;
		boolean debug = _log.isDebugEnabled();
		if (debug) {
			sb = new StringBuffer("Checking cost for user: ").append(user).append("\n");
		}
		UserPoolConfig config = getConfig();
		long cost = 0;
		// Uninitialized user: create cost plus one login per requested repository, with no pool
		// checks. Example: 1 + two repositories at the default 1000 = 2001.
		if ( !user.isInitialized() ) {
			if (debug) {
				sb.append("+cost to intialize: ")
					.append(config.getRelativeCreateUserCost())
					.append("\n");
			}
			// Cost to create and login.
			cost = config.getRelativeCreateUserCost();
			for (int i=0; i<requestedLogins.length; i++) {
				String requestedRepositoryID = requestedLogins[i].getRepositoryID();
				long loginCost = getLoginCost(requestedRepositoryID);
				if (debug) {
					sb.append("+cost to login to ").append(requestedRepositoryID)
					  .append(": ").append(loginCost).append("\n");
				}
				cost += loginCost;
			}
		} else {
			try {
				// Keyed by repository ID; if an ID is requested twice, the last credential wins.
				Map logins = new HashMap(requestedLogins.length);
				for (int i=0; i<requestedLogins.length; i++) {
					logins.put(requestedLogins[i].getRepositoryID(), requestedLogins[i]);
				}
				// Walk the repositories looking for which ones must be logged out or in.
				for (int i=0, len = user.getRepositoryCount(); i<len; i++) {
					Repository rep = user.getRepository(i);
					String repositoryID = rep.getPersistentID();
					long loginCost = getLoginCost(repositoryID);
					long logoutCost = getLogoutCost(repositoryID);
					// See which ones must be logged onto in this user.
					RepositoryLoginCredential requestedLogin = (RepositoryLoginCredential)logins.get(repositoryID);
					boolean includedInCredentials = requestedLogin != null;
					boolean alreadyLoggedIn = rep.getIsLoggedOn();
					if ( !includedInCredentials ) {
						if ( rep.getIsLoggedOn() ) {
							// This repository was not wanted, but this user is logged into it. So, cost to log out.
							if (debug) {
								sb.append("+cost to logout of ").append(repositoryID).append("\n");
							}
							cost += logoutCost;
						}
						// If not logged in, then there is nothing to add to the cost.
					} else {
						// Compare the requested authbundle to what we may already have.
						boolean validLogin = false;
						AuthBundle requestedAuth = requestedLogin.getAuthBundle();
						if (alreadyLoggedIn) {
							// This repository was wanted, and this user is logged onto it; check the credentials match.
							AuthBundle userAuth = rep.getAuthBundle();
							// A logged-on repository with equal credentials adds no cost.
							if ( requestedAuth.equals(userAuth) ) {
								validLogin = true;
							}
						}
						if ( !validLogin ) {
							// The repository was desired and this user is not logged onto it, with the correct credentials,
							// so we need to log onto it. This will entail login cost, and possibly 10,000,000 overdue fee,
							// and possibly the cost of logging out.
							if (debug) {
								sb.append("+cost to login to ").append(repositoryID).append("\n");
							}
							cost += loginCost;
							if ( alreadyLoggedIn ) {
								if (debug) {
									sb.append("+cost to logout old credentials for ").append(repositoryID).append("\n");
								}
								cost += logoutCost;
							}
							// If there is not a free slot in the pool for login, we need to wait for one to become free.
							// This should only be a last resort, thus its cost.
							LoginPool pool = getPool(repositoryID);
							if ( !pool.canObtainLogin(requestedAuth) ) {
								if (debug) {
									sb.append("+cost to wait for a free pool login for ").append(repositoryID)
									  .append("\n");
								}
								// Example for a repository not yet logged on whose pool can give
								// no login: 1000 login + 10,000,000 wait + 10 logout = 10,001,010.
								cost += (long)COST_TO_WAIT + logoutCost;
							}
							// If a new login cannot be created, an existing one must be freed, incurring a cost.
							else if ( !pool.canCreateLogin(requestedAuth) ) {
								if (debug) {
									sb.append("+cost to free a login for ").append(repositoryID).append("\n");
								}
								// The pool can give a login only by dropping an existing one,
								// which costs a logout.
								cost += logoutCost;
							}
						}
					}
				}
			} catch (VeniceBridgeException e) {
				// Wrapped as a runtime exception, which ends obtainUser's search for the cheapest
				// user.
				throw new VeniceBridgeRuntimeException(
					"Exception computing user cost: " + e, e);
			} catch (RemoteException e) {
				throw new VeniceBridgeRuntimeException(
					"RemoteException computing user cost: " + e, e);
			}
		}
		if (debug) {
			sb.append("Total cost for ").append(user).append(": ").append(cost);
		}
		if (debug) _log.debug(sb.toString());
		return cost;
	}

	protected void loginUser(User user, RepositoryLoginCredential[] requestedLogins, AuditInfo auditInfo)
		throws VeniceBridgeException, NamingException, CreateException, RemoteException {
		Map props = _config.getProperties();

		// On first use the JNDI properties are applied, the user is initialized and added to
		// _freeUsers; the later remove and put then move it to the active map.
		if ( !user.isInitialized() ) {
			for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry prop = (Map.Entry)it.next();
				user.setJNDIProperty((String)prop.getKey(), (String)prop.getValue());
			}
			_log.info("Initializing new user");
			user.initialize();
			_freeUsers.add(user);
			++_inits;
		}

		// Initialize the audit information.
		if (auditInfo != null) {
			user.setAuditInfo(auditInfo);
		}

		Map logins = new HashMap(requestedLogins.length);
		for (int i=0; i<requestedLogins.length; i++) {
			logins.put(requestedLogins[i].getRepositoryID(), requestedLogins[i]);
		}
		try {
			// Walk the repositories looking for which ones must be logged out or in.
			for (int i=0, len = user.getRepositoryCount(); i<len; i++) {
				Repository rep = user.getRepository(i);
				String repositoryID = rep.getPersistentID();
				// Log onto the requested repositories. If we get a login exception, release the user.
				// See which ones must be logged onto in this user.
				RepositoryLoginCredential requestedLogin = (RepositoryLoginCredential)logins.get(repositoryID);
				boolean includedInCredentials = requestedLogin != null;
                boolean userAlreadyLoggedIn = rep.getIsLoggedOn();
				// Every requested repository goes through its pool, even one already logged on
				// with matching credentials.
				if ( includedInCredentials ) {
					LoginPool pool = getPool(repositoryID);
					if (pool == null) {
						throw new IllegalArgumentException("Requested repo " + repositoryID + " is not configured in this pool");
					}
					try {
						pool.obtainLogin(user, requestedLogin.getAuthBundle());
					} catch (LogonException e) {
						_log.warn("Exception logging on to requested repository " + pool.getSystemID() + ": " + e);
						_log.debug("Exception details:", e);
						_freeUsers.remove(user);
						_activeUsers.put(user, new Long(System.currentTimeMillis()));
						if (user == _newUser) _newUser = null;
						try { releaseUser(user, true); }
						catch (Exception re) {
							_log.warn("Exception releasing failed user: " + re);
							_log.debug("Exception details:", re);
						}
						// The LogonException reaches the caller even if the release attempt
						// failed.
						throw e;
					}
				} else if ( !includedInCredentials && userAlreadyLoggedIn ) {
					// This repository was not requested, but this user is logged into it, probably from a prior use.
					// It needs to be logged off.
					LoginPool pool = getPool(repositoryID);
					// A repository with no configured pool is logged off directly; otherwise its
					// pool expires the login.
					if (pool == null) {
					    _log.warn("Logging user out of non-configured repository " + repositoryID);
					    rep.logoff();
					} else {
					    pool.forceExpire(rep.getAuthBundle());
					}
				}
			}

			// Add this user to the active list.
			_freeUsers.remove(user);
			_activeUsers.put(user, new Long(System.currentTimeMillis()));

		} catch (java.rmi.RemoteException exception) {
			throw new VeniceBridgeRuntimeException("RemoteException logging in user: " + exception, exception);
		}
	}

	protected User createUser() {
		_log.info("Creating new VeniceBridge user");
		User user = new User();
		for (Iterator it = StringUtils.getProperties(_config.getProperties()).entrySet().iterator(); it.hasNext(); ) {
			Map.Entry prop = (Map.Entry)it.next();
			user.setJNDIProperty((String)prop.getKey(), (String)prop.getValue());
		}
		return user;
	}

    // a convenience method to find (or create) the pool
	public LoginPool getPool(String repID) {
		LoginPool pool = (LoginPool)_loginPools.get(repID);
		// Returns null for a repository ID absent from _configs.
		if (pool == null) {
			for (Iterator i=_configs.iterator(); i.hasNext();) {
				LoginPoolConfig config = (LoginPoolConfig)i.next();
				if (config.getRepositoryID().equals(repID)) {
					try {
						pool = new LoginPool(config);
					} catch (IllegalArgumentException e) {
						_log.warn("Exception creating login pool for " + repID + ": " + e);
						_log.debug("Exception details:", e);
						_log.warn("Using default pool config");
						// A config the pool rejects falls back to a default pool for the same
						// repository.
						pool = new LoginPool(repID);
					}
					_loginPools.put(repID, pool);
					break;
				}
			}
		}
		return pool;
	}

    // Class-specific log4j logger for UserPool instances.
    protected static final Logger _log = Logger.getLogger(UserPool.class);
}
