package com.tallalin.vbr.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	A PropertyDescription describes an atomic piece of data as used by the repository.
 */
public class PropertyDescription implements IPropertyDescription, IDataType, Serializable
{
	/**
	 * Changing this value makes previously serialized PropertyDescription instances fail to
	 * deserialize.
	 */
	static final long serialVersionUID = -5954790181385529533L;

	private int 		_dataType;
	/**
	 * Zero until set. Only the basic data type, not this one, drives the defaults in
	 * getAvailableValues, getSize and getAllowsMultipleValues.
	 */
	private int 		_extendedType 	= 0;
	private int 		_editorType;
	private boolean 	_inputRequired 	= false;
	private boolean 	_readOnly 		= false;
	private boolean 	_systemProperty	= false;
	/**
	 * Queryable and selectable start true; every other flag starts false.
	 */
	private boolean 	_queryable 		= true;
	private boolean 	_selectable 	= true;
	private String		_name;
	private String 		_label;
	/**
	 * Stays null until the first add or set; every reader treats null as an empty list.
	 */
	private Vector 		_availableValues = null;
	private int 		_size = 0;
	private String 		_description = null;
	private boolean 	_nullable = false;
	/**
	 * Null means not yet chosen. The first read copies SUPPORTED_OPERATORS in here.
	 */
	private String[] 	_supportedOperators = null;
	/**
	 * Null means not set explicitly, so the data type decides. Once a value is set, the data type
	 * no longer matters.
	 */
	private Boolean     _multiValue = null;

	/**
	 * This shares the IQuery array. setSupportedOperators copies it, so changes made to one
	 * instance never write into this constant.
	 */
	public static final String[] SUPPORTED_OPERATORS = IQuery.SUPPORTED_OPERATORS;

	/**
	 *	Create an empty PropertyDescription.
	 */
	public PropertyDescription()
	{
		// Name null, data type 0, editor type 1. Editor type 1 is also the fallback used by
		// getDefaultEditorType.
		this( null, 0, 1 );
	}

	/**
	 *	Construct a PropertyDescription with a name and a given data type.
	 */
	public PropertyDescription( String name, int dataType )
	{
		this( name, dataType, 1 );
	}

	/**
	 *	Construct a PropertyDescription with a name, a data type, and an editor type.
	 */
	public PropertyDescription( String name, int dataType, int editorType )
	{
		_name = name;
		_dataType = dataType;
		_editorType = editorType;
	}

	/**
	 *	Returns the name used to identify this property in the repository.
	 *	Do not confuse the name with the label, which is the human readable
	 *	name of the property.
	 *
	 *	@return String The name used to identify this property in the repository.
	 *  @see #getLabel
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 *	Sets the name used to identify this property
	 *	in the repository.
	 *	Do not confuse the name with the label, which is the human readable
	 *	name of the property.
	 *
	 *	@param name The name used to identify this property in the repository.
	 *  @see #setLabel
	 */
	public void setName( String name )
	{
		_name = name;
	}

	/**
	 *	Returns the description of this property.
	 *
	 *	@return String The description of this property.
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 *	Method for setting the description of this property.
	 *
	 *	@param description The description to be used by this property.
	 */
	public void setDescription( String description )
	{
		_description = description;
	}

	/**
	 *	Returns the label of this property.  Usually the label is used
	 *	to provide a human-readable string for the name of this property
	 *	to be presented to user.
	 *
	 *	@return String The label of this property.
	 *  @see #getName
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 *	Method for setting the label of this property description.
	 *
	 *	@param label The label of this property.
	 */
	public void setLabel( String label )
	{
		_label = label;
	}

	/**
	 *	Returns the number of available values.  This is usually used in
	 *	the building of combo or list boxes.
	 *
	 *	@return int The number of available values.
	 */
	public int getAvailableValueCount()
	{
		// Follows getAvailableValues, so data types 8 and 16 always report 2, whatever values are
		// stored.
		return getAvailableValues().length;
	}

