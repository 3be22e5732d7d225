/*
 * Exercises the admin tool's Administrator without showing a window. It covers creating, saving
 * and reopening configuration files, the File menu's recent-file entry, and refusing a file that
 * holds something else. It also covers creating objects from a plug-in jar's factory, copy and
 * paste in the configuration tree, editing through the property sheet, and the session pool
 * designer's table. setUp points user.home and vbr.home into each test's own temporary folder and
 * records their old values, and tearDown puts them back.
 */
package com.tallalin.vbr.tools.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.session.LoginPoolConfig;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.ejb.bridge.ondemand.config.OnDemandConfigFactory;
import com.tallalin.vbr.tools.admin.designers.SessionPoolEditor;
import com.tallalin.vbr.tools.utils.DebugMsg;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import com.tallalin.vbr.tools.propsheet.PSPropSheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the admin tool's main panel without a window (runs headless or under a display).
 */
public class AdministratorTest
{
	/** Bridge object factory the test plug-in jar names in its manifest. */
	static final String FACTORY = "com.tallalin.vbr.ejb.bridge.ondemand.config.OnDemandConfigFactory";

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; its root becomes user.home
	 * and its vbr subfolder becomes vbr.home.
	 */
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * Holds the value System.setProperty returned in setUp, which tearDown restores.
	 */
	String _oldHome;
	/**
	 * Null when vbr.home was not set before the test, a case that tearDown has to handle
	 * separately.
	 */
	String _oldVbrHome;

	@Before
	public void setUp() throws Exception
	{
		// Switched before any Administrator is built, so the tests rely on debug output rather
		// than on dialogs.
		ErrorMsg.setUseDialog(false);
		_oldHome = System.setProperty("user.home", _tmp.getRoot().getPath());
		// newFolder creates vbr under the root; writePluginJar later reads vbr.home to decide
		// where its ejb folder goes.
		_oldVbrHome = System.setProperty("vbr.home", _tmp.newFolder("vbr").getPath());
	}

	@After
	public void tearDown()
	{
		// The JVM always sets user.home, so it is restored unconditionally. vbr.home may have been
		// absent, and System.setProperty throws NullPointerException on a null value, hence the
		// branch.
		System.setProperty("user.home", _oldHome);
		if (_oldVbrHome == null)
			System.clearProperty("vbr.home");
		else
			System.setProperty("vbr.home", _oldVbrHome);
		// fileThatIsNoConfigurationIsRefused turns debug output on; turning it off after every
		// test keeps that global switch from reaching other tests.
		DebugMsg.setEnabled(false);
	}

	@Test
	public void newThenSaveWritesAFileThatOpenReadsBack() throws Exception
	{
		// fileNew gives a fresh tree, and createObject adds the bridge to the bridges container,
		// where the read-back finds it at index 0. A second Administrator opens the saved file and
		// must match in name, item count, persistent ID and property.
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		admin.getConfigTree().setName("Saved");
		BridgeConfig bridge = (BridgeConfig)new OnDemandConfigFactory().createObject(admin.getConfigTree().getBridges(), admin.getConfigTree());
		bridge.setProperty("ODServer", "localhost");
		File file = new File(_tmp.getRoot(), "config.xml");
		assertTrue(admin.saveConfigFile(file));

		Administrator other = new Administrator("", null, null);
		assertTrue(other.openConfigFile(file));
		ConfigurationTree read = other.getConfigTree();
		assertEquals("Saved", read.getName());
		assertEquals(admin.getConfigTree().getContainedItemCount(), read.getContainedItemCount());
		BridgeConfig readBridge = (BridgeConfig)read.getBridges().getContainedItemAt(0);
		assertEquals(bridge.getPersistentID(), readBridge.getPersistentID());
		assertEquals("localhost", readBridge.getProperty("ODServer"));
		// After opening, the tree view has the configuration root itself selected.
		assertSame(read, other._tree.getSelectedObject());
	}

