// Stand-in for com.ibm.mm.sdk.common.DKPrivilegeSetICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A named set of privileges.
 */
public class DKPrivilegeSetICM implements Serializable {
    private long _id;
    private String _name;
    private final DKSequentialCollection _privileges = new DKSequentialCollection();

    public DKPrivilegeSetICM(long id, String name) {
        _id = id;
        _name = name;
    }

    public long getID() { return _id; }
    public String getName() { return _name; }

    public void addPrivilege(DKPrivilegeICM p) { _privileges.addElement(p); }

    public void addPrivilege(String name) {
        addPrivilege(new DKPrivilegeICM(_privileges.cardinality() + 1, name, name));
    }

    public dkCollection listPrivileges() { return _privileges; }

    public String[] listPrivilegeNames() {
        java.util.List<Object> l = _privileges.toList();
        String[] names = new String[l.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((DKPrivilegeICM) l.get(i)).getName();
        return names;
    }

    public boolean hasPrivilege(String name) {
        for (String n : listPrivilegeNames())
            if (n.equals(name)) return true;
        return false;
    }
}
