/*
 * Stands in for native COM support and always answers that nothing exists: no proxy and no thunk.
 */
package com.lantelio.jintegra;

/**
 * The native (Windows COM) side of exported objects. This runtime is pure Java (Dispatch
 * .isNativeMode() is false), so no object has a native proxy or thunk.
 */
final class NativeObjectProxy
{
	static ObjectProxy proxyFor(Object o)
	{
		// Always returns null, whatever o is.
		return null;
	}

	/** The native thunk of o as interface iid, or 0 when there is none. */
	static long thunkFor(Object o, String iid)
	{
		return 0;
	}
}