	/**
	 *	Returns the value at the index specified.  Note that the index is zero-based.
	 *
	 *	@param index The index to examine.
	 *	@return String The String at the index.
	 */
	public String getAvailableValue( int index )
	{
		// Valid indexes are 0 to count - 1. With 3 values, index 3 throws, and the message holds
		// the index.
		if( index < 0 || index > getAvailableValueCount() - 1 )
			throw new IndexOutOfBoundsException( new Integer( index ).toString() );

		return getAvailableValues()[ index ];
	}

	/**
	 *	Method for adding an available value.
	 *
	 *	@param value The value to add.
	 */
	public void addAvailableValue( String value )
	{
		if( _availableValues == null )
			_availableValues = new Vector();

		// Duplicates are kept. removeAvailableValue drops only the first matching entry.
		_availableValues.addElement( value );
	}

	/**
	 *	Method for removing an available value.
	 *
	 *	@param value The value to remove.
	 */
	public boolean removeAvailableValue( String value )
	{
		// A list that was never populated has nothing to remove.
		if( _availableValues == null )  return( false );

		return _availableValues.removeElement( value );
	}

	/**
	 *	Method for clearing the current available values.
	 *
	 */
	public void removeAvailableValues()
	{
		// Replaces the list with an empty one, which reads the same as null.
		_availableValues = new Vector();
	}

	/**
	 *	Returns a String array of the available values for this property.  These values
	 *	can be used to populate a list or combo box.
	 *
	 *	@return String[] The available values of this property.
	 */
	public String[] getAvailableValues()
	{
		// data types 8 and 16 only offer "true" and "false"
		if( getDataType() == 8 ||
		    getDataType() == 16 )
		{
			// A new array on every call. Any stored values are ignored for these types.
			return new String[]{ "true", "false" };
		}

		if( _availableValues == null )
			return new String[ 0 ];

		// Copies the elements out, so changes to the returned array do not affect the stored list.
		String[] values = new String[ _availableValues.size() ];

		Enumeration e = _availableValues.elements();

		for( int i=0; e.hasMoreElements(); ++i )
			values[ i ] = (String)e.nextElement();

		return values;
	}

	/**
	 *	Method for setting the available values.
	 *
	 *	@param values The avialable values to set.
	 */
	public void setAvailableValues( String[] values )
	{
		// A null argument leaves the current values in place and does not clear them.
		if( values != null )
		{
			_availableValues = new Vector();
			for( int i=0; i < values.length; ++i )
				_availableValues.addElement( values[ i ] );
		}
	}

	/**
	 *	Returns the data type of this property description as an integer.
	 *
	 *	getExtendedDataType will return more specific information about the type
	 *	of data being contained, whereas the datatype will represent the general
	 *	type of data the repository uses.
	 *
	 *	@return int The data type of this property description as an integer.
	 *  @see #getDataTypeAsString
	 *  @see #getExtendedDataType
	 */
	public int getDataType()
	{
		return _dataType;
	}

	/**
	 *	Returns the data type of this property description as a string.
	 *
	 *	@return String The data type of this property description as a string.
	 */
	public String getDataTypeAsString()
	{
		return IDataType.Util.toString( _dataType );
	}

	/**
	 *	Returns the datatype name for the integer value passed in.
	 *
	 *	@param dataType The data type to return the name for.
	 *	@return String The name of the data type.
	 */
	public static String getDataTypeName( int dataType )
	{
		return IDataType.Util.toString( dataType );
	}

	/**
	 *	Method for setting the data type.
	 *
	 *	@param dataType The data type to set.
	 */
	public void setDataType( int dataType )
	{
		_dataType = dataType;
	}

	/**
	 *	Returns the extended data type.  See the class IExtendedDataType for more
	 *	information on the extended data types.
	 *
	 *	@return int The extended data type.
	 */
	public int getExtendedDataType()
	{
		return _extendedType;
	}

	/**
	 *	Method for setting the extended data type.
	 *
	 *	@param extendedType The extended data type to set.
	 */
	public void setExtendedDataType( int extendedType )
	{
		_extendedType = extendedType;
	}

