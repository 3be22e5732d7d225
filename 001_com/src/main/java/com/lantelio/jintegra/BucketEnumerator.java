/*
 * Enumerates a chained hash bucket array, yielding each entry's key or value depending on the keys
 * flag. Buckets are walked from the last index down to 0, and each bucket's next chain is followed
 * before moving on. hasMoreElements and nextElement share the index and current cursor.
 * hasMoreElements only positions current on the next non-empty bucket without consuming it, so
 * repeated calls are harmless.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class BucketEnumerator implements Enumeration {
    HashEntry[] buckets;
    int index;
    boolean keys;
    HashEntry current;

    BucketEnumerator(HashEntry[] buckets, boolean keys) {
        this.buckets = buckets;
        this.keys = keys;
        // Starting at length lets the first decrement land on the last bucket; a zero-length array
        // yields nothing.
        index = buckets.length;
    }

    public boolean hasMoreElements() {
        if (current != null) return true;

        while (true) {
            // The check happens before the decrement, so index 0 is still read and later calls
            // keep returning false.
            if (index-- <= 0) return false;

            current = buckets[index];

            if (current != null) return true;
        }
    }

    public Object nextElement() {
        if (current == null) {
            while (true) {
                if (index-- <= 0) break;

                current = buckets[index];

                if (current != null) break;
            }
        }

        if (current != null) {
            HashEntry ent = current;
            // When the chain ends, current becomes null and the next call resumes the bucket scan
            // below index.
            current = current.next;

            return keys ? ent.key : ent.value;
        } else {
            // Reached only once every bucket has been passed.
            throw new NoSuchElementException(decodeString(""));
        }
    }

    private static String decodeString(String s) {
        char[] data = s.toCharArray();

        // Each character is XORed with one of five keys chosen by its position modulo 5.
        for (int i = 0, len = data.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 12;
                    break;
                case 1:
                    data[i] ^= 19;
                    break;
                case 2:
                    data[i] ^= 111;
                    break;
                case 3:
                    data[i] ^= 77;
                    break;
                default:
                    data[i] ^= 34;
            }
        }

        return new String(data);
    }

}
