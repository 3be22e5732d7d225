/*
 * Runs a short set of client API checks against the Hummingbird bridge through the EJB route.
 * Class setup starts the DM server and adds its bridge config to the route's tree using
 * HummingbirdDMBridgeTest's helpers, then starts the route. Each test gets its own User, which is
 * freed afterwards, and logs on as DOCSADM.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.ejb.bridge.hummingbird.HummingbirdDMBridgeTest;
import com.tallalin.vbr.service.EJBRoute;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against the Hummingbird DM stand-in, through the EJB route: a configuration
 * server serving a tree with one Hummingbird DM bridge, the EJB server on a loopback port, and
 * client.User reaching AccessServices; the bridge reaches the stand-in over DCOM on loopback.
 */
public class HummingbirdThroughEJBTest {

    static final String REPOSITORY = "Hummingbird";

    private static EJBRoute route;

    private User user;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started before the route, so the bridge has a server to reach once the route runs.
        HummingbirdDMBridgeTest.startServer();
        route = new EJBRoute("hummingbird");
        // newConfig builds the bridge config inside route.tree. The name set here is the ID that
        // logon() looks up.
        HummingbirdDMBridgeTest.newConfig(route.tree).setName(REPOSITORY);
        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // route stays null if server start or the EJBRoute constructor threw. The check keeps
        // stopServers from adding a NullPointerException on top of that failure.
        if (route != null)
            route.stop();
    }

    @Before
    public void connect() throws Exception {
        user = route.newUser();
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
        // The refused logon is expected here only as VeniceBridgeException.
        user.getRepositoryByID(REPOSITORY).logon("DOCSADM", "not-the-password", null);
    }

    @Test
    public void createsADocumentInAFolderQueriesAndReadsIt() throws Exception {
        Repository repository = logon();
        // DEF_PROF serves as the class of both the folder and the documents.
        ItemClass profile = repository.getItemClassByName("DEF_PROF");
        Folder folder = repository.createFolder("Minutes", profile);
        folder.saveNew("-1");
        Content document = repository.createContent(profile);
        document.saveNewFromByteArray("minutes-ejb.txt", "minutes of the meeting".getBytes("UTF-8"), folder.getContentID());
        // A second document in the same folder makes the query pick by name, and brings the folder
        // count to 2.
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
        // The count comes from re-reading the folder, after both documents were filed at creation.
        assertTrue(repository.getFolder(folder.getContentID()).getContentCount() == 2);
    }
}
