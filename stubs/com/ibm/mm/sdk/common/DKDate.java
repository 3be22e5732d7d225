// Stand-in for com.ibm.mm.sdk.common.DKDate (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A date value of the datastore.
 */
public class DKDate extends java.sql.Date {
    public DKDate(long millis) { super(millis); }
}
