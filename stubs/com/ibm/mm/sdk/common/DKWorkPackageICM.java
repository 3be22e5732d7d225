// Stand-in for com.ibm.mm.sdk.common.DKWorkPackageICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A work package: one item routed through a process, waiting at a work node.
 */
public class DKWorkPackageICM implements Serializable {
    private String _pidString;
    private String _itemPidString;
    private String _processName;
    private String _workNodeName;
    private String _owner;
    private int _priority;
    private int _suspendState = 0;

    public DKWorkPackageICM(String pidString, String itemPidString, String processName, String workNodeName, String owner, int priority) {
        _pidString = pidString;
        _itemPidString = itemPidString;
        _processName = processName;
        _workNodeName = workNodeName;
        _owner = owner;
        _priority = priority;
    }

    public String getPidString() { return _pidString; }
    public String getItemPidString() { return _itemPidString; }
    public String getProcessName() { return _processName; }
    public String getWorkNodeName() { return _workNodeName; }
    public void setWorkNodeName(String name) { _workNodeName = name; }
    public String getOwner() { return _owner; }
    public void setOwner(String owner) { _owner = owner; }
    public int getPriority() { return _priority; }
    public void setPriority(int priority) { _priority = priority; }
    public int getSuspendState() { return _suspendState; }
    public void setSuspendState(int state) { _suspendState = state; }
}
