package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.PropertyDescription;

import java.io.Serializable;
import java.util.Hashtable;

/* Data map dictionary associates a dictionary name to a map of dictionary
 * entries containing all the subscriber-relevant information for the given
 * data item. */

public class DataMapDictionary extends Hashtable implements Serializable {

  static final long serialVersionUID = 696031907132886210L;
  /**
   * Name and persistent ID sit beside the inherited entries. equals and hashCode come from
   * Hashtable and ignore them, so two dictionaries with equal entries compare equal.
   */
  protected String _name = null;
  protected String _persistentID = null;
  
  /** Default constructor */
  public DataMapDictionary() {
     super();
  }
  
  /** Construct a new data map dictionary object given an arbitrary name and a
  *  persistent name */
  public DataMapDictionary(String name, String id) {
     super();
     _name = name;
     _persistentID = id;
  }

  /** Add a new data map key entry  */   
  public void addDataMapping(String key, PropertyDescription defKey) {
     this.put(key, defKey);
  }
  
  /** Get a data mapping for a subscriber key. A plain String entry is
   * wrapped in a new PropertyDescription. */
  public PropertyDescription getDataMapping(String key) {
     // A missing key returns null. An entry that is neither a String nor a PropertyDescription
     // throws ClassCastException.
     Object obj = this.get(key);
     PropertyDescription pd = null;
     if (obj instanceof String) {
       pd = new PropertyDescription((String)obj, 0);
       pd.setLabel((String)obj);
     }
     else pd = (PropertyDescription)obj;
     return pd;
  }
  
  /** Get this data dictionary's name */
  public String getName() {
    return _name;
  }

  /** Set this data dictionary's name */
  public void setName(String name) {
    _name = name;
  }

  /** Get this data dictionary's persistent identifier */
  public String getPersistentID() {
    return _persistentID;
  }

  /** Set this data dictionary's persistent identifier */
  public void setPersistentID(String persistentID) {
    _persistentID = persistentID;
  }
}
