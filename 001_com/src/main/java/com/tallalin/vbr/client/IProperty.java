package com.tallalin.vbr.client;

/**
 * Static interface representing a dynamic Property implementation
 */
public interface IProperty 
{

	/**
	 * Returns the property's name.
	 *@return    the current name of the property
	 */
	public String getName();

	/**
	 * Returns the name of the property as it would appear in a user interface.
	 *@return    the current label of the property
	 */
	public String getLabel();
	
	/**
	 * Returns the data type of the Property.
	 *@return    the data type of the property
	 */
	public int getType();
	
	
	/**
	 * Returns the <b>default</b> editor type for this property.
	 *@return    The default editor type that has been set for this property.
	 */
	public int getDefaultEditorType();
	
	
	/**
	* Returns a boolean value indicating whether the value of this Property has been changed.
	*@return    true if this Property has been changed, false otherwise.
	*/
	public boolean getIsValueChanged ();
	
	
	/**
	* Sets the value of this Property.
	*@param   value   The value of this Property.
	*/
	public void setValue(String value);
	
	
	/**
	* Sets the values of this Property.
	*@param   values   The String[] of values of this Property.
	*/
	public void setValues(String[] values);
	
	/**
	* Returns a String representation of this object.
	*
	*@return    String a meaningful string representing this object.
	*/
	public String toString();
	
	/**
	 * Returns the current value of the property.
	 * @return the current value of the property.
	 */
	public String getValue();

	/**
	 * Returns the current values of the property.
	 * @return the array of current values of the property.
	 */	
	public String[] getValues();
	
}
