/*
 * Gives every caller the single shared header-constants table.
 */
package com.lantelio.jintegra;

/** Gives the parts of the RPC exchange the protocol constants they work with. */
final class InternalInstanciator
{
	private static final IRpcCommonHeader HEADER = new HeaderFactory();

	/**
	 * Ignores requester and always returns the same instance.
	 */
	static Object getObj(Object requester)
	{
		return HEADER;
	}
}
