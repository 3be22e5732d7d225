/*
 * A text annotation with a caller-given position and size and a blue default color. It keeps its
 * text and font as separate name, style and size fields instead of a Font object, and unlike Note
 * it takes its size from the caller.
 */
package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

import java.awt.Color;
import java.awt.Font;

/**
 * Text annotation.
 */
public class Text extends Annotation
{
    protected String _text = "";

    /**
     * These defaults describe a 12-point plain SansSerif font until setFont replaces them.
     */
    protected String _fontName = "SansSerif";
    protected int _fontStyle = 0;
    protected int _fontSize = 12;

    public Text(AnnoPair position, AnnoPair size) {
        _type = 7;
        setColor(Color.blue);
        setPosition(position);
        setSize(size);
    }

    public void setFont(Font font) {
        _fontName = font.getName();
        _fontStyle = font.getStyle();
        _fontSize = font.getSize();
    }

    /**
     * @return font name
     */
    public String getFontName() {
        return _fontName;
    }

    /**
     * @return font style
     */
    public int getFontStyle() {
        return _fontStyle;
    }

    /**
     * @return font size
     */
    public int getFontSize() {
        return _fontSize;
    }

    /**
     * Null is not rejected, so getText can return null despite the empty-string default.
     */
    public void setText(String text) {
        _text = text;
    }

    /**
     * @return text
     */
    public String getText() {
        return _text;
    }
}
