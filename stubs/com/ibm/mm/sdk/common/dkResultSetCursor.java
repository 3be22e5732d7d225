// Stand-in for com.ibm.mm.sdk.common.dkResultSetCursor (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Cursor over the DDOs a query returned.
 */
public interface dkResultSetCursor {
    boolean isValid();
    DKDDO fetchNext() throws DKException;
    int cardinality() throws DKException;
    void close() throws DKException;
    void destroy() throws DKException;
}
