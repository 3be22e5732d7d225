/*
 * Shows an AppServerDef as a Swing form: a two-row grid of name and description fields above a
 * PropertiesPanel for its properties, all inside a titled border. The constructor copies the
 * bean's values into the components, and updateData copies edits back, so the bean changes only
 * when a caller invokes updateData.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.AppServerDef;
import com.tallalin.vbr.tools.admin.beans.PropertiesPanel;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class AppServerDefPanel extends JPanel
{
	// Components
	JPanel _clientArea = new JPanel(new BorderLayout());
	JTextField _serverName = new JTextField();
	JTextField _serverDesc = new JTextField();
	PropertiesPanel _ppanel;
	AppServerDef _serverDef;

	/**
	 * Panel constructor
	 */
	public AppServerDefPanel(AppServerDef serverDef)
	{
		super(new BorderLayout());

		// The bean must not be null, because it is read right after the components are built in
		// order to fill them.
		_serverDef = serverDef;
		// Create the client area for the panel
		Container mainPanel = new JPanel(new GridBagLayout());
		setBorder(new TitledBorder("Application Server"));

		mainPanel.add(new JLabel("Name:"), Utilities.createConstraints(0, 0));
		mainPanel.add(_serverName, Utilities.createConstraints(1, 0));

		mainPanel.add(new JLabel("Description:"), Utilities.createConstraints(0, 1));
		mainPanel.add(_serverDesc, Utilities.createConstraints(1, 1));

		_clientArea.add(mainPanel, BorderLayout.NORTH);

		_ppanel = new PropertiesPanel();
		_ppanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Properties"));
		_clientArea.add(_ppanel, BorderLayout.CENTER);

		_serverName.setText(_serverDef.getName());
		_serverDesc.setText(_serverDef.getDescription());
		_ppanel.setProperties(_serverDef.getProperties());

		// Finally, add the client area to the panel.
		add(_clientArea, BorderLayout.CENTER);
		// This sets only the preferred size; the layout of the enclosing container decides the
		// actual size.
		setPreferredSize(new Dimension(440, 325));
	}

	/**
	 * updateData() -
	 *
	 * Update the source bean with the data entered into the various
	 * components of the panel.
	 */
	public void updateData()
	{
		// All three bean values are overwritten with the current component contents, including
		// ones the user left unchanged.
		_serverDef.setName(_serverName.getText());
		_serverDef.setDescription(_serverDesc.getText());
		_serverDef.setProperties(_ppanel.getProperties());
	}
}
