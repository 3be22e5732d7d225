// Stand-in for com.ibm.mm.viewer.annotation.CMBArrowAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * An arrow from a begin point to an end point.
 */
public class CMBArrowAnnotation extends CMBPageAnnotation {
    private boolean _invertHorizontal;
    private boolean _invertVertical;

    public CMBArrowAnnotation(Rectangle r) { super(r); }

    public int getType() { return 1; }
    public void setBeginPoint(Point p) { _drawRect = span(p, end()); }
    public void setEndPoint(Point p) { _drawRect = span(begin(), p); }
    public boolean getInvertHorizontal() { return _invertHorizontal; }
    public void setInvertHorizontal(boolean b) { _invertHorizontal = b; }
    public boolean getInvertVertical() { return _invertVertical; }
    public void setInvertVertical(boolean b) { _invertVertical = b; }

    private Point begin() { return new Point(_drawRect.x, _drawRect.y); }
    private Point end() { return new Point(_drawRect.x + _drawRect.width, _drawRect.y + _drawRect.height); }

    static Rectangle span(Point a, Point b) {
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
    }
}
