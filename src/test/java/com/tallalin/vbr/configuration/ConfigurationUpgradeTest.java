/*
 * Runs ConfigurationUpgrade in a child JVM on an old configuration file and checks that the tool
 * stops early. It must exit with status 1, print its progress and missing-package messages, and
 * write no new file. A separate process is used because the outcome checked is the process exit
 * status, read from the process and not from a method call.
 */
package com.tallalin.vbr.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The KOML deserializer (fr.dyade.koala.xml.koml) is served by no registry, so the tool's run here is
 * the one without it on the classpath: it reports the missing package, exits 1 and writes nothing.
 */
public class ConfigurationUpgradeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void withoutTheKomlPackageTheToolStopsBeforeWriting() throws Exception {
        File old = new File(tmp.getRoot(), "old_config.xml");
        Files.write(old.toPath(), ("<?xml version=\"1.0\"?>\n<koml><object class=\"com.tallalin.vbr.configuration.ConfigurationTree\"/></koml>\n")
                .getBytes("UTF-8"));
        File upgraded = new File(tmp.getRoot(), "new_config.xml");
        File log = new File(tmp.getRoot(), "out.txt");

        // The child uses the same java executable and class path as this JVM, so it sees the same
        // classes. Its stderr is merged into stdout and both go to the log file, which is read
        // only after the process ends.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ConfigurationUpgrade.class.getName(),
                old.getPath(), upgraded.getPath()).redirectErrorStream(true).redirectOutput(log).start();
        // With a timeout, waitFor returns false if the child has not ended within 60 seconds, so
        // the test fails instead of blocking.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));

        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // Each assertion passes the whole log as its failure message, so a failure shows what the
        // tool printed.
        assertEquals(out, 1, p.exitValue());
        assertTrue(out, out.contains("Reading the old configuration file " + old.getPath()));
        assertTrue(out, out.contains("Could not find the Koala Object Markup Language"));
        // The tool must stop before it creates the output path at all.
        assertFalse(upgraded.exists());
    }
}
