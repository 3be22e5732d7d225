// Stand-in for com.ibm.mm.viewer.annotation.CMBRectAnnotation (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Rectangle;

/**
 * A rectangle.
 */
public class CMBRectAnnotation extends CMBPageAnnotation {
    public CMBRectAnnotation(Rectangle r) { super(r); }
    public int getType() { return 7; }
}
