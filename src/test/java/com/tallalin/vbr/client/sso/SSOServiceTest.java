/*
 * Checks that a repository credential stored for an LDAP user comes back through the SSO server
 * over RMI. startServers starts an in-memory LDAP server, creates an RMI registry on a free port
 * and starts the singleton SSOServerLauncher from the shared props. The credential test first
 * builds an authenticator directly from the same props, with the server prefix stripped, to log
 * the subject in and store the credential. It then reads that credential back through an
 * SSOService client.
 */
package com.tallalin.vbr.client.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.sso.AuthenticatorFactory;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.IAuthenticatorManager;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.sso.UsernamePasswordHandler;
import com.tallalin.vbr.sso.ldap.InMemoryLdapServer;
import com.tallalin.vbr.sso.server.SSOServerLauncher;
import com.tallalin.vbr.util.PrefixedProperties;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SSO server, started by its launcher with the LDAP authenticator against an in-memory LDAP
 * server, hands a subject's stored repository credential to the SSO client.
 */
public class SSOServiceTest {

    private static InMemoryDirectoryServer ldap;
    /**
     * props is filled in startServers and read again by the credential test, so both talk to the
     * same LDAP server with the same crypto classes.
     */
    private static Properties props = new Properties();
    private static String ssoUrl;

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // With no LDIF file, the server holds whatever InMemoryLdapServer provides, which includes
        // the USER_DN and USER_PASSWORD the tests use.
        ldap = InMemoryLdapServer.start(0, null);
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The registry is created in this JVM on the probed port, so the launcher only has to bind
        // the server at ssoUrl.
        LocateRegistry.createRegistry(port);
        ssoUrl = "rmi://127.0.0.1:" + port + "/SSOServer";

        props.setProperty("vbr.sso.server.rmiurl", ssoUrl);
        props.setProperty("vbr.sso.authenticator", "com.tallalin.vbr.sso.ldap.LdapAuthenticator");
        // the launcher hands the server the vbr.sso.server.* properties, prefix stripped
        props.setProperty("vbr.sso.server.vbr.sso.ldap.provider.url", "ldap://127.0.0.1:" + ldap.getListenPort());
        props.setProperty("vbr.sso.server.vbr.crypto.digest.class", "com.tallalin.vbr.crypto.MD5Digest");
        props.setProperty("vbr.sso.server.vbr.crypto.cipher.class", "com.tallalin.vbr.crypto.BlowfishCipher");
        SSOServerLauncher launcher = SSOServerLauncher.instance();
        launcher.init(props);
        launcher.start();
        // The launcher's status string must read STARTED before any test runs.
        assertEquals("STARTED", launcher.getStatusString());
    }

    @AfterClass
    public static void stopServers() {
        SSOServerLauncher.instance().stop();
        ldap.shutDown(true);
    }

    @Test
    public void storedRepositoryCredentialComesBackThroughTheSSOServer() throws Exception {
        // the subject's first login creates its entries; the credential is stored encrypted
        Properties admin = new Properties();
        admin.setProperty("vbr.sso.authenticator", "com.tallalin.vbr.sso.ldap.LdapAuthenticator");
        // Stripping SSO_PREFIX gives the authenticator the same provider URL and crypto classes as
        // the server, so the server can decrypt what this authenticator stores.
        admin.putAll(PrefixedProperties.stripPrefix(props, SSOServerLauncher.SSO_PREFIX));
        IAuthenticatorManager auth = (IAuthenticatorManager) AuthenticatorFactory.create(admin);
        ISSOSubject subject = auth.getSubject(InMemoryLdapServer.USER_DN);
        // The subject must log in before addLoginCredential can store a credential for it.
        auth.login(subject, new UsernamePasswordHandler(InMemoryLdapServer.USER_DN, InMemoryLdapServer.USER_PASSWORD));
        auth.addLoginCredential(subject, new RepositoryLoginCredential("Docbase1", "dmuser", "dmpassword"));
        // The credential is stored as an entry under the user's DN, named after the repository,
        // and its password attribute must hold something other than the plain text.
        String stored = ldap.getEntry("cn=Docbase1,cn=Tallalin," + InMemoryLdapServer.USER_DN).getAttributeValue("vbrRepoPassword");
        assertNotNull(stored);
        assertFalse(stored.equals("dmpassword"));

        SSOService sso = new SSOService(ssoUrl);
        // The client authenticates with the user's DN and password and gets back a subject
        // carrying the stored credential, decrypted.
        ISSOSubject back = sso.retrieveCredentials(new AuthBundle(InMemoryLdapServer.USER_DN, InMemoryLdapServer.USER_PASSWORD));
        RepositoryLoginCredential cred = back.getRepositoryLoginCredential("Docbase1");
        assertEquals("dmuser", cred.getUsername());
        assertEquals("dmpassword", cred.getPassword());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        SSOService sso = new SSOService(ssoUrl);
        try {
            // A wrong password must raise FailedLoginException through the RMI call, rather than
            // return a subject.
            sso.retrieveCredentials(new AuthBundle(InMemoryLdapServer.USER_DN, "wrong"));
            fail("a wrong password must not log on");
        } catch (FailedLoginException expected) {
        }
    }
}
