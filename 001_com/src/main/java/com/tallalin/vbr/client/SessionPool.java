package com.tallalin.vbr.client;

import com.tallalin.vbr.client.auth.AuthBundle;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SessionPool maintains a collection of preauthenticated connections to SERVER.
 * This class is intended for use by components that must share expensive but
 * reusable resources.
 * <p>The SessionPool is essentially a collection of one or more users deemed
 * identical based on the underlying session pool logon credentials.
 * 
 */
public class SessionPool extends ObjectPool implements Serializable {
    static final long serialVersionUID = 838374408997298813L;
    Hashtable _repoAuthBundles;
    /**
     * Set by create() once a member is built. While it is true, any change to the repository
     * logons flushes the pool so later members use the new credentials.
     */
    boolean _userCreatedSinceLastFlush;

    /**
     * Basic constructor for default parameters.
     */
    public SessionPool() {
        // Defaults are minimum 5 members, maximum 10, grow step 15, and an idle timeout of
        // 1,800,000 ms, which is 30 minutes.
        super(5,
              10,
              15,
              1800000); // 30 minutes
        _repoAuthBundles = new Hashtable();
        _userCreatedSinceLastFlush = false;
    }

    /**
     * Basic constructor for specified pool parameters.
     * 
     * @param minSize minimum number of members to keep in the pool
     * @param maxSize maximum number of pool users
     * @param growSize the number of SessionPool users to add each time a User cannot be obtained
     * @param idleTimeout connection idle time in milliseconds before it is marked as expired
     */
    public SessionPool(int minSize, int maxSize, int growSize, long idleTimeout) {
        super(minSize, maxSize, growSize, idleTimeout);
        _repoAuthBundles = new Hashtable();
        _userCreatedSinceLastFlush = false;
    }

    /**
     * Adds a SessionPool user account for a specified repository system ID.
     * The logonID and password must be valid for the target repository.
     * <p>If a pool member has been created since the last flush, the pool
     * is flushed so that the next request for a pool member creates one
     * that includes the newly added account.
     * 
     * @param repoSystemID the system ID of the Venice Bridge repository
     * @param logonID the user account ID to logon to the repository
     * @param password the logon account's password
     */
    public void addRepositoryLogon(String repoSystemID, String logonID,
                                   String password) {
        AuthBundle authBundle = new AuthBundle();
        authBundle.setUsername(logonID);
        authBundle.setPassword(password);
        // A second call for the same system ID replaces the earlier bundle. Hashtable rejects a
        // null system ID or bundle with NullPointerException.
        _repoAuthBundles.put(repoSystemID, authBundle);

        // If a previous repository logon has been added and there are
        // active pool members
        if (_userCreatedSinceLastFlush) {
            // Flush the pool so that all new requests for users causes
            // creation of new pool members (users) based on the updated
            // credentials
            flush();
        }
    }

    /**
     * Add a SessionPool user account for a specified repository system ID.
     * The logonID and password must be valid for the target repository.
     * <P>The password must already be encrypted for the target repository.
     * 
     * @param repoSystemID the system ID of the Venice Bridge repository for which the user name and password are valid.
     * @param encryptedAuthBundle logon username and password encrypted for the target repository.
     */
    public void addEncryptedRepositoryLogon(String repoSystemID,
                                            AuthBundle encryptedAuthBundle) {
        // The bundle is stored as given and later passed to encryptedLogon unchanged.
        _repoAuthBundles.put(repoSystemID, encryptedAuthBundle);

        // If a previous repository logon has been added and there are
        // active pool members
        if (_userCreatedSinceLastFlush) {
            // Flush the pool so that all new requests for users causes
            // creation of new pool members (users) based on the updated
            // credentials
            flush();
        }
    }

    /**
     * Removes the repository logon credentials for a given repository system ID.
     * If a pool member has been created since the last flush, the pool is flushed.
     * 
     * @param repoSystemID the system ID of the Venice Bridge repository for which the user name and password are valid.
     */
    public void removeRepositoryLogon(String repoSystemID) {
        // Removing an unknown ID changes nothing in the table, but the flush below still runs if a
        // member has been created.
        _repoAuthBundles.remove(repoSystemID);
        // If a previous repository logon has been added and there are
        // active pool members
        if (_userCreatedSinceLastFlush) {
            // Flush the pool so that all new requests for users causes
            // creation of new pool members (users) based on the updated
            // credentials
            flush();
        }
    }

    /**
     * Obtains a SessionPool user for exclusive use by the calling entity.
     * When finished with a SessionPool user, it must be released through a
     * call to the <em>releaseUser()</em> or <em>releaseBrokenUser()</em> method.
     * 
     * @see #releaseUser
     * @see #releaseBrokenUser
     */
    public User obtainUser() throws VeniceBridgeException {
        // Let checkOut determine which user to return - usually a member
        // of the pool that is not currently in use.
        return((User)checkOut());
    }

