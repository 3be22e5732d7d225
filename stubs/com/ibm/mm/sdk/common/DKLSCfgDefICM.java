// Stand-in for com.ibm.mm.sdk.common.DKLSCfgDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * Configuration parameters of a library server.
 */
public class DKLSCfgDefICM implements Serializable {
    private final String _name;
    private int _publicAccessEnabled = 0;
    private short _aclBindingLevel = 0;
    private int _systemTraceLevel = 0;
    private boolean _trustedLogon = false;

    public DKLSCfgDefICM(String libraryServerName) { _name = libraryServerName; }

    public int getPublicAccessEnabled() { return _publicAccessEnabled; }
    public void setPublicAccessEnabled(int v) { _publicAccessEnabled = v; }
    public short getACLBindingLevel() { return _aclBindingLevel; }
    public void setACLBindingLevel(short v) { _aclBindingLevel = v; }
    public String datastoreType() { return "ICM"; }
    public int getCurrentUsers() { return DKLibraryServerICM.get(_name).users.size(); }
    public String getDatabaseName() { return _name; }
    public String getDatabaseSchemaName() { return "ICMADMIN"; }
    /**
     * This and the server ID of 1 below are fixed in this stub, whereas the real class reports
     * what the library server's configuration holds.
     */
    public String getDatabaseType() { return "in-memory"; }
    public int getLibraryServerID() { return 1; }
    public String getLibraryServerName() { return _name; }
    public String getPlatform() { return System.getProperty("os.name"); }
    public int getSystemTraceLevel() { return _systemTraceLevel; }
    public void setSystemTraceLevel(int v) { _systemTraceLevel = v; }
    public String getTraceFileName() { return ""; }
    public boolean getTrustedLogon() { return _trustedLogon; }
}
