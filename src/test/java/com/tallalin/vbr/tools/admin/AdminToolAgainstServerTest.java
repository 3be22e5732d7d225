/*
 * Drives the admin tool's Swing UI against a loopback server that EJBRoute starts once, with one
 * Documentum bridge. A daemon DialogDriver thread polls the open windows every 50 ms and answers
 * each newly shown JDialog on the event thread. A test's own handler answers first, then logon
 * dialogs are filled in, and any other dialog has its message text recorded before it is closed.
 * Each test opens a fresh Administrator in a JFrame on the route's configuration file with
 * user.home pointed at the route's home, and closeTool halts the driver, disposes the frame and
 * restores user.home. Helpers run tree and table popup items, open designers and property-sheet
 * editors, and save and reopen the configuration so a test can check what was written.
 */
package com.tallalin.vbr.tools.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.tallalin.vbr.client.session.LoginPoolConfig;
import com.tallalin.vbr.configuration.AppServerDef;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.tools.propsheet.PSPropSheet;
import com.tallalin.vbr.service.EJBRoute;
import com.tallalin.vbr.tools.utils.ErrorMsg;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin tool's jobs against a running server: the configuration server and the EJB container
 * on loopback (EJBRoute), one Documentum bridge. The tool's dialogs are modal; a watcher answers
 * them as a user does (fills the logon dialog, notes and closes message boxes). Needs a display
 * (xvfb-run); skipped on a headless JVM.
 */
public class AdminToolAgainstServerTest
{
	/**
	 * Used as the bridge's name and also as the text expected in its menu items and connection
	 * messages.
	 */
	static final String BRIDGE = "Documentum";

	/**
	 * Static, so the server is started once and shared by every test.
	 */
	static EJBRoute _route;
	static File _configFile;

