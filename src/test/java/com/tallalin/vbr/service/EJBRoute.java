/*
 * Gives each test its own temporary home directory, RMI registry and EJB URL, and collects in one
 * Properties object everything the configuration-server and EJB-server launchers are given. Tests
 * add bridges to the shared tree, then call start. start writes the tree to the configuration file
 * once, then launches the configuration server and after it the EJB server. Tests make clients
 * with newUser and end with stop, which shuts the servers down in reverse order and clears the
 * system properties set along the way.
 */
package com.tallalin.vbr.service;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.common.DfLoginInfo;
import com.tallalin.vbr.client.User;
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

/**
 * Test helper: an RMI registry on a loopback port, the configuration server serving a given tree
 * and the EJB server, as the services' tests need them; plus client users reaching AccessServices
 * through the EJB route. Create, add bridges to {@link #tree}, then {@link #start()}.
 */
public class EJBRoute {

    public final File home;
    public final String rmi;
    public final String ejbURL;
    public final Properties props = new Properties();
    public final ConfigurationTree tree;
    private final Registry registry;

    /**
     * Asks for port 0 so the OS picks a free port, reads the number and closes the socket when the
     * try block ends, leaving the port unbound for the caller.
     */
    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public EJBRoute(String name) throws Exception {
        // Set before the registry is created, so that stubs exported in this JVM advertise the
        // loopback address and not whatever the host name resolves to.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        home = Files.createTempDirectory("vbr-" + name).toFile();
        // stop clears this again, so a later route in the same JVM can point it at its own temp
        // directory.
        System.setProperty("vbr.home", home.getPath());
        int port = freePort();
        // The registry lives as long as this route; stop force-unexports it to release the port.
        registry = LocateRegistry.createRegistry(port);
        rmi = "rmi://127.0.0.1:" + port + "/";
        // Only the number of a second free port is kept here; nothing binds it until the EJB
        // server starts.
        ejbURL = "ejbd://127.0.0.1:" + freePort();
        tree = new ConfigurationTree(name, true);
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        // Both servers are given the same RMI URL, one to bind and one to look up; the two values
        // must stay equal.
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_SERVER_URL, rmi + "ConfigurationServer");
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_FILE, new File(home, "vbr_config.xml").getPath());
        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, ejbURL);
        props.setProperty(EJBServerLauncher.CONFIG_SERVER_URLS, rmi + "ConfigurationServer");
    }

    /** The installation owner of the docbases that {@link #addDocumentumBridge} makes. */
    public static final String OWNER = "dmadmin";
    public static final String PASSWORD = "dm-secret";

    /**
     * A Documentum bridge of the tree on the given in-memory docbase, installed with OWNER as its
     * owner (the first user to open a session on it).
     */
    public BridgeConfig addDocumentumBridge(String name, String docbase) throws Exception {
        DfLoginInfo owner = new DfLoginInfo();
        owner.setUser(OWNER);
        owner.setPassword(PASSWORD);
        // Opening and at once closing a session as OWNER makes that user the docbase's first user,
        // so this must run before any other session on the docbase.
        DfClient.getLocalClient().newSession(docbase, owner).disconnect();
        // The factory creates the bridge inside the tree's bridge container, and start writes the
        // tree only once, so bridges must be added before start.
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(name);
        bridge.getProperties().setProperty("docbaseName", docbase);
        return bridge;
    }

    public void start() throws Exception {
        // The tree is serialized before either server is launched; bridges added to it later are
        // never written to the file.
        Utilities.serializeAsXML(tree, props.getProperty(ConfigurationServerLauncher.CONFIGURATION_FILE));
        ConfigurationServerLauncher.instance().init(props);
        ConfigurationServerLauncher.instance().start();
        // The EJB server starts after the configuration server, whose RMI URL it was given in the
        // constructor.
        EJBServerLauncher.instance().init(props);
        EJBServerLauncher.instance().start();
        if (!ConfigurationServerLauncher.instance().isStarted() || !EJBServerLauncher.instance().isStarted())
            throw new IllegalStateException("configuration or EJB server did not start");
        // Set only once both servers are running; stop clears it.
        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");
    }

    /** The JNDI properties a client needs to reach the EJB server. */
    public Properties jndi() {
        Properties jndi = new Properties();
        jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        jndi.setProperty(Context.PROVIDER_URL, ejbURL);
        return jndi;
    }

    public User newUser() throws Exception {
        User user = new User();
        Properties jndi = jndi();
        // Each JNDI entry is copied into the user before initialize, which is when the user is set
        // up with them.
        for (String key : jndi.stringPropertyNames())
            user.setJNDIProperty(key, jndi.getProperty(key));
        user.initialize();
        return user;
    }

    public void stop() throws Exception {
        // Shutdown reverses the start order: the EJB server stops before the configuration server
        // it was given.
        EJBServerLauncher.instance().stop();
        ConfigurationServerLauncher.instance().stop();
        // Passing true unexports the registry even if calls are still in progress, releasing its
        // port.
        UnicastRemoteObject.unexportObject(registry, true);
        System.clearProperty("vbr.home");
        System.clearProperty(BeanCasterFactory.CASTER_PROPERTY);
        // client.User copies its JNDI properties into the system properties
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        System.clearProperty(Context.PROVIDER_URL);
    }
}
