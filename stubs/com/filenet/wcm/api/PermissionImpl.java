// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class PermissionImpl implements Permission {
    private int _access;
    private final int _accessType;
    private final String _granteeName;
    private final int _granteeType;
    private final int _source;

    PermissionImpl(int access, int accessType, String granteeName, int granteeType, int source) {
        _access = access; _accessType = accessType; _granteeName = granteeName; _granteeType = granteeType; _source = source;
    }

    public int getAccess() { return _access; }
    public void setAccess(int access) { _access = access; }
    public int getAccessType() { return _accessType; }
    public String getGranteeName() { return _granteeName; }
    public int getGranteeType() { return _granteeType; }
    public int getPermissionSource() { return _source; }
}
