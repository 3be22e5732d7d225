// Stand-in for com.ibm.mm.viewer.annotation.CMBPageAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An annotation drawn on one page. Type codes: 1 arrow, 2 circle, 3 highlight, 4 line, 5 note,
 * 6 pen, 7 rectangle, 8 stamp, 9 text.
 */
public abstract class CMBPageAnnotation implements Serializable {
    protected Rectangle _drawRect;
    protected Color _borderColor = Color.black;
    protected int _borderWidth = 1;
    protected Color _fillColor;
    protected Font _font;
    protected int _pageNumber = 1;
    protected int _creationIndex = -1;
    protected int _currentIndex = -1;
    protected String _name = "";
    protected boolean _canDelete = true;
    protected boolean _canUpdate = true;

    protected CMBPageAnnotation(Rectangle r) { _drawRect = r == null ? new Rectangle() : new Rectangle(r); }

    public abstract int getType();

    public Rectangle getDrawRect() { return new Rectangle(_drawRect); }
    /** The area the annotation covers on the page, border included. */
    public Rectangle getAnnoDrawRect() {
        Rectangle r = new Rectangle(_drawRect);
        r.grow(_borderWidth, _borderWidth);
        return r;
    }
    public void translateBy(int dx, int dy) { _drawRect.translate(dx, dy); }
    public void growBy(int dw, int dh) { _drawRect.setSize(_drawRect.width + dw, _drawRect.height + dh); }
    public Color getBorderColor() { return _borderColor; }
    public void setBorderColor(Color c) { _borderColor = c; }
    public int getBorderWidth() { return _borderWidth; }
    public void setBorderWidth(int w) { _borderWidth = w; }
    public Color getFillColor() { return _fillColor; }
    public void setFillColor(Color c) { _fillColor = c; }
    public Font getFont() { return _font; }
    public void setFont(Font f) { _font = f; }
    public int getPageNumber() { return _pageNumber; }
    public void setPageNumber(int n) { _pageNumber = n; }
    public int getCreationIndex() { return _creationIndex; }
    public int getCurrentIndex() { return _currentIndex; }
    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public boolean canDelete() { return _canDelete; }
    public boolean canUpdate() { return _canUpdate; }
}
