/*
 * Creates the single Subscription Services configuration node, placed directly in the tree root by
 * default, and refuses to add a second one to the same container.
 */
package com.tallalin.vbr.configuration;

import javax.swing.JOptionPane;

/**
 * Factory for creating SubscriptionServicesConfig objects.
 */
public class SubscriptionServicesFactory extends ObjectFactory
{

  static final long serialVersionUID = -2011414135280876893L;

  public SubscriptionServicesFactory()
  {
    _objectName = SubscriptionServicesConfig.DISPLAY_NAME;
  }

  public boolean isValidObject(IContainer container, Object object)
  {
    if (object instanceof SubscriptionServicesConfig)
      return true;
    else
      return false;
  }

  public IContainer getDefaultContainer(ConfigurationTree confTree)
  {
    return confTree;
  }

  /**
   * Scans the container's direct children. If any is already a SubscriptionServicesConfig, it
   * shows a message and returns null, leaving the container unchanged. Otherwise it appends the
   * new config and returns it.
   */
  public IContainable createObject(IContainer container, ConfigurationTree confTree)
  {
    SubscriptionServicesConfig config = new SubscriptionServicesConfig();
    config.setName(SubscriptionServicesConfig.DISPLAY_NAME);

    // Check for an existing object
    int nItems = container.getContainedItemCount();
    for (int i = 0; i < nItems; i++)
    {
      IContainable item = container.getContainedItemAt(i);
      if (item instanceof SubscriptionServicesConfig)
      {
        JOptionPane.showMessageDialog(null, "Only one Subscription Event Services object is allowed. ");
        return null;
      }
    }

    container.addContainedItem(config);

    return config;
  }

}
