/*
 * Runs as one of two programs, selected by its arguments. With "-writeconfig" and three more
 * arguments it builds a configuration tree and writes it as XML. Otherwise it acts as a client
 * against servers started from that file. As a client it logs on to both repositories, stores a
 * document in each, runs a multi-query over both and reads a document back through the remote
 * repository. It then drives the session pool through obtain, release and obtain again, and a
 * refused logon.
 */
package com.tallalin.vbr.service;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.session.LoginPoolConfig;
import com.tallalin.vbr.client.session.SessionPool;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.JNDIInfo;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.configuration.SessionPoolFactory;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.tools.utils.Utilities;

import java.util.Collections;
import java.util.Properties;

import javax.naming.Context;

/**
 * A client of the services' jobs: the log server, the external multi-query agent, the RMI bridge
 * factory and a session pool, with the EJB server and the services launcher running.
 * <pre>
 * ServicesExample -writeconfig vbr_config.xml rmi://127.0.0.1:10990/ ejbd://127.0.0.1:4201
 *     writes a configuration: Documentum repository "Local" (docbase "local") in the EJB server,
 *     "Remote" (docbase "remote") in the external VM of the RMI bridge factory, the external
 *     multi-query agent, session pool "Pool" over "Local", every DebugLog routed to the log server
 * ServicesExample rmi://127.0.0.1:10990/ ejbd://127.0.0.1:4201 user password
 *     multi-query over both repositories, get content through the RMI bridge, obtain/release/
 *     obtain from the pool and a refused bad credential
 * </pre>
 */
public class ServicesExample {

    /**
     * Creates the bridge inside the tree's bridge container and gives it the docbase name and the
     * logging settings passed in.
     */
    private static BridgeConfig documentum(ConfigurationTree tree, String name, String docbase, LoggingInfo info) {
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(name);
        bridge.getProperties().setProperty("docbaseName", docbase);
        bridge.setLoggingInfo(info);
        return bridge;
    }

    private static Properties jndi(String ejbURL) {
        Properties jndi = new Properties();
        jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        jndi.setProperty(Context.PROVIDER_URL, ejbURL);
        return jndi;
    }

    private static void writeConfig(String file, String rmi, String ejbURL) throws Exception {
        // Every item added below lives in this one tree, which is serialized as a whole at the
        // end.
        ConfigurationTree tree = new ConfigurationTree("Configuration Data", true);
        LoggingInfo info = new LoggingInfo();
        // One LoggingInfo instance is shared by the access services and both bridges, so all their
        // logging goes to the same log-server URL.
        info.setServerLogging(true);
        info.setServerLoggingURL(rmi + "LogServer");
        tree.getAccessServicesConfig().setLoggingInfo(info);
        tree.getAccessServicesConfig().setUseExternalMultiQueryAgent(true);
        // The multi-query agent is looked up at this RMI name instead of running inside the access
        // services.
        tree.getAccessServicesConfig().setExternalMultiQueryAgentURLs(rmi + "MultiQueryAgentFactory");
        BridgeConfig local = documentum(tree, "Local", "local", info);
        BridgeConfig remote = documentum(tree, "Remote", "remote", info);
        // Only "Remote" runs in the external VM, reached through the RMI bridge factory; "Local"
        // stays in the EJB server.
        remote.setUseExternalVM(true);
        remote.setExternalURL(rmi + "RMIBridgeFactory");
        SessionPoolConfig pool = (SessionPoolConfig) new SessionPoolFactory().createObject(tree.getSessionPools(), tree);
        pool.setName("Pool");
        // The pool's JNDI info is read, changed and set back, so the pool reaches the access
        // services through the given EJB URL.
        JNDIInfo poolJNDI = pool.getAccessServicesJNDIInfo();
        poolJNDI.setJNDIProperties(jndi(ejbURL));
        pool.setAccessServicesJNDIInfo(poolJNDI);
        // The pool gets one login pool, tied to "Local" by that bridge's persistent ID.
        pool.setLoginPoolConfigs(Collections.singletonList(new LoginPoolConfig(local.getPersistentID())));
        Utilities.serializeAsXML(tree, file);
    }

