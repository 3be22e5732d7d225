package com.tallalin.vbr.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ItemClass class contains the name, logon ID, property descriptions
 * and supported item types for a particular classification of items.
 *@see               PropertyDescription
 */
public class ItemClass implements Serializable {
	
	static final long serialVersionUID = -1044948163848037805L;

	private String _className;
	/**
	 * Insertion order defines the indexes used by getPropertyDescription(int).
	 */
	private Vector _propDescs = new Vector();
	private String _logonID = null; 

	/**
	 * Name lookup cache built lazily from _propDescs. It is null after deserialization, and every
	 * change to _propDescs must reset it to null so it is rebuilt.
	 */
	private transient Hashtable _propDescsByName = null;
	
	/**
	 * While this is UNDEFINED (0), getIsSupportedItemType returns false for every type.
	 */
	private int _supportedTypes = IItemType.UNDEFINED;

	/**
	 * Returns a new ItemClass object.
	 */
	public ItemClass() 
	{
	}


	/**
	 * Constructs an ItemClass given the String name of the classification.
	 *
	 * @param className Name of the classification.
	 */
	public ItemClass(String className) {
	  _className = className;
	}


	/**
	* Constructs an ItemClass given another ItemClass
	*/
	public ItemClass(ItemClass aClass)
	{
		setName(aClass.getName());
		setLogonID(aClass.getLogonID());
		// getPropertyDescriptions returns a fresh array and setPropertyDescriptions builds a new
		// Vector. The copy therefore has its own list but shares the PropertyDescription objects.
		setPropertyDescriptions(aClass.getPropertyDescriptions());
		setSupportedItemTypes(aClass.getSupportedItemTypes());
	}


	/**
	 * Returns the name of the ItemClass.
	 *
	 * @return the name of the ItemClass.
	 */
	public String getName() {
	  return _className;
	}


	/**
	 * Sets the name of the ItemClass.
	 *
	 * @param className the name to use for this ItemClass.
	 */
	public void setName(String className) {
	  _className = className;
	}

	 /**
	 * Returns the logon ID for this ItemClass.
	 *
	 * @return String the logon ID for this ItemClass.
	 */
	public String getLogonID()
	{
	  return _logonID;
	}


	/**
	 * Sets the logon ID for this ItemClass.
	 * 
	 * @param logonId String to use as the logon ID
	 */
	public void 
	setLogonID(String logonId)
	{
	  _logonID = logonId;
	}


	/**
	 * Returns the number of Property Descriptions currently associated with 
	 * this ItemClass.
	 * 
	 * @return An integer value indicating the number of Property Descriptions 
	 * currently associated with this ItemClass.
	 * @see        PropertyDescription
	 */
	public int getPropertyDescriptionCount() {
	  return _propDescs.size();
	}

	   
	/**
	 * Returns the requested Property Description object associated with this 
	 * ItemClass.
	 * 
	 * @return the requested Property Description object associated with this 
	 * ItemClass.
	 * @exception  IndexOutOfBoundsException Indicates the supplied index value is
	 * less than zero or greater than the value of getPropertyDescriptionCount - 1.
	 * @see        PropertyDescription
	 */
	public PropertyDescription getPropertyDescription(int index)
	  throws java.lang.IndexOutOfBoundsException {
	  // An explicit check so the exception message carries the rejected index.
	  if ((index < 0) || (index > getPropertyDescriptionCount()-1)) {
		throw new IndexOutOfBoundsException((new Integer(index)).toString());
	  }
	  return (PropertyDescription) _propDescs.elementAt(index);
	}

	   
	/**
	 * Adds a new Property Description object to this ItemClass.
	 * 
	 * @param propertyDesc the new Property Description.
	 * @see PropertyDescription
	 */
	public void addPropertyDescription(PropertyDescription propertyDesc) {
	  _propDescs.addElement(propertyDesc);
	  // Drops the name cache so the new description becomes visible to
	  // getPropertyDescriptionByName.
	  _propDescsByName = null;
	}


	/**
	 * Removes an existing Property Description object from this ItemClass. This 
	 * method returns false if the supplied PropertyDescription is not in the
	 * collection.
	 * 
	 * @param propertyDesc the Property Description to remove.
	 * @return True if the Property Description object was found and removed.
	 * @see PropertyDescription
	 */
	public boolean removePropertyDescription(PropertyDescription  
	propertyDesc) {
	  // Cleared even when nothing is removed; the next name lookup just rebuilds it.
	  _propDescsByName = null;
	  return _propDescs.removeElement(propertyDesc);
	}