    /**
     * Releases a SessionPool user to the pool so it can be reused by other consumers.
     * <p><strong>Note: </strong> the caller should only use this method when the underlying
     * repository sessions remain intact. If a problem occurred during usage, the
     * <em>releaseBrokenUser()</em> method is more appropriate.
     * 
     * @param sesionPoolUser the SessionPool user to release back to the pool for use by other consumers.
     * @see #releaseBrokenUser
     */
    public void releaseUser(User sesionPoolUser) {
        checkIn(sesionPoolUser);
    }
    
    /**
     * Releases a broken SessionPool user to the pool so it can be properly cleaned up and removed.
     * 
     * @param brokenUser the broken SessionPool user to release back to the pool.
     * @see #releaseUser
     */
    public void releaseBrokenUser(User brokenUser) {
        // Hands the member to the pool's broken path instead of returning it for reuse.
        checkInBroken(brokenUser);
    }
    
    /**
     * Shuts down this SessionPool.
     * 
     * @exception SessionPoolException
     * @see ObjectPool#shutdown
     */
    public void shutdown() throws SessionPoolException {
        try {
            // ObjectPoolException is rewrapped so callers of this class see SessionPoolException.
            super.shutdown();
        } catch(ObjectPoolException e) {
            throw new SessionPoolException(
                    "Exception shutting down session pool: " + e, e);
        }
    }

    /**
     * Creates a pool user for use.  Note that no consumer should call this method.
     * Instead, the pool creates users as needed underneath the <em>obtainUser()</em> method.
     * <p>If a repository logon added to this pool does not match a repository in the
     * new user's repository set, the user will be expired and an exception 
     * will be thrown.
     * 
     * @return a fully constructed and connected (logged on) SessionPool user.
     * @throws VeniceBridgeException
     */
    protected Object create() throws VeniceBridgeException {
        User swaUser = null;
        try {
            // Each call builds and logs on a fresh User; the pool decides when to call it.
            swaUser = new User();
            // Initialize the new user instance
            swaUser.initialize();

            // NOTE:
            // Each Repository in the repository set must have the
            // corresponding repository system ID and logon ID registered
            // with this SessionPool to be functional.
            // Therefore, on a repository-by-repository basis, use the
            // registered authentication bundle to logon to each repository.
            RepositorySet repoSet = swaUser.getRepositorySet();

            // If the repository set for the new user is null
            if (repoSet == null) {
                throw new SessionPoolException(
                                        "User's repository set is null");
            }

            // Keep track of which repository logon ids have been used
            Vector usedRepoLogonBundles = new Vector();

            // Walks backwards so removeRepository(i) does not shift the repositories still to be
            // visited.
            for (int i = repoSet.getRepositoryCount() - 1; i >= 0; i--) {
                Repository repo = repoSet.getRepository(i);

                // If the repository at position i is null
                if (repo == null) {
                    throw new SessionPoolException(
                                        "User's repository set contained " +
                                        "a null repository at position " +
                                        i);
                }

                // Obtain the repository system ID
                String repoSystemID = repo.getSystemID();

                // If the repository system ID is null
                if (repoSystemID == null) {
                    throw new SessionPoolException(
                                        "User's repository set repository " +
                                        "at position " + i + " has a " +
                                        "null system id");
                }

                // A repository with no registered bundle is removed from this user's set instead
                // of failing the logon.
                AuthBundle encryptedAuthBundle = (AuthBundle)
                    _repoAuthBundles.get(repoSystemID);

                // If no authentication bundle (encrypted logon ID and password)
                // was found
                if (encryptedAuthBundle == null) {
                    // Remove the repository from the repository set
                    // in order for the logon to be successful
                    repoSet.removeRepository(i);
                }
                else {
                    // Pass the bundle to the encryptedLogon method
                    repo.encryptedLogon(encryptedAuthBundle);

                    // Tack the AuthBundle onto the Vector of used logon bundles
                    // as a means to ensure that the bundle is matched later
                    usedRepoLogonBundles.add(encryptedAuthBundle);
                }
            }

            // Check for one or more invalid repository IDs in the session pool
            // logon repository ID collection
            Enumeration e = _repoAuthBundles.keys();
            // Collects unmatched IDs, each preceded by a space, for example " A B" for two unused
            // IDs A and B.
            String invalidRepoIDs = "";

            // Iterate through the list of keys for the repository logon
            // IDs added to the session pool
            while (e.hasMoreElements()) {
                // An ID counts as used when its bundle was passed to a logon above. The match uses
                // Vector.contains, which compares with equals.
                String repoID = (String)e.nextElement();

                // If  the repository has not been "found" by having its
                // AuthBundle added os the list of bundles used...
                if (!usedRepoLogonBundles.contains((AuthBundle)
                    _repoAuthBundles.get(repoID))) {
                    // The repository ID is not valid since it does not match
                    // a repository ID for the user's repository set
                    invalidRepoIDs = invalidRepoIDs + " " + repoID;
                }
            }

            // If one or more erroneous repository IDs were added
            if (invalidRepoIDs.length() > 0) {
                // Expire the user
                User expiredUser = swaUser;
                swaUser = null;
                this.expire(expiredUser);

                // The user is expired before this is thrown. If expire itself throws, that
                // exception is wrapped below instead of this message.
                throw new SessionPoolException(
                                      "The repository logons added to this " +
                                      "pool contain the following invalid " +
                                      "repository ID(s):" + invalidRepoIDs);
            }

            // If we get here, set the boolean tracking whether or not a pool
            // member has been created since the most recent update of repository
            // logons.  This enables the code to flush associated SERVER sessions
            // when the repository logons added to the session pool change.
            _userCreatedSinceLastFlush = true;
            // Reached only when every registered ID matched a repository, so only a complete
            // member sets the flush flag.
            return (Object)swaUser;
        }
        catch (VeniceBridgeException e) {
            // Release the partly built user, then rethrow existing Venice Bridge exceptions
            expireQuietly(swaUser);
            throw e;
        }
        catch (Exception e) {
            expireQuietly(swaUser);
            // VeniceBridgeExceptions pass through unchanged; any other failure is wrapped with its
            // cause.
            throw new SessionPoolException("Exception creating session pool " +
                                           "user: " + e, e);
        }
    }

