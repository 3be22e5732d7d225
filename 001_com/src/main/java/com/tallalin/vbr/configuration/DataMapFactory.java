/*
 * Object factory for data maps: it accepts only DataMapConfig instances and uses the tree's
 * data-maps container by default. createObject builds an empty DataMapConfig, names it uniquely
 * among the container's items and adds it there before returning it.
 */
package com.tallalin.vbr.configuration;

/** object factory to handle the creation of DataMap objects */
public class DataMapFactory extends ObjectFactory {
  static final long serialVersionUID = 7513597965739119721L;

  public DataMapFactory() {
    _objectName = DataMapConfig.DISPLAY_NAME;
  }

  public boolean isValidObject(IContainer container, Object object) {
    if (object instanceof DataMapConfig) {
      return true;
    }
    return false;
  }

  public IContainer getDefaultContainer(ConfigurationTree tree) {
    return tree.getDataMaps();
  }

  public IContainable createObject(
    IContainer container, ConfigurationTree config) 
  {
    String name = DataMapConfig.DISPLAY_NAME; 
    DataMapConfig object = new DataMapConfig();
    object.setName(ObjectFactory.getUniqueObjName(container.getContainedItems()
                                            , name));
    container.addContainedItem(object);
    return object;
  }
} // end DataMapFactory
