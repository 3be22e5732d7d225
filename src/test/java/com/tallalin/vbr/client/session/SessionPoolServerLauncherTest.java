/*
 * Configures a served session pool over a single bridge, binds it over RMI through the singleton
 * SessionPoolServerLauncher, and uses SessionPool clients to obtain and release logged-on
 * repositories. The route is started first, with the bridge, the pool's access services JNDI
 * properties and its login pool, because the launcher then looks up the configuration server at
 * route.rmi. One test runs its own launcher instance, which binds the pool on a given registry
 * port instead of at listed URLs. Teardown stops the launcher before the route.
 */
package com.tallalin.vbr.client.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.JNDIInfo;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.configuration.SessionPoolFactory;
import com.tallalin.vbr.service.EJBRoute;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A session pool of the served configuration, bound by the session pool server launcher, hands
 * out logged-on Documentum repositories over RMI and takes them back for reuse.
 */
public class SessionPoolServerLauncherTest {

    private static EJBRoute route;
    private static String poolURL;

    @BeforeClass
    public static void startServers() throws Exception {
        route = new EJBRoute("pool");
        // The bridge name is also the repository name that each RepositoryLoginCredential names.
        BridgeConfig bridge = route.addDocumentumBridge("Documentum", "pooldb");
        SessionPoolConfig pool = (SessionPoolConfig) new SessionPoolFactory().createObject(route.tree.getSessionPools(), route.tree);
        pool.setName("Pool");
        // The JNDI info is read, changed and set back on the pool, pointing the pool at the
        // route's access services.
        JNDIInfo jndi = pool.getAccessServicesJNDIInfo();
        jndi.setJNDIProperties(route.jndi());
        pool.setAccessServicesJNDIInfo(jndi);
        // The single login pool is tied to the bridge through its persistent ID.
        pool.setLoginPoolConfigs(Collections.singletonList(new LoginPoolConfig(bridge.getPersistentID())));
        route.start();

        // The pool's URL is the route's RMI base followed by the pool name; clients connect with
        // this same value.
        poolURL = route.rmi + "Pool";
        Properties props = new Properties();
        props.setProperty(SessionPoolServerLauncher.CONFIG_SERVER_LOOKUP_URLS, route.rmi + "ConfigurationServer");
        props.setProperty(SessionPoolServerLauncher.SESSION_POOL_NAMES, "Pool");
        props.setProperty(SessionPoolServerLauncher.SESSION_POOL_URLS, poolURL);
        // init must come before start, and the test fails at once if the launcher does not report
        // started.
        SessionPoolServerLauncher.instance().init(props);
        SessionPoolServerLauncher.instance().start();
        assertTrue(SessionPoolServerLauncher.instance().isStarted());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        SessionPoolServerLauncher.instance().stop();
        route.stop();
    }

    @Test
    public void obtainsALoggedOnRepositoryAndHandsTheReleasedOneOutAgain() throws Exception {
        SessionPool pool = new SessionPool(poolURL);
        RepositoryLoginCredential credential = new RepositoryLoginCredential("Documentum", EJBRoute.OWNER, EJBRoute.PASSWORD);
        Repository repository = pool.obtainRepository(credential);
        assertTrue(repository.getIsLoggedOn());
        // A cabinet saved under the root "-1", then a document saved into it and found by a query,
        // shows the obtained repository is fully usable.
        Folder cabinet = repository.createFolder("Pooled", repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        document.saveNewFromByteArray("pooled.txt", "text".getBytes("UTF-8"), cabinet.getContentID());
        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name = 'pooled.txt'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        // Releasing with false and then obtaining with the same credential is expected to give a
        // repository with the same logon ID, so the pool reuses the session instead of logging on
        // again.
        String logonID = repository.getLogonID();
        pool.releaseRepository(repository, false);

        Repository again = pool.obtainRepository(credential);
        assertNotNull(again);
        assertEquals(logonID, again.getLogonID());
        pool.releaseRepository(again, false);
        pool.close();
    }

    @Test
    public void listedPoolWithoutURLsIsBoundOnTheRegistryPort() throws Exception {
        int port = EJBRoute.freePort();
        Registry registry = LocateRegistry.createRegistry(port);
        SessionPoolServerLauncher launcher = new SessionPoolServerLauncher();
        Properties props = new Properties();
        props.setProperty(SessionPoolServerLauncher.CONFIG_SERVER_LOOKUP_URLS, route.rmi + "ConfigurationServer");
        props.setProperty(SessionPoolServerLauncher.SESSION_POOL_NAMES, "Pool");
        props.setProperty("vbr.services.registryport", String.valueOf(port));
        try {
            launcher.init(props);
            launcher.start();
            assertTrue(launcher.isStarted());
            assertNotNull(Naming.lookup("rmi://localhost:" + port + "/Pool"));
        } finally {
            // The launcher is stopped and the registry unexported even when an assertion fails, so
            // the port and the binding do not outlive the test.
            launcher.stop();
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    public void badCredentialIsRefused() throws Exception {
        SessionPool pool = new SessionPool(poolURL);
        try {
            // A wrong password must raise VeniceBridgeException rather than hand back a
            // repository.
            pool.obtainRepository(new RepositoryLoginCredential("Documentum", EJBRoute.OWNER, "wrong"));
            fail("a wrong password must not give a repository");
        } catch (VeniceBridgeException expected) {
        }
        pool.close();
    }
}
