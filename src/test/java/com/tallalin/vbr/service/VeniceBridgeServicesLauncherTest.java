/*
 * Launches the services launcher once for the whole class, from a default configuration file and
 * properties that give every child a URL except the SSO server. The tests then check that each
 * configured child is bound in the registry, that the SSO server is listed as missing and unbound,
 * and that the configuration server serves the default tree. They also check that a debug message
 * reaches the log server's file and that an empty property set leaves a child not ready.
 */
package com.tallalin.vbr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.CreateDefaultConfig;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the services launcher as its main does, with every child configured but the SSO server.
 */
public class VeniceBridgeServicesLauncherTest {

    private static File home;
    private static String rmi;
    private static VeniceBridgeServicesLauncher launcher;

    @BeforeClass
    public static void startServices() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        home = Files.createTempDirectory("vbrhome").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        rmi = "rmi://127.0.0.1:" + port + "/";
        // The default configuration must exist before init, since the configuration server is
        // pointed at this file; the configuration test expects it to hold one bridge.
        CreateDefaultConfig.main(new String[] { "-filename", new File(home, "vbr_config.xml").getPath() });

        Properties props = new Properties();
        // No registry is created here: the launcher is told to start its own on the chosen port.
        props.setProperty("vbr.services.startregistry", "true");
        props.setProperty("vbr.services.registryport", String.valueOf(port));
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        props.setProperty("vbr.configuration.server.rmiurl", rmi + "ConfigurationServer");
        props.setProperty("vbr.configuration.server.file", new File(home, "vbr_config.xml").getPath());
        props.setProperty("vbr.configuration.server.lookup.urls", rmi + "ConfigurationServer");
        props.setProperty("vbr.log.server.rmiurl", rmi + "LogServer");
        props.setProperty("vbr.log.all", new File(home, "all.log").getPath());
        props.setProperty("vbr.access.mqa.factory.rmiurl", rmi + "MultiQueryAgentFactory");
        props.setProperty("vbr.ejb.bridge.rmibridge.rmiurl", rmi + "RMIBridgeFactory");
        launcher = VeniceBridgeServicesLauncher.instance();
        launcher.init(props);
        launcher.start();
    }

    @Test
    public void startsEveryConfiguredChildAndNotTheUnconfiguredOne() throws Exception {
        assertTrue(launcher.isStarted());
        assertNotNull(Naming.lookup(rmi + "ConfigurationServer"));
        assertNotNull(Naming.lookup(rmi + "LogServer"));
        assertNotNull(Naming.lookup(rmi + "MultiQueryAgentFactory"));
        assertNotNull(Naming.lookup(rmi + "RMIBridgeFactory"));
        // No property names the SSO server's URL, so the launcher reports it as missing.
        assertTrue(launcher.getMissingParameters().contains("vbr.sso.server.rmiurl"));
        try {
            Naming.lookup(rmi + "SSOServer");
            fail("the SSO server has no URL and must not start");
        } catch (NotBoundException expected) {
        }
    }

    @Test
    public void configurationServerServesTheDefaultConfiguration() throws Exception {
        ConfigurationTree tree = ConfigurationTree.lookup(rmi + "ConfigurationServer");
        assertEquals("Configuration Data", tree.getName());
        assertEquals(1, tree.getBridges().getContainedItemCount());
    }

    @Test
    public void debugLogMessageLandsInTheLogServersFile() throws Exception {
        LoggingInfo info = new LoggingInfo();
        info.setIsTraceLoggingEnabled(true);
        info.setServerLogging(true);
        info.setServerLoggingURL(rmi + "LogServer");
        long id = DebugLog.getNewInstanceID();
        // Initializing a fresh instance ID with server logging on sends its messages to the
        // LogServer bound above, which writes them to vbr.log.all.
        DebugLog.initialize(id, info);
        DebugLog.log(id, getClass(), DebugLog.INFO, "message through the log server");

        File log = new File(home, "all.log");
        // Polls up to 100 times at 100 ms, about ten seconds, because the message may reach the
        // file only after log returns.
        for (int i = 0; i < 100; i++) {
            if (log.exists() && new String(Files.readAllBytes(log.toPath())).contains("message through the log server")) {
                return;
            }
            Thread.sleep(100);
        }
        fail("the message did not reach " + log);
    }

    @Test
    public void childWithoutItsRequiredPropertyIsNotReady() {
        com.tallalin.vbr.log.LogServerLauncher child = com.tallalin.vbr.log.LogServerLauncher.instance();
        // With no properties the child lacks its RMI URL, so it stays not ready and names that
        // parameter as missing.
        child.init(new Properties());
        assertFalse(child.getIsReady());
        assertTrue(child.getMissingParameters().contains("vbr.log.server.rmiurl"));
    }
}
