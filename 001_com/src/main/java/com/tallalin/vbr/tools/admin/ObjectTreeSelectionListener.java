package com.tallalin.vbr.tools.admin;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ObjectTreeSelectionListener implements TreeSelectionListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeSelectionListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	/**
	 * The new lead path is null when the selection is cleared, so selectionChange can receive
	 * null.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Pass the newly selected path on to the tree.
		tree.selectionChange(e.getNewLeadSelectionPath());
	}
}
