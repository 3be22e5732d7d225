package com.tallalin.vbr.sso;

import java.util.Map;

/**
 * Authenticator listeners listen for Subject events, such as removal, creation, and updating of subjects, and can veto those operations.
 * 
 */

public interface IAuthenticatorListener
{
	/**
	 * Interface fields are implicitly static and final: one ThreadLocal shared by all
	 * implementations, holding a separate value per thread.
	 */
	public static ThreadLocal useExistingTransaction = new ThreadLocal();
	
	public void init(Map data) throws AuthenticationException;

	/**
	 * Generally, this will be a notification, since the IAuthenticator is the one that created the subject.
	 */
	public void subjectCreated(ISSOSubject sub) throws AuthenticationVetoException;
	/**
	 * Throwing AuthenticationVetoException vetoes the deletion.
	 */
	public void subjectDeleted(ISSOSubject sub) throws AuthenticationVetoException;
	/**
	 * Throwing AuthenticationVetoException vetoes the update.
	 */
	public void subjectUpdated(ISSOSubject sub) throws AuthenticationVetoException;
}
