/*
 * Shows a form for a JNDIInfo: an application server choice, the JNDI name with a Lookup button,
 * and a PropertiesPanel for the naming environment. Choosing a server replaces the environment
 * with that server's properties. Lookup tries the name against a naming context built from the
 * current table and reports the outcome in a dialog. getUpdatedInfo writes the form back into the
 * same JNDIInfo that was passed to the constructor, which must not be null.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.AppServerDef;
import com.tallalin.vbr.configuration.JNDIInfo;
import com.tallalin.vbr.tools.admin.Administrator;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.UnmarshalException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.InitialContext;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel for editing a JNDIInfo.
 */
class JNDIInfoPanel extends JPanel
{
	static final String _description = "This editor allows you to specify the properties needed to access your EJB component within your application server.";
  JPanel _clientArea = new JPanel(new BorderLayout());
	JTextField _jndiName;
	JComboBox _serverCombo;
	JButton _lookupBtn;
	PropertiesPanel _ppanel;
  JNDIInfo _updatedValue = null;
	/**
	 * Wrapped entries for the server combo, in order: the default entry, then the servers from the
	 * administrator preferences.
	 */
	Vector _appServerDefs = new Vector();

  public JNDIInfoPanel(JNDIInfo initialValue)
  {
  	super(new BorderLayout());
		
		// Index 0 stands for no specific server; its wrapped object is null, which getUpdatedInfo
		// turns into a null server type.
		_appServerDefs.addElement(new ObjectWrapper("<default>", null));
		
		// Fill the combo box with app servers
		try
		{
	    Enumeration e = Administrator.getInstance().getPreferences().getAppServerDefs().elements(); 
			while (e.hasMoreElements())
			{
				AppServerDef def = (AppServerDef)e.nextElement();
				_appServerDefs.addElement(new ObjectWrapper(def.getName(), def));
			}
		}
		catch (Exception e)
		{
			// ignored; only the default entry is offered then
		}

		// keep the reference in case we cancel.
		_updatedValue = initialValue;
		
  	// Add the upper Title panel, for the description
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBorder(new CompoundBorder(
												new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED), 
												new EmptyBorder(4,4,10,4)));
		JTextArea desc = new JTextArea(_description);
		desc.setWrapStyleWord(true);
		desc.setEditable(false);
		desc.setLineWrap(true);
		desc.setOpaque(false);
		titlePanel.add(desc, BorderLayout.NORTH);

		JPanel pnl = new JPanel(new GridBagLayout());

		pnl.add(new JLabel("Application Server:"), createConstraints(0, 0));
		pnl.add( (_serverCombo = new JComboBox(_appServerDefs)), createConstraints(1, 0));
		
		pnl.add(new JLabel("JNDI Name:"), createConstraints(0, 1));
    // initialValue must be non-null, because its JNDI name fills the field here.
    pnl.add( (_jndiName = new JTextField(_updatedValue.getJNDIName())), createConstraints(1,1));
    pnl.add( (_lookupBtn = new JButton("Lookup")), createConstraints(2, 1));
				
		// Need to do some work to initialize the selection in the combo box
		int itemCount = _serverCombo.getItemCount();
		// Selects the entry whose server name equals the stored server type. If none matches, the
		// combo keeps its first item, the default entry. With duplicate names the last match wins.
		for (int i=0; i<itemCount; i++)
		{
			AppServerDef def = (AppServerDef) ((ObjectWrapper)_serverCombo.getItemAt(i)).getObject();
			if (def != null && def.getName().equals(_updatedValue.getAppServerType()))
			{
				_serverCombo.setSelectedIndex(i);
			}
		}

		// Registered only after the initial selection, so that selection does not fire
		// updateFromServerDef. That call would replace the stored properties and would reach
		// _ppanel before it is created.
		_serverCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AppServerDef def = (AppServerDef) ((ObjectWrapper)_serverCombo.getSelectedItem()).getObject();
				updateFromServerDef(def);
			}
		});
		
		_lookupBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{				
				try
				{
					// The environment comes straight from the table being edited, so a lookup can
					// be tried before the changes are saved; the returned object is discarded.
					new InitialContext(_ppanel.getProperties()).lookup(_jndiName.getText());
				  JOptionPane.showMessageDialog(Utilities.getFrame(JNDIInfoPanel.this), "Naming lookup succeeded.");
				}
				catch (CommunicationException ce)
				{
					// Only an unmarshalling root cause counts as success; any other communication
					// failure goes to the error dialog.
					if (ce.getRootCause() instanceof java.rmi.UnmarshalException)
					{
						// we didn't remote the object, but the naming call worked.
						JOptionPane.showMessageDialog(Utilities.getFrame(JNDIInfoPanel.this), "Naming lookup succeeded.");
					}
					else
						displayExceptionText(ce);
				}
				catch (Throwable t)
				{
					// Catches everything else, including runtime errors, so a failing lookup ends
					// in the dialog rather than escaping the listener.
					displayExceptionText(t);
				}
			}
		});
		
		titlePanel.add(pnl, BorderLayout.CENTER);
		_clientArea.add(titlePanel, BorderLayout.NORTH);


		_ppanel = new PropertiesPanel();
		_ppanel.setBorder(new TitledBorder(new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED), "Properties"));
  	_clientArea.add(_ppanel, BorderLayout.CENTER);
		
		// Loaded after the combo setup, so the stored JNDI properties take precedence over the
		// selected server's properties.
		_ppanel.setProperties(_updatedValue.getJNDIProperties());		  

		add(_clientArea, BorderLayout.CENTER);
		setPreferredSize(new Dimension(440, 325));
	}

	protected void displayExceptionText(Throwable e)
	{
			JOptionPane.showMessageDialog(Utilities.getFrame(this), "Unable to retrieve named object. Method failed with exception: \n" + e.toString(),
		  "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Replaces the whole property table. A server's properties are copied key by key into a fresh
	 * Properties object, and a null def, as for the default entry, leaves the table empty.
	 */
	public void updateFromServerDef(AppServerDef def)
	{
		Properties props = new Properties();
		
		if (def != null)
		{
			Hashtable table = def.getProperties();
			Enumeration e = def.getProperties().propertyNames();
			while (e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				props.put(key, table.get(key));
			}
		}
		_ppanel.setProperties(props);
	}

  private GridBagConstraints createConstraints(int col, int row) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.WEST;

    // Only column 1, which holds the combo and the name field, stretches; the column 0 labels and
    // the column 2 Lookup button keep their natural width.
    if (col == 1) {
      constraints.weightx = 0.7;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(5, 10, 0, 0);
      constraints.ipadx = 0;
    }
    else {
      constraints.weightx = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(5, 10, 0, 0);
      constraints.ipadx = 0;
    }

    constraints.ipady = 0;
    return constraints;
  }

	/**
	 * Return the JNDIInfo that includes the updated values specified by
	 * the user of this panel.
	 */
	public JNDIInfo getUpdatedInfo()
	{ 
		ObjectWrapper wrapper = (ObjectWrapper)_serverCombo.getSelectedItem();
		AppServerDef def = null;
		// No selection gives a null wrapper and the default entry gives a null def; both clear the
		// server type.
		if (wrapper != null)
		  def = (AppServerDef) wrapper.getObject();

		if (def != null)
			_updatedValue.setAppServerType(def.getName());
		else
			_updatedValue.setAppServerType(null);
		
		_updatedValue.setJNDIName(_jndiName.getText());
		_updatedValue.setJNDIProperties(_ppanel.getProperties());
				
		// This is the constructor's JNDIInfo, now changed in place.
		return _updatedValue;
	}	
}
