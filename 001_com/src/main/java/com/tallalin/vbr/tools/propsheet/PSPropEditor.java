package com.tallalin.vbr.tools.propsheet;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * PSPropEditor is a very generic base class for defining editors
 * that will be returned in PSAbstractProp's.
 * We extend JComponent to get all the good things from there.
 */

public abstract class PSPropEditor extends JComponent {

	/**
	 * Each editor returns the value to store when editing ends.
	 */
	public abstract Object getValue();
	
	// ==========================
	// shared edit methods
	// ==========================
	public JButton createTriggerButton() { return new _PSTriggerButton(this); }
	
	/**
	 * The dispatcher is an inner class, so it needs an enclosing editor. This method supplies one.
	 */
	public _PSTriggerDispatcher createTriggerDispatcher(PSTriggerListener listener) 
			{ return new _PSTriggerDispatcher(listener); }
	
	// ==========================
	// Inner Button used for editors with traditional triggers
	// ==========================
	protected static class _PSTriggerButton extends JButton {
		
		private final PSPropEditor editor;
		
		_PSTriggerButton(PSPropEditor editor) {
			super("...");
			this.editor = editor;
			// A click on the button does not request focus away from the field beside it.
			setRequestFocusEnabled(false);
			setMargin(new Insets(1, 2, 1, 2));
			setOpaque(true);
		}
		
	}
	
	// ==========================
	// Inner class that fires the trigger listener on a new thread
	// ==========================
	public class _PSTriggerDispatcher implements Runnable, ActionListener {
	
        PSTriggerListener _trigtarg;
		
		_PSTriggerDispatcher(PSTriggerListener trig) {
			_trigtarg = trig;
		}
		
		public void run() { _trigtarg.triggered(); }
		
		public void actionPerformed(ActionEvent event) {
			// Each click starts its own thread, so several clicks can run triggered() at once. Any
			// Swing work done there runs off the event dispatch thread.
			new Thread(this).start();
		}
	}
	
}

// End of File
