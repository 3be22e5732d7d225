// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** Query or listing result: next() moves to the next row, whose attributes this object then holds. */
public class DfCollection extends DfTypedObject implements IDfCollection {
    private final java.util.List _rows = new java.util.ArrayList();
    private int _pos = -1;
    private boolean _closed;

    /** rows: typed objects, projected to attrNames ("*" or null: all attributes). */
    DfCollection(DfSession session, java.util.List rows, String attrNames) {
        super(session);
        // Every row is copied up front in this stub, whereas a DFC collection fetches rows from
        // the server as next() advances.
        for (java.util.Iterator it = rows.iterator(); it.hasNext();) _rows.add(((DfTypedObject) it.next()).project(attrNames));
    }

    public boolean next() throws DfException {
        if (_closed) throw new DfException("Collection is closed");
        _attrs.clear();
        _repeating.clear();
        if (++_pos >= _rows.size()) return false;
        DfTypedObject row = (DfTypedObject) _rows.get(_pos);
        for (java.util.Iterator it = row._attrs.keySet().iterator(); it.hasNext();) row.copyAttr((String) it.next(), this);
        return true;
    }

    public void close() throws DfException { _closed = true; }

    public IDfTypedObject getTypedObject() throws DfException { return project("*"); }
}
