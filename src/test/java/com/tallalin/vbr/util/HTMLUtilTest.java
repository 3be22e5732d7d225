/*
 * Writes an HTML page holding a list block between marker comments, runs HTMLUtil.main with the
 * input, output and home directory, and compares the whole output.
 */
package com.tallalin.vbr.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheScannedDirectoriesBetweenTheMarkers() throws Exception {
        File home = tmp.newFolder("vbrhome");
        new File(home, "docs/guide").mkdirs();
        // A plain file beside the guide directory; MODE='DIR' must leave it out of the list.
        new File(home, "docs/readme.txt").createNewFile();
        File in = new File(tmp.getRoot(), "index.html");
        Files.write(in.toPath(), ("<html>\n"
                + "<!-- VBR_SUB_LIST PATTERN='<a href=\"$FULL_PATH\">$NAME</a>' SCANDIR='$VBR_HOME/docs' MODE='DIR' -->\n"
                + "old entry\n"
                + "<!-- END_VBR_SUB_LIST -->\n"
                + "</html>\n").getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "out.html");

        HTMLUtil.main(new String[] { in.getPath(), out.getPath(), home.getPath() });

        // $FULL_PATH becomes the absolute path and $NAME the bare name, so the old entry is
        // replaced by one link to guide while both markers stay.
        String guide = new File(home, "docs/guide").getAbsolutePath();
        assertEquals("<html>\n"
                + "<!-- VBR_SUB_LIST PATTERN='<a href=\"$FULL_PATH\">$NAME</a>' SCANDIR='$VBR_HOME/docs' MODE='DIR' -->\n"
                + "<a href=\"" + guide + "\">guide</a>\n"
                + "<!-- END_VBR_SUB_LIST -->\n"
                + "</html>\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }
}
