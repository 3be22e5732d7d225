// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfActivity extends DfSysObject implements IDfActivity {
    DfActivity(DfSession session) { super(session); }

    public int getPackageCount() throws DfException { return getValueCount("r_package_name"); }
    public String getPackageName(int index) throws DfException { return getRepeatingString("r_package_name", index); }
    public String getPackageType(int index) throws DfException { return getRepeatingString("r_package_type", index); }
    public String getPackageOperation(int index) throws DfException { return getRepeatingString("r_package_oprtn", index); }
    public String getPortName(int index) throws DfException { return getRepeatingString("r_port_name", index); }
    public String getPortType(int index) throws DfException { return getRepeatingString("r_port_type", index); }
    public boolean getSignoffRequired() throws DfException { return getBoolean("signoff_required"); }
    public int getExecType() throws DfException { return getInt("exec_type"); }
    public int getPerformerFlag() throws DfException { return getInt("performer_flag"); }
    public int getPerformerType() throws DfException { return getInt("performer_type"); }
}
