package com.tallalin.vbr.client;

/**
 * This class contains specific type information about a Property loaded from a VBR DataMap. 
 */
public interface IPropertyDescription
{
	/**
	 * Indicates whether this Property description can deal with multiple Property values.
	 *@return   true if the Property is multi-valued, false otherwise.
	 */
	public boolean getAllowsMultipleValues();
	

	/**
	 * Returns the name of this Property as defined in the VBR data map.
	 *@return   the name of this Property
	 */
	public String getName();
	
	/**
	 * Returns the label of this Property - use this for display
	 *@return   the label of this Property
	 */
	public String getLabel();
	
	
	/**
	 * Returns the data type of this Property.
	 *@return   the data type of this Property
	 */
	public int getDataType();

	/**
	 * Returns the data type of this Property as a readable string.  
	 *@return   the data type of this Property as a string
	 */
	public String getDataTypeAsString();	
	
	/**
	 * Sets the data type of this Property.
	 *@param  newDataType  the new data type
	 */	
	public void setDataType(int newDataType);
	/**
	 * Returns the default editor type, if defined for this Property.
	 *@return the default editor type
	 */
	public int getDefaultEditorType();

	/**
	 * Returns true if this Property does not accept updates
	 *@return   true if this Property can only be read
	 */
	public boolean getIsReadOnly();


	/**
	 * Returns true if this Property is system defined
	 *@return   true if this Property is system defined
	 */
	public boolean getIsSystemProperty();


	/**
	 * Returns true if this is a required input Property for this classification.
	 *@return   true if this is a required input Property for this classification.  
	 */
	public boolean getIsInputRequired();  
	
	/**
	 * Can this Property be queried
	 */
	public boolean getIsQueryable();


	/**
	 * Can this Property be selected 
	 */
	public boolean getIsSelectable();

	/**
	 * Returns a String representation of this PropertyDescription.
	 *@return   String a meaningful string representing this object.
	 */
	public String toString();
}
