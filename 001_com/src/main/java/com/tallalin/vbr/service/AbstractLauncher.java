/*
 * Runs a named service through a fixed lifecycle. run() loads properties and sets log levels.
 * init() stores the properties, reads the RMI and registry settings, and asks the subclass's
 * doInit() whether it can run. start() and stop() then call doStart() and doStop() and track the
 * status. Required settings that are missing are collected in _missingParameters and reported when
 * start() declines to run. One RMI registry and one service log file are held in static fields, so
 * every launcher in the JVM shares them, and start() must not be called before init().
 */
package com.tallalin.vbr.service;

import com.tallalin.vbr.log.LogConfiguration;
import com.tallalin.vbr.util.CascadingProperties;
import com.tallalin.vbr.util.Options;
import com.tallalin.vbr.util.PrefixedProperties;
import com.tallalin.vbr.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public abstract class AbstractLauncher {
  public static final String VBR_HOME = "vbr.home";
  public static final String SERVICES_PROPERTIES = "vbr_services.properties";
  public static final String DEFAULT_LOGGING_FILE = "VeniceBridge.log";
  public static final String START_REGISTRY = "vbr.services.startregistry";
  public static final String REGISTRY_PORT = "vbr.services.registryport";
  public static final String LOGGING_FILE = "vbr.services.logging.file";
  public static final String LOGGING_LEVEL = "vbr.services.logging.level";

  public static final int DEBUG = 0;
  public static final int INFO = 1;
  public static final int WARN = 2;
  public static final int ERROR = 3;
  public static final int FATAL = 4;

  public static final int STOPPED = 0;
  public static final int STARTED = 1;

  /**
   * Static, so the registry state is shared by all launchers in the JVM. _registryStartedOnPort
   * remembers the port actually bound, so a later launcher asking for a different port can be
   * detected.
   */
  private static boolean _registryStarted = false;
  private static int _registryStartedOnPort = -1;
  private static Registry _registry;

  /**
   * Picks the log file in order: the vbr.services.logging.file property, otherwise
   * VeniceBridge.log under the vbr.home system property, otherwise VeniceBridge.log in the working
   * directory.
   */
  public static File getServicesLogFile(Properties props) {
    File f = null;
    String fileName = props.getProperty(AbstractLauncher.LOGGING_FILE);
    if (fileName != null) {
      f = new File(fileName);
    } else {
      String vbr_home = System.getProperty(AbstractLauncher.VBR_HOME);
      if (vbr_home != null) {
        f = new File(new File(vbr_home), AbstractLauncher.DEFAULT_LOGGING_FILE);
      } else {
        f = new File(AbstractLauncher.DEFAULT_LOGGING_FILE);
      }
    }
    return f;
  }

  protected static final Logger BOOTSTRAP_LOG = Logger.getLogger(AbstractLauncher.class);

  private boolean _startRegistry = false;
  /**
   * Stays -1 until init() parses a valid vbr.services.registryport, and keeps that value when the
   * setting is missing or not a number.
   */
  private int _registryPort = -1;
  private Properties _props = new Properties();

  /**
   * Filled by getProperty(name, true) whenever a required setting is missing or blank; start()
   * lists these names when the launcher is not ready.
   */
  protected final HashSet _missingParameters = new HashSet();
  private final String _name;
  private int _status = STOPPED;
  private boolean _initialized = false;
  private boolean _readyToRun = false;

  protected Logger _log;
  protected static Logger _serviceLogger;
  protected static Appender _logFileAppender;

  /**
   * Builds the shared service logger once per JVM, using the properties of the first caller; later
   * calls return the same logger whatever properties they pass. If the file appender cannot be
   * created, the failure is only logged as a warning.
   */
  protected static synchronized Logger getServiceLogger(Properties props) {
    if (_serviceLogger == null) {
      File f = getServicesLogFile(props);
      try {
        PatternLayout layout = new PatternLayout("%-5p|%d{HH:mm:ss}|%m%n");
        _logFileAppender = new FileAppender(layout, f.getPath(), true);
        BOOTSTRAP_LOG.info("Initialized service logging to file " + f.getPath());
      } catch (Throwable e) {
        BOOTSTRAP_LOG.warn("Unable to log to file " + f.getPath(), e);
      }
      _serviceLogger = Logger.getLogger(AbstractLauncher.class.getName() + ".VBrServices");
      _serviceLogger.addAppender(_logFileAppender);
    }
    return _serviceLogger;
  }

  protected AbstractLauncher(String name) {
    _name = name;
  }

  public HashSet getMissingParameters() {
    return _missingParameters;
  }

  public String getName() {
    return _name;
  }

  public boolean getIsReady() {
    return _readyToRun;
  }

  public int getStatus() {
    return _status;
  }

  public boolean isStarted() {
    return _status == STARTED;
  }

  public boolean isStopped() {
    return _status == STOPPED;
  }

  public String getStatusString() {
    String answer = null;
    // _status is only assigned STOPPED, STARTED or ERROR (the value 3, which it shares with the
    // log-level constant of that name and is set when doStart() fails); any other value yields
    // null.
    switch (_status) {
      case (STOPPED) :
        answer = "STOPPED";
        break;
      case (STARTED) :
        answer = "STARTED";
        break;
      case (ERROR) :
        answer = "ERROR";
        break;
    }
    return answer;
  }

  protected abstract void doStart() throws Exception;
  protected abstract void doStop() throws Exception;
  protected abstract boolean doInit();

  protected String getProperty(String name) {
    return getProperty(name, false);
  }

  /**
   * A required value that is null or only whitespace is returned as null and its name is recorded,
   * e.g. "  " gives null and adds the name to _missingParameters. Uses _log, so it must not be
   * called before init() has set it.
   */
  protected String getProperty(String name, boolean required) {
    String value = _props.getProperty(name);
    if (required && (value == null || value.trim().length() == 0)) {
      _missingParameters.add(name);
      _log.warn("Required property " + name + " is not defined.");
      value = null;
    }
    return value;
  }

  /**
   * Entry point for a main(). Command-line -debug or -info overrides the root log level. With
   * neither, the service logger is set to INFO only when the properties hold no Log4J settings.
   * init() runs before start().
   */
  protected static void run(String[] args, AbstractLauncher launcher)
    throws Exception {
    Properties props = loadProperties();
    LogConfiguration.configure(props);
    Options options = new Options(args, "-debug,-info");

    if (options.isPresent("-debug")) {
      LogConfiguration.ROOT_CATEGORY.setLevel(Level.DEBUG);
    } else if (options.isPresent("-info")) {
      LogConfiguration.ROOT_CATEGORY.setLevel(Level.INFO);
    } else {
      // If no Log4J properties have been set
      // then set level to INFO
      if (!LogConfiguration.containsLog4JProperties(props)) {
        getServiceLogger(props).setLevel(Level.INFO);
      }
    }

    launcher.init(props);
    launcher.start();
  }

  /**
   * Layers vbr_services.properties from the vbr.home directory with the JVM system properties. If
   * vbr.home is unset, the file is absent or reading it fails, a copy of the system properties is
   * returned instead, so the result is never null.
   */
  public static Properties loadProperties() {
    Properties results = null;
    String vbr_home = System.getProperty(VBR_HOME);
    if (vbr_home != null) {
      File prop_source = new File(vbr_home);
      File service_props = new File(prop_source, SERVICES_PROPERTIES);
      if (service_props.exists()) {
        try {
          FileInputStream in = new FileInputStream(service_props);
          Properties sysProps = new Properties();
          sysProps.load(in);
          CascadingProperties cascadingProps = new CascadingProperties();
          cascadingProps.addProperties(System.getProperties());
          cascadingProps.addProperties(sysProps);
          results = cascadingProps;
        } catch (IOException e) {
          BOOTSTRAP_LOG.error(
            "IOException loading properties from file "
              + service_props.getPath(),
            e);
          results = null;
        }
      } else {
        BOOTSTRAP_LOG.warn(
          "File "
            + service_props.getPath()
            + " does not exist. Configuring services using JVM system properties.");
      }
    } else {
      BOOTSTRAP_LOG.warn(
        "No system property "
          + VBR_HOME
          + " specified. Configuring services using JVM system properties.");
    }
    if (results == null) {
      results = (Properties) System.getProperties().clone();
    }
    return results;
  }

  public synchronized void init(Properties props) {
    _props = props;
    _log = getServiceLogger(_props);

    String JVMPort = getProperty("vbr.rmi.port");

    // Override the RMI port if there is a valid setting in the properties.
    if (JVMPort != null && JVMPort.trim().length() > 0) {
      try {
        int number = Integer.parseInt(JVMPort);
        // Only a value that parses as an integer is copied into the system property vbr.rmi.port,
        // e.g. "1099" is set while "abc" is logged and ignored.
        System.setProperty("vbr.rmi.port", JVMPort);
        _log.info("Setting RMI port to " + number);
      } catch (NumberFormatException e) {
        String errorMsg = JVMPort
            + " specified by property "
            + "vbr.rmi.port"
            + " is not a valid RMI port number";
        _log.error(errorMsg, e);
      }
    }

    // The registry port is read only when vbr.services.startregistry is exactly "true"; any other
    // value leaves the registry off.
    _startRegistry = "true".equals(getProperty(START_REGISTRY));
    if (_startRegistry) {
      String ports = getProperty(REGISTRY_PORT);
      if (ports != null && !ports.trim().equals("")) {
        try {
          int number = Integer.parseInt(ports);
          _registryPort = number;
        } catch (NumberFormatException e) {
          String errorMsg = ports
              + " specified by property "
              + REGISTRY_PORT
              + " is not a valid port number";
          _log.error(errorMsg, e);
        }
      }
    }

    // doInit() runs after _props and _log are set, so subclasses can call getProperty().
    // _initialized is set even when doInit() returns false, so start() then reports the missing
    // parameters instead of throwing.
    _readyToRun = doInit();
    _initialized = true;
    // The start() method will start the registry if needed.
  }

  /**
   * Reloads properties from disk into _props but does not rerun init(), so the RMI port, registry
   * settings and readiness computed earlier stay in effect.
   */
  public void restart() {
    stop();
    _props = AbstractLauncher.loadProperties();
    start();
  }

  public synchronized void stop() {
    if (_status == STOPPED) {
      _log.warn("Service " + _name + " already stopped.");
      return;
    } else {
      try {
        doStop();
        _log.info("Service " + _name + " stopped.");
      } catch (Throwable e) {
        _log.error("Error stopping " + _name, e);
      } finally {
        // Status becomes STOPPED even if doStop() throws, so a later start() will try again.
        _status = STOPPED;
      }
    }

    // The registry flag is static, so any launcher that gets past the status check unexports the
    // registry shared by every launcher.
    if (_registryStarted) {
      _registryStarted = false;
      try {
        UnicastRemoteObject.unexportObject(_registry, true);
      } catch (Throwable e) {
        _log.error("Error stopping registry: " + e);
        _log.debug("Exception details:", e);
      }
    }
  }

  public synchronized void start() {
    if (!_initialized) {
      throw new RuntimeException("Service "
          + _name
          + " was never initialized!"
          + " First call init(Properties props)");
    }

    if (_status == STARTED) {
      _log.warn("Service " + _name + " already started.");
    } else {
      if (_readyToRun) {

        // Locks on the class because the registry fields are static and shared between launcher
        // instances; the first launcher to start creates the registry on its own port.
        synchronized (AbstractLauncher.class) {
          if (_startRegistry) {
            if (!_registryStarted) {
              _log.info("Starting the RMI Registry on port " + _registryPort);
              try {
                _registry = LocateRegistry.createRegistry(_registryPort);
                _registryStarted = true;
                _registryStartedOnPort = _registryPort;
                _log.info("RMI Registry started on port " + _registryPort);
              } catch (RemoteException rex) {
                // A registry failure is logged, but the service itself still goes on to start.
                _log.error(
                  "Error starting the RMI registry on port "
                    + _registryPort
                    + ".  "
                    + "Exception: "
                    + rex);
                _log.info("Exception: ", rex);
                _log.error("Continuing to launch services.");
              }
            } else if (_registryPort != _registryStartedOnPort) {
              // The registry already runs on another port and cannot be moved.
              _log.error(
                "Unable to change RMI registry port to " + _registryPort);
              _log.error("Please restart the services application.");
            }
          }
        }

        try {
          doStart();
          _status = STARTED;
        } catch (Throwable e) {
          _log.error("Error starting " + _name, e);
          _status = ERROR;
        }
      } else {
        // Reached when doInit() returned false; logs one line per missing required parameter, e.g.
        // "Parameter x was not defined."
        StringBuffer buffer = new StringBuffer();
        Iterator i = _missingParameters.iterator();
        buffer.append(_name);
        buffer.append(" not started:").append(StringUtils.NEWLINE);
        while (i.hasNext()) {
          Object name = i.next();
          buffer.append("    Parameter " + name + " was not defined.").append(
            StringUtils.NEWLINE);
        }
        _log.warn(buffer.toString());
      }
    }
  }

  /**
   * Returns the properties whose names begin with prefix, with the prefix removed, delegating to
   * CascadingProperties when _props is one and to PrefixedProperties otherwise.
   */
  public Properties stripPrefix(String prefix) {
    if (_props instanceof CascadingProperties) {
      return ((CascadingProperties) _props).stripPrefix(prefix);
    } else {
      return PrefixedProperties.stripPrefix(_props, prefix);
    }
  }
}
