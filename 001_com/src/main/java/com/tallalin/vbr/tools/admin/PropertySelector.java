/*
 * Shows a property editor's tags as combo box items with the editor's current text selected, and
 * writes the chosen item back through setAsText. updateComponent rebuilds the items from the
 * editor, so the box follows changes made elsewhere.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/**
 * Combo box component for property editors that supply tags.
 */
class PropertySelector
	extends JComboBox
	implements ItemListener,
		EditorComponent
{
	//--------------------------------------------------------------------------
	PropertySelector(PropertyEditor e) {

		editor = e;
		String val = editor.getAsText( );
		String[] tags = editor.getTags( );
		int selectedIndex = -1;
		for (int i = 0;i < tags.length;i++) {
			addItem( tags[ i ] );
			if (tags[ i ].equals( val ))
				selectedIndex = i;
		}
		// A value that is not a tag is appended so that it can still be selected; for example,
		// tags {"true","false"} with the value "maybe" give three items, with "maybe" selected.
		if (selectedIndex == -1)	addItem( val );	
		setBorder( null );
		setSelectedItem( val );
		// The listener is registered after the initial selection, so setting up the box does not
		// call setAsText.
		addItemListener( this );
	}
	//----------------------------------------------------------------------
	public void itemStateChanged (ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item, and only the new item is
		// written back.
		if (e.getStateChange( ) == ItemEvent.SELECTED) {
			String objStr = getSelectedItem( ).toString( );
			editor.setAsText( objStr );
		}
	}
	public void updateComponent( ) {
		String val = editor.getAsText( );
		// The listener is detached during the rebuild, so that clearing and refilling the items
		// does not push intermediate values into the editor.
		removeItemListener( this );
		this.removeAllItems( );
		String[] tags = editor.getTags( );
		int selectedIndex = -1;
		for (int i = 0;i < tags.length;i++) {
			addItem( tags[ i ] );
			if (tags[ i ].equals( val ))
				selectedIndex = i;
		}
		if (selectedIndex == -1)	addItem( val );
		// When the value is not a tag, the appended value is selected, as in the constructor.
		setSelectedItem( val );
		this.repaint( );
		addItemListener( this );
	}
	//----------------------------------------------------------------------
	PropertyEditor editor;
}
