/*
 * Forwards action events to ObjectTree.deleteCommand with the flag true;
 * ObjectTreeDeleteAltListener is the same but passes false.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectTreeDeleteListener implements ActionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeDeleteListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		tree.deleteCommand(e,true);
	}
}
