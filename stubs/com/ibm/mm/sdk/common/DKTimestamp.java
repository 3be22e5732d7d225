// Stand-in for com.ibm.mm.sdk.common.DKTimestamp (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A timestamp value of the datastore.
 */
public class DKTimestamp extends java.sql.Timestamp {
    public DKTimestamp(long millis) { super(millis); }
}