	@Test
	public void recentFileIsListedBetweenTheFileMenusSeparators() throws Exception
	{
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		File file = new File(_tmp.getRoot(), "config.xml");
		assertTrue(admin.saveConfigFile(file));
		// Saving lists the file as recent entry 1 at index 5 of the File menu. JMenu.getItem
		// returns null for a separator, so the null at index 6 shows that a separator follows the
		// entry directly.
		assertEquals("1 file: " + file.getPath(), admin._fileMenu.getItem(5).getText());
		assertNull(admin._fileMenu.getItem(6));
	}

	@Test
	public void fileThatIsNoConfigurationIsRefused() throws Exception
	{
		File file = new File(_tmp.getRoot(), "prefs.xml");
		// The file is written by the same XML serializer, but it holds a String rather than a
		// configuration tree.
		Utilities.serializeAsXML("not a configuration", file.getPath());
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		ConfigurationTree current = admin.getConfigTree();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is captured with autoflush on and always restored in finally, even when the
		// assertion fails; the refusal is expected there as debug output, hence DebugMsg is
		// enabled.
		System.setOut(new PrintStream(out, true));
		try {
			DebugMsg.setEnabled(true);
			assertFalse(admin.openConfigFile(file));
		}
		finally {
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains(file.getPath() + " is not a configuration file."));
		// A refused file leaves the tree created by fileNew in place.
		assertSame(current, admin.getConfigTree());
	}

	@Test
	public void createFromPluginJarAddsObjectAndPropertySheetEditsIt() throws Exception
	{
		// The jar is written before the Administrator is built, and the create item searched for
		// below is expected to come from it.
		writePluginJar();
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		IContainer target = admin.getConfigTree().getBridges();
		int before = target.getContainedItemCount();
		assertTrue(admin._tree.selectObject(target));

		Action create = null;
		// The popup for the selected bridges container has a submenu as its first component; the
		// loop keeps the last item whose action is a CreateObjPopupAltAction.
		JMenu menu = (JMenu)admin.new ObjectPopupMenu(admin._tree.getSelectionPath()).getComponent(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item.getAction() instanceof CreateObjPopupAltAction)
				create = item.getAction();
		}
		assertNotNull("no create item from the plug-in jar", create);
		// The action appends the new object at index before, selects it under its container and
		// shows it in the property sheet.
		create.actionPerformed(null);

		assertEquals(before + 1, target.getContainedItemCount());
		Object created = target.getContainedItemAt(before);
		// The path is taken after creation, so the last assertion checks that editing a property
		// leaves the selection where creation put it.
		TreePath path = admin._tree.getSelectionPath();
		assertSame(created, admin._tree.getSelectedObject());
		assertSame(target, admin._tree.getSelectedParent());
		assertSame(created, admin.getPropertySheet().getSelectedObject());

