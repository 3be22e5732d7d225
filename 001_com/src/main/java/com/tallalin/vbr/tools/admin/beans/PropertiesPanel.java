/*
 * Provides an editable table of name/value string pairs backed by a Properties object.
 * setProperties must come first: it stores the object and rebuilds the PropertiesComponent shown
 * in the sheet. The add, remove and import actions each update both that component and the
 * Properties. getProperties copies the sheet's current values back into that same Properties
 * object and returns it. Import merges a chosen properties file over the current values, then
 * rebuilds the sheet.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.tools.propsheet.PSAbstractProp;
import com.tallalin.vbr.tools.propsheet.PSDefaultProp;
import com.tallalin.vbr.tools.propsheet.PSPropSheet;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class PropertiesPanel extends JPanel
{
	//internal variables
	private Properties 		_properties 	= new Properties();
	private PSPropSheet 	_propsheet;
	/**
	 * Null until setProperties runs; the add and remove handlers and getProperties dereference it
	 * without a check, so setProperties must be called first.
	 */
	private PropertiesComponent 	_propsComponent = null;
	private JButton 		_addBtn 		= new JButton("Add...");
	private JButton 		_removeBtn 		= new JButton("Remove");
	private JButton 		_importBtn 		= new JButton("Import...");

	public PropertiesPanel()
	{
		super(new BorderLayout());

		_propsheet = new PSPropSheet();
		_propsheet.setDefaultEditing(false);
		add(_propsheet, BorderLayout.CENTER);

		Container buttonPane = new Box(BoxLayout.Y_AXIS);
		JButton btns[] = {_addBtn, _removeBtn, _importBtn};
		// Buttons are sized to the widest preferred width so they line up; for example, widths 60,
		// 80 and 75 all become 80, and each keeps its own height.
		int maxDim = 0;
		for (int i = 0; i < btns.length; i++)
		{
			if (btns[i].getPreferredSize().width > maxDim)
					maxDim = btns[i].getPreferredSize().width;
		}
		for (int i = 0; i < btns.length; i++)
		{
			Dimension dDim = new Dimension(maxDim, btns[i].getPreferredSize().height);
			btns[i].setMaximumSize(dDim);
			btns[i].setMinimumSize(dDim);
			btns[i].setPreferredSize(dDim);
		}

		// Glue above, between and below centres Add and Remove as a pair and sets Import apart
		// from them.
		buttonPane.add(Box.createGlue());
		buttonPane.add(_addBtn);
		buttonPane.add(_removeBtn);
		buttonPane.add(Box.createGlue());
		buttonPane.add(_importBtn);
		buttonPane.add(Box.createGlue());
		add(buttonPane, BorderLayout.EAST);

		_addBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {onAddProperty();}
		});

		_removeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {onRemoveProperty();}
		});

		_importBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {onImportPropertyFile();}
		});

		// Remove starts disabled; the selection listener enables it only while a row is selected.
		_removeBtn.setEnabled(false);
		//handle selection events
		_propsheet.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Events fired while the selection is still adjusting are ignored; only the final
				// selection sets the button state.
				if (!e.getValueIsAdjusting())
				{
					int selRow = _propsheet.getTable().getSelectedRow();
					_removeBtn.setEnabled(selRow >= 0);
				}
			}
		});
	}

	public void onAddProperty()
	{
		// The dialog is modal and shows itself in its constructor, so this line blocks until OK or
		// Cancel closes it, and getIsOK is read afterwards.
		PropertyValueDlg dlg = new PropertyValueDlg(Utilities.getFrame(this), "Add Property", "", "");
		if (dlg.getIsOK())
		{
			// The pair goes into both the Properties and the sheet component, then the sheet is
			// redrawn.
			_properties.put(dlg.getPropertyName(), dlg.getPropertyValue());
			_propsComponent.addProperty(dlg.getPropertyName(), dlg.getPropertyValue());
			_propsheet.updateContents();
		}
	}


	public void onRemoveProperty()
	{
		int selRow = _propsheet.getTable().getSelectedRow();
		if (selRow >= 0)
		{
			// Clearing first fires the selection listener with no row selected, which disables
			// Remove before the row disappears.
			_propsheet.getTable().clearSelection();
			// The table row index is used directly as the index into the component's entry list,
			// so rows are taken to follow that list's order.
			PSDefaultProp removeProp = _propsComponent.removeProperty(selRow);
			if (removeProp != null)
				_properties.remove(removeProp.getName());
			_propsheet.updateContents();
		}
	}



	public void onImportPropertyFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				if (f.isDirectory())
					return true;

				String extension = null;
				String s = f.getName();
				int i = s.lastIndexOf('.');
				// An extension is taken only when the dot is neither first nor last:
				// report.Properties yields properties and is shown, while .properties and report.
				// are hidden.
				if (i > 0 && i < s.length() - 1)
					extension = s.substring(i+1).toLowerCase();

				if ("properties".equals(extension))
					return true;

				return false;
			}

			public String getDescription()
			{
				return "Properties files";
			}
		});
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);

		int ioption = chooser.showOpenDialog(PropertiesPanel.this);
		if (ioption == chooser.APPROVE_OPTION)
		{
			try
			{
				// first open the properties file
				File properties = chooser.getSelectedFile();
				Properties newProps = new Properties();
				FileInputStream stream = new FileInputStream(properties);
				newProps.load(stream);
				stream.close();

				// keep any values already edited in the sheet before merging
				if (_propsComponent != null)
					getProperties();

				// pass the properties to the sheet and properties obj
				String name, value;
				Enumeration e = newProps.propertyNames();
				while (e.hasMoreElements())
				{
					name = (String) e.nextElement();
					value = newProps.getProperty(name);
					_properties.put(name, value);
				}
				setProperties(_properties);
			}
			catch (Exception err)
			{
				// Any read or parse failure is only printed; because the merge runs after load, a
				// failed load leaves the current values unchanged.
				err.printStackTrace();
			}
		}
	}


	/**
	 * Each sheet entry's string value overwrites the same name in _properties; names removed
	 * through onRemoveProperty were already dropped there.
	 */
	public Properties getProperties()
	{
		for (Enumeration e = _propsComponent.getProps().elements(); e.hasMoreElements();)
		{
			PSAbstractProp prop = (PSAbstractProp) e.nextElement();
			_properties.put(prop.getName(), prop.getValueAsString());
		}

		return _properties;
	}


	/**
	 * The given object is kept rather than copied, so later edits write into the caller's
	 * Properties; null starts a new empty one.
	 */
	public void setProperties(Properties props)
	{
		if (props == null)
			_properties = new Properties();
		else
			_properties = props;

		_propsComponent = new PropertiesComponent(_properties);
		_propsheet.setComponent(_propsComponent);
		_propsheet.updateContents();
	}




	/**
	 * Modal dialog that collects one name/value pair and reports whether OK was pressed.
	 */
	class PropertyValueDlg extends JDialog
	{
		JTextField 	_name 		= new JTextField();
		JTextField 	_value 		= new JTextField();
		JButton		_okBtn 		= new JButton("OK");
		JButton 	_cancelBtn 	= new JButton("Cancel");
		String 		_pname		= null;
		String 		_pvalue		= null;
		boolean 	_status		= false;

		public PropertyValueDlg(Frame parent, String title, String name, String value)
		{
			super(parent, title, true);
			// name and value must be non-null; these copies are what the getters return if the
			// dialog is cancelled.
			_pname = new String(name);
			_pvalue = new String(value);

			getContentPane().setLayout(new BorderLayout());

			//add the fields...
			Container top = new JPanel(new GridBagLayout());
			top.add(new JLabel("Property Name:"), createConstraints(0, 0));
			top.add(_name, createConstraints(1, 0));
			top.add(new JLabel("Property Value:"), createConstraints(0, 1));
			top.add(_value, createConstraints(1, 1));
			_name.setText(_pname);
			_value.setText(_pvalue);

			Container bottom = new JPanel();
			bottom.add(_okBtn);
			bottom.add(_cancelBtn);

			_okBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Only OK sets this flag and captures the field texts; Cancel or closing the
					// window leaves it false.
					_status = true;	//registers this panel as ok.
					_pname = _name.getText();
					_pvalue = _value.getText();
					dispose();
				}
			});

			_cancelBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e){ dispose(); }
			});

			getContentPane().add(top, BorderLayout.CENTER);
			getContentPane().add(bottom, BorderLayout.SOUTH);

			setSize(new Dimension(310, 130));

			com.tallalin.vbr.tools.utils.Utilities.centerWindow(this, false);
			show();
		}


		public boolean getIsOK()		{ return _status; }
		public String getPropertyName()	{ return _pname; }
		public String getPropertyValue()	{ return _pvalue; }


		/**
		 * Column 1 holds the text fields and stretches with weight 0.7; other columns keep their
		 * natural width.
		 */
		public GridBagConstraints createConstraints(int x, int y)
		{
			GridBagConstraints constraints 	= new GridBagConstraints();
			constraints.gridx 	 	  		= x;
			constraints.gridy 	 	  		= y;
			constraints.gridwidth 	 		= 1;
			constraints.gridheight 	 		= 1;
			constraints.weighty 	 		= 0;
			constraints.anchor 	 	  		= GridBagConstraints.WEST;

			if (x == 1)
			{
				constraints.weightx 	= 0.7;
				constraints.fill 	 	= GridBagConstraints.HORIZONTAL;
				constraints.insets 	 	= new Insets(5, 10, 0, 0);
				constraints.ipadx 	 	= 0;
			}
			else
			{
				//Label
				constraints.weightx 	= 0;
				constraints.fill 	  	= GridBagConstraints.NONE;
				constraints.insets 	  	= new Insets(5, 10, 0, 0);
				constraints.ipadx 	  	= 0;
			}

			//All components...
			constraints.ipady 	 	= 0;

			return constraints;
		}
	}

}
