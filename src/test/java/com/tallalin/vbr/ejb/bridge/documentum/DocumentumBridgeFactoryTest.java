/*
 * Creates the bridge as the SPI server does: it loads the factory class named in the config and
 * calls createBridge. A config with a docbaseName must give a DocumentumBridge that can log on. A
 * config without one must raise BridgeCreationException.
 */
package com.tallalin.vbr.ejb.bridge.documentum;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

import org.junit.Test;

/**
 * Creates the Documentum bridge as the SPI server does: the factory class the configuration names,
 * instantiated by name, given the configuration the admin tool's config factory made.
 */
public class DocumentumBridgeFactoryTest {

    private static BridgeConfig newConfig() {
        ConfigurationTree tree = new ConfigurationTree("test", true);
        return (BridgeConfig) new DocumentumConfigFactory().createObject(tree.getBridges(), tree);
    }

    private static IBridge create(BridgeConfig config) throws Exception {
        // Class.newInstance needs an accessible no-argument constructor, so the named factory
        // class must provide one.
        BridgeFactory factory = (BridgeFactory) Class.forName(config.getFactoryClassName()).newInstance();
        // The tests inspect only the returned bridge, not the first two arguments.
        return factory.createBridge(1L, "DocumentumTest", config);
    }

    @Test
    public void createsTheBridgeFromItsConfigAndLogsOn() throws Exception {
        BridgeConfig config = newConfig();
        // docbaseName is the one setting the second test leaves out of the factory's default
        // config.
        config.setProperty("docbaseName", "testbase");
        IBridge bridge = create(config);
        assertTrue(bridge instanceof DocumentumBridge);

        AuthBundle auth = new AuthBundle();
        auth.setUsername("dmadmin");
        auth.setPassword("secret");
        bridge.logon(auth);
        assertTrue(bridge.isLoggedOn());
    }

    @Test
    public void configWithoutDocbaseNameCreatesNoBridge() throws Exception {
        try {
            create(newConfig());
            // fail throws AssertionError, which the catch below does not take, so a bridge that
            // gets created fails the test.
            fail("a configuration without docbaseName must not give a bridge");
        } catch (BridgeCreationException expected) {
        }
    }
}
