/*
 * Drives FileUtil.main through four commands in sequence on one temporary tree. copyDir makes the
 * destination that the next steps use, replaceText edits the copy, copyFileToDir copies one file
 * into a new directory, and deleteDir removes the copy.
 */
package com.tallalin.vbr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void copiesADirectoryReplacesTextAndDeletesIt() throws Exception {
        File src = tmp.newFolder("src");
        new File(src, "sub").mkdir();
        Files.write(new File(src, "a.txt").toPath(), "host=@HOST@ port=@PORT@ again @HOST@".getBytes("UTF-8"));
        Files.write(new File(src, "sub/b.txt").toPath(), "b".getBytes("UTF-8"));
        // dest does not exist yet, so copyDir must create it along with its sub directory.
        File dest = new File(tmp.getRoot(), "dest");

        FileUtil.main(new String[] { "copyDir", src.getPath(), dest.getPath() });
        assertEquals("b", read(new File(dest, "sub/b.txt")));

        FileUtil.main(new String[] { "replaceText", new File(dest, "a.txt").getPath(), "@HOST@", "127.0.0.1" });
        // Both occurrences of @HOST@ are replaced and @PORT@ is left alone; the unchanged source
        // shows that the copy is independent of it.
        assertEquals("host=127.0.0.1 port=@PORT@ again 127.0.0.1", read(new File(dest, "a.txt")));
        assertEquals("host=@HOST@ port=@PORT@ again @HOST@", read(new File(src, "a.txt")));

        FileUtil.main(new String[] { "copyFileToDir", new File(src, "sub/b.txt").getPath(), new File(tmp.getRoot(), "out").getPath() });
        assertEquals("b", read(new File(tmp.getRoot(), "out/b.txt")));

        FileUtil.main(new String[] { "deleteDir", dest.getPath() });
        assertFalse(dest.exists());
    }
}
