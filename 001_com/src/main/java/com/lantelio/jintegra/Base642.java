package com.lantelio.jintegra;

/** Base64 text of OBJREFs (for monikers), and the authentication connections use by default. */
final class Base642
{
	static String encode(byte[] bytes)
	{
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	static byte[] decode(String text)
	{
		return java.util.Base64.getDecoder().decode(text.trim());
	}

	/** NTLM as the default AuthInfo, or no authentication when none is set. */
	static Auth getAuth()
	{
		return getAuth(AuthInfo.getDefault());
	}

	static Auth getAuth(AuthInfo authInfo)
	{
		return authInfo == null ? (Auth) new NullAuth() : new PureAuth(authInfo);
	}
}
