/*
 * Runs in one of two modes, chosen by the arguments. With -writeconfig it builds a configuration
 * tree holding one Documentum bridge and writes it to a file as XML. Otherwise it connects to the
 * EJB server by remote JNDI, prints the repositories, and logs on to the one with the ID that the
 * first mode gives the bridge. It then stores a document in a new cabinet, finds it again by name,
 * prints its text and logs off.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.tools.utils.Utilities;

import javax.naming.Context;

/**
 * A client of the VeniceBridge API reaching a Documentum repository through the EJB server.
 * <pre>
 * DocumentumExample -writeconfig vbr_config.xml docbase   writes a configuration with one Documentum bridge
 * DocumentumExample ejbd://127.0.0.1:4201 user password  lists the repositories, logs on, stores,
 *                                                         finds and reads a document, logs off
 * </pre>
 */
public class DocumentumExample {

    public static void main(String[] args) throws Exception {
        // Only exactly three arguments led by the flag select this mode, with args[1] as the
        // output file and args[2] as the docbase name; any other arguments are read as server URL,
        // user and password, with no check of their count.
        if (args.length == 3 && args[0].equals("-writeconfig")) {
            ConfigurationTree tree = new ConfigurationTree("Configuration Data", true);
            // The factory makes the bridge entry under the tree's bridges node, and the cast
            // assumes it returns a BridgeConfig.
            BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
            bridge.setName("Documentum");
            bridge.getProperties().setProperty("docbaseName", args[2]);
            Utilities.serializeAsXML(tree, args[1]);
            return;
        }

        User user = new User();
        // Both JNDI properties are set before initialize(), pointing the client at the server URL
        // given as the first argument.
        user.setJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        user.setJNDIProperty(Context.PROVIDER_URL, args[0]);
        user.initialize();
        for (int i = 0; i < user.getRepositoryCount(); i++) {
            System.out.println("repository: " + user.getRepository(i).getSystemID());
        }

        Repository repository = user.getRepositoryByID("Documentum");
        repository.logon(args[1], args[2], null);

        // The timestamp keeps cabinet names from colliding when the example is run more than once
        // against the same docbase.
        Folder cabinet = repository.createFolder("Examples " + System.currentTimeMillis(), repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        // The text is encoded as UTF-8 here and decoded the same way below, so it prints back
        // unchanged.
        document.saveNewFromByteArray("hello.txt", "Hello from the client API".getBytes("UTF-8"), cabinet.getContentID());
        System.out.println("created: " + document.getContentID());

        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name = 'hello.txt'");
        ResultSet result = query.execute();
        // Every earlier run also left a hello.txt, so later runs print one row per run.
        for (int i = 0; i < result.getRowCount(); i++) {
            Content found = repository.getContent(result.getRow(i).getID(), null);
            System.out.println("found: " + found.getName() + ": " + new String(found.getNativeContent(), "UTF-8"));
        }

        repository.logoff();
        user.freeInstance();
    }
}
