package com.lantelio.jintegra;

/**
 * The Windows account (domain, user, password) this JVM authenticates as when it calls COM
 * objects. setDefault gives the account used when a call names none.
 */
public class AuthInfo
{
	private static AuthInfo defaultAuthInfo;

	private final String domain;
	private final String user;
	private final String password;
	private final String workstation;
	private int flags;

	public AuthInfo(String domain, String user, String password)
	{
		this.domain = domain;
		this.user = user;
		this.password = password;
		String host;
		try {
			host = java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.io.IOException e) {
			host = "localhost";
		}
		int dot = host.indexOf('.');
		this.workstation = (dot > 0 ? host.substring(0, dot) : host).toUpperCase();
	}

	/** Sets the account used when none is given. */
	public static synchronized void setDefault(String domain, String user, String password)
	{
		defaultAuthInfo = new AuthInfo(domain, user, password);
	}

	static synchronized AuthInfo getDefault()
	{
		return defaultAuthInfo;
	}

	public String getDomainName()
	{
		return domain;
	}

	public String getUserName()
	{
		return user;
	}

	String getPassword()
	{
		return password;
	}

	String getWorkstation()
	{
		return workstation;
	}

	int getFlags()
	{
		return flags;
	}

	void setFlags(int flags)
	{
		this.flags = flags;
	}

	public String toString()
	{
		return domain + "\\" + user;
	}
}
