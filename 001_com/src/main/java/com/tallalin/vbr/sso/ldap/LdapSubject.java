package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.crypto.CipherFactory;
import com.tallalin.vbr.crypto.CryptoException;
import com.tallalin.vbr.crypto.CryptoUtils;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.ICipher;
import com.tallalin.vbr.crypto.IDigest;
import com.tallalin.vbr.ldap.ILdapEntry;
import com.tallalin.vbr.ldap.LdapException;
import com.tallalin.vbr.ldap.LdapLoginException;
import com.tallalin.vbr.ldap.LdapUser;
import com.tallalin.vbr.sso.AuthenticationException;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.ILoginModule;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.NotLoggedInException;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.util.IDGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * An implementation of ISSOSubject for LDAP.
 */

public class LdapSubject implements ISSOSubject
{
    /** logger */
    protected static final Logger _log = Logger.getLogger(LdapSubject.class);

    /** The subject's username */
    protected final String _name;

    /** The subject's digest */
    protected final IDigest _digest;

    /**
     * The subject's password, cached during the current session
     */
    protected String _password = null;

    /**
     * The subject's user DN, cached during the current session
     */
    protected String _userDn = null;

    /** Is the subject already logged in */
    protected boolean _loggedIn;

    /** The maps of existing credentials managed by this subject */
    protected Map _existingCreds = new HashMap();

    /** The map of newly created credentials managed by this subject */
    protected Map _newCreds = new HashMap();

    /** The map of session credentials managed by this subject */
    protected Map _sessionCreds = new HashMap();

    /** The list of repository login modules managed by this subject */
    protected List _modules = new ArrayList();

    /** The properties managed by this subject */
    protected Map _properties = new HashMap();

    /** The user cipher */
    protected ICipher _cipher = null;

    /**
     * Constructor
     * 
     * @param name
     *            The subject's username
     * @param digest
     *            The subject's digest
     */
    protected LdapSubject(String name, IDigest digest)
    {
        // Name and digest are fixed for the subject's life. Password and user DN arrive later
        // through setters, and login() and createCipher() need both. _loggedIn starts false, so
        // every method guarded by checkIsLoggedIn() throws until setLoggedIn(true) is called.
        _name = name;
        _digest = digest;
    }

    /**
     * Get the subject's username
     */
    public String getUsername()
    {
        return _name;
    }