	Administrator _admin;
	JFrame _frame;
	DialogDriver _driver;
	String _oldHome;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// A failed assumption marks the class skipped, but stopServer still runs, which is why it
		// checks _route for null.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		_route = new EJBRoute("admin2");
		_route.addDocumentumBridge(BRIDGE, "admin2db");
		// the tool reaches AccessServices through the tree's JNDI settings
		_route.tree.getAccessServicesConfig().getJNDIInfo().setJNDIProperties(_route.jndi());
		_route.start();
		_configFile = new File(_route.home, "vbr_config.xml");
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		// Null when the assumption in startServer skipped the class before the route was made.
		if (_route != null)
			_route.stop();
	}

	@Before
	public void openTool() throws Exception
	{
		// Reset before each test because errorDetailsShowTheStackTraceLineByLine turns dialogs on.
		ErrorMsg.setUseDialog(false);
		// setProperty returns the previous value, which closeTool restores; every Administrator
		// built during the test sees the route's home as user.home.
		_oldHome = System.setProperty("user.home", _route.home.getPath());
		_driver = new DialogDriver(EJBRoute.OWNER, EJBRoute.PASSWORD);
		// Started before the tool opens anything, so any dialog that opening shows is answered.
		_driver.start();
		SwingUtilities.invokeAndWait(() -> {
			_frame = new JFrame("admin");
			_admin = new Administrator("", _frame, null);
			_frame.getContentPane().add(_admin);
			_frame.pack();
			_frame.setVisible(true);
		});
		// openConfigFile runs on the test thread after the frame is shown; a false result fails
		// setup.
		assertTrue(_admin.openConfigFile(_configFile));
	}

	@After
	public void closeTool() throws Exception
	{
		_driver.halt();
		SwingUtilities.invokeAndWait(() -> _frame.dispose());
		System.setProperty("user.home", _oldHome);
	}

	/** Runs, on the event thread, the item of the object's tree popup menu found by its texts. */
	void runPopupItem(Object obj, String... texts) throws Exception
	{
		// The popup is built for the current selection path, so the object must be selected first.
		// The action runs with a null event on the event thread, and invokeAndWait returns only
		// after any modal dialogs it opens are answered by the driver.
		assertTrue(_admin._tree.selectObject(obj));
		JPopupMenu menu = _admin.new ObjectPopupMenu(_admin._tree.getSelectionPath());
		JMenuItem item = findItem(menu, texts, 0);
		assertNotNull("no item " + String.join(" > ", texts) + " for " + obj, item);
		SwingUtilities.invokeAndWait(() -> item.getAction().actionPerformed(null));
	}

	/** The menu item reached through the texts of the menus on its way. */
	static JMenuItem findItem(MenuElement menu, String[] texts, int at)
	{
		// Depth-first walk: a JPopupMenu child (a submenu's popup) is searched at the same depth
		// and its result returned. A JMenuItem whose text equals texts[at] is returned at the last
		// text, or else searched at at + 1. For {"New", X}, "New" matches at 0, its popup is
		// entered, and X is matched at 1.
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JPopupMenu)
				return findItem(e, texts, at);
			if (e instanceof JMenuItem && texts[at].equals(((JMenuItem)e).getText()))
				return at == texts.length - 1 ? (JMenuItem)e : findItem(e, texts, at + 1);
		}
		return null;
	}

	/** Right-clicks the component (a designer's table) and runs the item of the popup it shows. */
	static void runComponentPopupItem(Component c, String... texts) throws Exception
	{
		// A right-button press flagged as a popup trigger at (5,5); the popup the component then
		// shows is read back as the first element of the menu selection path.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		JPopupMenu popup = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem item = findItem(popup, texts, 0);
		assertNotNull("no item " + String.join(" > ", texts), item);
		SwingUtilities.invokeAndWait(() -> {
			// The selection path is cleared, closing the popup, before the item is clicked.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
	}

	/** Opens the designer of the object through its tree popup and returns the designer's frame. */
	JInternalFrame design(Object obj) throws Exception
	{
		runPopupItem(obj, "Design...");
		return (JInternalFrame)_admin.findDesigner(obj);
	}

	/** Presses the "..." button of the named row of the property sheet (the row's editor dialog). */
	void openSheetEditor(Object obj, String label) throws Exception
	{
		assertTrue(_admin._tree.selectObject(obj));
		// Rows are matched on the label in column 0. The column 1 editor component is built as
		// selected, and its first AbstractButton is the "..." trigger.
		JTable table = ((PSPropSheet)_admin.getPropertySheet().getComponent(0)).getTable();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (!label.equals(table.getValueAt(row, 0)))
				continue;
			Component editor = table.getCellEditor(row, 1).getTableCellEditorComponent(table, null, true, row, 1);
			AbstractButton trigger = DialogDriver.find((Container)editor, AbstractButton.class);
			// Snapshot of the driver's handled count; the loop then polls up to 200 times at 50
			// ms, about 10 s, until the test's handler has answered a new dialog.
			int handled = _driver._handled;
			// the button opens the editor's dialog from a thread of its own
			SwingUtilities.invokeAndWait(() -> trigger.doClick());
			for (int i = 0; i < 200 && _driver._handled == handled; i++)
				Thread.sleep(50);
			assertTrue("no editor dialog for " + label, _driver._handled > handled);
			return;
		}
		throw new AssertionError("no property " + label);
	}

	/** Saves the tool's configuration and reads it back in a second tool. */
	ConfigurationTree saveAndReopen() throws Exception
	{
		File file = new File(_route.home, "saved.xml");
		assertTrue(_admin.saveConfigFile(file));
		// A second tool with no frame reads the saved file, so assertions run against what was
		// written rather than the live tree.
		Administrator other = new Administrator("", null, null);
		assertTrue(other.openConfigFile(file));
		return other.getConfigTree();
	}

	@Test
	public void testConnectionOnBridgeAccessServicesResultSetAndViewServices() throws Exception
	{
		BridgeConfig bridge = (BridgeConfig)_admin.getConfigTree().getBridges().getContainedItemAt(0);
		Object[] objects = { bridge, _admin.getConfigTree().getAccessServicesConfig(),
				_admin.getConfigTree().getServerResultSetConfig(), _admin.getConfigTree().getViewServicesConfig() };
		String[] names = { BRIDGE, "Access Services", "Server Result Set", "View Services" };
		// Test Connection runs on the bridge, Access Services, Server Result Set and View Services
		// in turn. The driver records one success message for each in that order, and only one
		// logon dialog appears across all four.
		for (int i = 0; i < objects.length; i++)
			runPopupItem(objects[i], "Test Connection");
		List<String> expected = new ArrayList<String>();
		for (String name : names)
			expected.add("Connection to " + name + " succeeded.");
		assertEquals(expected, _driver.messages());
		assertEquals(1, _driver.logons());
	}


	@Test
	public void dataMapDesignerLoadsTheBridgesColumnsAfterALogon() throws Exception
	{
		ConfigurationTree tree = _admin.getConfigTree();
		runPopupItem(tree.getDataMaps(), "New", DataMapConfig.DISPLAY_NAME);
		DataMapConfig map = (DataMapConfig)tree.getDataMaps().getContainedItemAt(0);
		JTable table = DialogDriver.find(design(map).getContentPane(), JTable.class);

		// Adding the bridge's connector takes one logon. The last column's editor is then a combo
		// box whose items are the bridge's columns.
		runComponentPopupItem(table, "Add Connector", BRIDGE + "...");
		assertEquals(1, _driver.logons());
		Component editor = ((DefaultCellEditor)table.getColumnModel().getColumn(table.getColumnCount() - 1)
				.getCellEditor()).getComponent();
		List<String> columns = new ArrayList<String>();
		JComboBox combo = (JComboBox)editor;
		for (int i = 0; i < combo.getItemCount(); i++)
			columns.add(combo.getItemAt(i).toString());
		assertTrue(columns.toString(), columns.contains("dm_document title"));
		assertEquals(new ArrayList<String>(), _driver.messages());
	}

	@Test
	public void sessionPoolDesignerEditsAPoolThatIsSaved() throws Exception
	{
		ConfigurationTree tree = _admin.getConfigTree();
		runPopupItem(tree.getSessionPools(), "New", SessionPoolConfig.DISPLAY_NAME);
		SessionPoolConfig pool = (SessionPoolConfig)tree.getSessionPools().getContainedItemAt(0);
		JTable table = DialogDriver.find(design(pool).getContentPane(), JTable.class);

		runComponentPopupItem(table, "Add Connector", BRIDGE);
		// Row 0 is the connector just added; column 1 gets "3", read back after saving as a
		// maximum of 3 logins, with the bridge's persistent ID as the repository ID.
		SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt("3", 0, 1));

		SessionPoolConfig saved = (SessionPoolConfig)saveAndReopen().getSessionPools().getContainedItemAt(0);
		LoginPoolConfig login = (LoginPoolConfig)saved.getLoginPoolConfigs().get(0);
		assertEquals(((BridgeConfig)tree.getBridges().getContainedItemAt(0)).getPersistentID(), login.getRepositoryID());
		assertEquals(3, login.getMaximumLogins());
	}

	@Test
	public void viewServicesDesignerAddsAMimeTypeThatIsSaved() throws Exception
	{
		ConfigurationTree tree = _admin.getConfigTree();
		JInternalFrame frame = design(tree.getViewServicesConfig());
		JTable table = DialogDriver.find(frame.getContentPane(), JTable.class);
		// The last row is the empty row used for a new mime type. The converter column is left
		// unset and reads back as "(default)"; the frame is closed in the same event-thread task.
		int row = table.getRowCount() - 1;
		SwingUtilities.invokeAndWait(() -> {
			table.getModel().setValueAt("application/x-admin2", row, 0);
			table.getModel().setValueAt("(none)", row, 1);
			frame.doDefaultCloseAction();
		});

		ConfigurationTree saved = saveAndReopen();
		assertEquals("(none)", saved.getViewServicesConfig().getMimeTypes().getImageProcessor("application/x-admin2"));
		assertEquals("(default)", saved.getViewServicesConfig().getMimeTypes().getContentConverter("application/x-admin2"));
	}

	@Test
	public void editOptionsAddsTheDefaultAppServer() throws Exception
	{
		// The options dialog's add button opens the app server dialog while the options dialog is
		// still modal, and the driver answers that nested dialog with this same handler. OK on the
		// options dialog then closes it, so invokeAndWait returns.
		_driver._handler = dialog -> {
			if (dialog instanceof AppServerDefDlg) {
				AppServerDefDlg def = (AppServerDefDlg)dialog;
				def._serverPanel._serverName.setText("OpenEJB");
				def._serverPanel._ppanel.setProperties(_route.jndi());
				def._okBtn.doClick();
				return true;
			}
			if (dialog instanceof OptionsDlg) {
				((OptionsDlg)dialog)._general._appServerPanel._addBtn.doClick();
				((OptionsDlg)dialog)._okBtn.doClick();
				return true;
			}
			return false;
		};
		JMenuItem options = findItem(_admin._menuBar, new String[] { "Edit", "Options..." }, 0);
		SwingUtilities.invokeAndWait(() -> options.doClick());

		// kept in the user's preferences file for the next start
		_admin.writePreferences();
		// A new tool reads the preferences just written under the swapped user.home.
		AppServerDef def = new Administrator("", null, null).getPreferences().getDefaultAppServer();
		assertEquals("OpenEJB", def.getName());
		assertEquals(_route.ejbURL, def.getProperties().get(javax.naming.Context.PROVIDER_URL));
	}

	@Test
	public void loggingEditorAppliesTraceToEveryComponent() throws Exception
	{
		ConfigurationTree tree = _admin.getConfigTree();
		// Ticks "Trace" and "Apply to all components", then presses the AWT OK by calling its
		// listeners directly.
		_driver._handler = dialog -> {
			if (!(dialog instanceof PropertyDialog))
				return false;
			for (String box : new String[] { "Trace", "Apply to all components" })
				DialogDriver.findButton(dialog.getContentPane(), box).setSelected(true);
			DialogDriver.pressAwtButton(dialog.getContentPane(), "OK");
			return true;
		};
		openSheetEditor(tree.getServerResultSetConfig(), "LoggingInfo");

		// The editor was opened only on the result set, yet all four components must end with
		// trace logging on.
		EJBComponentConfig[] all = { tree.getAccessServicesConfig(), tree.getServerResultSetConfig(),
				tree.getViewServicesConfig(), (EJBComponentConfig)tree.getBridges().getContainedItemAt(0) };
		for (EJBComponentConfig c : all)
			assertTrue(c.getName(), c.getLoggingInfo().getIsTraceLoggingEnabled());
	}

	@Test
	public void jndiEditorLookupFindsTheServersNames() throws Exception
	{
		_driver._handler = dialog -> {
			if (!(dialog instanceof PropertyDialog))
				return false;
			Container body = dialog.getContentPane();
			// The first Lookup uses the name already in the field and must succeed; the second
			// looks up "NoSuchBean" and must fail, giving exactly two messages.
			DialogDriver.findButton(body, "Lookup").doClick();
			DialogDriver.find(body, javax.swing.JTextField.class).setText("NoSuchBean");
			DialogDriver.findButton(body, "Lookup").doClick();
			DialogDriver.pressAwtButton(body, "Cancel");
			return true;
		};
		openSheetEditor(_admin.getConfigTree().getAccessServicesConfig(), "JNDIInfo");
		List<String> messages = _driver.messages();
		assertEquals(messages.toString(), 2, messages.size());
		assertEquals("Naming lookup succeeded.", messages.get(0));
		assertTrue(messages.get(1), messages.get(1).startsWith("Unable to retrieve named object."));
	}

	@Test
	public void errorDetailsShowTheStackTraceLineByLine() throws Exception
	{
		// A real FileNotFoundException is raised so the expected text is its printStackTrace
		// output.
		Exception error = null;
		try {
			new java.io.FileInputStream(new File(_route.home, "missing.xml")).close();
		}
		catch (java.io.FileNotFoundException e) {
			error = e;
		}
		java.io.StringWriter trace = new java.io.StringWriter();
		error.printStackTrace(new java.io.PrintWriter(trace));
		List<String> details = new ArrayList<String>();
		// Only a dialog holding a JEditorPane is taken; its whole document text is captured before
		// the dialog is disposed.
		_driver._handler = dialog -> {
			javax.swing.JEditorPane pane = DialogDriver.find(dialog.getContentPane(), javax.swing.JEditorPane.class);
			if (pane == null)
				return false;
			try {
				details.add(pane.getDocument().getText(0, pane.getDocument().getLength()));
			}
			catch (javax.swing.text.BadLocationException e) {
				throw new AssertionError(e);
			}
			dialog.dispose();
			return true;
		};
		// Turned on so showErrorMessage shows a dialog; the captured text must equal the full
		// stack trace.
		ErrorMsg.setUseDialog(true);
		_admin.showErrorMessage("Error", "Unable to read the file.", error);
		assertEquals(Collections.singletonList(trace.toString()), details);
	}

	/**
	 * Answers the tool's modal dialogs: a logon dialog gets the user and password and OK; a
	 * message box's text is noted and the box closed.
	 */
	static class DialogDriver extends Thread
	{
		final String _user;
		final String _password;
		/**
		 * Synchronized because messages are added on the event thread and copied from the test
		 * thread.
		 */
		final List<String> _messages = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Touched only by the driver thread and never cleared, so each window is answered once.
		 */
		final List<Window> _seen = new ArrayList<Window>();
		volatile int _logons;
		volatile boolean _stop;
		/** Answers the dialogs it knows (returns true); the others get the default answer. */
		volatile Predicate<JDialog> _handler;
		/**
		 * Incremented on the event thread each time the test's handler accepts a dialog;
		 * openSheetEditor waits on it.
		 */
		volatile int _handled;

		DialogDriver(String user, String password)
		{
			_user = user;
			_password = password;
			setDaemon(true);
		}

		List<String> messages()
		{
			return new ArrayList<String>(_messages);
		}

		int logons()
		{
			return _logons;
		}

		void halt() throws InterruptedException
		{
			_stop = true;
			// The loop sees _stop within one 50 ms sleep; join waits at most 2 s.
			join(2000);
		}

		public void run()
		{
			while (!_stop) {
				// getWindows also lists hidden windows, so only showing JDialogs not yet seen are
				// answered.
				for (final Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing() || _seen.contains(w))
						continue;
					_seen.add(w);
					// Answered later on the event thread; a modal dialog's nested loop keeps
					// dispatching, so the answer runs while the dialog blocks its caller.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							answer((JDialog)w);
						}
					});
				}
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		}

		void answer(JDialog dialog)
		{
			if (_handler != null && _handler.test(dialog)) {
				_handled++;
				return;
			}
			if (dialog instanceof LogonDlg) {
				LogonDlg logon = (LogonDlg)dialog;
				_logons++;
				logon._userId.setText(_user);
				logon._passWord.setText(_password);
				logon._okBtn.doClick();
				return;
			}
			// The default answer: any JOptionPane message is recorded, then the dialog is
			// disposed.
			JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class);
			if (pane != null)
				_messages.add(String.valueOf(pane.getMessage()));
			dialog.dispose();
		}

		static AbstractButton findButton(Container c, String text)
		{
			// Depth-first; the first button with exactly this text is returned, or null if none.
			for (Component child : c.getComponents()) {
				if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
					return (AbstractButton)child;
				if (child instanceof Container) {
					AbstractButton found = findButton((Container)child, text);
					if (found != null)
						return found;
				}
			}
			return null;
		}

		/** Presses an AWT button (the property dialog's OK/Cancel) as a click does. */
		static void pressAwtButton(Container c, String label)
		{
			for (Component child : c.getComponents()) {
				// Listeners are called directly on the calling thread, without passing through the
				// event queue.
				if (child instanceof java.awt.Button && label.equals(((java.awt.Button)child).getLabel())) {
					for (ActionListener l : ((java.awt.Button)child).getActionListeners())
						l.actionPerformed(new ActionEvent(child, ActionEvent.ACTION_PERFORMED, label));
					return;
				}
				if (child instanceof Container)
					pressAwtButton((Container)child, label);
			}
		}

		static <T> T find(Container c, Class<T> type)
		{
			// Depth-first; returns the first component of the given type, or null if none.
			for (Component child : c.getComponents()) {
				if (type.isInstance(child))
					return type.cast(child);
				if (child instanceof Container) {
					T found = find((Container)child, type);
					if (found != null)
						return found;
				}
			}
			return null;
		}
	}
}
