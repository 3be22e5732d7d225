/*
 * Starts the EJB server once for the class on a free loopback ejbd port with a temporary log file.
 * It also sets up client JNDI properties for OpenEJB's remote context factory on the same port.
 * Each test looks a home up by name, casts it with the configured bean caster and drives a server
 * result set or an SPI server bean remotely. Result sets are removed at the end of their tests;
 * after all tests the server is stopped and the caster property is cleared.
 */
package com.tallalin.vbr.ejb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.access.ServerResultSet;
import com.tallalin.vbr.ejb.access.ServerResultSetHome;
import com.tallalin.vbr.ejb.spi.SPIServerHome;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the EJB server on a loopback port and reaches its beans from a client context, as
 * another JVM would: remote JNDI, then the bean caster.
 */
public class EJBServerLauncherTest {

    /**
     * Shared by all tests: the launcher singleton is started once, and jndi holds the client
     * context settings every lookup uses.
     */
    private static EJBServerLauncher launcher;
    private static Properties jndi;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("vbr.services.logging.file", File.createTempFile("vbr-ejb", ".log").getPath());
        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, "ejbd://127.0.0.1:" + port);
        launcher = EJBServerLauncher.instance();
        launcher.init(props);
        launcher.start();
        assertTrue(launcher.isStarted());

        // OpenEJB's remote JNDI hands back homes of the home interface's type already
        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");
        jndi = new Properties();
        jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        jndi.setProperty(Context.PROVIDER_URL, "ejbd://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        launcher.stop();
        System.clearProperty(BeanCasterFactory.CASTER_PROPERTY);
    }

    private static Object home(String name, Class type) throws Exception {
        // A new InitialContext is made for each lookup from the shared properties, and the caster
        // turns the looked-up object into the requested home type.
        return BeanCasterFactory.getInstance().castHomeInterface(new InitialContext(jndi).lookup(name), type);
    }

    @Test
    public void serverResultSetKeepsRowsAndHandsBackASortedBucket() throws Exception {
        ServerResultSet rs = ((ServerResultSetHome) home("VeniceBridgeServerResultSet", ServerResultSetHome.class)).create();
        rs.addResults(new ResultRow[] {
            new ResultRow("repo", "2", new String[] { "b" }),
            new ResultRow("repo", "1", new String[] { "c" }),
            new ResultRow("repo", "3", new String[] { "a" }) });
        // After sorting on column 0 the rows run a, b, c; getBucket(0, 1) gives positions 0
        // through 1, so two rows, a and b.
        rs.sort(0);
        assertEquals(3, rs.getResultCount());
        Vector bucket = rs.getBucket(0, 1);
        assertEquals(2, bucket.size());
        assertEquals("a", ((ResultRow) bucket.get(0)).getColumnValue(0));
        assertEquals("b", ((ResultRow) bucket.get(1)).getColumnValue(0));
        rs.remove();
    }

    @Test
    public void rowAddedAfterASortIsBucketedInOrder() throws Exception {
        ServerResultSet rs = ((ServerResultSetHome) home("VeniceBridgeServerResultSet", ServerResultSetHome.class)).create();
        rs.addResults(new ResultRow[] {
            new ResultRow("repo", "1", new String[] { "c" }),
            new ResultRow("repo", "2", new String[] { "a" }) });
        rs.sort(0);
        // The row added after the sort is still placed in order, a, b, c, so getBucket(1, 1) gives
        // the single row at position 1, which is b.
        rs.addResults(new ResultRow[] { new ResultRow("repo", "3", new String[] { "b" }) });
        assertEquals("b", ((ResultRow) rs.getBucket(1, 1).get(0)).getColumnValue(0));
        rs.remove();
    }

    @Test
    public void spiServerWithAnUnknownFactoryIsRefused() throws Exception {
        SPIServerHome home = (SPIServerHome) home("DocumentumConnector", SPIServerHome.class);
        try {
            // An unknown factory class name must raise FactoryClassNotFoundException with the
            // class name in its message.
            home.create("com.tallalin.vbr.NoSuchBridgeFactory", "repo",
                new BridgeConfig("id", "DocumentumConnector", "com.tallalin.vbr.NoSuchBridgeFactory", new Properties()));
            fail("no such factory class");
        } catch (FactoryClassNotFoundException expected) {
            assertTrue(expected.getMessage().contains("NoSuchBridgeFactory"));
        }
    }
}
