package com.lantelio.jintegra;

/**
 * COM causality ids (the cid of ORPCTHIS): the calls a thread makes while it serves an incoming
 * call carry that call's causality id; other calls get a new one.
 */
final class CausalityIds
{
	private static final ThreadLocal current = new ThreadLocal();

	static Uuid acquireCausalityId(long cookie, String operation)
	{
		Uuid id = (Uuid) current.get();
		return id != null ? id : new Uuid();
	}

	static void releaseCausalityId(long cookie, String operation, Uuid id)
	{
	}

	static Uuid currentUuid()
	{
		return (Uuid) current.get();
	}

	static void setCurrentUuid(Uuid id)
	{
		current.set(id);
	}

	static void clearCurrentUuid()
	{
		current.set(null);
	}
}
