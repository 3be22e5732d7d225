// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfProcess extends DfSysObject implements IDfProcess {
    DfProcess(DfSession session) { super(session); }

    public int getActivityCount() throws DfException { return getValueCount("r_act_def_id"); }
    public IDfId getActivityDefId(int index) throws DfException { return getRepeatingId("r_act_def_id", index); }
    public String getActivityName(int index) throws DfException { return getRepeatingString("r_act_name", index); }
}
