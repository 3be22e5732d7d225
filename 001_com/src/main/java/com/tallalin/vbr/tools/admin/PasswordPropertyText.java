package com.tallalin.vbr.tools.admin;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;

import javax.swing.JPasswordField;

/**
 * This component allows us to add property editors that have a 'text' view
 * to a JDK dialog.  The component needs to listen to key events and forward the data to
 * the property editor. When an updateComponent request is received we simply
 * fetch the most current text and set it in our component.
 */
class PasswordPropertyText
	extends JPasswordField
	implements KeyListener,
		EditorComponent
{
	//--------------------------------------------------------------------------
	PasswordPropertyText(PropertyEditor e) {
		// Starts with the editor's current text.
		super(e.getAsText( ));
		editor = e;
		addKeyListener( this );
	}
	/**
	 * Called when messages are received to sync this guy up.
	 */
	public void updateComponent( ) {
		// Replaces whatever is typed with the editor's text.
		setText( editor.getAsText( ) );
	}
	//----------------------------------------------------------------------
	/**
	 * Called by the model when a character is submitted.  We simply update
	 * the current data values of the editor so it can perform the necessary
	 * conversions or editors.
	 */
	public void keyReleased (KeyEvent e) {
		// Sends the whole field after every key release. IllegalArgumentException is ignored so
		// that partial input does not interrupt typing.
		try { editor.setAsText( new String(this.getPassword( )) ); }
		catch (IllegalArgumentException exc) { }
	}
	public void keyPressed (KeyEvent e) { }
	public void keyTyped (KeyEvent e) { }
	//----------------------------------------------------------------------
	/**
	 * Our property editor.
	 */
	private PropertyEditor editor;
}
