package com.tallalin.vbr.tools.admin;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ObjectTreeFocusListener implements FocusListener {
	private final Administrator.ObjectTree tree;

	ObjectTreeFocusListener(Administrator.ObjectTree tree) {
		this.tree = tree;
	}

	/**
	 * getSelectionPath returns null when nothing is selected, and that null is passed on.
	 */
	public void focusGained(FocusEvent e) {
		// Re-apply the current selection when the tree gains focus.
		tree.selectionChange(tree.getSelectionPath());
	}

	public void focusLost(FocusEvent e) {
	}
}
