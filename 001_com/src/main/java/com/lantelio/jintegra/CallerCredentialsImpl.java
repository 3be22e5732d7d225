package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/** Who made an incoming call, as the NTLM exchange of its connection told. */
final class CallerCredentialsImpl implements CallerCredentials
{
	private final String user;
	private final String domain;
	private final boolean authenticated;

	CallerCredentialsImpl(String user, String domain, boolean authenticated)
	{
		this.user = user;
		this.domain = domain;
		this.authenticated = authenticated;
	}

	public String getCallerDomain()
	{
		return domain;
	}

	public String getCallerUser()
	{
		return user;
	}

	public boolean isCallerAuthenticated()
	{
		return authenticated;
	}
}
