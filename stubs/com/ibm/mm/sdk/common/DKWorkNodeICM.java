// Stand-in for com.ibm.mm.sdk.common.DKWorkNodeICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A work node (work basket) of a process.
 */
public class DKWorkNodeICM implements Serializable {
    private String _name;
    private String _aclName = "PublicReadACL";

    public DKWorkNodeICM(String name) { _name = name; }

    public String getName() { return _name; }
    public String getACLName() { return _aclName; }
    public void setACLName(String aclName) { _aclName = aclName; }
}
