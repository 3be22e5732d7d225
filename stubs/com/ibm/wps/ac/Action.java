// Stand-in for com.ibm.wps.ac.Action (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import java.io.Serializable;

/**
 * An action a role may allow on a resource.
 */
public final class Action implements Serializable {
    public static final Action VIEW = new Action("VIEW", 1);
    public static final Action EDIT = new Action("EDIT", 2);
    public static final Action DELETE = new Action("DELETE", 4);
    public static final Action GRANT_ACCESS = new Action("GRANT_ACCESS", 8);

    private final String _name;
    final int bit;

    private Action(String name, int bit) {
        _name = name;
        this.bit = bit;
    }

    public String toString() { return _name; }
}
