// Stand-in for com.ibm.wps.puma.Group (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.puma;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.puma.Principal;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A portal group: its members are users and groups.
 */
public class Group implements Principal, Serializable {
    private final String _id;
    private final List<Principal> _members = new ArrayList<Principal>();

    public Group(String id) { _id = id; }

    public String getId() { return _id; }
    public String getName() { return _id; }
    public ObjectID getObjectID() { return new ObjectID(_id, ResourceType.USER_GROUP); }
    public void addMember(Principal p) { if (!_members.contains(p)) _members.add(p); }
    public List<Principal> getMembers() { return _members; }
}
