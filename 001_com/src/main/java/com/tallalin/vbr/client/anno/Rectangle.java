/*
 * An annotation defined by a type code plus caller-supplied position and size, and extended by
 * Highlight.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Rectangle annotation.
 */
public class Rectangle extends Annotation
{
    public Rectangle(AnnoPair position, AnnoPair size) {
        _type = 3;
        setPosition(position);
        setSize(size);
    }
}
