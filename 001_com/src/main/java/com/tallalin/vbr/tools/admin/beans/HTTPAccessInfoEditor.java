/*
 * Edits an HTTPAccessInfo property through a panel. getCustomEditor builds an HTTPAccessInfoPanel
 * on the current value, and saveDataChanges pulls the panel's edited result back in with setValue.
 * Cancel needs no work because the panel edits its own copy. The property sheet shows the cache
 * base in place of text.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.HTTPAccessInfo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * A custom editor for HTTP access properties
 */
public class HTTPAccessInfoEditor extends PropertyEditorSupport
    implements IExtendedPropertyEditor
{

  EJBComponentConfig _configBean;
	HTTPAccessInfoPanel _currentEditor = null;
	Object _value;
		
  /**
   * @see java.beans.PropertyEditor#supportsCustomEditor()
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }

  /**
   * @see java.beans.PropertyEditor#isPaintable()
   */
  public boolean isPaintable()
  {
    return true;
  }

  /**
   * @see java.beans.PropertyEditor#paintValue(java.awt.Graphics, java.awt.Rectangle)
   */
  public void paintValue(Graphics gfx, Rectangle box) 
	{
		gfx.setClip(box);
		
		HTTPAccessInfo value = (HTTPAccessInfo)getValue();
		if (value != null)
		{
			// String concatenation keeps a null cache base from failing: it draws as "null...",
			// while a cache base of "/cache" draws as "/cache...".
			String tmp = "" + value.getCacheBase();

			gfx.drawString(tmp + "...", (box.x) + 5, (box.height));
		}
  }
	
  /**
   * @see java.beans.PropertyEditor#getCustomEditor()
   */
  public Component getCustomEditor()
  {
		_currentEditor = new HTTPAccessInfoPanel((HTTPAccessInfo) getValue());
		return _currentEditor; 
  }

  public void setBean(Object bean)
	{
	   if (bean instanceof EJBComponentConfig)
	      _configBean = (EJBComponentConfig)bean;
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
		{
		   setValue(_currentEditor.getUpdatedInfo()); 
		}
	}

  /**
   * Returning null tells the property sheet that the value has no text form, so the sheet uses
   * paintValue instead.
   */
  public String getAsText() { return null; }

  /**
   * @see com.tallalin.vbr.tools.admin.beans.IExtendedPropertyEditor#cancelDataChanges()
   */
  public void cancelDataChanges()
  {
  }

}
