// Stand-in for com.ibm.mm.sdk.common.DKServerDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A library server a datastore can connect to.
 */
public class DKServerDefICM implements dkServerDef, Serializable {
    private String _name;

    public DKServerDefICM(String name) { _name = name; }

    public String getName() { return _name; }
    public String datastoreType() { return "ICM"; }
    /**
     * Fixed values for any server name here, unlike the SDK, which reports the library server's
     * configured host and port.
     */
    public String getHostName() { return "localhost"; }
    public String getNodeName() { return _name; }
    public String getRemoteDatabase() { return _name; }
    public int getPortNumber() { return 0; }
    public String getSchemaName() { return "ICMADMIN"; }
}
