/*
 * A two-point annotation that stores its begin and end points as a two-element point array and
 * derives an axis-aligned bounding box from them for its position and size.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Base line annotation class.
 */
public class Line extends Annotation
{
    public Line(AnnoPair beginPoint, AnnoPair endPoint) {
        _type = 5;
        setLine(beginPoint, endPoint);

        //Set the position and size of the line...
        long startX = Math.min(beginPoint.getX(), endPoint.getX());
        long startY = Math.min(beginPoint.getY(), endPoint.getY());
        // For begin (10,40) and end (30,5) this gives position (10,5) and size (20,35); abs keeps
        // the size non-negative whatever the drawing direction.
        long width = Math.abs(endPoint.getX() - beginPoint.getX());
        long height = Math.abs(endPoint.getY() - beginPoint.getY());

        setPosition(new AnnoPair(startX, startY));
        setSize(new AnnoPair(width, height));
    }

    /**
     * Replaces only the points; the position and size computed in the constructor are not
     * recalculated.
     */
    public void setLine(AnnoPair beginPoint, AnnoPair endPoint) {
        setPoints(new AnnoPair[] { beginPoint, endPoint });
    }

    /**
     * @return begin point
     */
    public AnnoPair getBeginPoint() {
        AnnoPair[] points = getPoints();
        // Returns null when no points array is held.
        return (points == null ? null : points[0]);
    }

    /**
     * @return end point
     */
    public AnnoPair getEndPoint() {
        AnnoPair[] points = getPoints();
        return (points == null ? null : points[1]);
    }
}
