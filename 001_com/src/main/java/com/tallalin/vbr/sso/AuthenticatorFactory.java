package com.tallalin.vbr.sso;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Creates configured authenticators and holds the shared authenticator instance.
 */

public class AuthenticatorFactory
{
	
	/** used to instantiate a new authenticator */
	public static final String AUTHENTICATOR_CLASS = "vbr.sso.authenticator";

	/** authentication listeners */
	public static final String AUTH_LISTENERS = "vbr.sso.authenticator.listeners";


	/*- turns on implicit subjects if true, false to use "subject-less" security */
	public static final String CREATE_IMPLICIT_SUBJECT = "vbr.sso.create.implicit.subject";
    static Class authenticatorFactoryClass;
	/**
	 * The logger is named after this class; the Class is looked up once and cached in
	 * authenticatorFactoryClass, which create reuses.
	 */
	protected static final Logger _log = Logger.getLogger((authenticatorFactoryClass != null ? authenticatorFactoryClass : (authenticatorFactoryClass = classForName("com.tallalin.vbr.sso.AuthenticatorFactory"))));
	private static Object _mutex = new Object();
	/**
	 * Guarded by _mutex; stays null until setAuthenticator runs.
	 */
	private static IAuthenticator _instance = null;

    // ----------------------------- methods -----------------------------

	/** not instantiable */
	private AuthenticatorFactory() {}

	/**
	 * Access to the shared authenticator instance.
	 * 
	 * @return the shared authenticator, or null if none is installed
	 */
	public static IAuthenticator instance()
	{
		// Logged at warn on every access, so frequent callers add a log line each time.
		_log.warn("Accessing shared Authenticator instance");
		synchronized (_mutex) {
			return _instance;
		}
	}
	
	public static void setAuthenticator(IAuthenticator auth)
	{
		synchronized (_mutex)
		{
			// auth.getClass() throws NullPointerException for a null argument before the
			// assignment, so a null authenticator is never installed.
			_log.info("Installing Authenticator type " + auth.getClass().getName());
			_instance = auth;
		}
	}
	
	
	/** 
	 * Create an instance of a configured IAuthenticator.
	 * 
	 * @param data configuration, must contain the AUTHENTICATOR_CLASS property
	 * @return the initialized authenticator
	 * @exception AuthenticationException
	 */
	public static IAuthenticator create(Map data) throws AuthenticationException
	{
		IAuthenticator a = null;

		String key = AUTHENTICATOR_CLASS;

		// A null map throws NullPointerException here rather than AuthenticationException.
		String cls = (String)data.get(key);

		Class klass = null;

		if (cls == null) throw new AuthenticationException("No property " + key + " defined");

		try {
            // The context class loader is tried first so classes visible only to the calling
            // application can be found; with none set, this class's own loader is used.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
        	if(loader == null) {
                loader = (authenticatorFactoryClass != null ? authenticatorFactoryClass : (authenticatorFactoryClass = classForName("com.tallalin.vbr.sso.AuthenticatorFactory"))).getClassLoader();
        	}
            klass = loader.loadClass(cls);
		}
		catch (Throwable t)
		{
			String errMsg  = "Unable to load class " + cls + ". Nested exception: " + t;
			_log.error(errMsg,t);
			throw new AuthenticationException(errMsg,t);
		}	
		
		_log.info("Creating Authenticator type " + cls);

		try {
				// A class that is not an IAuthenticator fails the cast. That ClassCastException,
				// like a missing public no-argument constructor, is caught and wrapped.
				a = (IAuthenticator)klass.newInstance();
		}
		catch (Throwable t)
		{
			throw new AuthenticationException("Error initializing class " + cls + ". Nested exception: " + t,t);
		}

		// Exceptions from init reach the caller unwrapped. The new authenticator is not installed
		// as the shared instance; setAuthenticator does that.
		a.init(data);
		
		return a;
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a lookup failure during static
	 * logger setup surfaces as an error, not a checked exception.
	 */
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
