package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Basic text editor for propsheet cells
 */

public class PSTextEditor extends PSPropEditor {

	// ==========================
	// Instance members
	// ==========================	
	private JTextField _field;
	private JButton _trigger;
	private boolean _password;
	
	// ==========================
	// Edit methods
	// ==========================	
	public PSTextEditor(String text,PSTriggerListener trigger,boolean password) {
		super();

		//Add a text field to this component with a border layout
		setLayout(new BorderLayout());

		// Password mode hides the typed characters, but getValue still reads the text.
		_password=password;
		
		//If we're a password set it as a password, otherwise set as a JTextField
		if (_password)
			_field = new JPasswordField();
		else
			_field = new JTextField();
		
		//Add the text field
		this.add(_field,BorderLayout.CENTER);
		
		//Set the initial text
		_field.setText(text);
		// No border, so the field sits flush in the cell.
		_field.setBorder(null);

		//If there is a trigger then add a button
		if(trigger != null)
		{
			this.add(_trigger=new _PSTriggerButton(this), BorderLayout.EAST);
			// A click runs the trigger listener on a new thread.
			_trigger.addActionListener(new _PSTriggerDispatcher(trigger));
		}		
	}
	
	public PSTextEditor(String text,PSTriggerListener trigger) {
		// This builds a plain text field, not a password one.
		this(text,trigger,false);
	}
	
	/** Return the text field */
	public JTextField getTextField() {
		return _field;
	}

	/** get the value to set at the end of the cellEditor */
	public Object getValue() {
		// This always returns a String, whatever type the prop held.
		return _field.getText();
	}

	/** Set the Value of the PSPropComponent to the Object */
	public void setValue(Object newValue) {	
		// newValue must not be null.
		_field.setText(newValue.toString());
	}
	
}

// End of File
