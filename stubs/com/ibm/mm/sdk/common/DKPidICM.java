// Stand-in for com.ibm.mm.sdk.common.DKPidICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Identifier of a library-server item: item id, component id, component type id and version.
 */
public class DKPidICM extends DKPid {
    private String _itemId = "";
    private String _componentId = "";
    private String _componentTypeId = "";
    private String _versionNumber = "1";

    public DKPidICM() { _datastoreType = "ICM"; }

    public DKPidICM(String pidString) {
        String[] f = split(pidString, 8);
        _datastoreType = f[0];
        _datastoreName = f[1];
        _objectType = f[2];
        _id = f[3];
        _itemId = f[4];
        _componentId = f[5];
        _componentTypeId = f[6];
        _versionNumber = f[7].length() == 0 ? "1" : f[7];
    }

    public String getItemId() { return _itemId; }
    public void setItemId(String id) { _itemId = id; }
    public String getComponentId() { return _componentId; }
    public void setComponentId(String id) { _componentId = id; }
    public String getComponentTypeId() { return _componentTypeId; }
    public void setComponentTypeId(String id) { _componentTypeId = id; }
    public String getVersionNumber() { return _versionNumber; }
    public void setVersionNumber(String version) { _versionNumber = version; }

    public String pidString() {
        return join(new String[] { _datastoreType, _datastoreName, _objectType, _id, _itemId, _componentId,
                _componentTypeId, _versionNumber });
    }
}
