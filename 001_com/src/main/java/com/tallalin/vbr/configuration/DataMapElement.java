package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.PropertyDescription;

import java.io.Serializable;

/**
 * Data map element has a name and a property description. If no property
 * description is given, a default one is created from the name.
 */
public class DataMapElement implements Serializable {
 	static final long serialVersionUID = 3432719547767721607L;
  protected String _name = null;
  protected PropertyDescription _pd = null;

  /*
   * Construct an empty data map element object. */
  public DataMapElement() {
  }

  /**
   * Construct a new data map element object from the given calling parameters,
   * using a default property description with the given description.
   */
  public DataMapElement(String name, String desc) {
    _name = name;
    // The default description is named and labelled after the element, with 7 as the second
    // argument, as in the other constructors.
    _pd = new PropertyDescription(_name
            , 7);
    _pd.setLabel(_name);
    _pd.setDescription(desc);
  }
  
  /**
   * Construct a new data map element object from the given name, using a
   * default property description.
   */
  public DataMapElement(String name) {
    _name = name;
    _pd = new PropertyDescription(_name
            , 7);
    _pd.setLabel(_name);
  }
  
  /**
   * Construct a new data map element object from the given calling parameters.
   * The new object uses the property descriptor passed in as a parameter. */
  public DataMapElement(String name, String desc, PropertyDescription pd) {
    _name = name;
    // A null pd gets the same default as the two-argument constructor. A non-null pd is used as
    // given, and desc is then ignored.
    if (pd == null) {
      // use the default type and the given desc
      pd = new PropertyDescription(_name, 7);
      pd.setLabel(_name);
      pd.setDescription(desc);
    }
    _pd = pd;
  }
  
  /** Construct a new data map element from the given calling parameters. 
   * The new object uses the property descriptor passed in as a parameter. */
  public DataMapElement(String name, PropertyDescription pd) {
    _name = name;
    // A given pd is kept as is, so its name and label may differ from this element's name.
    if (pd == null) {
      pd = new PropertyDescription(_name, 7);
      pd.setLabel(_name);
    }
    _pd = pd;
  }
  
  public String getName() {
    return _name;
  }
  
  /**
   * Changes only the element name; the property description keeps its old name and label.
   */
  public void setName(String name) {
    _name = name;
  }
  
  /**
   * The description lives in the property description: with none, get returns null and set does
   * nothing.
   */
  public String getDescription() {
    return (_pd == null? null: _pd.getDescription());
  }
  
  public void setDescription(String desc) {
    if (_pd != null) _pd.setDescription(desc);
  }

  public PropertyDescription getPropertyDescription() {
    return _pd;
  }
  
  public void setPropertyDescription(PropertyDescription pd) {
    _pd = pd;
  }
}
