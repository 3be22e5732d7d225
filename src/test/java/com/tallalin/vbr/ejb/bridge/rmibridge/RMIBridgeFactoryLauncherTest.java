/*
 * Runs a whole route. An EJBRoute has a Documentum bridge config marked for an external VM, and
 * the RMIBridgeFactoryLauncher is bound at that config's external URL. The client logs on, creates
 * a cabinet and a document, queries for the document and reads its content back, so every call
 * crosses both the EJB server and the RMI link. Both servers are started once for the class and
 * stopped afterwards, the launcher first.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.service.EJBRoute;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A Documentum repository configured to run in an external VM: the EJB server's bridge is an
 * RMIBridge that reaches the Documentum bridge made by the factory the launcher binds.
 */
public class RMIBridgeFactoryLauncherTest {

    private static EJBRoute route;

    @BeforeClass
    public static void startServers() throws Exception {
        route = new EJBRoute("rmibridge");
        BridgeConfig bridge = route.addDocumentumBridge("Documentum", "rmidb");
        bridge.setUseExternalVM(true);
        // The bridge's external URL and the launcher's RMI_URL are built from the same string; if
        // they differ, the EJB server's RMIBridge finds no factory.
        bridge.setExternalURL(route.rmi + "RMIBridgeFactory");
        route.start();
        Properties props = new Properties();
        props.setProperty(RMIBridgeFactoryLauncher.RMI_URL, route.rmi + "RMIBridgeFactory");
        RMIBridgeFactoryLauncher.instance().init(props);
        RMIBridgeFactoryLauncher.instance().start();
        assertTrue(RMIBridgeFactoryLauncher.instance().isStarted());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        RMIBridgeFactoryLauncher.instance().stop();
        route.stop();
    }

    @Test
    public void logonQueryAndContentRunThroughTheExternalVM() throws Exception {
        User user = route.newUser();
        Repository repository = user.getRepositoryByID("Documentum");
        repository.logon(EJBRoute.OWNER, EJBRoute.PASSWORD, null);
        assertTrue(repository.getIsLoggedOn());
        Folder cabinet = repository.createFolder("Remote", repository.getItemClassByName("dm_cabinet"));
        // The new cabinet's content ID is the parent given for the document saved next.
        cabinet.saveNew("-1");
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        document.saveNewFromByteArray("remote.txt", "through the external VM".getBytes("UTF-8"), cabinet.getContentID());

        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name = 'remote.txt'");
        ResultSet result = query.execute();
        // Exactly one row, the saved document, must match the name, and its ID fetches the stored
        // bytes for the comparison.
        assertEquals(1, result.getRowCount());
        Content found = repository.getContent(result.getRow(0).getID(), null);
        assertEquals("through the external VM", new String(found.getNativeContent(), "UTF-8"));
        repository.logoff();
        user.freeInstance();
    }
}
