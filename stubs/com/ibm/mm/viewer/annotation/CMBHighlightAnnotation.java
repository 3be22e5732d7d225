// Stand-in for com.ibm.mm.viewer.annotation.CMBHighlightAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A filled, see-through rectangle.
 */
public class CMBHighlightAnnotation extends CMBPageAnnotation {
    public CMBHighlightAnnotation(Rectangle r) {
        super(r);
        _fillColor = Color.yellow;
        _borderWidth = 0;
    }
    public int getType() { return 3; }
}
