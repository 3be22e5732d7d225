// Stand-in for com.ibm.mm.sdk.common.DKAttrDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * Definition of one attribute of a component type.
 */
public class DKAttrDefICM implements dkAttrDef, Serializable {
    private String _name;
    private String _entityName = "";
    private String _groupName = null;
    private short _type;
    private int _size;
    private String _description = "";
    private String _defaultValue;
    private boolean _nullable = true;
    private boolean _queryable = true;
    private boolean _updatable = true;
    private boolean _unique = false;
    private boolean _representative = false;

    public DKAttrDefICM() {}

    public DKAttrDefICM(String name, short type, int size) {
        _name = name;
        _type = type;
        _size = size;
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public String getEntityName() { return _entityName; }
    public void setEntityName(String name) { _entityName = name; }
    /** The attribute group the attribute belongs to, or null. */
    public String getGroupName() { return _groupName; }
    public void setGroupName(String name) { _groupName = name; }
    /** group.attribute for an attribute in a group, else the bare name. */
    public String getQualifiedName() { return _groupName == null || _groupName.length() == 0 ? _name : _groupName + "." + _name; }
    public short getType() { return _type; }
    public void setType(short type) { _type = type; }
    public int getSize() { return _size; }
    public void setSize(int size) { _size = size; }
    public String getDescription() { return _description; }
    public void setDescription(String d) { _description = d; }
    public String getDefaultValue() { return _defaultValue; }
    public void setDefaultValue(String v) { _defaultValue = v; }
    public boolean isNullable() { return _nullable; }
    public void setNullable(boolean b) { _nullable = b; }
    public boolean isQueryable() { return _queryable; }
    public void setQueryable(boolean b) { _queryable = b; }
    public boolean isUpdatable() { return _updatable; }
    public void setUpdatable(boolean b) { _updatable = b; }
    public boolean isUnique() { return _unique; }
    public void setUnique(boolean b) { _unique = b; }
    public boolean isRepresentative() { return _representative; }
    public void setRepresentative(boolean b) { _representative = b; }
}
