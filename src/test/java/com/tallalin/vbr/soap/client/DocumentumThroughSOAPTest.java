/*
 * Starts a configuration server, an EJB server and a web server on loopback in one JVM, then
 * drives the client API against them. The configuration holds one direct Documentum bridge and two
 * bridges set to go through the SOAP bridge. startServers writes that configuration as XML under a
 * fresh temporary vbr.home before any launcher starts. The configuration server is started before
 * the EJB server, which is handed its RMI URL; the web server then takes the same accumulated
 * properties. The server URLs are static and shared by all tests, while connect builds a fresh
 * client User before each test and disconnect frees it.
 */
package com.tallalin.vbr.soap.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.common.DfLoginInfo;
import com.tallalin.vbr.client.ASLocator;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.server.ConfigurationServerLauncher;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.ejb.server.EJBServerLauncher;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.soap.util.AttachmentUtils;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.web.WebServerLauncher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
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
 * The client API's jobs over the SOAP route: client.ASLocator given vbr.as.axis.server.url (and no
 * service URI: the body's namespace names the service) reaches the access services through the web
 * server's vbr_wsp service, which holds an AccessServices bean of the EJB server per HTTP session.
 * Native content URLs and uploads go through HTTP access.
 */
public class DocumentumThroughSOAPTest {

    /**
     * All three bridges name this docbase, so documents made through one bridge live in the same
     * store the others reach.
     */
    static final String DOCBASE = "soaproute";
    static final String REPOSITORY = "Documentum";
    static final String WSB_REPOSITORY = "Documentum through WSB";
    /**
     * This bridge's SOAP URL points at a port that was free when probed and is never bound, so its
     * logon is expected to fail.
     */
    static final String DOWN_REPOSITORY = "Documentum through a WSB that is down";
    static final String OWNER = "dmadmin";
    static final String PASSWORD = "dm-secret";

    /**
     * Kept so stopServers can unexport the registry and release its port.
     */
    private static Registry registry;
    private static String ejbURL;
    private static String webURL;

    private User user;

    /**
     * Binding port 0 makes the OS pick an unused port; the socket is closed before returning, so
     * the number is only likely to be free when a server binds it later.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File home = Files.createTempDirectory("vbr-soap").toFile();
        System.setProperty("vbr.home", home.getPath());
        new File(home, "httpcache").mkdirs();
        webURL = "http://127.0.0.1:" + freePort();
        // Both URLs are fixed here because newWSBBridge copies ejbURL into each SOAP bridge's JNDI
        // properties and the configuration is built next.
        ejbURL = "ejbd://127.0.0.1:" + freePort();

        ConfigurationTree tree = new ConfigurationTree("Documentum through SOAP", true);
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("docbaseName", DOCBASE);
        // Native content URLs from this bridge start with this base;
        // nativeContentURLIsReadOverHTTP checks that prefix.
        bridge.getHttpAccessInfo().setURLBase(webURL + "/vbr_httpaccess");
        // the same docbase behind the SOAP bridge: the web server's vbr_wsb service holds its SPIServer
        newWSBBridge(tree, WSB_REPOSITORY, webURL + "/vbr_axis/services");
        newWSBBridge(tree, DOWN_REPOSITORY, "http://127.0.0.1:" + freePort() + "/vbr_axis/services");
        File config = new File(home, "vbr_config.xml");
        // Written before the configuration server starts, since that server is given this path as
        // CONFIGURATION_FILE.
        Utilities.serializeAsXML(tree, config.getPath());

        int rmiPort = freePort();
        // The registry lives in this JVM at the port that configURL names, so the configuration
        // server registers itself here.
        registry = LocateRegistry.createRegistry(rmiPort);
        String configURL = "rmi://127.0.0.1:" + rmiPort + "/ConfigurationServer";
        // One Properties object collects the settings for all three launchers; each init also sees
        // the keys added for the ones before it.
        Properties props = new Properties();
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_SERVER_URL, configURL);
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_FILE, config.getPath());
        ConfigurationServerLauncher.instance().init(props);
        ConfigurationServerLauncher.instance().start();

        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, ejbURL);
        // The EJB server reads its configuration from this URL, which is why the configuration
        // server is started first.
        props.setProperty(EJBServerLauncher.CONFIG_SERVER_URLS, configURL);
        EJBServerLauncher.instance().init(props);
        EJBServerLauncher.instance().start();
        assertTrue(EJBServerLauncher.instance().isStarted());

        props.setProperty(WebServerLauncher.WEB_SERVER_URL, webURL);
        WebServerLauncher.instance().init(props);
        WebServerLauncher.instance().start();
        assertTrue(WebServerLauncher.instance().isStarted());

        // the docbase's installation owner: the first user to open a session on it
        DfLoginInfo owner = new DfLoginInfo();
        owner.setUser(OWNER);
        owner.setPassword(PASSWORD);
        DfClient.getLocalClient().newSession(DOCBASE, owner).disconnect();

        // Cleared again in stopServers so the choice does not leak into later test classes in the
        // same JVM.
        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");
    }

    /**
     * Adds another Documentum bridge on DOCBASE with useWSB on and the given SOAP services URL.
     * Its JNDI properties point the OpenEJB remote context at ejbURL, so ejbURL must be assigned
     * before this is called.
     */
    private static void newWSBBridge(ConfigurationTree tree, String name, String wsbServerURL) throws Exception {
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(name);
        bridge.getProperties().setProperty("docbaseName", DOCBASE);
        bridge.setUseWSB(true);
        bridge.setWsbServerURL(wsbServerURL);
        Properties jndi = new Properties();
        jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        jndi.setProperty(Context.PROVIDER_URL, ejbURL);
        bridge.getJNDIInfo().setJNDIProperties(jndi);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // The servers stop in the reverse of their start order.
        WebServerLauncher.instance().stop();
        EJBServerLauncher.instance().stop();
        ConfigurationServerLauncher.instance().stop();
        // Passing true unexports the registry even with calls still in progress, freeing its port.
        UnicastRemoteObject.unexportObject(registry, true);
        System.clearProperty("vbr.home");
        System.clearProperty(BeanCasterFactory.CASTER_PROPERTY);
        // client.User copies its JNDI properties into the system properties
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        System.clearProperty(Context.PROVIDER_URL);
        // The web-service URL is set as a JNDI property in connect, and the two wsapi keys are set
        // by the state-key facade test, so all are cleared here.
        System.clearProperty(ASLocator.WS_SERVER_URL_PROPERTY);
        System.clearProperty("wsapi.naming.factory.initial");
        System.clearProperty("wsapi.naming.provider.url");
    }

