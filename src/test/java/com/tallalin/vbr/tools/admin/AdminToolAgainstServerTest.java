package com.tallalin.vbr.tools.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.service.EJBRoute;
import com.tallalin.vbr.tools.utils.ErrorMsg;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
	static final String BRIDGE = "Documentum";

	static EJBRoute _route;
	static File _configFile;

	Administrator _admin;
	DialogDriver _driver;
	String _oldHome;

	@BeforeClass
	public static void startServer() throws Exception
	{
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
		if (_route != null)
			_route.stop();
	}

	@Before
	public void openTool() throws Exception
	{
		ErrorMsg.setUseDialog(false);
		_oldHome = System.setProperty("user.home", _route.home.getPath());
		_admin = new Administrator("", null, null);
		assertTrue(_admin.openConfigFile(_configFile));
		_driver = new DialogDriver(EJBRoute.OWNER, EJBRoute.PASSWORD);
		_driver.start();
	}

	@After
	public void closeTool() throws Exception
	{
		_driver.halt();
		System.setProperty("user.home", _oldHome);
	}

	/** Runs the popup menu item of the object's tree node that has the given text. */
	void runPopupItem(Object obj, String text) throws Exception
	{
		assertTrue(_admin._tree.selectObject(obj));
		Administrator.ObjectPopupMenu menu = _admin.new ObjectPopupMenu(_admin._tree.getSelectionPath());
		for (Component c : menu.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) {
				((AbstractButton)c).getAction().actionPerformed(null);
				return;
			}
		}
		throw new AssertionError("no item " + text + " for " + obj);
	}

	@Test
	public void testConnectionOnBridgeAccessServicesResultSetAndViewServices() throws Exception
	{
		BridgeConfig bridge = (BridgeConfig)_admin.getConfigTree().getBridges().getContainedItemAt(0);
		Object[] objects = { bridge, _admin.getConfigTree().getAccessServicesConfig(),
				_admin.getConfigTree().getServerResultSetConfig(), _admin.getConfigTree().getViewServicesConfig() };
		String[] names = { BRIDGE, "Access Services", "Server Result Set", "View Services" };
		for (int i = 0; i < objects.length; i++)
			runPopupItem(objects[i], "Test Connection");
		List<String> expected = new ArrayList<String>();
		for (String name : names)
			expected.add("Connection to " + name + " succeeded.");
		assertEquals(expected, _driver.messages());
		assertEquals(1, _driver.logons());
	}

	/**
	 * Answers the tool's modal dialogs: a logon dialog gets the user and password and OK; a
	 * message box's text is noted and the box closed.
	 */
	static class DialogDriver extends Thread
	{
		final String _user;
		final String _password;
		final List<String> _messages = Collections.synchronizedList(new ArrayList<String>());
		final List<Window> _seen = new ArrayList<Window>();
		volatile int _logons;
		volatile boolean _stop;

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
			join(2000);
		}

		public void run()
		{
			while (!_stop) {
				for (final Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing() || _seen.contains(w))
						continue;
					_seen.add(w);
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
			if (dialog instanceof LogonDlg) {
				LogonDlg logon = (LogonDlg)dialog;
				_logons++;
				logon._userId.setText(_user);
				logon._passWord.setText(_password);
				logon._okBtn.doClick();
				return;
			}
			JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class);
			if (pane != null)
				_messages.add(String.valueOf(pane.getMessage()));
			dialog.dispose();
		}

		static <T> T find(Container c, Class<T> type)
		{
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
