/*
 * An annotation defined by a type code plus the position and size the caller supplies.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Ellipse annotation.
 */
public class Ellipse extends Annotation
{
    public Ellipse(AnnoPair position, AnnoPair size) {
        _type = 2;
        setPosition(position);
        setSize(size);
    }
}
