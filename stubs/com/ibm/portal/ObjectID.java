// Stand-in for com.ibm.portal.ObjectID (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal;

import java.io.Serializable;

/**
 * Identifies a portal resource (a user, a group or a content node).
 */
public final class ObjectID implements Serializable {
    private final String _id;
    private final ResourceType _type;

    public ObjectID(String id, ResourceType type) {
        _id = id;
        _type = type;
    }

    public String getId() { return _id; }
    public ResourceType getResourceType() { return _type; }
    public boolean equals(Object o) { return o instanceof ObjectID && ((ObjectID) o)._id.equals(_id) && ((ObjectID) o)._type == _type; }
    public int hashCode() { return _id.hashCode(); }
    public String toString() { return _type + ":" + _id; }
}
