/*
 * Forwards every action event, unchanged, to the owning ObjectTree's pasteCommand, linking any
 * action source to pasting.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectTreePasteListener implements ActionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreePasteListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		tree.pasteCommand(e);
	}
}
