// Stand-in for com.ibm.mm.sdk.common.dkDatastoreAdmin (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Administration entry point of a datastore.
 */
public interface dkDatastoreAdmin {
    dkUserManagement userManagement() throws DKException;
}
