// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfClient {
    IDfSession newSession(String docbaseName, IDfLoginInfo loginInfo) throws DfException;
    IDfSession findSession(String sessionId) throws DfException;
}
