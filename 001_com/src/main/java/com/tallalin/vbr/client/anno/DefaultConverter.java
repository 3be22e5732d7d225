package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;

/**
 * Identity unit converter that simply passes around AnnoPairs without
 * conversion of any kind.
 */
public class DefaultConverter implements IUnitConverter
{
    /**
     * Implementation of pass-through routine
     */
    public AnnoPair getPixelPair(int dpiX, int dpiY, AnnoPair coords)
    {
	// Returns the given pair itself, not a copy; both dpi values are ignored.
	return coords;
    }

    /**
     * Implementation of pass-through routine
     */
    public AnnoPair getUnitPair(int dpiX, int dpiY, AnnoPair coords)
    {
	return coords;
    }
}
