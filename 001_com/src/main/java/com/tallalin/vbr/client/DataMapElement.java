package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * <p>Title: DataMapElement</p>
 *
 * <p>Description: Maps an item name to a mapped name.</p>
 *
 */
public class DataMapElement  implements Serializable
{
	/**
	 * Kept fixed so serialized elements stay compatible.
	 */
	static final long serialVersionUID = 1192278067832007733L;
	/**
	 * The item name to which we are mapping
	 */
	String _itemName;

	/**
	 * The mapped item name to which we are mapping
	 */
	String _mappedItemName;

	/**
	 * The property description that is used for type information and
	 * constraint information
	 */
	PropertyDescription _pd;

    /**
     * Nonarg constructor
     */
    public DataMapElement()
    {
    }

    /**
     * Creates a <code>DataMapElement</code> with a property description of type 7.
     * @param itemName The original property name.
     * @param mappedItemName The mapped property name.
     * @param description The property description.
     */
    public DataMapElement(String itemName, String mappedItemName, String description)
    {
      _itemName = itemName;
      _mappedItemName = mappedItemName;
      // The property description is named and labelled with the item name.
      _pd = new PropertyDescription(_itemName, 7);
      _pd.setLabel(_itemName);
      _pd.setDescription(description);
    }

    /**
     * Creates a <code>DataMapElement</code> with a property description of type 7.
     * @param itemName The original property name.
     * @param mappedItemName The mapped property name.
     */
    public DataMapElement(String itemName, String mappedItemName)
    {
      _itemName = itemName;
      _mappedItemName = mappedItemName;
      // Same as above, but the description is left unset.
      _pd = new PropertyDescription(_itemName, 7);
      _pd.setLabel(_itemName);
    }

/**
 * Creates a <code>DataMapElement</code> type.
 * @param itemName The original property name.
 * @param mappedItemName The mapped property name.
 * @param pd PropertyDescription
 */
public DataMapElement(String itemName, String mappedItemName, PropertyDescription pd) {
    _itemName = itemName;
    _mappedItemName = mappedItemName;
    // Stored as given. If it is null, getDescription returns null and setDescription is ignored.
    _pd = pd;
}

    /**
     * Gets the name of the item
     * @return The name of the item
     */
    public String getName()
    {
      return _itemName;
    }

    /**
     * Sets the name of the item
     * @param itemName The name of the item
     */
    public void setName(String itemName)
    {
      _itemName = itemName;
    }

    /**
     * Gets the mapped name of the item
     * @return The mapped name of the item.
     */
    public String getMappedName()
    {
      return _mappedItemName;
    }

    /**
     * Sets the mapped name of the item
     * @param mappedItemName The mapped name of the item.
     */
    public void setMappedName(String mappedItemName)
    {
      _mappedItemName = mappedItemName;
    }

    /**
     * Gets the description of the item
     * @return The description of the item.
     */
    public String getDescription()
    {
        // The description lives only in the property description; without one it reads as null.
        return _pd == null ? null : _pd.getDescription();
    }

    /**
     * Sets the description of the item
     * @param description The description of the item.
     */
    public void setDescription(String description)
    {
      // Ignored when there is no property description, so it cannot be set before one exists.
      if(_pd != null)
        _pd.setDescription(description);
    }

    /**
     * Gets the property description for the mapped property.
     * @return The property description for the mapped property.
     */
    public PropertyDescription getPropertyDescription()
    {
      return _pd;
    }

    /**
     * Sets the property description for the mapped property.
     * @param pd The property description for the mapped property.
     */
    public void setPropertyDescription(PropertyDescription pd)
    {
      _pd = pd;
    }

    /**
     * Gets a human-readable description of the map
     * @return A human-readable description of the map
     */
    public String toString()
    {
      // Missing parts print as "null".
      return getName() + " = " + getMappedName() + "  -  " + getDescription();
    }
}
