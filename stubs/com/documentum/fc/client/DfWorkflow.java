// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfWorkflow extends DfPersistentObject implements IDfWorkflow {
    DfWorkflow(DfSession session) { super(session); }

    public String getObjectName() throws DfException { return getString("object_name"); }
    public void setObjectName(String name) throws DfException { put("object_name", name); }
    public IDfId getProcessId() throws DfException { return getId("process_id"); }
    public String getCreatorName() throws DfException { return getString("r_creator_name"); }
    public String getSupervisorName() throws DfException { return getString("supervisor_name"); }
    public int getInstructionsCount() throws DfException { return getValueCount("instructions"); }
    public String getInstructions(int index) throws DfException { return getRepeatingString("instructions", index); }
    public void setInstructions(int index, String text) throws DfException { setRepeatingString("instructions", index, text); }
    public IDfId getAliasSetId() throws DfException { return getId("r_alias_set_id"); }

    /** Terminates the workflow (state 3) and every work item it has. */
    public void abort() throws DfException {
        put("r_runtime_state", Integer.valueOf(3));
        save();
        for (java.util.Iterator it = docbase().all("dmi_workitem", _session).iterator(); it.hasNext();) {
            DfWorkitem wi = (DfWorkitem) it.next();
            if (getObjectId().equals(wi.getWorkflowId())) wi.destroy();
        }
    }
}
