package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.IContainable;

/**
 * A designer interface used for manipulating and representing IConfigure
 * objects on the graphical user interface.
 */
public interface IDesigner
{
	/**
	 * Return the configurable object that is represented by this designer.
	 */
	public IContainable getDesignerObject();

	/**
	 * Set the currently active designable and designer object.
	 */
	public void setActive();

	/**
	 * Update the designer from any property that was updated in the object.
	 */
	public void updateFromObject();

	/**
	 * Reset the parent's glass pane to the original glass pane located in the
	 * designer.
	 */
	public void resetGlassPane();

	/**
	 * Close out the designer object.
	 */
	public void closeDesigner();

	/**
	 * Returns true if the designer can close.
	 */
	public boolean canClose();

}
