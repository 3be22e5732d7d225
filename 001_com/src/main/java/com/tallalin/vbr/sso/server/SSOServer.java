/*
 * Serves credential retrieval over RMI. Each call checks an AuthBundle, unseals it if it is
 * sealed, and logs it into the authenticator manager built from the constructor's properties. It
 * then copies the active subject and adds extra credentials whose repository IDs are translated
 * through a map from persistent IDs to bridge names. That map is rebuilt from a configuration tree
 * fetched from the first reachable URL in a comma-separated list. The rebuild happens only when
 * the check interval has passed and the tree's modification time is newer than the one recorded at
 * the last rebuild. The map and both timestamps are shared state guarded by this object's monitor,
 * and retrieveCredentials is itself synchronized, so calls are served one at a time.
 */
package com.tallalin.vbr.sso.server;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerNotFoundException;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.GenericContainer;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;
import com.tallalin.vbr.sso.AuthenticationException;
import com.tallalin.vbr.sso.AuthenticatorFactory;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.IAuthenticatorManager;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.NotLoggedInException;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.sso.SimpleSSOSubject;
import com.tallalin.vbr.sso.UsernamePasswordHandler;
import com.tallalin.vbr.util.BaseRemoteObject;
import com.tallalin.vbr.util.StringUtils;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * Represents an RMI interface for a Single Sign-On server.
 */
public final class SSOServer extends BaseRemoteObject implements ISSOServer
{
    /**
     * The property name for the SSO Server's configuration server URL.
     */
    public final static String CONFIG_SERVER_LOOKUP_URLS
            = "vbr.configuration.server.lookup.urls";

    /**
     * The property name for the SSO Server's check for updates interval.
     */
    public final static String CHECK_FOR_UPDATES_INTERVAL = "checkForUpdatesInterval";

    //////////////////////
    // MEMBER VARIABLES //

    /** Logging. */
    private static Category _log = Category.getInstance("services.SSOServer");

    /** The SSO system. */
    private IAuthenticatorManager _sso = null;


    // mapping between persistent IDs and system names from
    // external configuration
    protected final Map _systemIDs = new HashMap();

    /**
     * Base URL(s) from which configuration can be obtained
     */
    protected final String _configServerUrls;

    // Configuration server update interval (milliseconds)
    protected final long _checkForUpdatesInterval;

    //////////////////////
    // PUBLIC METHODS   //

    /**
     * Get an ISSOServer handle.
     * 
     * @param url the url to the SSOServer.
     */
    public static ISSOServer lookup(String url) throws RemoteException, NotBoundException
    {
        // Naming.lookup passes RemoteException and NotBoundException straight to the caller; only
        // the malformed-URL case is translated.
        Remote remote = null;
        try
        {
            remote = Naming.lookup(url);
        }
        catch(MalformedURLException e)
        {
            // The MalformedURLException is not attached as a cause, so only the URL in the message
            // remains.
            throw new IllegalArgumentException("Malformed RMI URL: " + url);
        }

        // The cast throws ClassCastException if the object bound at the URL does not implement
        // ISSOServer.
        return (ISSOServer) remote;
    }

    /**
     * Creates a new SSO Server.
     * @param properties the set of configuration properties to configure
     * the SSO system.
     * @throws RemoteException
     */
    public SSOServer(Properties properties) throws RemoteException, ConfigurationException {
        // Any Throwable from the factory, errors included, is logged and wrapped, so the
        // constructor fails with ConfigurationException rather than returning a server without an
        // SSO system.
        try
        {
            // create the SSO
            _log.info("Creating the SSO system with the specified configuration properties");
            _sso = (IAuthenticatorManager) AuthenticatorFactory.create(properties);
            _log.info("Created the SSO system");
        }
        // on error
        catch(Throwable t) {
            _log.error("An error occurred creating the SSO system " +
                       t.getClass().getName() + " " + t.getMessage(), t);
            // The wrapper's message is empty; the detail is carried only by the cause.
            throw new ConfigurationException("", t);
        }

        // initialize our configuration server update parameters
        _configServerUrls = properties.getProperty(CONFIG_SERVER_LOOKUP_URLS);

        // Stays 0 when the property is absent, empty or not a number. With 0, the time test in
        // updateSystemIDs never skips, so every retrieveCredentials call fetches the configuration
        // again.
        long checkInterval = 0;

        String checkIntervalString =
                properties.getProperty(CHECK_FOR_UPDATES_INTERVAL);

        if (!StringUtils.empty(checkIntervalString))
        {
            try
            {
                // A negative value is accepted. It stops refreshing after the first load, because
                // updateSystemIDs returns early once _lastCheckTime is nonzero.
                checkInterval = Long.parseLong(checkIntervalString);
            }
            catch (NumberFormatException e)
            {
                _log.error("Bad number format for " + 
                           CHECK_FOR_UPDATES_INTERVAL + ".  Using 0");
            }
        }

        _checkForUpdatesInterval = checkInterval;

        // The first load happens here so the map is filled before any client call. _lastCheckTime
        // is still 0, so any positive interval is already exceeded, for example now minus 0 is far
        // above 60000.
        updateSystemIDs();

        // With an empty map, mapCredentials returns at once and clients see only the repository
        // IDs the SSO system itself supplies.
        if (_systemIDs.isEmpty()) {
            _log.warn("Only persistent IDs available for repository credentials");
        }
    }

