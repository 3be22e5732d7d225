/*
 * Turns a one-pass Enumeration into a rewindable one: every element pulled from the source is
 * appended to a cache, and a position into that cache decides whether the next element is replayed
 * or pulled fresh. Clones share the source and the cache but keep their own position.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Java Enumeration exposed to COM as IEnumVARIANT (Next, Skip, Reset, Clone). The elements
 * already taken are kept, so that Reset and Clone can start again from the first one.
 */
public final class EnumerationWrapper implements Enumeration
{
	private final Enumeration source;
	private final Vector seen;
	private int index;

	public EnumerationWrapper(Enumeration source)
	{
		this(source, new Vector(), 0);
	}

	private EnumerationWrapper(Enumeration source, Vector seen, int index)
	{
		this.source = source;
		this.seen = seen;
		this.index = index;
	}

	public synchronized boolean hasMoreElements()
	{
		return index < seen.size() || source.hasMoreElements();
	}

	public synchronized Object nextElement()
	{
		// At the cache's end a new element is pulled; after three elements and reset, the next
		// three come from the cache without touching the source.
		if (index == seen.size())
			seen.addElement(source.nextElement());
		return seen.elementAt(index++);
	}

	/** IEnumVARIANT::Next: up to count elements into result[0]; fetched[0] gets how many. */
	public synchronized void next(int count, Object[] result, int[] fetched)
	{
		// result[0] always gets an array of length count; slots past fetched[0] stay null when the
		// elements run out.
		Object[] out = new Object[count];
		int n = 0;
		while (n < count && hasMoreElements())
			out[n++] = nextElement();
		result[0] = out;
		fetched[0] = n;
	}

	/** IEnumVARIANT::Skip. */
	public synchronized void skip(int count)
	{
		// Skipping past the end stops quietly instead of failing.
		for (int i = 0; i < count && hasMoreElements(); i++)
			nextElement();
	}

	/** IEnumVARIANT::Reset. */
	public synchronized void reset()
	{
		index = 0;
	}

	/** IEnumVARIANT::Clone: an enumerator at the same place. */
	public synchronized void clone(Object[] result)
	{
		result[0] = new EnumerationWrapper(source, seen, index);
	}
}
