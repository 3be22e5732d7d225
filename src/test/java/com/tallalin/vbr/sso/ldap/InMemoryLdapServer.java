/*
 * Builds, fills and starts an in-memory LDAP directory bound to the loopback address, either from
 * a test or from the command line. start fills it from the given LDIF file or from the
 * sso-users.ldif resource beside this class. main takes an optional port, defaulting to 10389, and
 * an optional LDIF path.
 */
package com.tallalin.vbr.sso.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.InputStream;
import java.net.InetAddress;

import com.unboundid.ldif.LDIFReader;

/**
 * An in-memory LDAP server on loopback for the LDAP authenticator (tests and the README's SSO start):
 * base dc=example,dc=com, no schema checking (the authenticator writes its own object classes),
 * filled from sso-users.ldif or the LDIF file given.
 * <p>
 * {@code java -cp target/test-classes:$CP com.tallalin.vbr.sso.ldap.InMemoryLdapServer [port [ldif]]}
 */
public class InMemoryLdapServer {

    public static final String BASE_DN = "dc=example,dc=com";
    public static final String USER_DN = "uid=jsample,ou=people,dc=example,dc=com";
    public static final String USER_PASSWORD = "jsample-secret";

    public static InMemoryDirectoryServer start(int port, String ldifFile) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
        // A null schema turns off schema checking, so entries with object classes no schema
        // defines are accepted.
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        if (ldifFile != null) {
            // Passing true clears any existing entries before the import.
            server.importFromLDIF(true, ldifFile);
        } else {
            try (InputStream in = InMemoryLdapServer.class.getResourceAsStream("sso-users.ldif")) {
                server.importFromLDIF(true, new LDIFReader(in));
            }
        }
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
        InMemoryDirectoryServer server = start(port, args.length > 1 ? args[1] : null);
        // getListenPort reports the port actually bound, which differs from the argument when 0
        // was given.
        System.out.println("LDAP listening on ldap://127.0.0.1:" + server.getListenPort() + " base " + BASE_DN
                + ", user " + USER_DN);
    }
}
