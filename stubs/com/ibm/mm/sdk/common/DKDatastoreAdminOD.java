// Stand-in for com.ibm.mm.sdk.common.DKDatastoreAdminOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Administration of an OnDemand server.
 */
public class DKDatastoreAdminOD implements dkDatastoreAdmin {
    private final DKODServer _server;

    public DKDatastoreAdminOD(DKODServer server) { _server = server; }

    public dkUserManagement userManagement() { return new DKUserMgmtOD(_server); }
}
