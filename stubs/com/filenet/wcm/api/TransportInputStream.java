// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

/** Content of one content element, with its file name and MIME type. */
public class TransportInputStream extends java.io.FilterInputStream {
    private String _filename;
    private String _mimeType;
    private int _contentElement = 1;

    public TransportInputStream(java.io.InputStream in) { super(in); }

    public String getFilename() { return _filename; }
    public void setFilename(String filename) { _filename = filename; }
    public String getMimeType() { return _mimeType; }
    void setMimeType(String mimeType) { _mimeType = mimeType; }
    public void setContentElement(int elementNumber) { _contentElement = elementNumber; }
    int getContentElement() { return _contentElement; }
}
