package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.AppServerDef;
import com.tallalin.vbr.tools.utils.Preferences;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * User settings for all the elements of the Administrator.
 *
 */
public class AdminPreferences extends Preferences {
	static final long serialVersionUID = 4966743404200263651L;

	/**
	 * These strings name the stored values; changing one leaves values saved under the old name
	 * unreachable.
	 */
	private static final String APPSERVERS_KEY        = "appServerDefs";
	private static final String MRUCONNECTIONS_KEY    = "mruConnectionList";
	private static final String COMPONENTS_KEY        = "installedComponentsJarList";
	private static final String BROWSER_CMD_KEY       = "browserCmd";
	private static final String HELPINDEX_KEY         = "helpIndex";
	private static final String DEFAULT_APPSERVER_KEY = "defaultAppServer";

	/**
	 * Creates and initializes an AdminPreferences object.
	 *
	 * @param file Name of the file containing the AdminPreferences.
	 * @exception Exception if problems reading the file.
	 */
	public static AdminPreferences createFromFile(String file) throws Exception {
		// Throws ClassCastException if the file holds an object of another type.
		return((AdminPreferences)Utilities.deserializeFromXML(file));
	}

	/**
	 * Saves an AdminPreferences object to a file.
	 *
	 * @param file Name of the file to write.
	 * @exception Exception if problems writing the file.
	 */
	public void saveToFile(String file)
		throws Exception {
		Utilities.serializeAsXML(this, file);
	}

	/**
	 * Returns list of AppServerDef objects. Creates the vector, if necessary.
	 *
	 * @return Vector of AppServerDef objects.
	 */
	public Vector getAppServerDefs() {
		// The default vector is built on every call, whether it is used or not.
		return((Vector)getPreference(APPSERVERS_KEY, new Vector()));
	}

	/**
	 * Sets list of AppServerDef objects.
	 *
	 * @param servers a value of Vector of AppServerDef objects.
	 */
	public void setAppServerDefs(Vector servers) {
		setPreference(APPSERVERS_KEY, servers);
	}

	/**
	 * Return the default AppServerDef object.
	 *
	 * @return AppServerDef
	 */
	public AppServerDef getDefaultAppServer() {
		// Looks for the definition whose name matches the stored default. With no match, including
		// no stored default, the first definition is returned and recorded as the new default, so
		// this getter can change the preferences. Returns null only when the list is empty.
		String defSvr = (String) getPreference(DEFAULT_APPSERVER_KEY,null);
		Vector appServers = getAppServerDefs();
		Enumeration e = appServers.elements();
		while (e.hasMoreElements()) {
			AppServerDef ase = (AppServerDef)e.nextElement();
			if (ase.getName().equals(defSvr)) {
				return ase;
			}
		}
		if (appServers.size() > 0) {
			AppServerDef ase = (AppServerDef)appServers.elementAt(0);
			setDefaultAppServer(ase.getName());
			return ase;
		}
		else {
			return null;
		}
	}

	/**
	 * Sets the default AppServerDef object.
	 *
	 */
	public void setDefaultAppServer(String appServerName) {
		setPreference(DEFAULT_APPSERVER_KEY, appServerName);
	}

	/**
	 * Sets the default AppServerDef object.
	 *
	 */
	public void setDefaultAppServerString(String appServerName) {
		setPreference(DEFAULT_APPSERVER_KEY, appServerName);
	}

	/**
	 * Return the default AppServerDef object.
	 *
	 * @return String
	 */
	public String getDefaultAppServerString() {
		// Goes through getDefaultAppServer, so it may also record the first definition as the
		// default.
		AppServerDef def = getDefaultAppServer();
		if (def == null) {
			return null;
		}
		else {
			return def.getName();
		}
	}

	/**
	 * Returns list of most recently used connections. Creates the vector, if
	 * necessary.
	 *
	 * @return vector of MRU connections.
	 */
	public Vector getMRUConnectionList() {
		return((Vector)getPreference(MRUCONNECTIONS_KEY, new Vector()));
	}

	/**
	 * Sets list of MRU connections.
	 *
	 * @param mru a value of Vector of MRU connections.
	 */
	public void setMRUConnectionList(Vector mru) {
		setPreference(MRUCONNECTIONS_KEY, mru);
	}

	/**
	 * Returns the browser command for showing HTML help. Default used is
	 * "netscape" on UNIX and "cmd.exe /C" on Windows.
	 *
	 * @return Command to be executed.
	 */
	public String getBrowserCommand() {
		// A backslash separator is taken to mean Windows. A stored command overrides either
		// default.
		if(File.separatorChar == '\\')
			return((String)getPreference(BROWSER_CMD_KEY, "cmd.exe /C"));
		else
			return((String)getPreference(BROWSER_CMD_KEY, "netscape"));
	}

