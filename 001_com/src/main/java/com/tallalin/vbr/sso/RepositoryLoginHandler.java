package com.tallalin.vbr.sso;

import com.tallalin.vbr.client.User;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;

/**
 * Supplies the user, repository ID, username, password and optional data
 * to repository login callbacks.
 * 
 */
public class RepositoryLoginHandler implements CallbackHandler {
    
    
	/**
	 * A callback that carries the User object to the login module.
	 * 
	 */
    public static class UserCallback implements Callback 
    {
		/**
		 * Get the user to be used to authenticate.
		 * 
		 * @return User to be used to authenticate.
		 */
		public User getUser()
		{
			return(_user);	
		}
		
	
		/**
		 * Set the user to be used to authenticate.
		 * 
		 * @param user
		 */
		public void setUser(User user)
		{
			_user = user;
		}
	
		/**
		 * Null until setUser is called by the handler.
		 */
		private User _user;
    }
    
    /**
     * Constructor, stores the values to be supplied to the callbacks.
     */
    public RepositoryLoginHandler(User user, String repoId, String connectParam, String password, String options) {
        // connectParam is stored as the username and handed to the third callback. handle casts
        // each slot to a fixed type. A callback array in another order throws ClassCastException;
        // one with fewer than five entries throws ArrayIndexOutOfBoundsException.
        _user = user;
        _repoID = repoId;
        _username = connectParam;
        _password = password;
        _optional = options;
    }

    /**
     * assigns the supplied callback objects with the appropriate values. Callbacks are 
     * expected in a fixed order: user, repository ID, username, password, optional data.
     */
    public void handle(Callback[] callbacks) {
        ((UserCallback) callbacks[0]).setUser(_user);
        ((NameCallback) callbacks[1]).setName(_repoID);
        ((NameCallback) callbacks[2]).setName(_username);
        ((PasswordCallback) callbacks[3]).setPassword(_password.toCharArray());
        ((TextInputCallback) callbacks[4]).setText(_optional);
    }
    
    /** private instance variables */
    private final User _user;
    private final String _repoID;
    private final String _username;
    /**
     * Must not be null: handle calls toCharArray on it.
     */
    private final String _password;
    private final String _optional;
}
