package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A data map (currently) contains a set of externalized data field descriptions.
 * Each data field has a name (used as a subscriber key) and a textual description */

public class DataMapConfig implements IContainable, Serializable {
  
 	static final long serialVersionUID = -4229724388099187734L;

  // Name for this object
  public static final String DISPLAY_NAME = "Data Map";

  /**
   * Protected data
   */

  // Description/label for this object 
  protected String _name = DISPLAY_NAME;
  
  // Name of icon for this object.
  protected String _iconName = "Refresh16.gif";
  
  // Description of this object
  protected String _desc = DISPLAY_NAME;
  
  /* Array of elements */
  protected Vector _elements = new Vector();

  /**
   * An optional vector of data dictionaries, each of which translates
   * between an arbitrary dictionary name and the subscriber-specific
   * key name and other subscriber-relevant information. */
  protected Vector _dictionaries = new Vector();

  /* A useful hashtable for mapping the dictionary name to the dictionary.
     The hashtable is transient and built lazily on first lookup. */
  protected transient Hashtable _dictionaryMap = null;

  public String getDescription() {
    return _desc;
  }

  public void setDescription(String desc) {
    _desc = desc;
  }
  
  public void	addElement(DataMapElement element) {
    _elements.addElement(element);
  }

  public void removeElement(DataMapElement element) {
    _elements.removeElement(element);
  }
  
  public void removeAllElements() {
    _elements.removeAllElements();
  }
  
  public int getElementCount() {
    return _elements.size();
  }
  
  public DataMapElement getElementAt(int index) {
    return (DataMapElement)_elements.elementAt(index);
  }

  /** Retrieve this object's vector of data elements. */
  public Vector getElements() {
    return _elements;
  }

  /** Set this object's vector of data elements. */
  public void setElements(Vector elements) {
    // The given vector is kept as is; getElementAt casts its entries to DataMapElement.
    _elements = elements;
  }

  /** Convenience methods for data dictionaries */
  public int getDictionaryCount() {
    return _dictionaries.size();
  }
  
  public DataMapDictionary getDictionaryAt(int index) {
    return (DataMapDictionary)_dictionaries.elementAt(index);
  }
  
  /**
   * The cache is transient, so after deserialization it is null and is rebuilt here from the
   * vector. With duplicate names the later dictionary wins. A dictionary with a null name, or a
   * null name argument, makes Hashtable throw NullPointerException. An unknown name returns null.
   */
  public DataMapDictionary getDictionaryByName(String name) {
    if (_dictionaryMap == null) {
      _dictionaryMap = new Hashtable();
      for(Enumeration e = _dictionaries.elements(); e.hasMoreElements();) {
        DataMapDictionary current = (DataMapDictionary) e.nextElement();
        _dictionaryMap.put(current.getName(),current);
      }
    }
    return (DataMapDictionary)_dictionaryMap.get(name);
  }

  /**
   * The cache is updated only if already built; otherwise the next lookup builds it from the
   * vector.
   */
  public void addDictionary(DataMapDictionary dict) {
    if (_dictionaryMap != null) _dictionaryMap.put(dict.getName(), dict);
    _dictionaries.addElement(dict);
  }

  public void removeDictionary(DataMapDictionary dict) {
    // the map is keyed by dictionary name
    if (_dictionaryMap != null && dict.getName() != null) {
      _dictionaryMap.remove(dict.getName());
    }
    _dictionaries.removeElement(dict);
  }

  /**
   * Replaces the vector instead of clearing it, so a vector returned earlier by getDictionaries
   * keeps its contents. The cache is dropped.
   */
  public void removeAllDictionaries() {
    _dictionaries = new Vector();
    _dictionaryMap = null;
  }
  
  public Vector getDictionaries() {
    return _dictionaries;
  }
  
  /**
   * The caller's vector is used directly, and the cache is dropped so the next lookup rebuilds it
   * from the new vector.
   */
  public void setDictionaries(Vector dictionaries) {
    _dictionaries = dictionaries;
    _dictionaryMap = null;
  }
  
  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getIconName() {
    return _iconName;
  }

  public void setIconName(String iconName) {
    _iconName = iconName;
  }

  public String getBeanInfoName() {
    return null;
  }  

  /**
   * Same lazy build as getDictionaryByName; the returned table is the live cache, so changes to it
   * affect later lookups.
   */
  public Hashtable getDictionaryMap() {

    if (_dictionaryMap == null) {
      _dictionaryMap = new Hashtable();
      for (Enumeration e = _dictionaries.elements(); e.hasMoreElements();) {
        DataMapDictionary current = (DataMapDictionary)e.nextElement();
        _dictionaryMap.put(current.getName(), current);
      }
    }
    return _dictionaryMap;
  }
}
