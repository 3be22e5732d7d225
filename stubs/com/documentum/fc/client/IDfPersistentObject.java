// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfPersistentObject extends IDfTypedObject {
    IDfType getType() throws DfException;
    boolean isNew() throws DfException;
    void save() throws DfException;
    void destroy() throws DfException;
    void signoff(String user, String password, String reason) throws DfException;
}
