package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.server.ConfigurationServerLauncher;
import com.tallalin.vbr.ejb.bridge.hummingbird.HummingbirdDMBridgeTest;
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
 * The client API's jobs against the Hummingbird DM stand-in, through the EJB route: a configuration
 * server serving a tree with one Hummingbird DM bridge, the EJB server on a loopback port, and
 * client.User reaching AccessServices. Skipped, as HummingbirdDMBridgeTest, while the COM bridge
 * runtime cannot serve or reach the DM stand-in's objects.
 */
public class HummingbirdThroughEJBTest {

    static final String REPOSITORY = "Hummingbird";

    private static Registry registry;
    private static String ejbURL;
    private static boolean started;

    private User user;

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // starts the DM stand-in; skips the class while the COM runtime cannot reach it
        HummingbirdDMBridgeTest.newBridge();
        started = true;
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File home = Files.createTempDirectory("vbr-hb").toFile();
        System.setProperty("vbr.home", home.getPath());

        ConfigurationTree tree = new ConfigurationTree("Hummingbird through EJB", true);
        HummingbirdDMBridgeTest.newConfig(tree).setName(REPOSITORY);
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
        ejbURL = "ejbd://127.0.0.1:" + freePort();
        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, ejbURL);
        props.setProperty(EJBServerLauncher.CONFIG_SERVER_URLS, configURL);
        EJBServerLauncher.instance().init(props);
        EJBServerLauncher.instance().start();
        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        if (!started)
            return;
        EJBServerLauncher.instance().stop();
        ConfigurationServerLauncher.instance().stop();
        UnicastRemoteObject.unexportObject(registry, true);
        System.clearProperty("vbr.home");
        System.clearProperty(BeanCasterFactory.CASTER_PROPERTY);
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        System.clearProperty(Context.PROVIDER_URL);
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

    private Repository logon() throws Exception {
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon("DOCSADM", "secret", null);
        return repository;
    }

    @Test(expected = VeniceBridgeException.class)
    public void wrongPasswordIsRefused() throws Exception {
        user.getRepositoryByID(REPOSITORY).logon("DOCSADM", "not-the-password", null);
    }

    @Test
    public void createsADocumentInAFolderQueriesAndReadsIt() throws Exception {
        Repository repository = logon();
        ItemClass profile = repository.getItemClassByName("DEF_PROF");
        Folder folder = repository.createFolder("Minutes", profile);
        folder.saveNew("-1");
        Content document = repository.createContent(profile);
        document.saveNewFromByteArray("minutes-ejb.txt", "minutes of the meeting".getBytes("UTF-8"), folder.getContentID());
        repository.createContent(profile).saveNewFromByteArray("agenda-ejb.txt", "the agenda".getBytes("UTF-8"), folder.getContentID());

        Query query = repository.createQuery();
        query.setSearchContentClass("DEF_PROF");
        query.addSelectionProperty("DOCNAME");
        query.setSelectionCriteria("DOCNAME = 'minutes-ejb.txt'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(document.getContentID(), result.getRow(0).getID());

        Content read = repository.getContent(document.getContentID(), null);
        assertEquals("minutes-ejb.txt", read.getName());
        assertEquals("minutes of the meeting", new String(read.getNativeContent(), "UTF-8"));
        assertTrue(repository.getFolder(folder.getContentID()).getContentCount() == 2);
    }
}
