package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;

/**
 * The 'IDesignable' interface is used to indicate that an object inside a
 * configuration tree can be 'designed'. The designable interface allows it to
 * create an editor that can edit any properties inside the configurable object.
 */
public interface IDesignable
{
	/**
	 * Create a designer viewer to edit the contents contained within this
	 * designable object.
	 * 
	 * @param configTree
	 *            The configuration tree that designable object is a part of.
	 * @param parent
	 *            The parent container (if any) that references this
	 *            configurable object. This can be null for the root object.
	 */
	public IDesigner createDesigner(ConfigurationTree configTree, IContainable parent);

}
