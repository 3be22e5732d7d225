/*
 * Property editor that paints a string value followed by "..." and edits it in a SessionPoolPanel.
 * getCustomEditor builds a new panel from the current value on each call and remembers it.
 * saveDataChanges copies that panel's result back with setValue, while cancelDataChanges leaves
 * the value unchanged.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.EJBComponentConfig;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class SessionPoolEditor extends PropertyEditorSupport implements IExtendedPropertyEditor
{
	// Instance members ---------------------------------------------------------------------------------------------------
	EJBComponentConfig _configBean;
	/**
	 * Null until getCustomEditor runs, so calling saveDataChanges before then does nothing.
	 */
	SessionPoolPanel _currentEditor = null;
	Object _value;

	// Instance methods ---------------------------------------------------------------------------------------------------

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public boolean isPaintable()
	{
		return true;
	}

	/**
	 * The value is drawn at a 5 pixel indent inside the clipped rectangle; a null value paints as
	 * "..." alone.
	 */
	public void paintValue(Graphics gfx, Rectangle r)
	{
		// Clip gfx to the rect being drawn in
	    	gfx.setClip(r);

		// We don't really want to use a text representation
		String curText = (String) getValue();
		
		// This string gets displayed in the property table 
		gfx.drawString(curText == null ? "..." : curText + "...", r.x + 5, r.height);
	}

	public Component getCustomEditor()
	{
		_currentEditor = new SessionPoolPanel((String) getValue());
		return _currentEditor;
	}

	public void setBean(Object bean)
	{
		if (bean instanceof EJBComponentConfig)
			_configBean = (EJBComponentConfig) bean;
	}
	
	public boolean supportsCancel()
	{
		return true;
	}
	
	public boolean canClose()
	{
		return true;
	}
	
	public void saveDataChanges()
	{
		if (_currentEditor != null)
			setValue(_currentEditor.getUpdatedInfo());
	}

	public void cancelDataChanges()
	{
	}

	public String getAsText()
	{
		// A null text form tells property sheets the value cannot be edited as text, so the custom
		// editor is used instead.
		return null;
	}
}
