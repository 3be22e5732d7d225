package com.tallalin.vbr.sso;

import java.util.List;

/**
 * "Virtual subject" for use in an application.
 * The "subject" consists of several concepts representing an "authentication unit"
 * 1.  the username is a label for a "subject". It must be, at least, unique within the system
 * 	   and is an "anchor" for "augmentation"
 * 2.  the "login credential" represents the information used to authenticate
 *     the subject. In most implementations, this will be the username/password, but it may
 *     also be a token of some kind.
 * 3.  the "repository credentials" representing the username and password to authenticate
 *     into each repository.
 * 
 * 
 */

public interface ISSOSubject
{
	/**
	 * Must be unique within the system; it anchors augmentation of the subject.
	 */
	public String getUsername();

	/**
	 * Get the repository-specific credentials for the user. If there are no repository-specific credentials available,
	 * then this will return null.
	 * 
	 * @param repositoryID  repository ID target of credentials
	 * @exception NotLoggedInException if the subject is not logged in.
	 * @exception AuthenticationException on critical subsystem failure
	 * @return credential for repository, or null if no credentials exist for this repositoryID.
	 */
	public RepositoryLoginCredential getRepositoryLoginCredential(String repositoryID) 
	throws NotLoggedInException, AuthenticationException;

	/** 
	 * Get a list of repository login credentials.
	 * Each credential includes the necessary information needed to connect to a repository.
	 * 
	 * @return list of credentials specific to repositories
	 */
	public List getRepositoryLoginCredentials() throws NotLoggedInException, AuthenticationException;
	
	/**
	 * Redeclared so each implementation defines subject equality; SimpleSSOSubject compares by
	 * username only. Under the Object contract, an implementation that overrides equals keeps
	 * hashCode consistent with it.
	 */
	public boolean equals(Object o);
	
    /**
     * Checks to see that this username's subject has been successfully logged in.
     * @return <code>boolean</code> to show that the subject is logged in.
     */
    public boolean isLoggedIn();
    
}
