/*
 * Seeds the in-memory JCR repository with a content library holding three content items, titled
 * alpha, alpine and beta, and registers a portal user. A PDM bridge made through the configured
 * factory class logs on as that user. A Like query with a trailing asterisk on the title property
 * must then return exactly the items whose titles start with alp.
 */
package com.tallalin.vbr.ejb.bridge.pdm;

import static org.junit.Assert.assertEquals;

import com.ibm.icm.jcr.MemRepository;
import com.ibm.wps.services.puma.PumaService;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.pdm.config.PdmConfigFactory;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

import org.junit.Test;

/**
 * A property query on the PDM bridge is turned into XPath and finds the matching content items
 * (client wildcards become jcr:like patterns).
 */
public class PdmBridgeQueryTest {

    @Test
    public void likeQueryFindsMatchingItems() throws Exception {
        PumaService.addUser("pdmquery", "secret".toCharArray());
        MemRepository repo = MemRepository.getInstance();
        // The library goes under /contentLibraries in the default workspace, and each item's title
        // property is set to its own node name.
        MemRepository.NodeData library = repo.addNode(repo.getNode("default", "/contentLibraries"), "QueryLib", "ibmcmnt:contentLibrary");
        for (String title : new String[] { "alpha", "alpine", "beta" })
            repo.setProperty(repo.addNode(library, title, "ibmcmnt:contentItem"), "ibmcm:title", title);

        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new PdmConfigFactory().createObject(tree.getBridges(), tree);
        IBridge bridge = ((BridgeFactory) Class.forName(config.getFactoryClassName()).getDeclaredConstructor().newInstance())
                .createBridge(1L, "pdm", config);
        bridge.logon(new AuthBundle("pdmquery", "secret"));

        Query query = new Query();
        query.setSearchItemClass("ibmcmnt:contentItem");
        // The pattern 'alp*' matches alpha and alpine but not beta, which gives the expected count
        // of 2.
        query.setSelectionCriteria("ibmcmnt:contentItem.ibmcm:title Like 'alp*'");
        query.addSelectionProperty("ibmcmnt:contentItem.ibmcm:title");
        QueryResults results = bridge.executeQuery(query);

        assertEquals(2, results.getResults().length);
    }
}
