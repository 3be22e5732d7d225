package com.tallalin.vbr.sso;

/**
 * Exception indicates that the system is not "authenticated".
 */

public class NotLoggedInException extends LoginException
{
	/**
	 * SimpleSSOSubject throws this from credential lookups while not logged in.
	 */
	public NotLoggedInException()
	{
		super();
	}
	
	public NotLoggedInException(String s)
	{
		super(s);
	}

	public NotLoggedInException(String s,Throwable t)
	{
		super(s,t);
	}
}
