package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * Pool of logons to a single ExpressBridge repository. The pool can maintain a
 * minimum number of ready (i.e., logged-on) repositories, in order to limit the
 * cost of logging on/off to the ExpressBridge repository.
 * </p>
 * <p>
 * It is important to note that each login is not treated equally in the pool.
 * The characteristics of a login are determined strictly by the user name and
 * security token by which the session is established. As such, there are
 * additional constraints around the use of the pool.
 * </p>
 * <p>
 * In general, checkout&lt;obtain> will only allow the same user to connect once
 * per "pool". If a user currently has a connection and tries to make another
 * connection, it will be granted the current connection. While this is good
 * for pool performance, issues can occur when:
 * <ul>
 * <li>application A obtains the same repository twice, from two
 * <code>Repository</code> instances that are expected to be be independent--
 * for example:
 *
 * <pre>
 * Repository primaryDB = primaryUser.getRepositoryByID(&quot;123&quot;);
 * Repository reportingDB = reportUser.getRepositoryByID(&quot;123&quot;);
 *
 * Transaction primaryTran = primaryDB.createTransaction();
 * primaryTran.begin();
 * // ...
 *
 * Transaction reportingTran = primaryDB.createTransaction();
 * reportingTran.begin();
 * // ...
 * </pre>
 *
 * Here, since primaryDB is bound to the sessionToken of primaryUser, the
 * subequent call to <code>primaryUser.getRepositoryByID(&quot;123&quot;)</code>
 * will return the existing session in lieu of creating a new one. In this case,
 * any changes made by reportUser will be visible to the primaryUser transaction
 * &mdash; violating the defintion of the Transaction Isolation Level.
 * </li>
 *
 * <li>the application forgets to commit or rollback a transaction and returns
 * the repository instance to the pool. In this case, the repository remains
 * dirty and the next use of it will experience unexpected behavior. Though this
 * can occur outside of a Pool usage pattern, it is more likely to be observed
 * under these conditions.</li>
 * </ul>
 * </p>
 *
 * <p>
 * Applications wishing to allow multiple connections on a per-user basis are
 * <b>strong advised</b> to create a unique value (e.g., using
 * <code>java.rmi.dgc.VMID</code> ) to be appended to username on
 * {@link User#login(String, String)} . Server implementations can be aware of
 * such usages and keep user sessions distinct as long as the user name supplied
 * is novel.
 * </p>
 *
 * @see com.tallalin.vbr.client.session.ObjectPool
 */

public class LoginPool
    extends ObjectPool
{
    /** Reference to module logger */
    protected static final Logger _log = Logger.getLogger(LoginPool.loginPoolClass == null ? (LoginPool.loginPoolClass = classForName("com.tallalin.vbr.client.session.LoginPool")) : LoginPool.loginPoolClass);

    /** Repository id to which we will be connecting */
    protected String _repoId;

    /** The max number of times a single user can obtain this connection */
    protected int _maxPerUser;

    /** System ID of the repository, taken from the first login through this pool */
    protected String _systemId;

    /** Map of user logins to tokens held */
    protected final Map _tokens = new HashMap();

    /** Number of logins performed by this pool */
    protected int _logins;

    /** Number of logoffs performed by this pool */
    protected int _logoffs;


    /**
     * <p>
     * Constructs a LoginPool for the repository.
     * </p>
     *
     * @param repoId
     *            the id of the repository to connect to.
     */

    public LoginPool(String repoId)
    {
        // Delegates to the config constructor, so a null repository ID throws
        // IllegalArgumentException here, and all other settings take their defaults.
        this(new LoginPoolConfig(repoId));
    }

    /**
     * <p>
     * Constructs a LoginPool for the repository, with the given configuration.
     * </p>
     *
     * <p>
     * If the minimum, maximum, and maximum inactive sessions are all
     * {@link LoginPoolConfig#NO_LIMIT} then new sessions will be created and
     * maintained as needed, and closed after the inactive session timeout
     * expires.
     * </p>
     *
     * @param config
     *            the configuration to use
     */

    public LoginPool(LoginPoolConfig config)
    {
        setConfig(config);
    }

    /**
     * <p>
     * Updates the configuration used by this pool. Negative limits are treated
     * as no limit.
     * </p>
     * 
     * @param config
     *            new configuration for this pool
     */

    public void setConfig(LoginPoolConfig config)
    {
        // The repository ID is replaced on every call, but logins already made through this pool
        // stay recorded against their users.
        _repoId = config.getRepositoryID();

        // Any negative value counts as no limit, not just NO_LIMIT (-1), so -5 also becomes
        // Integer.MAX_VALUE.
        int max = config.getMaximumLogins();
        if ( max < 0 )
        {
            max = Integer.MAX_VALUE;
        }

        int maxPerUser = config.getMaximumLoginsPerUser();
        if ( maxPerUser < 0 )
        {
            maxPerUser = Integer.MAX_VALUE;
        }

        int maxInactive = config.getMaximumInactiveLogins();
        if ( maxInactive < 0 )
        {
            maxInactive = Integer.MAX_VALUE;
        }

        // The minimum is passed through unchanged. Only the three maxima are mapped from negative
        // values.
        setLimits(config.getMinimumLogins(), maxInactive, max);
        setMaximumPerUser(maxPerUser);
        setMaintainMinimum(true);
        setExpirationTime(config.getInactiveLoginTimoutMs());
    }

    /**
     * Gets the repository id associated with this pool.
     *
     * @return the repository ID of the contained repository
     */

    protected String getRepositoryID()
    {
        return _repoId;
    }

    /**
     * <p>
     * Returns a readable system ID, in order to help users indicate which
     * repositories have issues without exposing the environment or host name.
     * </p>
     * <p>
     * The system ID will be established on the first repository login through
     * this pool. If no repositories have been logged in, the repository ID will
     * be substituted.
     * </p>
     *
     * @return the system ID, or repository ID if no logins have been
     *         established
     */

    protected String getSystemID()
    {
        // Falls back to the repository ID until obtainLogin has seen a repository.
        return _systemId != null ? _systemId : _repoId;
    }

    /**
     * Gets the max number of times a user can obtain a connection from the same
     * pool.
     *
     * @return the max number of a unique connections through the same user
     */

    public int getMaximumPerUser()
    {
        return _maxPerUser;
    }

    /**
     * Sets the max number of times a user can obtain a connection from the same
     * pool.
     *
     * @param maxPerUser
     *            the maximum number of per-user connections to be established
     */

    public void setMaximumPerUser(int maxPerUser)
    {
        _maxPerUser = maxPerUser;
    }

    /**
     * Expires the least recently used login that currently has no lock, so
     * that a new resource can be allocated.
     */

    protected void forceExpire()
    {
        // A null bundle matches every free login. This throws IllegalArgumentException when no
        // login is free.
        forceExpire((AuthBundle) null);
    }

    /**
     * <p>
     * Shuts down the pool. If forced, all checked-out logins are released as
     * broken first.
     * </p>
     *
     * @param force
     *            whether to log off logged-in users
     */

    public void shutdown(boolean force)
    {
        if (force)
        {
            // Only logins that are currently checked out are released as suspect. Free logins are
            // left to the normal shutdown.
            for (Iterator it = _tokens.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();

                if (_locked.containsKey((LoginToken) entry.getValue()))
                {
                    releaseLogin((User) entry.getKey(), true);
                }
            }
        }

        shutdown();
    }

    /**
     * Shuts down the pool, after dropping its minimum to zero.
     */

    public void shutdown()
    {
        // With the minimum at zero, getResourceTotal() < getMinimum() can never hold in expire, so
        // every expiry logs off instead of refreshing the login.
        setMinimum(0);

        super.shutdown();
    }

    /**
     * Expires the least recently used login that currently has no lock for a
     * given user, so that a new resource can be allocated.
     *
     * @param bundle
     *            user bundle to use to get the LRU, or <code>null</code> for
     *            any user
     *
     * @throws IllegalArgumentException
     *             if no free login matches the bundle
     */

    protected void forceExpire(AuthBundle bundle)
    {
        // Linear scan of the free logins for the oldest check-in time. Because the comparison is
        // strict, the first token seen wins on ties.
        long minTime = Long.MAX_VALUE;
        LoginToken lruToken = null;

        for (Iterator it = _unlocked.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            LoginToken token = (LoginToken) entry.getKey();
            // A token is skipped only when a bundle is given and it does not match. Bundles are
            // compared with AuthBundle.equals.
            if (bundle != null && !bundle.equals(token.getAuthBundle()))
            {
                continue;
            }

            long time = ((Long) entry.getValue()).longValue();
            if (time < minTime)
            {
                minTime = time;
                lruToken = token;
            }
        }

        if (lruToken == null)
        {
            throw new IllegalArgumentException ("No free resource found for auth bundle");
        }

        // Runtime failures while expiring are printed and collected in _expirationExceptions
        // rather than thrown. The caller therefore goes on to create its new login.
        try {
            forceExpire(lruToken);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            _expirationExceptions.add(e);
        }
    }

    /**
     * Expires the specified resource. This method will remove the connection
     * from the pool if it is present.
     *
     * @param resource
     *            the resource to expire
     */

    protected void forceExpire(LoginToken resource)
    {
        // The token leaves the free set and the count before expire runs. Passing true makes
        // expire always log off and drop the user mapping, never refresh.
        _unlocked.remove(resource);
        _resourceTotal--;
        expire(resource, true);
    }

    /**
     * Not supported; logins are created by
     * {@link LoginPool#obtainLogin(User, AuthBundle)}.
     *
     * @return will never return
     */

    protected Object create()
    {
        // A login can only be built from a User and an AuthBundle, which this signature cannot
        // supply.
        throw new UnsupportedOperationException ("Unexpected invocation");
    }

    /**
     * Not supported; supply the user and preferred bundle to this pool by
     * invoking {@link #obtainLogin(User, AuthBundle)} to use this pool.
     *
     * @return will never return
     */

    public Object checkOut()
    {
        // Checkout must go through obtainLogin, which knows the user and bundle.
        throw new UnsupportedOperationException ("Unexpected invocation");
    }

    /**
     * Does nothing, since new logins need a known auth bundle.
     */

    public void ensureMinimum()
    {
        // Nothing we can here because we need to know which AuthBundle
        // to use
    }

    /**
     * Overrides the default validation to assume that all logins are valid.
     *
     * @param resource
     *            the resource to validate
     *
     * @return <code>true</code> if the resource is valid
     */

    protected boolean validate(Object resource)
    {
        // Every login is treated as valid. Broken sessions are reported through releaseLogin(user,
        // true) instead.
        return true;
    }

    /**
     * Expires the specified login. Unless broken and while the pool is below
     * its minimum, the login is refreshed and kept; otherwise it is logged off.
     *
     * @param resource
     *            the resource to expire
     * @param removeFromPool
     *            whether the resource should be removed from pool (i.e., if it
     *            was broken).
     */

    protected void expire(Object resource, boolean removeFromPool)
    {
        _log.info("Expiring user login on " + getSystemID() + " (broken: " + removeFromPool + ")");
        // Keep-alive path: the pool is below its minimum and the login is not broken, so it is
        // relogged, put back as free with a new timestamp, and counted again.
        if (!removeFromPool && getResourceTotal() < getMinimum())
        {
            unexpire((LoginToken) resource);
            _unlocked.put(resource, new Long(System.currentTimeMillis()));
            _resourceTotal ++;
            return;
        }

        User user = null;
        // LoginToken does not override equals, so matching is by identity. Every user mapped to
        // this token is removed, and the last one found is used for the logoff.
        for (Iterator it = _tokens.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue().equals(resource))
            {
                user = (User) entry.getKey();
                it.remove();
            }
        }

        // Thrown before any logoff is attempted, so the session is left as it was.
        if (user == null)
        {
            throw new IllegalStateException ("Could not find user for token " + resource);
        }

        // Logoff failures are only logged. The user mapping is already gone, so the pool forgets
        // this login either way.
        try {
            Repository repository = user.getRepositoryByID(getRepositoryID());
            logoff(repository);
        }
        catch (RemoteException e)
        {
            _log.warn ("RemoteException logging off " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
        catch (VeniceBridgeException e)
        {
            _log.warn ("VeniceBridgeException logging off " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
        catch (RuntimeException e)
        {
            _log.warn ("Exception logging off " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
    }

    /**
     * Performs a log off operation on the specified repstory.
     *
     * @param repository
     *            the repository from which to log off
     *
     * @throws VeniceBridgeException
     *             if a logical error occurs during log off
     * @throws RemoteException
     *             if a communications error occurs during log off
     */

    protected void logoff(Repository repository)
        throws VeniceBridgeException, RemoteException
    {
        _log.info("Logging out (repo: " + repository.getSystemID() + ", user: " + repository.getUserName() + ")");

        // _logoffs counts only real logoffs. A repository that is already logged off is only
        // warned about.
        if (repository.getIsLoggedOn())
        {
            repository.logoff();
            _logoffs ++;
        }
        else
        {
            _log.warn("Not logged in to " + repository.getSystemID());
        }
    }

    /**
     * Uses the specified auth bundle to log on to the repository.
     *
     * @param repository
     *            the repository to log on to
     * @param bundle
     *            the auth bundle to use
     *
     * @throws VeniceBridgeException
     *             if a logical error occurs during log in
     * @throws RemoteException
     *             if a communications error occurs during log in
     */

    protected void login(Repository repository, AuthBundle bundle)
        throws VeniceBridgeException, RemoteException
    {
        _log.info("Logging in (repo: " + repository.getSystemID() + ", user: " + bundle.getUsername() + ")");

        // _logins is incremented only after the logon returns. A thrown logon leaves the count
        // unchanged.
        repository.encryptedLogon(bundle);
        _logins ++;
    }

    /**
     * Logs off and logs on a repository again to reset the session timeout.
     * Exceptions during this keep-alive are logged.
     *
     * @param resource
     *            the resource to un-expire (i.e., logoff and login to steal from
     *            expiration)
     */

    protected void unexpire(Object resource)
    {
        _log.info("Performing unexpire on " + getSystemID());

        // Unlike expire, the user mapping is kept, because the login stays in the pool.
        User user = null;
        for (Iterator it = _tokens.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue().equals(resource))
            {
                user = (User) entry.getKey();
            }
        }

        if (user == null)
        {
            throw new IllegalStateException ("Could not find user for token " + resource);
        }

        try {
            Repository repository = user.getRepositoryByID(getRepositoryID());
            // The bundle is read before logging off, so the same credentials are used to log back
            // on.
            AuthBundle bundle = repository.getAuthBundle();

            // Logoff comes before login. A failure in either is only logged, so the caller keeps
            // the token whatever the outcome.
            logoff(repository);
            login(repository, bundle);
        }
        catch (RemoteException e)
        {
            _log.warn ("RemoteException during keep-alive for " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
        catch (VeniceBridgeException e)
        {
            _log.warn ("VeniceBridgeException during keep-alive for " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
        catch (RuntimeException e)
        {
            _log.warn ("Exception during keep-alive for " + getSystemID() + ": " + e);
            _log.debug ("Exception details: ", e);
        }
    }

    /**
     * Gets the token used by this pool for a given user.
     *
     * @param user
     *            the repository user
     *
     * @return the login token, or <code>null</code> if none exists
     */

    public LoginToken getToken(User user)
    {
        return (LoginToken) _tokens.get(user);
    }

    /**
     *
     * Releases a user from a login session in this pool. If the user is not
     * logged in for this pool, an IllegalArgumentException is thrown.
     *
     * @param user
     *            the logged in user
     * @param suspect
     *            whether this connection was suspected of being broken
     */

    public void releaseLogin(User user, boolean suspect)
    {
        // Throws IllegalArgumentException for a user that has no login through this pool.
        LoginToken token = getToken(user);
        if (token == null)
        {
            throw new IllegalArgumentException ("No login token found for user");
        }

        // A suspect login goes through checkInBroken, so it is not handed out again as-is.
        if (suspect)
        {
            checkInBroken(token);
        }
        else
        {
            checkIn(token);
        }
    }

    /**
     * <p>
     * Checks out a login for use, according to normal object pool semantics. If
     * the user is already logged in to a repository, and the same auth bundle
     * is supplied, the existing login will be used. If a different auth bundle
     * is supplied, the existing login is expired first.
     * </p>
     *
     * @param user
     *            the user from whom to obtain a repository
     * @param bundle
     *            the credentials to use when acquiring the login
     *
     * @throws VeniceBridgeException
     * @throws RemoteException
     */

    public void obtainLogin(User user, AuthBundle bundle)
        throws VeniceBridgeException, RemoteException
    {
        Repository repository = user.getRepositoryByID(getRepositoryID());
        // The system ID is taken from the first repository seen, before any login succeeds.
        if (_systemId == null)
        {
            _systemId = repository.getSystemID();
        }

        if (repository.getIsLoggedOn())
        {
            LoginToken token = getToken(user);
            // A repository that is logged on but has no token here was logged on outside the pool.
            // The pool refuses to manage it.
            if (token == null)
            {
                throw new IllegalStateException ("User is logged in, but not through this pool");
            }

            // Same credentials: the existing session is reused and moved to the locked set with a
            // new timestamp. No login occurs and no limits are checked, so the count is unchanged.
            if (bundle.equals(repository.getAuthBundle()))
            {
                _unlocked.remove(token);
                _locked.put(token, new Long(System.currentTimeMillis()));
                return;
            }

            // Different credentials: the old session is logged off and its mapping dropped before
            // the new login.
            _locked.remove(token);
            forceExpire(token);
        }

        // canObtainLogin counts only checked-out logins against the per-user limit.
        if (!canObtainLogin(bundle))
        {
            throw new IllegalStateException ("No more logins available");
        }

        // When the pool cannot grow, it frees room first. It takes the user's own oldest free
        // login when the user is at the per-user maximum, or else the oldest free login of anyone.
        // Either call throws IllegalArgumentException if nothing suitable is free.
        if (!canCreateLogin(bundle))
        {
            if (atMaxForUser(bundle))
            {
                forceExpire(bundle);
            }
            else
            {
                forceExpire();
            }
        }

        // The token is recorded only after login succeeds, so a failed login leaves no token or
        // count behind.
        login(repository, bundle);

        LoginToken token = new LoginToken(bundle);
        _locked.put(token, new Long (System.currentTimeMillis()));
        _resourceTotal ++;
        // Each user maps to a single token. A later put for the same user replaces the earlier
        // one.
        _tokens.put(user, token);
    }

    /**
     * Determines whether the pool can create a new login for the given
     * <code>AuthBundle</code> without expiring another one.
     *
     * @param bundle
     *            the bundle for the login to obtain
     *
     * @return Returns whether a login can be created.
     */

    public boolean canCreateLogin(AuthBundle bundle)
    {
        // Any total at or above the maximum blocks creation, including a total left above a
        // lowered maximum.
        if (getResourceTotal() >= getMaximum())
        {
            return false;
        }

        // At or above the keep-alive size, a free login is expired for reuse rather than growing
        // the pool.
        if (getResourceTotal() >= getKeepAlive())
        {
            if (getFree().size() > 0)
            {
                return false;
            }
        }

        if (atMaxForUser(bundle))
        {
            return false;
        }

        return true;
    }

    /**
     * Tests whether the specified user bundle is at maximum per-user logins.
     *
     * @param bundle
     *            the user bundle to test
     *
     * @return <code>true</code> if the user bundle is at the maximum
     */

    public boolean atMaxForUser(AuthBundle bundle)
    {
        // Both free and checked-out logins count toward the per-user limit here.
        ArrayList list = new ArrayList();
        list.addAll(getFree());
        list.addAll(getLocked());

        // Counts down from the limit. With a limit of 2, the second matching token reaches zero
        // and returns true. A limit of zero or less never reaches zero, so it never reports the
        // user at the maximum.
        int userLogins = getMaximumPerUser();
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            LoginToken existing = (LoginToken) it.next();

            if (bundle.equals(existing.getAuthBundle()))
            {
                if (--userLogins == 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determines whether a new session can be obtained for the supplied
     * {@link AuthBundle}, either because of the maximum logins for the user or
     * for the system.
     *
     * @param bundle
     *            the user that is attempting to obtain a repository
     *
     * @return whether a repository can be obtained
     */

    public boolean canObtainLogin(AuthBundle bundle)
    {
        if (!canCheckOut())
        {
            return false;
        }

        // Only checked-out logins count here. For example, with a limit of 2 and two locked logins
        // for the bundle, obtaining a third is refused.
        int userLogins = _maxPerUser;
        for (Iterator it = getLocked().iterator(); it.hasNext(); )
        {
            LoginToken token = (LoginToken) it.next();
            if (bundle.equals(token.getAuthBundle()) && --userLogins == 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the pool status, which includes count of locked and unlocked logins,
     * logg-in and log-off counts, and the repository to which this pool is
     * connected.
     *
     * @return the status for this pool
     */

    public LoginPoolStatus getStatus()
    {
        // The counts are a snapshot of the map sizes and counters at the time of the call.
        return new LoginPoolStatus (_repoId, _locked.size(), _unlocked.size(), _logins, _logoffs);
    }

    /**
     * Represents the authorization for a login.
     */

    public class LoginToken
    {
        /** Authorization bundle for the repository */
        protected AuthBundle _bundle = null;

        /**
         * Constructs the token and sets its underlying authorization.
         *
         * @param bundle
         *            the authorization bundle
         */

        public LoginToken(AuthBundle bundle)
        {
            _bundle = bundle;
        }

        /**
         * Sets the underlying authorization for this token.
         *
         * @param bundle
         *            the authorization bundle
         */

        public void setAuthBundle(AuthBundle bundle)
        {
            _bundle = bundle;
        }

        /**
         * Gets the associated auth bundle
         *
         * @return the auth bundle
         */

        public AuthBundle getAuthBundle()
        {
            return _bundle;
        }

        /**
         * Performs a human-readable dump of user and repository name
         */

        public String toString()
        {
            return new StringBuffer("LoginToken(")
                .append(getSystemID())
                .append(", ")
                .append(_bundle.getUsername())
                .append(")")
                .toString();
        }
    }

    /**
     * Cache for the Class used when initialising _log. It is filled on the first use.
     */
    static Class loginPoolClass;

    /**
     * Wrapper for use of {@link Class#forName(String)} within a static
     * initializer block. The wrapper class will catch "nice" Java exceptions
     * and convert them to "nasty" Java errors.
     *
     * @param classname
     *            the fully-qualified class name
     *
     * @return the class, as determined by {@link Class#forName(String)}
     *
     * @exception NoClassDefFoundError
     *                if the class cannot be located
     */

    static Class classForName (String classname)
    {
        try
        {
            // Static initializers cannot throw checked exceptions, so ClassNotFoundException is
            // rethrown as NoClassDefFoundError.
            return Class.forName (classname);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
