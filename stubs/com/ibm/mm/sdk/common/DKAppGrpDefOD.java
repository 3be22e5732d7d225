// Stand-in for com.ibm.mm.sdk.common.DKAppGrpDefOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An application group: a named set of fields its documents carry.
 */
public class DKAppGrpDefOD implements Serializable {
    private String _name;
    private final Map<String, DKFieldDefOD> _fields = new LinkedHashMap<String, DKFieldDefOD>();

    public DKAppGrpDefOD(String name) { _name = name; }

    public String getName() { return _name; }
    public void addAttr(DKFieldDefOD field) { _fields.put(field.getName(), field); }

    public dkAttrDef getAttr(String name) throws DKException {
        DKFieldDefOD f = _fields.get(name);
        if (f == null)
            throw new DKUsageError("no field " + name + " in application group " + _name);
        return f;
    }

    public String[] listAttrNames() { return _fields.keySet().toArray(new String[0]); }

    public dkCollection listAttrs() {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKFieldDefOD f : _fields.values()) c.addElement(f);
        return c;
    }
}
