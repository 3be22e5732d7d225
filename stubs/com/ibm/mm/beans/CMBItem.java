// Stand-in for com.ibm.mm.beans.CMBItem (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKDDO;

/**
 * An item as the beans see it: an id, and the DDO and connection it comes from.
 */
public class CMBItem {
    private String _id;
    private DKDDO _ddo;
    private CMBConnection _connection;
    private String _kind;

    public CMBItem(String id) { _id = id; }

    public void setItem(DKDDO ddo, CMBConnection connection, String kind) {
        _ddo = ddo;
        _connection = connection;
        _kind = kind;
    }

    public String getId() { return _id; }
    public DKDDO getDDO() { return _ddo; }
    public CMBConnection getConnection() { return _connection; }
}
