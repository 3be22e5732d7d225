/*
 * Tests the build client BuildClientImpl in three setups. In the first, its main runs in a child
 * JVM against a BuildServer for DummyBuilder bound in a loopback RMI registry. In the second, a
 * separate server JVM refuses with an exception class that the client can only download. In the
 * third, an in-process server reports completion before startBuild returns. Child JVMs write their
 * merged output to files in the temporary folder, which the tests read and search.
 */
package com.tallalin.vbr.tools.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the build client's main against the build server stand-in (running DummyBuilder) bound in
 * an RMI registry on loopback.
 */
public class BuildClientImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opening and closing a ServerSocket on port 0 finds a free port for the registry. Setting
     * java.rmi.server.hostname before the server is exported makes its stub carry 127.0.0.1.
     * Returns the URL the server is bound under.
     */
    static String bindServer() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        LocateRegistry.createRegistry(port);
        String url = "rmi://127.0.0.1:" + port + "/BuildServer";
        Naming.rebind(url, new BuildServer(DummyBuilder.class));
        return url;
    }

    /**
     * The command is this JVM's java binary, the same hostname setting, this JVM's class path,
     * then the main class and its arguments; with two arguments the array has 6 entries. Standard
     * error is merged into out.
     */
    static Process start(File out, String... mainAndArgs) throws Exception {
        String[] cmd = new String[4 + mainAndArgs.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-Djava.rmi.server.hostname=127.0.0.1";
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        System.arraycopy(mainAndArgs, 0, cmd, 4, mainAndArgs.length);
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
    }

    @Test
    public void runsARemoteBuildAndWaitsForItsResult() throws Exception {
        String url = bindServer();
        File out = new File(tmp.getRoot(), "client.txt");

        // -Dbuild.label=nightly comes after the main class name, so it reaches BuildClientImpl as
        // a program argument, not as a JVM system property.
        Process client = start(out, BuildClientImpl.class.getName(), "-Dbuild.label=nightly", url, "compile", "jar");
        // Waits up to 60 seconds, then destroys a client that is still running; the output is read
        // first so every failure message shows it.
        boolean ended = client.waitFor(60, TimeUnit.SECONDS);
        client.destroy();
        String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(text, ended);
        assertEquals(text, 0, client.exitValue());
        assertTrue(text, text.contains("Invoking build server at " + url));
        assertTrue(text, text.contains("targets: compile jar"));
        assertTrue(text, text.contains("Starting to build nothing"));
        // The build must report that it finished before the client reports success.
        assertTrue(text, text.indexOf("Finished building nothing") < text.indexOf("Build completed successfully."));
    }

    /** A build server whose refusal is of a class that the client downloads from the server. */
    public static class RefusingServer extends java.rmi.server.UnicastRemoteObject implements IBuildServer {
        /**
         * The superclass constructor exports the server, which is why it may throw
         * RemoteException.
         */
        public RefusingServer() throws RemoteException {
        }

        /**
         * Every startBuild call is refused with a Refusal.
         */
        public void startBuild(IBuildClient client, Properties props) throws StartBuildException {
            throw new Refusal();
        }

        public void abortBuild(IBuildClient client) {
        }

        /**
         * Runs as its own JVM; args[0] is the registry port, and the server is bound under the
         * same /BuildServer name the client is given.
         */
        public static void main(String[] args) throws Exception {
            LocateRegistry.createRegistry(Integer.parseInt(args[0]));
            Naming.rebind("rmi://127.0.0.1:" + args[0] + "/BuildServer", new RefusingServer());
        }
    }

    public static class Refusal extends StartBuildException {
        /**
         * user.name is read only when the message is asked for, in whichever JVM holds the
         * exception at that moment.
         */
        public String getMessage() {
            return "refused for " + System.getProperty("user.name");
        }
    }

    /**
     * The server JVM gets a codebase URL for the test classes. The client JVM gets a class path
     * without them and useCodebaseOnly=false, so Refusal can only come from that codebase. The
     * test passes only if the client's output shows the user.name read denied and never the
     * refusal message with the name.
     */
    @Test
    public void classesDownloadedFromTheServerGetNoneOfTheClientsPermissions() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // This is the directory or jar that the test classes, Refusal among them, were loaded
        // from.
        File testClasses = new File(Refusal.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process server = new ProcessBuilder(java, "-Djava.rmi.server.hostname=127.0.0.1",
            "-Djava.rmi.server.codebase=" + testClasses.toURI(), "-cp", System.getProperty("java.class.path"),
            RefusingServer.class.getName(), String.valueOf(port)).redirectErrorStream(true)
            .redirectOutput(new File(tmp.getRoot(), "server.txt")).start();
        // the client's class path lacks the test classes: Refusal comes from the server's codebase
        String clientPath = ("" + File.pathSeparator + System.getProperty("java.class.path") + File.pathSeparator)
            .replace(File.pathSeparator + testClasses.getPath() + File.pathSeparator, File.pathSeparator);
        File out = new File(tmp.getRoot(), "client.txt");
        Process client = null;
        try {
            String url = "rmi://127.0.0.1:" + port + "/BuildServer";
            // Tries up to 100 lookups 200 ms apart, about 20 seconds; a failed lookup only means
            // the server JVM has not bound yet.
            for (int i = 0; i < 100; i++) {
                try {
                    Naming.lookup(url);
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(200);
                }
            }
            // clientPath wraps the class path in separators so every entry, the first and last
            // included, is bounded by them. Replacing the bounded test-classes entry with one
            // separator drops it, so ":a:t:b:" becomes ":a:b:".
            client = new ProcessBuilder(java, "-Djava.rmi.server.hostname=127.0.0.1",
                "-Djava.rmi.server.useCodebaseOnly=false", "-cp", clientPath, BuildClientImpl.class.getName(), url)
                .redirectErrorStream(true).redirectOutput(out).start();
            String text = "";
            // Rereads the client's output every 200 ms for up to 300 rounds, about a minute,
            // stopping early once the client exits or the denial appears; the read after the loop
            // catches output written after the last round.
            for (int i = 0; i < 300 && client.isAlive() && !text.contains("access denied"); i++) {
                Thread.sleep(200);
                text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            }
            text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            assertFalse(text, text.contains("refused for " + System.getProperty("user.name")));
            assertTrue(text, text.contains("access denied (\"java.util.PropertyPermission\" \"user.name\" \"read\")"));
        } finally {
            // Both JVMs are destroyed even when an assertion fails.
            if (client != null) client.destroy();
            server.destroy();
        }
    }

    @Test
    public void aBuildFinishedBeforeStartBuildReturnsIsNotLeftRunning() throws Exception {
        // buildComplete is called from inside startBuild, so the client hears of success before
        // startBuild returns; no RMI is involved, as the client object is called directly.
        IBuildServer quick = new IBuildServer() {
            public void startBuild(IBuildClient client, Properties props) throws RemoteException {
                client.buildComplete(IBuildClient.SUCCESS);
            }

            public void abortBuild(IBuildClient client) {
            }
        };
        BuildClientImpl client = new BuildClientImpl(quick, new Properties());
        client.build();
        // After build() returns, the early completion must leave the client not building.
        assertFalse(client.isBuilding());
    }
}
