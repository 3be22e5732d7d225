// Stand-in for com.ibm.wps.ac.RoleData (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;
import java.util.ArrayList;
import java.util.List;

/**
 * A role on a resource: the actions it allows and the principals mapped to it.
 */
public final class RoleData {
    private final ObjectID _resource;
    private final ActionSet _actionSet;
    private final boolean _propagating;
    private final List<ACPrincipal> _principals = new ArrayList<ACPrincipal>();

    public RoleData(ObjectID resource, ActionSet actionSet, boolean propagating) {
        _resource = resource;
        _actionSet = actionSet;
        _propagating = propagating;
    }

    public ObjectID getResource() { return _resource; }
    public ActionSet getActionSet() { return _actionSet; }
    public boolean isPropagating() { return _propagating; }
    public List<ACPrincipal> getPrincipals() { return _principals; }
    public void addPrincipal(ACPrincipal p) { if (!_principals.contains(p)) _principals.add(p); }
}
