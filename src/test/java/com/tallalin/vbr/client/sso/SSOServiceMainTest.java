/*
 * Runs the SSO client's demo main against an SSO server in a separate JVM. The test writes an LDIF
 * with one user and serves it from an in-memory LDAP server, writes a services properties file
 * into a temporary home, and starts the services launcher with the test's classpath. It then polls
 * the RMI URL until the server is bound, captures standard output while SSOService.main runs, and
 * expects only the user's DN to be printed. Cleanup restores stdout and then stops the child
 * process and the LDAP server, in that order.
 */
package com.tallalin.vbr.client.sso;

import static org.junit.Assert.assertEquals;

import com.tallalin.vbr.sso.ldap.InMemoryLdapServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The demo main of the SSO client, against the SSO server that the services launcher (its own
 * process) starts with the LDAP authenticator, over an in-memory LDAP server holding the demo user.
 */
public class SSOServiceMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void demoLookupPrintsTheLoggedOnUser() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File ldif = tmp.newFile("users.ldif");
        // The LDIF holds a domain root entry and a single inetOrgPerson under it, whose DN is the
        // line the demo is expected to print.
        Files.write(ldif.toPath(), ("dn: dc=example,dc=com\nobjectClass: domain\ndc: example\n\n"
                + "dn: uid=JSample,dc=example,dc=com\nobjectClass: inetOrgPerson\nuid: JSample\ncn: J Sample\nsn: Sample\n"
                + "userPassword: PASSWORD_PLACEHOLDER\n").getBytes("UTF-8"));
        // Port 0 lets the LDAP server choose a free port, which is read back through getListenPort
        // for the provider URL.
        InMemoryDirectoryServer ldap = InMemoryLdapServer.start(0, ldif.getPath());
        int port;
        // The socket is opened only to learn a free port and is closed at once, so the child JVM's
        // registry can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String url = "rmi://127.0.0.1:" + port + "/SSOServer";
        File home = tmp.newFolder("vbrhome");
        // Keys under vbr.sso.server. reach the SSO server with that prefix removed; startregistry
        // makes the child JVM create its own registry on the chosen port.
        Files.write(new File(home, "vbr_services.properties").toPath(), ("vbr.services.startregistry=true\n"
                + "vbr.services.registryport=" + port + "\n"
                + "vbr.sso.server.rmiurl=" + url + "\n"
                + "vbr.sso.authenticator=com.tallalin.vbr.sso.ldap.LdapAuthenticator\n"
                + "vbr.sso.server.vbr.sso.ldap.provider.url=ldap://127.0.0.1:" + ldap.getListenPort() + "\n"
                + "vbr.sso.server.vbr.crypto.digest.class=com.tallalin.vbr.crypto.MD5Digest\n"
                + "vbr.sso.server.vbr.crypto.cipher.class=com.tallalin.vbr.crypto.BlowfishCipher\n").getBytes("UTF-8"));
        // The child JVM runs with the same Java home and classpath, gets the temporary home
        // through vbr.home, and writes its merged output to services.txt.
        Process services = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dvbr.home=" + home.getPath(), "-Djava.rmi.server.hostname=127.0.0.1",
                "-cp", System.getProperty("java.class.path"), "com.tallalin.vbr.service.VeniceBridgeServicesLauncher")
                .redirectErrorStream(true).redirectOutput(new File(home, "services.txt")).start();
        PrintStream stdout = System.out;
        try {
            // The loop polls up to 300 times, 100 ms apart, for about 30 seconds; if the name is
            // never bound, the loop simply ends and main runs anyway.
            for (int i = 0; i < 300; i++) {
                try {
                    Naming.lookup(url);
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            System.setOut(new PrintStream(out, true, "UTF-8"));
            SSOService.main(new String[] { url });
            // trim removes the line ending, so exactly the DN must be printed.
            assertEquals("uid=JSample,dc=example,dc=com", out.toString("UTF-8").trim());
        } finally {
            System.setOut(stdout);
            // waitFor after destroy makes sure the child has exited before the LDAP server it uses
            // is shut down.
            services.destroy();
            services.waitFor();
            ldap.shutDown(true);
        }
    }
}
