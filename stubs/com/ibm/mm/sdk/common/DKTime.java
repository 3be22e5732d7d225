// Stand-in for com.ibm.mm.sdk.common.DKTime (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A time-of-day value of the datastore.
 */
public class DKTime extends java.sql.Time {
    public DKTime(long millis) { super(millis); }
}
