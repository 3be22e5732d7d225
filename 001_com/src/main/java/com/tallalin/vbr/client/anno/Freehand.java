/*
 * An annotation holding a caller-supplied point list alongside its position and size; the three
 * are stored independently, and the bounds are not derived from the points.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Freehand annotation.
 */
public class Freehand extends Annotation
{
    public Freehand(AnnoPair position, AnnoPair size, AnnoPair[] points) {
        _type = 6;
        setPosition(position);
        setSize(size);
        setPoints(points);
    }
}
