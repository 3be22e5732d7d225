// Stand-in for com.ibm.mm.sdk.common.DKProcessICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A document-routing process: its route and the ACL guarding it. The route starts at the node
 * named "Start" and ends at "End".
 */
public class DKProcessICM implements Serializable {
    public static final String START = "Start";
    public static final String END = "End";

    private String _name;
    private String _aclName = "PublicReadACL";
    private final DKSequentialCollection _route = new DKSequentialCollection();

    public DKProcessICM(String name) { _name = name; }

    public String getName() { return _name; }
    public String getACLName() { return _aclName; }
    public void setACLName(String aclName) { _aclName = aclName; }
    public void addRoute(DKRouteListEntryICM entry) { _route.addElement(entry); }
    public dkCollection getRoute() { return _route; }

    /** The node reached from a node by a selection, or null. */
    public String next(String from, String selection) {
        for (Object o : _route.toList()) {
            DKRouteListEntryICM e = (DKRouteListEntryICM) o;
            if (e.getFrom().equals(from) && (selection == null || selection.length() == 0 || e.getSelection().equals(selection)))
                return e.getTo();
        }
        return null;
    }
}
