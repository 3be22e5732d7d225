package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.sso.ILoginModule;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.NotLoggedInException;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.sso.RepositoryLoginHandler;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * <p><code>LdapRepoLoginModule</code> is a LoginModule that will log a user into one VBR repository.</p>
 *
 * <p>This <code>LoginModule</code> logs the user in to a specific VBR repository.  It does this 
 * by getting the User object through the CallbackHandler passed in to <code>initialize()</code>, 
 * retrieving the VBR repository object and logging it on.</p>
 * 
 * <p>The CallbackHandler should support getting the User, a repository ID, a username, a password, 
 * and an optional token.</p>
 *
 * <p>On abort(), <code>LdapRepoLoginModule</code> will log out of the repository it is holding open.
 *
 * <p>On commit, <code>LdapRepoLoginModule</code> passes the repository credentials to the 
 * <code>ISSOSubject</code>.</p>
 */
public class LdapRepoLoginModule implements ILoginModule {

    protected static final Logger _log
        = Logger.getLogger(LdapRepoLoginModule.class);

    
    // initialization data
    
    /**
     * The CallbackHandler passed to the LoginContext.
     */
    protected CallbackHandler _handler;
    
    
    /**
     * Base constructor.
     */
    public LdapRepoLoginModule() {}
    
    
    //ILoginModule methods

