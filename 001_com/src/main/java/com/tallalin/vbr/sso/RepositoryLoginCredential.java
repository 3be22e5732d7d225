package com.tallalin.vbr.sso;

import com.tallalin.vbr.client.auth.AuthBundle;

import java.io.Serializable;

/**
 * Represents individual login credentials for a repository.
 * 
 */
public class RepositoryLoginCredential implements Serializable, Comparable {

    /**
     * The bundle is built lazily from these fields by getAuthBundle.
     */
    public RepositoryLoginCredential(String repoId, String username, String password) {
        _repoID = repoId;
        _username = username;
        _password = password;
        _optional = null;
    }

    public RepositoryLoginCredential(String repoId, String username, String password, String optional) {
        _repoID = repoId;
        _username = username;
        _password = password;
        _optional = optional;
    }

    /**
     * A sealed bundle leaves username, password and optional data null, so the getters return null
     * and only the bundle carries the login data. creds must not be null.
     */
    public RepositoryLoginCredential(String repoId, AuthBundle creds) {
        _repoID = repoId;
        if (creds.isSealed()) {
            _username = null;
            _password = null;
            _optional = null;
        } else {
            _username = creds.getUsername();
            _password = creds.getPassword();
            _optional = creds.getOptional();
        }
        _authBundle = creds;
    }

    /**
     * _session is assigned after delegating to another constructor, which is why it cannot be
     * final.
     */
    public RepositoryLoginCredential(String repoId, String username, String password, boolean session) {
        this(repoId, username, password);
        _session = session;
    }

    public RepositoryLoginCredential(String repoId, String username, String password, String optional, boolean session) {
        this(repoId, username, password, optional);
        _session = session;
    }

    /**
     * accessors (get only) for the password, username and repository ID.
     */
    public String getUsername() {
        return _username;
    }

    public String getPassword() {
        return _password;
    }

    public String getRepositoryID() {
        return _repoID;
    }

    /**
     * PLEASE NOTE this setter returns a new object unless the username is unchanged.
     * @param username - username to set 
     * @return RepositoryLoginCredential with username set
     */
    public RepositoryLoginCredential setUsername(String username) {
        // Returns this when the value is unchanged (two nulls count as equal), otherwise a copy.
        // The copy keeps the repository ID, password, optional data and session flag but not the
        // bundle. Its bundle is rebuilt from the fields, so a credential made from a sealed bundle
        // yields one with a null password.
        if (username == null) 
        { 
        		if (_username == null) return(this);
        } else {
            if (username.equals(_username)) return(this);
        }
        		
        return(new RepositoryLoginCredential(_repoID, username, _password, _optional, _session));
    }
    
    /**
     * set password, returns a new object unless the password is unchanged.
     * @param password - password to set
     * @return RepositoryLoginCredential with password set.
     * 
     */
    public RepositoryLoginCredential setPassword(String password) {
        // Same rule as setUsername: a copy unless unchanged, with the bundle rebuilt from the
        // fields.
        if (password == null)
        {
        	if (_password == null)  return(this);
        } else {
            if (password.equals(_password)) return(this);
        }
        	

        return(new RepositoryLoginCredential(_repoID, _username, password, _optional, _session));
    }

    /**
     * Get the auth bundle, creating it from username, password and optional data if needed.
     * @return value of authBundle.
     */
    public synchronized AuthBundle getAuthBundle() {
        // Synchronized so concurrent first calls create and cache a single bundle.
        if (_authBundle == null) {
            _authBundle = new AuthBundle(_username, _password, _optional);
        }

        return _authBundle;
    }


    /**
     * allows sorting by repository ID, then username. 
     * @param     Object to be compared.
     * @return  negative, zero or positive value based on compareTo results.
	 * @exception ClassCastException if object is not a RepositoryLoginCredential
     */
    public int compareTo(Object o) {
    	
         // Orders by repository ID, then username; password, optional data and session are
         // ignored. A null ID or username, including a sealed credential's, throws
         // NullPointerException. A non-credential argument throws ClassCastException.
         RepositoryLoginCredential s = (RepositoryLoginCredential)o;
         
         int tmp = 0;
         
         if ((tmp = _repoID.compareTo((s.getRepositoryID()))) != 0) return(tmp);
         if ((tmp = _username.compareTo((s.getUsername()))) != 0) return(tmp);
         return(0); 
    }

    public boolean isSession() {
        return _session;
    }

    /**
     * Compares two credentials for equality.
     *
     * @return true if passed-in object is same as this object.
     */
    public boolean equals(Object o) {
        if (o instanceof RepositoryLoginCredential == false) return (false);

        RepositoryLoginCredential tmp = (RepositoryLoginCredential) o;

        // Equality uses the repository ID and the bundle only; the session flag is ignored.
        // Comparing builds any missing bundle on both sides.
        if (!equal(this.getRepositoryID(), tmp.getRepositoryID())) return (false);

        if (!equal(this.getAuthBundle(), tmp.getAuthBundle())) return (false);

        return (true);
    }

    private boolean equal(Object left, Object right) {
        if (left == null) return (right == null);
        return (left.equals(right));
    }

    public int hashCode() {

        // Uses the same fields as equals. Example with both values null: 17*37+19 = 648, then
        // 648*37+19 = 23995.
        int result = 17;
        String repoIdStr = this.getRepositoryID();
        AuthBundle authFrom = getAuthBundle();

        result = 37 * result + ((repoIdStr != null) ? repoIdStr.hashCode() : 19);
        result = 37 * result + ((authFrom != null) ? authFrom.hashCode() : 19);

        return (result);
    }

    /**
     * Get the string representation of this object.
     * @return String representation of this object.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(200);

        buf.append("RepositoryLoginCredential(repository ID: ");
        buf.append(_repoID);

        buf.append(", username: ");
        buf.append(_username);

        // The password is always masked so string output never shows it.
        buf.append(", password: ******");

        buf.append(", session: ");
        buf.append(_session);

        buf.append(')');

        return buf.toString();
    }
    
    /* -------------------------- instance variables ---------------------------*/
    
    /** serial version UID */
    final static long serialVersionUID = -6417748686771869156L;

    // -----------------------------------------------------------------------------

    /**
     * Specifies the ID of the repository to which the user is to login.
     */
    private final String _repoID;

    /**
     * username for the repository login.
     */
    private final String _username;

    /**
     * password for the repository login.
     */
    private final String _password;

    /**
     * optional additional login data.
     */
    private final String _optional;

    /**
     * True if this is a session credential.
     */
    private boolean _session;

    //--------------------------------------------------------------------------

    /** login data bundle, created lazily if not supplied */
    private AuthBundle _authBundle;
}
