// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

/** A stored object seen through a session: properties, permissions and the session user's access. */
class MetadataObjectImpl implements WriteableMetadataObject, WriteableSecurityObject {
    final SessionImpl _session;
    final P8Server.Store _store;
    final P8Server.Data _data;

    MetadataObjectImpl(SessionImpl session, P8Server.Store store, P8Server.Data data) {
        _session = session; _store = store; _data = data;
    }

    /** The view of data matching its type. */
    static MetadataObjectImpl of(SessionImpl session, P8Server.Store store, P8Server.Data data) {
        switch (data._type) {
            case BaseObject.TYPE_DOCUMENT: return new DocumentImpl(session, store, data);
            case BaseObject.TYPE_FOLDER: return new FolderImpl(session, store, data);
            case BaseObject.TYPE_CLASSDESCRIPTION: return new ClassDescriptionImpl(session, store, data);
            default: return new PropertyDescriptionImpl(session, store, data);
        }
    }

    public String getId() { return _data._id; }
    public String getName() {
        Object n = _data._props.get(_data._type == BaseObject.TYPE_DOCUMENT ? "DocumentTitle"
            : _data._type == BaseObject.TYPE_FOLDER ? "FolderName" : "SymbolicName");
        return n == null ? "" : n.toString();
    }
    public String getClassId() { return _data._classId; }

    /** Whether the object has the property: a value of its own, or one its class describes (null until set). */
    boolean has(String name) {
        if (_data._props.containsKey(name)) return true;
        P8Server.Data cls = _data._classId == null ? null : (P8Server.Data) _store._objects.get(_data._classId);
        List descriptions = cls == null ? Collections.EMPTY_LIST : (List) cls._props.get("PropertyDescriptions");
        for (Iterator it = descriptions.iterator(); it.hasNext();) {
            if (name.equals(((P8Server.Data) _store._objects.get(it.next()))._props.get("SymbolicName"))) return true;
        }
        return false;
    }

    Object property(String name) {
        if (!has(name)) throw new PropertyNotFoundException(name);
        return _data._props.get(name);
    }

    public String getPropertyStringValue(String name) { Object v = property(name); return v == null ? null : v.toString(); }
    public boolean getPropertyBooleanValue(String name) { return Boolean.TRUE.equals(property(name)); }
    public int getPropertyIntValue(String name) { Object v = property(name); return v == null ? 0 : ((Number) v).intValue(); }
    public Date getPropertyDateValue(String name) { return (Date) property(name); }

    public Values getPropertyValuesValue(String name) {
        Object v = property(name);
        ListImpl l = new ListImpl();
        for (Iterator it = (v instanceof List ? (List) v : Collections.singletonList(v)).iterator(); it.hasNext();) l.add(new ValueImpl(it.next()));
        return l;
    }

    public Properties getProperties(String[] names) {
        ListImpl l = new ListImpl();
        for (int i = 0; i < names.length; i++) l.add(new PropertyImpl(names[i], property(names[i])));
        return l;
    }

    public Properties getProperties() {
        return getProperties((String[]) _data._props.keySet().toArray(new String[0]));
    }

    /**
     * This stub does not reject read-only or system-owned properties such as Id or Creator, unlike
     * the Content Engine. Any name given is stored as it is.
     */
    public void setProperties(Properties properties) {
        require(Permission.RIGHT_MODIFY);
        for (Iterator it = properties.iterator(); it.hasNext();) {
            PropertyImpl p = (PropertyImpl) it.next();
            _data._props.put(p.getName(), p.stored());
        }
        P8Server.stamp(_data, _session._user, false);
    }

    public Permissions getPermissions() { return new ListImpl(_data._permissions); }

    /**
     * This stub ignores propertyName. In the FileNet API, it names the property that holds the
     * permissions.
     */
    public void setPermissions(Permissions permissions, String propertyName) {
        require(Permission.RIGHT_WRITE_ACL);
        _data._permissions.clear();
        _data._permissions.addAll(permissions);
    }

    /** Allow bits of the permissions naming the user or one of its groups, less their deny bits. */
    public int getAccessMask() {
        if (_data._permissions.isEmpty()) return Permission.RIGHT_ALL;
        List principals = P8Server.principals(_session._user);
        int allow = 0, deny = 0;
        for (Iterator it = _data._permissions.iterator(); it.hasNext();) {
            Permission p = (Permission) it.next();
            if (!principals.contains(p.getGranteeName()) && !"#AUTHENTICATED-USERS".equals(p.getGranteeName())) continue;
            if (p.getAccessType() == Permission.TYPE_DENY) deny |= p.getAccess(); else allow |= p.getAccess();
        }
        return allow & ~deny;
    }

    void require(int right) {
        if ((getAccessMask() & right) != right) throw new InsufficientPermissionException(_session._user + " may not do this on " + getId());
    }

    /** Permissions of a new object: all rights for its creator, view for every authenticated user. */
    static void defaultPermissions(P8Server.Data d, String creator) {
        d._permissions.add(new PermissionImpl(Permission.RIGHT_ALL, Permission.TYPE_ALLOW, creator, Permission.GRANTEE_USER, Permission.SOURCE_DEFAULT));
        d._permissions.add(new PermissionImpl(Permission.LEVEL_VIEW, Permission.TYPE_ALLOW, "#AUTHENTICATED-USERS", Permission.GRANTEE_GROUP, Permission.SOURCE_DEFAULT));
    }

    public String toString() { return getName(); }
}
