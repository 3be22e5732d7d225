// Stand-in for com.ibm.mm.sdk.common.DKConnectedUser (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A datastore that knows which user it is connected as.
 */
public interface DKConnectedUser {
    String connectedUserId();
}
