package com.tallalin.vbr.tools.propsheet;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Build a custom dialog for triggers
 */
class TextDialog extends Dialog {

	/**
	 * This stays false unless OK is pressed.
	 */
	public boolean _ok=false;
	public JTextField _field;

	TextDialog(Frame win,String label) {

		super(win);
		// The dialog is modal, so the setVisible call at the end blocks until OK or Cancel
		// disposes it. Callers read _ok and _field as soon as construction returns.
		setModal(true);

		// One row of two cells: the text field on the left, the buttons on the right.
		setLayout(new GridLayout(1,2));
		add(_field=new JTextField(label));

		Container container = new JPanel();
		JButton ok,cancel;
		container.add(ok=new JButton("OK"));
		container.add(cancel=new JButton("Cancel"));
		add(container);
		
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				_ok=true;
				// dispose closes the dialog and releases the blocked setVisible call.
				dispose();
			}
		}); 
		
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				_ok=false;
				dispose();
			}
		}); 		

		// pack runs before positioning, so getSize returns the packed size used to center the
		// dialog.
		pack();
		// Position the thing in the center of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(
			dim.width/2 - getSize().width/2,
			dim.height/2 - getSize().height/2);

		//Show the dialog; being modal, this blocks until it is closed
		setVisible(true);
	}

}
