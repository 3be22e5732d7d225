// Stand-in for com.ibm.mm.sdk.common.DKMimeTypeDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A MIME type known to the library server, with its file suffixes (space separated) and flag
 * (1: stored as text).
 */
public class DKMimeTypeDefICM implements Serializable {
    private String _mimeType;
    private String _suffixes;
    private int _flag;

    public DKMimeTypeDefICM(String mimeType, String suffixes, int flag) {
        _mimeType = mimeType;
        _suffixes = suffixes;
        _flag = flag;
    }

    public String getMimeType() { return _mimeType; }
    public String getSuffixes() { return _suffixes; }
    public int getMimeTypeFlag() { return _flag; }
}
