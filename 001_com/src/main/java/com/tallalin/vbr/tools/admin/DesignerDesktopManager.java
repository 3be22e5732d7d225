package com.tallalin.vbr.tools.admin;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Custom DesktopManager that resets the glass pane of a designer frame
 * after it has been activated, opened, moved, resized, maximized or deiconified.
 */
class DesignerDesktopManager extends DefaultDesktopManager {
	private final Administrator administrator;

	/**
	 * Constructor which stores the administrator.
	 * @param a The administrator.
	 */
	DesignerDesktopManager(Administrator a) {
		this.administrator = a;
	}

	/**
	 * The superclass runs first so the frame's new state is in place before a designer resets its
	 * glass pane. Other frames get only the default behavior.
	 */
	public void activateFrame(JInternalFrame f) {
		super.activateFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}

	public void endResizingFrame(JComponent f) {
		super.endResizingFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}

	public void endDraggingFrame(JComponent f) {
		super.endDraggingFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}

	public void openFrame(JInternalFrame f) {
		super.openFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}

	public void maximizeFrame(JInternalFrame f) {
		super.maximizeFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}

	public void deiconifyFrame(JInternalFrame f) {
		super.deiconifyFrame(f);
		if (f instanceof IDesigner) {
			((IDesigner)f).resetGlassPane();
		}
	}
}
