/*
 * Keeps a text field and a PropertyEditor in step: each key release hands the field's text to the
 * editor, and updateComponent copies the editor's text back.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/**
 * Text property editor.
 */
class PropertyText
    extends JTextField
    implements KeyListener, EditorComponent
{
  private PropertyEditor editor;

  PropertyText( PropertyEditor e )
  {
    super( e.getAsText() );
    editor = e;
    addKeyListener( this );
  }

  public void updateComponent()
  {
    setText( editor.getAsText() );
  }

  public void keyReleased( KeyEvent kevt )
  {
    try
    {
      String str = getText();
      // Text the editor rejects is dropped silently, so the editor keeps its last accepted value.
      editor.setAsText( str );
    }
    catch( java.lang.IllegalArgumentException mne )
    {}
  }

  public void keyPressed( KeyEvent e )
  {}

  public void keyTyped( KeyEvent e )
  {}
}
