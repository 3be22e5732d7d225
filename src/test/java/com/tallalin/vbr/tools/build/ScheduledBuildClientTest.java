/*
 * Runs ScheduledBuildClient in a separate process against a server bound by the
 * BuildClientImplTest helper, with a system property naming the status page it must write. The
 * test polls that file until a full page appears and checks its outcome and log block. It then
 * stops the process and checks its captured output for the start message.
 */
package com.tallalin.vbr.tools.build;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScheduledBuildClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheStatusPageOfEachScheduledBuild() throws Exception {
        String url = BuildClientImplTest.bindServer();
        File page = new File(tmp.getRoot(), "status.html");
        File out = new File(tmp.getRoot(), "client.txt");

        Process client = BuildClientImplTest.start(out, "-Dstatus-web-page=" + page.getPath(),
                ScheduledBuildClient.class.getName(), url, "1s");
        try {
            String html = "";
            // At most 300 polls of 100 ms, about 30 seconds; the closing tag ends the wait early,
            // so a half-written page is not checked.
            for (int i = 0; i < 300 && !html.contains("</html>"); i++) {
                Thread.sleep(100);
                html = page.exists() ? new String(Files.readAllBytes(page.toPath()), "UTF-8") : "";
            }
            assertTrue(html, html.contains("<b>SUCCEEDED</b>"));
            assertTrue(html, html.contains("<pre>\nBuild started for "));
            assertTrue(html, html.contains("Finished building nothing\n</pre>"));
        } finally {
            // waitFor after destroy lets the process end before its output file is read below.
            client.destroy();
            client.waitFor();
        }
        String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(text, text.contains("Starting scheduled build"));
    }
}
