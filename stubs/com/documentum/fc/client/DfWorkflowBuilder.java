// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** Builds a dm_workflow from a process and starts it with one work item per start activity. */
public class DfWorkflowBuilder implements IDfWorkflowBuilder {
    private final DfSession _session;
    private final IDfProcess _process;
    private DfWorkflow _workflow;
    private final java.util.List _packages = new java.util.ArrayList();

    DfWorkflowBuilder(DfSession session, IDfProcess process) { _session = session; _process = process; }

    public IDfWorkflow getWorkflow() throws DfException {
        if (_workflow == null) throw new DfException("initWorkflow has not been called");
        return _workflow;
    }

    /** The activities of type 0 (begin); all activities when none is marked so. */
    public IDfList getStartActivityIds() throws DfException {
        DfList l = new DfList();
        DfProcess p = (DfProcess) _process;
        for (int i = 0; i < p.getActivityCount(); i++) if (p.getRepeatingInt("r_act_type", i) == 0) l.appendId(p.getActivityDefId(i));
        if (l.getCount() == 0) for (int i = 0; i < p.getActivityCount(); i++) l.appendId(p.getActivityDefId(i));
        return l;
    }

    public IDfId initWorkflow() throws DfException {
        _workflow = (DfWorkflow) _session.newObject("dm_workflow");
        _workflow.put("process_id", _process.getObjectId());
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
        p.save();
        _packages.add(p);
        return p.getObjectId();
    }

    public boolean isRunnable() throws DfException { return _workflow != null && _workflow.getInt("r_runtime_state") == 0; }

    public IDfId runWorkflow() throws DfException {
        if (!isRunnable()) throw new DfException("Workflow is not runnable");
        _workflow.put("r_runtime_state", Integer.valueOf(1));
        _workflow.save();
        IDfList start = getStartActivityIds();
        for (int i = 0; i < start.getCount(); i++) {
            DfWorkitem wi = (DfWorkitem) _session.newObject("dmi_workitem");
            wi.put("r_workflow_id", _workflow.getObjectId());
            wi.put("r_act_def_id", start.getId(i));
            wi.put("r_act_seqno", Integer.valueOf(i));
            wi.put("r_performer_name", _workflow.getSupervisorName());
            wi.put("r_creation_date", new DfTime(new java.util.Date()));
            wi.put("r_runtime_state", Integer.valueOf(0));
            wi.save();
            String activityName = ((IDfActivity) _session.getObject(start.getId(i))).getObjectName();
            for (java.util.Iterator it = _packages.iterator(); it.hasNext();) {
                DfPackage p = (DfPackage) it.next();
                if (activityName.equals(p.getString("start_activity"))) { p.put("r_act_seqno", Integer.valueOf(i)); p.save(); }
            }
        }
        return _workflow.getObjectId();
    }
}