    /**
     * Get a repository login credential that matches the given repository id.
     * 
     * @throws NotLoggedInException
     * @throws AuthenticationException
     */
    public RepositoryLoginCredential getRepositoryLoginCredential(
            String repositoryID) throws NotLoggedInException,
            AuthenticationException
    {
        // Credentials are keyed by repository ID in three maps, searched in the order existing,
        // new, session. The first hit wins, so an existing credential hides a session credential
        // with the same ID.
        checkIsLoggedIn();

        RepositoryLoginCredential creds = null;

        //
        // Check existing, then new, then session login creds for a match
        //
        creds = (RepositoryLoginCredential) _existingCreds.get(repositoryID);
        if (creds != null)
        {
            return creds;
        }

        creds = (RepositoryLoginCredential) _newCreds.get(repositoryID);
        if (creds != null)
        {
            return creds;
        }

        creds = (RepositoryLoginCredential) _sessionCreds.get(repositoryID);
        if (creds != null)
        {
            return creds;
        }

        // Handed to the login audit in the finally block. It stays null on success and on the
        // early null return, so those are audited as successful.
        AuthenticationException caughtEx = null;
        _log.info("no existing credentials exist for repository "
                + repositoryID);

        _log.debug("asking the LDAP server for credentials for "
                + "repository " + repositoryID);

        // Stays null if login() throws, so the finally block then skips logout and its audit.
        LdapUser user = null;
        try
        {
            //
            // Login again as the user
            //
            user = login();

            //
            // Check if a repository login credential exists for the given
            // repository
            //
            LdapRepositoryCredentialEntry repoEntry = null;
            try
            {
                // Looks under cn=<repositoryID>,cn=Tallalin,<userDn>. A directory error becomes an
                // AuthenticationException, while an absent entry comes back as null.
                repoEntry = getRepositoryCredentialEntry(user, repositoryID);
            }
            catch (LdapException e)
            {
                String message = "Unable to retrieve repository credential entry for "
                        + "repository Id "
                        + repositoryID
                        + ".  Exception: "
                        + e;
                _log.error(message);
                throw new AuthenticationException(message, e);
            }
            if (repoEntry == null)
            {
                // Nothing is cached for a missing entry, so the next call for this ID binds to
                // LDAP and searches again. The finally block still logs the user out.
                return null;
            }

            //
            // Decrypt the repository entry, so we can get at the encrypted
            // username and password now
            //
            try
            {
                repoEntry.decrypt(_cipher);
            }
            catch (EncryptionException e)
            {
                String message = "Unable to decrypt repository credential entry for "
                        + "repository Id "
                        + repositoryID
                        + ".  Exception: "
                        + e;
                _log.error(message);
                throw new AuthenticationException(message, e);
            }
            // Cached in the existing map so later calls skip the LDAP round trip until logout()
            // clears the maps.
            creds = repoEntry.getRepositoryLoginCredential();

            //
            // Add the cred to the list of existing creds for later retrieval
            //
            addExistingRepositoryLoginCredential(creds);
        }
        catch (AuthenticationException e)
        {
            // Failures from login() and from the entry lookup both land here and are rewrapped
            // with the user DN in the message.
            String message = "Unable to retrieve repository credentials from "
                    + "LDAP server with user " + _userDn + ".  Exception: " + e;
            _log.error(message);
            caughtEx = e;
            throw new AuthenticationException(message, e);
        }
        finally
        {
            Throwable ex = null;
            // The login audit is written on every exit path, including the early null return.
            LdapAuthenticator.logAuditRead(_log, "Login", "LDAP Username: "
                    + getUsername(), caughtEx);

            if (user != null)
            {
                //
                // Log off the user to logout of LDAP
                //
                user.logout();

                LdapAuthenticator.logAuditRead(_log, "Logout",
                        "LDAP Username: " + getUsername(), ex);
            }
        }

        if (creds == null)
        {
            //
            // Nothing found
            //
            _log.info("no credentials found for repository " + repositoryID);
        }

        return creds;
    }

    /**
     * Get this subject's repository login credentials. The returned list is
     * sorted in the natural ordering of repository login credentials.
     * 
     * @throws NotLoggedInException
     */
    public List getRepositoryLoginCredentials() throws NotLoggedInException
    {
        // One repository ID can appear more than once if it sits in several maps. The list is
        // sorted by the credentials' natural ordering and cannot be modified. updatePassword()
        // re-saves every element of it.
        checkIsLoggedIn();

        //
        // Roll up all types of credentials first
        //
        List creds = new ArrayList();

        for (Iterator iter = _existingCreds.entrySet().iterator(); iter
                .hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            RepositoryLoginCredential cred = (RepositoryLoginCredential) entry
                    .getValue();
            creds.add(cred);
        }

        for (Iterator iter = _newCreds.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            RepositoryLoginCredential cred = (RepositoryLoginCredential) entry
                    .getValue();
            creds.add(cred);
        }

        for (Iterator iter = _sessionCreds.entrySet().iterator(); iter
                .hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            RepositoryLoginCredential cred = (RepositoryLoginCredential) entry
                    .getValue();
            creds.add(cred);
        }

        // The elements must be mutually Comparable, or sorting throws ClassCastException.
        Collections.sort(creds);

        return Collections.unmodifiableList(creds);
    }

    public boolean isLoggedIn()
    {
        return _loggedIn;
    }

    /**
     * Sets the 'logged in' state of this subject to the given value.
     * 
     * @param loggedIn
     *            If true, will set to indicate this subject as logged in.
     */
    public void setLoggedIn(boolean loggedIn)
    {
        // This flag is the only state checkIsLoggedIn() tests. logout() sets it back to false.
        _loggedIn = loggedIn;
    }

