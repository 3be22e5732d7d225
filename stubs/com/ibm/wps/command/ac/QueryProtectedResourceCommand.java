// Stand-in for com.ibm.wps.command.ac.QueryProtectedResourceCommand (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.RoleData;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports a protected resource's owner and the action sets of its roles: those it inherits from
 * its ancestors, and its own split into those that propagate to children and those that do not.
 */
public class QueryProtectedResourceCommand {
    private ACPrincipal _user;
    private ObjectID _resource;
    private ActionSet[] _inheriting = new ActionSet[0];
    private ActionSet[] _propagating = new ActionSet[0];
    private ActionSet[] _nonPropagating = new ActionSet[0];
    private ObjectID _owner;

    public void setUser(ACPrincipal user) { _user = user; }
    public void setResource(ObjectID resource) { _resource = resource; }

    public void execute() {
        List<ActionSet> p = new ArrayList<ActionSet>();
        List<ActionSet> n = new ArrayList<ActionSet>();
        for (RoleData r : ACManager.getAccessControl().getRoles(_resource)) (r.isPropagating() ? p : n).add(r.getActionSet());
        _propagating = p.toArray(new ActionSet[0]);
        _nonPropagating = n.toArray(new ActionSet[0]);
        List<ActionSet> i = new ArrayList<ActionSet>();
        for (RoleData r : ACManager.getAccessControl().getInheritedRoles(_resource)) i.add(r.getActionSet());
        _inheriting = i.toArray(new ActionSet[0]);
        _owner = ACManager.getAccessControl().getOwner(_resource);
    }

    public ActionSet[] getInheritingActionSets() { return _inheriting; }
    public ActionSet[] getPropagatingActionSets() { return _propagating; }
    public ActionSet[] getNonPropagatingActionSets() { return _nonPropagating; }
    public ObjectID getOwnerID() { return _owner; }

    public void reset() {
        _user = null;
        _resource = null;
        _owner = null;
        _inheriting = _propagating = _nonPropagating = new ActionSet[0];
    }
}
