package com.tallalin.vbr.client;

import com.tallalin.vbr.client.auth.AuthBundle;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to store a collection of repositories that are parts
 * of a logical grouping. It contains methods to log each of the repositories
 * on and off.
 */
public class RepositorySet implements Serializable {
    static final long serialVersionUID = -5163092850050717530L;
    /**
     * Default authentication bundle used for the logonAll() method.
     */
    private AuthBundle _defaultAuthBundle;

    /**
     * This vector contains repositories in the order they were added.
     */
    private Vector _repos = new Vector();
    /**
     * map of system ID and persistent ID to Repository object for quick
     * access via the id of the Repository
     */
    Hashtable _repoMap = new Hashtable();
    /**
     * list of exceptions raised by the last logonAll() or logoffAll()
     */
    private Vector _exceptionList = null;

    /**
     * Constructor.
     */
    protected RepositorySet() {
        // no-op
    }

    /**
     * Returns the default authentication bundle used for the logonAll()
     * method.
     */
    public AuthBundle getDefaultAuthBundle() {
        return _defaultAuthBundle;
    }

    /**
     * Sets the default authentication bundle used for the logonAll() method.
     */
    public void setDefaultAuthBundle(AuthBundle authBundle) {
        _defaultAuthBundle = authBundle;
    }

    /**
     * Returns the number of repositories in the set.
     */
    public int getRepositoryCount() {
        return _repos.size();
    }

    /**
     * Returns the repository at the specified location in the set.
     *
     * @param idx The location in the set to get the repository from,
     *        in the order the repositories were added.
     *
     * @return The repository at the specified location.
     * @throws IndexOutOfBoundsException if the idx is invalid.
     */
    public Repository getRepository(int idx) throws IndexOutOfBoundsException {
        if (idx < 0 || idx > getRepositoryCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(idx).toString());
        }
        return (Repository)_repos.elementAt(idx);
    }

    /**
     * returns the repository with the specified ID.
     * @param systemID The system or persistent ID of the repository to
     * be got
     * @return Repository   The repository with the specified ID.
     * @throws InvalidRepositoryException if no repository has that ID.
     */
     public synchronized Repository getRepositoryByID(String systemID)
            throws InvalidRepositoryException {
        // Either the system ID or the persistent ID finds the repository, since addRepository
        // registers both keys. A null ID makes Hashtable throw NullPointerException, not
        // InvalidRepositoryException.
        Repository repo = (Repository)_repoMap.get(systemID);
        if (repo != null) {
            return repo;
        } else {
            throw new InvalidRepositoryException(   systemID +
                " is not a configured repository");
        }
    }

    /**
     * Adds a repository to the set. Keeps track of the repository
     * within the set for logging on and off of the repository set.
     *
     * @param repo The repository to be added to the set.
     */
    public void addRepository(Repository repo) {
        _repos.addElement(repo);
        // A later repository with the same system or persistent ID replaces the earlier one in the
        // map, while the vector keeps both. Hashtable rejects null keys, so a null system ID
        // throws NullPointerException here after the repository is already in the vector.
        _repoMap.put(repo.getSystemID(),repo);
        // The persistent ID is optional. Without it, the repository can be found only by its
        // system ID.
        if (repo.getPersistentID() != null)
            _repoMap.put(repo.getPersistentID(),repo);
    }

    /**
     * Removes a repository from the set at the specified location.
     *
     * @param idx The location index to remove the repository from.
     *
     * @return The repository that was removed.
     */
    public Repository removeRepository(int idx) {
        if (idx < 0 || idx > getRepositoryCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(idx).toString());
        }
        Repository repo = (Repository)_repos.remove(idx);
        if (repo.getSystemID() != null && _repoMap.get(repo.getSystemID()) == repo)
            _repoMap.remove(repo.getSystemID());
        if (repo.getPersistentID() != null && _repoMap.get(repo.getPersistentID()) == repo)
            _repoMap.remove(repo.getPersistentID());
        return repo;
    }

    /**
     * Logs on to each of the repositories, passing in the default
     * authentication bundle.
     */
    public void logonAll() {
        // Each call starts a fresh list, so getExceptionCount and getException report only the
        // last logonAll or logoffAll. Before either has run, the count is 0.
        _exceptionList = new Vector();
        Repository curRepo = null;

        // Log on to each repository
        Enumeration en = _repos.elements();
        while (en.hasMoreElements()) {
            curRepo = (Repository)en.nextElement();
            try {
                // One repository's failure does not stop the rest; its error is recorded and the
                // loop continues.
                curRepo.encryptedLogon(_defaultAuthBundle, "");
            } catch (Exception e) {
                // getException casts these entries to Exception, so formatException must return
                // one.
                _exceptionList.addElement(curRepo.formatException(e));
            }
        }
    }

    /**
     * Logs off of each of the repositories in the order they were added.
     */
    public void logoffAll() {
        _exceptionList = new Vector();
        Repository curRepo = null;

        // Log off of each repository in the order they were added
        Enumeration en = _repos.elements();
        while (en.hasMoreElements()) {
            curRepo = (Repository)en.nextElement();
            try {
                curRepo.logoff();
            } catch (Exception e) {
                _exceptionList.addElement(curRepo.formatException(e));
            }
        }
    }

    /**
     * Returns the number of exceptions that have occurred during
     * the last logon or logoff of the set.
     *
     * @return The number of exceptions that have occurred during the
     *         last logon or logoff of the set.
     */
    public int getExceptionCount() {
        return (_exceptionList == null ? 0 : _exceptionList.size());
    }

    /**
     * Returns the exception at a specific index in the exception list.
     *
     * @param idx The index in the list to fetch the exception from.
     *
     * @return The exception at the specified index in the exception list.
     * @throws IndexOutOfBoundsException if the idx is invalid.
     */
    public Exception getException(int idx)
            throws IndexOutOfBoundsException {
        if (idx < 0 || idx > getExceptionCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(idx).toString());
        }
        return (Exception)_exceptionList.elementAt(idx);
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        Enumeration en = _repos.elements();
        while (en.hasMoreElements()) {
            result.append(en.nextElement())
                .append('\n');
        }
        return result.toString();
    }
}
