// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfGroup extends DfPersistentObject implements IDfGroup {
    DfGroup(DfSession session) { super(session); }

    public int getAllUsersNamesCount() throws DfException { return getValueCount("i_all_users_names"); }
    public String getAllUsersNames(int index) throws DfException { return getRepeatingString("i_all_users_names", index); }

    /** i_all_users_names: the users of this group and of the groups it holds. */
    void beforeSave(DfDocbase docbase) throws DfException {
        java.util.Set all = new java.util.LinkedHashSet(strings("users_names"));
        for (java.util.Iterator it = strings("groups_names").iterator(); it.hasNext();) {
            IDfGroup g = _session.getGroup((String) it.next());
            for (int i = 0; g != null && i < g.getAllUsersNamesCount(); i++) all.add(g.getAllUsersNames(i));
        }
        put("i_all_users_names", new java.util.ArrayList(all));
        // a group is also a dm_user of the docbase, marked as a group
        if (_new && docbase.find("dm_user", "user_name", getString("group_name"), _session) == null) {
            DfPersistentObject user = docbase.create("dm_user", _session);
            user.put("user_name", getString("group_name"));
            user.put("r_is_group", Boolean.TRUE);
            docbase.store(user);
        }
    }
}
