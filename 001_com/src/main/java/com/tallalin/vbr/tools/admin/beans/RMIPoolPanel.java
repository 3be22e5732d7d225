/*
 * Edits a comma-separated list of external VM RMI URLs in a Swing panel. The constructor parses
 * the incoming string into list entries, and getUpdatedInfo rebuilds the string from the list in
 * its current order. Each list element is an ObjectWrapper holding an RMIUrlDef, whose toString
 * appends "(0)" for a disabled entry, so the enabled state survives the round trip. The buttons
 * call the add, edit, remove, enable and move commands, which change the list model and then call
 * enableButtons; the selection listener calls it too, so the button states follow the selected
 * entry.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.tools.admin.Administrator;
import com.tallalin.vbr.tools.utils.ImageLoader;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Edits a comma delimited list of RMI URLs of external VMs; an entry ending in "(0)" is disabled
class RMIPoolPanel extends JPanel
{
	static final String _description = "This editor allows you to configure a list of URLs pointing to external Java VMs hosting a connector implementation. The list is used at logon time to balance the load accross multiple machines or VMs.";

	/**
	 * Holds the button column on the east and the scrolling list in the center, below the
	 * description text.
	 */
	JPanel _clientArea = new JPanel(new BorderLayout());

	/**
	 * Starts as the constructor argument and is replaced by each call to getUpdatedInfo.
	 */
	String _updatedValue = null;

	/**
	 * Holds only ObjectWrapper elements; enableButtons, the commands and getUpdatedInfo cast each
	 * element back to RMIUrlDef through getObject.
	 */
	DefaultListModel _listModel = new DefaultListModel();

	JList _list = new JList(_listModel);

	JButton _addBtn = new JButton("Add...");
	JButton _editBtn = new JButton("Edit...");
	JButton _removeBtn = new JButton("Remove");
	JButton _enableBtn = new JButton("Enable");
	JButton _disableBtn = new JButton("Disable");
	JButton _upBtn = new JButton("Up");
	JButton _downBtn = new JButton("Down");

	BridgeConfig _bridgeConfig;

	String _defaultServerURL;

// Container methods ------------------------------------------------------------------------------------------------

	public RMIPoolPanel(String currentValue, BridgeConfig bridgeConfig)
	{
		super(new BorderLayout());
		
		_updatedValue = currentValue;
		_bridgeConfig = bridgeConfig;

		int port = new Integer(Administrator.getInstance().getDefaultRMIPort()).intValue() + 1;

		_defaultServerURL = "rmi://localhost:" + port + "/RMIBridgeServer";

		// Init the list
		initList(currentValue);

		// Keeps the default text and adds the wrapper's icon, so enabled and disabled entries are
		// told apart by icon.
		_list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
			{
				Component comp = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
				if (comp instanceof JLabel && value instanceof ObjectWrapper)
					((JLabel) comp).setIcon(((ObjectWrapper) value).getIcon());
				return comp;
			}
		});

		// Single selection matters because every command acts only on getSelectedIndex.
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Create the text panel
		JPanel centerTop = new JPanel(new BorderLayout());
		centerTop.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4, 4, 10, 4)));

		JTextArea textArea = new JTextArea(_description);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setOpaque(false);

		centerTop.add(textArea, BorderLayout.NORTH);

		add(centerTop, BorderLayout.NORTH);

		// Create the client area
		add(_clientArea, BorderLayout.CENTER);

		// Make sure all the buttons are the same width
		Container btnPanel = new Box(BoxLayout.Y_AXIS);
		JButton[] buttonList =
			new JButton[]
			{
				_addBtn,
				_editBtn,
				_removeBtn,
				_enableBtn,
				_disableBtn,
				_upBtn,
				_downBtn };
		// Every button gets the widest preferred width and its own preferred height minus two
		// pixels; setting the maximum size too stops the vertical Box from stretching them. With
		// widths of 60 and 80, all buttons become 80 wide.
		int maxWidth = 0;
		for (int i = 0; i < buttonList.length; i++)
		{
			if (buttonList[i].getPreferredSize().width > maxWidth)
				maxWidth = buttonList[i].getPreferredSize().width;
		}
		for (int i = 0; i < buttonList.length; i++)
		{
			Dimension newSize = new Dimension(maxWidth, buttonList[i].getPreferredSize().height - 2);
			buttonList[i].setMaximumSize(newSize);
			buttonList[i].setMinimumSize(newSize);
			buttonList[i].setPreferredSize(newSize);
		}

		// Insert buttons
		btnPanel.add(Box.createGlue());
		// The glue spreads spare vertical space around the add/edit/remove, enable/disable and
		// up/down groups.
		btnPanel.add(_addBtn);
		btnPanel.add(_editBtn);
		btnPanel.add(_removeBtn);

		btnPanel.add(Box.createGlue());
		btnPanel.add(_enableBtn);
		btnPanel.add(_disableBtn);

		btnPanel.add(Box.createGlue());
		btnPanel.add(_upBtn);
		btnPanel.add(_downBtn);

		_clientArea.add(btnPanel, BorderLayout.EAST);

		_addBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				addRemoveCommand(true);
			}
		});

		_editBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				editCommand();
			}
		});

		_removeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				addRemoveCommand(false);
			}
		});

		_enableBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				enableCommand(true);
			}
		});

		_disableBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				enableCommand(false);
			}
		});

		_upBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				moveCommand(true);
			}
		});

		_downBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				moveCommand(false);
			}
		});

		_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				enableButtons();
			}
		});

		// Nothing is selected yet, so every button except Add starts disabled.
		enableButtons();

		_clientArea.add(new JScrollPane(_list), BorderLayout.CENTER);

		// Set the default size
		setPreferredSize(new Dimension(380, 350));
	}

