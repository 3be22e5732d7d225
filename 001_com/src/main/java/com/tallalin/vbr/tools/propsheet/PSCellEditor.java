/*
 * A table cell editor that ignores its text field and asks the table's PSTableModel for the row's
 * property editor. It keeps that editor so getCellEditorValue can read the value back.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class PSCellEditor extends DefaultCellEditor
{
	private PSPropEditor _currentEditor = null;

	public PSCellEditor()
	{
		super( new JTextField() );
	}

	public Object getCellEditorValue()
	{
		Object ret = null;

		if( _currentEditor != null )
			ret = _currentEditor.getValue();

		return ret;
	}
	
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex )
	{
		try
		{
			// If either cast fails, the exception is caught and the cell gets a null editor.
			_currentEditor = (PSPropEditor)((PSTableModel)table.getModel()).getPropAt( rowIndex ).getEditorComponent();
		}
		catch( Exception e )
		{
			PSDebug.println( "PSCellEditor: error in getTableCellEditorComponent()" );
			_currentEditor = null;
		}
		
		return _currentEditor;
	}
}
