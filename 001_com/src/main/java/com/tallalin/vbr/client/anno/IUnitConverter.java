package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;

import java.io.Serializable;

/**
 * Convenience interface for routines that allow for conversion of
 * coordinates expressed in inches to pixels that depend on the dpi setting
 * of the client. Annotations allow the coordinates to be expressed in
 * pixels or inches. If you express coordinates in pixels, there is no
 * conversion routine needed.
 */
public interface IUnitConverter extends Serializable
{
    /**
     * Implicitly public static final, as all interface fields are. Implementations get X and Y dpi
     * separately and may return the given pair itself.
     */
    long serialVersionUID = 8589747824742336189L;

    /**
     * Routine to convert an X,Y pair expressed in units to pixel
     * coordinates.
     */
    public AnnoPair getPixelPair(int dpiX, int dpiY, AnnoPair coords);

    /**
     * Routine to convert an X,Y pair expressed in pixels to units.
     */
    public AnnoPair getUnitPair(int dpiX, int dpiY, AnnoPair coords);
}
