/*
 * Produces a new MimeFile from image content using a scale, a rotation and a quality value, or
 * throws ProcessImageException.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.MimeFile;
import com.tallalin.vbr.client.ProcessImageException;

public interface IImageProcessor
{
    public MimeFile processContent( MimeFile content, float scale, int rotation, int quality ) throws ProcessImageException;
}
