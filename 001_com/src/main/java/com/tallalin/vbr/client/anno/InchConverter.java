package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;

/**
 * Implementation of inch-to-pixel converter. Coordinates in AnnoPairs
 * are expressed as inches x 1000.
 */
public class InchConverter implements IUnitConverter
{
    /**
     * Implementation of inch-to-pixel method
     */
    public AnnoPair getPixelPair(int dpiX, int dpiY, AnnoPair coords)
    {
	// Units are thousandths of an inch: 2500 at 96 dpi gives 2.5 * 96 = 240 pixels. Fractions
	// truncate toward zero.
	long x = (long)(dpiX * (coords.getX() / 1000.0));
	long y = (long)(dpiY * (coords.getY() / 1000.0));
	return new AnnoPair(x, y);
    }

    /**
     * Implementation of pixel-to-inch method; a zero dpi leaves the
     * coordinate unchanged.
     */
    public AnnoPair getUnitPair(int dpiX, int dpiY, AnnoPair coords)
    {
	double xInch = (double)coords.getX();
	// Inverse of getPixelPair: 240 pixels at 96 dpi gives 240 * 1000 / 96 = 2500. Truncation means
	// tiny values can become 0.
	long x = (dpiX == 0 ? coords.getX() : (long)(xInch * 1000.0 / dpiX));
	double yInch = (double)coords.getY();
	long y = (dpiY == 0 ? coords.getY() : (long)(yInch * 1000.0 / dpiY));
	return new AnnoPair(x, y);
    }
}
