/*
 * Edits a property's text through a TextPanel custom editor and paints it in the property sheet as
 * a short preview. getCustomEditor builds a fresh panel each time and keeps a reference to the
 * newest one; the property value changes only when saveDataChanges copies the panel's text back
 * with setValue, so cancelling just leaves the panel's edits unused.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class TextEditor extends PropertyEditorSupport implements IExtendedPropertyEditor {
    TextPanel _currentEditor = null;
    boolean _editable = true;
    boolean _lineWrap = false;
    public TextEditor() {
        super();
    }
    
    /**
     * Both arguments are unboxed, so passing a null Boolean throws NullPointerException.
     */
    public TextEditor(Boolean editable, Boolean lineWrap){
        _editable = editable.booleanValue();
        _lineWrap = lineWrap.booleanValue();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    // Property value is paintable, i.e. can be displayed with a label
    public boolean isPaintable () {
        return true;
    }

    // simple value is displayed as its first 30 characters.     
    public void paintValue (Graphics gfx, Rectangle box) {
        gfx.setClip (box);
        String str = getValue() == null ? null : getValue().toString();
        // Values longer than 30 characters are cut to their first 30, and "..." is always
        // appended: a 45-character value draws 30 characters plus "...", while a 5-character one
        // draws all five plus "...".
        if(str != null && str.length() > 30){
            str = str.substring(0,30);
        }
        gfx.drawString(str+"...", box.x+5, box.height); 
    } 

    public Component getCustomEditor() {
        // The panel opens on the value's toString, or on null when no value is set, using the
        // editable and line-wrap flags given to the constructor.
        _currentEditor = new TextPanel( getValue() == null ? null : getValue().toString(), _editable, _lineWrap );
        return _currentEditor;
    }

    /**************************************************************************
     * Below methods required to make this an IExtendedPropertyEditor
     */	
    public void setBean(Object bean) { };
    public boolean supportsCancel()  { return true; }
    public boolean canClose() { return true; }
    public void saveDataChanges() { 
        if(_currentEditor != null){
            setValue(_currentEditor.getUpdatedInfo());
        }
    }
    /**
     * Returning null tells property sheets that the value has no plain-text form, so they paint it
     * and edit it through the custom editor instead.
     */
    public String getAsText() { return null; }
    public void cancelDataChanges() { } // nothing to cancel
}
