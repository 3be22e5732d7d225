// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfAliasSet extends IDfPersistentObject {
    int getAliasCount() throws DfException;
    String getAliasName(int index) throws DfException;
    String getAliasDescription(int index) throws DfException;
    String getAliasValue(int index) throws DfException;
    void setAliasValue(int index, String value) throws DfException;
}
