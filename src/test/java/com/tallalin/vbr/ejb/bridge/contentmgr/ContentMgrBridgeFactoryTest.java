/*
 * Builds a bridge config with ContentMgrConfigFactory from a default configuration tree and hands
 * it to SPIServerBean, which creates the bridge from the factory class the config names. One test
 * checks that the bean keeps that config and starts logged off. The other registers a user in the
 * library server named by the config's DatastoreName, logs on, and reads the first global item
 * class.
 */
package com.tallalin.vbr.ejb.bridge.contentmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.ibm.mm.sdk.common.DKLibraryServerICM;
import com.tallalin.vbr.client.auth.AuthBundle;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigFactory;
import com.tallalin.vbr.ejb.spi.SPIServerBean;

import org.junit.Test;

/**
 * The SPI server builds a Content Manager bridge from the configuration its config factory makes.
 */
public class ContentMgrBridgeFactoryTest {

    @Test
    public void spiServerCreatesBridgeFromDefaultConfig() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new ContentMgrConfigFactory().createObject(tree.getBridges(), tree);

        SPIServerBean spi = new SPIServerBean();
        spi.ejbCreate(config.getFactoryClassName(), "cm", config);

        // assertSame requires the bean to keep the very config object passed in, not an equal one.
        assertSame(config, spi.getConfig());
        assertFalse(spi.isLoggedOn());
    }

    @Test
    public void globalItemClassComesFromTheBridge() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new ContentMgrConfigFactory().createObject(tree.getBridges(), tree);
        // The user is added to the library server that the config's DatastoreName selects, before
        // the bean is created, so the logon below has an account to check.
        DKLibraryServerICM.get(config.getPropertyString("DatastoreName")).addUser("cmglobal", "secret", "AllPrivs");

        SPIServerBean spi = new SPIServerBean();
        spi.ejbCreate(config.getFactoryClassName(), "cm", config);
        spi.logon(new AuthBundle("cmglobal", "secret"));

        // Index 0 is the first global item class the bridge reports.
        assertEquals("Global", spi.getGlobalItemClass(0).getName());
    }
}