    /**
     * Get the subject's user DN
     */
    public String getUserDn()
    {
        return _userDn;
    }

    /**
     * Set the subject's user DN
     * 
     * @param userDn
     */
    public void setUserDn(String userDn)
    {
        _userDn = userDn;
    }

    /**
     * Set the subject's password
     */
    public void setPassword(String password)
    {
        // Read by login() for the bind and by createCipher() for the key. It is not checked here.
        _password = password;
    }

    /**
     * Set the subject's properties.
     * 
     * @param properties
     */
    public void setProperties(Map properties)
    {
        // Merges into the current map, so earlier keys that are absent from the argument remain.
        // login() and createCipher() later add their own keys to this map, and
        // CipherFactory.create() reads its settings from it.
        _properties.putAll(properties);
    }

    /**
     * Add an ILoginModule associated with this subject.
     * 
     * @param module
     *            The ILoginModule to add
     * @throws NotLoggedInException
     */
    public void addRepositoryLoginModule(ILoginModule module)
            throws NotLoggedInException
    {
        checkIsLoggedIn();

        _log.debug("addRepositoryLoginModule - added repository login module");

        // Every module added here is logged out by logout(), in insertion order.
        _modules.add(module);
    }

    /**
     * Add a session repository login credential for the given repository. This
     * session credential would be used only temporarily and will not be saved
     * to the LDAP.
     * 
     * @param repositoryLoginCredential
     *            The repository login credential to add
     * @throws NotLoggedInException
     */
    public void addSessionRepositoryLoginCredential(
            RepositoryLoginCredential repositoryLoginCredential)
            throws NotLoggedInException
    {
        checkIsLoggedIn();

        _log.debug("addSessionRepositoryLoginCredential - added session credentials "
                + repositoryLoginCredential);

        // Replaces any earlier session credential with the same repository ID. Nothing is written
        // to LDAP.
        _sessionCreds.put(repositoryLoginCredential.getRepositoryID(),
                repositoryLoginCredential);
    }

    /**
     * Add a permanent repository login credential for the given repository.
     * This repository login credential would be saved to the LDAP for future
     * retrieval.
     * 
     * @param repositoryLoginCredential
     *            The repository login credential to add
     * @throws NotLoggedInException
     * @throws AuthenticationException
     */
    public RepositoryLoginCredential addRepositoryLoginCredential(
            RepositoryLoginCredential repositoryLoginCredential)
            throws NotLoggedInException, AuthenticationException
    {
        // Each call binds again with the cached password and unbinds in the finally block, so no
        // LDAP connection outlives the call.
        checkIsLoggedIn();

        AuthenticationException caughtException = null;

        LdapUser user = null;
        try
        {
            //
            // Login again as the user
            //
            user = login();

            _log
                    .debug("addRepositoryLoginCredential - re-authenticated LDAP user "
                            + _name);

            // Writes the entry to LDAP and then records the credential in the new map.
            addRepositoryLoginCredentialImpl(user, repositoryLoginCredential);
        }
        catch (NotLoggedInException e)
        {
            caughtException = e;
            throw e;
        }
        catch (AuthenticationException e)
        {
            caughtException = e;
            throw e;
        }
        finally
        {
            Throwable ex = null;
            LdapAuthenticator.logAuditRead(_log, "Login", "LDAP Username: "
                    + getUsername(), caughtException);

            if (user != null)
            {
                //
                // Log off the user to logout of LDAP
                //
                user.logout();

                LdapAuthenticator.logAuditRead(_log, "Logout",
                        "LDAP Username: " + getUsername(), ex);
            }
        }

        return repositoryLoginCredential;
    }