		// ODServer is one of the bridge's own properties, kept in its property table.
		typeIntoSheet(admin.getPropertySheet(), "ODServer", "localhost");
		assertEquals("localhost", ((BridgeConfig)created).getProperty("ODServer"));
		// The edit made through the sheet's key handling also marks the configuration as modified.
		assertTrue(admin._modified);
		assertEquals(path, admin._tree.getSelectionPath());
	}

	@Test
	public void pasteNamesTheCopyApartAndRefusesASecondSingleton() throws Exception
	{
		writePluginJar();
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		ConfigurationTree tree = admin.getConfigTree();
		BridgeConfig bridge = (BridgeConfig)new OnDemandConfigFactory().createObject(tree.getBridges(), tree);
		// The bridge was added to the model directly; refreshing lets the tree view find it for
		// selectObject.
		admin.refreshConfigTree();

		admin._tree.selectObject(bridge);
		admin._tree.copyCommand(null);
		// Pasting into the bridge's own container gives a second bridge named with 1 appended, so
		// a bridge named X gets a copy named X1.
		admin._tree.pasteCommand(null);
		assertEquals(2, tree.getBridges().getContainedItemCount());
		assertEquals(bridge.getName() + "1", ((BridgeConfig)tree.getBridges().getContainedItemAt(1)).getName());

		int before = tree.getContainedItemCount();
		// The view services configuration is pasted onto the root, which already holds one; the
		// unchanged item count shows the paste was refused.
		admin._tree.selectObject(tree.getViewServicesConfig());
		admin._tree.copyCommand(null);
		admin._tree.selectObject(tree);
		admin._tree.pasteCommand(null);
		assertEquals(before, tree.getContainedItemCount());
	}

	@Test
	public void sessionPoolDesignerRowsEditTheLimitsTheirLabelsName() throws Exception
	{
		Administrator admin = new Administrator("", null, null);
		admin.fileNew();
		ConfigurationTree tree = admin.getConfigTree();
		BridgeConfig bridge = (BridgeConfig)new OnDemandConfigFactory().createObject(tree.getBridges(), tree);
		SessionPoolConfig pool = new SessionPoolConfig();
		LoginPoolConfig login = new LoginPoolConfig(bridge.getPersistentID());
		login.setMaximumLogins(7);
		pool.getLoginPoolConfigs().add(login);
		// createDesigner returns an internal frame whose table has labels in column 0 and values
		// as text in column 1.
		JInternalFrame frame = (JInternalFrame)SessionPoolEditor.createDesigner(pool, tree);
		TableModel model = AdminToolAgainstServerTest.DialogDriver.find(frame.getContentPane(), JTable.class).getModel();

		// Rows are matched by label, not by position. The total-logins row must show the 7 set
		// above, and writing "2" into the per-user row must change only that limit.
		for (int row = 0; row < model.getRowCount(); row++) {
			if ("Maximum total logins".equals(model.getValueAt(row, 0)))
				assertEquals("7", model.getValueAt(row, 1));
			if ("Maximum logins per user ID".equals(model.getValueAt(row, 0)))
				model.setValueAt("2", row, 1);
		}
		assertEquals(2, login.getMaximumLoginsPerUser());
		assertEquals(7, login.getMaximumLogins());
	}

	/**
	 * Puts a component jar whose manifest names FACTORY as an object factory in vbr.home/ejb.
	 */
	static void writePluginJar() throws Exception
	{
		// The manifest has one per-entry section, named after FACTORY and flagged ObjectFactory.
		// The jar holds no classes, so the factory class itself comes from the test class path.
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes section = new Attributes();
		section.putValue("ObjectFactory", "true");
		mf.getEntries().put(FACTORY, section);
		// mkdirs does no harm when the folder exists; closing the stream at once leaves a jar
		// holding only the manifest.
		File ejb = new File(System.getProperty("vbr.home"), "ejb");
		ejb.mkdirs();
		new JarOutputStream(new FileOutputStream(new File(ejb, "plugin.jar")), mf).close();
	}

	/**
	 * Types text into the value cell of the named row of the property sheet, as a user does.
	 */
	static void typeIntoSheet(PropertySheet sheet, String label, String text)
	{
		// The sheet's first child is a PSPropSheet; its table has labels in column 0 and value
		// editors in column 1.
		JTable table = ((PSPropSheet)sheet.getComponent(0)).getTable();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (!label.equals(table.getValueAt(row, 0)))
				continue;
			// The editor for the value cell is a container whose first child is the PropertyText
			// field.
			Component editor = table.getCellEditor(row, 1).getTableCellEditorComponent(table, null, true, row, 1);
			PropertyText field = (PropertyText)((Container)editor).getComponent(0);
			field.setText(text);
			// The KEY_RELEASED event is handed straight to each key listener rather than posted to
			// the event queue, so the listeners run on the new text before this method returns.
			KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
			for (KeyListener l : field.getKeyListeners())
				l.keyReleased(typed);
			return;
		}
		// Reached only when no row carries the label.
		throw new AssertionError("no property " + label);
	}
}
