/*
 * Builds small jars in a temporary folder and runs JarUtils.main on them in two modes. With
 * several jars and a last output path, it merges their entries. With one jar, it folds the jars
 * named by that jar's manifest Class-Path into the jar in place. Each result is reopened and its
 * entries are read back as UTF-8 text.
 */
package com.tallalin.vbr.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * namesAndContents alternates entry name and text, so it must have an even length; a null
     * classPath leaves the attribute out.
     */
    private static void jar(File file, String classPath, String... namesAndContents) throws Exception {
        Manifest mf = new Manifest();
        // The jar API expects Manifest-Version in the main attributes before the manifest is
        // written.
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (classPath != null) {
            mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), mf)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }

    /**
     * Fails with the entry's name if the entry is absent, rather than failing later on a null.
     */
    private static String entry(JarFile jar, String name) throws Exception {
        ZipEntry e = jar.getEntry(name);
        assertNotNull(name, e);
        try (InputStream in = jar.getInputStream(e)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void mergesJarsFirstCopyOfAnEntryWinning() throws Exception {
        File a = new File(tmp.getRoot(), "a.jar");
        File b = new File(tmp.getRoot(), "b.jar");
        File out = new File(tmp.getRoot(), "out.jar");
        // shared.txt is in both inputs and a.jar is listed first, so its copy must be the one
        // kept.
        jar(a, null, "x/A.txt", "a", "shared.txt", "from a");
        jar(b, null, "y/B.txt", "b", "shared.txt", "from b");
        // The output path already holds a jar with stale.txt; its absence afterwards shows the
        // output is rewritten, not added to.
        jar(out, null, "stale.txt", "old output");

        JarUtils.main(new String[] { a.getPath(), b.getPath(), out.getPath() });

        try (JarFile merged = new JarFile(out)) {
            assertEquals("a", entry(merged, "x/A.txt"));
            assertEquals("b", entry(merged, "y/B.txt"));
            assertEquals("from a", entry(merged, "shared.txt"));
            assertEquals(null, merged.getEntry("stale.txt"));
        }
    }

    @Test
    public void foldsTheManifestsClassPathJarsIntoTheJar() throws Exception {
        File lib = tmp.newFolder("app", "lib");
        jar(new File(lib, "one.jar"), null, "one/One.txt", "1");
        jar(new File(lib, "two.jar"), null, "two/Two.txt", "2");
        File main = new File(lib.getParentFile(), "main.jar");
        jar(main, "lib/one.jar lib/two.jar", "main/Main.txt", "m");

        // the referenced names are relative to the jar's directory, not to the working directory
        JarUtils.main(new String[] { main.getPath() });

        try (JarFile folded = new JarFile(main)) {
            assertEquals("m", entry(folded, "main/Main.txt"));
            assertEquals("1", entry(folded, "one/One.txt"));
            assertEquals("2", entry(folded, "two/Two.txt"));
            // The Class-Path attribute is still present after folding, and its value is unchanged.
            assertEquals("lib/one.jar lib/two.jar", folded.getManifest().getMainAttributes().getValue("Class-Path"));
        }
    }
}
