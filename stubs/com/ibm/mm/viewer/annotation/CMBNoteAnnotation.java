// Stand-in for com.ibm.mm.viewer.annotation.CMBNoteAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;

/**
 * A note: text shown in a small box.
 */
public class CMBNoteAnnotation extends CMBPageAnnotation {
    private String _text;

    public CMBNoteAnnotation(Rectangle r, String text) {
        super(r);
        _text = text;
    }

    public int getType() { return 5; }
    public String getText() { return _text; }
    public void setText(String text) { _text = text; }
}
