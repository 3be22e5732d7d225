// Stand-in for com.ibm.mm.sdk.common.DKDocRoutingServiceMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Definitions of processes, work nodes and work lists.
 */
public class DKDocRoutingServiceMgmtICM {
    private final DKLibraryServerICM _server;

    public DKDocRoutingServiceMgmtICM(DKLibraryServerICM server) { _server = server; }

    public String[] listProcessNames() { return _server.processes.keySet().toArray(new String[0]); }

    public DKProcessICM retrieveProcess(String name) throws DKException {
        DKProcessICM p = _server.processes.get(name);
        if (p == null)
            throw new DKUsageError("no process " + name);
        return p;
    }

    public DKWorkNodeICM retrieveWorkNode(String name) throws DKException {
        DKWorkNodeICM n = _server.workNodes.get(name);
        if (n == null)
            throw new DKUsageError("no work node " + name);
        return n;
    }

    public dkCollection listWorkLists() {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKWorkListICM w : _server.workLists.values()) c.addElement(w);
        return c;
    }

    public void add(DKProcessICM process) {
        _server.defineRoutingItemTypes();
        _server.processes.put(process.getName(), process);
    }

    public void add(DKWorkNodeICM node) { _server.workNodes.put(node.getName(), node); }

    /** Defines a work list; it is also stored as an item of the WORKLIST item type, named by its WORKLISTNAME. */
    public void add(DKWorkListICM list) throws DKException {
        _server.defineRoutingItemTypes();
        synchronized (_server) {
            DKPidICM pid = list.getPidString() == null || list.getPidString().length() == 0 ? _server.newPid("WORKLIST")
                    : new DKPidICM(list.getPidString());
            list.setPidString(pid.pidString());
            DKDDO ddo = new DKDDO(pid);
            short id = ddo.addData("ATTR", "WORKLISTNAME");
            ddo.addDataProperty(id, "type", Short.valueOf((short) 2));
            ddo.setData(id, list.getName());
            java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
            ddo.addProperty("SYSROOTATTRS.CREATETS", now);
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDTS", now);
            ddo.addProperty("item-type", Short.valueOf((short) 0));
            _server.items.put(pid.getItemId() + "/" + pid.getVersionNumber(), ddo);
            _server.workLists.put(list.getName(), list);
        }
    }
}
