package com.tallalin.vbr.tools.admin.beans;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.Properties;

/**
 * Bean property editor for Properties values. Editing happens in a PropertiesPanel built by
 * getCustomEditor.
 */
public class PropertiesEditor extends PropertyEditorSupport
										implements IExtendedPropertyEditor
{
	Object				_bean;
	Object				_value;
	PropertiesPanel		_currentEditor = null;

	/**
	 * Does this Editor provide a component to actually edit
	 * the custom Value (obtained from calling "getCustomEditor")?
	 */
	public boolean supportsCustomEditor()
	{
		return true;
	}


	/**
	 * Does this editor provide a custom "paint" method so that
	 * it can show values graphically instead of just with a String?
	 */
	public boolean isPaintable()
	{
		return true;
	}


    public void paintValue(Graphics g, Rectangle rect)
    {
		g.setClip(rect);
		Properties p = (Properties) getValue();
		String result;
		// Null or empty shows "(none)". Otherwise the whole toString() plus "..." is drawn,
		// clipped to the cell.
		if (p == null || p.isEmpty())
			result = "(none)";
		else
			result = p.toString() + "...";

		// draw it on the background
		g.drawString(result, rect.x + 5, rect.height);
    }



	/**
	 * Each call builds a new panel. saveDataChanges reads only the most recent one.
	 */
	public Component getCustomEditor()
	{
		_currentEditor =  new PropertiesPanel();
		_currentEditor.setPreferredSize(new Dimension(350,250));
		_currentEditor.setProperties((Properties) getValue());
		return _currentEditor;
	}


	public void setBean(Object bean)
	{
		_bean = bean;
	}


	/**
	 * Cancel is not offered, and cancelDataChanges does nothing.
	 */
	public boolean supportsCancel()
	{
		return false;
	}


	public boolean canClose() { return true; }


	/**
	 * Does nothing if getCustomEditor was never called.
	 */
	public void saveDataChanges()
	{
		if (_currentEditor != null)
		{
			Properties returnval = _currentEditor.getProperties();
			setValue(returnval);
		}
	}


	public void cancelDataChanges()
	{
	}

	/**
	 * No text form, so the value is shown only through paintValue.
	 */
	public String getAsText() { return null; }

}
