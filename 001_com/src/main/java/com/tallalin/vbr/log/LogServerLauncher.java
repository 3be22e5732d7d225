/*
 * Runs the log server as a standalone service built on AbstractLauncher: main passes the singleton
 * to AbstractLauncher.run, doInit reads the RMI URL and log paths from properties, doStart builds
 * a FileLogger and LogServer and binds the server at the URL, and doStop unbinds it. doStart
 * relies on the fields doInit fills. A single "all" path sends every type to one file; without it
 * the trace, warning and error paths are each required.
 */
package com.tallalin.vbr.log;

import com.tallalin.vbr.service.AbstractLauncher;

import java.io.File;
import java.rmi.Naming;

public class LogServerLauncher extends AbstractLauncher
{
    /**
     * Property keys read in doInit.
     */
    public static final String LOG_SERVER_URL = "vbr.log.server.rmiurl";
	public static final String ALL_LOG_PATH = "vbr.log.all";
    public static final String TRACE_LOG_PATH = "vbr.log.trace";
 	public static final String ERROR_LOG_PATH = "vbr.log.error";
    public static final String WARNING_LOG_PATH = "vbr.log.warning";

    public static final String NAME = "Logging Server";
    public static final String LOG_FILE = "LogServer.log";

 	protected String _logServerURL;
    protected String _logPath;
    protected String _traceLogPath;
    protected String _warningLogPath;
    protected String _errorLogPath;
    protected LogServer _server;

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static final LogServerLauncher _instance = new LogServerLauncher();
    
    public static LogServerLauncher instance() {
        return _instance;
    }
    
    private LogServerLauncher() {
        super("Logging server");
    }    
    
    public static void main(String args[]) throws Exception {
        AbstractLauncher.run(args, instance());
    }
    
    protected boolean doInit() {
        _logServerURL = getProperty(LOG_SERVER_URL, true);
        _logPath = getAbsolutePath(getProperty(ALL_LOG_PATH, true));

        // Without a URL initialisation fails, while the all-log path may be absent.
        if(_logServerURL==null)
            return false;
            
        if (_logPath == null)
        {
            // Reached only when no single path is given; the first missing per-type path fails
            // initialisation and leaves the later fields unset.
            if ((_traceLogPath = getAbsolutePath(getProperty(TRACE_LOG_PATH))) == null)
                return false;

            if ((_warningLogPath = getAbsolutePath(getProperty(WARNING_LOG_PATH))) == null)
                return false;

            if ((_errorLogPath = getAbsolutePath(getProperty(ERROR_LOG_PATH))) == null)
                return false;
        }

        return true;
    } 

    /** Build the absolute path relative to the VeniceBridge home directory for the log files. */
    private String getAbsolutePath(String filePath)
    {
        if (filePath == null)
        {
            return null;
        }

        File file = new File(filePath);

        String home = System.getProperty("vbr.home");
        // Example: with vbr.home set to /opt/vbr, "logs/all.log" becomes /opt/vbr/logs/all.log; an
        // absolute path is kept, and with vbr.home unset a relative path resolves against the
        // working directory.
        if (home == null || file.isAbsolute())
        {
            return file.getAbsolutePath();
        }

        return new File(home + File.separator + filePath).getAbsolutePath();
    }

	protected void doStart() throws Exception {
        _log.info("Starting " + getName() + ".");
    	// Stops doStart from running when no URL was read.
    	if( _logServerURL == null) {
        	throw new IllegalStateException("No logging server URL specified.");
    	}

    	ILogger logger = null;

    	if (_logPath != null)
    	{
    		logger = new FileLogger(_logPath);

            _log.info("Logging output to file " + _logPath);
    	}
        else
        {
    	    logger = new FileLogger(_traceLogPath, _warningLogPath, _errorLogPath);

            _log.info("Logging output to files " + _traceLogPath + " (trace), " + _warningLogPath + " (warning), " + _errorLogPath + " (error)");
        }

    	_server = new LogServer(logger);

        // rebind replaces any object already bound at that URL instead of failing.
        Naming.rebind(_logServerURL, _server);
        
        _log.info(getName()+" started at URL "+_logServerURL);
    }

    protected void doStop() throws Exception {
    	Naming.unbind( _logServerURL );
    }
}// End LogServerLauncher.java
