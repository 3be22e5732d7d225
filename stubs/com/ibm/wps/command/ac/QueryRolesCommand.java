// Stand-in for com.ibm.wps.command.ac.QueryRolesCommand (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.RoleData;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the roles in force on a resource: its own and those inherited from its ancestors.
 */
public class QueryRolesCommand {
    private ACPrincipal _user;
    private ObjectID _resource;
    private Collection _roles = new ArrayList();

    public void setUser(ACPrincipal user) { _user = user; }
    public void setResource(ObjectID resource) { _resource = resource; }

    public void execute() {
        if (_resource == null)
            throw new IllegalStateException("no resource set");
        _roles = ACManager.getAccessControl().getEffectiveRoles(_resource);
    }

    public Collection getRoles() { return _roles; }
    public Collection getMappedPrincipals(RoleData role) { return new ArrayList<ACPrincipal>(role.getPrincipals()); }

    public void reset() {
        _user = null;
        _resource = null;
        _roles = new ArrayList();
    }
}
