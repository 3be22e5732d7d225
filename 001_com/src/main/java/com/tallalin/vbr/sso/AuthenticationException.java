package com.tallalin.vbr.sso;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * General authentication system exception indicates a serious error in the authentication system itself.
 * @see FailedLoginException
 */

public class AuthenticationException extends VeniceBridgeException 
{
	/**
	 * Use FailedLoginException for bad credentials; this type marks failures of the authentication
	 * system itself.
	 */
	public AuthenticationException()
	{
		
	}
	
	public AuthenticationException(String s)
	{
		super(s);
	}

	public AuthenticationException(String s,Throwable t)
	{
		super(s,t);
	}
	
}
