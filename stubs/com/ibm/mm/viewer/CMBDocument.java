// Stand-in for com.ibm.mm.viewer.CMBDocument (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A document loaded for viewing. Text and line data paginate at form feeds; other types are one
 * unpaginated page. Annotation coordinates are in points (72 per inch).
 */
public class CMBDocument {
    private final byte[] _data;
    private final String _mimeType;
    private final String _writeMimeType;
    private final List<CMBPage> _pages = new ArrayList<CMBPage>();
    private final boolean _canPaginate;
    private double _scale = 1.0;
    private int _rotation = 0;
    private boolean _showAnnotations = true;

    public CMBDocument(byte[] data, String mimeType, String writeMimeType) {
        _data = data;
        _mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        _writeMimeType = writeMimeType == null ? _mimeType : writeMimeType;
        String m = _mimeType.toLowerCase();
        _canPaginate = m.startsWith("text/") || m.equals("application/ondemand line") || m.equals("application/lin");
        if (_canPaginate) {
            int start = 0;
            for (int i = 0; i <= data.length; i++) {
                if (i == data.length || data[i] == '\f') {
                    byte[] page = new byte[i - start];
                    System.arraycopy(data, start, page, 0, page.length);
                    _pages.add(new CMBPage(_pages.size() + 1, page, "text/plain"));
                    start = i + 1;
                }
            }
        } else {
            _pages.add(new CMBPage(1, data, _writeMimeType));
        }
    }

    public boolean getCanPaginate() { return _canPaginate; }
    public int getPageCount() { return _pages.size(); }
    public CMBPage[] getPages() { return _pages.toArray(new CMBPage[0]); }
    public String getMimeType() { return _mimeType; }
    public String getWriteMimeType() { return _writeMimeType; }
    public int getAnnotationPosition() { return 72; }
    public void setPreferredScale(double scale) { _scale = scale; }
    public void setRotation(int rotation) { _rotation = rotation; }
    public void setShowAnnotations(boolean b) { _showAnnotations = b; }
    public void write(DataOutputStream out) throws IOException { out.write(_data); }
}
