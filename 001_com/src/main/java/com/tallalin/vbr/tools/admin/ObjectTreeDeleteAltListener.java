/*
 * Forwards action events to ObjectTree.deleteCommand with the flag false; ObjectTreeDeleteListener
 * is the same but passes true.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectTreeDeleteAltListener implements ActionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeDeleteAltListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		tree.deleteCommand(e,false);
	}
}