	/**
	 *	Returns a string form of the extended data type.
	 *
	 *	@return String The string form of the extended data type.
	 */
	public String getExtendedDataTypeAsString()
	{
		return IExtendedDataType.Util.toString( _extendedType );
	}

	/**
	 *	Method for setting the multi-value nature of this property.
	 *
	 *	@param allows True if the property allows multiple values, false otherwise.
	 *	@see #getAllowsMultipleValues
	 */
	public void setAllowsMultipleValues( boolean allows )
	{
		// Once this is set, getAllowsMultipleValues stops deriving the answer from the data type.
		_multiValue = new Boolean( allows );
	}

	/**
	 *	Returns true if this property allows more than one value on an item.
	 *	This is for multi-value properties.
	 *
	 *	@return boolean True if multiple values are allowed, false if they are not.
	 */
	public boolean getAllowsMultipleValues()
	{
		// If not explicitly set, determine based on data type
		if( _multiValue != null )
			return _multiValue.booleanValue();

		// Used only when nothing was set explicitly. The listed data types default to multi-valued
		// and all others to single-valued.
		switch( getDataType() )
		{
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 15 :
			case 16 :
			case 17 :
			case 20 :
			case 21 :
			case 23 :
				return true;

			default :
				return false;
		}
	}

	/**
	 *	Returns the default editor type.  Values outside 0 to 7 fall back
	 *	to editor type 1.
	 *
	 *	@return int The default editor type.
	 *
	 */
	public int getDefaultEditorType()
	{
		// Only 0 to 7 inclusive pass through; for example, 9 or -1 both give 1. The stored value
		// is not changed, and toString prints the raw value.
		if( _editorType < 0 || _editorType > 7 )
			return 1;
		else
		{
			return _editorType;
		}
	}

	/**
	 *	Method for setting the default editor type.
	 *
	 *	@param editorType The editor type.
	 */
	public void setDefaultEditorType( int editorType )
	{
		_editorType = editorType;
	}

	/**
	 *	Returns true if an input is required for this property, false if it is not
	 *	required.  An input being required is usually used in dialogs or wizards, and
	 *	an extra asterisk symbol is typically shown by this property being required.
	 *
	 *	@return boolean True if input is required, false if not.
	 */
	public boolean getIsInputRequired()
	{
		return _inputRequired;
	}

	/**
	 *	Method for setting whether this property requires input.
	 *
	 *	@param required True if input is required, false otherwise.
	 */
	public void setIsInputRequired( boolean required )
	{
		_inputRequired = required;
	}

	/**
	 *	Returns whether this property is read only.
	 *
	 *	@return True if the property is read only, false if it is not.
	 */
	public boolean getIsReadOnly()
	{
		return _readOnly;
	}

	/**
	 *	Method for setting whether this property is read only.
	 *
	 *	@param readOnly True if the property is read only, false if not.
	 */
	public void setIsReadOnly( boolean readOnly )
	{
		_readOnly = readOnly;
	}

	/**
	 *	Returns true if the property is a system property, false if it is not.
	 *
	 *	@return boolean True if the property is a system property, false if it is not.
	 */
	public boolean getIsSystemProperty()
	{
		return _systemProperty;
	}

	/**
	 *	Method for setting whether a property is a system property or not.
	 *
	 *	@param systemProperty True if the property is a system property, false if not.
	 */
	public void setIsSystemProperty( boolean systemProperty )
	{
		_systemProperty = systemProperty;
	}

	/**
	 *	Returns true if the property is queryable, false if it is not.
	 *
	 *	@return boolean True if the property is queryable false if it is not.
	 */
	public boolean getIsQueryable()
	{
		return _queryable;
	}

	/**
	 *	Method for setting whether the property is queryable or not.
	 *
	 *	@param queryable True if the property is queryable, false if not.
	 */
	public void setIsQueryable( boolean queryable )
	{
		_queryable = queryable;
	}

