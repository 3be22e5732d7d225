// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** A user; user_privileges 16 makes a superuser, 8 a system administrator. */
public class DfUser extends DfPersistentObject implements IDfUser {
    DfUser(DfSession session) { super(session); }

    public String getUserName() throws DfException { return getString("user_name"); }
    public int getUserState() throws DfException { return getInt("user_state"); }
    public boolean isGroup() throws DfException { return getBoolean("r_is_group"); }
    public boolean isSuperUser() throws DfException { return getInt("user_privileges") >= 16; }
    public boolean isSystemAdmin() throws DfException { return getInt("user_privileges") >= 8; }
}
