// Stand-in for com.ibm.wps.ac.Permission (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;

/**
 * An action on a resource.
 */
public final class Permission {
    private final Action _action;
    private final ObjectID _resource;

    public Permission(Action action, ObjectID resource) {
        _action = action;
        _resource = resource;
    }

    public Action getAction() { return _action; }
    public ObjectID getResource() { return _resource; }
}
