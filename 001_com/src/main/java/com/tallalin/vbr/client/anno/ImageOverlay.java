/*
 * An annotation carrying raw image bytes with a MIME type and character cell dimensions, anchored
 * at a given position. The constructor fixes the size at 0x0, so callers that need a real extent
 * must set it afterwards. The bytes, type and dimensions are plain fields with no validation.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Base image annotation class.
 */
public class ImageOverlay extends Annotation
{
    static final long serialVersionUID = 723696378914339459L;

    /**
     * Both dimensions stay at -1 until a setter supplies a pixel value.
     */
    protected int _charHeight = -1;
    protected int _charWidth = -1;
    protected byte[] _imageBytes = null;
    protected String _mimeType = null;

    public ImageOverlay(AnnoPair position) {
        _type = 9;
        setPosition(position);
        setSize(new AnnoPair(0L, 0L));
    }

    /**
     * Keeps the caller's array reference as given, so later changes to that array show through
     * getImageBytes.
     */
    public void setImageBytes(byte[] value) {
        _imageBytes = value;
    }

    public byte[] getImageBytes() {
        return _imageBytes;
    }

    public void setMimeType(String value) {
        _mimeType = value;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setCharHeight(int pixels) {
        _charHeight = pixels;
    }

    public int getCharHeight() {
        return _charHeight;
    }

    public void setCharWidth(int pixels) {
        _charWidth = pixels;
    }

    public int getCharWidth() {
        return _charWidth;
    }
}
