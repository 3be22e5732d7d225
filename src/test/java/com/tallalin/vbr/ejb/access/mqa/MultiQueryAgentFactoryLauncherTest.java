/*
 * Starts an EJB route with two bridges and an external multi-query agent, runs one multi-query
 * across both repositories, and checks that one matching row comes from each. The servers start
 * once for the class and are shared by the test. The access services configuration and the
 * launcher are given the same agent URL, so the query reaches the factory the launcher binds.
 */
package com.tallalin.vbr.ejb.access.mqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.service.EJBRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A multi-query over two Documentum repositories runs in the external agent that the launcher
 * binds (the access services configuration names it), and its result set holds rows of both.
 */
public class MultiQueryAgentFactoryLauncherTest {

    /**
     * Shared by setup, test and teardown; it is set only in startServers.
     */
    private static EJBRoute route;

    @BeforeClass
    public static void startServers() throws Exception {
        route = new EJBRoute("mqa");
        route.tree.getAccessServicesConfig().setUseExternalMultiQueryAgent(true);
        // This URL and MQA_FACTORY_URL below are built the same way, so the access services look
        // for the agent where the launcher binds it.
        route.tree.getAccessServicesConfig().setExternalMultiQueryAgentURLs(route.rmi + "MultiQueryAgentFactory");
        // The bridges get the IDs Left and Right, which the test later uses to fetch each
        // repository.
        route.addDocumentumBridge("Left", "mqaleft");
        route.addDocumentumBridge("Right", "mqaright");
        route.start();
        Properties props = new Properties();
        props.setProperty(MultiQueryAgentFactoryLauncher.MQA_FACTORY_URL, route.rmi + "MultiQueryAgentFactory");
        MultiQueryAgentFactoryLauncher.instance().init(props);
        // init gives the launcher its URL and start follows it; isStarted confirms the bind
        // happened before any test runs.
        MultiQueryAgentFactoryLauncher.instance().start();
        assertTrue(MultiQueryAgentFactoryLauncher.instance().isStarted());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Teardown stops the launcher before the route, the reverse of startup.
        MultiQueryAgentFactoryLauncher.instance().stop();
        route.stop();
    }

    /**
     * Logs on as the route's owner and creates a cabinet holding one matching and one non-matching
     * document, so the criterion below selects exactly one row per repository.
     */
    private static Repository withDocument(User user, String id, String name) throws Exception {
        Repository repository = user.getRepositoryByID(id);
        repository.logon(EJBRoute.OWNER, EJBRoute.PASSWORD, null);
        Folder cabinet = repository.createFolder("Reports", repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        document.saveNewFromByteArray(name, "text".getBytes("UTF-8"), cabinet.getContentID());
        Content other = repository.createContent(repository.getItemClassByName("dm_document"));
        // With the notes- prefix, for example notes-report-left.txt, the name does not start with
        // report-, so this document must stay out of the result.
        other.saveNewFromByteArray("notes-" + name, "text".getBytes("UTF-8"), cabinet.getContentID());
        return repository;
    }

    @Test
    public void multiQueryReturnsRowsOfBothRepositories() throws Exception {
        User user = route.newUser();
        Repository left = withDocument(user, "Left", "report-left.txt");
        Repository right = withDocument(user, "Right", "report-right.txt");

        MultiQuery query = user.getMultiQueryInstance();
        query.addRepository(left);
        query.addRepository(right);
        // Each repository needs its own search class; with a single selection property, column 0
        // is the object name.
        query.setSearchContentClass(left, "dm_document");
        query.setSearchContentClass(right, "dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name LIKE 'report-*'");
        ResultSet result = query.execute();

        // The order of rows across the two repositories is not asserted, so names are sorted
        // first; for example, rows [report-right.txt, report-left.txt] become [report-left.txt,
        // report-right.txt].
        List names = new ArrayList();
        for (int i = 0; i < result.getRowCount(); i++) {
            names.add(result.getRow(i).getColumnValue(0));
        }
        Collections.sort(names);
        assertEquals("[report-left.txt, report-right.txt]", names.toString());
        // Runs only when every assertion passed; a failure skips freeing the user.
        user.freeInstance();
    }
}
