// Stand-in for com.ibm.mm.sdk.common.DKItemTypeViewDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A view on an item type; it reports the classification of the item type it shows.
 */
public class DKItemTypeViewDefICM extends DKComponentTypeDefICM {
    private DKItemTypeDefICM _base;

    public DKItemTypeViewDefICM(String name, DKItemTypeDefICM base) {
        super(name);
        _base = base;
        _itemTypeName = base.getName();
        _root = true;
        for (Object o : ((DKSequentialCollection) base.listAllAttributes()).toList())
            _attrs.addElement(o);
    }

    public boolean isView() { return true; }
    public String getAclName() { return _base.getACLName(); }
    public short getClassification() { return _base.getClassification(); }
}
