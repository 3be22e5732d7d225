// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** A virtual document: its root node and the parts below it (see DfSysObject.appendPart). */
public class DfVirtualDocument implements IDfVirtualDocument, IDfVirtualDocumentNode {
    private final DfSysObject _object;
    private final IDfId _relationshipId;
    private final String _binding;

    DfVirtualDocument(DfSysObject object) { this(object, null, "CURRENT"); }

    private DfVirtualDocument(DfSysObject object, IDfId relationshipId, String binding) {
        _object = object; _relationshipId = relationshipId; _binding = binding;
    }

    public IDfVirtualDocumentNode getRootNode() throws DfException { return this; }
    public IDfId getRelationshipId() throws DfException { return _relationshipId; }
    public IDfSysObject getSelectedObject() throws DfException { return _object; }
    public String getBinding() throws DfException { return _binding; }
    public int getChildCount() throws DfException { return _object.getValueCount("i_vd_part"); }

    public IDfVirtualDocumentNode getChild(int index) throws DfException {
        String relation = _object.getRepeatingString("i_vd_part", index);
        String[] p = relation.split("\\.", -1);
        DfSysObject child = (DfSysObject) _object.getSession().getObject(new DfId(p[1]));
        return new DfVirtualDocument(child, new DfId(relation), p[2]);
    }

    /** The ids of this node's object and of every object below it, each once. */
    private java.util.List ids() throws DfException {
        java.util.List l = new java.util.ArrayList();
        l.add(_object.getObjectId());
        for (int i = 0; i < getChildCount(); i++) {
            java.util.List sub = ((DfVirtualDocument) getChild(i)).ids();
            for (java.util.Iterator it = sub.iterator(); it.hasNext();) { Object id = it.next(); if (!l.contains(id)) l.add(id); }
        }
        return l;
    }

    public int getUniqueObjectIdCount() throws DfException { return ids().size(); }
    public IDfId getUniqueObjectId(int index) throws DfException { return (IDfId) ids().get(index); }
}
