// Stand-in for com.ibm.wps.services.ac.AccessControl (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.ac;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.puma.Principal;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.services.puma.PumaService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Roles on resources, kept in memory. A resource has its own roles and inherits the propagating
 * roles of its ancestors. A principal holds a permission when a role in force on the resource
 * allowing the action is mapped to it, to a group it belongs to, or to a virtual group covering it,
 * or when it owns the resource.
 */
public class AccessControl {
    public static final String ALL_AUTHENTICATED = "all_authenticated_portal_users";
    public static final String ALL_USERS = "all_portal_users";

    private final Map<ObjectID, List<RoleData>> _roles = new HashMap<ObjectID, List<RoleData>>();
    private final Map<ObjectID, ObjectID> _owners = new HashMap<ObjectID, ObjectID>();
    private final Map<ObjectID, ObjectID> _parents = new HashMap<ObjectID, ObjectID>();
    private final Group _allAuthenticated = new Group(ALL_AUTHENTICATED);
    private final Group _allUsers = new Group(ALL_USERS);

    public synchronized void addRole(RoleData role) {
        List<RoleData> l = _roles.get(role.getResource());
        if (l == null) {
            l = new ArrayList<RoleData>();
            _roles.put(role.getResource(), l);
        }
        l.add(role);
    }

    public synchronized List<RoleData> getRoles(ObjectID resource) {
        List<RoleData> l = _roles.get(resource);
        return l == null ? new ArrayList<RoleData>() : new ArrayList<RoleData>(l);
    }

    /** Places a resource below its parent resource: it inherits the parent's propagating roles. */
    public synchronized void setParent(ObjectID resource, ObjectID parent) { _parents.put(resource, parent); }

    /** The propagating roles of the resource's ancestors, nearest first. */
    public synchronized List<RoleData> getInheritedRoles(ObjectID resource) {
        List<RoleData> l = new ArrayList<RoleData>();
        for (ObjectID a = _parents.get(resource); a != null; a = _parents.get(a))
            for (RoleData r : getRoles(a))
                if (r.isPropagating()) l.add(r);
        return l;
    }

    /** The roles in force on a resource: its own and those it inherits. */
    public synchronized List<RoleData> getEffectiveRoles(ObjectID resource) {
        List<RoleData> l = getRoles(resource);
        l.addAll(getInheritedRoles(resource));
        return l;
    }

    public synchronized void setOwner(ObjectID resource, ObjectID owner) { _owners.put(resource, owner); }
    public synchronized ObjectID getOwner(ObjectID resource) { return _owners.get(resource); }

    public ACPrincipal createPrincipal(Principal p) {
        String name = p instanceof User ? ((User) p).getId() : p instanceof Group ? ((Group) p).getId() : String.valueOf(p.getObjectID());
        return new ACPrincipal(name, p.getObjectID(), p == _allAuthenticated || p == _allUsers);
    }

    /** The principal of an object id; a resource with no recorded owner has a null owner id, giving null. */
    public ACPrincipal createPrincipal(ObjectID id) {
        if (id == null) return null;
        boolean virtual = id.getId().equals(ALL_AUTHENTICATED) || id.getId().equals(ALL_USERS);
        return new ACPrincipal(id.getId(), id, virtual);
    }

    public Permission createPermission(Action action, ObjectID resource) { return new Permission(action, resource); }
    public boolean isVirtualPrincipal(ACPrincipal p) { return p.isVirtual(); }
    public Group getAllAuthenticatedUserGroup() { return _allAuthenticated; }
    public Group getAllUserGroups() { return _allUsers; }

    public boolean hasPermission(ACPrincipal p, Permission perm) {
        if (p == null) return false;
        List<ObjectID> holders = new ArrayList<ObjectID>();
        holders.add(p.getObjectID());
        if (ResourceType.USER.equals(p.getObjectID().getResourceType()) && !p.isVirtual()) {
            holders.add(_allAuthenticated.getObjectID());
            holders.add(_allUsers.getObjectID());
            try {
                PumaService puma = (PumaService) ServiceManager.getService(PumaService.class, false);
                for (Object g : puma.findNestedGroupByUser(puma.findUserById(p.getObjectID())))
                    holders.add(((Group) g).getObjectID());
            } catch (Exception e) {
                // a principal the registry does not know keeps only its own and the virtual roles
            }
        }
        ObjectID owner = getOwner(perm.getResource());
        if (owner != null && holders.contains(owner))
            return true;
        for (RoleData r : getEffectiveRoles(perm.getResource()))
            if (r.getActionSet().implies(perm.getAction()))
                for (ACPrincipal mapped : r.getPrincipals())
                    if (holders.contains(mapped.getObjectID())) return true;
        return false;
    }
}
