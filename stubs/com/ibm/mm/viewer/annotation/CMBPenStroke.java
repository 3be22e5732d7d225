// Stand-in for com.ibm.mm.viewer.annotation.CMBPenStroke (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.awt.Point;
import java.io.Serializable;

/**
 * One straight segment of a freehand drawing.
 */
public class CMBPenStroke implements Serializable {
    public Point from;
    public Point to;

    public CMBPenStroke(Point from, Point to) {
        this.from = from;
        this.to = to;
    }
}
