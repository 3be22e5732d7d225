/*
 * Backs a table that edits a data map. Column 0 holds element names, column 1 holds property
 * descriptions, and each later column holds one dictionary. A dictionary column is stored as the
 * configured BridgeConfig with the matching persistent ID, or else as a placeholder named after
 * the dictionary. Each row is a Vector of cell values, and an empty trailing row is kept so that
 * typing into it grows the table. updateData rebuilds the data map's elements and dictionaries
 * from the rows, and reuses earlier property descriptions whose labels are unchanged.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.configuration.DataMapDictionary;
import com.tallalin.vbr.configuration.DataMapElement;
import com.tallalin.vbr.tools.utils.DebugMsg;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.Utilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

//table model for a data map's elements and their dictionary mappings
class DataMapTableModel extends javax.swing.table.AbstractTableModel
{
	DataMapConfig _dataMap;
	ConfigurationTree _configTree;
	Vector _columns = new Vector();
	Vector _rows = new Vector();
	/**
	 * Keys are dictionary column names and values are empty strings; containsDictionary uses it
	 * only as a set.
	 */
	Hashtable _dictNames = new Hashtable();
	JTable _table;
	
	public DataMapTableModel(JTable table,DataMapConfig dm, ConfigurationTree ct)
	{
		super();
		_table = table;
		
		_dataMap = dm;
		_configTree = ct;
		// Maps each bridge's persistent ID to the bridge, so a dictionary column can hold the
		// configured bridge rather than a copy.
		Hashtable byID = new Hashtable();
		Enumeration bridges = _configTree.getBridges().getContainedItems();
		while(bridges.hasMoreElements())
		{
			BridgeConfig bridge = (BridgeConfig)bridges.nextElement();
			byID.put(bridge.getPersistentID(),bridge); 
		}
		_columns.addElement("Element");
		_columns.addElement("Property Description");
		int dictionaryCount = _dataMap.getDictionaryCount();
		for(int n=0;n<dictionaryCount;++n)
		{
			BridgeConfig bridge = null;
			DataMapDictionary dict = _dataMap.getDictionaryAt(n);
			if(dict.getPersistentID() != null)
				bridge =(BridgeConfig)byID.get(dict.getPersistentID());
			if(bridge != null)
				addColumn(bridge);
			else
			{
				// This placeholder has a null persistent ID, so getColumnName shows its name with
				// "(!)" appended.
				bridge = new BridgeConfig(null,null,null,null);
				bridge.setName(_dataMap.getDictionaryAt(n).getName());
				bridge.setPersistentID(null);
				addColumn(bridge);
			}
		}
		int elementCount = _dataMap.getElementCount();
		// The one row beyond the element count is the empty entry row.
		addEmptyRows(elementCount+1);
		for(int n=0;n<elementCount;++n)
		{
			DataMapElement dme = _dataMap.getElementAt(n);
			Vector row = (Vector)_rows.elementAt(n);
			row.setElementAt(dme.getName(),0);
			row.setElementAt(dme.getPropertyDescription(),1);
		}
		for(int n=0;n<dictionaryCount;++n)
		{
			DataMapDictionary dict = _dataMap.getDictionaryAt(n);
			for(int r=0;r<elementCount;++r)
			{
				Vector row = (Vector)_rows.elementAt(r);
				DataMapElement elt = _dataMap.getElementAt(r);
				// Cells store only the label text; updateData later maps that text back to the
				// earlier description. Dictionary n fills column n+2, so the first dictionary
				// fills column 2.
				PropertyDescription pd = (PropertyDescription)dict.getDataMapping(elt.getName());
				if(pd != null)
					row.setElementAt(pd.getLabel(),n+2);
				else
					row.setElementAt("",n+2);
			}
		}
	}
	public int getColumnCount()
	{
		return _columns.size();
	}
	public void addColumn(BridgeConfig bc)
	{
		_columns.addElement(bc);
		// The count already includes the new column, so the first dictionary column makes it 3 and
		// is registered. The two fixed columns are added directly in the constructor and never
		// reach this check.
		if(getColumnCount() > 2)
			_dictNames.put(bc.getName(),"");
		fireTableStructureChanged();
	}
	public void removeColumn(int col)
	{
		BridgeConfig bc = (BridgeConfig)_columns.elementAt(col);
		_columns.removeElementAt(col);
		for(int n=0;n<getRowCount();++n)
		{
			Vector row = (Vector)_rows.elementAt(n);
			if(col < row.size()) //need to check since not all rows may have encountered this column
				row.removeElementAt(col);
		}
		// Only dictionary columns, at index 2 and above, are kept in _dictNames.
		if(col > 1)
			_dictNames.remove(bc.getName());
		fireTableStructureChanged();
	}
	public boolean containsDictionary(String str)
	{
		return _dictNames.get(str) != null;
	}
	public int getDictionaryCount()
	{
		return getColumnCount() - 2;
	}
	public String getDictionaryName(int pos)
	{
		// pos counts dictionaries, so pos 0 reads column 2.
		BridgeConfig bridge = (BridgeConfig)_columns.elementAt(pos+2);
		return bridge.getName();
	}
	public int getRowCount()
	{
		return _rows.size();
	}
	public String getColumnName(int column)
	{
		if(column >= 0 && column < _columns.size())
		{
			if(column > 1)
			{
				BridgeConfig bridge = (BridgeConfig)_columns.elementAt(column);
				if(bridge.getPersistentID() != null)
					return bridge.getName();
				else
					return bridge.getName()+"(!)";
			}
			else
				return _columns.elementAt(column).toString();
		}
		else
			return null;
	}

	public Object getValueAt(int row, int column)
	{
		if(row >= 0 && row < _rows.size())
		{
			Vector r = (Vector)_rows.elementAt(row);
			// Rows are not widened when a column is added, so a missing cell reads as "".
			if(column >= 0 && column < r.size())
				return r.elementAt(column);
			else
				return "";
		}
		else
			return "";
	}
	public PropertyDescription getPropertyDescriptionAt (int row, int column)
	{
		// Rows are matched to elements by index, so any row past the element count returns null;
		// this includes the entry row.
		if(row >= _dataMap.getElementCount())
			return null;
		//got to factor in the fact that the first two columns are "by design" string markers.
		String dictName = this.getDictionaryName(column - 2);
		if(dictName == null)
			return null;
		DataMapDictionary dict = _dataMap.getDictionaryByName(dictName);
		if(dict == null)
			return null;
		DataMapElement elt = _dataMap.getElementAt(row);
		PropertyDescription pd = (PropertyDescription)dict.getDataMapping(elt.getName());
		return pd;
	}
	public boolean isCellEditable(int row, int column)
	{
		return true;
	}

	public void setValueAt(Object value, int row, int column)
	{
		if(row >= 0 && row < _rows.size())
		{
			Vector r = (Vector)_rows.elementAt(row);
			if(column >= 0)
			{
				// Each character must be a Java identifier part, '.' or '/'. For example, "a.b/c"
				// is accepted, while "a b" shows an error and leaves the cell unchanged. An empty
				// name skips the check.
				if(column == 0 && value != null) //column must be element name
				{
					String strVal = value.toString();
					if(strVal.length() > 0)
					{
						char[] chars = new char[strVal.length()];
						strVal.getChars(0,strVal.length(),chars,0);
						for(int n=0;n<chars.length;++n)
						{
							if('.' != chars[n] && '/' != chars[n] && !Character.isJavaIdentifierPart(chars[n]))
							{
								JOptionPane.showMessageDialog(Utilities.getFrame(_table), "Element name must be a valid identifier with no blanks or special characters.",
									 								   "Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}
				// Pads a short row with "" up to the current column count so that setElementAt
				// stays in range.
				if(column >= r.size())
					for(int n=r.size();n<_columns.size();++n)
						r.addElement("");
				r.setElementAt(value,column);
				fireTableCellUpdated(row,column);
				// Editing the entry row adds a new empty row beneath it.
				if(row == _rows.size()-1)
				{
					addEmptyRows(1);
					fireTableDataChanged();
				}
			}
			else
				DebugMsg.println("== setting value on invalid col:"+row+", "+column);
		}
		else
			System.out.println("== setting value on invalid row:"+row);
	}

	public void addEmptyRows(int count)
	{
		for(int n=0;n<count;++n)
		{
			Vector row = new Vector(_columns.size());
			for(int r=0;r<_columns.size();++r)
				row.addElement("");
			_rows.addElement(row);
		}
	}
	
	public boolean deleteRow(int row)
	{
		if(row >= 0 && row < _rows.size())
		{
			_rows.removeElementAt(row);
			// If the last row was removed, a new empty row is appended. For example, with 3 rows,
			// deleting row 2 leaves a size of 2, which equals row, so the entry row is restored.
			if(row == _rows.size())
				addEmptyRows(1);
			fireTableDataChanged();
			return true;
		}
		else
		{
			System.out.println("row="+row+" size="+_rows.size());
			return false;
		}
	}
	protected void stopCellEditing() 
	{
        javax.swing.CellEditor editor = _table.getCellEditor();
        if (editor != null) 
			editor.stopCellEditing();
    }
	public void updateData()
	{
		// Commits any cell that is still being edited, so its value is in _rows before they are
		// read.
		stopCellEditing();
		// The copy is taken before the dictionaries are cleared, so earlier descriptions can still
		// be looked up by dictionary name.
		Hashtable prevDicts = new Hashtable(_dataMap.getDictionaryMap());
		_dataMap.removeAllElements();
		_dataMap.removeAllDictionaries();
		int rows = getRowCount();
		int cols = getColumnCount();
		for(int n=0;n<rows;++n)
		{
			String rowName = (String)getValueAt(n,0);
			// Rows with an empty name, such as the entry row, produce no element.
			if(rowName != null && rowName.length() > 0)
			{
				DataMapElement elt = null;
				Object o = getValueAt(n,1);
				// An empty column 1 gives the element a null description. Otherwise the cell is
				// cast to PropertyDescription and renamed to match the row.
				if(o == null || "".equals(o))
				{
					PropertyDescription pd = null;
					elt = new DataMapElement(rowName,pd);
				}
				else
				{
					PropertyDescription pd = (PropertyDescription)o;
					pd.setName(rowName);
					elt = new DataMapElement(rowName,pd);
				}
				_dataMap.addElement(elt);
			}
		}
		for(int n=2;n<cols;++n) //columns start at 2
		{
			String dict = getDictionaryName(n-2);
			BridgeConfig bridge = (BridgeConfig)_columns.elementAt(n);
			DataMapDictionary dictionary = new DataMapDictionary(bridge.getName(),bridge.getPersistentID());
			for(int r=0;r<rows;++r)
			{
				Vector row = (Vector)_rows.elementAt(r);
				String elementName = (String)row.elementAt(0); //element name
				if(n < row.size())
				{
					Object o = row.elementAt(n);
					PropertyDescription pd = null;
					// A cell holding an ObjectWrapper carries a PropertyDescription directly. Any
					// other cell is treated as label text, and an empty cell adds no mapping.
					if(o instanceof com.tallalin.vbr.tools.utils.ObjectWrapper)
					{
						ObjectWrapper wrapper = (ObjectWrapper)o;
						pd = (PropertyDescription)wrapper.getObject();
					}
					else
					{
						String cellValue = o == null ? null : o.toString();
						if(cellValue == null || cellValue.length() == 0)
							continue;
						// The earlier mapping for this element is kept only if its label equals
						// the cell text. For example, an earlier label of "Temp" with the cell
						// "Temp" is reused, while the cell "Pressure" gets a new description built
						// from the text.
						DataMapDictionary prevDict = (DataMapDictionary)prevDicts.get(dict);
						if(prevDict != null)
						{
							pd = (PropertyDescription)prevDict.getDataMapping(elementName);
						}
						if(pd == null)
						{
							pd = new PropertyDescription(cellValue,0);
							pd.setLabel(cellValue);
						}
						if(!cellValue.equals(pd.getLabel())) //value has changed from previous
						{
							pd = new PropertyDescription(cellValue,0);
							pd.setLabel(cellValue);
						}
					}
									
					if(pd != null)
						dictionary.addDataMapping(elementName,pd);
				}
			}
			// Every dictionary column adds one dictionary, in column order, even when it has no
			// mappings.
			_dataMap.addDictionary(dictionary);
		}
	}
}
