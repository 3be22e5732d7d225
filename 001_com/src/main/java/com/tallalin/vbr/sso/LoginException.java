/*
 * AuthenticationException subtype for a failed SSO login or commit; it can be built without a
 * message, with a message, or with a message and a cause.
 */
package com.tallalin.vbr.sso;

/**
 * Indicates that a login to the SSO service, or its commit, failed.
 */
public class LoginException extends AuthenticationException
{
	public LoginException()
	{
	}

	public LoginException(String s)
	{
		super(s);
	}

	public LoginException(String s, Throwable t)
	{
		super(s, t);
	}
}
