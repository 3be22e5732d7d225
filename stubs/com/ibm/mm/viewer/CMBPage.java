// Stand-in for com.ibm.mm.viewer.CMBPage (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One page of a loaded document.
 */
public class CMBPage {
    private final int _pageNumber;
    private final byte[] _data;
    private final String _mimeType;

    public CMBPage(int pageNumber, byte[] data, String mimeType) {
        _pageNumber = pageNumber;
        _data = data;
        _mimeType = mimeType;
    }

    public int getPageNumber() { return _pageNumber; }
    public String getWriteMimeType() { return _mimeType; }
    public void write(DataOutputStream out) throws IOException { out.write(_data); }
}
