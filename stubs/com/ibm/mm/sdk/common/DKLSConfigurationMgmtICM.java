// Stand-in for com.ibm.mm.sdk.common.DKLSConfigurationMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Reads the library server configuration.
 */
public class DKLSConfigurationMgmtICM {
    private final DKLibraryServerICM _server;

    public DKLSConfigurationMgmtICM(DKLibraryServerICM server) { _server = server; }

    public DKLSCfgDefICM retrieveConfigParameters() { return _server.configuration; }
}
