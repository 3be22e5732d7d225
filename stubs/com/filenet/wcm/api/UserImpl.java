// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class UserImpl implements User, Group {
    private final String _name;

    UserImpl(String name) { _name = name; }

    public String getId() { return _name; }
    public String getName() { return _name; }
    public String getPropertyStringValue(String name) {
        if (name.equals("ShortName") || name.equals("Name") || name.equals("DisplayName")) return _name;
        throw new PropertyNotFoundException(name);
    }

    public Groups getParentGroups() {
        ListImpl l = new ListImpl();
        List groups = (List) P8Server.MEMBERSHIP.get(_name);
        for (Iterator it = groups == null ? new ArrayList().iterator() : groups.iterator(); it.hasNext();) l.add(new UserImpl((String) it.next()));
        return l;
    }

    public String toString() { return _name; }
}
