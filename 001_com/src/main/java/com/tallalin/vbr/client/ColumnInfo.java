package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * The ColumnInfo class represents a column of a table.
 */
public class ColumnInfo implements Serializable {

	static final long serialVersionUID = -5928704951755514626L;

	private String _name = null;
    /**
     * The only constructor always assigns _type, so this initial value is never observed.
     */
    private int _type = 7;

    /**
     * Constructor.  Allows a column name and type to be specified.
     * @param name The name of the column in the table.
     * @param type The type of the column in the table.
     */
    public ColumnInfo(String name, int type) {
    	
        _name = name;
        _type = type;
    }

	//--------------------------------------	
	public int getDataType() {
		return _type;
	}
	
	//--------------------------------------	
	public void setDataType(int type) {
		_type = type;
	}
	
	//--------------------------------------	
	public String getName() {
		return _name;
	}
    
    public String toString() {
    	// Produces text such as "name=Title, type=12", with a null name shown as "null".
    	return ("name=" + _name + ", type=" + _type);
    }
}
