package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.utils.DebugMsg;
import com.tallalin.vbr.tools.utils.ImageLoader;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Main container for the Administrator application.
 */
@SuppressWarnings({"NonThreadSafeLazyInitialization", "UseOfSystemOutOrSystemErr"})
public class AdminFrame extends JFrame {
	private Administrator _admin = null;
	private boolean _app = false;
	private ResourceBundle _resources = ResourceBundle.getBundle("com.tallalin.vbr.tools.admin.Admin",
			Locale.getDefault());

	/**
	 * Constructs an app frame.
	 * @param title Not used; the window title comes from the resources.
	 * @param app true if and application, false if embedded.
	 * @param baseDir The base directory for the root object.
	 */
	public AdminFrame(String title, boolean app, String baseDir) {
		super();
		setTitle(getAppName());
		_app = app;
		// Closing goes through windowClosing to fileExit, which may refuse, so Swing must not
		// close the frame on its own.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Give administrator base directory.
		_admin = new Administrator("", this, baseDir);
		// The administrator must exist before init(), which adds it to the content pane. When
		// init() returns false, no close listener is added and the frame is never shown.
		try {
			if (!init())
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						try {
							fileExit();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
		// Sized from the administrator's preferred size before showing.
		pack();
		Utilities.centerWindow(this, false);
		this.show();
	}

	public void setApp(boolean b) {
		_app = b;
	}

	// Returns null when the key is not in the bundle instead of throwing.
	public String getResourceValue(String key) {
		String val = null;
		try {
			val = _resources.getString(key);
		} catch (Exception e) {/* ignoring */}
		return val;
	}

	public String getAppName() {
		return getResourceValue("Title");
	}

	// Writes preferences and ends the JVM only when running as an application; when embedded it
	// only disposes this frame.
	public void fileExit() {
		// Only close the window if the administrator will allow it.
		if (_admin == null || _admin.canClose()) {
			if (_app) {
				// Write preferences if application.
				_admin.writePreferences();
				System.exit(0);
			}
			else
				dispose(); // Close this window only.
		}
	}

	@SuppressWarnings("UseOfClassLoader")
	private boolean init() throws Exception {
		// The icon manager class is loaded once and cached in iconManagerClass for later calls.
		this.setIconImage(ImageLoader.loadImageIcon(iconManagerClass == null ?
		                    iconManagerClass = loadClass("com.tallalin.vbr.tools.images.IconManager") :
		                    iconManagerClass, getResourceValue("AdminIcon")).getImage());
		this.getContentPane().add(_admin, BorderLayout.CENTER);
		return true;
	}

	private static AdminFrame mainFrame;
	/**
	 * Starts the administration tool.
	 * Command syntax:
	 * AdminFrame [-metal] [baseDir]
	 */
	@SuppressWarnings("UseSpecificCatch")
    public static void main(String[] args) {
		try {
			DebugMsg.setEnabled(false);
			boolean found_metal = false;
			String baseDir = null;

			// More than two arguments prints usage and exits. Otherwise every argument other than
			// -metal becomes baseDir, and the last one wins.
			if (args.length > 2) {
				System.out.println("USAGE: AdminFrame [-metal] [<baseDir>]");
				System.exit(0);
			} else
				for (int ix=0; ix < args.length; ++ix) {
					if (args[ix].equals("-metal"))
						found_metal = true;
					else
						baseDir = args[ix];
				}

			DebugMsg.println("AdminFrame starting...");
			if (found_metal)
				Utilities.setLookAndFeel("metal");

			mainFrame = new AdminFrame("", true, baseDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("UseOfClassLoader")
	private static Class iconManagerClass;

	// Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
	// catch.
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}
}
