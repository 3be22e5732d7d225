/*
 * Marks a duplicate-user failure as an AuthenticationException, with or without a message.
 */
package com.tallalin.vbr.sso;

/**
 * Indicates that a user to be created already exists in the authenticator's store.
 */
public class UserExistsException extends AuthenticationException
{
	public UserExistsException()
	{
	}

	public UserExistsException(String s)
	{
		super(s);
	}
}
