package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.tools.propsheet.PSDefaultProp;
import com.tallalin.vbr.tools.propsheet.PSTextEditor;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

/**
 * Property sheet entry whose value is masked both in the editor and in the renderer.
 */
class PasswordProp extends PSDefaultProp
{
	public PasswordProp(String name, Object value)
	{
		super(name, value);
	}


	/**
	 * Return the component to be used as the value editor
	 */
	public Component getEditorComponent()
	{
		final PSTextEditor editor = new PSTextEditor(getValueAsString(), null, true);

		editor.getTextField().addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				// Every key release pushes the current text as the value. A value that setValue
				// rejects with IllegalArgumentException is dropped and the previous value stays.
				try
				{
					// The cast relies on this PSTextEditor's text field being a JPasswordField.
					setValue(((JPasswordField) editor.getTextField()).getText());
				}
				catch (IllegalArgumentException ex)
				{
					//do nothing
				}
			}
		});

		return editor;
	}


	/**
	 * Return the component to be used as the value label.
	 */
	public Component getRendererComponent()
	{
		return new JPasswordField(getValueAsString());
	}
}
