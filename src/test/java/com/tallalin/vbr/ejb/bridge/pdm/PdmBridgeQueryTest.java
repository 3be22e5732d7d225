package com.tallalin.vbr.ejb.bridge.pdm;

import static org.junit.Assert.assertEquals;

import com.ibm.icm.jcr.MemNodeType;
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

import javax.jcr.PropertyType;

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
        MemNodeType base = repo.defineNodeType(new MemNodeType("nt:base"));
        MemNodeType resource = repo.defineNodeType(new MemNodeType("ibmcmnt:fileResource", base)
                .property("ibmcm:data", PropertyType.BINARY, true, false, false)
                .property("ibmcm:mimeType", PropertyType.STRING, true, false, false));
        MemNodeType item = repo.defineNodeType(new MemNodeType("ibmcmnt:contentItem", base)
                .property("title", PropertyType.STRING, false, false, false).child("*", resource));
        repo.defineNodeType(new MemNodeType("ibmcmnt:contentFolder", base).child("*", item));
        repo.defineNodeType(new MemNodeType("ibmcmnt:contentLibrary", base).child("*", item));
        MemRepository.NodeData libraries = repo.addNode(repo.root("default"), "contentLibraries", "nt:base");
        MemRepository.NodeData library = repo.addNode(libraries, "QueryLib", "ibmcmnt:contentLibrary");
        for (String title : new String[] { "alpha", "alpine", "beta" })
            repo.setProperty(repo.addNode(library, title, "ibmcmnt:contentItem"), "title", title);

        ConfigurationTree tree = new ConfigurationTree("Configuration", true);
        BridgeConfig config = (BridgeConfig) new PdmConfigFactory().createObject(tree.getBridges(), tree);
        IBridge bridge = ((BridgeFactory) Class.forName(config.getFactoryClassName()).getDeclaredConstructor().newInstance())
                .createBridge(1L, "pdm", config);
        bridge.logon(new AuthBundle("pdmquery", "secret"));

        Query query = new Query();
        query.setSearchItemClass("ibmcmnt:contentItem");
        query.setSelectionCriteria("ibmcmnt:contentItem.title Like 'alp*'");
        query.addSelectionProperty("ibmcmnt:contentItem.title");
        QueryResults results = bridge.executeQuery(query);

        assertEquals(2, results.getResults().length);
    }
}
