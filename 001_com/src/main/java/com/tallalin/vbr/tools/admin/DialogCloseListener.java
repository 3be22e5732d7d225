package com.tallalin.vbr.tools.admin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener which detects if the window is closing and notifies the
 * dialog which deallocates any necessary resources.
 */
class DialogCloseListener
	extends WindowAdapter
{
	DialogCloseListener(PropertyDialog dialog) { this.dialog = dialog; }
	public void windowClosing (WindowEvent e) {
		// Closing from the window frame disposes without saving or calling cancelDataChanges.
		dialog.dispose();
	}
	private final PropertyDialog dialog;
}