    /** Initialize this <code>LoginModule</code>.
     *  @param subject the <code>ISSOSubject</code> to be authenticated.
     *  <p>&nbsp;</p>
     *  @param callbackHandler a <code>CallbackHandler</code> for communicating
     *  with the end user (prompting for user names and 
     *  passwords, for example).
     *  <p>&nbsp;</p>
     *  @param sharedState shared <code>LoginModule</code> state.
     *  <p>&nbsp;</p>
     *  @param options options specified in the login
     *  <code>Configuration</code> for this particular
     *  <code>LoginModule</code>.
     */
    public void initialize(ISSOSubject subject, 
            CallbackHandler callbackHandler, 
            Map sharedState, 
            Map options) {
        
        // save the initialization state information
        this._subject = subject;

        this._handler = callbackHandler;
        
        this._options = options;
        
        return;
    }

    
    /** Method to authenticate a <code>Subject</code> (phase 1).
     */
    public synchronized boolean login() throws LoginException {
        
        _log.debug("Begin login");
        
        // if no handler, then we can't get the user
        if (_handler == null) {
            throw new LoginException("Error: no CallbackHandler available "
                + "to garner authentication information from the user");
        }

        // The handler must fill these by position. Index 0 supplies the User, 1 the repository ID,
        // 2 the username, 3 the password and 4 the optional token, and the casts below depend on
        // that order.
        Callback[] callbacks = new Callback[5];
        callbacks[0] = new com.tallalin.vbr.sso.RepositoryLoginHandler.UserCallback();
        callbacks[1] = new NameCallback("repo ID: ");
        callbacks[2] = new NameCallback("username: ");
        callbacks[3] = new PasswordCallback("password: ", false);
        callbacks[4] = new TextInputCallback("optional: "); 
        User user = null;
        try {
            // The handler may not support one of these callbacks. It then throws
            // UnsupportedCallbackException, and the catch below reports which callback it was.
            _handler.handle(callbacks);
            user = ((com.tallalin.vbr.sso.RepositoryLoginHandler.UserCallback)callbacks[0]).getUser();
            _repoID = ((NameCallback)callbacks[1]).getName();
            _username = ((NameCallback)callbacks[2]).getName();
            _password = new String(((PasswordCallback)callbacks[3]).getPassword());
            _optional = ((TextInputCallback)callbacks[4]).getText();

        } catch (java.io.IOException ioe) {
                throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
            throw new LoginException("Error: " + uce.getCallback().toString()
                + " not available to garner authentication information "
                + "from the user");
        }

        // retrieve repository object
        try {
            _log.info("(VBR) Retrieving repository " + _repoID + "...");
            // If the handler returned no User, this call throws. The catch takes any exception, so
            // that case also becomes a LoginException.
            _repo = user.getRepositoryByID(_repoID);
        } catch (Exception e) {
            String sMsg = "Exception locating VeniceBridge repository: " 
                + e;
            _log.error(sMsg);
            _log.debug("Exception details: ", e);
            throw new LoginException(sMsg);
        }
        
        // log on to repository resource
        try {
            _log.info("(VBR) Logging into " + _repoID + " as " + _username);
            // _repo is already set by this point. If logon fails, logout() still sees a repository
            // and relies on getLogonID() to skip the logoff.
            _repo.logon(_username, _password, _optional);
            _log.info("(VBR) Logged in (logon ID " + _repo.getLogonID() + ")");
            
        } catch (LogonException le) {
            String sMsg = "Exception logging on to " + _repoID + ": " + le;
            _log.info(sMsg);
            
            // A rejected logon raises FailedLoginException, while lookup and callback problems
            // raise plain LoginException. Callers can use this to tell bad credentials apart from
            // setup errors.
            throw new javax.security.auth.login.FailedLoginException(sMsg);
        }
  
        // This is set only after a successful logon. abort() uses it to decide whether there is a
        // session to close.
        _succeeded = true;
        return true;
    }

    
    /** Method to commit the authentication progress (phase 2).
     */
    public boolean commit() throws LoginException {
        
        if (!_succeeded) {
            return false;
        }

        // store repository credentials in subject
        try {
            ((LdapSubject)_subject).addSessionRepositoryLoginCredential(
                    new RepositoryLoginCredential(_repoID, 
                    _username, 
                    _password, 
                    true));
        } catch (NotLoggedInException nli) {
            // The subject given to initialize() must be an LdapSubject. Any other type fails the
            // cast above with a ClassCastException, which this catch does not turn into a
            // LoginException.
            throw new LoginException("Unable to add repository login "
                + "credentials to subject.  Exception: " + nli);
        }
    
        return _succeeded;
    }

    
    /** Method to abort the authentication progress (phase 2).  This method 
     *  is called if the LoginContext's overall authentication failed.
     */
    public boolean abort() throws LoginException {
        
        _log.debug("Begin abort");
        
        // Returning false tells the LoginContext that this module's login had failed, so there is
        // nothing to undo. Otherwise the open repository session is closed.
        if (_succeeded == false) {
            return false;
        } else {
            logout();
        }

        return true;
    }

    
    /**
     * Method to logout a Subject.
     */
    public boolean logout() throws LoginException {
        
        // if user object open, log off
        if (null != _repo) {
            _log.info("(VBR) Logging off " + _repoID);

            // A null logon ID means the repository was found but never logged on, for example
            // because logon threw. Calling logoff() is skipped in that case.
            if (null == _repo.getLogonID()) {
                _log.info("(VBR) Not logged on to " + _repoID);
            } else {
                try {
                    _repo.logoff();
                    _log.info("(VBR) Logged off " + _repoID);
                } catch (Exception e) {
                    // Logoff failures are only logged. logout() still returns true, so the rest of
                    // the logout can go on.
                    _log.warn("Exception logging off "
                        + _username
                        + " from " 
                        + _repoID 
                        + ": " 
                        + e);
                    _log.debug("Exception details: ", e);
                }
            }
        }


        return true;
    }

    
    // private and protected fields
    
    protected ISSOSubject _subject = null;
    
    /**
     * This stays null until the repository lookup in login() succeeds. logout() does nothing while
     * it is null.
     */
    protected Repository _repo = null;
    protected String _repoID;
    protected String _username;
    protected String _password;
    protected String _optional;
    
    protected Map _options;
    
    // set to true in login and consulted in commit() and abort() 
    protected boolean _succeeded = false;
    
}
