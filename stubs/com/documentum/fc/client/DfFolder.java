// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfFolder extends DfSysObject implements IDfFolder {
    DfFolder(DfSession session) { super(session); }

    public int getFolderPathCount() throws DfException { return getValueCount("r_folder_path"); }
    public String getFolderPath(int index) throws DfException { return getRepeatingString("r_folder_path", index); }
    public int getAncestorIdCount() throws DfException { return getValueCount("i_ancestor_id"); }
    public String getAncestorId(int index) throws DfException { return getRepeatingString("i_ancestor_id", index); }

    public IDfCollection getContents(String attrNames) throws DfException {
        java.util.List l = new java.util.ArrayList();
        for (java.util.Iterator it = docbase().all("dm_sysobject", _session).iterator(); it.hasNext();) {
            DfPersistentObject o = (DfPersistentObject) it.next();
            if (o.values("i_folder_id").contains(getObjectId()) && o.getBoolean("i_latest_flag")) l.add(o);
        }
        return new DfCollection(_session, l, attrNames);
    }

    /** A cabinet's path is "/name"; a folder's paths are its parents' paths plus its name. */
    void beforeSave(DfDocbase docbase) throws DfException {
        super.beforeSave(docbase);
        values("r_folder_path").clear();
        values("i_ancestor_id").clear();
        if (getFolderIdCount() == 0) values("r_folder_path").add("/" + getObjectName());
        for (int i = 0; i < getFolderIdCount(); i++) {
            DfFolder parent = (DfFolder) folder(getFolderId(i).getId());
            for (int j = 0; j < parent.getFolderPathCount(); j++) values("r_folder_path").add(parent.getFolderPath(j) + "/" + getObjectName());
            values("i_ancestor_id").add(parent.getObjectId().getId());
            values("i_ancestor_id").addAll(parent.values("i_ancestor_id"));
        }
    }
}
