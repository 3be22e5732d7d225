package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

/**
 * PSDefaultProp is the default property component to be used with types of attributes
 */

/** The default property listing */
public class PSDefaultProp implements PSAbstractProp {

	private String _name;
	/**
	 * Any object may be held. Its toString is what the editor and renderer show, so it must not be
	 * null.
	 */
	private Object _value;

	/** Construct a default property, LABEL/VALUE pair */
	public PSDefaultProp(String name, Object value) {
		_name = name;
		_value = value;
	}

	/** Return the name of this component */
	public String getName() {
		return _name;
	}

	/** Return the value of this component as an 'Object' */
	public Object getValue() {
		return _value;
	}

	/** Return the value as a string */
	public String getValueAsString() {
		// This throws NullPointerException when the value is null.
		return getValue().toString();
	}

	/** Set the value of this component */
	public void setValue(Object value) {
		_value = value;
	}

	/** By default prop's are editable text */
	public Component getEditorComponent() {
		//Use our TextEditor type
		final PSTextEditor editor = new PSTextEditor(getValueAsString(),	null);

		//Since we need continual updating, lets use
		//a key listener to update our value as needed.

		//Create an anonymous class
		editor.getTextField().addKeyListener(new KeyAdapter() {
				/* When the key is released we want to make sure that we
				 * at least have a valid value or don't update the
				 * underlying model!
				 */
				public void keyReleased(KeyEvent ke) {

					// Each key release copies the field text into the value, so the prop follows
					// typing without waiting for the edit to stop. The stored value is then always
					// a String, whatever type it held before. A setValue that throws
					// IllegalArgumentException leaves the old value.
					try {
						//We need to check to see that the update works
						setValue(editor.getValue());

						//and if it does... do nothing.
					} catch (IllegalArgumentException iae) {
						//Do nothing here, we don't want
						//to update the model.
					}
				}

			}); //End of the anonymous class
			
		//Return the editor we've just created... 
		//with the real time checking to see if we should update the
		//model.
		return editor;	
	}

	/** By default return a label */
	public Component getRendererComponent() {
		// A new label is built on each call, showing the value as it is now.
		return new JLabel(getValueAsString());

	}

	/** Return this prop as a string */
	public String toString() {
		// For example, "FirstName - Alex".
		return new StringBuffer().append(getName()).append(" - ").append(getValueAsString()).toString();
	}
}
