/*
 * Forwards every action event, unchanged, to the owning ObjectTree's copyCommand, linking any
 * action source to copying.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectTreeCopyListener implements ActionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeCopyListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		tree.copyCommand(e);
	}
}
