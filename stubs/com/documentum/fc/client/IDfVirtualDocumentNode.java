// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfVirtualDocumentNode {
    IDfId getRelationshipId() throws DfException;
    int getChildCount() throws DfException;
    IDfVirtualDocumentNode getChild(int index) throws DfException;
    IDfSysObject getSelectedObject() throws DfException;
    String getBinding() throws DfException;
}
