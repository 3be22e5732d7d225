/*
 * Hands out 21 pre-built Hashtables, first free slot first, and reports the slot through
 * hashindex. A caller must read hashindex right after newHashtable and pass it to
 * releaseHashtable, which clears the table and frees the slot.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;

final class HashtablePool {
    static final int POOL_SIZE = 21;

    public static int hashindex;

    static Hashtable[] tables = new Hashtable[POOL_SIZE];
    static boolean[] available = new boolean[POOL_SIZE];

    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            tables[i] = new Hashtable();
            available[i] = true;
        }
    }

    public static Hashtable newHashtable() {
        for (int i = 0; i < POOL_SIZE; i++) {
            if (available[i]) {
                available[i] = false;
                hashindex = i;

                return tables[i];
            }
        }

        // -1 marks an unpooled table, which releaseHashtable ignores.
        hashindex = -1;

        return new Hashtable();
    }

    public static void releaseHashtable(Hashtable t, int index) {
        if (index >= 0) {
            t.clear();
            available[index] = true;
        }
    }

}
