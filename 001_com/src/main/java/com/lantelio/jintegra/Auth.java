package com.lantelio.jintegra;

import java.io.IOException;

/** How a connection authenticates: none (NullAuth) or NTLM (PureAuth). */
public abstract class Auth
{
	/** RPC_C_AUTHN_LEVEL_NONE. */
	static final int AUTHN_LEVEL_NONE = 1;
	/** RPC_C_AUTHN_LEVEL_CONNECT. */
	static final int AUTHN_LEVEL_CONNECT = 2;

	/** The authentication level asked for in activation and binding. */
	int getAuthLevel()
	{
		return this instanceof NullAuth ? AUTHN_LEVEL_NONE : AUTHN_LEVEL_CONNECT;
	}

	/** Writes what the bind request carries for this authentication (nothing by default). */
	void writeCredentials(NdrWriter ndr) throws IOException
	{
	}

	void readCredentials(NdrInputStream ndr) throws IOException
	{
	}

	/** Writes the sec_trailer of a request (nothing by default). */
	void writeAuthTrailer(NdrWriter ndr) throws IOException
	{
	}

	/** Ends the authentication context. */
	void release()
	{
	}
}
