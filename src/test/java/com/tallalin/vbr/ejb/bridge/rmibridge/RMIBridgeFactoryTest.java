/*
 * The first test starts an RMI registry on a free loopback port, binds an
 * RMIBridgeFactoryProxyImpl there and marks a Documentum configuration for an external VM at that
 * URL. The configuration then names RMIBridgeFactory as its factory, which creates an RMIBridge
 * that logs on through the bound proxy. The second test checks that the RMI bridge's own
 * configuration names a BeanInfo class whose properties include rmiurl.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.ejb.bridge.rmibridge.config.RMIConfigFactory;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

import org.junit.Test;

/**
 * A bridge configured to run in an external VM: the SPI server's factory class is then the RMI
 * bridge factory, which reaches the RMI connector server bound on loopback; that server creates the
 * configured bridge (Documentum here) and the client side talks to it over RMI.
 */
public class RMIBridgeFactoryTest {

    @Test
    public void createsTheBridgeInTheExternalVMAndLogsOnThroughIt() throws Exception {
        // This property makes the stubs exported in this VM carry the loopback address, so calls
        // through them dial 127.0.0.1.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // Port 0 makes the system choose a free port; the socket is closed again so the registry
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        LocateRegistry.createRegistry(port);
        String url = "rmi://127.0.0.1:" + port + "/RMIBridgeFactory";
        Naming.rebind(url, new RMIBridgeFactoryProxyImpl());

        ConfigurationTree tree = new ConfigurationTree("test", true);
        BridgeConfig config = (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
        config.setProperty("docbaseName", "rmibase");
        // Setting useExternalVM switches getFactoryClassName to RMIBridgeFactory, which the next
        // assertion checks.
        config.setUseExternalVM(true);
        config.setExternalURL(url);
        assertEquals(RMIBridgeFactory.class.getName(), config.getFactoryClassName());

        BridgeFactory factory = (BridgeFactory) Class.forName(config.getFactoryClassName()).newInstance();
        IBridge bridge = factory.createBridge(3L, "RMITest", config);
        assertTrue(bridge instanceof RMIBridge);

        bridge.logon(new AuthBundle("dmadmin", "secret"));
        assertTrue(bridge.isLoggedOn());
    }

    @Test
    public void rmiConfigNamesTheBeanInfoOfItsServerSettings() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("test", true);
        BridgeConfig config = (BridgeConfig) new RMIConfigFactory().createObject(tree.getBridges(), tree);
        assertEquals(RMIBridgeFactory.class.getName(), config.getFactoryClassName());

        BeanInfo info = (BeanInfo) Class.forName(config.getBeanInfoName()).newInstance();
        StringBuffer names = new StringBuffer();
        PropertyDescriptor[] pds = info.getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            // Property names are joined with spaces into one string, which also serves as the
            // failure message.
            names.append(pds[i].getName()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("rmiurl"));
    }
}
