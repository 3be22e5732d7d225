// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

/** A document version; versions of one document share a VersionSeriesId. */
class DocumentImpl extends MetadataObjectImpl implements Document {
    static final int RELEASED = 1;
    static final int SUPERSEDED = 2;
    static final int RESERVATION = 3;

    DocumentImpl(SessionImpl session, P8Server.Store store, P8Server.Data data) { super(session, store, data); }

    public VersionSeries getVersionSeries() { return new VersionSeriesImpl(_session, _store, (String) _data._props.get("VersionSeriesId")); }

    public Folders getContainers() {
        ListImpl l = new ListImpl();
        for (Iterator it = _data._folderIds.iterator(); it.hasNext();) l.add(new FolderImpl(_session, _store, (P8Server.Data) _store._objects.get(it.next())));
        return l;
    }

    /** Files every version of this document in the folder. */
    public void file(Folder folder, boolean autoUniqueName) {
        ((FolderImpl) folder).require(Permission.RIGHT_LINK);
        // autoUniqueName is ignored in this stub, unlike P8, where it makes the containment name
        // unique when it clashes; here no name is checked at all.
        for (Iterator it = ((VersionSeriesImpl) getVersionSeries()).data().iterator(); it.hasNext();) {
            P8Server.Data d = (P8Server.Data) it.next();
            if (!d._folderIds.contains(folder.getId())) d._folderIds.add(folder.getId());
        }
    }

    public void delete() {
        require(Permission.RIGHT_DELETE);
        synchronized (_store) { _store._objects.remove(getId()); }
    }

    /**
     * Does nothing in this stub, unlike P8, where refresh fetches the object's properties from the
     * server again; here the object reads the store's shared data directly.
     */
    public void refresh() { }

    public Document checkout() {
        require(Permission.RIGHT_MODIFY);
        VersionSeriesImpl series = (VersionSeriesImpl) getVersionSeries();
        synchronized (_store) {
            if (series.getReservation() != null) throw new RemoteServerException("Document " + getId() + " is checked out already");
            P8Server.Data r = _data.copy(P8Server.newId());
            r._props.put("VersionStatus", Long.valueOf(RESERVATION));
            r._props.put("IsCurrentVersion", Boolean.FALSE);
            P8Server.stamp(r, _session._user, true);
            _store._objects.put(r._id, r);
            series.setReserved(true);
            // reserving saves the version it was taken from
            P8Server.stamp(_data, _session._user, false);
            return new DocumentImpl(_session, _store, r);
        }
    }

    public void cancelCheckout() {
        synchronized (_store) {
            if (((Long) _data._props.get("VersionStatus")).intValue() != RESERVATION) throw new RemoteServerException("Document " + getId() + " is not a reservation");
            _store._objects.remove(getId());
            ((VersionSeriesImpl) getVersionSeries()).setReserved(false);
        }
    }

    public void checkin(boolean autoClassify) { checkin(autoClassify, false); }

    /** Makes this reservation the current version: major n+1.0, or minor n.m+1. */
    public void checkin(boolean autoClassify, boolean majorVersion) {
        // autoClassify is ignored in this stub; in P8, true runs auto-classification of the
        // content on checkin.
        synchronized (_store) {
            if (((Long) _data._props.get("VersionStatus")).intValue() != RESERVATION) throw new RemoteServerException("Document " + getId() + " is not a reservation");
            VersionSeriesImpl series = (VersionSeriesImpl) getVersionSeries();
            long major = 0, minor = 0;
            DocumentImpl current = (DocumentImpl) series.getCurrentVersion();
            if (current != null) {
                major = ((Long) current._data._props.get("MajorVersionNumber")).longValue();
                minor = ((Long) current._data._props.get("MinorVersionNumber")).longValue();
                current._data._props.put("IsCurrentVersion", Boolean.FALSE);
                current._data._props.put("VersionStatus", Long.valueOf(SUPERSEDED));
            }
            _data._props.put("MajorVersionNumber", Long.valueOf(majorVersion ? major + 1 : major));
            _data._props.put("MinorVersionNumber", Long.valueOf(majorVersion ? 0 : minor + 1));
            _data._props.put("VersionStatus", Long.valueOf(RELEASED));
            _data._props.put("IsCurrentVersion", Boolean.TRUE);
            P8Server.stamp(_data, _session._user, false);
            series.setReserved(false);
        }
    }

    public int[] getContentElementObjectTypes() {
        int[] types = new int[_data._content.size()];
        for (int i = 0; i < types.length; i++) types[i] = ((Object[]) _data._content.get(i))[0] instanceof String ? ELEMENT_REFERENCE : ELEMENT_TRANSFER;
        return types;
    }

    private Object[] element(int elementNumber) {
        if (elementNumber < 1 || elementNumber > _data._content.size()) throw new RemoteServerException("Document " + getId() + " has no content element " + elementNumber);
        return (Object[]) _data._content.get(elementNumber - 1);
    }

    public TransportInputStream getContentElement(int elementNumber) {
        require(Permission.RIGHT_VIEW_CONTENT);
        Object[] e = element(elementNumber);
        if (!(e[0] instanceof byte[])) throw new RemoteServerException("Content element " + elementNumber + " is a reference");
        TransportInputStream tis = new TransportInputStream(new java.io.ByteArrayInputStream((byte[]) e[0]));
        tis.setFilename((String) e[1]);
        tis.setMimeType((String) e[2]);
        return tis;
    }

    public String getContentReferenceLocation() {
        Object[] e = element(1);
        if (!(e[0] instanceof String)) throw new RemoteServerException("Content element 1 is no reference");
        return (String) e[0];
    }

    private void setElement(int elementNumber, Object[] element) {
        if (((Long) _data._props.get("VersionStatus")).intValue() != RESERVATION) throw new RemoteServerException("Content can be set on a reservation only");
        if (elementNumber < 1 || elementNumber > _data._content.size() + 1) throw new RemoteServerException("No content element " + (elementNumber - 1));
        if (elementNumber > _data._content.size()) _data._content.add(element);
        else _data._content.set(elementNumber - 1, element);
        if (elementNumber == 1) _data._props.put("MimeType", element[2]);
    }

    public void setContent(TransportInputStream content, boolean checkin, boolean autoClassify) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = content.read(buf)) > 0;) bytes.write(buf, 0, n);
        } catch (java.io.IOException e) {
            throw new RemoteServerException(e.toString());
        }
        String name = content.getFilename();
        String mime = name == null ? null : java.net.URLConnection.guessContentTypeFromName(name);
        setElement(content.getContentElement(), new Object[] { bytes.toByteArray(), name, mime == null ? "application/octet-stream" : mime });
        _data._props.put("ContentSize", Double.valueOf(bytes.size()));
        if (checkin) checkin(autoClassify);
    }

    public void setContentReference(String location, String mimeType, int elementNumber) {
        setElement(elementNumber, new Object[] { location, null, mimeType });
    }
}
