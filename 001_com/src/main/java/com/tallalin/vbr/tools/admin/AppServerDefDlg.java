package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.AppServerDef;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for editing an application server definition.
 *
 */
class AppServerDefDlg extends JDialog {
	AppServerDef _serverDef;
	AppServerDefPanel _serverPanel;
	JButton _okBtn = new JButton("OK");
	JButton _cancelBtn = new JButton("Cancel");
	boolean _statusOK = false;

	/**
	*Constructs a new dialog.
	*@param frame The frame in which the dialog resides.
	*@param locComp Component to compute location of the dialog.
	*@param serverDef The server definition to edit.
	*/
	public AppServerDefDlg(Frame frame, Component locComp, AppServerDef serverDef) {
		// Modal, so show() in this constructor blocks and isOK() has its answer once the
		// constructor returns.
		super(frame, "Application Server Definition", true);

		_serverDef = serverDef;

		getContentPane().add(_serverPanel = new AppServerDefPanel(_serverDef),
				BorderLayout.CENTER);
		Container cont = new JPanel();
		cont.add(_okBtn);
		cont.add(_cancelBtn);
		getContentPane().add(cont, BorderLayout.SOUTH);
		_okBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Copies the panel's fields into the definition before OK is recorded.
						_serverPanel.updateData();
						_statusOK = true;
						dispose();
					}
				}
		);
		_cancelBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel, like closing the window, leaves _statusOK false.
						dispose();
					}
				}
		);

		// Packs first so the size is known before the dialog is placed and shown.
		pack();

		// Offset 20 pixels from locComp's location, which is relative to locComp's parent, not the
		// screen.
		setLocation(new Point(locComp.getLocation().x + 20,
				locComp.getLocation().y + 20));
		show();
	}

	/**
	*@return true if OK button pressed, false otherwise (cancel).
	*/
	public boolean isOK() {
		return(_statusOK);
	}
}
