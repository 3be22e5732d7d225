// Stand-in for com.ibm.mm.sdk.common.DKFolderOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.internal.PFieldStructOD;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An OnDemand folder: the search criteria it offers over its application groups. Criteria set on
 * it (addCriteria) apply to the next search run with it.
 */
public class DKFolderOD implements Serializable {
    private long _id;
    private String _name;
    private final List<String> _appGroups = new ArrayList<String>();
    private final Map<String, DKSearchCriteria> _criteria = new LinkedHashMap<String, DKSearchCriteria>();
    private final Map<String, dkAttrDef> _attrs = new LinkedHashMap<String, dkAttrDef>();
    private final List<PFieldStructOD> _fieldInfo = new ArrayList<PFieldStructOD>();
    private short _parametricOp = 1;

    public DKFolderOD(long id, String name) {
        _id = id;
        _name = name;
    }

    public long getId() { return _id; }
    public String getName() { return _name; }
    public void addAppGroup(String name) { _appGroups.add(name); }
    public List<String> getAppGroups() { return _appGroups; }

    public void defineCriteria(DKSearchCriteria c, dkAttrDef attr, PFieldStructOD field) {
        _criteria.put(c.getName(), c);
        if (attr != null) _attrs.put(c.getName(), attr);
        if (field != null) _fieldInfo.add(field);
    }

    public DKSearchCriteria getCriteria(String name) throws DKException {
        DKSearchCriteria c = _criteria.get(name);
        if (c == null)
            throw new DKUsageError("no criteria " + name + " in folder " + _name);
        return c;
    }

    public void addCriteria(DKSearchCriteria c) { _criteria.put(c.getName(), c); }

    public dkCollection listCriteria() {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKSearchCriteria s : _criteria.values()) c.addElement(s);
        return c;
    }

    public dkAttrDef getAttr(String name) throws DKException {
        dkAttrDef a = _attrs.get(name);
        if (a == null)
            throw new DKUsageError("no attribute " + name + " in folder " + _name);
        return a;
    }

    /** The folder's fields, as attribute definitions. */
    public dkCollection listAttrs() {
        DKSequentialCollection c = new DKSequentialCollection();
        for (dkAttrDef a : _attrs.values()) c.addElement(a);
        return c;
    }

    /** How the named folder field maps onto the application groups' fields, or null. */
    public PFieldStructOD getFieldInfo(String name) {
        for (PFieldStructOD f : _fieldInfo)
            if (f.szName.equals(name)) return f;
        return null;
    }

    public PFieldStructOD[] getFieldInfo() { return _fieldInfo.toArray(new PFieldStructOD[0]); }
    public short getParametricOp() { return _parametricOp; }
    /** 1: every criterion must match (AND); 2: any (OR). */
    public void setParametricOp(short op) { _parametricOp = op; }

    /** A copy whose criteria can be set without touching the folder definition. */
    public DKFolderOD copy() {
        DKFolderOD f = new DKFolderOD(_id, _name);
        f._appGroups.addAll(_appGroups);
        for (DKSearchCriteria c : _criteria.values()) f._criteria.put(c.getName(), c.copy());
        f._attrs.putAll(_attrs);
        f._fieldInfo.addAll(_fieldInfo);
        return f;
    }
}
