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
    /** Access rights: the bits of an access mask. */
    int RIGHT_VIEW = 1;
    int RIGHT_MODIFY = 2;
    int RIGHT_MAJOR_VERSION = 4;
    int RIGHT_LINK = 16;
    int RIGHT_UNLINK = 32;
    int RIGHT_MINOR_VERSION = 64;
    int RIGHT_VIEW_CONTENT = 128;
    int RIGHT_CREATE_INSTANCE = 256;
    int RIGHT_CREATE_CHILD = 512;
    int RIGHT_CHANGE_STATE = 1024;
    int RIGHT_PUBLISH = 2048;
    int RIGHT_DELETE = 65536;
    int RIGHT_READ_ACL = 131072;
    int RIGHT_WRITE_ACL = 262144;
    int RIGHT_WRITE_OWNER = 524288;
    /** Viewing an object: its properties, content and permissions. */
    int LEVEL_VIEW = RIGHT_VIEW | RIGHT_VIEW_CONTENT | RIGHT_READ_ACL;
    int RIGHT_ALL = LEVEL_VIEW | RIGHT_MODIFY | RIGHT_MAJOR_VERSION | RIGHT_LINK | RIGHT_UNLINK | RIGHT_MINOR_VERSION
        | RIGHT_CREATE_INSTANCE | RIGHT_CREATE_CHILD | RIGHT_CHANGE_STATE | RIGHT_PUBLISH | RIGHT_DELETE | RIGHT_WRITE_ACL | RIGHT_WRITE_OWNER;

    int getAccess();
    void setAccess(int access);
    int getAccessType();
    String getGranteeName();
    int getGranteeType();
    int getPermissionSource();
}