    /**
     * Updates the system IDs cache if the configuration has been changed
     * or is outside of the update window.
     */
    protected void updateSystemIDs()
    {
        long now = System.currentTimeMillis();
        long lastModified;

        // Only the decision and the timestamp update are locked. The network fetch below runs
        // outside the lock, and because _lastCheckTime is stamped first, other callers inside the
        // window skip instead of fetching as well.
        synchronized(this) {
            // If updating is disabled but we've already checked the configuration
            // once, don't check again.
            if (_lastCheckTime > 0 && _checkForUpdatesInterval < 0)
            {
                // Example: with an interval of -1, the first call stamps _lastCheckTime and every
                // later call returns here.
                return;
            }

            // If we checked too recently, don't check again.
            if ((now - _lastCheckTime) < _checkForUpdatesInterval)
            {
                // Example: interval 60000, last check at 1000, now 30000; 29000 is below 60000, so
                // nothing is fetched.
                return;
            }

            // The check time is recorded even if the fetch below fails, so an unreachable
            // configuration server is tried again only after the next interval.
            _lastCheckTime = now;
            // The last-modified value is copied under the lock so the comparison below uses the
            // value that belongs to this decision.
            lastModified = _lastModifiedTime;
        }

        ConfigurationTree config = null;

        // With no URLs configured, config stays null; the method only warns and leaves the
        // existing map as it was.
        if (!StringUtils.empty(_configServerUrls))
        {
            config = getConfigurationTree(_configServerUrls);
        }

        if (config == null) {
            _log.warn("Unable to update system IDs (no configuration available).");

            return;
        }

        // If the configuration has been modified, reread our
        // persistent IDs from this configuration.
        if (config.getLastModifiedTime() > lastModified) {
            // An unchanged or older tree keeps the current map. Since _lastModifiedTime starts at
            // 0, the first tree with a positive modification time always populates it.
            populateSystemIDs(config);
        }
    }

    /**
     * Populate the repository system ID cache from the
     * specified configuration tree.
    */
    protected void populateSystemIDs(ConfigurationTree config)
    {
        _log.info("Mapping persistent IDs to system IDs using current configuration");

        // The new mapping is built in a local map so no reader sees a half-filled cache; it is
        // swapped in under the lock at the end.
        Map systemIDs = new HashMap();

        GenericContainer bridgeContainer = config.getBridges();

        int numBridges = bridgeContainer.getContainedItemCount();

        for (int i = 0; i < numBridges; i++)
        {
            IContainable item = bridgeContainer.getContainedItemAt(i);

            // Contained items that are not BridgeConfig are skipped.
            if (item instanceof BridgeConfig)
            {
                BridgeConfig bridge = (BridgeConfig) item;

                String persistentID = bridge.getPersistentID();
                String systemID = bridge.getName();

                // Bridges missing either ID are left out. If two bridges share a persistent ID,
                // HashMap.put keeps the one that comes later in container order.
                if (!StringUtils.empty(persistentID) &&
                    !StringUtils.empty(systemID))
                {
                    systemIDs.put(persistentID, systemID);
                }
            }
        }

        // The timestamp and the map are replaced together under the monitor, so updateSystemIDs
        // and mapCredentials always see a matching pair.
        synchronized(this) {
            _lastModifiedTime = config.getLastModifiedTime();
            _systemIDs.clear();
            _systemIDs.putAll(systemIDs);
        }
    }

