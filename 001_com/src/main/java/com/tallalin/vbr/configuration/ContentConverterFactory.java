/*
 * Object factory for content converters: it treats any ContentConverter as valid and uses the
 * tree's view-services container as the default home. createObject builds a CustomContentConverter
 * named uniquely within the target container.
 */
package com.tallalin.vbr.configuration;

// object factory to handle ContentConverterSPI
public class ContentConverterFactory extends ObjectFactory {

  static final long serialVersionUID = -7368513457731663218L;

  public ContentConverterFactory() {
    _objectName = ContentConverter.DISPLAY_NAME;
  }

  public boolean isValidObject(IContainer container, Object object) {
    if (object instanceof ContentConverter) {
      return true;
    }
    return false;
  }

  public IContainer getDefaultContainer(ConfigurationTree tree) {
    return tree.getViewServicesConfig();
  }

  public IContainable createObject(
    IContainer container, ConfigurationTree config) 
  {
    String name = ContentConverter.DISPLAY_NAME; 
    ContentConverter contentConverter = null;

    contentConverter = new com.tallalin.vbr.configuration.CustomContentConverter();

    // The name is made unique against the items already in the container, so repeated creation in
    // one container avoids duplicate names.
    name = ObjectFactory.getUniqueObjName(container.getContainedItems(), name);
    contentConverter.setName(name);

    // The factory attaches the new object itself, so callers receive it already contained.
    container.addContainedItem(contentConverter);

    // return content converter
    return contentConverter;
  }
} // end ContentConverterFactory
