/*
 * Packs an application directory into an ear with EarPackager and inspects the archive: the
 * generated application.xml, the library jar under lib/, which jars count as modules, and the
 * Class-Path written into an EJB jar's manifest. A second test calls setManifestClasspath directly
 * with many libraries, to check that a long Class-Path survives manifest line wrapping.
 */
package com.tallalin.vbr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarPackagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Package-private so that EarApplicationXmlGeneratorTest can build its archives with it; the
     * arguments alternate entry name and text.
     */
    static void zip(File file, String... namesAndContents) throws Exception {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zos.putNextEntry(new ZipEntry(namesAndContents[i]));
                zos.write(namesAndContents[i + 1].getBytes("UTF-8"));
                zos.closeEntry();
            }
        }
    }

    private static byte[] entry(ZipFile zip, String name) throws Exception {
        ZipEntry e = zip.getEntry(name);
        assertNotNull(name, e);
        try (InputStream in = zip.getInputStream(e)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void packagesEjbJarsWarsAndLibrariesIntoAnEar() throws Exception {
        File app = tmp.newFolder("app");
        // The manifest is written as the first entry because JarInputStream only finds a manifest
        // at the start of the archive.
        zip(new File(app, "orders.jar"), "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n\n",
                "META-INF/ejb-jar.xml", "<ejb-jar/>", "com/x/Orders.class", "x");
        zip(new File(app, "Portal.war"), "WEB-INF/web.xml", "<web-app/>");
        // plain.jar has no ejb-jar.xml, and the test expects it to be left out of the ear.
        zip(new File(app, "plain.jar"), "a.txt", "not an ejb jar");
        // The library lies outside the application directory and is named only through
        // -libraryJars.
        File lib = new File(tmp.getRoot(), "util.jar");
        zip(lib, "u.txt", "u");
        File out = tmp.newFolder("out");

        EarPackager.main(new String[] { "-appName", "shop", "-appDirs", app.getPath(), "-destDir", out.getPath(),
                "-libraryJars", lib.getPath(), "-updateEJBManifests" });

        try (ZipFile ear = new ZipFile(new File(out, "shop.ear"))) {
            String appXml = new String(entry(ear, "META-INF/application.xml"), "UTF-8");
            assertTrue(appXml, appXml.contains("<display-name>shop</display-name>"));
            assertTrue(appXml, appXml.contains("<ejb>orders.jar</ejb>"));
            assertTrue(appXml, appXml.contains("<web-uri>Portal.war</web-uri>"));
            assertTrue(appXml, appXml.contains("<context-root>/Portal</context-root>"));
            assertNotNull(ear.getEntry("lib/util.jar"));
            assertNotNull(ear.getEntry("Portal.war"));
            assertNull(ear.getEntry("plain.jar"));
            // orders.jar is an entry of the ear, so its bytes are read into memory and opened as a
            // jar stream to reach its rewritten manifest.
            try (JarInputStream ejb = new JarInputStream(new ByteArrayInputStream(entry(ear, "orders.jar")))) {
                assertEquals("lib/util.jar", ejb.getManifest().getMainAttributes().getValue("Class-Path"));
            }
        }
    }

    @Test
    public void keepsALongClassPathReadable() throws Exception {
        File app = tmp.newFolder("long");
        File ejb = new File(app, "orders.jar");
        zip(ejb, "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n\n", "META-INF/ejb-jar.xml", "<ejb-jar/>");
        // Forty names make a Class-Path far longer than the 72-byte manifest line limit, so the
        // written manifest must wrap it with continuation lines that reading joins back.
        String[] libs = new String[40];
        for (int i = 0; i < libs.length; i++)
            libs[i] = "library-" + i + ".jar";

        File out = new EarPackager("shop", app.getPath()).setManifestClasspath(ejb, "lib", libs);
        try (JarFile jar = new JarFile(out)) {
            // Every name gets a lib/ prefix: the leading lib/ covers library-0.jar and the join
            // separator covers the rest, giving lib/library-0.jar lib/library-1.jar and so on.
            assertEquals("lib/" + String.join(" lib/", libs), jar.getManifest().getMainAttributes().getValue("Class-Path"));
        } finally {
            // setManifestClasspath returns a new file, which is removed here whether the check
            // passes or not.
            out.delete();
        }
    }
}
