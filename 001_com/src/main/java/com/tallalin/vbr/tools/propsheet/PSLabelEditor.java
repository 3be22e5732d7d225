package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * PSLabelEditor shows a value as a non-editable label in table columns
 */
public class PSLabelEditor extends PSPropEditor {

	// ==========================
	// Instance members
	// ==========================	
	private JLabel _field;
	private JButton _trigger;
	/**
	 * The object is kept apart from the label text, so getValue returns it and not the displayed
	 * string.
	 */
	private Object value;
	
	// ==========================
	// Edit methods
	// ==========================	
	public PSLabelEditor(String label, Object value, PSTriggerListener trigger) {
		super();
		
		this.value = value;
		//Add a label to this component with a border layout
		setLayout(new BorderLayout());
		//Create a JLabel
		this.add(_field=new JLabel(), BorderLayout.CENTER);
		
		//Set the label text
		_field.setText(label);
		// No border, so the label sits flush in the cell.
		_field.setBorder(null);
		
		//If there is a trigger then add a button
		if(trigger != null)
		{
			this.add(_trigger=new _PSTriggerButton(this), BorderLayout.EAST);
			// A click runs the trigger listener on a new thread.
			_trigger.addActionListener(new _PSTriggerDispatcher(trigger));	
		}	
	}

	/** Return the label */
	public JLabel getLabel() {
		return _field;
	}

	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		// value must not be null. The label shows its string, while getValue returns the object
		// itself.
		_field.setText(value.toString());
		this.value = value;
	}
	
}
// End of File
