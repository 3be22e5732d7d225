package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.server.ConfigurationServerLauncher;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.ejb.server.EJBServerLauncher;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.naming.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against a Documentum repository, through the EJB route: a configuration
 * server serving a tree with one Documentum bridge, the EJB server on a loopback port, and
 * client.User reaching AccessServices by remote JNDI and the bean caster.
 */
public class DocumentumThroughEJBTest {

    static final String DOCBASE = "vbrtest";
    static final String REPOSITORY = "Documentum";

    private static Registry registry;
    private static String ejbURL;

    private User user;

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File home = Files.createTempDirectory("vbr-ejb").toFile();

        ConfigurationTree tree = new ConfigurationTree("Documentum through EJB", true);
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("docbaseName", DOCBASE);
        File config = new File(home, "vbr_config.xml");
        Utilities.serializeAsXML(tree, config.getPath());

        int rmiPort = freePort();
        registry = LocateRegistry.createRegistry(rmiPort);
        String configURL = "rmi://127.0.0.1:" + rmiPort + "/ConfigurationServer";
        Properties props = new Properties();
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_SERVER_URL, configURL);
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_FILE, config.getPath());
        ConfigurationServerLauncher.instance().init(props);
        ConfigurationServerLauncher.instance().start();
        assertTrue(ConfigurationServerLauncher.instance().isStarted());

        ejbURL = "ejbd://127.0.0.1:" + freePort();
        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, ejbURL);
        props.setProperty(EJBServerLauncher.CONFIG_SERVER_URLS, configURL);
        EJBServerLauncher.instance().init(props);
        EJBServerLauncher.instance().start();
        assertTrue(EJBServerLauncher.instance().isStarted());

        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        EJBServerLauncher.instance().stop();
        ConfigurationServerLauncher.instance().stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    @Before
    public void connect() throws Exception {
        user = new User();
        user.setJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        user.setJNDIProperty(Context.PROVIDER_URL, ejbURL);
        user.initialize();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    @Test
    public void listsTheConfiguredRepositories() throws Exception {
        RepositorySet set = user.getRepositorySet();
        assertEquals(1, set.getRepositoryCount());
        assertEquals(REPOSITORY, set.getRepository(0).getSystemID());
    }
}
