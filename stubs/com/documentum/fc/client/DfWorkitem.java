// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** A work item; runtime states: 0 dormant, 1 acquired, 2 finished, 3 paused. */
public class DfWorkitem extends DfPersistentObject implements IDfWorkitem {
    DfWorkitem(DfSession session) { super(session); }

    public IDfActivity getActivity() throws DfException { return (IDfActivity) _session.getObject(getActDefId()); }
    public IDfId getWorkflowId() throws DfException { return getId("r_workflow_id"); }
    public IDfTime getCreationDate() throws DfException { return getTime("r_creation_date"); }
    public String getPerformerName() throws DfException { return getString("r_performer_name"); }
    public int getRuntimeState() throws DfException { return getInt("r_runtime_state"); }
    public IDfId getActDefId() throws DfException { return getId("r_act_def_id"); }
    public int getActSeqno() throws DfException { return getInt("r_act_seqno"); }
    public IDfId getAutoMethodId() throws DfException { return getId("r_auto_method_id"); }
    public IDfTime getDueDate() throws DfException { return getTime("r_due_date"); }
    public String getExecOsError() throws DfException { return getString("r_exec_os_error"); }
    public IDfId getExecResultId() throws DfException { return getId("r_exec_result_id"); }
    public int getPriority() throws DfException { return getInt("r_priority"); }
    public IDfId getQueueItemId() throws DfException { return getId("r_queue_item_id"); }
    public int getReturnValue() throws DfException { return getInt("return_value"); }
    public boolean isDelegatable() throws DfException { return getBoolean("is_delegatable"); }
    public boolean isExecLaunch() throws DfException { return getBoolean("r_exec_launch"); }
    public boolean isExecTimeOut() throws DfException { return getBoolean("r_exec_time_out"); }
    public boolean isManualTransition() throws DfException { return getBoolean("is_manual_transition"); }
    public boolean isRepeatable() throws DfException { return getBoolean("repeatable_invoke"); }
    public boolean isSignOffRequired() throws DfException { return getBoolean("r_sign_off_req"); }
    public int getExtendedPerformerCount() throws DfException { return getValueCount("r_ext_performer"); }
    public String getExtendedPerformer(int index) throws DfException { return getRepeatingString("r_ext_performer", index); }
    public int getOutputPortCount() throws DfException { return getValueCount("r_output_port"); }
    public String getOutputPort(int index) throws DfException { return getRepeatingString("r_output_port", index); }
    public IDfList getNextActivityNames() throws DfException { return list("r_next_activity"); }
    public IDfList getPreviousActivityNames() throws DfException { return list("r_previous_activity"); }

    /** The activities named as next (forward) or previous (reject) steps, as IDfActivity objects. */
    IDfList activities(String attr) throws DfException {
        DfList l = new DfList();
        for (java.util.Iterator it = strings(attr).iterator(); it.hasNext();) {
            Object a = docbase().find("dm_activity", "object_name", (String) it.next(), _session);
            if (a != null) l.append(a);
        }
        return l;
    }

    public IDfList getForwardActivities() throws DfException { return activities("r_next_activity"); }
    public IDfList getRejectActivities() throws DfException { return activities("r_previous_activity"); }

    java.util.List packages() throws DfException {
        java.util.List l = new java.util.ArrayList();
        for (java.util.Iterator it = docbase().all("dmi_package", _session).iterator(); it.hasNext();) {
            DfPackage p = (DfPackage) it.next();
            if (getWorkflowId().equals(p.getId("r_workflow_id")) && getActSeqno() == p.getInt("r_act_seqno")) l.add(p);
        }
        return l;
    }

    public IDfCollection getPackages(String attrNames) throws DfException { return new DfCollection(_session, packages(), attrNames); }

    /** Packages the activity declares as output that this work item does not carry. */
    public IDfCollection getMissingOutputPackages() throws DfException {
        java.util.List rows = new java.util.ArrayList();
        IDfActivity act = getActivity();
        java.util.Collection have = DfDocbase.names(packages(), "r_package_name");
        for (int i = 0; i < act.getPackageCount(); i++) {
            if (!have.contains(act.getPackageName(i))) {
                DfTypedObject row = new DfTypedObject(_session);
                row.put("r_package_name", act.getPackageName(i));
                row.put("r_package_type", act.getPackageType(i));
                rows.add(row);
            }
        }
        return new DfCollection(_session, rows, "*");
    }

    public IDfPackage getPackage(IDfId packageId) throws DfException { return (IDfPackage) _session.getObject(packageId); }

    public void addPackage(String packageName, String packageType, IDfList componentIds) throws DfException {
        DfPackage p = (DfPackage) docbase().create("dmi_package", _session);
        p.put("r_workflow_id", getWorkflowId());
        p.put("r_act_seqno", Integer.valueOf(getActSeqno()));
        p.put("r_package_name", packageName);
        p.put("r_package_type", packageType);
        for (int i = 0; i < componentIds.getCount(); i++) p.values("r_component_id").add(componentIds.getId(i));
        p.save();
    }

    public void removePackage(String packageName) throws DfException {
        for (java.util.Iterator it = packages().iterator(); it.hasNext();) {
            DfPackage p = (DfPackage) it.next();
            if (packageName.equals(p.getString("r_package_name"))) p.destroy();
        }
    }

    /** The performers of this item: the given users (the activity name is that of this item's activity). */
    public void setPerformers(String activityName, IDfList userNames) throws DfException {
        if (!activityName.equals(getActivity().getObjectName())) throw new DfException("Work item " + id() + " is not of activity " + activityName);
        if (userNames.getCount() == 0) throw new DfException("No performer given");
        put("r_performer_name", userNames.getString(0));
        values("r_ext_performer").clear();
        for (int i = 1; i < userNames.getCount(); i++) values("r_ext_performer").add(userNames.getString(i));
        save();
    }

    public void setOutputByActivities(IDfList activities) throws DfException {
        values("r_output_port").clear();
        for (int i = 0; i < activities.getCount(); i++) {
            Object a = activities.get(i);
            values("r_output_port").add(a instanceof IDfActivity ? ((IDfActivity) a).getObjectName() : String.valueOf(a));
        }
    }

    private void state(int expected, int next, String action) throws DfException {
        if (expected >= 0 && getRuntimeState() != expected) throw new DfException("Cannot " + action + " work item " + id() + " in state " + getRuntimeState());
        put("r_runtime_state", Integer.valueOf(next));
        save();
    }

    public void acquire() throws DfException { state(0, 1, "acquire"); DfWorkflowEngine.task(_session, this, "acquired", false); }

    /** Finishes this (acquired) work item; the workflow agent forwards the workflow. */
    public void complete() throws DfException { state(1, 2, "complete"); DfWorkflowEngine.forward(_session, this); }
    public void pause() throws DfException { state(-1, 3, "pause"); }
    public void resume() throws DfException { state(3, 0, "resume"); }
}
