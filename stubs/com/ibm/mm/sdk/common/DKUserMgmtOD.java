// Stand-in for com.ibm.mm.sdk.common.DKUserMgmtOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Users of an OnDemand server.
 */
public class DKUserMgmtOD implements dkUserManagement {
    private final DKODServer _server;

    public DKUserMgmtOD(DKODServer server) { _server = server; }

    public String[] listUsers() { return _server.passwords.keySet().toArray(new String[0]); }
}
