/*
 * Starts an EJBRoute whose access services config and Documentum bridge share one LoggingInfo that
 * sends DebugLog output to a log server at an RMI URL. LogServerLauncher is then started at that
 * URL with separate trace, warning and error files. The test runs a good logon, a refused logon
 * and a query scoped to the root folder. It then polls each file until the expected class name
 * appears and checks that the trace holds no entry marked [!].
 */
package com.tallalin.vbr.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.service.EJBRoute;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The access services bean's and the Documentum bridge's DebugLog output, routed by the
 * configuration's LoggingInfo to the log server, lands in its trace, warning and error files.
 */
public class LogServerLauncherTest {

    private static EJBRoute route;
    private static File trace, warning, error;

    @BeforeClass
    public static void startServers() throws Exception {
        route = new EJBRoute("logserver");
        LoggingInfo info = new LoggingInfo();
        info.setServerLogging(true);
        // The launcher's LOG_SERVER_URL below is built from the same string; if the two differ, no
        // message reaches the server.
        info.setServerLoggingURL(route.rmi + "LogServer");
        route.tree.getAccessServicesConfig().setLoggingInfo(info);
        route.addDocumentumBridge("Documentum", "logdb").setLoggingInfo(info);
        route.start();

        trace = new File(route.home, "trace.log");
        warning = new File(route.home, "warning.log");
        error = new File(route.home, "error.log");
        Properties props = new Properties();
        props.setProperty(LogServerLauncher.LOG_SERVER_URL, route.rmi + "LogServer");
        props.setProperty(LogServerLauncher.TRACE_LOG_PATH, trace.getPath());
        props.setProperty(LogServerLauncher.WARNING_LOG_PATH, warning.getPath());
        props.setProperty(LogServerLauncher.ERROR_LOG_PATH, error.getPath());
        LogServerLauncher.instance().init(props);
        LogServerLauncher.instance().start();
        assertTrue(LogServerLauncher.instance().isStarted());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        LogServerLauncher.instance().stop();
        route.stop();
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, because entries may be written after the
     * calls return; returns the content once it holds the text, and otherwise fails with what was
     * last read.
     */
    private static String waitFor(File file, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 100; i++) {
            // A file that does not exist yet counts as empty, so polling goes on until it is
            // created.
            content = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
            if (content.contains(text))
                return content;
            Thread.sleep(100);
        }
        fail(text + " not in " + file + ":\n" + content);
        return null;
    }

    @Test
    public void beanAndBridgeMessagesLandInTheirLevelsFiles() throws Exception {
        User user = route.newUser();
        Repository repository = user.getRepositoryByID("Documentum");
        repository.logon(EJBRoute.OWNER, EJBRoute.PASSWORD, null);
        User other = route.newUser();
        try {
            // The refused logon and the root-folder query below are the failure paths that feed
            // the error and warning files.
            other.getRepositoryByID("Documentum").logon(EJBRoute.OWNER, "wrong", null);
            fail("a wrong password must be refused");
        } catch (LogonException expected) {
        }
        other.freeInstance();
        // a query scoped to the root folder: the bridge warns and returns no rows
        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.setSearchContainer(repository.getRootFolder().getHandle());
        query.execute();
        user.freeInstance();

        String traced = waitFor(trace, "Class: com.tallalin.vbr.ejb.access.AccessServicesBean");
        waitFor(trace, "Class: com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridge");
        assertFalse(traced.contains("[!]"));
        waitFor(error, "Class: com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridge");
        waitFor(warning, "Class: com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridge");
    }
}