    /**
     * Returns the configuration tree from one of several configuration
     * URLs.
     * @param configServerURLs comma-delimited set of URLs
     * @return the configuration tree, null if
     * no configuration data can be obtained.
     */
    protected static ConfigurationTree getConfigurationTree(String configServerURLs)
    {
        // Tokens are used exactly as split, without trimming; consecutive commas produce no empty
        // entries.
        StringTokenizer tokenizer = new StringTokenizer(configServerURLs, ",");

        List urls = new ArrayList(tokenizer.countTokens());

        while (tokenizer.hasMoreTokens())
        {
            urls.add(tokenizer.nextToken());
        }

        ConfigurationTree configTree = null;

        // Go through the configuration URLs until we find one that returns us
        // a configuration.
        for (Iterator i = urls.iterator(); i.hasNext(); )
        {
            String url = null;

            try
            {
                // next() is inside the try so the variable names the URL being tried when its
                // lookup fails.
                url = (String) i.next();

                configTree = ConfigurationTree.lookup(url);
                // The first successful lookup ends the search, and later URLs are not contacted.
                break;
            }
            catch (Exception e)
            {
                _log.error("Exception obtaining configuration from URL " + url +
                           ": " + e);
                _log.debug("Exception details: ", e);
                // Reset so that a failure on the last URL leaves the result null.
                configTree = null;
            }
        }

        // Reached with null when the string held no tokens or every lookup threw.
        if (configTree == null)
        {
            _log.error("Unable to obtain configuration from any URL");
        }

        return configTree;
    }

    /**
     * Destroy the SSO system.
     */
    protected void finalize() throws Throwable
    {
        _log.info("Destroying the SSO system");
        // Runs when the garbage collector finalizes this server, shutting down the authenticator
        // manager created in the constructor.
        _sso.destroy();
    }

    /**
     * Use the specified credentials to log into the SSO system and return the
     * external system credentials (remapped from the internal SSO system IDs to
     * the names in the VBR configuration).
     *
     * @param bundle The user credentials.
     * @return An ISSOSubject from the SSO system
     */
    public synchronized ISSOSubject retrieveCredentials(AuthBundle bundle)
        throws ConfigurationException, FailedLoginException, IllegalArgumentException, RemoteException
    {
        // if an null bundle was specified
        if(bundle == null) {
            // log the error
            String message = "A non-null AuthBundle must be provided";
            _log.error(message);

            // throw the exception
            throw new IllegalArgumentException(message);
        }

        // if the SSO system is not available
        if(_sso == null) {
            // log the error
            String message = "An error occurred creating the SSO system";
            _log.error(message);

            // throw the exception
            throw new ConfigurationException(message);
        }

        // if the auth bundle is sealed
        if (bundle.isSealed())
        {
            // Unsealing must come before login, which reads the username and password from this
            // same bundle object.
            unseal(bundle);
        }

        // log into the SSO system
        login(bundle);

        // get the logged in subject
        SimpleSSOSubject subject = getSimpleSubject();

        // The map refresh runs on every call, after login and subject retrieval, subject to the
        // interval. Because this method is synchronized, a slow configuration fetch also delays
        // every other caller.
        updateSystemIDs();

        // Mapping is applied to the SimpleSSOSubject copy that is returned to the client.
        mapCredentials(subject);

        // return the subject
        return subject;
    }

    /**
     * Map the credentials in an SSO subject using the current system IDs.
     * @param subject subject to be mapped.
     * @throws FailedLoginException  unexpected subject state.
     */
    protected void mapCredentials(SimpleSSOSubject subject)
            throws FailedLoginException
    {
        //
        // If we have no mappings, return
        //
        Map mappings = new HashMap();

        synchronized(this) {
            // The map is copied under the lock so a concurrent repopulate cannot change it while
            // the loops below read it.
            mappings.putAll(_systemIDs);
        }

        if (mappings.isEmpty()) {
            return;
        }

        _log.info("Adding credentials for current system IDs");

        // Get repository login credentials (these come from the SSO)
        List repositoryLoginCredentials = null;
        try
        {
            // New credentials are appended to this list in place at the end, so the subject must
            // expose a modifiable list.
            repositoryLoginCredentials =
                    subject.getRepositoryLoginCredentials();
        }
        catch (NotLoggedInException e)
        {
            // this should never happen
            String message =
                "SSO login failed with the supplied credentials (subject not logged in)";
            _log.error(message, e);
            throw new FailedLoginException(message, e);
        }

        // Make a set of all repository IDs present in this list
        Collection systemIDs = new HashSet();

        // Collects the IDs already present so that a mapped name the SSO system already supplies
        // is not added twice.
        for (Iterator i = repositoryLoginCredentials.iterator(); i.hasNext(); )
        {
            RepositoryLoginCredential rlc = (RepositoryLoginCredential) i.next();

            systemIDs.add(rlc.getRepositoryID());
        }

        List additionalCredentials = new ArrayList();

        for (Iterator i = repositoryLoginCredentials.iterator(); i.hasNext(); )
        {
            RepositoryLoginCredential rlc = (RepositoryLoginCredential) i.next();

            String externalSystemID = (String) mappings.get(rlc.getRepositoryID());

            // Example: with mappings {p1 -> Sales} and credentials for p1 and hr, p1 maps to
            // Sales, which is absent, so p1's AuthBundle is added again under Sales. hr has no
            // mapping and is skipped. Had Sales been present, nothing would be added.
            if (externalSystemID != null && !systemIDs.contains(externalSystemID))
            {
                _log.debug("Adding credential for " + externalSystemID);
                rlc = new RepositoryLoginCredential(externalSystemID,
                                                    rlc.getAuthBundle());
                additionalCredentials.add(rlc);
            }
        }

        // New entries are added after the loop so the list is not modified while being iterated.
        // The original persistent-ID entries stay alongside the mapped names.
        repositoryLoginCredentials.addAll(additionalCredentials);
    }

