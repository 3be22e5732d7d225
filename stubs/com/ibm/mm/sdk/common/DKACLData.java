// Stand-in for com.ibm.mm.sdk.common.DKACLData (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * One entry of an ACL: a user or group and the privilege set it gets.
 */
public class DKACLData implements Serializable {
    private String _userGroupName;
    private boolean _user;
    private DKPrivilegeSetICM _privilegeSet;

    public DKACLData(String userGroupName, boolean isUser, DKPrivilegeSetICM privilegeSet) {
        _userGroupName = userGroupName;
        _user = isUser;
        _privilegeSet = privilegeSet;
    }

    public String getUserGroupName() { return _userGroupName; }
    public boolean isUser() { return _user; }
    public Object getPrivilegeSet() { return _privilegeSet; }
}
