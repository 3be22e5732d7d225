// Stand-in for com.ibm.wps.ac.ACPrincipal (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;

/**
 * A principal as access control sees it; virtual principals (such as all authenticated users)
 * have no registry entry.
 */
public final class ACPrincipal {
    private final String _name;
    private final ObjectID _objectID;
    private final boolean _virtual;

    public ACPrincipal(String name, ObjectID objectID, boolean virtual) {
        _name = name;
        _objectID = objectID;
        _virtual = virtual;
    }

    public String getName() { return _name; }
    public ObjectID getObjectID() { return _objectID; }
    public boolean isVirtual() { return _virtual; }
    public boolean equals(Object o) { return o instanceof ACPrincipal && ((ACPrincipal) o)._objectID.equals(_objectID); }
    public int hashCode() { return _objectID.hashCode(); }
}
