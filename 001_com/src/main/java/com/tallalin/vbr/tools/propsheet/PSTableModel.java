package com.tallalin.vbr.tools.propsheet;

import javax.swing.table.AbstractTableModel;

/**
 * The core table model for PSPropSheet's
 * Interfaces between actual data source (PSComponent) and user
 * interface (JTable).
 */

class PSTableModel extends AbstractTableModel {

	public PSTableModel(PSComponent comp)  {
		// comp must not be null, because every row and value lookup reads its props.
		_comp=comp;
	}
	
	/** This object maps the JTABLE to a PSComponent's PSAbstractProps's  */
	private PSComponent _comp;
	
	/** Sets the MODEL to the new component */
	public void setComponent(PSComponent comp) {
		_comp=comp;
		update();
	}
	
	/** Row and column counts */
	private int _rows,_cols;

	/**
	 * By default, edits in the table write through to the props.
	 */
	private boolean _defaultEditing = true;
	
	/** If set to true, changes to the table model will cause a change to the 
	 * active component example: user edits a value in a column
	 * the actual component is modified if true otherwise nothing happens
	 */
	public void setDefaultEditing(boolean bool) {
		_defaultEditing = bool;
	}
	
	/** Return the number of rows we have */
	public int getRowCount() {
		// The count is read live from the vector. Props added later show only after update().
		return _comp.getProps().size();
		
	}
	
	/** Return the names of the columns */
	public String getColumnName(int col) {
		// Both headers are a single space, so the header row shows no titles.
		if (col==0)
			return new String(" "); //Name column
		else if (col==1)
			return new String(" "); //Value column
		else
			return (String)null;
	}
	
	/** The number of columns this model contains!*/
	public int getColumnCount() {
		return 2;
	}	
	
	/** Get the prop at the given row */
	public PSAbstractProp getPropAt(int rowIndex) {
		PSAbstractProp prop = null;
		try {
			// An out-of-range row returns null instead of throwing, so callers must check for
			// null.
			prop = (PSAbstractProp)_comp.getProps().elementAt(rowIndex);
		} catch (Exception e) {	
			//Empty State, do nothing
			PSDebug.println("PSTableModel: error in getPropAt()");
		}
		return prop;
		
	}
	
	/** 
	 * Set the value of the AbstractProp at the given row,
	 * only when default editing is on.
	 */
	public void setValueAt(Object value,int row, int column) {
		// With default editing off, the edited value is dropped. A bad row index throws here,
		// because nothing catches it.
		if (_defaultEditing)
			((PSAbstractProp)_comp.getProps().elementAt(row)).setValue(value);
	}
	
	/**
	 * Return the value of the model's map entry
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		PSAbstractProp prop = null;
		Object value = null;
		
		try {
			prop = (PSAbstractProp)_comp.getProps().elementAt(rowIndex);
			
			// Column 1 gives the value object, not its string. Column 0 gives the name. Other
			// columns and bad rows give null.
			if (columnIndex==1) {
				value = prop.getValue();
			}
			else if (columnIndex==0)	
				value = prop.getName();
			
		} catch (Exception e) {	
			//Empty State, do nothing
			PSDebug.println("PSTableModel: error in getValueAt()");
		}
		
		//Return the value of the row.
		return value;
	}

	/**
	 * Only allow editing on column 1
	 */
	public boolean isCellEditable (int row, int column) { 
		   if (column==0) return false;
		   if (column==1) return true;
		   return false;
	}
	
	/** Tell the table that we need  to be updated */
	public void update() {
		// This redraws every row and rereads the row count. The column structure stays the same.
		fireTableDataChanged();
	}

}

// End of File
