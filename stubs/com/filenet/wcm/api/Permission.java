// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

public interface Permission {
    int TYPE_ALLOW = 1;
    int TYPE_DENY = 2;
    int GRANTEE_USER = 2000;
    int GRANTEE_GROUP = 2001;
    int SOURCE_DIRECT = 0;
    int SOURCE_DEFAULT = 1;
    int RIGHT_VIEW = 1;
    int RIGHT_MODIFY = 2;
    int RIGHT_DELETE = 4;
    int RIGHT_WRITE_ACL = 8;
    int RIGHT_ALL = 15;

    int getAccess();
    void setAccess(int access);
    int getAccessType();
    String getGranteeName();
    int getGranteeType();
    int getPermissionSource();
}
