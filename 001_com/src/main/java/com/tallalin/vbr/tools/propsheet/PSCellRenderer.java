package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Dispatches display of the property value to the property object itself
 * using TableCellRenderer support
 */

class PSCellRenderer implements TableCellRenderer
{
	public PSCellRenderer()
	{
	}

	/**
	 * Builds a new component from the row's property on every call. On any error, including a
	 * model that is not a PSTableModel, it logs and returns null.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col )
	{
		// Ignore the passed in value. Instead obtain the value from the table model
		Object data = null;
		Component ret = null;

		try
		{
			ret = ((PSTableModel)table.getModel()).getPropAt( row ).getRendererComponent();
		}
		catch( Exception e )
		{
			PSDebug.println( "PSCellRenderer: error in getTableCellRendererComponent()" );
			ret = null;
		}
		
		return ret;
	}
}
