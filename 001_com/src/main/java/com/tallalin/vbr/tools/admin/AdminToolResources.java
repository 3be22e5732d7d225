/*
 * Holds localized messages as ResourceEntry constants, each tying a message ID to the AdminTool
 * bundle and to this class's loader.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The message IDs used by the admin tool and the BeanInfos it loads.
 */
public class AdminToolResources
{
	/**
	 * Bundle base name shared by every entry declared here.
	 */
	private static final String _resourceBundle = "com.tallalin.vbr.util.nls.AdminTool";

	/**
	 * ERROR: a bean info could not build its property descriptors.
	 * <0> = BeanInfo class
	 */
	public static final ResourceEntry COEA_MSG_ERR_USING_BEAN_CONFIG =
		new ResourceEntry(_resourceBundle, "COEA0001E", AdminToolResources.class.getClassLoader());
}
