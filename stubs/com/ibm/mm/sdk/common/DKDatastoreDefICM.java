// Stand-in for com.ibm.mm.sdk.common.DKDatastoreDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The item type definitions of one library server.
 */
public class DKDatastoreDefICM implements Serializable {
    private transient dkDatastore _datastore;
    private final Map<String, DKComponentTypeDefICM> _entities;
    private final Map<String, DKAttrDefICM> _systemAttributes;

    /** Definitions of the library server the datastore is connected to. */
    public DKDatastoreDefICM(dkDatastore datastore) {
        _datastore = datastore;
        _entities = DKLibraryServerICM.of(datastore).entities;
        _systemAttributes = DKLibraryServerICM.of(datastore).systemAttributes;
    }

    public DKDatastoreDefICM(Map<String, DKComponentTypeDefICM> entities) {
        _entities = entities;
        _systemAttributes = new java.util.HashMap<String, DKAttrDefICM>();
    }

    public void add(DKComponentTypeDefICM entity) { _entities.put(entity.getName(), entity); }

    /** The item type of that name, or null when there is none. */
    public Object retrieveEntity(String name) throws DKException {
        return _entities.get(name);
    }

    public Object retrieveComponentTypeView(String name) throws DKException {
        DKComponentTypeDefICM e = _entities.get(name);
        if (e != null) return e;
        for (DKComponentTypeDefICM root : _entities.values()) {
            DKComponentTypeDefICM c = find(root, name);
            if (c != null) return c;
        }
        throw new DKUsageError("no component type " + name);
    }

    private static DKComponentTypeDefICM find(DKComponentTypeDefICM parent, String name) {
        for (Object o : ((DKSequentialCollection) parent.listSubEntities()).toList()) {
            DKComponentTypeDefICM c = (DKComponentTypeDefICM) o;
            if (c.getName().equals(name)) return c;
            DKComponentTypeDefICM d = find(c, name);
            if (d != null) return d;
        }
        return null;
    }

    /** A system attribute, or an attribute of any component type, by its (group-)qualified name. */
    public Object retrieveAttr(String qualifiedName) throws DKException {
        if (_systemAttributes.containsKey(qualifiedName)) return _systemAttributes.get(qualifiedName);
        for (DKComponentTypeDefICM e : _entities.values()) {
            DKAttrDefICM a = findAttr(e, qualifiedName);
            if (a != null) return a;
        }
        throw new DKUsageError("no attribute " + qualifiedName);
    }

    private static DKAttrDefICM findAttr(DKComponentTypeDefICM e, String qualifiedName) {
        for (Object o : ((DKSequentialCollection) e.listAllAttributes()).toList())
            if (((DKAttrDefICM) o).getQualifiedName().equals(qualifiedName)) return (DKAttrDefICM) o;
        for (Object o : ((DKSequentialCollection) e.listSubEntities()).toList()) {
            DKAttrDefICM a = findAttr((DKComponentTypeDefICM) o, qualifiedName);
            if (a != null) return a;
        }
        return null;
    }

    /** Item type names; a classification below 0 lists all of them. */
    public String[] listEntityNames(int classification) {
        List<String> names = new ArrayList<String>();
        for (DKComponentTypeDefICM e : _entities.values())
            if (classification < 0 || (e instanceof DKItemTypeDefICM && ((DKItemTypeDefICM) e).getClassification() == classification)
                    || (e instanceof DKItemTypeViewDefICM && ((DKItemTypeViewDefICM) e).getClassification() == classification))
                names.add(e.getName());
        return names.toArray(new String[0]);
    }

    public String[] listEntityNames() { return _entities.keySet().toArray(new String[0]); }

    public Object datastoreAdmin() { return new DKDatastoreAdminICM(_datastore); }
}
