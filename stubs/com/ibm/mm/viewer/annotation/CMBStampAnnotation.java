// Stand-in for com.ibm.mm.viewer.annotation.CMBStampAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;

/**
 * A stamp: text in a bordered box.
 */
public class CMBStampAnnotation extends CMBPageAnnotation {
    private String _stampText = "";

    public CMBStampAnnotation(Rectangle r) { super(r); }

    public int getType() { return 8; }
    public String getStampText() { return _stampText; }
    public void setStampText(String text) { _stampText = text; }
}