	/**
	 *	Returns true if the property is selectable, false if it is not.
	 *
	 *	@return boolean True if the property is selectable false if it is not.
	 */
	public boolean getIsSelectable()
	{
		return _selectable;
	}

	/**
	 *	Method for setting whether the property is selectable or not.
	 *
	 *	@param selectable True if the property is selectable, false if not.
	 */
	public void setIsSelectable( boolean selectable )
	{
		_selectable = selectable;
	}

	/**
	 *	Returns true if the property is nullable, false if it is not.
	 *
	 *	@return boolean True if the property is nullable false if it is not.
	 */
	public boolean getIsNullable()
	{
		return _nullable;
	}

	/**
	 *	Method for setting whether the property is nullable or not.
	 *
	 *	@param nullable True if the property is nullable, false if not.
	 */
	public void setIsNullable( boolean nullable )
	{
		_nullable = nullable;
	}

	/**
	 *	Returns the supported operators available for this property.  The
	 *	operators default to those defined in IQuery.
	 *
	 *	@return String[] The supported operators for this property.
	 *  @see #setSupportedOperators
	 */
	public String[] getSupportedOperators()
	{
		if( _supportedOperators == null )  setSupportedOperators( PropertyDescription.SUPPORTED_OPERATORS );

		// This returns the internal array, so a caller's edits change this instance's operators,
		// but not the shared constant.
		return PropertyDescription.this._supportedOperators;
	}

	/**
	 *	Method for getting a string of the supported operators.
	 *
	 *	@return The string of the supported operators.
	 */
	protected String getSupportedOperatorsString()
	{
		if( _supportedOperators == null )
			setSupportedOperators( PropertyDescription.SUPPORTED_OPERATORS );

		// Builds a comma-separated list with no spaces. Operators "a" and "b" give "[a,b]", and no
		// operators give "[]".
		StringBuffer operStr = new StringBuffer( "[" );

		for( int i=0; i < PropertyDescription.this._supportedOperators.length; i++ )
		{
			operStr.append( _supportedOperators[ i ] );

			if( i < PropertyDescription.this._supportedOperators.length - 1 )
				operStr.append( "," );
		}

		operStr.append( "]" );

		return operStr.toString();
	}

	/**
	 *	Method for setting the supported operators on this property.
	 *
	 *	@param operators An array of valid strings for operators.
	 */
	public void setSupportedOperators( String[] operators )
	{
		// Stores a copy of the array, so later changes to the caller's array do not reach this
		// property. A null argument throws NullPointerException.
		PropertyDescription.this._supportedOperators = new String[ operators.length ];

		System.arraycopy( operators, 0, PropertyDescription.this._supportedOperators, 0,
					   PropertyDescription.this._supportedOperators.length );
	}

	/**
	 *	Returns the size of this property.
	 *
	 * 	@return int The size the property holds.
	 */
	public int getSize()
	{
		// data types 9 and 17 always have size 1
		if( getDataType() == 9 ||
		    getDataType() == 17 )
		{
			// Types 9 and 17 report 1 whatever was set, but toString still prints the stored size.
			return 1;
		}
		else
		{
			return _size;
		}
	}

	/**
	 *	Method for setting the size.
	 *
	 *	@param size The size of this property.
	 */
	public void setSize( int size )
	{
		_size = size;
	}

	/**
	 *	Returns a string representation of this property description.
	 *
	 *	@return String A string representation of this property.
	 */
	public String toString()
	{
		// Building this string fills in the default supported operators as a side effect if none
		// were set.
		return "name=" + _name + ", label=" + _label + ", type=" + getDataTypeName( _dataType ) +
			", multivalue=" + getAllowsMultipleValues() + ", extendedType=" + IExtendedDataType.Util.toString( _extendedType )  +
			", editor=" + _editorType + ", values=" + _availableValues + ", inputRequired=" +
			_inputRequired + ", readOnly=" + _readOnly +  ", queryable=" + _queryable + ", selectable=" +
			_selectable + ", systemProperty=" + _systemProperty + ", size=" + _size + ", supportedOperators=" +
			getSupportedOperatorsString();
	}
}
