/*
 * A JComboBox for picking Color values from thirteen fixed java.awt colors. It has its own list
 * model, a renderer that draws each entry as a PSColorRenderer swatch, and an editor that is
 * itself a PSColorRenderer showing the current selection. When the model's selection changes, it
 * calls back into notifyListeners on the combo. That method fires item events, pushes the new
 * color into the editor and fires a "selColor" property change carrying the old and new colors.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class PSColorCombo extends JComboBox
{
	/**
	 * Not static, so setSelectedItem can call notifyListeners on its enclosing combo.
	 */
	private class _PSColorComboDataModel extends AbstractListModel implements ComboBoxModel
	{
		private Color _color;
		private Vector _colors;

		public _PSColorComboDataModel()
		{
			_color = new Color( 255, 255, 255 );
			_colors = new Vector();
			_colors.addElement( Color.white );
			_colors.addElement( Color.red );
			_colors.addElement( Color.magenta );
			_colors.addElement( Color.pink );
			_colors.addElement( Color.orange );
			_colors.addElement( Color.yellow );
			_colors.addElement( Color.green );
			_colors.addElement( Color.cyan );
			_colors.addElement( Color.blue );
			_colors.addElement( Color.lightGray );
			_colors.addElement( Color.gray );
			_colors.addElement( Color.darkGray );
			_colors.addElement( Color.black );
			_color = Color.white;
		}

		public void setSelectedItem( Object aColor )
		{
			final Color oldColor = _color;
			// Any Color is accepted, even one not in the list, and the editor then shows it as
			// "Custom"; a non-Color item throws ClassCastException.
			_color = (Color)aColor;
			notifyListeners( oldColor, _color );
		}

		public Object getSelectedItem()
		{
			return _color;
		}

		public int getSize()
		{
			return _colors.size();
		}

		public Object getElementAt( int index )
		{
			return _colors.elementAt( index );
		}
	}

	class _PSColorComboRenderer implements ListCellRenderer
	{
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			// Values that are not colors, such as null, are drawn as white.
			if( value instanceof Color )
				return new PSColorRenderer( (Color)value );
			else
				return new PSColorRenderer( Color.white );
		}
	}

	private static class _PSColorComboEditor extends PSColorRenderer implements ComboBoxEditor
	{
		private Vector _listeners;

		public _PSColorComboEditor()
		{
			super( Color.white );
			_listeners = new Vector();
		}

		public Component getEditorComponent()
		{
			return this;
		}

		public void setItem( Object anObject )
		{
			if( anObject instanceof Color )
				setColor( (Color)anObject );
		}

		public Object getItem()
		{
			return getColor();
		}

		public void selectAll()
		{
		}

		public void addActionListener( ActionListener l )
		{
			_listeners.addElement( l );
		}

		public void removeActionListener( ActionListener l )
		{
			_listeners.removeElement( l );
		}

	}

	public PSColorCombo()
	{
		super();
		setBorder( null );
		setModel( new _PSColorComboDataModel() );
		setRenderer( new _PSColorComboRenderer() );
		// Editable mode makes the combo display the editor component, the swatch, for the current
		// selection.
		setEditable( true );
		setEditor( new _PSColorComboEditor() );
	}

	private void notifyListeners( final Color oldColor, final Color newColor )
	{
		// The protected JComboBox method fires the selection item events for the new selected
		// item.
		selectedItemChanged();

		getEditor().getEditorComponent().repaint( 0 );
		getEditor().setItem( newColor );

		super.firePropertyChange( "selColor", oldColor, newColor );
	}

	public synchronized Color getSelColor()
	{
		return (Color)getSelectedItem();
	}

	public synchronized void setSelColor( final Color aColor )
	{
		// Besides going through the combo's selection, this pushes the color straight into the
		// editor and repaints it.
		setSelectedItem ( aColor );
		getEditor().getEditorComponent().repaint( 0 );
		getEditor().setItem( aColor );
	}
}
