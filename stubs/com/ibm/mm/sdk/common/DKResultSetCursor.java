// Stand-in for com.ibm.mm.sdk.common.DKResultSetCursor (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor over a list of DDOs already fetched. It stays valid until a fetch finds no further row,
 * or until it is closed or destroyed.
 */
public class DKResultSetCursor implements dkResultSetCursor {
    private List<DKDDO> _rows;
    private int _pos = 0;
    private boolean _open = true;
    private boolean _exhausted = false;

    public DKResultSetCursor(List<? extends DKDDO> rows) { _rows = new ArrayList<DKDDO>(rows); }

    public boolean isValid() { return _open && !_exhausted; }

    public DKDDO fetchNext() throws DKException {
        if (!_open) throw new DKUsageError("cursor is closed");
        if (_pos < _rows.size()) return _rows.get(_pos++);
        _exhausted = true;
        return null;
    }

    public int cardinality() { return _rows.size(); }
    public void close() { _open = false; }
    public void destroy() { _open = false; _rows.clear(); }
}
