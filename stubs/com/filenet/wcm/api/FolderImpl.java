// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class FolderImpl extends MetadataObjectImpl implements Folder {
    FolderImpl(SessionImpl session, P8Server.Store store, P8Server.Data data) { super(session, store, data); }

    public Folder getParentFolder() {
        Object parent = _data._props.get("Parent");
        return parent == null ? null : new FolderImpl(_session, _store, (P8Server.Data) _store._objects.get(parent));
    }

    /** Sub folders (TYPE_FOLDER) and the current versions of filed documents (TYPE_DOCUMENT) the user may view. */
    public BaseObjects getContainees(int[] objectTypes) {
        ListImpl l = new ListImpl();
        synchronized (_store) {
            for (int j = 0; j < objectTypes.length; j++) {
                for (Iterator it = _store._objects.values().iterator(); it.hasNext();) {
                    P8Server.Data d = (P8Server.Data) it.next();
                    boolean contained = d._type == TYPE_FOLDER ? getId().equals(d._props.get("Parent"))
                        : d._type == TYPE_DOCUMENT && d._folderIds.contains(getId()) && Boolean.TRUE.equals(d._props.get("IsCurrentVersion"));
                    if (d._type != objectTypes[j] || !contained) continue;
                    MetadataObjectImpl o = MetadataObjectImpl.of(_session, _store, d);
                    if ((o.getAccessMask() & Permission.RIGHT_VIEW) != 0) l.add(o);
                }
            }
        }
        return l;
    }

    public Folder addSubFolder(String name, Properties properties, Permissions permissions) {
        require(Permission.RIGHT_CREATE_CHILD);
        synchronized (_store) {
            String path = ("/".equals(_data._props.get("PathName")) ? "" : _data._props.get("PathName")) + "/" + name;
            if (_store.folderByPath(path) != null) throw new RemoteServerException("A folder " + path + " exists already");
            FolderImpl f = (FolderImpl) new ObjectStoreImpl(_session, _store).createObject(_data._classId, properties, permissions);
            f._data._props.put("FolderName", name);
            f._data._props.put("Parent", getId());
            f._data._props.put("PathName", path);
            return f;
        }
    }

    public void delete() {
        require(Permission.RIGHT_DELETE);
        if (_data == _store._root) throw new RemoteServerException("The root folder cannot be deleted");
        if (!getContainees(new int[] { TYPE_FOLDER, TYPE_DOCUMENT }).isEmpty()) throw new RemoteServerException("Folder " + getId() + " is not empty");
        synchronized (_store) { _store._objects.remove(getId()); }
    }

    /**
     * The body is empty in this stub. In the FileNet API, refresh reloads the object's properties
     * from the server.
     */
    public void refresh() { }
}
