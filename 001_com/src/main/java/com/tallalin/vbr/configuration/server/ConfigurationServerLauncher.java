/*
 * Launches the configuration server as a singleton driven by AbstractLauncher. doInit reads the
 * RMI URL and file name from required properties and resolves a relative file against the VBR_HOME
 * system property. doStart creates a ConfigurationServer for that file and binds it at the URL,
 * and doStop unbinds it. doStart depends on doInit having succeeded.
 */
package com.tallalin.vbr.configuration.server;

import com.tallalin.vbr.service.AbstractLauncher;

import java.io.File;
import java.rmi.Naming;

public class ConfigurationServerLauncher extends AbstractLauncher
{
    public static final String CONFIGURATION_SERVER_URL = "vbr.configuration.server.rmiurl";
    public static final String CONFIGURATION_FILE = "vbr.configuration.server.file";

    protected String _serverURL;
    protected String _fileName;
    protected ConfigurationServer _server;

    private static final ConfigurationServerLauncher _instance = new ConfigurationServerLauncher();

    public static ConfigurationServerLauncher instance() {
        return _instance;
    }

    private ConfigurationServerLauncher() {
        super("Configuration server");
    }

    public static void main(String args[]) throws Exception {
        AbstractLauncher.run(args, instance());
    }

    protected boolean doInit() {
        _serverURL = getProperty(CONFIGURATION_SERVER_URL, true);
        _fileName = getProperty(CONFIGURATION_FILE, true);
        // Returning false stops the launch when either required property is missing.
        if (_serverURL == null || _fileName == null)
            return false;

        // A relative file name is taken relative to the VeniceBridge home directory.
        String home = System.getProperty(VBR_HOME);
        // For example, home /opt/vbr and file conf/config.xml give /opt/vbr/conf/config.xml.
        // Absolute names, or any name when VBR_HOME is unset, are kept as they are.
        if (home != null && !new File(_fileName).isAbsolute())
            _fileName = new File(home, _fileName).getPath();
        return true;
    }

    protected void doStart() throws Exception {
        _log.info("Starting " + getName() + ".");
        _server = new ConfigurationServer(_fileName);
        // rebind replaces any object already bound at the URL instead of failing.
        Naming.rebind(_serverURL, _server);
        _log.info(getName() + " started at URL " + _serverURL + ", serving " + _fileName);
    }

    protected void doStop() throws Exception {
        Naming.unbind(_serverURL);
    }
}
