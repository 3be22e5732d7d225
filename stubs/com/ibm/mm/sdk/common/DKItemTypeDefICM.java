// Stand-in for com.ibm.mm.sdk.common.DKItemTypeDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Definition of an item type (a root component type). Classification: 0 item, 1 resource item,
 * 2 document, 3 document part.
 */
public class DKItemTypeDefICM extends DKComponentTypeDefICM {
    private short _classification = 0;
    private short _itemLevelACLFlag = 0;
    private String _aclName = "PublicReadACL";
    private final DKSequentialCollection _relations = new DKSequentialCollection();

    public DKItemTypeDefICM() { _root = true; }

    public DKItemTypeDefICM(String name, short classification) {
        super(name);
        _root = true;
        _classification = classification;
    }

    public short getClassification() { return _classification; }
    public void setClassification(short c) { _classification = c; }
    public short getItemLevelACLFlag() { return _itemLevelACLFlag; }
    public void setItemLevelACLFlag(short f) { _itemLevelACLFlag = f; }
    public String getACLName() { return _aclName; }
    public void setACLName(String name) { _aclName = name; }
    public String getItemTypeACLName() { return _aclName; }

    public void addItemTypeRelation(DKItemTypeRelationDefICM rel) { _relations.addElement(rel); }
    public dkCollection listItemTypeRelations() { return _relations; }
}
