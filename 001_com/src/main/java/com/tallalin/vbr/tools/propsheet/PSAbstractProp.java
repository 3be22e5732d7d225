package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;

/**
 * Used to represent a single property in the property sheet.  This class is
 * used to store the value and name of the property.  It also returns renderer
 * and editor components for the property.
 */

public interface PSAbstractProp
{
	public String getName();
	public Object getValue();
	public void setValue( Object value );
	public String getValueAsString();
	/**
	 * When this is used in a PSTableModel, it must return a PSPropEditor, because PSCellEditor
	 * casts to that type.
	 */
	public Component getEditorComponent();
	public Component getRendererComponent();
}