    @Before
    public void connect() throws Exception {
        user = new User();
        // The two naming properties locate the EJB server, and WS_SERVER_URL_PROPERTY points at
        // the SOAP services, which sends the client's access-service calls over SOAP.
        user.setJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        user.setJNDIProperty(Context.PROVIDER_URL, ejbURL);
        user.setJNDIProperty(ASLocator.WS_SERVER_URL_PROPERTY, webURL + "/vbr_axis/services");
        user.initialize();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    private Repository logon() throws Exception {
        // Uses the direct bridge; the third logon argument is passed as null.
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon(OWNER, PASSWORD, null);
        return repository;
    }

    /**
     * Static because JUnit makes a new instance per test, so cabinet names stay unique over the
     * whole run: the first cabinet is "SOAP cabinet 1", the next "SOAP cabinet 2".
     */
    private static int _names;

    private Folder newCabinet(Repository repository) throws Exception {
        Folder cabinet = repository.createFolder("SOAP cabinet " + (++_names), repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        // Re-read by content ID so the caller holds the folder as the repository stored it.
        return repository.getFolder(cabinet.getContentID());
    }

    private Content newDocument(Repository repository, Folder folder, String name, String text) throws Exception {
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        // Text is stored as UTF-8 bytes; every test decodes with UTF-8 to compare.
        document.saveNewFromByteArray(name, text.getBytes("UTF-8"), folder.getContentID());
        return repository.getContent(document.getContentID(), null);
    }

    @Test
    public void logsOnAndOff() throws Exception {
        Repository repository = logon();
        assertTrue(repository.getIsLoggedOn());
        repository.logoff();
        assertFalse(repository.getIsLoggedOn());
    }

    @Test(expected = LogonException.class)
    public void wrongPasswordIsRefused() throws Exception {
        user.getRepositoryByID(REPOSITORY).logon(OWNER, "not-the-password", null);
    }

    @Test
    public void createsQueriesReadsAndDeletesADocument() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        Content wanted = newDocument(repository, cabinet, "report-soap.txt", "the report");
        newDocument(repository, cabinet, "other-soap.txt", "another");

        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.setSearchContainer(cabinet.getHandle());
        query.addSelectionProperty("object_name");
        // Of the two documents only "report-soap.txt" matches 'report*', so exactly one row comes
        // back and its ID must be wanted's.
        query.setSelectionCriteria("object_name LIKE 'report*'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());

        Content read = repository.getContent(wanted.getContentID(), null);
        assertEquals("the report", new String(read.getNativeContent(), "UTF-8"));

        // After delete, getContent on the same ID must throw ItemNotFoundException; returning
        // normally fails the test.
        read.delete();
        try {
            repository.getContent(wanted.getContentID(), null);
            fail("deleted document still found");
        } catch (ItemNotFoundException expected) {
        }
    }

    @Test
    public void nativeContentURLIsReadOverHTTP() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "letter.txt", "dear reader");
        String url = document.getNativeContentURL();
        // The URL is the assertion message, so a failure shows the prefix actually returned.
        assertTrue(url, url.startsWith(webURL + "/vbr_httpaccess/"));
        assertEquals("dear reader", read(document.getNativeContentURLAsStream()));
    }

