package com.tallalin.vbr.sso;

/**
 * For login failures, as opposed to errors within the underlying authentication system.
 */

public class FailedLoginException extends LoginException
{
	/**
	 * SSOUtils maps a JAAS FailedLoginException thrown by login() to this type.
	 */
	public FailedLoginException()
	{
		super();
	}
	
	public FailedLoginException(String s)
	{
		super(s);
	}

	public FailedLoginException(String s,Throwable t)
	{
		super(s,t);
	}
	
}
