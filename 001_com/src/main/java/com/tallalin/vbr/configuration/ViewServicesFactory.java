/*
 * Creates the View Services configuration node, by default in the tree root, and keeps at most one
 * per container by offering to replace an existing one.
 */
package com.tallalin.vbr.configuration;

import javax.swing.JOptionPane;

/**
 * Factory of ViewServicesConfig instances.
 */
public class ViewServicesFactory extends ObjectFactory
{

	static final long serialVersionUID = 7513597965739119721L;
	public ViewServicesFactory()
	{
		_objectName = ViewServicesConfig.DISPLAY_NAME;
	}

	public boolean isValidObject(IContainer container, Object obj)
	{
		if (obj instanceof ViewServicesConfig)
			return true;
		else
			return false;
	}

	public IContainer getDefaultContainer(ConfigurationTree confTree)
	{
		return confTree;
	}

	/**
	 * Checks the container's children in order and asks the user to confirm at the first
	 * ViewServicesConfig found. OK puts the new config at that same index, so the old one's
	 * position is kept. Cancel or closing the dialog returns null and leaves the container
	 * unchanged. When no View Services node exists, the new config is appended.
	 */
	public IContainable createObject(IContainer container, ConfigurationTree confTree)
	{
		ViewServicesConfig config = new ViewServicesConfig();
		config.setName(ViewServicesConfig.DISPLAY_NAME);

		// Only one view services object is allowed; offer to replace an existing one
		int nItems = container.getContainedItemCount();
		for (int i = 0; i < nItems; i++)
		{
			IContainable obj = container.getContainedItemAt(i);
			if (obj instanceof ViewServicesConfig)
			{
				int result = JOptionPane.showConfirmDialog(null,
					"Only one View Services object is allowed. Replace the current version?",
					"Replace View Services",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.OK_OPTION)
				{
					container.setContainedItemAt(config, i);
					return config;
				}
				else
				{
					return null;
				}
			}
		}

		container.addContainedItem(config);

		return config;
	}

}
