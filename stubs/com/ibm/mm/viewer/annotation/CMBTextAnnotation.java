// Stand-in for com.ibm.mm.viewer.annotation.CMBTextAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;

/**
 * One line of text on the page.
 */
public class CMBTextAnnotation extends CMBPageAnnotation {
    private String _textLine;

    public CMBTextAnnotation(Rectangle r, String text) {
        super(r);
        _textLine = text;
    }

    public int getType() { return 9; }
    public String getTextLine() { return _textLine; }
    public void setTextLine(String text) { _textLine = text; }
}