    /**
     * Remove a permanent repository login credential from the given repository.
     * 
     * @param repositoryId
     *            The repository whose credential would be removed
     * @throws NotLoggedInException
     * @throws AuthenticationException
     */
    public void removeRepositoryLoginCredential(String repositoryId)
            throws NotLoggedInException, AuthenticationException
    {
        checkIsLoggedIn();

        AuthenticationException caughtEx = null;

        LdapUser user = null;
        try
        {
            //
            // Login again as the user
            //
            user = login();

            _log
                    .debug("removeRepositoryLoginCredential - re-authenticated LDAP user "
                            + _name);

            // The DN is built the same way as in addRepositoryLoginCredentialImpl(). For example,
            // ID "repo1" and user DN "uid=u1,ou=people" give
            // "cn=repo1,cn=Tallalin,uid=u1,ou=people".
            LdapRepositoryCredentialEntry entry = new LdapRepositoryCredentialEntry(
                    user, "cn"
                            + "="
                            + repositoryId
                            + ","
                            + LdapTallalinEntry.LDAP_RELATIVE_DN
                            + "," + _userDn);

            //
            // Remove the repository credential entry
            //
            try
            {
                entry.remove();
            }
            catch (LdapException e)
            {
                String message = "Unable to delete repository credential entry for "
                        + "repository Id " + repositoryId
                        + ".  Exception: " + e;
                _log.error(message);
                throw new AuthenticationException(message, e);
            }

            //
            // Remove the repository credential from the existing and new maps
            //
            removeExistingRepositoryLoginCredential(repositoryId);
            // The caches are cleared only after the LDAP delete succeeds. Session credentials for
            // this ID are left in place.
            removeNewRepositoryLoginCredential(repositoryId);
        }
        catch (NotLoggedInException e)
        {
            caughtEx = e;
            throw e;
        }
        catch (AuthenticationException e)
        {
            caughtEx = e;
            throw e;
        }
        finally
        {
            Throwable ex = null;
            LdapAuthenticator.logAuditRead(_log, "Login", "LDAP Username: "
                    + getUsername(), caughtEx);

            if (user != null)
            {
                //
                // Log off the user to logout of LDAP
                //
                user.logout();

                LdapAuthenticator.logAuditRead(_log, "Logout",
                        "LDAP Username: " + getUsername(), ex);
            }
        }
    }

    /**
     * Update the user's password. We will go through all the existing (saved to
     * LDAP), new (added to the subject via addRepositoryLoginCredential), and
     * session repository credentials one by one and re-saving them to the LDAP
     * with the new subject's password (instead of the old password).
     * 
     * @param password
     *            The new password
     * @throws AuthenticationException
     */
    public void updatePassword(String password) throws AuthenticationException
    {
        checkIsLoggedIn();

        AuthenticationException caughtEx = null;
        LdapUser user = null;
        try
        {
            // Set before the bind, so login() authenticates with the new password. If anything
            // below fails, the field keeps the new value.
            _password = password;

            //
            // Login again as the user
            //
            user = login();

            //
            // Re-encrypt all the repository passwords
            //
            try
            {
                // Must run before the loop. It replaces _cipher with one derived from the stored
                // salt and the new password, and every re-saved entry is encrypted with that
                // cipher.
                createCipher(user);
                _log.debug("updatePassword - created new user cipher");
            }
            catch (LdapException e)
            {
                String message = "Unable to re-encrypt existing repository credentials.  "
                        + "Exception: " + e;
                _log.error(message);
                throw new AuthenticationException(message, e);
            }

            // Includes session credentials. Re-saving them writes them to LDAP and also records
            // them in the new map.
            List creds = getRepositoryLoginCredentials();

            if (creds.isEmpty())
            {
                _log.info("updatePassword - no credentials to re-encrypt");
                // The finally block still runs, so the login and logout audits are written.
                return;
            }

            for (Iterator iter = creds.iterator(); iter.hasNext();)
            {
                RepositoryLoginCredential cred = (RepositoryLoginCredential) iter
                        .next();
                // Replaces each stored LDAP entry with one encrypted under the new cipher. The
                // first failure stops the loop, so some entries may already use the new key.
                addRepositoryLoginCredentialImpl(user, cred);
            }
        }
        catch (AuthenticationException e)
        {
            caughtEx = e;
            throw e;
        }
        finally
        {
            Throwable ex = null;
            LdapAuthenticator.logAuditRead(_log, "Login", "LDAP Username: "
                    + getUsername(), caughtEx);

            if (user != null)
            {
                //
                // Log off the user to logout of LDAP
                //
                user.logout();

                LdapAuthenticator.logAuditRead(_log, "Logout",
                        "LDAP Username: " + getUsername(), ex);
            }
        }
    }

