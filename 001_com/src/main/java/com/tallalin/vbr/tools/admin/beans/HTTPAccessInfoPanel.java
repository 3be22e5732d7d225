/*
 * Shows a form for an HTTPAccessInfo, with text fields for the cache and URL bases above a
 * PropertiesPanel for its mappings. The constructor deep-copies the incoming value and loads the
 * widgets from that copy. getUpdatedInfo writes the widgets back into the copy and returns it, so
 * the caller's object is replaced only when the editor stores the result.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.HTTPAccessInfo;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel for editing an HTTPAccessInfo.
 */
class HTTPAccessInfoPanel extends JPanel
{
	static final String _description = "This editor allows you to specify the properties needed to provide direct access to Native Content at the Bridge.";
  JPanel _clientArea = new JPanel(new BorderLayout());
	JTextField _cacheBase = new JTextField();
	JTextField _urlBase = new JTextField();
	PropertiesPanel _ppanel = null;
  HTTPAccessInfo _updatedValue = null;
	
  public HTTPAccessInfoPanel(HTTPAccessInfo initialValue)
  {
   	super(new BorderLayout());

		// work on a copy so the original stays intact if we cancel.
		_updatedValue = (HTTPAccessInfo) Utilities.deepCopy(initialValue);
		// A null initial value, or a copy that comes back null, starts the form from an empty
		// HTTPAccessInfo, so getUpdatedInfo always has an object to fill.
		if (_updatedValue == null)
			_updatedValue = new HTTPAccessInfo();
		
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

		pnl.add(new JLabel("Cache Base:"), createConstraints(0, 0));
		pnl.add(_cacheBase, createConstraints(2, 0));
		pnl.add(new JLabel("URL Base:"), createConstraints(0, 1));
		pnl.add(_urlBase, createConstraints(2,1));

		titlePanel.add(pnl, BorderLayout.CENTER);
		_clientArea.add(titlePanel, BorderLayout.NORTH);		
			
		// Add the properties panel for the mapping editing.
		_ppanel = new PropertiesPanel();
		_ppanel.setBorder(new TitledBorder(new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED), "Mappings"));
  	_clientArea.add(_ppanel, BorderLayout.CENTER);

		// The mappings can only be loaded once _ppanel exists; getUpdatedInfo later reads them
		// back from the same panel.
		_ppanel.setProperties(_updatedValue.getMappings());		  

		add(_clientArea, BorderLayout.CENTER);
		
		setPreferredSize(new Dimension(440, 325));
		
		_cacheBase.setText(_updatedValue.getCacheBase());
		_urlBase.setText(_updatedValue.getURLBase());            
	}

  /**
   * Columns 0 and 1 keep their natural width and any other column stretches. For example,
   * createConstraints(2, 0), used for the cache base field, gets weightx 0.7 and horizontal fill,
   * so the field widens with the dialog while its label does not.
   */
  private GridBagConstraints createConstraints(int col, int row) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.WEST;

    if (col != 0 && col != 1) {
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
	 * Return the HTTPAccessInfo that includes the updated values specified by
	 * the user of this panel.
	 */
	public HTTPAccessInfo getUpdatedInfo()
	{ 
		// ...put remaining contents into the _updatedValue
		_updatedValue.setCacheBase(_cacheBase.getText());
		_updatedValue.setURLBase(_urlBase.getText());
		// Each call overwrites all three parts of the copy from the widgets, so calling it twice
		// returns the same object holding the latest entries.
		_updatedValue.setMappings(_ppanel.getProperties());
				
		return _updatedValue;
	}	
}
