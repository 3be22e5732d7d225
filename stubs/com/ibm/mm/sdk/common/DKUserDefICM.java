// Stand-in for com.ibm.mm.sdk.common.DKUserDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A library-server user with its privilege set and password.
 */
public class DKUserDefICM implements Serializable {
    private String _name;
    private transient String _password;
    private DKPrivilegeSetICM _privSet;
    private DKPrivilegeSetICM _grantPrivSet;
    private String _domainName = "PUBLIC";

    public DKUserDefICM(String name, String password, DKPrivilegeSetICM privSet) {
        _name = name;
        _password = password;
        _privSet = privSet;
        _grantPrivSet = privSet;
    }

    public String getName() { return _name; }
    public boolean checkPassword(String password) { return _password != null && _password.equals(password); }
    public void setPassword(String password) { _password = password; }
    public DKPrivilegeSetICM getPrivilegeSet() { return _privSet; }
    public long getPrivSetCode() { return _privSet.getID(); }
    public String getPrivSetName() { return _privSet.getName(); }
    public long getGrantPrivSetCode() { return _grantPrivSet.getID(); }
    public String getGrantPrivSetName() { return _grantPrivSet.getName(); }
    public String getDomainName() { return _domainName; }
}