// Instance methods -------------------------------------------------------------------------------------------------

	protected void enableButtons()
	{
		// With an entry selected, Edit and Remove are on, and only one of Enable and Disable is
		// on, according to the entry's state. Up is off at the first index and Down at the last;
		// with three entries and index 2 selected, Down is off.
		int curIdx = _list.getSelectedIndex();

		if (_list.getSelectedIndex() == -1)
		{
			_editBtn.setEnabled(false);
			_removeBtn.setEnabled(false);
			_enableBtn.setEnabled(false);
			_disableBtn.setEnabled(false);
			_upBtn.setEnabled(false);
			_downBtn.setEnabled(false);
		}
		else
		{
			RMIUrlDef rmiDef = (RMIUrlDef) ((ObjectWrapper) _listModel.getElementAt(curIdx)).getObject();

			_editBtn.setEnabled(true);
			_removeBtn.setEnabled(true);
			_enableBtn.setEnabled(!rmiDef.getIsEnabled());
			_disableBtn.setEnabled(rmiDef.getIsEnabled());
			_upBtn.setEnabled(curIdx > 0);
			_downBtn.setEnabled(curIdx < _listModel.getSize() - 1);
		}
	}
	
	protected void initList(String currentValue)
	{
		// The servers are comma delimited
		StringTokenizer tok = new StringTokenizer(currentValue == null ? "" : currentValue, ",");
		// A null value gives an empty list, and StringTokenizer skips empty tokens, so "a,,b"
		// gives two entries. Each token is trimmed, so "a, b(0)" yields entries a and b, with b
		// disabled.
		while (tok.hasMoreTokens())
		{
			String curToken = tok.nextToken().trim();
			ObjectWrapper wrapper = createWrapper(new RMIUrlDef(curToken));

			_listModel.addElement(wrapper);
		}
	}
	
	protected void addRemoveCommand(boolean add)
	{
		if (add)
		{
			String inputValue = null;
			// The dialog starts with the default server URL. Cancel returns null, and blank input
			// is also ignored. The text is stored as typed, without trimming, and a "(0)" in it
			// makes the new entry disabled.
			inputValue =
				(String) JOptionPane.showInputDialog(Utilities.getFrame(this), "External VM URL:", "Input", JOptionPane.QUESTION_MESSAGE, null, null, _defaultServerURL);
				
			if (inputValue == null || inputValue.trim().length() == 0)
				return;
					
			ObjectWrapper wrapper = createWrapper(new RMIUrlDef(inputValue));
			_listModel.addElement(wrapper);
		}
		else
		{
			int curIdx = _list.getSelectedIndex();
			// Remove acts only when an entry is selected.
			if (curIdx >= 0)
				_listModel.removeElementAt(curIdx);
		}
			
		enableButtons();
	}

	protected void enableCommand(boolean isEnable)
	{
		int curIdx = _list.getSelectedIndex();
		// The button is only enabled while an entry is selected, so curIdx is expected to be a
		// valid index here.
		RMIUrlDef rmiDef = (RMIUrlDef) ((ObjectWrapper) _listModel.getElementAt(curIdx)).getObject();

		if (rmiDef != null)
		{
			rmiDef.setIsEnabled(isEnable);

			// The same RMIUrlDef is wrapped again so the icon is reloaded for the new state;
			// setElementAt makes the list repaint that row.
			ObjectWrapper wrapper = createWrapper(rmiDef);
			_listModel.setElementAt(wrapper, curIdx);
		}

		enableButtons();
	}

	protected void editCommand()
	{
		int curIdx = _list.getSelectedIndex();
		RMIUrlDef rmiDef = (RMIUrlDef) ((ObjectWrapper) _listModel.getElementAt(curIdx)).getObject();

		if (rmiDef != null)
		{
			String inputValue = null;
			// The dialog starts from the URL without its "(0)" suffix. setURL cuts the text at the
			// first "(" and only sets disabled when "(0)" is present, so an edit without it keeps
			// the entry's current enabled state.
			inputValue =
				(String) JOptionPane.showInputDialog(Utilities.getFrame(this), "External VM URL:", "Input", JOptionPane.QUESTION_MESSAGE, null, null, rmiDef.getURL());

			// Cancel or blank input returns without touching the entry or the buttons.
			if (inputValue == null || inputValue.trim().length() == 0)
				return;

			rmiDef.setURL(inputValue);

			ObjectWrapper wrapper = createWrapper(rmiDef);
			_listModel.setElementAt(wrapper, curIdx);
		}

		enableButtons();
	}

	protected ObjectWrapper createWrapper(RMIUrlDef rmiDef)
	{
		ImageIcon icon = null;
		try
		{
			// The IconManager class is looked up once, cached in the static iconManagerClass field
			// and passed to ImageLoader together with the image name for the entry's state.
			icon = ImageLoader.loadImageIcon(iconManagerClass == null ? (iconManagerClass = findClass("com.tallalin.vbr.tools.images.IconManager")) : iconManagerClass, (rmiDef.getIsEnabled() ? "Server16.gif" : "DisabledServer16.gif"));
		}
		catch(Exception e)
		{
			// A failed load is only printed; the entry is still created, with a null icon.
			e.printStackTrace();
		}

		// The display text is the URL without "(0)", and the RMIUrlDef itself is kept as the
		// wrapped object.
		return new ObjectWrapper(rmiDef.getURL(), rmiDef, icon);
	}

	protected void moveCommand(boolean up)
	{
		// Can a selection be made?
		int curIdx = _list.getSelectedIndex();
		if (curIdx < 0)
			return;

		if (up)
		{
			if (curIdx > 0)
			{
				// A move is a remove followed by an insert at the neighbouring index. Reselecting
				// the new index keeps the moved entry selected, so repeated clicks keep moving it.
				Object oldObj = _listModel.getElementAt(curIdx);
				_listModel.removeElementAt(curIdx);
				_listModel.insertElementAt(oldObj, curIdx - 1);
				_list.setSelectedIndex(curIdx - 1);
			}
		}
		else
		{
			if (curIdx < _listModel.size() - 1)
			{
				Object oldObj = _listModel.getElementAt(curIdx);
				_listModel.removeElementAt(curIdx);
				_listModel.insertElementAt(oldObj, curIdx + 1);
				_list.setSelectedIndex(curIdx + 1);
			}
		}

		enableButtons();
	}

	
	private GridBagConstraints createConstraints(int x, int y)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.WEST;
		if (x == 1)
		{
			c.weightx = 0.7;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(5, 10, 0, 0);
			c.ipadx = 0;
		}
		else
		{
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(5, 10, 0, 0);
			c.ipadx = 0;
		}
		c.ipady = 0;

		return c;
	}