    /**
     * Logout of all login modules associated with this subject
     * 
     * @throws AuthenticationException
     */
    public void logout() throws AuthenticationException
    {
        //
        // Turn off logged in state first
        //
        setLoggedIn(false);

        //
        // Logout of each module
        //
        for (Iterator iter = _modules.iterator(); iter.hasNext();)
        {
            ILoginModule module = (ILoginModule) iter.next();
            try
            {
                // The first module that fails stops the loop. Later modules are not logged out and
                // the credential maps are not cleared, but the subject is already marked logged
                // out.
                module.logout();
            }
            catch (LoginException e)
            {
                throw new AuthenticationException(
                        "Unable to logout of login module.  Exception: " + e, e);
            }
        }

        //
        // Clear all existing, new, and session credentials
        //
        _existingCreds.clear();
        // Only the credential caches are cleared. The module list, password, user DN and cipher
        // are kept.
        _newCreds.clear();
        _sessionCreds.clear();
    }

    public String toString()
    {
        return "LdapSubject(" + _name + ")";
    }

    /**
     * Equality depends only on the username.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof LdapSubject))
        {
            return false;
        }
        String name = ((LdapSubject) obj).getUsername();
        if (name == null)
        {
            // Two subjects with null usernames are equal.
            return _name == null;
        }
        return name.equals(_name);
    }

    /**
     * Add a permanent repository login credential for the given repository.
     * This repository login credential would be saved to the LDAP for future
     * retrieval.
     * 
     * @param user
     *            The user whose credential would be added
     * @param repositoryLoginCredential
     *            The repository login credential to add
     * @throws NotLoggedInException
     * @throws AuthenticationException
     */
    protected RepositoryLoginCredential addRepositoryLoginCredentialImpl(
            LdapUser user, RepositoryLoginCredential repositoryLoginCredential)
            throws NotLoggedInException, AuthenticationException
    {
        // The steps run in order: encrypt, remove the old LDAP entry, add the new one, then cache.
        // An encryption failure aborts before LDAP is touched.
        checkIsLoggedIn();

        //
        // Build the LDAP entry for the repository login credential
        //
        LdapRepositoryCredentialEntry entry = new LdapRepositoryCredentialEntry(
                user, "cn"
                        + "=" + repositoryLoginCredential.getRepositoryID()
                        + "," + LdapTallalinEntry.LDAP_RELATIVE_DN + "," + _userDn,
                repositoryLoginCredential);

        _log.debug("addRepositoryLoginCredentialImpl - LDAP'ified credentials");

        try
        {
            // Uses the current _cipher, which createCipher() must have set.
            entry.encrypt(_cipher);
        }
        catch (EncryptionException e)
        {
            String message = "Unable to encrypt repository credentials.  Exception: "
                    + e;
            _log.error(message);
            throw new AuthenticationException(message, e);
        }

        _log.debug("addRepositoryLoginCredentialImpl - encrypted credentials");

        //
        // Remove existing repository credentials if they exist in LDAP
        //
        LdapBaseEntry existingRepositoryEntry = null;
        try
        {
            // A lookup or remove failure is only logged, and the add below is still attempted.
            existingRepositoryEntry = getRepositoryCredentialEntry(user,
                    repositoryLoginCredential.getRepositoryID());
            // The existing-map entry is dropped whether or not the LDAP remove worked. The
            // credential is recorded in the new map once the add succeeds.
            if (existingRepositoryEntry != null)
            {
                _log
                        .debug("addRepositoryLoginCredentialImpl - retrieved existing credentials");

                try
                {
                    existingRepositoryEntry.remove();
                    _log
                            .debug("addRepositoryLoginCredentialImpl - removed existing credentials");
                }
                catch (LdapException e)
                {
                    _log
                            .warn("Unable to remove existing repository credentials from "
                                    + "LDAP for repository id "
                                    + repositoryLoginCredential
                                            .getRepositoryID()
                                    + ".  Exception: " + e);
                }
            }
            else
            {
                _log
                        .debug("addRepositoryLoginCredentialImpl - no existing credentials for "
                                + "repository id "
                                + repositoryLoginCredential.getRepositoryID());
            }

            //
            // Now that then entry had been removed, also remove it from the
            // existing cred list
            //
            removeExistingRepositoryLoginCredential(repositoryLoginCredential
                    .getRepositoryID());

        }
        catch (LdapException e)
        {
            _log
                    .warn("Unable to retrieve existing repository credentials from "
                            + "LDAP for repository id "
                            + repositoryLoginCredential.getRepositoryID()
                            + ".  Exception: " + e);
        }

        //
        // Immediately save to LDAP
        //
        try
        {
            entry.add();
            _log.debug("addRepositoryLoginCredentialImpl - added credentials to"
                    + " LDAP");
        }
        catch (LdapException e)
        {
            String message = "Unable to add repository credentials entry to LDAP for "
                    + "repository id "
                    + repositoryLoginCredential.getRepositoryID()
                    + ".  Exception: " + e;
            _log.error(message);
            throw new AuthenticationException(message, e);
        }

        // Reached only after the LDAP add succeeded.
        addNewRepositoryLoginCredential(repositoryLoginCredential);

        return repositoryLoginCredential;
    }

