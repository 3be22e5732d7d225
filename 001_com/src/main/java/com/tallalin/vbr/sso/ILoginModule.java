package com.tallalin.vbr.sso;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;

/**
 * An interface that implementers of VeniceBridgeRepository login modules must implement in addition
 * to "normal" jaas-based logins.
 *
 */

public interface ILoginModule
{
	/**
	 * Same role as JAAS LoginModule.initialize, but takes an ISSOSubject.
	 * SSOUtils.executeLoginModule always passes null for sharedState, so implementations must
	 * accept null there. Calls then follow the JAAS order: login, then commit, or abort on
	 * failure.
	 */
	public void initialize(ISSOSubject subject, 
						   CallbackHandler callbackHandler, 
						   Map            sharedState, 
						   Map            options);

	/**
	 * Authenticate the user.
	 *
	 * @return boolean true if the authentication succeeded, or false
	 *					  if this <code>LoginModule</code> should be ignored.
	 *
	 * @exception LoginException if the authentication fails.
	 */
	boolean login() throws javax.security.auth.login.LoginException;


	/**
	 * This method is called if the LoginContext's overall authentication
	 * succeeded.
	 *
	 * @return boolean true if this LoginModule's own login and commit attempts
	 *					  succeeded, or false otherwise.
	 *
	 * @exception LoginException if the commit fails.
	 */

	boolean commit() throws javax.security.auth.login.LoginException;

	/**
	 * This method is called if the LoginContext's overall authentication
	 * failed.
	 *
	 * @return boolean true if this LoginModule's own login and commit attempts
	 *					  succeeded, or false otherwise.
	 *
	 * @exception LoginException if the abort fails.
	 */
	boolean abort() throws javax.security.auth.login.LoginException;


	/**
	 * Logout the user.
	 *
	 * @return boolean true if the logout succeeded.
	 *
	 * @exception LoginException if the logout fails.
	 */
	boolean logout() throws javax.security.auth.login.LoginException;
	
}
