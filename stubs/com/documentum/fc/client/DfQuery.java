// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** A DQL query, run by the docbase's query engine (DfDql). */
public class DfQuery implements IDfQuery {
    private String _dql;

    public String getDQL() { return _dql; }
    public void setDQL(String dql) { _dql = dql; }
    /**
     * Ignored in this stub, whereas DFC uses it to set how many rows each fetch from the server
     * returns.
     */
    public void setBatchSize(int batchSize) { }

    public IDfCollection execute(IDfSession session, int queryType) throws DfException {
        DfSession s = (DfSession) session;
        if (!s.isConnected()) throw new DfException("Session is disconnected");
        return new DfCollection(s, DfDql.select(s, _dql == null ? "" : _dql), "*");
    }
}
