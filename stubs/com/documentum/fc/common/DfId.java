// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfId implements IDfId, java.io.Serializable {
    private final String _id;

    public DfId(String id) { _id = (id == null) ? "0000000000000000" : id.trim(); }

    public String getId() { return _id; }
    public boolean isNull() { return _id.length() == 0 || _id.matches("0+"); }
    public int getTypePart() {
        try { return Integer.parseInt(_id.substring(0, 2), 16); } catch (RuntimeException e) { return 0; }
    }
    public String toString() { return _id; }
    public boolean equals(Object o) { return o instanceof IDfId && _id.equals(((IDfId) o).getId()); }
    public int hashCode() { return _id.hashCode(); }
}
