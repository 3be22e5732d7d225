package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.SessionPoolConfig;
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
import java.util.Enumeration;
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

/**
 * This is the editing panel for a comma-separated list of RMI URLs. Each list row is an
 * ObjectWrapper holding an RMIUrlDef, and disabled URLs are written with a "(0)" suffix.
 */
class SessionPoolPanel extends JPanel {
    /** the description used for this editor */
    static final String _description = "This editor allows you to configure a list of RMI URLs pointing to different session pool servers.";
    JPanel _clientArea = new JPanel(new BorderLayout());
    String _updatedValue = null;
    DefaultListModel _listModel = new DefaultListModel();
    JList _list = new JList(_listModel);
    JButton _addBtn = new JButton("Add...");
    JButton _editBtn = new JButton("Edit...");
    JButton _removeBtn = new JButton("Remove");
    JButton _enableBtn = new JButton("Enable");
    JButton _disableBtn = new JButton("Disable");
    JButton _upBtn = new JButton("Up");
    JButton _downBtn = new JButton("Down");
    /** the default RMI URL to use as the editor value when a new VM is added */
    String _defaultServerURL;
    /** a convenience variable for loading an image, via reflection */
    static Class iconManagerClass = null;
    
    public SessionPoolPanel(String value) {
        super(new BorderLayout());
        
        _updatedValue = value;
        
        // determine the default session pool port
        int defaultPort = new Integer(
            Administrator.getInstance().getDefaultRMIPort()).intValue();
            
        // determine the session pool name to use
        String sessionPoolName = "SessionPool";
        // Only the first configured session pool's name is used. With none configured, the name
        // stays "SessionPool".
        Enumeration sessionPoolIter =
            Administrator.getInstance().getConfigTree().getSessionPools().getContainedItems();
        if (sessionPoolIter.hasMoreElements()) {
            SessionPoolConfig spc = (SessionPoolConfig)sessionPoolIter.nextElement();
            sessionPoolName = spc.getName();
        }
        
        // create a default URL
        _defaultServerURL = "rmi://" + "localhost" + ":" + defaultPort + "/" + sessionPoolName;
        
        // init the list
        initList(value);
        
        // configure the list and scroll pane
        _list.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, 
                        int index, boolean isSelected, boolean cellHasFocus) {
                    Component c = super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);
                    if (c instanceof JLabel && value instanceof ObjectWrapper) {
                        // if this is an object wrapper, show its icon beside the text
                        ((JLabel)c).setIcon(((ObjectWrapper)value).getIcon());
                    }
                    
