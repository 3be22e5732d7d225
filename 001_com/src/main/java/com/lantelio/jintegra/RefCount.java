/*
 * Holds a mutable count of references for one IPID.
 */
package com.lantelio.jintegra;

/** A count of references to one IPID, as gathered for a RemRelease. */
final class RefCount
{
	int count;

	RefCount(int count)
	{
		this.count = count;
	}
}
