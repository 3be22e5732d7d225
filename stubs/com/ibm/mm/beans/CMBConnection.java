// Stand-in for com.ibm.mm.beans.CMBConnection (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.server.DKDatastoreOD;

/**
 * Connection bean: holds the server, user and password, and connects a datastore of the type set
 * with setDsType (OnDemand, "OD", here).
 */
public class CMBConnection {
    private String _dsType = "OD";
    private String _serverName;
    private String _userid;
    private String _password;
    private String _connectString = "";
    private DKDatastoreOD _datastore;
    private final CMBDataManagement _dataManagement = new CMBDataManagement(this);

    public void setDsType(String type) { _dsType = type; }
    public String getDsType() { return _dsType; }
    public void setServerName(String name) { _serverName = name; }
    public void setUserid(String userid) { _userid = userid; }
    public void setPassword(String password) { _password = password; }
    public void setConnectString(String s) { _connectString = s; }

    public void connect() throws DKException {
        // Only the OnDemand type "OD" connects in this stub; the connector's own CMBConnection
        // also connects other datastore types, such as Content Manager ("ICM").
        if (!"OD".equals(_dsType))
            throw new DKException("datastore type " + _dsType + " is not available");
        DKDatastoreOD ds = new DKDatastoreOD();
        ds.connect(_serverName, _userid, _password, _connectString);
        _datastore = ds;
    }

    public void disconnect() {
        if (_datastore != null) _datastore.disconnect();
    }

    public boolean isConnected() { return _datastore != null && _datastore.isConnected(); }
    public Object getDatastore() { return _datastore; }
    public CMBDataManagement getDataManagement() { return _dataManagement; }
}
