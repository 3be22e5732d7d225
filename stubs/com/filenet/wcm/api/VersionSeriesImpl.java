// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class VersionSeriesImpl implements VersionSeries {
    private final SessionImpl _session;
    private final P8Server.Store _store;
    private final String _id;

    VersionSeriesImpl(SessionImpl session, P8Server.Store store, String id) { _session = session; _store = store; _id = id; }

    public String getId() { return _id; }
    public String getName() { Document d = getCurrentVersion(); return d == null ? _id : d.getName(); }

    /** The stored versions of this series, oldest first. */
    List data() {
        List l = new ArrayList();
        synchronized (_store) {
            for (Iterator it = _store._objects.values().iterator(); it.hasNext();) {
                P8Server.Data d = (P8Server.Data) it.next();
                if (_id.equals(d._props.get("VersionSeriesId"))) l.add(d);
            }
        }
        return l;
    }

    private Document find(String property, Object value) {
        for (Iterator it = data().iterator(); it.hasNext();) {
            P8Server.Data d = (P8Server.Data) it.next();
            if (value.equals(d._props.get(property))) return new DocumentImpl(_session, _store, d);
        }
        return null;
    }

    public Document getCurrentVersion() { return find("IsCurrentVersion", Boolean.TRUE); }
    public Document getReservation() { return find("VersionStatus", Long.valueOf(DocumentImpl.RESERVATION)); }

    /** The checked-in versions, newest first. */
    public Documents getVersions() {
        ListImpl l = new ListImpl();
        for (Iterator it = data().iterator(); it.hasNext();) {
            P8Server.Data d = (P8Server.Data) it.next();
            if (((Long) d._props.get("VersionStatus")).intValue() != DocumentImpl.RESERVATION) l.add(0, new DocumentImpl(_session, _store, d));
        }
        return l;
    }

    /**
     * The property names are ignored in this stub, so it returns the same list as getVersions()
     * with every stored property readable; in the P8 API the names choose which properties are
     * fetched for the returned versions.
     */
    public Documents getVersions(String[] propertyNames) { return getVersions(); }

    /**
     * Empty in this stub, unlike the P8 API, where refresh rereads the object's properties from
     * the Content Engine; here every call above already rescans the store, so no state goes stale.
     */
    public void refresh() { }

    void setReserved(boolean reserved) {
        for (Iterator it = data().iterator(); it.hasNext();) ((P8Server.Data) it.next())._props.put("IsReserved", Boolean.valueOf(reserved));
    }
}
