/*
 * Builds on Line's point and bounding-box setup, then replaces the type code Line assigned.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;

/**
 * Arrow annotation.
 */
public class Arrow extends Line
{
    public Arrow(AnnoPair beginPoint, AnnoPair endPoint) {
        super(beginPoint, endPoint);
        _type = 1;
    }
}
