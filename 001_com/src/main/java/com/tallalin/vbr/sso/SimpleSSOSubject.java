package com.tallalin.vbr.sso;

import com.tallalin.vbr.client.auth.AuthBundle;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A much simpler SSOSubject for other plugin implementations to extend.
 * 
 */
public class SimpleSSOSubject implements ISSOSubject, Serializable {


    // ----------------------------- constructors -----------------------------

    /**
     * Constructor, copies the state of a logged-in subject.
     */
    public SimpleSSOSubject(ISSOSubject sub) throws AuthenticationException {

        // A null subject fails fast. A subject that is not logged in yields an empty copy: no
        // username, no credentials, and logged-in false.
        if (sub == null) {
            throw new IllegalArgumentException("Subject cannot be null");
        }

        if (sub.isLoggedIn()) {
            try {
                setUsername(sub.getUsername());
                setRepositoryLoginCredentials(sub.getRepositoryLoginCredentials());
                // Set last, so if copying throws NotLoggedInException the copy stays logged out,
                // though its username may already be set.
                setLoggedIn(true);
            } catch (NotLoggedInException nl) {
            }
        }
    }

    // ------------------------------ methods ---------------------------------


    /**
     * Get the user name of the subject.
     * @return The name with which the user logged in.
     */
    public String getUsername() {
        return _username;
    }

    /**
     * Set the user name of the subject.
     * @param username The user name.
     */
    public void setUsername(String username) {
        // A null username throws NullPointerException.
        _username = new String(username);
    }

    /**
     * Returns the login credential for a specified repository.
     * @param repoID The repository ID for which the credential is requested.
     * @exception NotLoggedInException if the subject has not logged in.
     * @return The credential for the repository, or null if none exists.
     */


    public RepositoryLoginCredential getRepositoryLoginCredential(String repoID)
            throws NotLoggedInException {

        // The null check comes before the login check, so a null ID throws
        // IllegalArgumentException even when logged out.
        if (repoID == null) {
            throw new IllegalArgumentException("No repository ID was specified");
        }

        if (isLoggedIn() == false) {
            throw new NotLoggedInException();
        }

        Iterator it = _repoCreds.iterator();

        RepositoryLoginCredential cred;

        // Linear scan that returns the first match; a later credential for the same repository ID
        // is never returned.
        while (it.hasNext()) {

            cred = (RepositoryLoginCredential) it.next();

            if ((cred.getRepositoryID() != null) && (cred.getRepositoryID().equals(repoID))) {

                return cred;
            }
        }

        return null;
    }

    /**
     * Returns all repository login credentials of the subject.
     */
    public List getRepositoryLoginCredentials() throws NotLoggedInException {

        if (isLoggedIn() == false) {
            throw new NotLoggedInException();
        }

        // Returns the field itself, so changes through the returned list affect this subject.
        return (_repoCreds);
    }

    /**
     * Set the repository-specific credentials.
     * 
     * @param list The list of <code>RepositoryLoginCredential</code> with which to populate the subject
     */
    public void setRepositoryLoginCredentials(List list) {
        // Replaces the whole list before validating. If an entry is rejected, _repoCreds keeps
        // only the entries before it. A null list throws NullPointerException.
        _repoCreds = new LinkedList();

        for (Iterator it = list.iterator(); it.hasNext(); ) {
            RepositoryLoginCredential cred = (RepositoryLoginCredential) it.next();

            if (cred.getRepositoryID() == null) {
                throw new IllegalArgumentException("A credential from the list has a null repository ID");
            }

            AuthBundle bundle = cred.getAuthBundle();

            if (bundle == null) {
                throw new IllegalArgumentException("A credential from the list has a null AuthBundle");
            }

            RepositoryLoginCredential newCred = new RepositoryLoginCredential(cred.getRepositoryID(), cred.getAuthBundle());
            _repoCreds.add(cred);
        }
    }

    /**
     * Check for equality. True is returned if the specified object is the same object, or a
     * SimpleSSOSubject with the same user name.
     * @param obj The object to check for equality.
     * @return true if this subject is the same as the specified object otherwise false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Equality is by username only. If this subject's username is null and obj is a different
        // SimpleSSOSubject, the equals call throws NullPointerException.
        if (obj instanceof SimpleSSOSubject && getUsername().equals(((SimpleSSOSubject) obj).getUsername())) {
            return true;
        }

        return false;
    }

    /**
     * Checks to see that this username's subject has been successfully logged in. 
     * @return <code>boolean</code> to show that the subject is logged in.
     */
    public boolean isLoggedIn() {
        return _loggedIn;
    }


    // -------------------------------------------------------------------------------

    /**
     * Sets the logged-in status of the user.
     */
    public void setLoggedIn(boolean login) {
        _loggedIn = login;
    }

    // ---------------------------- instance variables -------------------------
    protected boolean _loggedIn = false;

    protected String _username = null;

    protected LinkedList _repoCreds = null;

    //------------------------------------------------------------------------

    /**
     * for serialization.
     */
    static final long serialVersionUID = 1011734003590471546L;

}
