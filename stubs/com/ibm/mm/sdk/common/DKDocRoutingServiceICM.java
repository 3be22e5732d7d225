// Stand-in for com.ibm.mm.sdk.common.DKDocRoutingServiceICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes items through processes: a work package moves from node to node until it reaches "End",
 * where it is removed.
 */
public class DKDocRoutingServiceICM {
    private final DKLibraryServerICM _server;

    public DKDocRoutingServiceICM(dkDatastore datastore) { _server = DKLibraryServerICM.of(datastore); }

    public DKDocRoutingServiceMgmtICM getDocRoutingServiceMgmt() { return new DKDocRoutingServiceMgmtICM(_server); }

    /** Starts the item on the process at the node after "Start"; returns the work package's pid string. */
    public String startProcess(String processName, String itemPidString, int priority, String owner) throws DKException {
        DKProcessICM p = getDocRoutingServiceMgmt().retrieveProcess(processName);
        String node = p.next(DKProcessICM.START, null);
        if (node == null)
            throw new DKUsageError("process " + processName + " has no route from " + DKProcessICM.START);
        DKPidICM pid = new DKPidICM();
        pid.setDatastoreName(_server.name);
        pid.setObjectType("WORKPACKAGE");
        pid.setItemId(_server.newId());
        pid.setPrimaryId(pid.getItemId());
        DKWorkPackageICM wp = new DKWorkPackageICM(pid.pidString(), itemPidString, processName, node, owner, priority);
        synchronized (_server) {
            _server.workPackages.put(pid.pidString(), wp);
        }
        return pid.pidString();
    }

    public DKWorkPackageICM retrieveWorkPackage(String pidString, boolean lock) throws DKException {
        DKWorkPackageICM wp = _server.workPackages.get(pidString);
        if (wp == null)
            throw new DKUsageError("no work package " + pidString);
        return wp;
    }

    /** Moves the package along the selection; returns null once it has reached "End". */
    public DKWorkPackageICM continueProcess(String pidString, String selection, String nextOwner) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        DKProcessICM p = getDocRoutingServiceMgmt().retrieveProcess(wp.getProcessName());
        String next = p.next(wp.getWorkNodeName(), selection);
        if (next == null)
            throw new DKUsageError("no route from " + wp.getWorkNodeName() + " by " + selection);
        if (DKProcessICM.END.equals(next)) {
            terminateProcess(pidString);
            return null;
        }
        wp.setWorkNodeName(next);
        if (nextOwner != null && nextOwner.length() > 0) wp.setOwner(nextOwner);
        return wp;
    }

    public void suspendProcess(String pidString, int duration, dkCollection awaited) throws DKException {
        retrieveWorkPackage(pidString, false).setSuspendState(1);
    }

    public void resumeProcess(String pidString) throws DKException {
        retrieveWorkPackage(pidString, false).setSuspendState(0);
    }

    public void terminateProcess(String pidString) throws DKException {
        synchronized (_server) {
            if (_server.workPackages.remove(pidString) == null)
                throw new DKUsageError("no work package " + pidString);
        }
    }

    public void setWorkPackageOwner(String pidString, String owner) throws DKException {
        retrieveWorkPackage(pidString, false).setOwner(owner);
    }

    public void setWorkPackagePriority(String pidString, int priority) throws DKException {
        retrieveWorkPackage(pidString, false).setPriority(priority);
    }

    /** Pid strings of the packages waiting at the work list's nodes (owned by the user, or unowned). */
    public String[] listWorkPackagePidStrings(String workListName, String userId) throws DKException {
        List<String> out = new ArrayList<String>();
        for (DKWorkPackageICM wp : inWorkList(workListName, userId)) out.add(wp.getPidString());
        return out.toArray(new String[0]);
    }

    public int getCount(String workListName, String userId) throws DKException {
        return inWorkList(workListName, userId).size();
    }

    private List<DKWorkPackageICM> inWorkList(String workListName, String userId) throws DKException {
        DKWorkListICM wl = _server.workLists.get(workListName);
        if (wl == null)
            throw new DKUsageError("no work list " + workListName);
        List<DKWorkPackageICM> out = new ArrayList<DKWorkPackageICM>();
        for (DKWorkPackageICM wp : _server.workPackages.values())
            for (String n : wl.getWorkNodeNames())
                if (n.equals(wp.getWorkNodeName()) && (wp.getOwner() == null || wp.getOwner().length() == 0 || wp.getOwner().equalsIgnoreCase(userId)))
                    out.add(wp);
        return out;
    }
}
