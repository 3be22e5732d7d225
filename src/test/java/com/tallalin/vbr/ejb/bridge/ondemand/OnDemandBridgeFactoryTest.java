/*
 * Builds the default OnDemand configuration with OnDemandConfigFactory and hands it either to the
 * SPI server bean or straight to the factory class it names. Two tests register a user and an
 * application group on the DKODServer that the config's ODServer property names. They then log a
 * bridge on again, after a logoff or after a refused logon, and compare its item class list with
 * the server's application group names. The last test gives the OnDemand factory a Content Manager
 * configuration and expects BridgeCreationException.
 */
package com.tallalin.vbr.ejb.bridge.ondemand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.mm.sdk.common.DKAppGrpDefOD;
import com.ibm.mm.sdk.common.DKODServer;
import com.tallalin.vbr.client.auth.AuthBundle;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigFactory;
import com.tallalin.vbr.ejb.bridge.ondemand.config.OnDemandConfigFactory;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.spi.SPIServerBean;

import org.junit.Test;

/**
 * The SPI server builds an OnDemand bridge from the configuration its config factory makes, and the
 * OnDemand factory refuses another bridge's configuration.
 */
public class OnDemandBridgeFactoryTest {

    @Test
    public void spiServerCreatesBridgeFromDefaultConfig() throws Exception {
        // Each test builds its own tree, so no test sees another's configuration.
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new OnDemandConfigFactory().createObject(tree.getBridges(), tree);

        SPIServerBean spi = new SPIServerBean();
        // ejbCreate uses the factory class name the configuration carries; creating the bean does
        // not log on, which the isLoggedOn check confirms.
        spi.ejbCreate(config.getFactoryClassName(), "od", config);

        assertSame(config, spi.getConfig());
        assertFalse(spi.isLoggedOn());
    }

    /** Bridge servers that keep one bridge (the remote VM's proxy) log it on again after a logoff. */
    @Test
    public void logonAfterLogoffConnectsAgain() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new OnDemandConfigFactory().createObject(tree.getBridges(), tree);
        // The user and group are registered on the server object DKODServer.get returns for the
        // configured ODServer name, and the assertions rely on it being the one the bridge
        // reaches.
        DKODServer server = DKODServer.get(config.getPropertyString("ODServer"));
        // Each test uses its own user name, so registrations on the shared server object do not
        // collide.
        server.addUser("odrelogon", "secret", 1, false);
        server.appGroups.put("Letters", new DKAppGrpDefOD("Letters"));

        // The factory is instantiated reflectively from the configured class name and called
        // directly, without the SPI server bean.
        IBridge bridge = ((BridgeFactory) Class.forName(config.getFactoryClassName()).getDeclaredConstructor().newInstance())
                .createBridge(1L, "od", config);
        bridge.logon(new AuthBundle("odrelogon", "secret"));
        bridge.logoff();
        bridge.logon(new AuthBundle("odrelogon", "secret"));

        // The item class list can only come back after the second logon has made a working session
        // again.
        assertArrayEquals(server.appGroups.keySet().toArray(), bridge.getItemClassList(15));
    }

    @Test
    public void logonAfterAFailedLogonConnects() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new OnDemandConfigFactory().createObject(tree.getBridges(), tree);
        DKODServer server = DKODServer.get(config.getPropertyString("ODServer"));
        server.addUser("odretry", "secret", 1, false);
        server.appGroups.put("Letters", new DKAppGrpDefOD("Letters"));

        IBridge bridge = ((BridgeFactory) Class.forName(config.getFactoryClassName()).getDeclaredConstructor().newInstance())
                .createBridge(1L, "od", config);
        try {
            // Only LogonException is accepted; a logon that succeeds with the wrong password fails
            // the test.
            bridge.logon(new AuthBundle("odretry", "not-the-password"));
            fail("a wrong password must be refused");
        } catch (LogonException expected) {
        }
        bridge.logon(new AuthBundle("odretry", "secret"));

        assertArrayEquals(server.appGroups.keySet().toArray(), bridge.getItemClassList(15));
    }

    @Test(expected = BridgeCreationException.class)
    public void factoryRefusesAnotherBridgesConfig() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig cmConfig = (BridgeConfig) new ContentMgrConfigFactory().createObject(tree.getBridges(), tree);

        // The Content Manager config is paired explicitly with OnDemandBridgeFactory, and creation
        // must refuse it.
        new SPIServerBean().ejbCreate(OnDemandBridgeFactory.class.getName(), "od", cmConfig);
    }
}
