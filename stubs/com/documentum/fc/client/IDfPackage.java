// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfPackage extends IDfTypedObject {
    int getNoteCount() throws DfException;
    String getNoteText(int index) throws DfException;
    boolean getNotePersistance(int index) throws DfException;
    void appendNote(String text, boolean persistent) throws DfException;
    void removeNote(int index) throws DfException;
}