    /**
     * Add a repository login credential to the existing list
     * 
     * @param repositoryLoginCredential
     *            The repository login credential to add
     * @return The previous association of the repository-credential
     */
    protected RepositoryLoginCredential addExistingRepositoryLoginCredential(
            RepositoryLoginCredential repositoryLoginCredential)
    {
        // put() replaces any earlier credential for the same ID. The return value is the replaced
        // credential, or null if there was none.
        return (RepositoryLoginCredential) _existingCreds.put(
                repositoryLoginCredential.getRepositoryID(),
                repositoryLoginCredential);
    }

    /**
     * Add a repository login credential to the new list
     * 
     * @param repositoryLoginCredential
     *            The repository login credential to add
     * @return The previous association of the repository-credential
     */
    protected RepositoryLoginCredential addNewRepositoryLoginCredential(
            RepositoryLoginCredential repositoryLoginCredential)
    {
        // put() replaces any earlier credential for the same ID. The return value is the replaced
        // credential, or null if there was none.
        return (RepositoryLoginCredential) _newCreds.put(
                repositoryLoginCredential.getRepositoryID(),
                repositoryLoginCredential);
    }

    /**
     * Remove an existing repository login credential from the given repository.
     * This repository login credential is removed from the existing list.
     * 
     * @param repositoryId
     *            The repository whose credential would be removed.
     * @return The previous association of the repository-credential.
     */
    protected RepositoryLoginCredential removeExistingRepositoryLoginCredential(
            String repositoryId)
    {
        return (RepositoryLoginCredential) _existingCreds.remove(repositoryId);
    }

    /**
     * Remove a new repository login credential from the given repository. This
     * repository login credential is removed from the new list.
     * 
     * @param repositoryId
     *            The repository whose credential would be removed.
     * @return The previous association of the repository-credential.
     */
    protected RepositoryLoginCredential removeNewRepositoryLoginCredential(
            String repositoryId)
    {
        return (RepositoryLoginCredential) _newCreds.remove(repositoryId);
    }

    /**
     * Check if the subject is logged in. This method does nothing if the subject
     * is logged in.
     * 
     * @throws NotLoggedInException
     *             If the subject is not logged in.
     */
    protected void checkIsLoggedIn() throws NotLoggedInException
    {
        // Tests only the flag set by setLoggedIn(). No LDAP check is made.
        if (!isLoggedIn())
        {
            throw new NotLoggedInException("Subject " + _name
                    + " is not logged in");
        }
    }

