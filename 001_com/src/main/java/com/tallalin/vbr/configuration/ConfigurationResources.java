/*
 * Holds ResourceEntry constants that pair a message key with one shared resource bundle, loaded
 * through this class's own class loader.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The message IDs used by the configuration classes and their property editors.
 */
public class ConfigurationResources
{
	/**
	 * The bundle base name shared by every entry; a new entry needs a key that is unique within
	 * it.
	 */
	private static final String _resourceBundle = "com.tallalin.vbr.util.nls.Configuration";

	/**
	 * UI: browse option that shows the repository's folder hierarchy.
	 */
	public static final ResourceEntry COEF_UI_PROP_BROWSE_OPT_FOLDER_HIERARCHY =
		new ResourceEntry(_resourceBundle, "COEF0001UI", ConfigurationResources.class.getClassLoader());

	/**
	 * UI: browse option that shows items without a folder hierarchy.
	 */
	public static final ResourceEntry COEF_UI_PROP_BROWSE_OPT_NO_HIERARCHY =
		new ResourceEntry(_resourceBundle, "COEF0002UI", ConfigurationResources.class.getClassLoader());
}
