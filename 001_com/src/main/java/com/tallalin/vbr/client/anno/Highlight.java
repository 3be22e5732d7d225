/*
 * A Rectangle variant that keeps the rectangle geometry but replaces its type code and defaults
 * the color to yellow.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;

import java.awt.Color;

/**
 * Highlight annotation.
 */
public class Highlight extends Rectangle
{
    public Highlight(AnnoPair position, AnnoPair size) {
        super(position, size);
        // Must follow the super call, because the Rectangle constructor sets its own type code
        // first.
        _type = 4;
        setColor(Color.yellow);
    }
}