// Public methods ---------------------------------------------------------------------------------------------------

	/**
	 * Return the value of the panel field.
	 *
	 * @return String, the updated value of the panel field.
	 */

	public String getUpdatedInfo()
	{
		// Rebuilds the string from scratch in list order, with no spaces, and an empty list gives
		// an empty string. Entry a (enabled) followed by b (disabled) gives "a,b(0)", which
		// initList parses back into the same list.
		_updatedValue = new String();

		int count = _listModel.size();
		for (int i = 0; i < count; i++)
		{
			RMIUrlDef curDef = (RMIUrlDef) ((ObjectWrapper) _listModel.getElementAt(i)).getObject();

			if (i == 0)
				_updatedValue += curDef.toString();
			else
				_updatedValue += "," + curDef.toString();
		}

		return _updatedValue;
	}

// Private methods --------------------------------------------------------------------------------------------------

	static Class iconManagerClass;

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, with the
	 * same message, so the method can be called inside expressions.
	 */
	static Class findClass(String className)
	{
		Class classObject;
		try
		{
			classObject = Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex)
		{
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
		return classObject;
	}
	
	/**
	 * One list entry: the URL without any parenthesized suffix, plus an enabled flag that starts
	 * true.
	 */
	class RMIUrlDef
	{
		String _url;
		boolean _enabled = true;
		
		public RMIUrlDef(String url)
		{
			setURL(url);
		}

		public String getURL()
		{
			return _url;
		}
		
		public void setURL(String url)
		{
			int i = url.indexOf("(");
			if (i >= 0)
			{
				_url = url.substring(0, i);
				
				if (url.indexOf("(0)") >= 0)
					_enabled = false;
			}
			else
				_url = url;
		}

		public void setIsEnabled(boolean isEnable)
		{
			_enabled = isEnable;
		}
		
		public boolean getIsEnabled()
		{
			return _enabled;
		}

		public String toString()
		{
			// Writes the disabled marker back so setURL can read it again.
			if (!_enabled)
				return _url + "(0)";

			return _url;
		}
	};
}
