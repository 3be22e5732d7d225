/*
 * Lets code that expects the older Enumeration interface walk a Java collection Iterator.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.Iterator;

/** An Iterator seen as an Enumeration. */
final class IteratorAdapter implements Enumeration
{
	private final Iterator iterator;

	IteratorAdapter(Iterator iterator)
	{
		this.iterator = iterator;
	}

	public boolean hasMoreElements()
	{
		return iterator.hasNext();
	}

	public Object nextElement()
	{
		// Once the iterator is exhausted, this throws whatever the iterator throws
		// (NoSuchElementException for standard iterators).
		return iterator.next();
	}
}
