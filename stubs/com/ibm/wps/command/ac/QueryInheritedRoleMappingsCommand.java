// Stand-in for com.ibm.wps.command.ac.QueryInheritedRoleMappingsCommand (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.ac.RoleMap;

/**
 * Finds the principals mapped to the roles with a given action set in force on a resource (its own
 * and inherited ones).
 */
public class QueryInheritedRoleMappingsCommand {
    private ACPrincipal _user;
    private ObjectID _resource;
    private ActionSet _actionSet;
    private RoleMap _roleMap;

    public void setUser(ACPrincipal user) { _user = user; }
    public void setResource(ObjectID resource) { _resource = resource; }
    public void setActionSet(ActionSet actionSet) { _actionSet = actionSet; }

    public void execute() {
        RoleMap map = null;
        for (RoleData r : ACManager.getAccessControl().getEffectiveRoles(_resource))
            if (r.getActionSet().equals(_actionSet)) {
                if (map == null) map = new RoleMap();
                for (ACPrincipal p : r.getPrincipals()) map.add(p);
            }
        _roleMap = map;
    }

    public boolean exists() { return _roleMap != null; }
    public RoleMap getRoleMap() { return _roleMap; }

    public void reset() {
        _user = null;
        _resource = null;
        _actionSet = null;
        _roleMap = null;
    }
}
