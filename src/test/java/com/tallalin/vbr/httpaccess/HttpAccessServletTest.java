/*
 * Points vbr.home at a fresh temporary directory, starts the web server once on a free loopback
 * port and reaches the vbr_httpaccess context through HttpAccessUtil. Uploads by multipart POST
 * and by PUT go to a session/request directory made beforehand under httpcache and are checked on
 * disk. The POSTed file is also read back with a GET. A PUT one level higher, straight into the
 * session folder, must fail and leave no file.
 */
package com.tallalin.vbr.httpaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tallalin.vbr.web.WebServerLauncher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTTP access of the web server: uploads to a request directory of the bridges' cache (made by
 * BaseBridge.getURLForUpload) and reads of the files there.
 */
public class HttpAccessServletTest {

    /**
     * cache is the httpcache folder under the temporary home; base is the servlet's root URL that
     * the tests extend with session and request paths.
     */
    private static File cache;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        File home = Files.createTempDirectory("vbr-httpaccess").toFile();
        System.setProperty("vbr.home", home.getPath());
        cache = new File(home, "httpcache");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        props.setProperty(WebServerLauncher.WEB_SERVER_URL, "http://127.0.0.1:" + port);
        WebServerLauncher.instance().init(props);
        WebServerLauncher.instance().start();
        base = "http://127.0.0.1:" + port + "/vbr_httpaccess";
    }

    @AfterClass
    public static void stopServer() {
        WebServerLauncher.instance().stop();
        System.clearProperty("vbr.home");
    }

    @Test
    public void aMultipartPostIsStoredAndReadBack() throws Exception {
        new File(cache, "session1/request1").mkdirs();
        File upload = File.createTempFile("upload", ".txt");
        Files.write(upload.toPath(), "posted page".getBytes("UTF-8"));
        // URLEncoder turns the space into +, so the servlet has to decode the name back to 'page
        // one.txt' for the file check below to pass.
        String url = base + "/session1/request1/" + java.net.URLEncoder.encode("page one.txt", "UTF-8");

        HttpAccessUtil.postRequest(url, upload.getPath());

        assertEquals("posted page", new String(Files.readAllBytes(new File(cache, "session1/request1/page one.txt").toPath()), "UTF-8"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("posted page", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void aPlainConnectionPutIsStored() throws Exception {
        new File(cache, "session1/request2").mkdirs();

        // The RYO variant of the upload is used here, in contrast to the multipart POST above.
        HttpAccessUtil.putRequestRYO(base + "/session1/request2/put.txt", new ByteArrayInputStream("put page".getBytes("UTF-8")));

        assertEquals("put page", new String(Files.readAllBytes(new File(cache, "session1/request2/put.txt").toPath()), "UTF-8"));
    }

    @Test(expected = IOException.class)
    public void aPutOutsideARequestDirectoryIsRefused() throws Exception {
        try {
            // session1/elsewhere.txt lies in the session folder rather than in a request folder;
            // the finally block checks that no file was written even though the call throws.
            HttpAccessUtil.putRequest(base + "/session1/elsewhere.txt", new ByteArrayInputStream(new byte[] { 1 }));
        } finally {
            assertFalse(new File(cache, "session1/elsewhere.txt").exists());
        }
    }
}