                    return c;
                }
        });
        // Every command acts on the single selected index.
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
        // create a description panel and add it in a "north" location
        JPanel descriptionPanel = new JPanel(new BorderLayout());
        descriptionPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), 
            new EmptyBorder(4, 4, 10, 4)));
        JTextArea descriptionText = new JTextArea(_description);
        descriptionText.setWrapStyleWord(true);
        descriptionText.setEditable(false);
        descriptionText.setLineWrap(true);
        descriptionText.setOpaque(false);
        descriptionPanel.add(descriptionText, BorderLayout.NORTH);
        add(descriptionPanel, BorderLayout.NORTH);
        
        // add the client area to a "center" location
        add(_clientArea, BorderLayout.CENTER);
        
        // create the button box and add it to the east section of the client area        
        Container buttonBox = new Box(BoxLayout.Y_AXIS);
        JButton[] buttons = new JButton[] {
            _addBtn, _editBtn, _removeBtn,
            _enableBtn, _disableBtn,
            _upBtn, _downBtn,
        };
        // All buttons get the widest preferred width and their own preferred height minus 2.
        // Setting the maximum size as well keeps BoxLayout from stretching them. Example: widths
        // 60, 70 and 55 all become 70.
        int width = 0;
        for (int ii = 0; ii < buttons.length; ii++) {
            if (buttons[ii].getPreferredSize().width > width) {
                width = buttons[ii].getPreferredSize().width;
            }
        }
        for (int ii = 0; ii < buttons.length; ii++) {
            Dimension d = new Dimension(width, buttons[ii].getPreferredSize().height - 2 );
            buttons[ii].setMaximumSize(d);
            buttons[ii].setMinimumSize(d);
            buttons[ii].setPreferredSize(d);
        }
        // Glue separates the add/edit/remove, enable/disable and up/down groups.
        buttonBox.add(Box.createGlue());
        buttonBox.add(_addBtn);
        buttonBox.add(_editBtn);
        buttonBox.add(_removeBtn);
        buttonBox.add(Box.createGlue());
        buttonBox.add(_enableBtn);
        buttonBox.add(_disableBtn);
        buttonBox.add(Box.createGlue());
        buttonBox.add(_upBtn);
        buttonBox.add(_downBtn);
        _clientArea.add(buttonBox, BorderLayout.EAST);
        
        // init the listeners for each button
        _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRemoveCommand(true /*add*/);
            }
        });
        _editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editCommand();
            }
        });
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRemoveCommand(false /*remove*/);
            }
        });
        _enableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableCommand(true);
            }
        });
        _disableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableCommand(false);
            }
        });
        _upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveCommand(true);
            }
        });
        _downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveCommand(false);
            }
        });
        _list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });
        // The list starts with no selection, so only Add is enabled at first.
        enableButtons();
        
        // add the list in a "center" location
        _clientArea.add(new JScrollPane(_list), BorderLayout.CENTER);
        
        // set the preferred size of the property editor
        this.setPreferredSize(new Dimension(380, 350));
    }
    
    /**
     * Enable/disable buttons based on the current selection.
     */
    protected void enableButtons() {
        int index = _list.getSelectedIndex();

        if (_list.getSelectedIndex() == -1) {
            // nothing is selected
            _editBtn.setEnabled(false);
            _removeBtn.setEnabled(false);
            _enableBtn.setEnabled(false);
            _disableBtn.setEnabled(false);
            _upBtn.setEnabled(false);
            _downBtn.setEnabled(false);
            
        } else {
            // Every model element is an ObjectWrapper around an RMIUrlDef, because all entries are
            // added through createWrapper.
            RMIUrlDef urlDef =
                (RMIUrlDef)((ObjectWrapper)_listModel.getElementAt(index)).getObject();
        
            _editBtn.setEnabled(true);
            _removeBtn.setEnabled(true);
            // At most one of Enable and Disable is active: the one that would change the entry's
            // current state.
            _enableBtn.setEnabled(!urlDef.getIsEnabled());
            _disableBtn.setEnabled(urlDef.getIsEnabled());
            // Up is off on the first row and Down is off on the last, so moveCommand never goes
            // past either end.
            _upBtn.setEnabled(index > 0);
            _downBtn.setEnabled(index < _listModel.getSize() - 1);
        }
    }
    
    /**
     * Initialize the list based on the starting value.
     * @param value starting value
     */
    protected void initList(String value) {
        // if the value is non-null, initialize the list based on it
        if ((value != null) && (value.length() != 0)) {
            // StringTokenizer skips empty tokens, so "a,,b" yields two entries. Each token is
            // trimmed before parsing. A null or empty value leaves the list empty.
            StringTokenizer st = new StringTokenizer(value, ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                RMIUrlDef urlDef = new RMIUrlDef(token);
                ObjectWrapper ow = createWrapper(urlDef);
                _listModel.addElement(ow);
            }
        }
    }

    /**
     * Add or remove the current RMI URL.
     * @param add set to true to add a new URL, or false to delete one
     */
    protected void addRemoveCommand(boolean add) {        
        // handle an "add" command
        if (add == true) {
            Component parent = Utilities.getFrame(this);
            String inputValue = null;
            String message = "External VM URL:";
            String title = "Input";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            // The dialog starts with the default URL. Cancel returns null and blank input is
            // ignored. The text is stored as typed, untrimmed, and a "(0)" suffix adds the entry
            // disabled.
            Object answer = JOptionPane.showInputDialog(parent, message, title,
                messageType, null, null, _defaultServerURL);
            if (answer == null) {
                return;
            }
            String urlTxt = (String)answer;
            if (urlTxt.trim().length() == 0) {
                return;
            }
            RMIUrlDef urlDef = new RMIUrlDef(urlTxt);
            ObjectWrapper ow = createWrapper(urlDef);
            // New entries go at the end, and the selection is left unchanged.
            _listModel.addElement(ow);
        } else {
            // handle a "remove" command
            int index = _list.getSelectedIndex();
            if (index >= 0) {
                _listModel.removeElementAt(index);
            }
        }
        
        // refresh the button enabled state    
        enableButtons();
    }

    /**
     * Enable or disable the currently selected RMI URL.
     * @param enable set to true to enable, or false to disable
     */
    protected void enableCommand(boolean enable) {        
        // get the select url def
        int index = _list.getSelectedIndex();
        // This relies on a row being selected. The Enable and Disable buttons are only enabled
        // when there is a selection.
        RMIUrlDef urlDef = (RMIUrlDef)((ObjectWrapper)_listModel.getElementAt(index)).getObject();
        if (urlDef != null) {
            // set its enable state
            urlDef.setIsEnabled(enable);
        
            // replace the current wrapper with a new wrapper, based on the updated def
            ObjectWrapper ow = createWrapper(urlDef);
            // The wrapper's text and icon are fixed when it is built, so a changed def needs a new
            // wrapper. setElementAt also makes the list repaint the row.
            _listModel.setElementAt(ow, index);
        }
        
        // refresh the button enabled state    
        enableButtons();
    }

    /**
     * Edit the currently selected RMI URL.
     */
    protected void editCommand() {        
        int index = _list.getSelectedIndex();
        RMIUrlDef urlDef = (RMIUrlDef)((ObjectWrapper)_listModel.getElementAt(index)).getObject();
        if (urlDef != null) {
            // edit its URL
            Component parent = Utilities.getFrame(this);
            String inputValue = null;
            String message = "External VM URL:";
            String title = "Input";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            Object answer = JOptionPane.showInputDialog(parent, message, title,
                messageType, null, null, urlDef.getURL());
            if (answer == null) {
                return;
            }
            String urlTxt = (String)answer;
            if (urlTxt.trim().length() == 0) {
                return;
            }
            // Setting the URL can disable the entry but never re-enable it. Typing a URL without
            // "(0)" keeps the current enabled state, and any "(...)" suffix is stripped from the
            // stored URL.
            urlDef.setURL(urlTxt);
        
            // replace the current wrapper with a new wrapper, based on the updated def
            ObjectWrapper ow = createWrapper(urlDef);
            _listModel.setElementAt(ow, index);
        }
        
        // refresh the button enabled state    
        enableButtons();
    }
    
    /**
     * Create an object wrapper, for the specified URL def.
     * @param urlDef the URL definition to wrap
     * @return the resulting object wrapper
     */
    protected ObjectWrapper createWrapper(RMIUrlDef urlDef) {
        // The icon class is looked up once and cached in the static field. An Exception while
        // loading an icon is printed, and the row gets a null icon and shows text only. loadClass
        // reports a missing class as NoClassDefFoundError, which is an Error and is not caught
        // here.
        ImageIcon icon = null;
        try {
            // find the correct icon
            if (iconManagerClass == null) {
                // try to load the IconManager class, to load icons
                iconManagerClass = loadClass("com.tallalin.vbr.tools.images.IconManager");
            }
            icon = ImageLoader.loadImageIcon(iconManagerClass,
                urlDef.getIsEnabled() ? "Server16.gif" : "DisabledServer16.gif");
        } catch (Exception e) {
            // report the exception and go on without an icon
            e.printStackTrace();
        }
                
        // wrap the def, named by its URL and shown with its icon
        return new ObjectWrapper(urlDef.getURL(), urlDef /*object*/, icon);
    }
    
    /**
     * Move the selected server up or down, based on the specified flag.
     * @param moveUpFlag is set to true to move up, false to move down
     */
    protected void moveCommand(boolean moveUpFlag) {
        int index = _list.getSelectedIndex();
        if (index < 0) {
            return;
        }
        
        // The move is a remove followed by an insert one slot away. The row is then reselected so
        // the selection follows the item. Example: moving index 2 up puts the item at 1 and
        // selects 1.
        if (moveUpFlag == true) {
            // move up
            if (index > 0) {
                Object tmp = _listModel.getElementAt(index);
                _listModel.removeElementAt(index);
                _listModel.insertElementAt(tmp, index - 1);
                _list.setSelectedIndex(index - 1);
            }
        } else {
            // move down
            if (index < _listModel.size() - 1) {
                Object tmp = _listModel.getElementAt(index);
                _listModel.removeElementAt(index);
                _listModel.insertElementAt(tmp, index + 1);
                _list.setSelectedIndex(index + 1);
            }
        }
        
        // refresh the button enabled state    
        enableButtons();
    }
    
    /**
     * Create a "GridBagConstraints" instance with the specified information.
     * @param xLoc the x location of the widget
     * @param yLoc the y location of the widget
     * @return the resulting "GridBagConstraints" instance
     */
    private GridBagConstraints createConstraints(int xLoc, int yLoc) {
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = xLoc;
        cons.gridy = yLoc;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.WEST;
        // Column 1 stretches horizontally with weight 0.7, while other columns keep their natural
        // width. Both get 5 pixels at the top and 10 at the left.
        if (xLoc == 1) {
            cons.weightx = 0.7;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.insets = new Insets(5, 10, 0, 0); // pixels at top and left
            cons.ipadx = 0;
        } else {
            cons.weightx = 0.0;
            cons.fill = GridBagConstraints.NONE;
            cons.insets = new Insets(5, 10, 0, 0); // pixels at top and left
            cons.ipadx = 0;
        }
        cons.ipady = 0;
        return cons;
    }
    
    /**
     * Retrieve the new updated info, as a comma-separated list of RMI URLs
     * (disabled ones followed by "(0)").
     * @return the updated info
     */
    public String getUpdatedInfo() {
        // create a return value
        _updatedValue = new String();
        
        // walk the list and update the return value
        int count = _listModel.size();
        // Entries are joined with "," and no spaces, in list order, so Up/Down reordering is kept.
        // Example: enabled "a" then disabled "b" gives "a,b(0)". An empty list gives "". This also
        // overwrites _updatedValue.
        for (int ii = 0; ii < count; ii++) {
            ObjectWrapper ow = (ObjectWrapper)_listModel.getElementAt(ii);
            
            RMIUrlDef def = (RMIUrlDef)ow.getObject();
            if (ii == 0) {
                _updatedValue = _updatedValue + def.toString();
            } else {
                _updatedValue = _updatedValue + "," + def.toString();
            }
        }
                
        return _updatedValue;
    }
    
	/** private helper to load classes */
	static Class loadClass(String className) {
        try {
            // The checked ClassNotFoundException becomes an Error, so callers need no try block.
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
	}
    
    /**
     * Convenience class to store an RMI URL definition.  This simpy wraps the URL string and
     * attempts to process values between parentheses.  For example:
     * {@code 
     * file:///tmp/uri.xml(1)
     * }
     * 
     * Everything from the first open paren on is cut from the URL; if "(0)" appears
     * there, the URL is marked as disabled.
     */
    class RMIUrlDef {
        String _url;
        /**
         * New entries are enabled unless their text carries "(0)".
         */
        boolean _enabled = true;
        /**
         * Create a new RMIUrlDef.
         * @param urlTxt definition of the URL, which may include a flag following the
         *               URL, surrounded by parens
         */
        public RMIUrlDef(String urlTxt) {
            setURL(urlTxt);
        }

        
        /** return the URL */
        public String getURL() {
            return _url;
        }

        /** 
         * set the URL (and ignore anything surrounded by parens) 
         * @param urlTxt the URL definition, which may include a flag following the URL,
         *               surrounded by parens -- i.e. {@code URL(1)}
         */
        public void setURL(String urlTxt) {
            // see if the URL contains parens
            int parenIndex = urlTxt.indexOf("(");
            if (parenIndex >= 0) {
                // set the actual URL and mark it disabled if it carries "(0)"
                _url = urlTxt.substring(0, parenIndex);
                int endParenIndex = urlTxt.indexOf("(0)");
                if (endParenIndex >= 0) {
                    _enabled = false;
                }
            } else {
                _url = urlTxt;
            }
        }
        
        /** set the enabled state */
        public void setIsEnabled(boolean enabled) {
            _enabled = enabled;
        }
        
        /** return the enabled state of the URL */
        public boolean getIsEnabled() {
            return _enabled;
        }
        
        /**
         * Return the String value of the URL, which will also include the enabled state,
         * when the VM is disabled.
         */
        public String toString() {
            // This is the inverse of setURL, so getUpdatedInfo output parses back to the same
            // entries. Only disabled entries carry "(0)"; enabled ones are written bare.
            if (_enabled == false) {
                return _url + "(0)";
            } else {
                return _url;
            }
        }
    }
}
