// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/**
 * Builds a dm_workflow from a process and starts it with one work item per start activity (made by
 * the workflow agent, DfWorkflowEngine). The workflow exists, unsaved, from the builder's creation.
 */
public class DfWorkflowBuilder implements IDfWorkflowBuilder {
    private final DfSession _session;
    private final IDfProcess _process;
    private DfWorkflow _workflow;
    private final java.util.List _packages = new java.util.ArrayList();

    DfWorkflowBuilder(DfSession session, IDfProcess process) throws DfException {
        _session = session;
        _process = process;
        _workflow = (DfWorkflow) _session.newObject("dm_workflow");
        _workflow.put("process_id", _process.getObjectId());
        _workflow.put("object_name", _process.getObjectName());
    }

    public IDfWorkflow getWorkflow() throws DfException { return _workflow; }

    /** The activities of type 0 (begin); all activities when none is marked so. */
    public IDfList getStartActivityIds() throws DfException {
        DfList l = new DfList();
        DfProcess p = (DfProcess) _process;
        for (int i = 0; i < p.getActivityCount(); i++) if (p.getRepeatingInt("r_act_type", i) == 0) l.appendId(p.getActivityDefId(i));
        if (l.getCount() == 0) for (int i = 0; i < p.getActivityCount(); i++) l.appendId(p.getActivityDefId(i));
        return l;
    }

    public IDfId initWorkflow() throws DfException {
        _workflow.put("r_creator_name", _session.getLoginUserName());
        _workflow.put("supervisor_name", _session.getLoginUserName());
        _workflow.put("r_runtime_state", Integer.valueOf(0));
        _workflow.save();
        return _workflow.getObjectId();
    }

    /** Records a package for the start activity; runWorkflow hands it to that activity's work item. */
    public IDfId addPackage(String startActivityName, String inputPortName, String packageName, String packageType,
        String noteText, boolean notePersistent, IDfList componentIds) throws DfException {
        DfPackage p = (DfPackage) _session.newObject("dmi_package");
        p.put("r_workflow_id", getWorkflow().getObjectId());
        p.put("r_package_name", packageName);
        p.put("r_package_type", packageType);
        p.put("r_port_name", inputPortName);
        p.put("start_activity", startActivityName);
        for (int i = 0; componentIds != null && i < componentIds.getCount(); i++) p.values("r_component_id").add(componentIds.getId(i));
        if (noteText != null) { p.values("r_note_text").add(noteText); p.values("r_note_persistent").add(Boolean.valueOf(notePersistent)); }
        _packages.add(p);
        // added to a running workflow: the package goes to the start activity's work item at once
        if (_workflow.getInt("r_runtime_state") == 1) deliver(p);
        p.save();
        return p.getObjectId();
    }

    public boolean isRunnable() throws DfException { return !_workflow.isNew() && _workflow.getInt("r_runtime_state") == 0; }

    /** Gives package p the sequence number of its start activity's work item. */
    private void deliver(DfPackage p) throws DfException {
        for (java.util.Iterator it = _session._docbase.all("dmi_workitem", _session).iterator(); it.hasNext();) {
            DfWorkitem wi = (DfWorkitem) it.next();
            if (wi.getWorkflowId().equals(_workflow.getObjectId()) && wi.getActivity().getObjectName().equals(p.getString("start_activity")))
                p.put("r_act_seqno", Integer.valueOf(wi.getActSeqno()));
        }
    }

    public IDfId runWorkflow() throws DfException {
        if (!isRunnable()) throw new DfException("Workflow is not runnable");
        _workflow.put("r_runtime_state", Integer.valueOf(1));
        _workflow.save();
        IDfList start = getStartActivityIds();
        for (int i = 0; i < start.getCount(); i++) {
            DfWorkflowEngine.start(_session, _workflow, (IDfActivity) _session.getObject(start.getId(i)), i);
        }
        for (java.util.Iterator it = _packages.iterator(); it.hasNext();) {
            DfPackage p = (DfPackage) it.next();
            deliver(p);
            p.save();
        }
        return _workflow.getObjectId();
    }
}
