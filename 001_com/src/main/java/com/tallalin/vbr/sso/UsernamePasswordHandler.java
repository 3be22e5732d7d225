/*
 * Answers JAAS login callbacks with a username and password fixed at construction, so a login
 * module can be driven without prompting anyone.
 */
package com.tallalin.vbr.sso;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

public class UsernamePasswordHandler implements CallbackHandler 
{
	public UsernamePasswordHandler(String username,String password)
	{
		_username = username;
		_password = password;
	}

	/**
	 * Expects a NameCallback at index 0 and a PasswordCallback at index 1; any other order or type
	 * throws ClassCastException, and further callbacks stay unset.
	 */
	public void handle(Callback[] callbacks) 
	{ 
		((NameCallback)callbacks[0]).setName(_username);
		((PasswordCallback)callbacks[1]).setPassword(_password.toCharArray());
	}

	private final String _username;
	private final String _password;

}
