package com.tallalin.vbr.sso;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;

/**
 * Provides an interface for implementing a custom authenticator for VBR.
 */

public interface IAuthenticator
{
	/** The fully-qualified class name of a VbrLoginModule */
	public static final String AUTHENTICATOR_REPO_LOGIN_MODULE_CLASS = "vbr.sso.repo.login.module";
	/** the list of AuthenticationListeners (IAuthenticatorListeners) */
	public static final String AUTH_LISTENERS = "vbr.sso.authenticator.listeners";

	/**
	 * Add an IAuthenticatorListener to listen to subject events.
	 * 
	 */
	public void addAuthenticatorListener(IAuthenticatorListener l);
    
	/** remove a listener */
	public void removeAuthenticationListener(IAuthenticatorListener l);
	
	/**
	 * AuthenticatorFactory.create calls this once, right after the no-argument constructor. It
	 * passes the same configuration map that named the class, so the map holds at least
	 * AuthenticatorFactory.AUTHENTICATOR_CLASS. An AuthenticationException thrown here propagates
	 * from create unwrapped, and the half-built instance is dropped. AUTH_LISTENERS above has the
	 * same key as AuthenticatorFactory.AUTH_LISTENERS, so either constant reads the same entry.
	 */
	public void init(Map data) throws AuthenticationException;

	/**
	 * Get the subject by name.
	 *
	 * @param subjectName user name of the subject to retrieve.
	 * @return a subject
	 * @throws AuthenticationException for critical exception accessing authentication system
	 */
	public ISSOSubject getSubject(String subjectName) throws AuthenticationException;
	
	/**
	 * Provides login functionality.
	 * 
	 * @param sub
	 * @param call
	 * @throws AuthenticationException if nested problem occurs (not for credential failure)
	 */
	public void login(ISSOSubject sub,CallbackHandler call) throws AuthenticationException;
	
	/**
	 * Log the current Subject out of the system.
	 * 
	 *@throws AuthenticationException  
	 */
	public void logout() throws AuthenticationException;

	/**
	 * Gets the active subject.
	 * 
	 * @return active subject or null if no subject logged in 
	 */
	public ISSOSubject getActiveSubject();
	
	/**
	 * Update the active subject.
	 * 
	 * @param sub
	 * @throws NotLoggedInException if no active subject exists
	 * @throws AuthenticationException if reason can be determined to be a subsystem failure
	 */
	public void setActiveSubject(ISSOSubject sub) throws NotLoggedInException, AuthenticationException;

	

	/**
	 * Get the repository-specific login credentials. If there are no repository-specific credentials available,
	 * then this will return null.
	 * 
	 * @param repositoryID  repository ID target of credentials
	 * @exception NotLoggedInException if there is no subject logged in.
	 * @exception AuthenticationException on critical subsystem failure
	 * @return credential for repository, or null if no credential specific to repoID exists.
	 */
	public RepositoryLoginCredential getLoginCredential(String repositoryID) throws NotLoggedInException, AuthenticationException;

	
	/**
	 * Invoked when needing to augment the current subject. 
	 *	
	 * @param cb <code>CallbackHandler</code> for examination of credentials
	 * @param elements <code>Map</code> of additional elements; contents depend on the implementation.
	 * @param cred_opts Map the credentials (e.g. username, password) for which the augmentation is performed.
	 */
	public void augmentCredentials(CallbackHandler cb, Map elements, Map cred_opts) throws AuthenticationException;
	
	/**
	 * Destroy. The authentication system should close all connections, free up 
	 * resources, and entirely shut down the authenticator.
	 */
	public void destroy();

}
