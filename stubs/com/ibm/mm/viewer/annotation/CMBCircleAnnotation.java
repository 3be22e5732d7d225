// Stand-in for com.ibm.mm.viewer.annotation.CMBCircleAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;

/**
 * An ellipse inside its draw rectangle.
 */
public class CMBCircleAnnotation extends CMBPageAnnotation {
    public CMBCircleAnnotation(Rectangle r) { super(r); }
    public int getType() { return 2; }
}
