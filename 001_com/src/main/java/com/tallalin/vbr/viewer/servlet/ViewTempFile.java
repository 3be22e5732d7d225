/*
 * Streams a file from a temp directory to the browser, with the file chosen by the request's path
 * info. The directory comes from the session attribute SESSION_TEMP_DIR. On first use it is built
 * as vbr.home plus "temp" and then cached in the session. Optional mime-type and
 * content-disposition parameters set response headers, and any error is written as plain text into
 * the body.
 */
package com.tallalin.vbr.viewer.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
  A servlet that allows you to view whatever file is stored in the session temp directory
  of the current web application. The following attributes are optional:

  <P>
  <DL>
    <DT>mime-type</DT>
    <DD>Use the Content-Type header to set the mime type of the response</DD>
    <DT>contet-disposition</DT>
    <DD>Use the Content-Disposition header to set the disposition of the response. Seting the
    disposition header to something like 'attachment' will force the web browser to pop up a
    download dialog. Note that we always add a filename to the end, (filename=whatever.htm)</DD>

  </DL>

 */
public class ViewTempFile extends HttpServlet {
  
  /** the name of a session attribute to use to store the session temp directory */
  public static final String SESSION_TEMP_DIR = "session-temp-dir";
  
  /**
   * Process the HTTP Get request
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    // The stream is taken first so error text goes into the same body. Headers are set before
    // returnFile writes any bytes.
    ServletOutputStream out = response.getOutputStream();
    try {
      File tempFile = this.getPathAsTempFile(request);
      String attr = request.getParameter("mime-type");
      if (attr != null) {
        response.setContentType(attr);
      }
      attr = request.getParameter("content-disposition");
      if (attr != null) {
        // The file name is always appended. For example, "attachment" with path info
        // "/a/report.htm" gives "attachment; filename=report.htm".
        response.setHeader("Content-Disposition", attr+"; filename="+tempFile.getName());
      }
      
      this.returnFile(tempFile, out);
        
    } catch (FileNotFoundException e) {
      // FileNotFoundException is caught first because it is a subclass of IOException. A missing
      // file found by getPathAsTempFile throws a plain IOException instead, so it shows up as
      // "Problem sending file".
      out.println("File not found. "+e);
    } catch (IOException e) {
      out.println("Problem sending file: "+e);
    }
  }
  
  /**
    Get the requested path as a File. 
   */
  
  public File getPathAsTempFile(HttpServletRequest pRequest) throws IOException {
    // getSession() creates a session if none exists, so the cached directory is always per
    // session.
    File tempDir = (File)pRequest.getSession().getAttribute(SESSION_TEMP_DIR);
    if (tempDir == null) {
      String vbrHome = System.getProperty("vbr.home");
      if (vbrHome == null) {
        throw new IOException("The system property vbr.home must be set to a valid installation directory. Unable to locate a session temp directory.");
      }
      tempDir = new File(vbrHome+File.separator+"temp");
      if (!tempDir.exists()) {
        throw new IOException("Unable to locate a session temp directory. "+tempDir+" does not exist.");
      }
      pRequest.getSession().setAttribute(SESSION_TEMP_DIR, tempDir);
    }
    
    // The path info is appended as text. If it is null, the name ends in "null", for example
    // ".../tempnull", and that fails the prefix check below.
    File tempFile = new File(tempDir.getAbsolutePath()+pRequest.getPathInfo());
    // Reject paths that resolve outside the session temp directory.
    if (!tempFile.getCanonicalPath().startsWith(tempDir.getCanonicalPath()+File.separator)) {
      // Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a
      // sibling such as "temp2" from matching. For the same reason, "/" alone, which is the
      // directory itself, is rejected.
      throw new IOException("File: "+tempFile.getAbsolutePath()+" is outside the session temp directory.");
    }
    // A missing file is reported as a plain IOException, not a FileNotFoundException.
    if (!tempFile.exists()) {
      throw new IOException("File: "+tempFile.getAbsolutePath()+" does not exist.");
    }
    
    return tempFile;
  }  
  
  
  /**
    Return a File object to the supplied OutputStream.
   */
  public static void returnFile(File file, OutputStream out) throws FileNotFoundException,IOException {
    // The input is closed in the finally block even if a write fails; the output stream is left
    // open for the caller.
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      final int BUFSIZE = 4096; 
      byte buff[] = new byte[BUFSIZE];
      int len = 0;
      // The loop copies in 4096-byte chunks until read returns -1, and writes only len bytes so
      // the partly filled last chunk is not padded.
      while ((len = fis.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
    } finally {
      if (fis != null) {
        fis.close();
      }
    }
  }
  
  
}
