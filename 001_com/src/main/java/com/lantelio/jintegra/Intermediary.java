/*
 * Lists the sinks of a connection point and resets its enumeration, keyed by the enumerator's
 * Uuid, by handing both jobs to the shared ReflectiveBridge.
 */
package com.lantelio.jintegra;

/** The object exported as IEnumConnections for a connection point: lists its advised sinks. */
final class Intermediary
{
	private final ReflectiveBridge bridge;

	Intermediary(ReflectiveBridge bridge)
	{
		this.bridge = bridge;
	}

	/** Fills ids and refs with the next connections for enumerator owner; returns how many. */
	int getConnections(Uuid owner, long[] ids, StdObjRef[] refs) throws java.io.IOException
	{
		// The count returned is the number of entries in ids and refs that were filled.
		return bridge.enumerateRefs(owner, ids, refs);
	}

	/** Forgets the enumeration state of owner. */
	void release(Uuid owner)
	{
		bridge.resetEnumeration(owner);
	}
}
