/*
 * Logs a subject on to a repository through the LDAP authenticator, using an in-memory LDAP server
 * and a loopback EJB route with one Documentum bridge, both shared by the whole class.
 * startServers starts both, then builds the authenticator manager from properties that point at
 * the LDAP server's actual port. The test logs the subject on with its LDAP name and password
 * first. Only then does augmentCredentials log a route user on to the bridge and leave a session
 * credential on that same subject. A wrong repository password must then raise
 * FailedLoginException.
 */
package com.tallalin.vbr.sso.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.sso.AuthenticatorFactory;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.IAuthenticatorManager;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.sso.RepositoryLoginHandler;
import com.tallalin.vbr.sso.UsernamePasswordHandler;
import com.tallalin.vbr.service.EJBRoute;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LDAP authenticator's repository login module logs its subject on to a Documentum
 * repository through the EJB route and keeps the credential for the session.
 */
public class LdapRepoLoginModuleTest {

    private static InMemoryDirectoryServer ldap;
    private static EJBRoute route;
    private static IAuthenticatorManager auth;

    @BeforeClass
    public static void startServers() throws Exception {
        ldap = InMemoryLdapServer.start(0, null);
        route = new EJBRoute("ldaprepo");
        route.addDocumentumBridge("Documentum", "ssodb");
        route.start();
        Properties props = new Properties();
        props.setProperty("vbr.sso.authenticator", LdapAuthenticator.class.getName());
        // The URL is built from the port the server got, so it stays right when the port changes
        // between runs.
        props.setProperty(LdapAuthenticator.LDAP_PROVIDER_URL, "ldap://127.0.0.1:" + ldap.getListenPort());
        props.setProperty(LdapAuthenticator.LDAP_DIGEST_CLASS, "com.tallalin.vbr.crypto.MD5Digest");
        props.setProperty(LdapAuthenticator.LDAP_CIPHER_CLASS, "com.tallalin.vbr.crypto.BlowfishCipher");
        // The cast throws ClassCastException if the factory returns an authenticator that is not
        // an IAuthenticatorManager.
        auth = (IAuthenticatorManager) AuthenticatorFactory.create(props);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        route.stop();
        ldap.shutDown(true);
    }

    @Test
    public void logsTheSubjectOnToTheRepository() throws Exception {
        ISSOSubject subject = auth.getSubject(InMemoryLdapServer.USER_DN);
        auth.login(subject, new UsernamePasswordHandler(InMemoryLdapServer.USER_DN, InMemoryLdapServer.USER_PASSWORD));
        User user = route.newUser();

        auth.augmentCredentials(new RepositoryLoginHandler(user, "Documentum", EJBRoute.OWNER, EJBRoute.PASSWORD, ""), null, null);
        // Checked on the user object itself, then again through the credential kept on the
        // subject.
        assertTrue(user.getRepositoryByID("Documentum").getIsLoggedOn());
        RepositoryLoginCredential credential = subject.getRepositoryLoginCredential("Documentum");
        assertEquals(EJBRoute.OWNER, credential.getUsername());
        assertTrue(credential.isSession());

        try {
            // Uses a fresh user from the route, so the first user's successful logon plays no part
            // in this check.
            auth.augmentCredentials(new RepositoryLoginHandler(route.newUser(), "Documentum", EJBRoute.OWNER, "wrong", ""), null, null);
            fail("a wrong repository password must not log on");
        } catch (FailedLoginException expected) {
        }
        // The logout and freeInstance are not in a finally block, so a failed assertion above
        // skips them.
        auth.logout();
        user.freeInstance();
    }
}