    /**
     * Login, or re-confirm the subject's password
     * 
     * @throws AuthenticationException
     */
    protected LdapUser login() throws AuthenticationException
    {
        try
        {
            //
            // Need to put the password into the properties
            //
            _properties.put("java.naming.security.credentials", _password);

            // The password is stored under the JNDI credentials key (Context.SECURITY_CREDENTIALS)
            // before the user is created, and it stays in _properties afterwards.
            LdapUser user = LdapAuthenticator.createLdapUser(_properties);

            return user;
        }
        catch (LdapLoginException e)
        {
            // A rejected bind becomes FailedLoginException with a generic message. Any other LDAP
            // error becomes AuthenticationException.
            String message = "The username or password you have entered is invalid";
            _log.error(message);
            throw new FailedLoginException(message, e);
        }
        catch (LdapException e)
        {
            String message = "Unable to authenticate to LDAP server with distinguished"
                    + " name: " + _name;
            _log.error(message);
            throw new AuthenticationException(message, e);
        }
    }

    /**
     * Check if the tallalin entry exists on the LDAP directory for the user
     * 
     * @param user
     * @throws LdapException
     */
    protected boolean hasTallalinEntry(LdapUser user) throws LdapException
    {

        // Looks for "cn=Tallalin,<userDn>".
        return (user.findEntry(LdapTallalinEntry.LDAP_RELATIVE_DN + ","
                + _userDn) != null);
    }

    /**
     * Create a new repository directory entry on the LDAP directory for
     * repository-related information
     * 
     * @param user
     * @throws LdapException
     */
    protected void createTallalinEntry(LdapUser user) throws LdapException
    {

        // Checks first so the method can be called repeatedly. The check and the add are two
        // separate LDAP calls.
        if (hasTallalinEntry(user))
        {
            //
            // Don't create if already existing
            //
            return;
        }

        LdapTallalinEntry reposEntry = new LdapTallalinEntry(user,
                LdapTallalinEntry.LDAP_RELATIVE_DN + "," + _userDn);
        reposEntry.add();
    }

    /**
     * Get the user-salt entry for the current subject.
     * 
     * @param user
     * @throws LdapException
     */
    protected LdapUserSaltEntry getUserSaltEntry(LdapUser user)
            throws LdapException
    {

        //
        // Find the user-salt entry
        //
        ILdapEntry entry = user
                .findEntry(LdapUserSaltEntry.LDAP_RELATIVE_DN + ","
                        + LdapTallalinEntry.LDAP_RELATIVE_DN + "," + _userDn);
        // A missing salt entry raises an unchecked IllegalStateException, not LdapException.
        // createUserSaltEntry() must have run before createCipher().
        if (entry == null)
        {
            throw new IllegalStateException("User salt entry does not exist.");
        }

        return new LdapUserSaltEntry(entry);
    }

    /**
     * Check if the user-salt entry exists on the LDAP directory for the user
     * 
     * @param user
     * @throws LdapException
     */
    protected boolean hasUserSaltEntry(LdapUser user) throws LdapException
    {

        // Looks for "cn=User Salt,cn=Tallalin,<userDn>".
        return (user.findEntry(LdapUserSaltEntry.LDAP_RELATIVE_DN + ","
                + LdapTallalinEntry.LDAP_RELATIVE_DN + "," + _userDn) != null);
    }

    /**
     * Create a new user-salt directory entry on the LDAP directory for
     * user-specific encryption. The entry is only created if it does not exist
     * yet.
     * 
     * @param user
     * @throws LdapException
     * @throws EncryptionException
     */
    protected void createUserSaltEntry(LdapUser user) throws LdapException,
            EncryptionException
    {

        if (hasUserSaltEntry(user))
        {
            //
            // Don't create if already existing
            //
            return;
        }

        // The salt is created once and kept. The password key is derived from it, so replacing it
        // changes the key used for stored credentials.
        byte[] userSaltValue = _digest.createDigest(IDGenerator.randomID());

        LdapUserSaltEntry saltEntry = new LdapUserSaltEntry(user,
                LdapUserSaltEntry.LDAP_RELATIVE_DN + ","
                        + LdapTallalinEntry.LDAP_RELATIVE_DN
                        + ","
                        + _userDn, userSaltValue);
        saltEntry.add();
    }

