/*
 * Implements separate chaining keyed by reference identity, so keys are found by == and
 * System.identityHashCode and never by equals or hashCode. New entries go in at the head of their
 * bucket. The table grows by rehashing once it reaches three quarters full. Every public method is
 * synchronized on the table. The enumerators walk the bucket array that exists when they are made.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A hash table keyed by object identity (not equals), for the Java objects exported to COM:
 * two equal but distinct objects are two COM objects.
 */
final class JHashtable
{
	/**
	 * Starts with 101 buckets; rehash grows the count to 203, then 407, and so on.
	 */
	private HashEntry[] buckets = new HashEntry[101];
	private int count;

	private int indexOf(Object key, int length)
	{
		// Masking off the sign bit keeps the remainder non-negative even when the identity hash is
		// negative.
		return (System.identityHashCode(key) & 0x7FFFFFFF) % length;
	}

	synchronized Object get(Object key)
	{
		for (HashEntry e = buckets[indexOf(key, buckets.length)]; e != null; e = e.next)
			if (e.key == key)
				return e.value;
		return null;
	}

	synchronized Object put(Object key, Object value)
	{
		int i = indexOf(key, buckets.length);
		for (HashEntry e = buckets[i]; e != null; e = e.next)
			if (e.key == key) {
				Object old = e.value;
				e.value = value;
				return old;
			}
		// The check uses the count before this insert; with 101 buckets the threshold is 101*3/4 =
		// 75, so adding the 76th key grows the table to 203 buckets.
		if (count >= buckets.length * 3 / 4) {
			rehash();
			// The bucket index has to be worked out again because the array length changed.
			i = indexOf(key, buckets.length);
		}
		// Puts the new entry at the head of the chain; a key already in the table was handled
		// above, so keys never repeat.
		buckets[i] = new HashEntry(key, value, buckets[i]);
		count++;
		return null;
	}

	synchronized Object remove(Object key)
	{
		int i = indexOf(key, buckets.length);
		for (HashEntry e = buckets[i], prev = null; e != null; prev = e, e = e.next)
			if (e.key == key) {
				if (prev == null)
					buckets[i] = e.next;
				else
					prev.next = e.next;
				count--;
				return e.value;
			}
		return null;
	}

	synchronized int size()
	{
		return count;
	}

	/** The values; the table should not change while this is used. */
	synchronized Enumeration elements()
	{
		// The enumerator is given the current array, and a later put that rehashes moves entries
		// to a new array by relinking them.
		return new BucketEnumerator(buckets, false);
	}

	synchronized Enumeration keys()
	{
		return new BucketEnumerator(buckets, true);
	}

	private void rehash()
	{
		HashEntry[] old = buckets;
		// The new length is 2n+1, which keeps the length odd.
		buckets = new HashEntry[old.length * 2 + 1];
		for (int i = 0; i < old.length; i++)
			for (HashEntry e = old[i]; e != null; ) {
				HashEntry next = e.next;
				int j = indexOf(e.key, buckets.length);
				// Entries are relinked rather than copied, so the order of entries within a bucket
				// can come out reversed.
				e.next = buckets[j];
				buckets[j] = e;
				e = next;
			}
	}
}
