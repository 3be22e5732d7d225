/*
 * Wraps a native thunk address as a StdObjRef that has no OXID, OID or IPID of its own. Proxy
 * lookup for it is handed to NativeObjectProxy.
 */
package com.lantelio.jintegra;

/** A reference to an object exported through native COM (a thunk address), in native mode only. */
final class NativeObjRef extends StdObjRef
{
	private final long thunk;

	NativeObjRef(String iid, int flags, long thunk)
	{
		// Zero and null for the network identity; only iid, flags and the thunk mean anything
		// here.
		super(0, 0, null, null);
		this.iid = new Uuid(iid);
		this.flags = flags;
		this.thunk = thunk;
	}

	long getThunk()
	{
		return thunk;
	}

	ObjectProxy getObjectProxy()
	{
		return NativeObjectProxy.proxyFor(this);
	}
}
