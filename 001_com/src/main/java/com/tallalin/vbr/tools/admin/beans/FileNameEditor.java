/*
 * Edits a property whose value is a File: text is turned into a File by its path, and
 * saveDataChanges copies the path chosen in the most recently built FileBrowsePanel back into the
 * value.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.io.File;

/**
 * A property editor for file names.
 */
public class FileNameEditor extends PropertyEditorSupport
    implements IExtendedPropertyEditor
{
    /**
     * Set by getCustomEditor and null until then, in which case saveDataChanges leaves the value
     * as it is.
     */
    FileBrowsePanel _currentEditor = null;
	
	boolean _supportsCustomEditor = false;

    public boolean supportsCustomEditor() { return _supportsCustomEditor; }
	
	public String getAsText()
	{
		return getValue().toString();
	}
	
	/**
	 * Sets the value to a File for the specified path.
	 */
	public void setAsText(String textValue) throws IllegalArgumentException 
	{
		setValue(new File(textValue));
	}
	
    public Component getCustomEditor() { return (_currentEditor = new FileBrowsePanel((File)getValue())); }

	public void setBean(Object bean) {}

	public boolean supportsCancel() { return true; }

	public boolean canClose() { return true; }

	public void saveDataChanges() 
	{ 
		if (_currentEditor != null)
		{
			setValue(_currentEditor.getUpdatedValue()); 
		}
	}

	public void cancelDataChanges() { }
}
