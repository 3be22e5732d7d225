/*
 * A text note anchored at a position with a fixed 24x24 size. It holds its text and its font as a
 * name, style and size rather than a Font object.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

import java.awt.Font;

/**
 * Note annotation.
 */
public class Note extends Annotation
{
    protected String _text = "";

    protected String _fontName = "SansSerif";
    /**
     * Style 0 equals Font.PLAIN.
     */
    protected int _fontStyle = 0;
    protected int _fontSize = 12;

    public Note(AnnoPair position) {
        _type = 8;
        setPosition(position);
        setSize(new AnnoPair(24L, 24L));
    }

    public void setText(String text) {
        _text = text;
    }

    /**
     * @return text
     */
    public String getText() {
        return _text;
    }

    /**
     * Copies the font's name, style and size into plain fields; a null font throws
     * NullPointerException.
     */
    public void setFont(Font font) {
        _fontName = font.getName();
        _fontStyle = font.getStyle();
        _fontSize = font.getSize();
    }

    public String getFontName() {
        return _fontName;
    }

    public int getFontStyle() {
        return _fontStyle;
    }

    public int getFontSize() {
        return _fontSize;
    }
}
