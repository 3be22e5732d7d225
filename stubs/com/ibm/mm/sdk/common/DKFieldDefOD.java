// Stand-in for com.ibm.mm.sdk.common.DKFieldDefOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A field of an application group.
 */
public class DKFieldDefOD implements dkAttrDef, Serializable {
    private String _name;
    private short _type;
    private int _size;
    private boolean _nullable = true;
    private boolean _queryable = true;

    public DKFieldDefOD(String name, short type, int size) {
        _name = name;
        _type = type;
        _size = size;
    }

    public String getName() { return _name; }
    public short getType() { return _type; }
    public int getSize() { return _size; }
    public boolean isNullable() { return _nullable; }
    public void setNullable(boolean b) { _nullable = b; }
    public boolean isQueryable() { return _queryable; }
    public void setQueryable(boolean b) { _queryable = b; }
}
