package com.tallalin.vbr.tools.admin;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

/**
 * PropertCanvas provides a simple container for property editors which will
 * ask the property editor to draw itself on the canvas.  We use this guy for
 * most property editors which operate in the paint mode.
 */
class PropertyCanvas
	extends JComponent
	implements EditorComponent
{
	//--------------------------------------------------------------------------
	PropertyCanvas(PropertyEditor e) {
		editor = e;
		setOpaque( true );
	}
	//----------------------------------------------------------------------
	public void paint (Graphics g) {
		// Leaves a 2-pixel margin on each side. A 100x20 canvas gives the editor a 96x16 area at
		// (2,2).
		Rectangle bounds = new Rectangle(2,2,this.getSize( ).width-4,
											this.getSize( ).height-4);
		editor.paintValue( g, bounds );
	}
	public void updateComponent( ) {
		// The repaint calls paint, which asks the editor to draw its current value.
		this.repaint( );
	}
	//--------------------------------------------------------------------------
	PropertyEditor editor;
}
