// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfQuery {
    int DF_READ_QUERY = 0;
    int DF_QUERY = 1;
    int DF_CACHE_QUERY = 2;
    int DF_EXEC_QUERY = 3;

    String getDQL();
    void setDQL(String dql);
    void setBatchSize(int batchSize);
    IDfCollection execute(IDfSession session, int queryType) throws DfException;
}
