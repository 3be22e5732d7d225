/*
 * Swing panel that loads, edits and saves a ConfigurationTree and mirrors it in a JTree whose
 * nodes hold the configuration objects themselves. Menu, toolbar, popup and keyboard commands all
 * act through ObjectTree and the panel's methods. They share one set of state: the current tree
 * and file, the modified flag, the clipboard copy and the open designers. Every structural change
 * follows the same order: change the model, call setModified, rebuild the nodes with
 * refreshConfigTree, then reselect the object. setConfigTree resets all of this state, and
 * BeanInfos call back into the panel through IConfigManager.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainableInfo;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.IContainerInfo;
import com.tallalin.vbr.configuration.IDeleteVetoable;
import com.tallalin.vbr.configuration.IExternallyStored;
import com.tallalin.vbr.configuration.ISingleton;
import com.tallalin.vbr.configuration.ObjectFactory;
import com.tallalin.vbr.tools.admin.beans.BeanInfoManager;
import com.tallalin.vbr.tools.images.IconManager;
import com.tallalin.vbr.tools.utils.ActionFactory;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.GenericAction;
import com.tallalin.vbr.tools.utils.IEditController;
import com.tallalin.vbr.tools.utils.ImageLoader;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main panel of the administration tool. It holds the menus, the toolbar, the configuration
 * tree with the property sheet of the selected object, the desktop the designers open on and the
 * status bar. It is the IConfigManager handed to the custom BeanInfo methods.
 */
public class Administrator extends JPanel implements IConfigManager
{
	/** Name of the preferences file, kept in the user's home directory. */
	static final String PREFERENCES_FILE = "AdminPreferences.xml";

	/** Port of the RMI registry the services bind to (the default service URLs use it). */
	static final int DEFAULT_RMI_PORT = 1250;

	/**
	 * Static, so each panel built in this JVM replaces the previous one; nothing resets it when a
	 * panel goes away.
	 */
	private static Administrator _instance = null;

	/**
	 * The window holding this panel; dialogs use it as their parent frame, and fileExit closes it.
	 */
	Component _parent;
	String _baseDir;
	ResourceBundle _resources;
	AdminPreferences _preferences;
	ConfigurationTree _configTree;
	/**
	 * File the configuration was read from or last saved to. It is null for a new or unsaved
	 * configuration, which makes Save act as Save As.
	 */
	File _configFile;
	/**
	 * Set by setModified and cleared by setConfigTree and by a successful save. It drives the " *"
	 * in the status bar and the prompt to save changes.
	 */
	boolean _modified = false;
	/**
	 * Supplies the factories of installed components; it is given every new or rebuilt
	 * configuration tree.
	 */
	ComponentManager _componentMgr;
	/**
	 * Deep copy taken by the copy command; each paste copies it again. It is cleared whenever the
	 * configuration is replaced.
	 */
	IContainable _clipboard;
	/**
	 * Open IDesigner instances. Entries leave on an internal frame's close, on delete of their
	 * object, or when closeDesigners runs.
	 */
	Vector _designers = new Vector();

	ObjectTree _tree;
	PropertySheet _propSheet;
	JDesktopPane _desktop;
	StatusMeter _statusBar;
	JToolBar _toolbar;
	JMenuBar _menuBar;
	JMenu _fileMenu;
	/**
	 * Position in the File menu right after the first separator, where the recent-file items
	 * begin.
	 */
	int _mruIndex;
	/**
	 * Recent-file items currently in the menu, kept so the next rebuild can remove them by
	 * reference.
	 */
	Vector _mruItems = new Vector();

	GenericAction _saveAction;
	GenericAction _saveAsAction;
	GenericAction _cutAction;
	GenericAction _copyAction;
	GenericAction _pasteAction;
	GenericAction _deleteAction;
	GenericAction _importAction;
	GenericAction _exportAction;

