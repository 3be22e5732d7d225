// Stand-in for com.ibm.mm.sdk.common.DKAuthorizationMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.util.List;

/**
 * Privilege sets and ACLs of the library server.
 */
public class DKAuthorizationMgmtICM {
    private final DKLibraryServerICM _server;
    private final String _userId;

    public DKAuthorizationMgmtICM(DKLibraryServerICM server, String userId) {
        _server = server;
        _userId = userId;
    }

    public Object retrieveUserPrivilegeSet(String userId) throws DKException {
        DKUserDefICM u = _server.user(userId);
        if (u == null)
            throw new DKUsageError("no user " + userId);
        return u.getPrivilegeSet();
    }

    public Object retrieveAccessControlList(String aclName) throws DKException {
        DKAccessControlListICM acl = _server.acls.get(aclName);
        if (acl == null)
            throw new DKUsageError("no ACL " + aclName);
        return acl;
    }

    /**
     * For each ACL, whether the connected user holds the privilege through it: through an entry
     * naming the user or one of the user's groups, or through ItemSuperAccess in such an entry.
     */
    public boolean[] isAuthorized(String[] aclNames, String privilege) {
        boolean[] result = new boolean[aclNames.length];
        for (int i = 0; i < aclNames.length; i++) {
            DKAccessControlListICM acl = _server.acls.get(aclNames[i]);
            if (acl == null) continue;
            for (Object o : ((DKSequentialCollection) acl.listACLData()).toList()) {
                DKACLData d = (DKACLData) o;
                boolean applies = d.isUser() ? d.getUserGroupName().equalsIgnoreCase(_userId) : memberOf(d.getUserGroupName());
                DKPrivilegeSetICM set = (DKPrivilegeSetICM) d.getPrivilegeSet();
                if (applies && (set.hasPrivilege(privilege) || set.hasPrivilege("ItemSuperAccess")))
                    result[i] = true;
            }
        }
        return result;
    }

    private boolean memberOf(String group) {
        List<String> members = _server.groups.get(group);
        return members != null && _userId != null && members.contains(_userId.toUpperCase());
    }
}
