package com.tallalin.vbr.client;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the ResultRow objects and exceptions of a query, along with the
 * data type of each column.
 */
public class QueryResults implements Serializable {

	static final long serialVersionUID = 2934767512977986340L;
	
	/**
	 * Starts as an empty array rather than null.
	 */
	private int[] _dataTypes = new int[0];
	private Vector _results = new Vector();
	private Vector _exceptions = new Vector();
	private boolean _useNativeSort = false;
	
	public QueryResults() {
	}
	
	public QueryResults(int[] dataTypes, ResultRow[] rows) {
		setColumnDataTypes(dataTypes);
		addResults(rows);
	}
	
	/**
	 * @return The array indicating each column's data type.
	 */
	public int[] getColumnDataTypes() {
		// Returns the stored array itself, so changes to it affect this object.
		return _dataTypes;
	}
	
	/**
	 * Sets the array indicating each column's data type.
	 * @param dataTypes
	 */
	public void setColumnDataTypes(int[] dataTypes) {
		_dataTypes = dataTypes;
	}
	
	
	public boolean getUseNativeSort() {
		return _useNativeSort;
	}
	
	public void setUseNativeSort(boolean sort) {
		_useNativeSort = sort;
	}
	
	/**
	 * @return The results of this query.
	 */
	public ResultRow[] getResults() {
		// Each call builds a new array in insertion order. Changing it does not affect the stored
		// rows.
		ResultRow[] rows = new ResultRow[_results.size()];
		_results.copyInto(rows);
		return rows;
	}
	
	/**
	 * Convenience method for adding an array of ResultRows.
	 * @param rows
	 */
	public void addResults(ResultRow[] rows) {
		addResults(rows, false);
	}
	
	/**
	 * Allows setting of the useNativeSort field at the same time.
	 * @param rows
	 * @param useNativeSort
	 */
	public void addResults(ResultRow[] rows, boolean useNativeSort) {
		if (rows == null) return;
		for (int i = 0; i < rows.length; i++) {
			_results.addElement(rows[i]);
		}
		// Every call overwrites the flag, so addResults(rows) resets it to false. A null array
		// leaves it unchanged.
		setUseNativeSort(useNativeSort);
	}
	
	/**
	 * Adds a single results row. 
	 * @param rs
	 */
	public void addResultRow(ResultRow rs) {
		// The row is added as given, null included, and the sort flag is left alone.
		_results.addElement(rs);
	}
	
	
	public void addException(Exception e) {
		_exceptions.addElement(e);
	}
	
	public Exception[] getExceptions() {
		Exception[] exceptions = new Exception[_exceptions.size()];
		_exceptions.copyInto(exceptions);
		return exceptions;
	}

}
