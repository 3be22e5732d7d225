// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfACL extends IDfPersistentObject {
    int DF_PERMIT_NONE = 1;
    int DF_PERMIT_READ = 3;
    int DF_PERMIT_DELETE = 7;
}
