/*
 * Keeps a remote enumerator's object reference with the credentials it came with, so the reference
 * is later released with those same credentials.
 */
package com.lantelio.jintegra;

/** The IEnumConnections of a remote connection point, as returned by EnumConnections. */
final class ConnectionEnumerator
{
	private final StdObjRef ref;
	private final AuthInfo authInfo;

	ConnectionEnumerator(StdObjRef ref, AuthInfo authInfo)
	{
		this.ref = ref;
		this.authInfo = authInfo;
	}

	StdObjRef getObjRef()
	{
		return ref;
	}

	/** Releases the remote enumerator. */
	void release()
	{
		if (ref != null)
			ref.release(authInfo);
	}
}
