/*
 * Builds a directory holding an EJB jar, a web archive with an upper-case extension and an
 * unrelated text file. It runs EarApplicationXmlGenerator.main with a description and that
 * directory, then checks the application.xml written there.
 */
package com.tallalin.vbr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarApplicationXmlGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesApplicationXmlListingTheDirectorysModules() throws Exception {
        File dir = tmp.newFolder("app");
        EarPackagerTest.zip(new File(dir, "orders.jar"), "META-INF/ejb-jar.xml", "<ejb-jar/>");
        // The .WAR extension must still count as a web module; the context root is the name
        // without its extension, so Store.WAR gives /Store.
        EarPackagerTest.zip(new File(dir, "Store.WAR"), "WEB-INF/web.xml", "<web-app/>");
        new File(dir, "notes.txt").createNewFile();

        EarApplicationXmlGenerator.main(new String[] { "shop", dir.getPath() });

        String xml = new String(Files.readAllBytes(new File(dir, "application.xml").toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<description>shop</description>"));
        assertTrue(xml, xml.contains("<module>\n    <ejb>orders.jar</ejb>\n  </module>"));
        assertTrue(xml, xml.contains("<web-uri>Store.WAR</web-uri>\n      <context-root>/Store</context-root>"));
        // The text file must not appear anywhere, and the EJB module must come before the web
        // module.
        assertEquals(-1, xml.indexOf("notes.txt"));
        assertTrue(xml.indexOf("<ejb>") < xml.indexOf("<web>"));
    }
}
