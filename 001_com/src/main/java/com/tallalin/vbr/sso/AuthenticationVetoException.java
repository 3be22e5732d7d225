package com.tallalin.vbr.sso;

/**
 * Thrown to veto subject creation, deletion, or update.
 */

public class AuthenticationVetoException extends AuthenticationException
{
	/**
	 * Listeners throw this to veto subject creation, deletion or update.
	 */
	public AuthenticationVetoException()
	{
		super();
	}
	
	public AuthenticationVetoException(String s)
	{
		super(s);
	}

	public AuthenticationVetoException(String s,Throwable t)
	{
		super(s,t);
	}
	
}
