// Stand-in for com.ibm.mm.sdk.common.DKPid (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * Persistent identifier of a datastore object: datastore, object type and id.
 */
public class DKPid implements Serializable {
    protected String _datastoreType = "";
    protected String _datastoreName = "";
    protected String _objectType = "";
    protected String _id = "";

    public DKPid() {}

    /** Parses a string made by pidString(). */
    public DKPid(String pidString) {
        String[] f = split(pidString, 4);
        _datastoreType = f[0];
        _datastoreName = f[1];
        _objectType = f[2];
        _id = f[3];
    }

    public String getDatastoreType() { return _datastoreType; }
    public void setDatastoreType(String type) { _datastoreType = type; }
    public String getDatastoreName() { return _datastoreName; }
    public void setDatastoreName(String name) { _datastoreName = name; }
    public String getObjectType() { return _objectType; }
    public void setObjectType(String type) { _objectType = type; }
    public String getId() { return _id; }
    public void setId(String id) { _id = id; }
    public String getIdString() { return _id; }
    public String getPrimaryId() { return _id; }
    public void setPrimaryId(String id) { _id = id; }

    public String pidString() {
        return join(new String[] { _datastoreType, _datastoreName, _objectType, _id });
    }

    public String toString() { return pidString(); }

    public boolean equals(Object o) {
        return o instanceof DKPid && o.getClass() == getClass() && ((DKPid) o).pidString().equals(pidString());
    }

    public int hashCode() { return pidString().hashCode(); }

    /** Fields separated by '|', with '|' and '\' escaped by '\'. */
    protected static String join(String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) sb.append('|');
            String s = fields[i] == null ? "" : fields[i];
            for (int j = 0; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == '|' || c == '\\') sb.append('\\');
                sb.append(c);
            }
        }
        return sb.toString();
    }

    protected static String[] split(String s, int count) {
        String[] out = new String[count];
        java.util.Arrays.fill(out, "");
        if (s == null) return out;
        int n = 0;
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) cur.append(s.charAt(++i));
            else if (c == '|') { if (n < count) out[n] = cur.toString(); n++; cur.setLength(0); }
            else cur.append(c);
        }
        if (n < count) out[n] = cur.toString();
        return out;
    }
}
