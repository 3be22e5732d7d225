// Stand-in for com.ibm.mm.sdk.common.DKWorkListICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A work list: the work packages waiting at a set of work nodes. It is also an item, whose pid
 * string names it.
 */
public class DKWorkListICM implements Serializable {
    private String _name;
    private String _pidString;
    private String[] _workNodeNames;

    public DKWorkListICM(String name, String pidString, String[] workNodeNames) {
        _name = name;
        _pidString = pidString;
        _workNodeNames = workNodeNames;
    }

    public String getName() { return _name; }
    public String getPidString() { return _pidString; }
    public void setPidString(String pidString) { _pidString = pidString; }
    public String[] getWorkNodeNames() { return _workNodeNames; }
}
