// Stand-in for com.ibm.mm.sdk.common.DKPrivilegeICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * One privilege, such as ItemQuery or ItemSuperAccess.
 */
public class DKPrivilegeICM implements Serializable {
    private long _id;
    private String _name;
    private String _description;

    public DKPrivilegeICM(long id, String name, String description) {
        _id = id;
        _name = name;
        _description = description;
    }

    public long getID() { return _id; }
    public String getName() { return _name; }
    public String getDescription() { return _description; }
}
