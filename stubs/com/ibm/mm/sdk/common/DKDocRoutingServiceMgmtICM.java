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

    /** Defines a process; it is also stored as an item of the ROUTINGPROCESS item type, named by its PROCESSNAME. */
    public void add(DKProcessICM process) throws DKException {
        _server.defineRoutingItemTypes();
        synchronized (_server) {
            _server.storeRoutingItem("ROUTINGPROCESS", "PROCESSNAME", process.getName());
            _server.processes.put(process.getName(), process);
        }
    }

    public void add(DKWorkNodeICM node) { _server.workNodes.put(node.getName(), node); }

    /** Defines a work list; it is also stored as an item of the WORKLIST item type, named by its WORKLISTNAME. */
    public void add(DKWorkListICM list) throws DKException {
        _server.defineRoutingItemTypes();
        synchronized (_server) {
            DKDDO ddo = _server.storeRoutingItem("WORKLIST", "WORKLISTNAME", list.getName());
            list.setPidString(ddo.getPidObject().pidString());
            _server.workLists.put(list.getName(), list);
        }
    }
}
