package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 * PSComboEditor is a combo box editor for propsheet cells
 */

public class PSComboEditor extends PSPropEditor {
	// ======================
	// Instance Members
	// ======================
	private JComboBox _combo;
	private JButton _trigger;
	
	// ======================
	// Edit methods
	// ======================	
	public PSComboEditor(String start, PSTriggerListener trigger)  {
		super();
		//Don't use a grid layout, use a border layout
		setLayout(new BorderLayout());		
		//Create a JComboBox
		this.add(_combo= new JComboBox(),BorderLayout.CENTER);
		//Select the starting item
		_combo.getModel().setSelectedItem(start);
		// No border, so the combo sits flush inside the table cell.
		_combo.setBorder(null);
		
		//If there is a trigger then add a button
		if (trigger != null) {
			//If we have a trigger, then create a button
			this.add( _trigger = new _PSTriggerButton(this), BorderLayout.EAST);
			// A click runs the trigger listener on a new thread, not on the event thread.
			_trigger.addActionListener(new _PSTriggerDispatcher(trigger));
		}
	}
	 
	/** Return the combo box, not doing this we cannot add things. */
	public JComboBox getComboBox() {
		return _combo;
	}

	/** get the value to set at the end of the cellEditor */
	public Object getValue() {
		// This is null when nothing is selected.
		return _combo.getSelectedItem();
	}

	/** Set the Value of the PSPropComponent to the Object */
	public void setValue(Object newValue) { 
		// newValue must not be null. The string form is selected, so only items equal to that
		// string can match.
		_combo.setSelectedItem(newValue.toString());
	}

	
}

// End of File
