package com.tallalin.vbr.tools.propsheet;

import java.util.Vector;

/**
 * PSComponent is an object that provides a description sheet for any number of
 *  PSAbstractProp's. It acts as a collection
 */

public class PSComponent {

	// The list of properties in this component
	private Vector _props;

	// ======================
	// Instance Members
	// ======================
	private PSPropSheet _propsheet;

	// ======================
	// Construction methods
	// ======================
	public PSComponent() {
		// Props keep the order they were added in, and names may repeat.
		_props = new Vector();
		_propsheet = null;
	}
	
	/** Add this prop to the PSComponent */
	public void addProp(PSAbstractProp prop) {
		_props.addElement(prop);
	}
	
	/** Get an AbstractProp by name from this vector */
	public PSAbstractProp getProp(String name) {
		
		int i;
		for (i=0;i<_props.size();i++) {
			// Every prop must have a non-null name. The first match wins, and null is returned
			// when no name matches.
			if (((PSAbstractProp)_props.elementAt(i)).getName().equals(name))
				return (PSAbstractProp)_props.elementAt(i);
		}
		
		return (PSAbstractProp)null;
		
	}
	
	/** Important! Get all the props from this component*/
	public Vector getProps() {
		// This is the live vector, not a copy, so callers' changes alter this component.
		return _props;
	}

}

// End of File
