// Stand-in for com.ibm.mm.sdk.common.DKDatastoreDefOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Definitions of an OnDemand server.
 */
public class DKDatastoreDefOD {
    private final dkDatastoreAdmin _admin;

    public DKDatastoreDefOD(dkDatastoreAdmin admin) { _admin = admin; }

    public dkDatastoreAdmin datastoreAdmin() { return _admin; }
}
