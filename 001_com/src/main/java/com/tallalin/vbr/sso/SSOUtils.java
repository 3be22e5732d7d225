package com.tallalin.vbr.sso;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;

/**
 * Couple of grab-bag utilities for supporting the SSO applications.
 * 
 */

public class SSOUtils
{
	/**
	 * Utility function to execute a login method for an individual VBR login module. This 
	 * is used by the authenticator implementations to create, manage, and invoke individual
	 * login modules within individual authenticators.
	 * 
	 * @param auth  The authenticator which is doing the execution.
	 * @param module The VBR login module which is to be executed.
	 * @param subj	The subject which is used to store the result.
	 * @param cb  The callback handler for the login module.
	 * @param options   The map of options which are shared with the login module.
	 * @exception AuthenticationException on any nested, low level exceptions 
	 * @exception LoginException if login or commit fails.
	 */
	public static void executeLoginModule(IAuthenticator auth,
										  ILoginModule module, 
										  ISSOSubject  subj,
										  CallbackHandler cb,
										  Map options) throws AuthenticationException, LoginException
	{
		// sharedState is always null here. Exceptions from initialize, and any unchecked exception
		// from login or commit, propagate without abort being called.
		module.initialize(subj,cb,null,options);
		
		LoginException lc = null;
		try {
			module.login();
		}
		catch (javax.security.auth.login.FailedLoginException fe)
		{
			// Caught first, since it is a subclass of the general LoginException below. This keeps
			// credential failures distinct from system errors.
			lc = new FailedLoginException("Exception during login: " + fe,fe);
		}
		catch (javax.security.auth.login.LoginException lg)
		{
			lc = new LoginException("Exception during login: " + lg,lg);
		}
		finally
		{
			// Aborting in finally lets the module discard partial state before the wrapped
			// exception is thrown. Errors from abort are dropped, so the caller sees the login
			// failure.
			if (lc != null)
			{
				try {
					module.abort();
				}
				catch (javax.security.auth.login.LoginException ig)
				{
					
				}
				throw lc;
			}
		} // end finally
		
		// Commit runs only after login returned normally; a failed commit is aborted the same way.
		try {
			module.commit();
		}
		catch (javax.security.auth.login.LoginException lg)
		{
			lc = new LoginException("Exception during commit: " + lg,lg);
		}
		finally
		{
			if (lc != null)
			{
				try {
					module.abort();
				}
				catch (javax.security.auth.login.LoginException ig)
				{
					
				}
				throw lc;
			}
		} // end finally

	}

	/**
	 * Utility function for JAAS login modules. This 
	 * is used by the authenticator implementations to create, manage, and invoke individual
	 * login modules within individual authenticators.
	 * 
	 * @param auth  The authenticator which is doing the execution.
	 * @param module The JAAS LoginModule which is to be executed.
	 * @param subj	The subject which is used to store the result; the module is added to its private credentials.
	 * @param cb  The callback handler for the LoginModule.
	 * @param options   The map of options which are shared with the LoginModule.
	 * @exception AuthenticationException on any nested, low level exceptions 
	 * @exception LoginException if login or commit fails.
	 */
	public static void executeLoginModule(IAuthenticator auth,
							  javax.security.auth.spi.LoginModule module, 
							  javax.security.auth.Subject  subj,
							  CallbackHandler cb,
							  Map options) throws AuthenticationException, LoginException
	{
		// Same sequence as the ISSOSubject variant, for a standard JAAS LoginModule and Subject.
		module.initialize(subj,cb,null,options);
		
		LoginException lc = null;
		
		try {
			module.login();
		}
		catch (javax.security.auth.login.FailedLoginException fe)
		{
			lc = new FailedLoginException("Exception during login: " + fe,fe);
		}
		catch (javax.security.auth.login.LoginException lg)
		{
			lc = new LoginException("Exception during login: " + lg,lg);
		}
		finally
		{
			if (lc != null)
			{
				try {
					module.abort();
				}
				catch (javax.security.auth.login.LoginException ig)
				{
					
				}
				throw lc;
			}
		} // end finally
		
		lc = null;
		
		try {
			module.commit();
		}
		catch (javax.security.auth.login.LoginException lg)
		{
			lc = new LoginException("Exception during commit: " + lg,lg);
		}
		finally
		{
			if (lc != null)
			{
				try {
					module.abort();
				}
				catch (javax.security.auth.login.LoginException ig)
				{
					
				}
				throw lc;
			}
		} // end finally
			
	
		// Added only after commit succeeds, so a failed login never leaves the module in the
		// subject's private credentials.
		subj.getPrivateCredentials().add(module); // for later reference
	}

	
	
	/**
	 * Tries the thread context class loader first, ignoring any failure, then falls back to
	 * Class.forName with this class's loader. Only the fallback's failure is reported.
	 */
	static public Class findClass(String className) throws AuthenticationException
	{
		Class klass = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		if (loader != null)
		{
			try {
				klass = loader.loadClass(className);
			}
			catch (Throwable t)
			{
			}
		}
		// fall back to the current class loader
		if (klass == null)
		{
			try {
				klass = Class.forName(className);
			}
			catch (Throwable t2)
			{
				throw new AuthenticationException("Unable to find class " + 
														 className + 
														 " using current " + 
														 ((loader == null) ? "" : "and context ") + 
														 "class loader. Nested exception: " + t2,t2);
			}
		}	
		
		return(klass);
		
	}
}
