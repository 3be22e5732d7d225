package com.tallalin.vbr.configuration;

import javax.swing.JOptionPane;

/**
 * AccessServicesFactory is used to create, delete and manipulate
 * access services within the ConfigurationTree.
 */

public class AccessServicesFactory extends ObjectFactory {

	static final long serialVersionUID = 7513597965739119721L;
	
	public AccessServicesFactory() {
		// Same label as the default name of the config objects this factory creates.
		_objectName = AccessServicesConfig.DISPLAY_NAME;
	}
	
	/**
	 * Returns true if obj is a valid object for this factory and false if it is not.
	 * 
	 * @param obj - the object to test.
	 * 
	 * @return boolean 
	 */
	public boolean isValidObject(IContainer parent, Object obj) {
		
		// The parent is not consulted; only the object's type decides.
		if (obj instanceof AccessServicesConfig) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the default container for objects of the type produced by this object factory.
	 * 
	 * @param tree - the configuration tree.
	 * 
	 * @return IContainer - the default container.
	 */
	public IContainer getDefaultContainer(ConfigurationTree tree) {
		return tree; // default container is the configuration tree top-level
	}

    /**
	 * Creates an instance of AccessServicesConfig and inserts it into the given container.
	 * 
	 * @param parent - the parent container for the new access services object.
	 * @param tree - the configuration tree, not used in this implementation.
	 */
	public IContainable createObject(IContainer parent, ConfigurationTree tree) {
		
		IContainable child = null;
        
		// Add a top-level Access Services item
		AccessServicesConfig aserv = new AccessServicesConfig();
		aserv.setName(AccessServicesConfig.DISPLAY_NAME);

		// Only allow one top-level Access Services item in the configuration
		int size = parent.getContainedItemCount();
		// Only direct children of parent are scanned, and the first Access Services item found
		// decides the outcome.
		for (int i=0; i<size; i++) {
			child = parent.getContainedItemAt(i);
			if (child instanceof AccessServicesConfig) {
				// A null parent component centres the dialog on screen. This path needs a display
				// and is reached only when a duplicate exists.
				int answer = JOptionPane.showConfirmDialog(null, "Only one Access Services object is allowed. Replace the current version?", "Replace Access Services", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// OK_OPTION and YES_OPTION share the value 0, so OK replaces the old item in its
				// own slot. Cancel or closing the dialog returns null and leaves parent unchanged.
				if (answer==JOptionPane.YES_OPTION) {
					parent.setContainedItemAt(aserv, i);
					return aserv;
				}
				else
					return null;
			}
		}
		
		parent.addContainedItem(aserv);
		
		return aserv;
	}

}
