package com.tallalin.vbr.client;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: DataMap</p>
 *
 * <p>Description: Represents a named map between item names and mapped names.</p>
 *
 */
public class DataMap implements Serializable {
	static final long serialVersionUID = 8339640743145056574L;
  /**
   * Built on first lookup from the elements present then, keyed by upper-cased item name.
   */
  private Hashtable _dictionaryMap = null;
  /**
   * Built the same way, keyed by upper-cased mapped name.
   */
  private Hashtable _reverseDictionaryMap = null;
  private Vector _dictionaryVector = new Vector();
  /**
   * Text fields default to the empty string, while the persistent ID defaults to null.
   */
  private String _name = "";
  private String _description = "";
  private String _repoID = "";
  private String _persistentID = null;

  /**
   * Nonarg constructor
   */
  public DataMap()
  {
  }

  /**
   * Creates a map without a persistent ID.
   */
  public DataMap(String name, String description, String systemID) {
    // The persistent ID stays null.
    this(name, description, systemID, null);
  }

  /**
   * Creates a map.
   */
  public DataMap(String name, String description, String systemID, String persistentID)
  {
    _repoID = systemID;
    _persistentID = persistentID;
    _name = name;
    _description = description;
  }

  /**
   * Gets the name of this map
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets the name of the map
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Gets the description of this map
   */
  public String getDescription()
  {
    return _description;
  }

  /**
   * Sets the description of the map
   */
  public void setDescription(String description)
  {
    _description = description;
  }

  /**
   * Gets the repository ID of this map
   */
  public String getSystemID()
  {
    return _repoID;
  }

  /**
   * Sets the repository ID of the map
   */
  public void setSystemID(String systemID)
  {
    _repoID = systemID;
  }

  /**
   * Gets the persistentID of this map
   */
  public String getPersistentID()
  {
    return _persistentID;
  }

  /**
   * Sets the persistentID of the map
   */
  public void setPersistentID(String persistentID)
  {
    _persistentID = persistentID;
  }

    /**
     * Gets the dataMapElement for an item name (case-insensitive)
     */
    public DataMapElement getDataMapElementByName(java.lang.String rName)
    {
      // Lookup ignores case because both the key and the stored names are upper-cased: "title"
      // finds an element named "Title".
      if(rName == null) return null;
      // Built once; later calls reuse the existing table.
      if(_dictionaryMap == null) populateDictionaryMap();
      return (DataMapElement)_dictionaryMap.get(rName.toUpperCase());
    }

    /**
     * Gets the dataMapElement for a mapped name (case-insensitive)
     */
    public DataMapElement getDataMapElementByMappedName(java.lang.String rName)
    {
      if(rName == null) return null;
      if(_reverseDictionaryMap == null) populateReverseDictionaryMap();
      return (DataMapElement)_reverseDictionaryMap.get(rName.toUpperCase());
    }

    /**
     * Gets the element in the map at the specified index.
     * @param index The index of the element in the map to return.
     * @throws IndexOutOfBoundsException if index is out of range
     * @return The element in the map at the specified index.
     */
    public DataMapElement getDataMapElement (int index) throws IndexOutOfBoundsException
    {
        // The valid range is 0 to count minus 1. An empty map throws for every index.
        if(index >= 0 && index <= getDataMapElementCount() - 1)
            return(DataMapElement)_dictionaryVector.elementAt(index);
        else
            throw new IndexOutOfBoundsException(new Integer(index).toString());
    }

    /**
     * Adds an element to the map.
     * @param element The element to add.
     */
    public void addDataMapElement (DataMapElement element)
    {
        // Null elements are ignored, so the count covers only real elements; duplicates are kept.
        if (element != null) _dictionaryVector.addElement(element);
    }

    /**
     * Returns the number of elements in this map.
     * @return The number of elements in this map.
     */
    public int getDataMapElementCount ()
    {
       return _dictionaryVector.size();
    }

    /**
     * Gets the elements in this map.
     * @return The elements in this map.
     */
    public DataMapElement[] getDataMapElements()
    {
      // A new array on each call; the elements themselves are shared with this map.
      DataMapElement[] t = new DataMapElement[getDataMapElementCount()];
      for(int i = 0; i < t.length; i++)
        t[i] = getDataMapElement(i);
      return t;
    }

    /**
     * Sets the elements in this map.
     * @param elements The elements in this map.
     */
    public void setDataMapElements(DataMapElement[] elements)
    {
      // Previous elements are discarded and null entries are skipped. The array itself must not be
      // null.
      _dictionaryVector = new Vector();
      for(int i = 0; i < elements.length; i++)
        addDataMapElement(elements[i]);
    }

    /**
     * Gets a human-readable description of the map
     * @return A human-readable description of the map
     */
    public String toString()
    {
      // Lines end in CR LF, with each element on its own tab-indented line.
      String ret = "DataMap: " + getName() + " for repository " +
          getSystemID() + "\r\n" + "Description: " + getDescription() + "\r\n";
      DataMapElement el = null;
      for(int i=0; i < getDataMapElementCount(); i++)
      {
          el = getDataMapElement(i);
          ret += ("\t" + el + "\r\n");
      }
      return ret;
    }

    /**
     * Populates the Hashtables for the dictionary.
     */
    protected void populateDictionaryMap()
    {
      // Does nothing once built.
      if(_dictionaryMap!=null) return;

      _dictionaryMap = new Hashtable();
      DataMapElement curr = null;

      for(int i=0; i < this._dictionaryVector.size(); i++)
      {
        curr = (DataMapElement)_dictionaryVector.elementAt(i);
        // When two names differ only in case, the later element replaces the earlier one in the
        // table.
        _dictionaryMap.put(curr.getName().toUpperCase(), curr);
      }
    }

    /**
     * Populates the reversed Hashtables for the dictionary (mapped item names are keys).
     */
    protected void populateReverseDictionaryMap()
    {
      if(_reverseDictionaryMap!=null) return;

      _reverseDictionaryMap = new Hashtable();
      DataMapElement curr = null;

      for(int i=0; i < this._dictionaryVector.size(); i++)
      {
        curr = (DataMapElement)_dictionaryVector.elementAt(i);
        // Likewise, names that collide after upper-casing keep only the later element.
        _reverseDictionaryMap.put(curr.getMappedName().toUpperCase(), curr);
      }
    }
}
