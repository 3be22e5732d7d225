package com.tallalin.vbr.prefs;

import java.util.Map;

/**
 *  Defines operations on a root ICategory Manager of preferences. The root will not
 *  have a name and therefore cannot be found by calling <code>getChild()</code> from
 *  a deeper level. This class provides the initialization and destruction facilities
 *  that the regular ICategory interface does not allow.
 */
public interface IRootCategory extends ICategory
{

  /**
   *  Initialize all resources required by this root
   */
  public void init(Map p) throws PreferencesException;
  
  /**
   *  Cleanup all resources used by this cateogry manager. This call should be made
   *  after <code>save()</code>.
   */
  public void destroy();


  /**
   * Get a child of the root category, resolving the category name and the list of
   * children categories. The child category for /app/connect might
   * be /app/connect/ports.
   */
  public ICategory getChild(String category, String categoryList) throws PreferencesException;

}
