package com.tallalin.vbr.prefs;

import java.io.Serializable;
import java.util.List;

/**
 * Implements a hierarchial category of simple values indicated by a String. 
 * <p>
 * The hierarchy of the category is followed in much the same was the the 
 * Preferences class in the java.util package. For example a category may
 * be /app/connect. Another possible category is /app/connect/port. In this
 * way the categories are hierarchical. Structuring the categories this way
 * can make it easier to access them as it shows their relationship in an
 * inherent manner. Similar values that may be grouped together, such as
 * ports or users, can be stored in their own category.
 * <p>
 * Until the <code>save</code> method is called, there is no guarantee that
 * any changes that have been made are persisted. Implementing classes may
 * choose to save on each &quot;put&quot; or not. However, callers should always
 * call save before exiting.
 */
public interface ICategory
{
  /**
   * Get the parent category. The parent category is up the directory hierarchy.
   * So for /app/connect, the parent category will be /app. Null will be 
   * returned when invoked on a root category.
   * @return ICategory
   */
  public ICategory getParent();
  
  /**
   * Get the name for this category
   * @return String
   */
  public String getName();

  /**
   * Create a child category below this category with the given name.
   */
  public ICategory createChild(String childName) 
    throws UnsupportedActionException, PreferencesException;

  /**
   * Get a child category. The child category for /app/connect might
   * be /app/connect/ports. 
   * @param childName String
   * @return ICategory
   */
  public ICategory getChild(String childName) throws PreferencesRuntimeException;

  /**
   * Get a list of the children categories of this category.
   * @return List of String (modifiable)
   */
  public List getChildrenNames() throws PreferencesRuntimeException;

  /**
   * Get the entries for this category. Null is returned if there are no keys for this category.
   * @return List of String (modifiable)
   */
  public List getEntryNames() throws PreferencesRuntimeException;
  
  /**
   * Test whether a child ICategory exists with the given name.
   * @return boolean
   */
  public boolean childExists(String childName) throws PreferencesRuntimeException;
  
  /**
   * Test whether a certain entry exists for this category.
   * @return boolean
   */
  public boolean entryExists(String keyName) throws PreferencesRuntimeException;
  
  /**
   * Test whether a certain entry is read only.
   * @return boolean
   */
  public boolean isReadOnly(String keyName) throws PreferencesRuntimeException;
  
  /**
   * Remove this category. Read only categories are NOT allowed to be removed.
   */
  public void remove() throws UnsupportedActionException, PreferencesException;
  
  /**
   * Called to persist any changes to permanent storage.
   */
  public void save() throws UnsupportedActionException, PreferencesException;
  
  /**
   * Remove an entry from this ICategory.
   */
  public void removeEntry(String categoryList) 
    throws UnsupportedActionException, PreferencesException;

  /**
   * Create or replace an entry w/ the String key. The Serializable object
   * must be a primitive type (i.e. a Java wrapper class) or changes
   * will not be persisted. If the entry is readOnly (i.e. <code>
   * isReadOnly(entryName)</code> returns true), the value will NOT
   * be able to be replaced.
   */
  public void putEntry(String categoryList, Serializable entry)
    throws ValueNotAllowedException, UnsupportedActionException, 
      PreferencesException;
  
  /**
   * Get the Object from an entry. Null can be returned quietly. So, comparing
   * against null can be done and not a risk of an exception. 
   * <p>
   * Primitive values are returned as their wrapper classes.
   */
  public Serializable getEntry(String keyName) throws PreferencesRuntimeException;


  /**
   * Get the PreferenceDescription from an entry. Null can be returned quietly. So, comparing
   * against null can be done and not a risk of an exception.
   */
  public PreferenceDescription getDescription(String keyName) throws PreferencesRuntimeException;
}