    /**
     * Get the repository credential entry from the LDAP directory. The uri
     * identifies the uniquely occurring repository credential, and is used to
     * locate it in the directory through its "cn" attribute.
     * 
     * @param user
     * @param uri
     * @return The retrieved repository credential entry, or null if none exists
     * @throws LdapException
     */
    protected LdapRepositoryCredentialEntry getRepositoryCredentialEntry(
            LdapUser user, String uri) throws LdapException
    {

        //
        // Find the repository credential entry
        //
        ILdapEntry entry = user
                .findEntry("cn"
                        + "="
                        + uri
                        + ","
                        + LdapTallalinEntry.LDAP_RELATIVE_DN
                        + "," + _userDn);
        // An absent entry is returned as null rather than thrown.
        if (entry == null)
        {
            return null;
        }

        return new LdapRepositoryCredentialEntry(entry);
    }

    /**
     * Load all existing repository credentials from the LDAP directory. The
     * repository-credential entries are determined by the
     * objectClass=vbrRepositoryCredential entry from the LDAP directory, and are
     * added to the existing credentials.
     * 
     * @param user
     * @throws LdapException
     * @throws EncryptionException
     */
    protected void loadExistingRepositoryLoginCredentials(LdapUser user)
            throws LdapException, EncryptionException
    {

        //
        // Load all repository credentials directly below the tallalin entry
        //
        List entries = user.search(LdapTallalinEntry.LDAP_RELATIVE_DN + ","
                + _userDn, 1,
                "(&(" + "cn" + "=*) "
                        + "(objectclass="
                        + "vbrRepositoryCredential"
                        + "))");

        _log.debug("getExistingRepositoryLoginCredentials - found "
                + entries.size() + " existing repo credentials");

        // A decrypt failure throws and stops the loop. Entries handled before it stay cached.
        for (Iterator iter = entries.iterator(); iter.hasNext();)
        {
            ILdapEntry ldapEntry = (ILdapEntry) iter.next();
            LdapRepositoryCredentialEntry entry = new LdapRepositoryCredentialEntry(
                    ldapEntry);

            //
            // Decrypt the repository entry, so we can get at the encrypted
            // username and password now
            //
            entry.decrypt(_cipher);

            //
            // Add the cred to the list of existing creds for later retrieval
            //
            addExistingRepositoryLoginCredential(entry
                    .getRepositoryLoginCredential());
        }
    }

    /**
     * Create the cipher, based on the user's password.
     * 
     * @param user
     * @throws LdapException
     * @throws AuthenticationException
     */
    protected void createCipher(LdapUser user) throws LdapException,
            AuthenticationException
    {

        // Throws IllegalStateException if the salt entry does not exist.
        byte[] userSaltValue = getUserSaltEntry(user).getUserSaltValue();

        //
        // Create the user's password-based key
        //
        byte[] userKey;
        try
        {
            // Both the salt and the current _password feed the key, so a change to either gives a
            // different key.
            userKey = CryptoUtils.createPasswordBasedKey(_digest, userSaltValue,
                    _password);
        }
        catch (EncryptionException e)
        {
            String message = "Unable to create password-based key.  Exception: "
                    + e;
            _log.error(message);
            throw new AuthenticationException(message, e);
        }

        try
        {
            _log.debug("Creating cipher with key: " + userKey);

            // The key travels to CipherFactory.create() through the properties map. _cipher is
            // replaced only if creation succeeds.
            _properties.put("vbr.crypto.cipher.key.bytes", userKey);

            _cipher = CipherFactory.create(_properties);
        }
        catch (CryptoException e)
        {
            String message = "Unable to create ICipher instance "
                    + _properties.get("vbr.crypto.cipher.class")
                    + ".  Exception: " + e;
            _log.error(message);
            throw new AuthenticationException(message, e);
        }
    }
}