	/**
	 * Sets browser command for viewing HTML help.
	 *
	 * @param cmd command to be executed.
	 */
	public void setBrowserCommand(String cmd) {
		setPreference(BROWSER_CMD_KEY, cmd);
	}

	/**
	 * Returns index file for help.
	 *
	 * @return URL for help index.
	 */
	public String getHelpIndex() {
		// Without vbr.home the current directory is used. Example: vbr.home=/opt/vbr on Unix gives
		// /opt/vbr/docs/UserGuides/adminTool.htm.
		String baseDir = System.getProperty("vbr.home");
		if(baseDir == null)
			baseDir = ".";
		return((String)getPreference(HELPINDEX_KEY,
				baseDir + File.separator + "docs" + File.separator +
				"UserGuides" + File.separator + "adminTool.htm"));
	}

	/**
	 * Sets index file for help.
	 *
	 * @param file URL for help index.
	 */
	public void setHelpIndex(String file) {
		setPreference(HELPINDEX_KEY, file);
	}

	/**
	 * Adds a file to the MRU connection list.
	 *
	 * @param file a value of File
	 */
	public void addMRUConnection(File file) {
		Vector vect = getMRUConnectionList();

		String dbDesc = "file: " + file.getPath();
		// Only the head is checked: adding the newest entry again changes nothing, but an older
		// duplicate gets a second copy.
		if (vect.size()==0 || !(vect.elementAt(0).toString().equals(dbDesc)))
			vect.insertElementAt(dbDesc, 0);

		final int mruCount = 4;
		// Caps the list at four entries, dropping the oldest.
		if (vect.size() > mruCount) {
			vect.setSize(mruCount);
		}
		setMRUConnectionList(vect);
	}

	/**
	 * Adds an entry to the MRU connection list.
	 *
	 * @param dbDesc a value database connection description
	 */
	public void addMRUConnection(String dbDesc) {
		Vector vect = getMRUConnectionList();
		// Same rule as for files. Example: adding b to [a, b, c, d] gives [b, a, b, c].
		if (vect.size()==0 || !(vect.elementAt(0).toString().equals(dbDesc)))
			vect.insertElementAt(dbDesc, 0);

		final int mruCount = 4;
		if (vect.size() > mruCount) {
			vect.setSize(mruCount);
		}
		setMRUConnectionList(vect);
	}

	/**
	 * Returns list of installed components. Creates the vector, if necessary.
	 *
	 * @return a value of Vector
	 */
	public Vector getInstalledComponentList() {
		return (Vector)getPreference(COMPONENTS_KEY, new Vector());
	}

	/**
	 * Sets list of installed components.
	 *
	 * @param components a value of Vector
	 */
	public void setInstalledComponentList(Vector components) {
		setPreference(COMPONENTS_KEY, components);
	}

	/**
	 * Create default AppServerDef objects.
	 * @return a Vector of AppServerDef objects
	 */
	protected Vector createDefaultAppServerDefs() {
		AppServerDef ase;

		ase = new AppServerDef("WebSphere");
		ase.setDescription(ase.getName());
		ase.setProperty("java.naming.factory.initial",
				"com.ibm.websphere.naming.WsnInitialContextFactory");
		ase.setProperty("java.naming.provider.url",
				"iiop://localhost:2810");
		ase.setDefaultHostName("localhost");
		ase.setDefaultHostPort("2810");

		AppServerDef ase2 = new AppServerDef("JBoss");
		ase2.setDescription(ase2.getName());
		ase2.setProperty("java.naming.factory.initial",
				"org.jnp.interfaces.NamingContextFactory");
		ase2.setProperty("java.naming.provider.url",
				"jnp://localhost:1099");
		ase2.setDefaultHostName("localhost");
		ase2.setDefaultHostPort("1099");

		AppServerDef ase3 = new AppServerDef("WebLogic");
		ase3.setDescription(ase3.getName());
		ase3.setProperty("java.naming.factory.initial",
				"weblogic.jndi.T3InitialContextFactory");
		ase3.setProperty("java.naming.provider.url",
				"t3://localhost:7001");
		ase3.setDefaultHostName("localhost");
		ase3.setDefaultHostPort("7001");

		// Appends to the current list rather than replacing it, so a second call adds the three
		// definitions again. It does not call setAppServerDefs itself.
		Vector servers = getAppServerDefs();
		servers.addElement(ase);
		servers.addElement(ase2);
		servers.addElement(ase3);

		return( servers );
	}
}
