package com.tallalin.vbr.client;

import com.tallalin.vbr.ejb.access.IAccessServices;

import java.util.Hashtable;

/**
 * SessionManager is a repository for connections to the Venice Bridge
 * server.
 *
 */
public class SessionManager {
  // A static reference to this singleton
  private static SessionManager _instance = null;

  // A synchronization object.  Access to the hashtables must be synchronized
  private Object _USER_HASH_MUTEX = new Object();

  // Hashtables to contain information for active logged in users
  private Hashtable _userHash = new Hashtable();

  // Mutex for singleton creation
  private static Object _SINGLETON_MUTEX = new Object();

  /**
   * Default constructor.
   */
  private SessionManager() {
    super();
  }

  /**
   * Singleton factory method for SessionManager. If the SessionManager
   * has already been instantiated, a reference to the instance is
   * returned. If the SessionManager has not been instantiated, it is
   * constructed and a reference to the instance is returned.
   *
   * @return a reference to the SessionManager instance
   */
  public static SessionManager getInstance() {
    // Creation happens under a lock so concurrent first calls share one instance.
    synchronized (_SINGLETON_MUTEX) {
      if (_instance == null) {
        // Instantiate instance on first access
        _instance = new SessionManager();
      }
    }

    // Read outside the lock. _instance is assigned only here and never replaced once set.
    return _instance;
  }

  /**
   * Returns a reference to an access services object for the user with the specified logon ID.
   * 
   * @param logonID The Venice Bridge system-level logon ID for accessing the server.
   * @return A remote reference to SERVER's access services.
   * @exception NotLoggedOnException 
   * @see SessionManager#getUser
   */
  public IAccessServices getAccessServices(String logonID)
  throws NotLoggedOnException {
      // If the client has not passed in a valid logon ID, it likely
      // has not yet called the logon method.
      if (logonID == null) {
          // Checked before the lookup because Hashtable rejects a null key with
          // NullPointerException.
          throw new NotLoggedOnException("Attempted to retrieve a server " +
                                         "connection without a logon ID");
      }

      User swaUser = null;

      // Synchronize since we are about to access the logon hashtable
      // Exception handling not needed since synchronized semantics
      // guarantee the lock will be released even if an exception occurs
      synchronized (_USER_HASH_MUTEX) {
          // Only the lookup is locked; the User found is used outside the lock.
          swaUser = (User)_userHash.get(logonID);
      }

      // If the user has logged on before
      if (swaUser != null) {
          // Return the access services object for SERVER
          return swaUser.getAccessServices();
      }

      // If we get here, the user has not logged on yet
      throw new NotLoggedOnException("A server " +
                           "connection was not found for logon ID " +
                           logonID);
  }

  /**
   * Returns the User object for the indicated logon id
   *
   */
  public User getUser(String logonID)
  {
    // Returns null for an unknown logon ID. A null logon ID makes Hashtable.get throw
    // NullPointerException.
    User user = null;

    // Synchronize since we are about to access the logon hashtable
    // Exception handling not needed since synchronized semantics
    // guarantee the lock will be released even if an exception occurs
    synchronized (_USER_HASH_MUTEX) {
      user = (User)_userHash.get(logonID);
    }

    return(user);
  }

  /**
   * Adds a logged on user to the session manager under the given logonID.
   * This logonID is what the caller will use going forward to interact
   * with the server.
   *
   * @param logonID
   * @param swaUser the logged on User object.
   */
  public void addLogon(String logonID, User swaUser)
  {
      // Synchronize since we are about to access the logon hashtable
      // Exception handling not needed since synchronized semantics
      // guarantee the lock will be released even if an exception occurs
      synchronized (_USER_HASH_MUTEX) {
          // Add the logged on user details to the manager
          _userHash.put(logonID, swaUser);
      }
  }

  /**
   * Remove a logged on user from the session manager.
   * @param logonID the system-level logon ID of the user.
   */
  public void removeLogon(String logonID)
  {
      // Synchronize since we are about to access the logon hashtable
      // Exception handling not needed since synchronized semantics
      // guarantee the lock will be released even if an exception occurs
      synchronized(_USER_HASH_MUTEX)
      {
          // Remove the logged on user details from the manager
          try {_userHash.remove(logonID);}
          catch (Exception ex) {;}
      }
  }
}
