/*
 * Passes a menu item's selected state to Administrator.showToolbar each time the item fires an
 * action.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class AppMenuBarShowToolbarListener implements ActionListener {
	private final Administrator administrator;

	AppMenuBarShowToolbarListener(Administrator administrator) {
		this.administrator = administrator;
	}

	public void actionPerformed(ActionEvent e) {
		// The event source must be a JMenuItem, or this cast fails.
		JMenuItem mi = (JMenuItem)e.getSource();
		administrator.showToolbar(mi.isSelected());
	}
}
