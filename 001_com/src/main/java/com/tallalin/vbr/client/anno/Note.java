package com.tallalin.vbr.client.anno;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

/**
 * Note annotation.
 */
public class Note extends Annotation
{
    protected String _text = "";

    public Note(AnnoPair position) {
        _type = 8;
        setPosition(position);
        // Size is fixed at 24 by 24 whatever the units; text starts empty, not null.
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
}
