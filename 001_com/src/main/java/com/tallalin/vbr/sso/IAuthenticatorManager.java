package com.tallalin.vbr.sso;

import java.util.List;

/**
 * Interface for more advanced authenticators that provide account maintenance capabilities. Allows
 * retrieving users and login credentials.
 */
public interface IAuthenticatorManager extends IAuthenticator {

    /**
     * create a local physical subject.
     * 
     * @param subjectname user name to give the subject (should be unique in the system)
     * @param password initial password
     */
    public ISSOSubject createSubject(String subjectname, String password) throws UserExistsException, AuthenticationException;

    /**
     * Add a repository login credential to the subject.
     * This cannot be used to change the username or password used for logging
     * in to this authenticator, see updatePassword to change the authentication password.
     * 
     * @param subject subject whose login credentials are updated.
     * @param credential The credential data to be added to the user's profile
     */
    public void addLoginCredential(ISSOSubject subject, RepositoryLoginCredential credential) throws AuthenticationException;

    /**
     * Remove a login credential from the subject's set of credentials.
     */
    public void removeLoginCredential(ISSOSubject subject, String repoId) throws AuthenticationException;

    /**
     * Get all login credentials for a subject.
     */
    public List getLoginCredentials(ISSOSubject subject) throws AuthenticationException;

    /**
     * find the credential for the indicated repository.
     */
    public RepositoryLoginCredential getLoginCredential(ISSOSubject subjec, String repoId) throws AuthenticationException;

    /**
     * change a subject's password.
     */
    public void updatePassword(ISSOSubject subj, String newPassword) throws AuthenticationException, UserNotFoundException;

    /**
     * delete the subject from the authenticator store.
     */
    public void deleteSubject(ISSOSubject subject) throws AuthenticationException, UserNotFoundException;

    /**
     * test if a password is acceptable to this authenticator.
     */
    public void checkPassword(String subjectName, String password) throws AuthenticationException;

    /**
     * @return <code>List</code> of subjects known to the data-store.
     */
    public List getSubjects() throws AuthenticationException;
    
	/**
	 * @return whether subject passwords can be changed.
	 */
    public boolean canUpdatePassword() throws AuthenticationException;
    
    /** 
     * @return whether repository login credentials can be changed.
     */
    public boolean canUpdateLoginCredentials() throws AuthenticationException;

}
