/*
 * Forwards every action event, unchanged, to the owning ObjectTree's importCommand, linking any
 * action source to importing.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectTreeImportListener implements ActionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeImportListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		tree.importCommand(e);
	}
}
