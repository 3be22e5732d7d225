// Stand-in for com.ibm.mm.viewer.annotation.CMBPenAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A freehand drawing made of pen strokes; its draw rectangle encloses them.
 */
public class CMBPenAnnotation extends CMBPageAnnotation {
    private Vector _strokes;

    public CMBPenAnnotation(Vector strokes, int pageNumber) {
        super(bounds(strokes));
        _strokes = strokes;
        _pageNumber = pageNumber;
    }

    public int getType() { return 6; }
    public Vector getPenStrokes() { return _strokes; }

    private static Rectangle bounds(Vector strokes) {
        Rectangle r = null;
        for (Object o : strokes) {
            CMBPenStroke s = (CMBPenStroke) o;
            Rectangle seg = new Rectangle(s.from);
            seg.add(s.to);
            r = r == null ? seg : r.union(seg);
        }
        return r == null ? new Rectangle() : r;
    }
}
