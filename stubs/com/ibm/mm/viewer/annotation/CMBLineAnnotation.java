// Stand-in for com.ibm.mm.viewer.annotation.CMBLineAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A straight line between two points.
 */
public class CMBLineAnnotation extends CMBPageAnnotation {
    private boolean _invertHorizontal;
    private boolean _invertVertical;

    public CMBLineAnnotation(Rectangle r) { super(r); }

    public int getType() { return 4; }
    public void setBeginPoint(Point p) { _drawRect = CMBArrowAnnotation.span(p, new Point(_drawRect.x + _drawRect.width, _drawRect.y + _drawRect.height)); }
    public void setEndPoint(Point p) { _drawRect = CMBArrowAnnotation.span(new Point(_drawRect.x, _drawRect.y), p); }
    public boolean getInvertHorizontal() { return _invertHorizontal; }
    public void setInvertHorizontal(boolean b) { _invertHorizontal = b; }
    public boolean getInvertVertical() { return _invertVertical; }
    public void setInvertVertical(boolean b) { _invertVertical = b; }
}