	/**
	 * Returns the property description with the given name, building the
	 * name lookup table on first use.
	 * 
	 * @return the matching property description, or null if there is none.
	 * @see PropertyDescription
	 */
	public PropertyDescription getPropertyDescriptionByName(String name)
	{
		if(_propDescs == null)
	  		return null;

		if(_propDescsByName == null)
		{
			_propDescsByName = new Hashtable();

			int count = _propDescs.size();
			
			for(int i=0; i<count; i++)
			{
				// Hashtable rejects null keys, so a description with a null name makes this throw
				// NullPointerException. With duplicate names the later entry wins, so lookup
				// returns the last one.
				_propDescsByName.put(((PropertyDescription)_propDescs.elementAt(i)).getName(),
				_propDescs.elementAt(i));
			}
		}

		// A null name also throws NullPointerException, since Hashtable.get rejects null.
		return (PropertyDescription)_propDescsByName.get(name);
	}

	/**
	 * Returns all of this ItemClass's Property Descriptions as an array of objects.
	 * 
	 * @return an array PropertyDescription objects that represents all of this 
	 * ItemClass's Property Descriptions.
	 * @see PropertyDescription
	 */
	public PropertyDescription[] getPropertyDescriptions()  {
	  Enumeration propEnum;
	  // A new array on each call; changing it does not alter this ItemClass.
	  PropertyDescription[] outProperties  = new PropertyDescription[_propDescs.size()];
	  int index = 0;  	   
	  for (propEnum = _propDescs.elements(); propEnum.hasMoreElements(); ) {
		outProperties[index] = (PropertyDescription)propEnum.nextElement();
		index++;
	  }
	  return outProperties;
	}


	/**
	 * Sets the current list of available PropertyDescription objects to the 
	 * contents of the supplied array. 
	 * 
	 * @param supPropDescriptions a supplied array of PropertyDescription objects to
	 * use in this ItemClass.
	 * @see PropertyDescription
	 */
	public void 
	setPropertyDescriptions(PropertyDescription[] supPropDescriptions)  
	{
	  _propDescs = new Vector();

	  for(int i=0; i<supPropDescriptions.length; i++) 
	  {
		_propDescs.addElement(supPropDescriptions[i]);
	  }

	  // The list was replaced, so cached name lookups would point at the old entries.
	  _propDescsByName = null;
	}


	   
	/**
	 * Gets a boolean value indicating whether this ItemClass is known to support the specified 
	 * ItemType.
	 * 
	 * @return true if this ItemClass supports the specified ItemTypes.
	 */
	public boolean 
	getIsSupportedItemType(int itemType)
	{
		if(_supportedTypes == IItemType.UNDEFINED) return false;

		// True if any requested bit is supported. Example: supported 3 (CONTENT|FOLDER) against 6
		// (FOLDER|WORK_ITEM) gives true.
		return (_supportedTypes & itemType) > 0;
	}

	   
	/**
	 * Gets the integer that represents the supported item types for this ItemClass
	 * object.
	 * 
	 * @return the integer that represents the supported item types for this ItemClass
	 * object
	 */
	public int 
	getSupportedItemTypes()
	{
		return _supportedTypes ; 
	}


	/**
	 * Sets the integer that represents the supported item types for this ItemClass
	 * object. The info in this integer should correspond to the item type values on
	 * IItemType (for example: CONTENT, FOLDER, etc...).
	 * 
	 * @param itemTypes the integer that represents the supported item types
	 * for this ItemClass object. 
	 */
	public void 
	setSupportedItemTypes(int itemTypes)
	{
		_supportedTypes = itemTypes;
	}


	/**
	 * Returns this ItemClass's supported ItemType(s) string
	 *@return    The supportedItemTypesString value
	 */
	public String 
	getSupportedItemTypesString()
	{
		// Null when no known type bit is set, so toString prints "null" for it.
		return IItemType.Util.toString(_supportedTypes);
	}


	/**
	 * Sets this ItemClass's itemType(s) string
	 *@param typesStr The new supportedItemTypesString value
	 */
	public void 
	setSupportedItemTypesString(String typesStr)
	{
		int types = IItemType.Util.fromString(typesStr);

		// Unrecognised strings map to UNDEFINED, so -1 is never stored as the type mask.
		if(types == -1)
			types = IItemType.UNDEFINED;

		_supportedTypes = types;
	}

 	
	
	/**
	 * Returns a String representing this ItemClass.
	 * 
	 * @return a String representing this ItemClass.
	 */
	public String toString()
	{
		String rtnVal;
	  
		rtnVal = "ClassName=" + _className + "\n";

		rtnVal += "\tSupported ItemTypes=" + getSupportedItemTypesString() + "\n";

		for (Enumeration propEnum = _propDescs.elements(); propEnum.hasMoreElements(); ) 
		{
			PropertyDescription prop = (PropertyDescription)propEnum.nextElement();

			rtnVal += "\t" + prop + "\n";
		}

	 	return rtnVal;
	}

 	
}
