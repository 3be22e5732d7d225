// Stand-in for com.ibm.mm.sdk.common.DKComponentTypeDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * Definition of a component type: its attributes and its child component types.
 */
public class DKComponentTypeDefICM implements Serializable {
    protected String _name;
    protected String _itemTypeName;
    protected boolean _root = false;
    protected boolean _textSearchable = false;
    protected final DKSequentialCollection _attrs = new DKSequentialCollection();
    protected final DKSequentialCollection _subEntities = new DKSequentialCollection();

    public DKComponentTypeDefICM() {}

    public DKComponentTypeDefICM(String name) {
        _name = name;
        _itemTypeName = name;
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    /** The item type this component type belongs to (itself for a root component type). */
    public String getItemTypeName() { return _itemTypeName; }
    public void setItemTypeName(String name) { _itemTypeName = name; }
    public boolean isRoot() { return _root; }
    public boolean isView() { return false; }
    public boolean isTextSearchable() { return _textSearchable; }
    public void setTextSearchable(boolean b) { _textSearchable = b; }

    public void addAttr(DKAttrDefICM attr) {
        attr.setEntityName(_name);
        _attrs.addElement(attr);
    }

    public dkCollection listAllAttributes() { return _attrs; }

    public DKAttrDefICM retrieveAttr(String name) {
        for (Object o : _attrs.toList())
            if (((DKAttrDefICM) o).getName().equals(name)) return (DKAttrDefICM) o;
        return null;
    }

    public void addSubEntity(DKComponentTypeDefICM child) {
        child.setItemTypeName(_itemTypeName);
        _subEntities.addElement(child);
    }

    public boolean hasSubEntities() { return _subEntities.cardinality() > 0; }
    public dkCollection listSubEntities() { return _subEntities; }

    public DKComponentTypeDefICM retrieveSubEntity(String name) throws DKException {
        for (Object o : _subEntities.toList())
            if (((DKComponentTypeDefICM) o).getName().equals(name)) return (DKComponentTypeDefICM) o;
        throw new DKUsageError("no child component type " + name + " under " + _name);
    }
}
