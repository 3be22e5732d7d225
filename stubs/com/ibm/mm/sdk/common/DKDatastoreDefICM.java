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

    /** Definitions of the library server the datastore is connected to. */
    public DKDatastoreDefICM(dkDatastore datastore) {
        _datastore = datastore;
        _entities = DKLibraryServerICM.of(datastore).entities;
    }

    public DKDatastoreDefICM(Map<String, DKComponentTypeDefICM> entities) { _entities = entities; }

    public void add(DKComponentTypeDefICM entity) { _entities.put(entity.getName(), entity); }

    public Object retrieveEntity(String name) throws DKException {
        DKComponentTypeDefICM e = _entities.get(name);
        if (e == null)
            throw new DKUsageError("no item type " + name);
        return e;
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

    /** Entity.attribute or a bare attribute name, searched over every component type. */
    public Object retrieveAttr(String qualifiedName) throws DKException {
        int dot = qualifiedName.indexOf('.');
        if (dot > 0) {
            DKComponentTypeDefICM e = (DKComponentTypeDefICM) retrieveComponentTypeView(qualifiedName.substring(0, dot));
            DKAttrDefICM a = e.retrieveAttr(qualifiedName.substring(dot + 1));
            if (a != null) return a;
        } else {
            for (DKComponentTypeDefICM e : _entities.values()) {
                DKAttrDefICM a = e.retrieveAttr(qualifiedName);
                if (a != null) return a;
            }
        }
        throw new DKUsageError("no attribute " + qualifiedName);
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
