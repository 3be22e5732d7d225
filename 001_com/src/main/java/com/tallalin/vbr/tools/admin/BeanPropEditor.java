package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.admin.beans.PasswordEditor;
import com.tallalin.vbr.tools.propsheet.PSPropEditor;
import com.tallalin.vbr.tools.propsheet.PSTriggerListener;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * A combined editor for JavaBeans properties.
 */
class BeanPropEditor extends PSPropEditor implements PSTriggerListener
{
	String propname;
	EditorComponent editorComponent = null;
	Component rendererComponent = null;
	PropertyEditor editor;
	Object initialValue;
	JButton _trigger = null;

	/**
	 * The editor is picked in priority order: custom editor, then tags, then text. A null editor
	 * falls through to a read-only label.
	 */
	public BeanPropEditor(final PropertyEditor editor, Object value, boolean get_only, PropertyDescriptor pdesc)
	{
		// Set the editor
		this.editor = editor;

		// Set the initial value.
		initialValue = value;

		propname = pdesc.getName();

		setLayout(new BorderLayout());

		if (editor != null)
		{
			// If the property editor supports a custom editor then
			// a trigger button is added to open it.
			// Otherwise pick the correct editor for what type the
			// property is made of.
			if (editor.supportsCustomEditor())
			{
				// check if it is a paintable object first
				if (editor.isPaintable())
				{
					// A paintable editor gets two separate canvases, so the editing cell and the
					// rendered cell never share one component.
					editorComponent = new PropertyCanvas(editor);
					rendererComponent = new PropertyCanvas(editor);
				}
				else
				{
					editorComponent = new PropertyText(editor);
					rendererComponent = new JLabel();
				}
				_trigger = createTriggerButton();
				_trigger.addActionListener(createTriggerDispatcher(this));
				add(_trigger, BorderLayout.EAST);
			}
			else if (editor.getTags() != null)
			{
				editorComponent = new PropertySelector(editor);
				rendererComponent = new JLabel();
			}
			// An unset value has no text on current JDKs (older ones gave "null"), so it is still
			// edited as text.
			else if (editor.getAsText() != null || initialValue == null)
			{
				if (!get_only)
				{
					// Password properties get a masked editor and renderer
					if ((editor instanceof PasswordEditor) || (propname.toLowerCase(java.util.Locale.ROOT).indexOf("password") >= 0))
					{
						editorComponent = new PasswordPropertyText(editor);
						rendererComponent = new JPasswordField();
						rendererComponent.setEnabled(false);
					}
					else
					{
						editorComponent = new PropertyText(editor);
						rendererComponent = new JLabel();
					}
				}
				else
				{
					editorComponent = new PropertyLabel(editor, String.valueOf(initialValue));
					rendererComponent = new JLabel();
				}
			}
			else
			{
				editorComponent = new PropertyLabel(editor, initialValue.toString());
				rendererComponent = new JLabel();
			}

		}

		// This is reached only when editor is null. Every non-null branch above assigns
		// editorComponent.
		if (editorComponent == null)
		{
			rendererComponent = new JLabel();
			// Make the value null safe!
			if (initialValue != null)
				editorComponent = new PropertyLabel(editor, initialValue.toString());
			else
				editorComponent = new PropertyLabel(editor, "");
			if (initialValue != null)
				((JLabel)rendererComponent).setText(initialValue.toString());

		}

		// If the get_only flag is true then we set the component to be disabled
		// since we do not want the component editable.
		if (get_only)
		{
			// editorComponent is typed as the interface, so it must be checked as a Component
			// before it can be disabled.
			if (editorComponent instanceof Component)
				((Component)editorComponent).setEnabled(false);

			rendererComponent.setEnabled(false);
		}

		add((Component)editorComponent, BorderLayout.CENTER);
	}

	/**
	 * Pick up the value from the custom property editor.
	 */
	public Object getValue()
	{
		// The text form is preferred over the raw value. Without an editor, the unchanged initial
		// value is returned.
		Object val = null;
		if (editor != null)
		{
			if (editor.getAsText() != null)
				val = editor.getAsText();
			else
				val = editor.getValue();
		}
		else
		{
			val = initialValue;
		}
		return val;
	}

	/**
	 * Cause the embedded component to update.
	 */
	public void updateEditor()
	{
		editorComponent.updateComponent();
	}

	/**
	 * User clicked the trigger button so show up a properties editor in order to
	 * change the property of interest
	 */
	public void triggered()
	{
		if ((editor != null) && (editor.supportsCustomEditor()))
		{
			// The trigger stays disabled while the dialog is being created and used, then is
			// re-enabled.
			if (_trigger != null)
				_trigger.setEnabled(false);
			new PropertyDialog(Utilities.getFrame(getParent()), editor, propname);
			initialValue = editor.getValue();
			if (_trigger != null)
				_trigger.setEnabled(true);

			rendererComponent.repaint();
		}
	}

	/**
	 * Get the renderer component
	 */
	public java.awt.Component getRenderer()
	{
		// The renderer's text is refreshed from the current value on every call. Canvas renderers
		// are returned as they are.
		Object t = getValue();

		if (t != null)
		{
			if (rendererComponent instanceof JLabel)
				((JLabel)rendererComponent).setText(t.toString());
			else if (rendererComponent instanceof JPasswordField)
				((JPasswordField)rendererComponent).setText(t.toString());
		}

		return rendererComponent;
	}
}
