/*
 * AuthenticationException for an unknown user. Its message is either given directly or built by
 * ResourceLoader from a resource entry and its parameters.
 */
package com.tallalin.vbr.sso;

import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;

/**
 * Indicates that a user named in a request is not known to the repository or authenticator.
 */
public class UserNotFoundException extends AuthenticationException
{
	public UserNotFoundException()
	{
	}

	public UserNotFoundException(String s)
	{
		super(s);
	}

	public UserNotFoundException(ResourceEntry entry, Object[] params)
	{
		super(ResourceLoader.getResource(entry, params));
	}
}
