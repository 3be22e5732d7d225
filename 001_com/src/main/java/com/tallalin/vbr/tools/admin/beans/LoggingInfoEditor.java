/*
 * Edits a LoggingInfo property through a LoggingInfoPanel. When the panel asks for it, the saved
 * settings are also pushed into every EJB component in the administrator's configuration tree. The
 * cell preview lists which of trace, error and warning logging are on.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.GenericContainer;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.tools.admin.Administrator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

/**
 * A custom editor for Logging properties
 */
public class LoggingInfoEditor extends PropertyEditorSupport
    implements IExtendedPropertyEditor
{

  EJBComponentConfig _configBean;
	LoggingInfoPanel _currentEditor = null;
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
		
		LoggingInfo value = (LoggingInfo)getValue();
		if (value != null)
		{
			// Builds a comma list in a fixed order: with trace and warnings on it draws
			// "trace,warnings...", with all three on "trace,errors,warnings...", and with none
			// just "...".
			String tmp = "";
			if (value.getIsTraceLoggingEnabled()) tmp += "trace";
			if (value.getIsErrorLoggingEnabled()) tmp += (tmp.length() > 0) ? ",errors" : "errors";
			if (value.getIsWarningLoggingEnabled()) tmp += (tmp.length() > 0) ? ",warnings" : "warnings";

			gfx.drawString(tmp + "...", (box.x) + 5, (box.height));
		}
  }
	
	/**
	 * If true, the loggingInfoEditor will have methods to
	 * apply the logging properties to all beans in the config tree.
	 */ 
	public boolean getIncludeAdvancedEditing()
	{
		// Returns false here, so the panel is built with advanced editing turned off.
		return false;
	}
	
  /**
   * @see java.beans.PropertyEditor#getCustomEditor()
   */
  public Component getCustomEditor()
  {
		_currentEditor = new LoggingInfoPanel((LoggingInfo) getValue(), getIncludeAdvancedEditing());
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
			LoggingInfo newValue = _currentEditor.getUpdatedInfo();
		   setValue(newValue); 
			
			// Runs only after setValue has stored the edited value; that same object is then
			// merged into each component found.
			if (_currentEditor.getApplyChangesToAll())
			{
				Administrator admin = Administrator.getInstance();
				if (admin != null)
				{
					updateEJBConfigs(admin.getConfigTree(), newValue);
				}
			}
		}
	}

	/**
	 * Walks the tree depth first, recursing into nested containers and merging into each
	 * EJBComponentConfig along the way; an item that is both gets both treatments. A null root,
	 * such as a missing configuration tree, ends the walk.
	 */
	private void updateEJBConfigs(GenericContainer root, LoggingInfo info)
	{
		if (root == null)
			return;
			
	  Enumeration e = root.getContainedItems();
	  while (e.hasMoreElements())
	  {
	    Object obj = e.nextElement();
	    if (obj instanceof GenericContainer)
					updateEJBConfigs((GenericContainer)obj, info);
	
	    if (obj instanceof EJBComponentConfig)
	      ((EJBComponentConfig)obj).mergeLoggingInfo(info);
	  }
	}

  /**
   * Null signals that the value has no text form, leaving the display to paintValue.
   */
  public String getAsText() { return null; }

  /**
   * @see com.tallalin.vbr.tools.admin.beans.IExtendedPropertyEditor#cancelDataChanges()
   */
  public void cancelDataChanges()
  {
  }

}
