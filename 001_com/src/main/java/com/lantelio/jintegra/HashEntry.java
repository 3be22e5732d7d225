/*
 * Holds one key-value pair of a JHashtable bucket, linked to the next entry that shares the same
 * bucket.
 */
package com.lantelio.jintegra;

/** One entry of a JHashtable bucket chain. */
final class HashEntry
{
	Object key;
	Object value;
	HashEntry next;

	HashEntry(Object key, Object value, HashEntry next)
	{
		this.key = key;
		this.value = value;
		this.next = next;
	}
}
