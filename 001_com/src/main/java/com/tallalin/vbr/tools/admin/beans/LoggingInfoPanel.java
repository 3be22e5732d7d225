/*
 * Builds a Swing editor for a LoggingInfo. The constructor works on the value returned by
 * Utilities.deepCopy, lays out check boxes for logging levels and outputs plus a server URL field,
 * and loads the held value into them. When forService is true, these controls sit in the first tab
 * of a tabbed pane, and a second tab holds a free-text area for additional properties. Nothing is
 * written back until getUpdatedInfo copies the widget states into the held LoggingInfo and returns
 * it.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LoggingInfoPanel extends JPanel
{
	static final String					_description = "This editor allows you to specify the properties needed to access your EJB component within your application server.";

	/**
	 * Holds the level, output and apply-to-all controls; it is placed either directly in this
	 * panel or as the first tab, depending on forService.
	 */
	JPanel 								_clientArea = new JPanel(new BorderLayout());
	JTabbedPane							_tabbedPane = null;
	JCheckBox 							_trace				= new JCheckBox("Trace");
	JCheckBox 							_warning 			= new JCheckBox("Warning");
	JCheckBox 							_errors 			= new JCheckBox("Error");
	JCheckBox 							_stdout 			= new JCheckBox("Stdout");
	JCheckBox 							_stderr 			= new JCheckBox("Stderr");
	JCheckBox 							_server 			= new JCheckBox("Logging Server");
	JCheckBox								_applyToAll		= new JCheckBox("Apply to all components");
	JTextField 							_serverURL 		= new JTextField();
	JCheckBox 							_includeIP 		= new JCheckBox("Include IP Address");
	/**
	 * Created only for the service layout, so it stays null otherwise; getUpdatedInfo uses that
	 * null to skip the additional-properties text.
	 */
	JTextArea 							_additionalProps= null;
    /**
     * The object edited here and handed back by getUpdatedInfo; this class reads existingValue
     * only through the copy call.
     */
    LoggingInfo             _updatedValue       = null;


	public LoggingInfoPanel(LoggingInfo existingValue, boolean forService)
	{
		super(new BorderLayout());

        _updatedValue = (LoggingInfo) Utilities.deepCopy(existingValue);
        // A null result from the copy falls back to a default LoggingInfo, so every getter call
        // below has an object to work on.
        if (_updatedValue == null)
            _updatedValue = new LoggingInfo();

		if (forService)
		{
            _tabbedPane = new JTabbedPane();
            _tabbedPane.addTab("EJB Logging", _clientArea);

            Container margin = new JPanel(new BorderLayout());
            margin.add(new JLabel("Additional Properties:"), BorderLayout.NORTH);
            String additionalProps = _updatedValue.getAdditionalPropertiesAsText();
            // Missing text becomes an empty string, so the text area starts empty.
            if (additionalProps == null)
                additionalProps = "";
            _additionalProps = new JTextArea(additionalProps);
			margin.add(new JScrollPane(_additionalProps), BorderLayout.CENTER);
			_tabbedPane.addTab("Service Logging", margin);
       	}

		//--------------------------------------------------
		JPanel topPane 		= new JPanel(new GridBagLayout());
		topPane.setBorder(new TitledBorder("Logging Type"));
		topPane.add(_trace, 		createConstraints(0, 0));
		topPane.add(_warning, 	createConstraints(0, 1));
		topPane.add(_errors, 	createConstraints(0, 2));
		// An empty label in column 2 takes the 0.7 horizontal weight from createConstraints, so
		// the spare width goes there and the three check boxes stay packed to the left.
		topPane.add(new JLabel(), 	createConstraints(2, 0));
		//--------------------------------------------------
		JPanel centerPane	 = new JPanel(new GridBagLayout());
		centerPane.setBorder(new TitledBorder("Logging Output"));
		centerPane.add(_stdout, 		createConstraints(0, 0));
		centerPane.add(_stderr, 		createConstraints(0, 1));
		centerPane.add(_server, 	createConstraints(0, 2));

		final JLabel urlLabel=	new JLabel("URL:");
		// Label and field share the Logging Server row at columns 1 and 2; only column 2
		// stretches, so the URL field widens with the panel.
		centerPane.add(urlLabel, 		createConstraints(1, 2));
		centerPane.add(_serverURL,	createConstraints(2, 2));

		centerPane.add(_includeIP, 	createConstraints(0, 3));
		//--------------------------------------------------
    	_clientArea.add(topPane, BorderLayout.NORTH);
    	_clientArea.add(centerPane, BorderLayout.CENTER);
    	_clientArea.add(_applyToAll, BorderLayout.SOUTH);

		//Finilize the layout.
		if (forService)
		{
	 		add(_tabbedPane, BorderLayout.CENTER);
			this.setPreferredSize(new Dimension(450, 370));
		}
		else
		{
			add(_clientArea, BorderLayout.CENTER);
			this.setPreferredSize(new Dimension(450, 340));
		}

		//Set the data into the UI components...
        _trace.setSelected(_updatedValue.getIsTraceLoggingEnabled());
        _warning.setSelected(_updatedValue.getIsWarningLoggingEnabled());
        _errors.setSelected(_updatedValue.getIsErrorLoggingEnabled());

		// Keeps the URL field and its label enabled only while Logging Server is ticked. The
		// listener is attached before the stored server flag is applied below, so applying a true
		// value passes through it.
		_server.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				_serverURL.setEnabled(_server.isSelected());
				urlLabel.setEnabled(_server.isSelected());
			}
		});

        _stdout.setSelected(_updatedValue.getStdoutLogging());
        _stderr.setSelected(_updatedValue.getStderrLogging());
        _server.setSelected(_updatedValue.getServerLogging());
        _serverURL.setText(_updatedValue.getServerLoggingURL());
        _includeIP.setSelected(_updatedValue.getIncludeIP());
	}


    /**
     * Columns 0 and 1 get no extra width and keep their natural size; any higher column gets
     * weight 0.7 and fills horizontally. For example, (2, 2) yields a stretching URL field, while
     * (1, 2) keeps its label compact. Every cell is left-anchored with a 5 pixel top and 10 pixel
     * left inset.
     */
    private GridBagConstraints createConstraints(int x, int y)
	{
		GridBagConstraints constraints 	= new GridBagConstraints();
		constraints.gridx 	 	                = x;
		constraints.gridy 	 	                = y;
		constraints.gridwidth 	                = 1;
		constraints.gridheight 	                = 1;
		constraints.weighty 	                = 0;
		constraints.anchor 	 	                = GridBagConstraints.WEST;

		if (x == 0 || x == 1)
		{
			//Label
			constraints.weightx 	= 0;
			constraints.fill 	 	= GridBagConstraints.NONE;
			constraints.insets 	 	= new Insets(5, 10, 0, 0);
			constraints.ipadx 	 	= 0;
		}
		else
		{
			//Text field
			constraints.weightx 	= 0.7;
			constraints.fill 	 	= GridBagConstraints.HORIZONTAL;
			constraints.insets 	 	= new Insets(5,10,0,0);
			constraints.ipadx 	 	= 0;
		}

		//All components...
		constraints.ipady 	 	= 0;

		return constraints;
	}



	/**
	 * Only reports the check box; acting on it for other components is left to the caller.
	 */
	public boolean getApplyChangesToAll()			{ return _applyToAll.isSelected();		}


	/**
	 * Copies each control's state into the held LoggingInfo and returns that same instance, so
	 * repeated calls return one object, refreshed each time from the current widgets.
	 */
	public LoggingInfo getUpdatedInfo()
	{
		//Update the LoggingInfo from this editor and return it...
		_updatedValue.setIsTraceLoggingEnabled(_trace.isSelected());
		_updatedValue.setIsWarningLoggingEnabled(_warning.isSelected());
		_updatedValue.setIsErrorLoggingEnabled(_errors.isSelected());

		_updatedValue.setStdoutLogging(_stdout.isSelected());
		_updatedValue.setStderrLogging(_stderr.isSelected());
		_updatedValue.setServerLogging(_server.isSelected());
		_updatedValue.setServerLoggingURL(_serverURL.getText());

		_updatedValue.setIncludeIP(_includeIP.isSelected());

		// Only the service layout writes additional properties; otherwise the held value keeps
		// what it already had.
		if (_additionalProps != null)
			_updatedValue.setAdditionalPropertiesAsText(_additionalProps.getText());

        return _updatedValue;
	}
}