    /**
     * Unseal the specified bundle.
     * @param bundle the AuthBundle to unseal.
     */
    private void unseal(AuthBundle bundle) throws ConfigurationException {
        _log.info("Unsealing the AuthBundle");

        // make a proxy
        UnsealerProxy unsealer = new UnsealerProxy();

        // Each of the four unsealing failures becomes a ConfigurationException with its own
        // message, so the caller sees a server setup problem rather than a failed login.
        try {
            // unseal the bundle
            unsealer.unseal(bundle);
            _log.info("AuthBundle unsealed");
        }
        catch(UnsealerNotFoundException e) {
            // log the error
            String message = "Unable to locate appropriate AuthBundle unsealer";
            _log.error(message, e);

            // throw the exception
            throw new ConfigurationException(message, e);
        }
        catch(KeyNotFoundException e) {
            // log the error
            String message = "Unable to locate decryption key";
            _log.error(message, e);

            // throw the exception
            throw new ConfigurationException(message, e);
        }
        catch(InvalidKeyClassException e) {
            // log the error
            String message = "Invalid decryption key class";
            _log.error(message, e);

            // throw the exception
            throw new ConfigurationException(message, e);
        }
        catch(EncryptionException e) {
            // log the error
            String message = "An error occurred during decryption";
            _log.error(message, e);

            // throw the exception
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Login using the specified arguments.
     * @param bundle the user credentials.
     */
    private void login(AuthBundle bundle) throws FailedLoginException {
        try
        {
            // The subject is looked up by username first. A null result is handled like a rejected
            // password, as an AuthenticationException.
            _log.info("Logging into the SSO system");

            // get the subject
            ISSOSubject subject = _sso.getSubject(bundle.getUsername());

            // if the subject was not created
            if(subject == null) {
                // throw an authentication exception
                throw new AuthenticationException();
            }

            // create the callback handler
            UsernamePasswordHandler handler = new UsernamePasswordHandler(bundle.getUsername(), bundle.getPassword());

            // perform the login
            _sso.login(subject, handler);
        }
        // on authentication failure
        catch(AuthenticationException e) {
            // log the error
            String message = "SSO login failed with the supplied credentials";
            // Only AuthenticationException is converted to FailedLoginException; nothing else is
            // caught here.
            _log.error(message, e);

            // throw the exception
            throw new FailedLoginException(message, e);
        }
    }

    /**
     * Get a copy of the logged in subject.
     * @return a copy of the logged in subject.
     */
    private SimpleSSOSubject getSimpleSubject() throws FailedLoginException {
        // Depends on login having just run. The synchronized retrieveCredentials keeps another
        // call on this server from logging in between the two steps.
        _log.info("Retrieving credentials from the SSO system");

        // get the logged in subject
        ISSOSubject subject = _sso.getActiveSubject();

        // if no logged in subject exists
        if(subject == null) {
            // log the error
            _log.warn("SSO System returned null credentials");

            // throw the exception
            throw new FailedLoginException("SSO login failed with the supplied credentials");
        }

        // The copy is the object returned to the client and extended by mapCredentials.
        try {
            // get the logged in subject
            return new SimpleSSOSubject(subject);
        }
        // on error
        catch(AuthenticationException e) {
            // log the error
            String message = "An authentication exception was thrown trying to copy the SSO Subject";
            _log.warn(message);
            // The stack trace is logged only at debug level; the warning carries just the message.
            _log.debug(e);

            // throw the exception
            throw new FailedLoginException(message, e);
        }
    }

    // The time at which the configuration was last modified when it was
    // read during our update interval. 0 if not read.
    protected long _lastModifiedTime = 0;

    // Last time at which we checked the configuration for updates
    protected long _lastCheckTime = 0;
}
