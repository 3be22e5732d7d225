// Stand-in for com.ibm.mm.sdk.common.DKConfigurationMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Configuration management of a datastore.
 */
public class DKConfigurationMgmtICM {
    private final DKLibraryServerICM _server;

    public DKConfigurationMgmtICM(DKLibraryServerICM server) { _server = server; }

    public DKLSConfigurationMgmtICM lsConfigurationMgmt() { return new DKLSConfigurationMgmtICM(_server); }
}
