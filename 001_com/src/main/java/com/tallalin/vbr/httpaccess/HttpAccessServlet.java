/*
 * Maps request paths onto files two levels below a cache directory and reads, replaces or stores
 * them. init resolves the cache directory once. Every handler first calls getFile, which decodes
 * the path and rejects it unless the file's directory is two levels below the cache and the file
 * resolves inside that directory. GET streams an existing file with its MIME type, PUT writes the
 * request body, and POST writes the first multipart part that has a file name; save and copy serve
 * all three.
 */
package com.tallalin.vbr.httpaccess;

import com.tallalin.vbr.ejb.bridge.BaseBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP access to the bridges' cache directory (HTTPAccessInfo's cacheBase, init parameter
 * "cacheBase", $VBRHOME and $HOSTNAME replaced as the bridges do): a URL
 * &lt;urlBase&gt;/&lt;session guid&gt;/&lt;request guid&gt;/&lt;file name&gt; is the file of that
 * path under it. GET reads a native content file that BaseBridge.getNativeContentURL wrote; PUT
 * (HttpAccessUtil.putRequest) and a multipart POST (HttpAccessUtil.postRequest) write the upload
 * to a URL that BaseBridge.getURLForUpload made, whose directory that call created.
 */
public class HttpAccessServlet extends HttpServlet
{
    protected File _cacheBase;

    public void init() throws ServletException
    {
        String cacheBase = getInitParameter("cacheBase");
        // $VBRHOME/httpcache is the default when the init parameter is absent.
        _cacheBase = new File(BaseBridge.processParameters(cacheBase == null ? "$VBRHOME/httpcache" : cacheBase));
    }

    /** The file of the request's path, within a request directory of the cache; null if none. */
    protected File getFile(HttpServletRequest request) throws IOException
    {
        // the bridges encode the file name with URLEncoder
        String path = URLDecoder.decode(request.getRequestURI().substring(
            request.getContextPath().length() + request.getServletPath().length()), "UTF-8");
        File file = new File(_cacheBase, path);
        File requestDir = file.getParentFile();
        // For /s1/r1/a.txt the directory cache/s1/r1 has the grandparent cache, so it passes.
        // /a.txt and /s1/a.txt fail the grandparent test. /s1/r1/../../x.txt fails because its
        // directory canonicalizes to cache itself.
        if (requestDir == null || requestDir.getCanonicalFile().getParentFile() == null
            || !_cacheBase.getCanonicalFile().equals(requestDir.getCanonicalFile().getParentFile().getParentFile())
            || !file.getCanonicalPath().startsWith(requestDir.getCanonicalPath() + File.separator))
            return null;
        return file;
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        File file = getFile(request);
        if (file == null || !file.isFile())
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String mimeType = getServletContext().getMimeType(file.getName());
        // Files whose extension the container does not know are sent as application/octet-stream.
        response.setContentType(mimeType == null ? "application/octet-stream" : mimeType);
        response.setContentLength((int) file.length());
        InputStream in = new FileInputStream(file);
        try
        {
            copy(in, response.getOutputStream());
        }
        finally
        {
            // The file is closed even when copying to the client fails.
            in.close();
        }
    }

    protected void doPut(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        File file = getFile(request);
        // Writes only into a request directory that already exists; no directory is created here,
        // and an existing file is overwritten.
        if (file == null || !file.getParentFile().isDirectory())
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        save(request.getInputStream(), file);
        response.setStatus(HttpServletResponse.SC_CREATED);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        File file = getFile(request);
        if (file == null || !file.getParentFile().isDirectory())
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        try
        {
            // ByteArrayDataSource reads the whole body into memory before the parts are parsed.
            MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(request.getInputStream(), request.getContentType()));
            for (int i = 0; i < multipart.getCount(); i++)
            {
                BodyPart part = multipart.getBodyPart(i);
                // Only the first part with a file name is stored; parts without one, such as form
                // fields, are skipped.
                if (part.getFileName() != null)
                {
                    save(part.getInputStream(), file);
                    response.setStatus(HttpServletResponse.SC_CREATED);
                    return;
                }
            }
        }
        catch (javax.mail.MessagingException e)
        {
            // MIME parsing errors are rethrown as the IOException that doPost declares.
            throw new IOException(e.getMessage());
        }
        // Reached when no part carries a file name.
        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No file in the request");
    }

    protected static void save(InputStream in, File file) throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try
        {
            copy(in, out);
        }
        finally
        {
            out.close();
        }
    }

    protected static void copy(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 8 KB chunks until end of stream. Neither stream is closed here; each caller
        // closes its own.
        byte[] buf = new byte[8192];
        int read;
        while ((read = in.read(buf)) != -1)
            out.write(buf, 0, read);
    }
}
