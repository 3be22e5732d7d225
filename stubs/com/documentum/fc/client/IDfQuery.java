// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfQuery {
    String getDQL();
    void setDQL(String dql);
    void setBatchSize(int batchSize);
    IDfCollection execute(IDfSession session, int queryType) throws DfException;
}
