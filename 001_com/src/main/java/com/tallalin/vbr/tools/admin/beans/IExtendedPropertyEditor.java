package com.tallalin.vbr.tools.admin.beans;

/**
 * IExtendedPropertyEditor adds bean access and save/cancel handling
 * to a property editor.
 */
public  interface IExtendedPropertyEditor
{
  /**
   * Sets the bean whose property is being edited.
   */
  public void setBean(Object bean);
	
	/**
   * The editor supports the cancel event so that the bean can
   * know whether it should restore the components values or not.
   */
  public boolean supportsCancel();
	
	/**
   * Ask the editor whether it can close.
   */
  public boolean canClose();
	
	/**
   * User clicked OK, so save the changes temporarily.
   */
  public void saveDataChanges();
	
	/**
   * User clicked Cancel on the property editor.  Paste back the original value.
   */
  public void cancelDataChanges();
}
