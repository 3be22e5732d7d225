// Stand-in for com.ibm.mm.sdk.common.DKUserMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.util.Map;

/**
 * Users and groups of the library server.
 */
public class DKUserMgmtICM implements dkUserManagement {
    private final DKLibraryServerICM _server;

    public DKUserMgmtICM(DKLibraryServerICM server) { _server = server; }

    public String[] listUsers() { return _server.users.keySet().toArray(new String[0]); }

    public String[] listUserGroupNames() { return _server.groups.keySet().toArray(new String[0]); }

    public dkCollection listGroupNamesForUser(String userId) {
        DKSequentialCollection c = new DKSequentialCollection();
        for (Map.Entry<String, java.util.List<String>> e : _server.groups.entrySet())
            if (e.getValue().contains(userId.toUpperCase())) c.addElement(e.getKey());
        return c;
    }

    public Object retrieveUserDef(String userId) throws DKException {
        DKUserDefICM u = _server.user(userId);
        if (u == null)
            throw new DKUsageError("no user " + userId);
        return u;
    }
}
