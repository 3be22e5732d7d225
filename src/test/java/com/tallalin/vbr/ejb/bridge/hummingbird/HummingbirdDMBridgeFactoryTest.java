package com.tallalin.vbr.ejb.bridge.hummingbird;

import static org.junit.Assert.assertEquals;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.hummingbird.config.HummingbirdDMConfigFactory;
import com.tallalin.vbr.ejb.spi.SPIServerBean;

import org.junit.Test;

/**
 * The SPI server builds the Hummingbird DM bridge from the configuration its config factory makes.
 */
public class HummingbirdDMBridgeFactoryTest {

    @Test
    public void defaultConfigWithoutCOMDomainCreatesNoBridge() throws Exception {
        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new HummingbirdDMConfigFactory().createObject(tree.getBridges(), tree);
        assertEquals(HummingbirdDMBridgeFactory.class.getName(), config.getFactoryClassName());
        try {
            new SPIServerBean().ejbCreate(config.getFactoryClassName(), "hb", config);
            org.junit.Assert.fail("a configuration without COMDomain must not give a bridge");
        } catch (BridgeCreationException expected) {
            assertEquals("A COMDomain must be specified in the Administration tool.", expected.getMessage());
        }
    }
}
