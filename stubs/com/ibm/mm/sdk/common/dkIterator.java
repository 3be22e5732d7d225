// Stand-in for com.ibm.mm.sdk.common.dkIterator (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Cursor over a collection: more() tells whether next() has an element.
 */
public interface dkIterator {
    boolean more();
    Object next() throws DKUsageError;
    void reset();
}
