// Stand-in for com.ibm.mm.sdk.common.DKAnnotationOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A note attached to an OnDemand document.
 */
public class DKAnnotationOD implements Serializable {
    private String _text;
    private String _userID;
    private String _timestamp;
    private int _pageNumber;
    private boolean _public;
    private boolean _okToCopy;

    public DKAnnotationOD(String text, String userID, String timestamp, int pageNumber, boolean isPublic, boolean okToCopy) {
        _text = text;
        _userID = userID;
        _timestamp = timestamp;
        _pageNumber = pageNumber;
        _public = isPublic;
        _okToCopy = okToCopy;
    }

    public String getText() { return _text; }
    public String getUserID() { return _userID; }
    public String getTimestamp() { return _timestamp; }
    public int getPageNumber() { return _pageNumber; }
    public boolean isPublic() { return _public; }
    public boolean isOkToCopy() { return _okToCopy; }
}
