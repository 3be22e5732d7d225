package com.tallalin.vbr.httpaccess;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * Static helpers that send a file or stream to a URL over HTTP. Every call builds its own
 * HttpClient, so nothing is shared between requests.
 */
public class HttpAccessUtil {

    private static final int BUF_SIZE = 8192;

    /**
     * Posts the file as a multipart request to the given URL.
     * 
     * @param url
     * @param filePath
     * @throws IOException
     *             if the request fails or the response code is not 2xx.
     */
    public static void postRequest(String url, String filePath) throws IOException {

        MultipartPostMethod filePost = new MultipartPostMethod(url);
        // The multipart part is named with the URL string itself, and the file is attached under
        // that name.
        filePost.addParameter(url, new File(filePath));

        HttpClient client = new HttpClient();
        // The 5000 ms limit covers only setting up the connection, not waiting for the response.
        client.setConnectionTimeout(5000);

        int status = client.executeMethod(filePost);
        filePost.releaseConnection();

        // Any status outside 200 to 299 becomes an IOException carrying the status and the
        // response body text.
        if (status < 200 || status >= 300) {
            String exception = "Unexpected response code returned " + status + " - " + filePost.getResponseBodyAsString();
            throw new IOException(exception);
        }
    }

    /**
     * Sends the content of the file as a PUT request to the given URL.
     * 
     * @param url
     * @param filePath
     * @throws IOException
     *             if the request fails or the response code is not 2xx.
     */
    public static void putRequest(String url, String filePath) throws IOException {

        FileInputStream inputStream = new FileInputStream(filePath);
        // The file is opened here and handed to the stream overload, which sends it as the PUT
        // body.
        try {
            putRequest(url, inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Sends the content of the stream as a PUT request to the given URL.
     * 
     * @param url
     * @param inputStream
     * @throws IOException
     *             if the request fails or the response code is not 2xx.
     */
    public static void putRequest(String url, InputStream inputStream) throws IOException {

        PutMethod filePut = new PutMethod(url);

        filePut.setRequestBody(inputStream);

        HttpClient client = new HttpClient();
        client.setConnectionTimeout(5000);

        int status = client.executeMethod(filePut);
        filePut.releaseConnection();

        if (status < 200 || status >= 300) {
            String exception = "Unexpected response code returned " + status + " - " + filePut.getResponseBodyAsString();
            throw new IOException(exception);
        }
    }

    /**
     * Writes the content of the stream as a PUT body through a plain <code>HttpURLConnection</code>.
     * 
     * @param url
     * @param inputStream
     * @throws IOException
     * @throws MalformedURLException
     */
    public static void putRequestRYO(String url, InputStream inputStream) throws IOException, MalformedURLException {

        URL hrefVbrUrl = null;
        HttpURLConnection connection = null;

        hrefVbrUrl = new URL(url);
        connection = (HttpURLConnection) hrefVbrUrl.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        BufferedOutputStream out = null;
        out = new BufferedOutputStream(connection.getOutputStream());

        byte[] buf = new byte[BUF_SIZE];
        int lastRead = 0;
        // Copies in chunks of at most BUF_SIZE bytes. read returns -1 at end of stream, and each
        // write sends only the lastRead bytes actually filled.
        while ((lastRead = inputStream.read(buf, 0, BUF_SIZE)) != -1) {
            out.write(buf, 0, lastRead);
        }
        out.flush();
        // This closes the caller's stream as well as the connection output, so the caller must not
        // reuse it.
        inputStream.close();
        out.close();

        int status = connection.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new IOException("Unexpected response code returned " + status);
        }
    }

}