    @Test
    public void checkinFromAStreamUploadsThroughHTTPAccess() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "notes.txt", "first notes");
        document.checkout();
        // Re-read after checkout so checkin acts on the checked-out state rather than the stale
        // object.
        document = repository.getContent(document.getContentID(), null);
        // File names and streams are paired by index, one of each here.
        document.checkinFromStreams(new String[] { "notes.txt" },
            new InputStream[] { new ByteArrayInputStream("second notes".getBytes("UTF-8")) });
        assertEquals("second notes", new String(repository.getContent(document.getContentID(), null).getNativeContent(), "UTF-8"));
    }

    @Test
    public void aRepositoryWithUseWSBReachesItsBridgeThroughTheSOAPBridge() throws Exception {
        Repository repository = user.getRepositoryByID(WSB_REPOSITORY);
        repository.logon(OWNER, PASSWORD, null);
        Content document = newDocument(repository, newCabinet(repository), "via-wsb.txt", "through the SOAP bridge");
        assertEquals("through the SOAP bridge", new String(document.getNativeContent(), "UTF-8"));
        repository.logoff();

        // Any exception counts as the expected refusal for the bridge whose SOAP server is down.
        try {
            user.getRepositoryByID(DOWN_REPOSITORY).logon(OWNER, PASSWORD, null);
            fail("logged on through a SOAP bridge whose server is down");
        } catch (Exception expected) {
        }
    }

    @Test
    public void theStateKeyFacadeServesAnAccessServicesBeanPerKey() throws Exception {
        // where the facade finds the EJB server (the web server JVM's settings)
        System.setProperty("wsapi.naming.factory.initial", "org.apache.openejb.client.RemoteInitialContextFactory");
        System.setProperty("wsapi.naming.provider.url", ejbURL);
        // A raw Axis call bypasses the client API. initialize returns a state key, and every later
        // operation takes it as its only argument, so that key selects the AccessServices bean.
        org.apache.axis.client.Call call = (org.apache.axis.client.Call) new org.apache.axis.client.Service().createCall();
        call.setTargetEndpointAddress(new java.net.URL(webURL + "/vbr_axis/services/AccessServicesAPI"));
        call.setOperationName("initialize");
        String stateKey = (String) call.invoke(new Object[0]);

        call.setOperationName("getRepositoryList");
        String[] repositories = (String[]) call.invoke(new Object[] { stateKey });
        assertTrue(java.util.Arrays.asList(repositories).contains(REPOSITORY));

        call.setOperationName("freeInstance");
        // Once freed, the key is refused; the server's error reaches this caller as a
        // RemoteException whose message contains "Invalid StateKey".
        call.invoke(new Object[] { stateKey });
        call.setOperationName("getRepositoryList");
        try {
            call.invoke(new Object[] { stateKey });
            fail("a freed state key still served");
        } catch (java.rmi.RemoteException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid StateKey"));
        }
    }

    @Test
    public void anAttachmentReadsTheObjectsOfTheMessagesAndRefusesOtherClasses() throws Exception {
        Properties jndi = new Properties();
        jndi.setProperty(Context.PROVIDER_URL, ejbURL);
        // A Properties object written into an attachment must read back equal to the original.
        assertEquals(jndi, AttachmentUtils.getObjectFromAttachmentPart(
            AttachmentUtils.createAttachment(jndi, AttachmentUtils.JNDI_CONTENT_ID)));
        try {
            // An ObjectName written the same way must be refused on read with
            // InvalidClassException.
            AttachmentUtils.getObjectFromAttachmentPart(AttachmentUtils.createAttachment(
                new javax.management.ObjectName("vbr:type=Report"), AttachmentUtils.JNDI_CONTENT_ID));
            fail("an attachment read an object of a class that no message carries");
        } catch (java.io.InvalidClassException expected) {
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes the
     * bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
