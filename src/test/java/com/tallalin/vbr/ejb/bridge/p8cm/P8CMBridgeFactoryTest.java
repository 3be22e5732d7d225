/*
 * Makes the FileNet P8 bridge configuration with P8CMConfigFactory and sets its object store to
 * ObjectStore. The factory class that configuration names is then instantiated reflectively, as
 * the SPI server does, and creates bridge 2 under the name P8Test. After a logon with the user
 * name and password set on an AuthBundle, the bridge must report itself logged on and return a
 * root folder.
 */
package com.tallalin.vbr.ejb.bridge.p8cm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.p8cm.config.P8CMConfigFactory;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

import org.junit.Test;

/**
 * Creates the FileNet P8 bridge as the SPI server does, from the configuration the admin tool's
 * config factory made, and logs on to the object store it names.
 */
public class P8CMBridgeFactoryTest {

    @Test
    public void createsTheBridgeFromItsConfigAndLogsOn() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("test", true);
        BridgeConfig config = (BridgeConfig) new P8CMConfigFactory().createObject(tree.getBridges(), tree);
        // Set before createBridge so the bridge is made with the object store name already in
        // place.
        config.setProperty("objectStoreName", "ObjectStore");

        BridgeFactory factory = (BridgeFactory) Class.forName(config.getFactoryClassName()).newInstance();
        IBridge bridge = factory.createBridge(2L, "P8Test", config);
        assertTrue(bridge instanceof P8CMBridge);

        AuthBundle auth = new AuthBundle();
        auth.setUsername("p8admin");
        auth.setPassword("secret");
        bridge.logon(auth);
        assertTrue(bridge.isLoggedOn());
        assertNotNull(bridge.getRootFolder());
    }
}
