// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfFormat extends IDfPersistentObject {
    String getName() throws DfException;
    String getMIMEType() throws DfException;
    String getDOSExtension() throws DfException;
}
