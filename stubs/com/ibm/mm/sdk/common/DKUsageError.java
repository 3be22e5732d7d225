// Stand-in for com.ibm.mm.sdk.common.DKUsageError (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A call made with arguments or in a state the datastore does not accept.
 */
public class DKUsageError extends DKException {
    public DKUsageError() { super(); }
    public DKUsageError(String message) { super(message); }
}
