// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

public class ObjectFactory {
    /**
     * This stub ignores credentialsTag.
     */
    public static Session getSession(String appId, String credentialsTag, String user, String password) {
        return new SessionImpl(appId, user, password);
    }

    public static EntireNetwork getEntireNetwork(Session session) { return new NetworkImpl((SessionImpl) session); }
    public static Search getSearch(Session session) { return new SearchImpl((SessionImpl) session); }
    public static Properties getProperties() { return new ListImpl(); }
    public static Property getProperty(String name) { return new PropertyImpl(name, null); }
    public static Values getValues() { return new ListImpl(); }
    public static Value getValue() { return new ValueImpl(null); }

    public static Permission getPermission(int access, int accessType, String granteeName, int granteeType) {
        return new PermissionImpl(access, accessType, granteeName, granteeType, Permission.SOURCE_DIRECT);
    }
}
