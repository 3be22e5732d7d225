// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class ListImpl extends ArrayList implements ClassDescriptions, Documents, Domains, Folders, Groups, ObjectStores,
    Permissions, Properties, PropertyDescriptions, Realms, Users, Values {
    ListImpl() { }
    ListImpl(Collection c) { super(c); }

    /**
     * This stub ignores propertyType and reads every value as a boolean.
     */
    public BaseObjects filterByProperty(String name, int propertyType, boolean value) {
        ListImpl l = new ListImpl();
        for (Iterator it = iterator(); it.hasNext();) {
            ReadableMetadataObject o = (ReadableMetadataObject) it.next();
            if (o.getPropertyBooleanValue(name) == value) l.add(o);
        }
        return l;
    }
}
