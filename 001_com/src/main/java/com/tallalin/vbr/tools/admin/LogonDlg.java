/*
 * Swing dialog that collects a user name and password and logs on to a Repository. The constructor
 * lays it out through jbInit, sizes and centers it, then shows it, so a modal dialog's constructor
 * returns only after the dialog closes, and the caller can then read isLoggedIn. The OK button and
 * Enter in either field run doLogon. A failed logon shows an error and leaves the dialog open,
 * while success or Cancel disposes it.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/** Dialog for logging into the Repository. */
public class LogonDlg extends JDialog implements ActionListener
{
	/**
	 * Set only after Repository.logon returns without throwing; it stays false on Cancel, on
	 * closing the window and after failed attempts.
	 */
	protected boolean _loggedIn = false;
	protected JTextField _userId = new JTextField();
	protected JPasswordField _passWord = new JPasswordField();
	protected JButton _okBtn = new JButton("OK");
	protected JButton _cancelBtn = new JButton("Cancel");
	protected AppStatusBar _statusBar = new AppStatusBar(this);
	protected JPanel _centerPanel = new JPanel();
	protected JPanel _southPanel = new JPanel();
	protected JPanel _southSubPanel = new JPanel();

	protected javax.swing.text.Keymap _map = null;
	protected Repository _repo;

	/** Constructs an instance of the LogonDlg object. */
	public LogonDlg(Frame frame, String title, boolean modal, Repository repo, String userName)
	{
		super(frame, title, modal);

		_repo = repo;

		if (userName != null)
			_userId.setText(userName);

		initDialog();
	}

	/** Returns true if logged on otherwise false. */
	public boolean isLoggedIn()
	{
		return _loggedIn;
	}

	public String getUserName()
	{
		return _userId.getText();
	}

	public String getPassword()
	{
		// Each call builds a new String from the char array that JPasswordField returns.
		return new String(_passWord.getPassword());
	}

	protected void initDialog()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				// Runs on every activation, so whenever the dialog regains focus the user name
				// field gets focus with its text selected.
				_userId.requestFocus();
				_userId.selectAll();
			}
		});

		getInsets();
		setSize(new Dimension(300, 175));
		Utilities.centerWindow(this, false);
		// Must stay the last step, because for a modal dialog this call blocks until the dialog is
		// disposed.
		show();
	}

	/** Initializes the GUI aspects of the dialog. */
	protected void jbInit() throws Exception
	{
		_centerPanel.setLayout(new GridBagLayout());

		_userId.setPreferredSize(new Dimension(100, _userId.getPreferredSize().height));
		_passWord.setPreferredSize(new Dimension(100, _passWord.getPreferredSize().height));

		getRootPane().setDefaultButton(_okBtn);

		_southPanel.setLayout(new BorderLayout());
		_southSubPanel.setLayout(new FlowLayout());
		_southSubPanel.add(_okBtn);
		_southSubPanel.add(_cancelBtn);
		_southPanel.add(_southSubPanel, BorderLayout.NORTH);
		_southPanel.add(_statusBar, BorderLayout.SOUTH);

		_centerPanel.add(new JLabel("User name:"), createConstraints(0, 1));
		_centerPanel.add(_userId, createConstraints(1, 1));

		_centerPanel.add(new JLabel("Password:"), createConstraints(0, 2));
		_centerPanel.add(_passWord, createConstraints(1, 2));

		getContentPane().add(_centerPanel, BorderLayout.CENTER);
		getContentPane().add(_southPanel, BorderLayout.SOUTH);

		// One keymap, derived from the password field's keymap, is installed on both fields, so
		// Enter in either field runs the logon action. That action does nothing while the OK
		// button is disabled.
		_map = javax.swing.text.JTextComponent.addKeymap("LoginKeyMap", _passWord.getKeymap());
		javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		_map.addActionForKeyStroke(key, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_okBtn.isEnabled())
					doLogon();
			}
		});
		_passWord.setKeymap(_map);

		_userId.setKeymap(_map);

		_okBtn.addActionListener(this);
		_cancelBtn.addActionListener(this);
	}

	public void doLogon()
	{
		try
		{
			// _loggedIn is set and the dialog disposed only when logon returns normally; a
			// LogonException skips both steps.
			_repo.logon(getUserName(), getPassword(), "");
			_loggedIn = true;
			this.dispose();
		}
		catch (LogonException e)
		{
			new ErrorMsg(Utilities.getFrame(LogonDlg.this), "Error", "Repository logon failed.", e);
		}
	}

	/**
	 * Every cell spans one slot, gets no spare space (weight 0), fills its cell horizontally and
	 * has 10 pixels of padding on the left and right.
	 */
	GridBagConstraints createConstraints(int x, int y)
	{
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = x;
		con.gridy = y;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.0;
		con.weighty=0.0;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,10,0,10);
		con.ipadx=0;
		con.ipady=0;
		return con;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Matches either the "Logon" action command or a click on OK. A JButton's command defaults
		// to its label, so the OK button's command is "OK" and it is caught by the source check.
		if (e.getActionCommand().equals("Logon") || (e.getSource() == _okBtn))
		{
			doLogon();
		}
		else if (e.getSource() == _cancelBtn)
		{
			this.dispose();
		}
	}

	protected static class AppStatusBar extends JPanel
	{
		private StatusMeter _meter;
		private final LogonDlg dialog;

		public AppStatusBar(LogonDlg dlg)
		{
			dialog = dlg;

			_meter = new StatusMeter(1);
			setLayout(new GridLayout());
			setBorder(new BevelBorder(BevelBorder.LOWERED));
			add(_meter);
		}

		/** Returns the StatusMeter bean assigned to the status bar. */
		public StatusMeter getMeter()
		{
			return _meter;
		}

		/** Sets the text in the StatusMeter of the status bar. */
		public void setText(String text)
		{
			// Empty text is replaced by a single space; null text throws NullPointerException
			// here.
			if (text.equals(""))
				_meter.setText(" ");
			else
				_meter.setText(text);
		}
	}
}
