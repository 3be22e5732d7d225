package com.tallalin.vbr.tools.admin;

import java.beans.PropertyEditor;

import javax.swing.JLabel;

/**
 * PropertyLabel will display a label which maps to a property editor's text.
 * The label will listen for updates to change and requests to update itself
 * and will keep itself in sync with the property editor.
 */
class PropertyLabel
	extends JLabel
	implements EditorComponent
{
	//----------------------------------------------------------------------
	PropertyLabel(PropertyEditor e, String s) {
		// Shows the caller's text until the first updateComponent call.
		super( s );
		editor = e;
	}
	/**
	 * Called when an update notification is sent to synch up the property
	 * text.
	 */
	public void updateComponent( ) {
		// With a null editor the label keeps its initial text.
		if (editor != null)
			setText( editor.getAsText( ));
	}
	//--------------------------------------------------------------------------
	private PropertyEditor editor;
}