	/**
	 * Builds the administrator.
	 *
	 * @param title Text shown in the status bar at start.
	 * @param parent The window that holds this panel.
	 * @param baseDir Directory the file dialogs start in; null for the current directory.
	 */
	public Administrator(String title, Component parent, String baseDir)
	{
		super(new BorderLayout());
		// Set before the rest is built, so the instance is reachable while the panel is still
		// being constructed.
		_instance = this;
		_parent = parent;
		_baseDir = baseDir != null ? baseDir : System.getProperty("user.dir");
		_resources = ResourceBundle.getBundle("com.tallalin.vbr.tools.admin.Admin");
		// Preferences must be loaded before createNorthPanel, which builds the recent-file items
		// from them.
		_preferences = readPreferences();
		_componentMgr = new ComponentManager();

		_tree = new ObjectTree();
		_propSheet = new PropertySheet();
		// createActions needs _tree because the edit listeners are bound to it, and the actions
		// must exist before the menus and toolbar take them.
		createActions();
		add(createNorthPanel(), BorderLayout.NORTH);

		JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_tree), _propSheet);
		left.setResizeWeight(0.5);
		left.setDividerLocation(280);
		_desktop = new JDesktopPane();
		_desktop.setDesktopManager(new DesignerDesktopManager(this));
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, _desktop);
		main.setDividerLocation(320);
		add(main, BorderLayout.CENTER);

		_statusBar = new StatusMeter();
		_statusBar.setText(title);
		add(_statusBar, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(900, 650));
		// Starts with no configuration: Save and Save As are disabled and the tree is empty.
		// updateStatus returns early without a tree, so the title text stays in the status bar.
		setConfigTree(null, null);
	}

	/**
	 * The administrator created last, or null before one exists.
	 */
	public static Administrator getInstance()
	{
		return _instance;
	}

	String getString(String key)
	{
		try {
			// A key missing from the bundle returns the key itself, so the text shows the key
			// instead of failing.
			return _resources.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	String getString(String key, Object arg)
	{
		// The text is used as a MessageFormat pattern with one argument; for example, "Cannot open
		// {0}" with "a.xml" gives "Cannot open a.xml".
		return MessageFormat.format(getString(key), new Object[] { arg });
	}

	//--------------------------------------------------------------------------
	// Preferences

	File getPreferencesFile()
	{
		// The file lives in the user's home directory, so each user keeps separate preferences.
		return new File(System.getProperty("user.home"), PREFERENCES_FILE);
	}

	AdminPreferences readPreferences()
	{
		File file = getPreferencesFile();
		if (file.exists()) {
			try {
				return AdminPreferences.createFromFile(file.getPath());
			}
			catch (Exception e) {
				// An existing file that cannot be read is only printed to the error stream; the
				// defaults below are used, and a later writePreferences replaces the file.
				e.printStackTrace();
			}
		}
		// Fresh preferences get the default application server definitions; preferences loaded
		// from a file keep their own.
		AdminPreferences prefs = new AdminPreferences();
		prefs.setAppServerDefs(prefs.createDefaultAppServerDefs());
		return prefs;
	}

	public AdminPreferences getPreferences()
	{
		return _preferences;
	}

	/**
	 * Saves the preferences to the user's preferences file.
	 */
	public void writePreferences()
	{
		try {
			_preferences.saveToFile(getPreferencesFile().getPath());
		}
		catch (Exception e) {
			// The failure is shown to the user; the in-memory preferences stay as they are.
			new ErrorMsg(this, "Error", getString("PreferencesNotSaved", getPreferencesFile().getPath()), e);
		}
	}

	public int getDefaultRMIPort()
	{
		return DEFAULT_RMI_PORT;
	}

	//--------------------------------------------------------------------------
	// Menus, toolbar, status bar

	void createActions()
	{
		// Save and Save As are fields because setConfigTree enables them only while a
		// configuration is loaded.
		_saveAction = ActionFactory.createFileSaveAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { fileSave(); }
		});
		_saveAsAction = ActionFactory.createSaveAsAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { fileSaveAs(); }
		});
		final ActionListener copy = new ObjectTreeCopyListener(_tree);
		// Cut copies, then deletes without asking.
		final ActionListener delete = new ObjectTreeDeleteListener(_tree);
		// Copy runs first so it captures the selected object before the delete takes it out of the
		// tree.
		_cutAction = ActionFactory.createCutAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy.actionPerformed(e);
				delete.actionPerformed(e);
			}
		});
		_copyAction = ActionFactory.createCopyAction(copy);
		_pasteAction = ActionFactory.createPasteAction(new ObjectTreePasteListener(_tree));
		// The Delete menu item and toolbar button use the same alternate listener that ObjectTree
		// binds to the Delete key.
		_deleteAction = ActionFactory.createDeleteAction(new ObjectTreeDeleteAltListener(_tree));
		_importAction = ActionFactory.createGenericAction("Import...", null, new ObjectTreeImportListener(_tree));
		_exportAction = ActionFactory.createGenericAction("Export...", null, new ObjectTreeExportListener(_tree));
	}

	JPanel createNorthPanel()
	{
		// New, Open, Exit, Options, Help and About are never enabled or disabled later, so they
		// need no fields.
		GenericAction newAction = ActionFactory.createFileNewAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { fileNew(); }
		});
		GenericAction openAction = ActionFactory.createFileOpenAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { fileOpen(); }
		});
		GenericAction exitAction = ActionFactory.createFileExitAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { fileExit(); }
		});
		GenericAction optionsAction = ActionFactory.createOptionsAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { new OptionsDlg(getFrameWindow(), _preferences); }
		});
		GenericAction helpAction = ActionFactory.createHelpIndexAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { helpContents(); }
		});
		GenericAction aboutAction = ActionFactory.createHelpAboutAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutDlg(getFrameWindow(), getString("AboutTitle"), true, IconManager.getAboutIcon(),
						getString("Version"), getString("Copyright"));
			}
		});

		_menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_fileMenu.add(newAction);
		_fileMenu.add(openAction);
		_fileMenu.add(_saveAction);
		_fileMenu.add(_saveAsAction);
		_fileMenu.addSeparator();
		// Marks the slot between the two separators; with New, Open, Save, Save As and a separator
		// before it, the value is 5.
		_mruIndex = _fileMenu.getItemCount();
		_fileMenu.addSeparator();
		_fileMenu.add(exitAction);
		_menuBar.add(_fileMenu);
		// Needs _mruIndex set just above and the preferences loaded by the constructor.
		updateMRUMenu();

		JMenu edit = new JMenu("Edit");
		edit.add(_cutAction);
		edit.add(_copyAction);
		edit.add(_pasteAction);
		edit.add(_deleteAction);
		edit.addSeparator();
		edit.add(_importAction);
		edit.add(_exportAction);
		edit.addSeparator();
		edit.add(optionsAction);
		_menuBar.add(edit);

		JMenu view = new JMenu("View");
		// The checkbox items start checked to match the toolbar and status bar, which start
		// visible.
		JCheckBoxMenuItem showToolbar = new JCheckBoxMenuItem("Toolbar", true);
		showToolbar.addActionListener(new AppMenuBarShowToolbarListener(this));
		view.add(showToolbar);
		JCheckBoxMenuItem showStatusbar = new JCheckBoxMenuItem("Statusbar", true);
		showStatusbar.addActionListener(new AppMenuBarShowStatusbarListener(this));
		view.add(showStatusbar);
		_menuBar.add(view);

		JMenu help = new JMenu("Help");
		help.add(helpAction);
		help.add(aboutAction);
		_menuBar.add(help);

		_toolbar = new JToolBar();
		_toolbar.setFloatable(false);
		Utilities.addToolbarButton(_toolbar, newAction);
		Utilities.addToolbarButton(_toolbar, openAction);
		Utilities.addToolbarButton(_toolbar, _saveAction);
		_toolbar.addSeparator();
		Utilities.addToolbarButton(_toolbar, _cutAction);
		Utilities.addToolbarButton(_toolbar, _copyAction);
		Utilities.addToolbarButton(_toolbar, _pasteAction);
		Utilities.addToolbarButton(_toolbar, _deleteAction);
		_toolbar.addSeparator();
		Utilities.addToolbarButton(_toolbar, optionsAction);
		Utilities.addToolbarButton(_toolbar, helpAction);

		JPanel north = new JPanel(new BorderLayout());
		north.add(_menuBar, BorderLayout.NORTH);
		north.add(_toolbar, BorderLayout.CENTER);
		return north;
	}

	/**
	 * Rebuilds the recently used files between the two separators of the File menu.
	 */
	void updateMRUMenu()
	{
		// The old items are removed by reference before new ones go in, so repeated rebuilds never
		// pile up entries.
		for (Enumeration e = _mruItems.elements(); e.hasMoreElements();)
			_fileMenu.remove((JMenuItem)e.nextElement());
		_mruItems.removeAllElements();

		Vector mru = _preferences.getMRUConnectionList();
		for (int i = 0; i < mru.size(); i++) {
			// A final copy so the listener below can capture it.
			final String entry = mru.elementAt(i).toString();
			// Labels are numbered from 1; for example, the second entry gets the prefix "2 ".
			JMenuItem item = new JMenuItem((i + 1) + " " + entry);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Entries are kept as "file: <path>" (AdminPreferences.addMRUConnection).
					if (canDiscardChanges())
						openConfigFile(new File(entry.substring(entry.indexOf(':') + 1).trim()));
				}
			});
			// Inserting at _mruIndex + i keeps the preference order above the second separator.
			_fileMenu.insert(item, _mruIndex + i);
			_mruItems.addElement(item);
		}
	}

	public void showToolbar(boolean show)
	{
		_toolbar.setVisible(show);
		// revalidate lays the BorderLayout out again so the other components take the freed space.
		revalidate();
	}

	public void showStatusbar(boolean show)
	{
		_statusBar.setVisible(show);
		revalidate();
	}

	/**
	 * Enables the Edit commands that act on the tree's selection.
	 */
	public void enableEditOptions(boolean cut, boolean copy, boolean paste, boolean delete)
	{
		// selectionChange calls this with cut allowed only when both copy and delete are.
		_cutAction.setEnabled(cut);
		_copyAction.setEnabled(copy);
		_pasteAction.setEnabled(paste);
		_deleteAction.setEnabled(delete);
	}

	void helpContents()
	{
		// The browser command and the help file both come from the preferences, joined by a space;
		// for example, "browser" and "/doc/index.html" run "browser /doc/index.html".
		String cmd = _preferences.getBrowserCommand();
		File helpFile = new File(_preferences.getHelpIndex());
		try {
			if (!helpFile.exists())
				new ErrorMsg(this, "Error", "Unable to locate documentation at: " + helpFile.getPath());
			else
				Runtime.getRuntime().exec(cmd + " " + helpFile.getPath());
		}
		catch (Exception exc) {
			// Only a failed launch ends here; the started process is not waited for.
			new ErrorMsg(this, "Error", "Unable to launch browser with command: " + cmd + ".", exc);
		}
	}

	//--------------------------------------------------------------------------
	// File commands

	JFileChooser createFileChooser()
	{
		// The chooser starts in the current file's folder, or else in the base directory given to
		// the constructor.
		JFileChooser chooser = new JFileChooser(_configFile != null ? _configFile.getParent() : _baseDir);
		chooser.setFileFilter(new ConfigFileFilter(this));
		return chooser;
	}

	/**
	 * Starts a new configuration with the standard containers.
	 */
	public void fileNew()
	{
		if (!canDiscardChanges())
			return;
		// The new configuration has no file, so its first save asks for one.
		setConfigTree(new ConfigurationTree(getString("NewConfigName"), true), null);
	}

	public void fileOpen()
	{
		// Checked before the chooser opens, so cancelling the save prompt aborts before any dialog
		// shows.
		if (!canDiscardChanges())
			return;
		JFileChooser chooser = createFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			openConfigFile(chooser.getSelectedFile());
	}

	/**
	 * Reads a configuration file and shows it. A file that does not hold a configuration is
	 * refused with a message and the current configuration stays.
	 *
	 * @return true if the file was opened.
	 */
	public boolean openConfigFile(File file)
	{
		Object obj;
		try {
			// Any read or parse error stops here with a message; the current configuration stays
			// because setConfigTree runs only after both checks.
			obj = Utilities.deserializeFromXML(file.getPath());
		}
		catch (Exception e) {
			new ErrorMsg(this, "Error", getString("NotAConfigFile", file.getPath()), e);
			return false;
		}
		// A file that parses but holds a different type of object is refused the same way.
		if (!(obj instanceof ConfigurationTree)) {
			new ErrorMsg(this, "Error", getString("NotAConfigFile", file.getPath()));
			return false;
		}
		setConfigTree((ConfigurationTree)obj, file);
		// Only files that opened successfully join the recent-file list.
		_preferences.addMRUConnection(file);
		updateMRUMenu();
		return true;
	}

	/**
	 * Saves to the current file, or asks for one when the configuration has none yet.
	 */
	public void fileSave()
	{
		// Does nothing until a configuration is loaded; the action is disabled then as well.
		if (_configTree == null)
			return;
		if (_configFile == null)
			fileSaveAs();
		else
			saveConfigFile(_configFile);
	}

	public void fileSaveAs()
	{
		if (_configTree == null)
			return;
		JFileChooser chooser = createFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// A name without any dot gets ".xml": "site" becomes "site.xml", while "site.cfg" is kept
		// as it is.
		if (file.getName().indexOf('.') < 0)
			file = new File(file.getPath() + ".xml");
		saveConfigFile(file);
	}

	/**
	 * Writes the configuration to the given file; objects stored elsewhere save themselves first.
	 *
	 * @return true if the file was written.
	 */
	public boolean saveConfigFile(File file)
	{
		// Every object in the whole tree that keeps data outside the file saves itself first, with
		// this panel as its manager; an exception from such a save is not caught here.
		Enumeration items = _configTree.getCompleteContainedItemsList().elements();
		while (items.hasMoreElements()) {
			Object item = items.nextElement();
			if (item instanceof IExternallyStored)
				((IExternallyStored)item).save(this);
		}
		try {
			// The timestamp is set just before writing, so the file records the time of this save.
			_configTree.setLastModifiedTime(System.currentTimeMillis());
			Utilities.serializeAsXML(_configTree, file.getPath());
		}
		catch (Exception e) {
			new ErrorMsg(this, "Error", getString("SaveFailed", file.getPath()), e);
			return false;
		}
		// This state changes only after a successful write, so a failed Save As keeps the previous
		// file and the modified flag.
		_configFile = file;
		_modified = false;
		_preferences.addMRUConnection(file);
		updateMRUMenu();
		updateStatus();
		return true;
	}

	void fileExit()
	{
		// An AdminFrame handles exit itself. Any other window is disposed only once canClose
		// agrees, and a parent that is not a window is left alone.
		if (_parent instanceof AdminFrame)
			((AdminFrame)_parent).fileExit();
		else if (canClose() && _parent instanceof java.awt.Window)
			((java.awt.Window)_parent).dispose();
	}

	/**
	 * Asks whether unsaved changes may go; true when there are none or the user saved or
	 * dropped them.
	 */
	boolean canDiscardChanges()
	{
		if (_configTree == null || !_modified)
			return true;
		// Yes saves and No discards the changes; Cancel, or closing the dialog, keeps them and
		// returns false.
		int answer = JOptionPane.showConfirmDialog(this, getString("SaveChanges"), getString("Title"),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION) {
			fileSave();
			// The save may be cancelled in Save As or may fail; the flag then stays set and the
			// caller stops.
			return !_modified;
		}
		return answer == JOptionPane.NO_OPTION;
	}

	/**
	 * True when every designer may close and unsaved changes were saved or dropped.
	 */
	public boolean canClose()
	{
		// Any designer that refuses stops the close before the save prompt appears.
		for (Enumeration e = _designers.elements(); e.hasMoreElements();) {
			if (!((IDesigner)e.nextElement()).canClose())
				return false;
		}
		return canDiscardChanges();
	}

	void closeDesigners()
	{
		// Iterates over a clone because closing a designer may remove it from _designers through
		// its frame's close listener.
		for (Enumeration e = ((Vector)_designers.clone()).elements(); e.hasMoreElements();)
			((IDesigner)e.nextElement()).closeDesigner();
		// Clears whatever is left, such as designers that are not internal frames.
		_designers.removeAllElements();
	}

	void setConfigTree(ConfigurationTree tree, File file)
	{
		// Designers of the old configuration are closed first, since they edit its objects.
		closeDesigners();
		_configTree = tree;
		_configFile = file;
		_modified = false;
		// Cleared so nothing copied from the old configuration can be pasted into the new one.
		_clipboard = null;
		_componentMgr.setConfigurationTree(tree);
		_saveAction.setEnabled(tree != null);
		_saveAsAction.setEnabled(tree != null);
		// With no configuration, the model gets an empty placeholder root, which
		// setRootVisible(false) hides.
		_tree.setModel(new DefaultTreeModel(tree == null ? new DefaultMutableTreeNode() : buildNode(tree)));
		_tree.setRootVisible(tree != null);
		// With a tree, the root row is selected. Without one, selectionChange(null) is called
		// directly to empty the property sheet and disable the edit commands.
		if (tree != null)
			_tree.setSelectionRow(0);
		else
			_tree.selectionChange(null);
		updateStatus();
	}

	void setModified()
	{
		_modified = true;
		updateStatus();
	}

	void updateStatus()
	{
		if (_configTree == null)
			return;
		String name = _configFile == null ? getString("Untitled") : _configFile.getPath();
		// For example, an unsaved change to a new configuration shows the Untitled text followed
		// by " *".
		_statusBar.setText(_modified ? name + " *" : name);
	}

	//--------------------------------------------------------------------------
	// IConfigManager

	public ConfigurationTree getConfigTree()
	{
		return _configTree;
	}

	/**
	 * Rebuilds the tree from the configuration, keeping the selected object selected.
	 */
	public void refreshConfigTree()
	{
		if (_configTree == null)
			return;
		// The nodes are rebuilt from scratch, so the selection is remembered by object identity
		// and found again in the new model.
		Object selected = _tree.getSelectedObject();
		_tree.setModel(new DefaultTreeModel(buildNode(_configTree)));
		_componentMgr.setConfigurationTree(_configTree);
		// If the object is gone, for example after a delete, the root is selected instead.
		if (!_tree.selectObject(selected))
			_tree.setSelectionRow(0);
	}

	public Frame getFrameWindow()
	{
		// Falls back to the frame that encloses this panel when the parent is not itself a Frame.
		return _parent instanceof Frame ? (Frame)_parent : Utilities.getFrame(this);
	}

	public void showErrorMessage(String summary, String additionalMsg, String logonName)
	{
		new ErrorMsg(this, summary, additionalMsg, logonName);
	}

	public void showErrorMessage(String summary, String additionalMsg, Throwable throwable)
	{
		new ErrorMsg(this, summary, additionalMsg, throwable);
	}

	public boolean showLogonDialog(String title, Repository repos, String logonName)
	{
		return new LogonDlg(getFrameWindow(), title, true, repos, logonName).isLoggedIn();
	}

	PropertySheet getPropertySheet()
	{
		return _propSheet;
	}

	//--------------------------------------------------------------------------
	// Tree

	static DefaultMutableTreeNode buildNode(Object obj)
	{
		// Each node holds the configuration object itself, not a copy, so edits made through the
		// tree act on the configuration. Objects that are not containers become leaves.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
		if (obj instanceof IContainer) {
			IContainer cont = (IContainer)obj;
			for (int i = 0; i < cont.getContainedItemCount(); i++)
				node.add(buildNode(cont.getContainedItemAt(i)));
		}
		return node;
	}

	/**
	 * The factories that can create objects in the given container: those its BeanInfo offers
	 * (CreateObjPopupAction) and those of the installed component jars (CreateObjPopupAltAction).
	 */
	ObjectFactory[] getInfoFactories(IContainer container)
	{
		IContainerInfo info = BeanInfoManager.getContainerInfo(container);
		// Without container info the result is an empty array, so callers can loop without a null
		// check.
		return info == null ? new ObjectFactory[0] : info.getObjectFactories(container);
	}

	/**
	 * True if one of the container's factories accepts the object.
	 */
	boolean isValidChild(IContainer container, Object child)
	{
		// The BeanInfo factories are asked first, then the component factories; the first one that
		// accepts the object decides.
		ObjectFactory[][] lists = { getInfoFactories(container), _componentMgr.getObjectFactories(container) };
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].length; i++) {
				if (lists[l][i].isValidObject(container, child))
					return true;
			}
		}
		return false;
	}

	/**
	 * Creates an object through a factory in the container selected in the tree.
	 */
	class CreateObjAction extends AbstractAction
	{
		ObjectFactory _factory;
		String _label;

		CreateObjAction(String name, ObjectFactory factory, String label)
		{
			super(name);
			_factory = factory;
			_label = label;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object target = _tree.getSelectedObject();
			// When a non-container or nothing is selected, the factory names its default
			// container; for example, with a leaf selected the object goes there, not into the
			// leaf's parent.
			IContainer parent = target instanceof IContainer ? (IContainer)target : _factory.getDefaultContainer(_configTree);
			if (parent == null)
				return;
			try {
				IContainable obj = _factory.createObject(parent, _configTree, _label);
				// A null result means nothing was created, so nothing is marked modified.
				if (obj == null)
					return;
				setModified();
				// The refresh must come first, since only the rebuilt model has a node for the new
				// object.
				refreshConfigTree();
				_tree.selectObject(obj);
			}
			catch (Exception ex) {
				new ErrorMsg(Administrator.this, "Error", getString("CreateFailed", _label), ex);
			}
		}
	}

	/**
	 * Runs a method the object's BeanInfo describes, handing it the object and this manager.
	 */
	class CustomMethodAction extends AbstractAction
	{
		IContainable _object;
		BeanInfo _beanInfo;
		Method _method;
		TreePath _path;

		CustomMethodAction(IContainable object, BeanInfo beanInfo, Method method, String name, TreePath path)
		{
			super(name);
			_object = object;
			_beanInfo = beanInfo;
			_method = method;
			_path = path;
		}

		public void actionPerformed(ActionEvent e)
		{
			try {
				// The BeanInfo method is called on the BeanInfo with the object and this panel as
				// its two arguments; any result is ignored.
				_method.invoke(_beanInfo, new Object[] { _object, Administrator.this });
			}
			catch (InvocationTargetException ex) {
				showErrorMessage("Error", (String)getValue(NAME), ex.getTargetException());
			}
			catch (Exception ex) {
				showErrorMessage("Error", (String)getValue(NAME), ex);
			}
			// The selection update runs again even after an error, since the method may have
			// changed the object's properties or what it allows.
			_tree.selectionChange(_tree.getSelectionPath());
		}
	}

	/**
	 * Opens the designer of an object on the desktop, or brings its open designer to front.
	 */
	class DesignObjAction extends AbstractAction
	{
		IDesignable _designable;
		IContainable _object;

		DesignObjAction(IDesignable designable, IContainable object, String name)
		{
			super(name);
			_designable = designable;
			_object = object;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Each object has at most one designer: an open one is reused and only activated.
			IDesigner designer = findDesigner(_object);
			if (designer == null) {
				designer = _designable.createDesigner(_configTree, _object);
				if (designer == null)
					return;
				// A final copy for the close listener, which drops the designer from _designers
				// when its frame closes.
				final IDesigner added = designer;
				_designers.addElement(designer);
				// Designers that are not internal frames are tracked but not placed on the
				// desktop.
				if (designer instanceof JInternalFrame) {
					JInternalFrame frame = (JInternalFrame)designer;
					frame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
						public void internalFrameClosed(javax.swing.event.InternalFrameEvent ev) {
							_designers.removeElement(added);
						}
					});
					_desktop.add(frame);
					frame.setVisible(true);
				}
				// Designers edit the objects directly and report no changes, so an opened
				// designer counts as a change.
				setModified();
			}
			designer.setActive();
		}
	}

	IDesigner findDesigner(Object obj)
	{
		for (Enumeration e = _designers.elements(); e.hasMoreElements();) {
			IDesigner d = (IDesigner)e.nextElement();
			// Matches by identity with the object the tree node holds.
			if (d.getDesignerObject() == obj)
				return d;
		}
		return null;
	}

	/**
	 * Popup menu of a tree node: the objects that can be created in it, its designer, its
	 * BeanInfo's methods and the edit commands.
	 */
	class ObjectPopupMenu extends JPopupMenu
	{
		ObjectPopupMenu(TreePath path)
		{
			// The menu is built anew on each popup, so it reflects the current factories and
			// BeanInfo.
			Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			BeanInfo bi = BeanInfoManager.getBeanInfo(obj);

			if (obj instanceof IContainer) {
				IContainer cont = (IContainer)obj;
				JMenu create = new JMenu("New");
				ObjectFactory[] facts = getInfoFactories(cont);
				for (int i = 0; i < facts.length; i++) {
					String[] names = facts[i].getObjectNames();
					for (int n = 0; n < names.length; n++)
						create.add(new CreateObjPopupAction(this, names[n], facts[i], names[n], Administrator.this));
				}
				facts = _componentMgr.getObjectFactories(cont);
				for (int i = 0; i < facts.length; i++) {
					String[] names = facts[i].getObjectNames();
					for (int n = 0; n < names.length; n++)
						create.add(new CreateObjPopupAltAction(this, names[n], facts[i], names[n], Administrator.this));
				}
				// The New submenu and its separator appear only when some factory offers at least
				// one name.
				if (create.getItemCount() > 0) {
					add(create);
					addSeparator();
				}
			}

			if (obj instanceof IContainable && bi instanceof IDesignable) {
				add(new DesignObjPopupAction(this, (IDesignable)bi, (IContainable)obj, "Design...", Administrator.this));
				addSeparator();
			}

			// Each method descriptor of the BeanInfo becomes one item, labelled with its display
			// name.
			MethodDescriptor[] mds = bi == null ? null : bi.getMethodDescriptors();
			if (obj instanceof IContainable && mds != null && mds.length > 0) {
				for (int i = 0; i < mds.length; i++)
					add(new CustomMethodPopupAction(this, (IContainable)obj, bi, mds[i].getMethod(),
							mds[i].getDisplayName(), path, Administrator.this));
				addSeparator();
			}

			// The shared edit actions appear in every popup, enabled as selectionChange last set
			// them.
			add(_cutAction);
			add(_copyAction);
			add(_pasteAction);
			add(_deleteAction);
			addSeparator();
			add(_importAction);
			add(_exportAction);
		}
	}

	/**
	 * Tree of the configuration; its nodes hold the configuration objects.
	 */
	class ObjectTree extends JTree implements IEditController
	{
		/**
		 * Icons loaded so far, keyed by image name, so each image is read once.
		 */
		Hashtable _icons = new Hashtable();

		ObjectTree()
		{
			super(new DefaultTreeModel(new DefaultMutableTreeNode()));
			// Single selection, because every command acts on one object and its parent.
			getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			setCellRenderer(new ObjectTreeRenderer());
			addTreeSelectionListener(new ObjectTreeSelectionListener(this));
			addFocusListener(new ObjectTreeFocusListener(this));
			// The Delete key acts only while the tree has focus.
			registerKeyboardAction(new ObjectTreeDeleteAltListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) { triggerPopup(e); }
				public void mouseReleased(MouseEvent e) { triggerPopup(e); }
			});
		}

		void triggerPopup(MouseEvent e)
		{
			// Both press and release are checked because which event is the popup trigger differs
			// by platform; no popup appears without a configuration.
			if (!e.isPopupTrigger() || _configTree == null)
				return;
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path == null)
				return;
			// The clicked node is selected first, so the menu acts on it and not on the earlier
			// selection.
			setSelectionPath(path);
			new ObjectPopupMenu(path).show(this, e.getX(), e.getY());
		}

		Object getSelectedObject()
		{
			TreePath path = getSelectionPath();
			return path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		}

		/**
		 * The container holding the selected object, or null for the root.
		 */
		IContainer getSelectedParent()
		{
			TreePath path = getSelectionPath();
			// The root has no parent path, so both the root and an empty selection give null; this
			// is what keeps the root from being deleted.
			if (path == null || path.getParentPath() == null)
				return null;
			// buildNode gives children only to containers, so the parent's user object is always
			// an IContainer.
			return (IContainer)((DefaultMutableTreeNode)path.getParentPath().getLastPathComponent()).getUserObject();
		}

		/**
		 * Selects the node holding the object; false if no node holds it.
		 */
		boolean selectObject(Object obj)
		{
			if (obj == null)
				return false;
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
			// Searches the whole model by identity; the first node found holding the object is
			// selected.
			for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
				if (node.getUserObject() == obj) {
					TreePath path = new TreePath(node.getPath());
					setSelectionPath(path);
					scrollPathToVisible(path);
					return true;
				}
			}
			return false;
		}

		/**
		 * Shows the selected object in the property sheet, brings its designer to front and
		 * enables the edit commands it allows.
		 */
		void selectionChange(TreePath path)
		{
			Object obj = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			// Any property edit on the sheet marks the configuration modified, repaints the node
			// (its name may have changed) and updates an open designer of the edited object.
			_propSheet.setSelectedObject(obj, new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					setModified();
					((DefaultTreeModel)getModel()).nodeChanged((DefaultMutableTreeNode)getLastSelectedPathComponent());
					IDesigner d = findDesigner(evt.getSource());
					if (d != null)
						d.updateFromObject();
				}
			});
			IDesigner designer = findDesigner(obj);
			if (designer != null)
				designer.setActive();

			IContainableInfo info = obj instanceof IContainable ? BeanInfoManager.getContainableInfo(obj) : null;
			// Without containable info every edit command is off. Cut needs both copy and delete,
			// so an object that may be copied but not deleted enables only Copy.
			boolean copy = info != null && info.canCopy((IContainable)obj);
			boolean delete = info != null && info.canDelete((IContainable)obj);
			// Paste needs a clipboard copy its BeanInfo lets be pasted, and a target: the selected
			// container or the selection's parent.
			boolean paste = canPaste() && getPasteTarget() != null;
			enableEditOptions(copy && delete, copy, paste, delete);
			_exportAction.setEnabled(info != null && info.canExport((IContainable)obj));
			IContainerInfo cinfo = obj instanceof IContainer ? BeanInfoManager.getContainerInfo(obj) : null;
			_importAction.setEnabled(cinfo != null && cinfo.canImport((IContainer)obj));
		}

		/**
		 * The selected container, or the container of the selected object.
		 */
		IContainer getPasteTarget()
		{
			Object obj = getSelectedObject();
			// For example, with a leaf selected, a paste goes into the leaf's container.
			return obj instanceof IContainer ? (IContainer)obj : getSelectedParent();
		}

		public void copyCommand(ActionEvent e)
		{
			Object obj = getSelectedObject();
			if (!(obj instanceof IContainable) || !(obj instanceof Serializable))
				return;
			// A deep copy is taken, so later edits to the original do not change what gets pasted.
			_clipboard = (IContainable)Utilities.deepCopy((Serializable)obj);
			// The selection update runs again so Paste becomes enabled at once.
			selectionChange(getSelectionPath());
		}

		/**
		 * True when the copied object's BeanInfo lets it be pasted.
		 */
		boolean canPaste()
		{
			IContainableInfo info = _clipboard == null ? null : BeanInfoManager.getContainableInfo(_clipboard);
			return info != null && info.canPaste(_clipboard);
		}

		public void pasteCommand(ActionEvent e)
		{
			IContainer target = getPasteTarget();
			if (!canPaste() || target == null)
				return;
			// Each paste adds a fresh deep copy, so pasting twice gives two separate objects.
			addToContainer(target, (IContainable)Utilities.deepCopy((Serializable)_clipboard));
		}

		/**
		 * Adds a pasted or imported object to a container that accepts it, under a name no
		 * sibling has.
		 */
		boolean addToContainer(IContainer target, IContainable obj)
		{
			if (!isValidChild(target, obj)) {
				new ErrorMsg(Administrator.this, "Error", getString("CannotAdd", obj.getName()));
				return false;
			}
			IContainableInfo info = BeanInfoManager.getContainableInfo(obj);
			// A singleton type may appear only once per container, compared by exact class; a
			// second one is refused.
			if (obj instanceof ISingleton || (info != null && info.isSingleton(obj))) {
				for (int i = 0; i < target.getContainedItemCount(); i++) {
					if (target.getContainedItemAt(i).getClass() == obj.getClass()) {
						new ErrorMsg(Administrator.this, "Error", getString("OnlyOne", obj.getName()));
						return false;
					}
				}
			}
			// The name is made unique among the target's items before adding, for example when a
			// copy is pasted next to its original.
			obj.setName(ObjectFactory.getUniqueObjName(target.getContainedItems(), obj.getName()));
			target.addContainedItem(obj);
			// Then mark modified, rebuild the tree and select the new object, the order every
			// change follows.
			setModified();
			refreshConfigTree();
			selectObject(obj);
			return true;
		}

		/**
		 * Removes the selected object from its container; unless silent, asks first.
		 */
		public void deleteCommand(ActionEvent e, boolean silent)
		{
			Object obj = getSelectedObject();
			IContainer parent = getSelectedParent();
			if (!(obj instanceof IContainable) || parent == null)
				return;
			IContainableInfo info = BeanInfoManager.getContainableInfo(obj);
			// The BeanInfo must allow the delete; an object without info is never deleted.
			if (info == null || !info.canDelete((IContainable)obj))
				return;
			if (!silent && JOptionPane.showConfirmDialog(Administrator.this,
					getString("ConfirmDelete", ((IContainable)obj).getName()), getString("Title"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			try {
				// The object itself may still veto the delete, and an exception from its check is
				// shown and also cancels it.
				if (obj instanceof IDeleteVetoable && !((IDeleteVetoable)obj).canPerformDelete())
					return;
			}
			catch (Exception ex) {
				showErrorMessage("Error", getString("CannotDelete", ((IContainable)obj).getName()), ex);
				return;
			}
			// An open designer of the object is closed before removal, so no designer stays open
			// on a removed object.
			IDesigner designer = findDesigner(obj);
			if (designer != null) {
				designer.closeDesigner();
				_designers.removeElement(designer);
			}
			parent.removeContainedItem((IContainable)obj);
			setModified();
			refreshConfigTree();
			// The selection moves to the former parent, found again in the rebuilt model.
			selectObject(parent);
		}

		/**
		 * Reads an object exported to a file and adds it to the selected container.
		 */
		public void importCommand(ActionEvent e)
		{
			Object target = getSelectedObject();
			// Import needs a selected container, unlike paste, which also accepts the parent of
			// the selection.
			if (!(target instanceof IContainer))
				return;
			JFileChooser chooser = createFileChooser();
			if (chooser.showOpenDialog(Administrator.this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = chooser.getSelectedFile();
			Object obj;
			try {
				obj = Utilities.deserializeFromXML(file.getPath());
			}
			catch (Exception ex) {
				new ErrorMsg(Administrator.this, "Error", getString("ImportFailed", file.getPath()), ex);
				return;
			}
			// Any other type of object in the file is refused with the same message as a read
			// error.
			if (!(obj instanceof IContainable)) {
				new ErrorMsg(Administrator.this, "Error", getString("ImportFailed", file.getPath()));
				return;
			}
			// The import goes through the same checks as a paste: a factory must accept it, the
			// singleton rule applies, and the name is made unique.
			addToContainer((IContainer)target, (IContainable)obj);
		}

		/**
		 * Writes the selected object to a file of its own.
		 */
		public void exportCommand(ActionEvent e)
		{
			Object obj = getSelectedObject();
			// Only objects that are both containable and serializable can be written.
			if (!(obj instanceof IContainable) || !(obj instanceof Serializable))
				return;
			JFileChooser chooser = createFileChooser();
			if (chooser.showSaveDialog(Administrator.this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = chooser.getSelectedFile();
			// Same ".xml" default as Save As.
			if (file.getName().indexOf('.') < 0)
				file = new File(file.getPath() + ".xml");
			try {
				// Written in the same XML form that importCommand reads back.
				Utilities.serializeAsXML((Serializable)obj, file.getPath());
			}
			catch (Exception ex) {
				new ErrorMsg(Administrator.this, "Error", getString("ExportFailed", file.getPath()), ex);
			}
		}

		/**
		 * Icon of a node: the image its object names, or the folder for a container whose icon
		 * name is not an image.
		 */
		Icon iconFor(Object obj)
		{
			String name = obj instanceof IContainable ? ((IContainable)obj).getIconName()
					: obj instanceof IContainer ? ((IContainer)obj).getIconName() : null;
			// Only names ending in ".gif", in any case, are loaded; "Server.GIF" loads. A missing
			// or different name gives the folder icon for containers and null otherwise.
			if (name == null || !name.toLowerCase().endsWith(".gif"))
				return obj instanceof IContainer ? IconManager.getFolderIcon() : null;
			Icon icon = (Icon)_icons.get(name);
			if (icon == null) {
				icon = ImageLoader.loadImageIcon(IconManager.class, name);
				_icons.put(name, icon);
			}
			return icon;
		}

		class ObjectTreeRenderer extends DefaultTreeCellRenderer
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				// The default renderer sets colours and the standard icons first; the text and
				// icon are then replaced.
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object obj = ((DefaultMutableTreeNode)value).getUserObject();
				// Nodes show the object's name rather than its toString.
				if (obj instanceof IContainable)
					setText(((IContainable)obj).getName());
				else if (obj instanceof IContainer)
					setText(((IContainer)obj).getName());
				Icon icon = iconFor(obj);
				// When iconFor gives null, the default leaf or folder icon stays.
				if (icon != null)
					setIcon(icon);
				return this;
			}
		}
	}
}
