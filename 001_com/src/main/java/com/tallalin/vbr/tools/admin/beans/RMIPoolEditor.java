package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.BridgeConfig;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * Bean property editor for a String value, edited through an RMIPoolPanel that is given the owning
 * BridgeConfig.
 */
public class RMIPoolEditor extends PropertyEditorSupport
										implements IExtendedPropertyEditor
{
	BridgeConfig	_configBean;
	Object			_value;
	RMIPoolPanel	_currentEditor = null;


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
		// A null value draws nothing. A non-String value throws ClassCastException here.
		String result = (String) getValue();
		if (result != null)
			g.drawString(result +"...", rect.x + 5, rect.height);
    }



	public Component getCustomEditor()
	{
		// _configBean is null unless setBean received a BridgeConfig before this call.
		_currentEditor = new RMIPoolPanel((String) getValue(), _configBean);

		return _currentEditor;
	}


	/** This may be called by the property editor so that we can get at our owning bridge */
	public void setBean(Object bean)
	{
		// Other bean types are ignored and leave any earlier config in place.
		if (bean instanceof BridgeConfig)
			_configBean = (BridgeConfig) bean;
	}


	/**
	 * Cancel is offered, but cancelDataChanges does nothing; the value changes only through
	 * saveDataChanges.
	 */
	public boolean supportsCancel()
	{
		return true;
	}


	public boolean canClose() { return true; }


	public void saveDataChanges()
	{
		if (_currentEditor != null)
			setValue(_currentEditor.getUpdatedInfo());
	}


	public void cancelDataChanges()
	{
	}

	public String getAsText() { return null; }

}
