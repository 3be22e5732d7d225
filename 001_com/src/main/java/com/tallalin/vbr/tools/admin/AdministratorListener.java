/*
 * Callbacks that receivers of AdministratorEvent implement: one for a selection, one for a
 * modification.
 */
package com.tallalin.vbr.tools.admin;

/**
 * Listener interface for AdministratorEvents.
 *
 */
public interface AdministratorListener {
	public void objectSelected(AdministratorEvent e);
	public void objectModified(AdministratorEvent e);
}
