// Stand-in for com.ibm.mm.sdk.common.DKDocRoutingServiceICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes items through processes: a work package moves from node to node until it reaches "End",
 * where it is removed. A work package is also an item of the WORKPACKAGE item type (its
 * priority, process item, assigned user and suspend flag as attributes, and the name of the work
 * node holding it), stored on the library server while the package lives.
 */
public class DKDocRoutingServiceICM {
    private final DKLibraryServerICM _server;
    private final dkDatastore _datastore;

    public DKDocRoutingServiceICM(dkDatastore datastore) {
        _server = DKLibraryServerICM.of(datastore);
        _datastore = datastore;
    }

    public DKDocRoutingServiceMgmtICM getDocRoutingServiceMgmt() { return new DKDocRoutingServiceMgmtICM(_server); }

    /** Starts the item on the process at the node after "Start"; returns the work package's pid string. */
    public String startProcess(String processName, String itemPidString, int priority, String owner) throws DKException {
        DKProcessICM p = getDocRoutingServiceMgmt().retrieveProcess(processName);
        String node = p.next(DKProcessICM.START, null);
        if (node == null)
            throw new DKUsageError("process " + processName + " has no route from " + DKProcessICM.START);
        DKWorkPackageICM wp;
        synchronized (_server) {
            DKPidICM pid = _server.newPid("WORKPACKAGE");
            wp = new DKWorkPackageICM(pid.pidString(), itemPidString, processName, node, owner, priority);
            _server.workPackages.put(pid.pidString(), wp);
            store(wp);
        }
        return wp.getPidString();
    }

    /** The package's item: its attributes as they stand, and the system attributes of its start. */
    private void store(DKWorkPackageICM wp) throws DKException {
        DKPidICM pid = new DKPidICM(wp.getPidString());
        String key = pid.getItemId() + "/" + pid.getVersionNumber();
        DKDDO ddo = _server.items.get(key);
        if (ddo == null) {
            ddo = new DKDDO(_datastore, pid);
            java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
            ddo.addProperty("SYSROOTATTRS.CREATETS", now);
            ddo.addProperty("SYSROOTATTRS.CREATEUSERID", wp.getOwner());
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDTS", now);
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDUSERID", wp.getOwner());
            ddo.addProperty("item-type", Short.valueOf((short) 0));
            for (String a : new String[] { "PRIORITY", "PROCESSITEMID", "ASSIGNEDUSERID", "SUSPENDFLAG" }) {
                short id = ddo.addData("ATTR", a);
                ddo.addDataProperty(id, "type", Short.valueOf(a.endsWith("ID") ? (short) 2 : (short) 4));
                ddo.addDataProperty(id, "nullable", Boolean.TRUE);
            }
            for (DKDDO p : _server.items.values())
                if ("ROUTINGPROCESS".equals(p.getObjectType()) && wp.getProcessName().equals(p.getDataByName("PROCESSNAME")))
                    ddo.setData(ddo.dataId("PROCESSITEMID"), ((DKPidICM) p.getPidObject()).getItemId());
            _server.items.put(key, ddo);
        }
        // the work node holding the package (its parent, ../@WORKNODENAME in a query)
        ddo.addProperty("WORKNODENAME", wp.getWorkNodeName());
        ddo.setData(ddo.dataId("PRIORITY"), Integer.valueOf(wp.getPriority()));
        ddo.setData(ddo.dataId("ASSIGNEDUSERID"), wp.getOwner());
        ddo.setData(ddo.dataId("SUSPENDFLAG"), Integer.valueOf(wp.getSuspendState()));
    }

    /**
     * The lock argument is ignored in this stub, so the work package is never checked out, unlike
     * the Content Manager routing service, which locks the package when lock is true.
     */
    public DKWorkPackageICM retrieveWorkPackage(String pidString, boolean lock) throws DKException {
        String itemId = new DKPidICM(pidString).getItemId();
        synchronized (_server) {
            for (DKWorkPackageICM wp : _server.workPackages.values())
                if (new DKPidICM(wp.getPidString()).getItemId().equals(itemId)) return wp;
        }
        throw new DKUsageError("no work package " + pidString);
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
        synchronized (_server) {
            store(wp);
        }
        return wp;
    }

    /**
     * The duration and awaited arguments are ignored in this stub: the package only gets its
     * suspend flag set and stays suspended until resumeProcess is called, whereas Content Manager
     * resumes it after the duration or once the awaited items arrive.
     */
    public void suspendProcess(String pidString, int duration, dkCollection awaited) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        wp.setSuspendState(1);
        synchronized (_server) {
            store(wp);
        }
    }

    public void resumeProcess(String pidString) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        wp.setSuspendState(0);
        synchronized (_server) {
            store(wp);
        }
    }

    public void terminateProcess(String pidString) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        DKPidICM pid = new DKPidICM(wp.getPidString());
        synchronized (_server) {
            _server.workPackages.remove(wp.getPidString());
            _server.items.remove(pid.getItemId() + "/" + pid.getVersionNumber());
        }
    }

    public void setWorkPackageOwner(String pidString, String owner) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        wp.setOwner(owner);
        synchronized (_server) {
            store(wp);
        }
    }

    public void setWorkPackagePriority(String pidString, int priority) throws DKException {
        DKWorkPackageICM wp = retrieveWorkPackage(pidString, false);
        wp.setPriority(priority);
        synchronized (_server) {
            store(wp);
        }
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
