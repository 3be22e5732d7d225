package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.AppServerDef;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * General options dialog box for the administration tool.  Stores all the
 * configurable options for the admin tool.
 */
public class OptionsDlg
	extends JDialog
{
	//--------------------------------------------------------------------------
	JTabbedPane _tabs = new JTabbedPane( );
	GeneralTab _general;
	AdminPreferences _preferences;
	JButton _okBtn = new JButton( "OK" );
	JButton _cancelBtn = new JButton( "Cancel" );
	JButton _helpBtn = new JButton( "Help" );
	
	//--------------------------------------------------------------------------
	/**
	 * Constructor.
	 *
	 * @param f frame for modal stuff against.
	 */
	public OptionsDlg(Frame f, AdminPreferences prefs) {
		// Modal dialog. The show() call at the end of this constructor does not return until OK or
		// Cancel disposes the dialog.
		super(f,"Options Dialog",true);
		_preferences = prefs;
		// A failure while building the tabs is only printed. The dialog is still centered and
		// shown with whatever was built.
		try {
			_general = new GeneralTab(this);
			_tabs.addTab("General", _general);
			getContentPane( ).add( _tabs );

			Container c = new JPanel( );
			c.add( _okBtn );
			c.add( _cancelBtn );
			c.add( _helpBtn );

			// we have to apply the tabs here
			_okBtn.addActionListener( new ActionListener( ) {
				public void actionPerformed (ActionEvent e) {
					// The preferences change only here. Cancel disposes without writing, so app
					// server edits made on the deep copy and text typed in the fields are dropped.
					_preferences.setAppServerDefs(_general.getAppServerDefs());
					// Null when the app server combo is empty. It is passed on unchanged.
					_preferences.setDefaultAppServer(_general.getSelectedAppServerName());
					_preferences.setBrowserCommand(_general.getBrowserCommand());
					_preferences.setHelpIndex(_general.getHelpIndex());
					dispose( );
				}
			});

			_cancelBtn.addActionListener( new ActionListener( ) {
				public void actionPerformed (ActionEvent e) {
					dispose( );
				}
			});

			_helpBtn.addActionListener( new ActionListener( ) {
				public void actionPerformed (ActionEvent e) {
					// Help uses the current, unsaved field values, so a new browser command or
					// index can be tried before pressing OK.
					String cmd = _general.getBrowserCommand( );
					String docs = _general.getHelpIndex( );
			
					try
					{
						// check to see if the docs are there
						File helpFile = new File(docs);
						if (helpFile.exists() == false)
							new ErrorMsg(OptionsDlg.this, "Error", "Unable to locate documentation at: " + helpFile.getPath( ));
						else
						{
							// Runtime.exec(String) splits the command at whitespace. On Windows
							// the quotes let the launched program treat a path with spaces as one
							// argument.
							if (File.separatorChar == '\\')		// windows based quote	
								cmd += " \"" + helpFile.getPath( ) + "\"";
							else
								cmd += " " + helpFile.getPath( );
							// The browser is started without waiting for it. Only a failure to
							// launch reaches the catch below.
							Runtime.getRuntime( ).exec( cmd );
						}
					}
					catch (Exception exc) { 
						new ErrorMsg(OptionsDlg.this, "Error", "Unable to launch browser with command: " + cmd + ".", exc); 
					}				
				}
			});


			getContentPane( ).add( c, BorderLayout.SOUTH );
			// Pack before centering so that centerWindow works with the final size.
			pack( );
		}
		catch (Exception e) { e.printStackTrace( ); }
		Utilities.centerWindow( this, false );
		// Blocks here because the dialog is modal.
		show( );
	}

	//--------------------------------------------------------------------------
	/**
	 * Implements the General tab with application server info and documentation
	 * settings.
	 */
	static class GeneralTab
		extends JPanel
	{
		AppServersPanel _appServerPanel;
		DocumentationPanel _docsPanel;
		//----------------------------------------------------------------------
		/**
		 * Constructor.
		 */
		GeneralTab(OptionsDlg dialog) {
			this.dialog = dialog;
			setLayout( new BoxLayout(this,BoxLayout.Y_AXIS) );

			// Deep copy so that Properties edits, which change AppServerDef objects in place, do
			// not reach the preferences unless OK is pressed.
			final Vector appServerDefs = (Vector)Utilities.deepCopy(dialog._preferences.getAppServerDefs());
			_appServerPanel = new AppServersPanel(dialog, appServerDefs);
			// The default is matched by name against the copied definitions.
			_appServerPanel.setSelectedAppServer(dialog._preferences.getDefaultAppServer());
			_docsPanel = new DocumentationPanel(dialog, dialog._preferences);

			add( _appServerPanel );
			add( _docsPanel );
		}
		
		/**
		* Returns the appserverdefs.
		*/
		public Vector getAppServerDefs() {
			return _appServerPanel.getAppServerDefs();
		}
		
		/**
		 * Returns the appserver name.
		 */
		public String getSelectedAppServerName() {
			return _appServerPanel.getSelectedAppServerName();
		}
		
		/**
		 * Gets the browser command.
		 */
		String getBrowserCommand() { return _docsPanel.getBrowserCommand( ); }
		
		/**
		 * Gets the help index.
		 */
		String getHelpIndex() { return _docsPanel.getHelpIndex( ); }
		
		/** Backpointer */
		private final OptionsDlg dialog;
	}

	//--------------------------------------------------------------------------
	/**
	 * Implements the components tab which is used to specify any jar files
	 * containing installable components.
	 */
	static class ComponentsPanel
		extends JPanel
	{
		//----------------------------------------------------------------------
		JList _list;
		DefaultListModel _listModel = new DefaultListModel( );
		JButton _addBtn = new JButton( "Add..." );
		JButton _removeBtn = new JButton( "Remove" );	

		////----------------------------------------------------------------------
		/**
		 * Constructor.
		 *
		 * @param dlg dialog owner.
		 * @param comps list of components.
		 */
		ComponentsPanel(OptionsDlg dlg, Vector comps) {
			super( );
			dialog = dlg;
			// set the border
			setBorder( new TitledBorder("Component Jars") );

			// populate our list
			ComponentJar jar;
			// Every element of comps must be a ComponentJar, or the cast throws. The list shows
			// the jar's file name, and the wrapper keeps the jar for getComponentList.
			for (Enumeration e = comps.elements( );e.hasMoreElements( );) {
				jar = (ComponentJar)e.nextElement( );
				_listModel.addElement( new ObjectWrapper(jar.getJarFile( ).getName( ), jar) );
			}

			_list = new JList( _listModel );
			// if the list is too small then expand it
			if (_list.getPreferredSize( ).width < 250)
				_list.setPreferredSize( new Dimension(250,_list.getPreferredSize( ).height) );
			add( new JScrollPane(_list) );

			Container c = new Box(BoxLayout.Y_AXIS);

			// first of all lets figure out the maximum element size as we need
			// to be able to stack the components vertically (to fit in the
			// available "east" space.
			JButton[] elements = {_addBtn, _removeBtn};
			// Gives every button the widest preferred width so the vertical stack lines up. For
			// example, Add... at 80 and Remove at 90 both become 90.
			int maxWidth = 0;
			for (int i = 0;i < elements.length;i++)
				if (elements[i].getPreferredSize( ).width > maxWidth) maxWidth = elements[i].getPreferredSize( ).width;
			for (int i = 0;i < elements.length;i++) {
				Dimension maxSize = new Dimension(maxWidth, elements[i].getPreferredSize( ).height);
				elements[i].setMaximumSize( maxSize );
				elements[i].setMinimumSize( maxSize );
				elements[i].setPreferredSize( maxSize );
			}

			c.add( Box.createGlue( ) );
			c.add( _addBtn );
			c.add( _removeBtn );
			c.add( Box.createGlue( ) );
			add( c, BorderLayout.EAST );
			_addBtn.addActionListener( new ComponentsAddListener(this, dialog) );
			_removeBtn.addActionListener( new ComponentsRemoveListener(this) );
			// Stays disabled until something is selected. ComponentsSelectionListener turns it on
			// and off.
			_removeBtn.setEnabled( false );
			//--------------------------------------------------------------------
			_list.addListSelectionListener( new ComponentsSelectionListener(this) );
		}
		
		/**
		 * Called when a jar needs to be added to the list.
		 */
		public void addCommand( ) throws Exception {
			Object o = null;
			JFileChooser chooser = new JFileChooser( );
			JarFileFilter fileFilter = new JarFileFilter(this);
			chooser.setCurrentDirectory( new File(System.getProperty("user.dir")) );
			chooser.setFileFilter( fileFilter );
			chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
			chooser.setMultiSelectionEnabled(false);

			// Cancelling the chooser leaves the list unchanged.
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;

			ComponentJar jar = new ComponentJar( );
			jar.initialize( chooser.getSelectedFile( ) );
			// A jar whose manifest declares no object factories is rejected. The exception goes up
			// to ComponentsAddListener, which reports it.
			if ((jar.getObjectFactories( )).length == 0)
				throw new Exception("Invalid component jar. No installable components were specified in the manifest.");
			// Duplicates are not checked, so the same jar added twice appears twice.
			_listModel.addElement( new ObjectWrapper(jar.getJarFile( ).getName( ), jar) );
		}

		/**
		 * Called to remove a component from the list.
		 */
		public void removeCommand( ) {
			// remove the item from the list
			int currSel = _list.getSelectedIndex( );
			// The index is -1 when nothing is selected, and then nothing is removed. Removing
			// clears the selection, so the button is disabled again.
			if (currSel >= 0) {
				_listModel.removeElementAt( currSel );
				_removeBtn.setEnabled( false );
			}
		}
		
		/**
		 * This is called to return the new list of components.
		 */
		public Vector getComponentList( ) {
			// Returns the ComponentJar objects in list order.
			Vector comps = new Vector( );
			for (Enumeration e = _listModel.elements( );e.hasMoreElements( );)
				comps.addElement( ((ObjectWrapper)e.nextElement( )).getObject( ) );
			return comps;
		}
		
		/** Backpointer */
		private final OptionsDlg dialog;
	}

	static class DocumentationPanel
		extends JPanel
	{
		JTextField _browserCmd = new JTextField( );
		JTextField _helpIndex = new JTextField( );
		/**
		 * Fields start from the preferences. Edits stay in the fields until OptionsDlg reads them
		 * on OK.
		 */
		DocumentationPanel(OptionsDlg dlg, AdminPreferences prefs) {
			super( new GridBagLayout( ) );
			this.dialog = dlg;
			setBorder( new TitledBorder("Documentation") );
			_browserCmd.setText( prefs.getBrowserCommand( ) );
			_helpIndex.setText( prefs.getHelpIndex( ) );
			
			//------------------------------------------------------------------
			_helpIndex.addActionListener( new HelpIndexFieldListener(this,dialog) );

			// Labels go in column 0 and fields in column 1, one row per setting.
			add( new JLabel("Browser command:"), Utilities.createConstraints(0,0) );
			add( _browserCmd, Utilities.createConstraints(1,0) );
			add( new JLabel("Help index:"), Utilities.createConstraints(0,1)  );
			add( _helpIndex, Utilities.createConstraints(1,1) );
		}

		String getBrowserCommand( ) { return _browserCmd.getText( ); }
		
		String getHelpIndex( ) { return _helpIndex.getText( ); }
		
		private final OptionsDlg dialog;
	}

	static class AppServersPanel
			extends JPanel
	{
		DefaultComboBoxModel _listModel = new DefaultComboBoxModel( );
		JButton _addBtn = new JButton("Add...");
		JButton _propertiesBtn = new JButton("Properties...");	
		JComboBox _defaultCombo;
			
		AppServersPanel(OptionsDlg dlg, Vector comps) {
			super();
			dialog = dlg;
			setBorder( new TitledBorder("Default Application Server") );
			
			AppServerDef def;
			for (Enumeration e = comps.elements();e.hasMoreElements();) {
				def = (AppServerDef)e.nextElement();
				// The wrapper's label is the name at creation time. A rename therefore needs a new
				// wrapper (see propertiesCommand).
				_listModel.addElement(new ObjectWrapper(def.getName(),def));
			}
			
			_defaultCombo = new JComboBox(_listModel);
			
			add(_defaultCombo);
			add(_propertiesBtn);
			add(_addBtn);
			
			_addBtn.addActionListener(new AppServersAddListener(this));
			_propertiesBtn.addActionListener(new AppServersPropertiesListener(this));
		}
		
		/**
		 * Adds a new item to the list.
		 */
		public void addCommand() {
			// Starts with an empty name. It is added and selected only if the definition dialog
			// ends with OK.
			AppServerDef def = new AppServerDef("");
			if (new AppServerDefDlg(Utilities.getFrame(this),dialog,def).isOK()) {
				ObjectWrapper wrapper = new ObjectWrapper(def.getName(),def);
				_listModel.addElement(wrapper);
				_listModel.setSelectedItem(wrapper);
			}
		}
		
		/**
		 * Edits the properties of the selected item in the list when the button is selected.
		 */
		public void propertiesCommand() {
			int index = _defaultCombo.getSelectedIndex();
			Object selection = _defaultCombo.getSelectedItem();
			// Nothing to edit when the combo is empty.
			if (index < 0 || selection == null)
				return;
				
			AppServerDef def = (AppServerDef)((ObjectWrapper)selection).getObject();
			if (new AppServerDefDlg(Utilities.getFrame(this), dialog,def).isOK()) {
				// The old wrapper is replaced because its label holds the old name. The edited
				// server moves to index 0, so editing the third of three makes it the first.
				_listModel.removeElementAt(index);
				ObjectWrapper wrapper = new ObjectWrapper(def.getName(),def);
				_listModel.insertElementAt(wrapper,0);
				_listModel.setSelectedItem(wrapper);
			}
		}
		
		/**
		 * Sets the selection for the default.
		 */
		public void setSelectedAppServer(AppServerDef defaultDef) {
			if (defaultDef == null)
				return;
			
			for (int i = 0, len = _listModel.getSize(); i < len; ++i) {
				AppServerDef def = (AppServerDef)((ObjectWrapper)_listModel.getElementAt(i)).getObject();
				// No break, so if several definitions share a name the last match is selected.
				if (def.getName().equals(defaultDef.getName()))
					_defaultCombo.setSelectedIndex(i);
			}
		}
		
		/**
		 * This is used to get the list of appserverdefs.
		 */
		public Vector getAppServerDefs() {
			Vector defs = new Vector();
			for (int i = 0, len = _listModel.getSize();i < len;++i) {
				// Same order as the combo, including any edited entry moved to the front.
				defs.addElement((AppServerDef)((ObjectWrapper)_listModel.getElementAt(i)).getObject());
			}
			
			return defs;
		}
		
		/**
		 * This is used to return the new default.
		 */
		public String getSelectedAppServerName() {
			ObjectWrapper def = (ObjectWrapper)_defaultCombo.getSelectedItem();
			
			if (def != null)
				return ((AppServerDef)def.getObject()).getName();
				
			// Null only when nothing is selected, for example when the list is empty.
			return null;
		}
	
		/** Backpointer */
		private final OptionsDlg dialog;
	}

	/**
	 * Listener which detects when the properties button is clicked.
	 */
	static class AppServersPropertiesListener
		implements ActionListener
	{
		AppServersPropertiesListener(AppServersPanel panel) { _panel = panel; }
		public void actionPerformed( ActionEvent e ) {
			_panel.propertiesCommand( );
		}
		private final AppServersPanel _panel;
	}

	/**
	 * Listener which detects when the add command button is pressed.
	 */
	static class AppServersAddListener
		implements ActionListener
	{
		AppServersAddListener(AppServersPanel panel) { _panel = panel; }
		public void actionPerformed( ActionEvent e ) {
			_panel.addCommand( );
		}
		private final AppServersPanel _panel;
	}

	//--------------------------------------------------------------------------
	/**
	 * Listener which detects when a documentation field is changed.
	 */
	static class HelpIndexFieldListener
		implements ActionListener
	{
		//----------------------------------------------------------------------
		HelpIndexFieldListener(DocumentationPanel panel, OptionsDlg dlg) {
			_panel = panel;
			dialog = dlg;
		}
		public void actionPerformed( ActionEvent e ) {
			File file = new File(_panel._helpIndex.getText( ));
			if (file.exists( ) == false)
				new ErrorMsg(Utilities.getFrame(_panel), "Warning", "Unable to locate documentation at: " + file.getPath( ) );
		}
		private final DocumentationPanel _panel;
		private final OptionsDlg dialog;
	}

	//--------------------------------------------------------------------------
	/**
	* This class is used to filter files based on either the '.jar' extension or
	* a directory.  Itwill filter out all files without this ext.
	*/
	static class JarFileFilter
		extends javax.swing.filechooser.FileFilter
	{
		//----------------------------------------------------------------------
		JarFileFilter(ComponentsPanel panel) { _panel = panel; }
		//----------------------------------------------------------------------
		/**
		* This method is part to the filter implementation.  When a file is submited
		* it is tested to see if it is a directory or not.  If the submited item
		* is a directory we immediately accept it.  If is a file we check to see if it
		* contains .jar.  If it does then the extenesion is returned and checked
		* by the method.  If 'jar' is return from this method we return true.
		*/
		public boolean accept (File f) {
			if (f.isDirectory( ))
				return true;

			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			// The extension needs a dot that is neither first nor last. "a.JAR" yields "jar",
			// while ".jar" and "a." yield no extension and are rejected.
			if (i > 0 &&  i < s.length() - 1)
				ext = s.substring(i + 1).toLowerCase( );

			if ("jar".equals( ext ))	return true;
			return false;
		}

		/**
		* This method is part of the filter implementation.  It returns a simple
		* string describing the file extensions this filter will accept.
		*/
		public String getDescription (){
			return "Jar files";
		}
		private final ComponentsPanel _panel;
	}

	//--------------------------------------------------------------------------
	/**
	 * Called when the remove command button is pressed.
	 */
	static class ComponentsRemoveListener
		implements ActionListener
	{
		//----------------------------------------------------------------------
		ComponentsRemoveListener(ComponentsPanel panel) { _panel = panel; }
		public void actionPerformed( ActionEvent e ) {
			_panel.removeCommand( );
		}
		private final ComponentsPanel _panel;
	}

	//--------------------------------------------------------------------------
	/**
	 * Called when the 'add' command button is pressed.
	 */
	static class ComponentsAddListener
		implements ActionListener
	{
		//----------------------------------------------------------------------
		ComponentsAddListener(ComponentsPanel panel, OptionsDlg dlg) {
			_panel = panel;
			dialog = dlg;
		}
		public void actionPerformed( ActionEvent e ) {
			try { _panel.addCommand( ); }
			catch (Exception exc) {
				// The error is shown against the frame of the panel's owning dialog.
				new ErrorMsg(Utilities.getFrame(_panel.dialog), "Error", "Unable to add installable component jar.", exc );
			}
		}
		private final ComponentsPanel _panel;
		private final OptionsDlg dialog;
	}

	//--------------------------------------------------------------------------
	/**
	 * Called when the selection changes on the list.
	 */
	static class ComponentsSelectionListener
		implements ListSelectionListener
	{
		//----------------------------------------------------------------------
		ComponentsSelectionListener(ComponentsPanel panel) { _panel = panel; }
		public void valueChanged (ListSelectionEvent e) {
			// Ignores interim events while a selection is still being dragged.
			if (!e.getValueIsAdjusting( ))
				_panel._removeBtn.setEnabled( _panel._list.getSelectedIndex( ) >= 0 );
		}
		private final ComponentsPanel _panel;
	}
}
