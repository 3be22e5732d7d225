// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class ObjectStoreImpl implements ObjectStore {
    private final SessionImpl _session;
    private final P8Server.Store _store;

    ObjectStoreImpl(SessionImpl session, P8Server.Store store) { _session = session; _store = store; }

    public String getId() { return _store._id; }
    public String getName() { return _store._name; }
    public String toString() { return getName(); }

    public Folder getRootFolder() { return new FolderImpl(_session, _store, _store._root); }

    public BaseObject getObject(int objectType, String id) {
        P8Server.Data d;
        synchronized (_store) {
            d = (P8Server.Data) _store._objects.get(id);
            if (d == null && objectType == TYPE_FOLDER && id != null && id.startsWith("/")) d = _store.folderByPath(id);
        }
        if (d == null || d._type != objectType) throw new BadReferenceException("No object of type " + objectType + " with id " + id);
        MetadataObjectImpl o = MetadataObjectImpl.of(_session, _store, d);
        o.require(Permission.RIGHT_VIEW);
        return o;
    }

    /** A new document (a reservation until its first checkin) or folder (filed in the root) of the class. */
    public BaseObject createObject(String classId, Properties properties, Permissions permissions) {
        P8Server.Data cls = (P8Server.Data) _store._objects.get(classId);
        if (cls == null || cls._type != TYPE_CLASSDESCRIPTION) throw new BadReferenceException("No class " + classId);
        int type = ((Long) cls._props.get("ObjectType")).intValue();
        P8Server.Data d = new P8Server.Data(P8Server.newId(), type, classId);
        P8Server.stamp(d, _session._user, true);
        if (permissions != null) d._permissions.addAll(permissions);
        else MetadataObjectImpl.defaultPermissions(d, _session._user);
        if (type == TYPE_DOCUMENT) {
            d._props.put("VersionSeriesId", P8Server.newId());
            d._props.put("MajorVersionNumber", Long.valueOf(0));
            d._props.put("MinorVersionNumber", Long.valueOf(0));
            d._props.put("VersionStatus", Long.valueOf(DocumentImpl.RESERVATION));
            d._props.put("IsCurrentVersion", Boolean.FALSE);
            d._props.put("IsReserved", Boolean.FALSE);
            d._props.put("DocumentTitle", "");
        } else if (type == TYPE_FOLDER) {
            d._props.put("Parent", _store._root._id);
        }
        for (Iterator it = properties == null ? Collections.EMPTY_LIST.iterator() : properties.iterator(); it.hasNext();) {
            PropertyImpl p = (PropertyImpl) it.next();
            d._props.put(p.getName(), p.stored());
        }
        if (type == TYPE_FOLDER) d._props.put("PathName", "/" + d._props.get("FolderName"));
        synchronized (_store) { _store._objects.put(d._id, d); }
        return MetadataObjectImpl.of(_session, _store, d);
    }

    /**
     * Only the two base classes, Document and Folder, are described here. A real object store also
     * lists their subclasses and its other classes.
     */
    private ListImpl describe(int[] objectTypes, boolean properties) {
        ListImpl l = new ListImpl();
        P8Server.Data[] classes = { _store._documentClass, _store._folderClass };
        for (int i = 0; i < classes.length; i++) {
            int type = ((Long) classes[i]._props.get("ObjectType")).intValue();
            boolean wanted = false;
            for (int j = 0; j < objectTypes.length; j++) wanted |= objectTypes[j] == type;
            if (!wanted) continue;
            ClassDescriptionImpl c = new ClassDescriptionImpl(_session, _store, classes[i]);
            if (properties) l.addAll(c.getPropertyDescriptions()); else l.add(c);
        }
        return l;
    }

    public ClassDescriptions getClassDescriptions(int[] objectTypes) { return describe(objectTypes, false); }
    public PropertyDescriptions getPropertyDescriptions(int[] objectTypes) { return describe(objectTypes, true); }
}
