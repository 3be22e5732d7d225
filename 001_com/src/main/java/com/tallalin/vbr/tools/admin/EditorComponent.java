package com.tallalin.vbr.tools.admin;

/**
 * Interface used to update an editor component. Value Object property editors
 * require a component to be updated when the editor value changes so that the
 * display is proper.
 */

interface EditorComponent
{
	/**
	 * Called by BeanPropEditor.updateEditor so the display follows the editor's current value.
	 */
	void updateComponent();
}