    /**
     * Defines whether or not a SessionPool user is valid based on whether or not
     * it has one or more associated repositories whose logonIDs are null,
     * indicating that logon has not occurred.  Assuming logon has occurred properly,
     * this user is valid, otherwise it is not.
     * 
     * @param connection the SessionPool user to validate.
     * @return whether or not the SessionPool user is valid for use by callers. Note
     * that false will be returned if any associated repository does not appear
     * to be logged on, or if an exception occurs.
     */
    protected boolean validate(Object connection) {
        // Valid only when every repository reports a logon ID. An empty repository set counts as
        // valid, and any exception, such as a null set or repository, counts as invalid.
        try {
            User u = (User)connection;

            // Check the repositorySet for this connection for one or more
            // null logon IDs
            RepositorySet repoSet = u.getRepositorySet();

            // Check each repository in the user's repository set
            for (int i = 0; i < repoSet.getRepositoryCount(); i++) {
                // If the repository's logon id is null
                if (repoSet.getRepository(i).getLogonID() == null) {
                    // The user is not valid
                    return false;
                }
            }
        }
        catch (Exception e) {
            return false;
        }

        // If we get here...
        return true;
    }

    /**
     * Expires a SessionPool user by logging off each repository in the user's
     * repository set and then freeing the user.
     * 
     * @throws Exception the latest exception thrown while logging off a repository
     */
    protected void expire(Object connection) throws Exception {
        // This cast runs before the try, so for a non-User object freeInstance is never reached.
        User swaUser = (User)connection;

        try {
            RepositorySet repoSet = swaUser.getRepositorySet();

            // We will track the latest exception thrown while trying to
            // logoff each repository.  However, we must try to logoff each
            // repository even if an exception occurs for a previous-
            // repositry.
            Exception latestException = null;

            // Every repository is logged off even if earlier ones fail. Only the last failure is
            // thrown; each one is printed to stderr.
            for (int i = 0; i < repoSet.getRepositoryCount(); i++) {
                // Obtain each repository in the user's repository set
                Repository r = repoSet.getRepository(i);
                String systemID = r.getSystemID();

                try {
                    r.logoff();
                }
                catch (Exception e) {
                    System.err.println(systemID + " expire exception: " + e);
                    latestException = e;
                } // try-catch
            } // for

            // If one of the logoffs generated an exception, throw it
            if (latestException != null) {
                // Thrown only after all logoffs are attempted; the finally block still frees the
                // user.
                throw latestException;
            }
        }
        finally {
            // Always call freeInstance() on the user
            swaUser.freeInstance();
        } // finally
    }

    /**
     * Expires a partly built user, keeping the original failure as the one reported.
     */
    private void expireQuietly(User swaUser) {
        if (swaUser == null) {
            return;
        }
        try {
            expire(swaUser);
        }
        catch (Exception ignored) {
            // The creation failure is reported instead
        }
    }
}
