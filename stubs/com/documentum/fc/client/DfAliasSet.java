// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfAliasSet extends DfPersistentObject implements IDfAliasSet {
    DfAliasSet(DfSession session) { super(session); }

    public int getAliasCount() throws DfException { return getValueCount("alias_name"); }
    public String getAliasName(int index) throws DfException { return getRepeatingString("alias_name", index); }
    public String getAliasDescription(int index) throws DfException { return getRepeatingString("alias_description", index); }
    public String getAliasValue(int index) throws DfException { return getRepeatingString("alias_value", index); }
    public void setAliasValue(int index, String value) throws DfException { setRepeatingString("alias_value", index, value); }
}
