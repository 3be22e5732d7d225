// Stand-in for the workflow agent of a docbase (the server part that moves workflows on): not a
// DFC type. It makes the work items of activities, with a task in each performer's inbox, and
// forwards a workflow when a work item is completed.
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A process names its activities (r_act_def_id, r_act_name) and the links between them
 * (r_link_src_act -> r_link_dest_act, by activity name). An activity's work item goes to its
 * performer_name, or to the workflow's supervisor when that is empty or dm_wf_supervisor.
 */
final class DfWorkflowEngine {
    private DfWorkflowEngine() { }

    /** Starts activity (sequence number seqno) of workflow: a dormant work item and its inbox task. */
    static DfWorkitem start(DfSession session, DfWorkflow workflow, IDfActivity activity, int seqno) throws DfException {
        DfProcess process = (DfProcess) session.getObject(workflow.getProcessId());
        String name = activity.getObjectName();
        String performer = ((DfActivity) activity).getString("performer_name");
        if (performer.length() == 0 || performer.equals("dm_wf_supervisor")) performer = workflow.getSupervisorName();
        Date now = new Date();

        DfWorkitem wi = (DfWorkitem) session.newObject("dmi_workitem");
        wi.put("r_workflow_id", workflow.getObjectId());
        wi.put("r_act_def_id", activity.getObjectId());
        wi.put("r_act_seqno", Integer.valueOf(seqno));
        wi.put("r_performer_name", performer);
        wi.put("r_creation_date", new DfTime(now));
        wi.put("r_runtime_state", Integer.valueOf(0));
        wi.put("r_sign_off_req", Boolean.valueOf(((DfActivity) activity).getSignoffRequired()));
        wi.put("r_next_activity", links(process, "r_link_src_act", name, "r_link_dest_act"));
        wi.put("r_previous_activity", links(process, "r_link_dest_act", name, "r_link_src_act"));
        wi.save();

        DfPersistentObject task = (DfPersistentObject) session.newObject("dmi_queue_item");
        task.put("name", performer);
        task.put("item_id", wi.getObjectId());
        task.put("item_name", workflow.getObjectName());
        task.put("router_id", workflow.getObjectId());
        task.put("task_name", name);
        task.put("task_state", "dormant");
        task.put("event", "workitem");
        task.put("date_sent", new DfTime(now));
        task.put("delete_flag", Boolean.FALSE);
        task.save();
        wi.put("r_queue_item_id", task.getObjectId());
        wi.save();
        return wi;
    }

    /** The names in attribute to of the links whose attribute from is activityName. */
    private static List links(DfProcess process, String from, String activityName, String to) throws DfException {
        List l = new ArrayList();
        for (int i = 0; i < process.getValueCount(from); i++) {
            if (activityName.equals(process.getRepeatingString(from, i))) l.add(process.getRepeatingString(to, i));
        }
        return l;
    }

    /** The task of work item wi leaves the inbox (state: finished, acquired...). */
    static void task(DfSession session, DfWorkitem wi, String state, boolean done) throws DfException {
        if (wi.getQueueItemId().isNull()) return;
        DfPersistentObject task = (DfPersistentObject) session.getObject(wi.getQueueItemId());
        task.put("task_state", state);
        if (state.equals("acquired")) task.put("actual_start_date", new DfTime(new Date()));
        if (done) {
            task.put("delete_flag", Boolean.TRUE);
            task.put("dequeued_date", new DfTime(new Date()));
        }
        task.save();
    }

    /**
     * Work item wi was completed: its task leaves the inbox and the activities it leads to (those
     * chosen by setOutputByActivities, or else every linked one) are started. A workflow with no
     * work item left to do is finished (state 2).
     */
    static void forward(DfSession session, DfWorkitem wi) throws DfException {
        task(session, wi, "finished", true);
        DfWorkflow workflow = (DfWorkflow) session.getObject(wi.getWorkflowId());
        DfProcess process = (DfProcess) session.getObject(workflow.getProcessId());
        List next = wi.strings("r_output_port");
        if (next.isEmpty()) next = wi.strings("r_next_activity");
        int seqno = 0;
        List items = session._docbase.all("dmi_workitem", session);
        for (Iterator it = items.iterator(); it.hasNext();) {
            DfWorkitem other = (DfWorkitem) it.next();
            if (other.getWorkflowId().equals(wi.getWorkflowId())) seqno = Math.max(seqno, other.getActSeqno() + 1);
        }
        for (Iterator it = next.iterator(); it.hasNext();) {
            String name = (String) it.next();
            for (int i = 0; i < process.getActivityCount(); i++) {
                if (name.equals(process.getActivityName(i))) {
                    start(session, workflow, (IDfActivity) session.getObject(process.getActivityDefId(i)), seqno++);
                }
            }
        }
        if (next.isEmpty()) {
            boolean open = false;
            for (Iterator it = session._docbase.all("dmi_workitem", session).iterator(); it.hasNext() && !open;) {
                DfWorkitem other = (DfWorkitem) it.next();
                open = other.getWorkflowId().equals(wi.getWorkflowId()) && other.getRuntimeState() != 2;
            }
            if (!open) {
                workflow.put("r_runtime_state", Integer.valueOf(2));
                workflow.save();
            }
        }
    }
}
