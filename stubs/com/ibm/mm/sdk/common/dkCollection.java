// Stand-in for com.ibm.mm.sdk.common.dkCollection (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * An ordered collection of datastore objects.
 */
public interface dkCollection {
    int cardinality();
    dkIterator createIterator();
    void addElement(Object element);
}
