/*
 * Holds the View Services EJB settings: a JNDI name, a MIME type dictionary, a temp directory and
 * an ordered list of child converters and image processors. The constructor fills that list with
 * five defaults and keeps one image processor and one content converter as the defaults. The
 * default getters return a kept default only while it is still in the child list. The lookups by
 * name scan the list in order and return the first child of the wanted kind.
 */
package com.tallalin.vbr.configuration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps the View Services configuration.
 */
public class ViewServicesConfig extends EJBComponentConfig implements IContainable, IContainer, ISingleton
{

  static final long serialVersionUID = -9200986558855789445L;
  public static final String  DISPLAY_NAME = "View Services";
  /**
   * The constructor sets this on the inherited JNDIInfo. Because it is static and not final, a
   * change affects only instances created afterwards.
   */
  protected static String JNDI_NAME = "VeniceBridgeViewServices";

  // Instance members
  protected String            _name = DISPLAY_NAME;
  protected String            _iconName = "EJB16.gif";
  protected MimeTypeDictionary _mimeTypes = new MimeTypeDictionary();
  protected ContentConverter  _defaultConverter = null;
  protected ImageProcessor    _defaultProcessor = null;
  protected String            _tempDir = "";

  /**
   * Children in insertion order. add, set and remove work on this Vector directly, and
   * setContainedItemsList swaps in the caller's Vector itself.
   */
  protected Vector            _containedItems = new Vector();

  public ViewServicesConfig()
  {
 // Default correct JNDI name
    getJNDIInfo().setJNDIName(JNDI_NAME);

    // Create sparse list of default view-related objects
  addContainedItem(_defaultProcessor = new StandardImageProcessor());
  addContainedItem(new PNGImageProcessor());
  addContainedItem(new StandardImageConverter());
  addContainedItem(new PNGImageConverter());
  addContainedItem(_defaultConverter = new StandardContentConverter());
    _mimeTypes.addDefaultMimeTypes();
  }

  // ViewServices
  public ContentConverter getDefaultContentConverter()
  {
    // The kept converter counts only while it is still a child: after it is removed from the list
    // this returns null, although the field still holds it.
    if (_defaultConverter != null && _containedItems.contains(_defaultConverter))
      return _defaultConverter;
    else
      return null;
  }

  public void setDefaultContentConverter(ContentConverter defaultConverter)
  {
    // Stores the reference without adding it to the children, so the getter returns it only if it
    // is, or later becomes, a child.
    _defaultConverter = defaultConverter;
  }

  /**
   * Same rule as getDefaultContentConverter: the processor must still be in the child list.
   */
  public ImageProcessor getDefaultImageProcessor()
  {
    if (_defaultProcessor != null && _containedItems.contains(_defaultProcessor))
      return _defaultProcessor;
    else
      return null;
  }

  public void setDefaultImageProcessor(ImageProcessor defaultProcessor)
  {
    _defaultProcessor = defaultProcessor;
  }

  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IConfiguration#getName()
   */
  public String getName()
  {
    return _name;
  }


  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IConfiguration#setName(java.lang.String)
   */
  public void setName(String name)
  {
    _name = name;
  }

  public String getTempDir()
  {
    return _tempDir;
  }

  public void setTempDir(String tempDir)
  {
    _tempDir = tempDir;
  }

  public MimeTypeDictionary getMimeTypes()
  {
    return _mimeTypes;
  }

  public void setMimeTypes(MimeTypeDictionary mimeTypes)
  {
    _mimeTypes = mimeTypes;
  }

  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IConfiguration#getIconName()
   */
  public String getIconName()
  {
    return _iconName;
  }

  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IConfiguration#setIconName(java.lang.String)
   */
  public void setIconName(String iconName)
  {
    _iconName = iconName;
  }

  // IShareable
  public String getComponentID()
  {
    return "com.tallalin.vbr.ejb.view.ViewServices";
  }

  // IContainer
  public Enumeration getContainedItems()
  {
    return _containedItems.elements();
  }

  public IContainable getContainedItemAt(int index)
  {
    return (IContainable)_containedItems.elementAt(index);
  }

  public void setContainedItemAt(IContainable obj, int index)
  {
    _containedItems.setElementAt(obj, index);
  }

  public int getContainedItemCount()
  {
    return _containedItems.size();
  }

  public void addContainedItem(IContainable obj)
  {
    _containedItems.addElement(obj);
  }

  /**
   * Returns the live Vector, so any change the caller makes to it changes this config.
   */
  public Vector getContainedItemsList()
  {
  return _containedItems;
  }

  public void setContainedItemsList(Vector containedItems)
  {
  _containedItems = containedItems;
  }

  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IContainer#removeContainedItem(com.tallalin.vbr.configuration.IContainable)
   */
  public void removeContainedItem(IContainable obj)
  {
    // Vector.removeElement removes only the first element equal to obj.
    _containedItems.removeElement(obj);
  }

  /* (non-Javadoc)
   * @see com.tallalin.vbr.configuration.IUserInterface#getBeanInfoName()
   */
  public String getBeanInfoName()
  {
    return null;
  }

  // ViewServices
  public ContentConverter getContentConverterByName(String name)
  {
    for (Enumeration e = _containedItems.elements(); e.hasMoreElements();) {
      IContainable ic = (IContainable)e.nextElement();
      if (ic.getName().trim().equals(name.trim()) && (ic instanceof ContentConverter))
        return (ContentConverter)ic;
    }
    return null;
  }

  // ViewServices
  public ImageProcessor getImageProcessorByName(String name)
  {
    for (Enumeration e = _containedItems.elements(); e.hasMoreElements();) {
      IContainable ic = (IContainable)e.nextElement();
      if (ic.getName().trim().equals(name.trim()) && (ic instanceof ImageProcessor))
        return (ImageProcessor)ic;
    }
    return null;
  }

}
