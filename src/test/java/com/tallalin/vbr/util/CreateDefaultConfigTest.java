/*
 * Runs CreateDefaultConfig.main with a file name and a configuration name, then reads the written
 * XML back through Utilities.deserializeFromXML. It checks the tree's name, its single bridge and
 * its modification time.
 */
package com.tallalin.vbr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateDefaultConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesANamedTreeHoldingOneFileSystemBridge() throws Exception {
        File file = new File(tmp.getRoot(), "config.xml");
        CreateDefaultConfig.main(new String[] { "-filename", file.getPath(), "-configname", "Test Config" });

        ConfigurationTree tree = (ConfigurationTree) Utilities.deserializeFromXML(file.getPath());
        assertEquals("Test Config", tree.getName());
        assertEquals(1, tree.getBridges().getContainedItemCount());
        BridgeConfig bridge = (BridgeConfig) tree.getBridges().getContainedItemAt(0);
        assertEquals("File System", bridge.getName());
        // Only the ending of the class name is pinned, so the factory's package prefix may differ.
        assertTrue(bridge.getFactoryClassName().endsWith("filesystem.FileSystemBridgeFactory"));
        // A positive time shows the tree was given a modification time and not left at zero.
        assertTrue(tree.getLastModifiedTime() > 0);
    }
}
