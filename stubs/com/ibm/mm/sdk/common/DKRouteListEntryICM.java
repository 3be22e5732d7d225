// Stand-in for com.ibm.mm.sdk.common.DKRouteListEntryICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * One step of a process route: from a work node, by a selection, to a work node.
 */
public class DKRouteListEntryICM implements Serializable {
    private String _from;
    private String _to;
    private String _selection;

    public DKRouteListEntryICM(String from, String to, String selection) {
        _from = from;
        _to = to;
        _selection = selection;
    }

    public String getFrom() { return _from; }
    public String getTo() { return _to; }
    public String getSelection() { return _selection; }
}
