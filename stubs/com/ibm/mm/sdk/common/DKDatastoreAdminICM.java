// Stand-in for com.ibm.mm.sdk.common.DKDatastoreAdminICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Administration of the library server a datastore is connected to.
 */
public class DKDatastoreAdminICM implements dkDatastoreAdmin {
    private final dkDatastore _datastore;

    public DKDatastoreAdminICM(dkDatastore datastore) { _datastore = datastore; }

    private DKLibraryServerICM server() { return DKLibraryServerICM.of(_datastore); }

    public dkUserManagement userManagement() { return new DKUserMgmtICM(server()); }

    public Object authorizationMgmt() {
        String user = _datastore instanceof DKConnectedUser ? ((DKConnectedUser) _datastore).connectedUserId() : null;
        return new DKAuthorizationMgmtICM(server(), user);
    }

    public Object configurationManagement() { return new DKConfigurationMgmtICM(server()); }
}