    private static void store(Repository repository, String name) throws Exception {
        // The timestamp in the name gives each run its own cabinet.
        Folder cabinet = repository.createFolder("Examples " + System.currentTimeMillis(), repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        // The document text names the repository's system ID, so the printed content shows which
        // repository served it.
        document.saveNewFromByteArray(name, ("Hello from " + repository.getSystemID()).getBytes("UTF-8"), cabinet.getContentID());
    }

    public static void main(String[] args) throws Exception {
        // Exactly four arguments starting with "-writeconfig" select config mode; anything else is
        // taken as the client's RMI URL, EJB URL, user and password.
        if (args.length == 4 && args[0].equals("-writeconfig")) {
            writeConfig(args[1], args[2], args[3]);
            return;
        }
        String rmi = args[0];
        User user = new User();
        Properties jndi = jndi(args[1]);
        // The JNDI properties are copied into the user before initialize, as EJBRoute.newUser
        // does.
        for (String key : jndi.stringPropertyNames())
            user.setJNDIProperty(key, jndi.getProperty(key));
        user.initialize();
        Repository local = user.getRepositoryByID("Local");
        local.logon(args[2], args[3], null);
        Repository remote = user.getRepositoryByID("Remote");
        remote.logon(args[2], args[3], null);
        store(local, "report-local.txt");
        store(remote, "report-remote.txt");

        // The same document class and one criterion apply to both repositories, so the rows may
        // come from either.
        MultiQuery multi = user.getMultiQueryInstance();
        multi.addRepository(local);
        multi.addRepository(remote);
        multi.setSearchContentClass(local, "dm_document");
        multi.setSearchContentClass(remote, "dm_document");
        multi.addSelectionProperty("object_name");
        multi.setSelectionCriteria("object_name LIKE 'report-*'");
        ResultSet rows = multi.execute();
        for (int i = 0; i < rows.getRowCount(); i++)
            System.out.println("multi-query row: " + rows.getRow(i).getColumnValue(0));

        // "Remote" runs in the external VM, so this query and the content read below go through
        // the RMI bridge.
        Query query = remote.createQuery();
        query.setSearchContentClass("dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name = 'report-remote.txt'");
        ResultSet found = query.execute();
        for (int i = 0; i < found.getRowCount(); i++) {
            // Each row's ID is used to fetch the full content, whose bytes are decoded as UTF-8 as
            // they were written.
            Content content = remote.getContent(found.getRow(i).getID(), null);
            System.out.println("through the RMI bridge: " + content.getName() + ": " + new String(content.getNativeContent(), "UTF-8"));
        }
        local.logoff();
        remote.logoff();
        // Both repositories are logged off before the user is freed; the pool below makes its own
        // logons.
        user.freeInstance();

        // The RMI name matches the pool name "Pool" that writeConfig gives the pool.
        SessionPool pool = new SessionPool(rmi + "Pool");
        RepositoryLoginCredential credential = new RepositoryLoginCredential("Local", args[2], args[3]);
        Repository pooled = pool.obtainRepository(credential);
        Query pooledQuery = pooled.createQuery();
        pooledQuery.setSearchContentClass("dm_document");
        pooledQuery.addSelectionProperty("object_name");
        System.out.println("pooled logon " + pooled.getLogonID() + ": " + pooledQuery.execute().getRowCount() + " documents");
        pool.releaseRepository(pooled, false);
        // Obtaining again after a release prints the logon ID a second time, so it can be compared
        // with the first.
        pooled = pool.obtainRepository(credential);
        System.out.println("pooled again " + pooled.getLogonID());
        pool.releaseRepository(pooled, false);
        try {
            // A wrong password must throw VeniceBridgeException; if it succeeds, nothing is
            // printed and the repository is not released.
            pool.obtainRepository(new RepositoryLoginCredential("Local", args[2], "not-the-password"));
        } catch (VeniceBridgeException e) {
            System.out.println("bad credential refused: " + e.getMessage());
        }
        pool.close();
        // Exits explicitly, so the process ends even if threads started by the client libraries
        // are still running.
        System.exit(0);
    }
}
