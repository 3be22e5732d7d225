/*
 * Routes log messages by bean instance. Each instance draws an id from a shared counter and
 * registers its LoggingInfo under that id. Later log calls look up the id to decide which message
 * types pass and whether they go to stdout, stderr or remote RMI log servers. An id without
 * settings has its messages printed to stderr with a prefix, whatever their type. All state is
 * static and shared by all callers.
 */
package com.tallalin.vbr.ejb.util;

import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.log.ILogServer;
import com.tallalin.vbr.log.LogMessage;

import java.net.InetAddress;
import java.rmi.Naming;
import java.text.DateFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public final class DebugLog
{
  /**
   * These are compared with LogMessage.getLogType, and each type has its own enable flag in
   * LoggingInfo; once settings are found, a message of any other value is never written.
   */
  public static final int INFO = 0;
  public static final int ERROR = 1;
  public static final int WARNING = 2;
  private static final String[] channelLabels = { " ", "!",
    "%" };

  private static final String ADDITIONAL_INFO_PROP = "vbr.log.info";

  /*
   * this counter defines bean instance ID
   * starting value is arbitrary
   */
  private static long _beanInstanceID = 1000;

  /*
  * this object holds logging information for each bean instance
  */
  private static Hashtable _loggingInfo = null;

  private static DateFormat _dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  private static String _ipAddress = null;

  private DebugLog()
  {
    // empty hidden constructor - no new instances of this class
  }

  /**
   * This routine generates a bean instance ID
   */
  public synchronized static long getNewInstanceID()
  {
    // The post-increment hands out the current value, so ids start at 1000 and each call gets a
    // distinct one.
    return _beanInstanceID++;
  }

  public synchronized static void initialize(long id, LoggingInfo loggingInfo)
  {
    // The map is created on the first registration; calling initialize again with the same id
    // replaces the earlier settings.
    if (_loggingInfo == null)
    {
      _loggingInfo = new Hashtable();
    }
    _loggingInfo.put(new Long(id), loggingInfo);
  }

  public synchronized static void cleanup(long id)
  {
    Long key = new Long(id);
    // The map exists only after the first initialize call, so cleanup relies on initialize having
    // run at least once.
    if (_loggingInfo.containsKey(key))
    {
      _loggingInfo.remove(key);
    }
  }

  public static String getIPAddress()
  {
    // The address is looked up on first need and then reused; a failed lookup stores "UNKNOWN" for
    // the rest of the run.
    if (_ipAddress == null)
    {
      try
      {
        InetAddress inetAddress = InetAddress.getLocalHost();
        _ipAddress = inetAddress.getHostAddress();
      }
      catch (Exception e)
      {
        _ipAddress = "UNKNOWN";
      }
    }
    return _ipAddress;
  }

  /**
   * return general-format additional info string
   */
  public static String getAdditionalInfo()
  {
    Properties p = System.getProperties();
    return p.getProperty(ADDITIONAL_INFO_PROP);
  }

  public static void log(long instanceID, Class classReference, int messageType, String messageText)
  {
    String className = null;
    if (classReference != null)
    {
      className = classReference.getName();
    }

    // The missing-map and missing-id cases both fall back to stderr, without IP or additional info
    // and without the type filters.
    if (_loggingInfo == null)
    {
      System.err.print("([%] DebugLog: no logging info defined) ");
      DebugLog.logToStderr(new LogMessage(instanceID, messageType, className, messageText));
      return;
    }
    LoggingInfo loggingInfo = (LoggingInfo) _loggingInfo.get(new Long(instanceID));
    if (loggingInfo == null)
    {
      System.err.print("([%] DebugLog: no logging info defined) ");
      DebugLog.logToStderr(new LogMessage(instanceID, messageType, className, messageText));
      return;
    }
    String additionalInfo = null;

    String ipAddress = null;
    // The IP is included only when the settings ask for it, but additional info is always read.
    // The message then goes through log(LogMessage), which repeats the lookup and applies the
    // filters.
    if (loggingInfo.getIncludeIP())
    {
      ipAddress = getIPAddress();
    }
    additionalInfo = getAdditionalInfo();
    log(new LogMessage(instanceID, messageType, className, ipAddress, additionalInfo, messageText));
  }

  public static void log(long instanceID, Class classReference, int messageType, ResourceEntry entry)
  {
    log(instanceID, classReference, messageType, ResourceLoader.getLoggingResource(entry));
  }

  public static void log(long instanceID, Class classReference, int messageType, ResourceEntry entry, Object[] params)
  {
    log(instanceID, classReference, messageType, ResourceLoader.getLoggingResource(entry, params));
  }

  public static void log(LogMessage lm)
  {
    if (_loggingInfo == null)
    {
      System.err.print("([%] DebugLog: no logging info defined) ");
      DebugLog.logToStderr(lm);
      return;
    }
    LoggingInfo loggingInfo = (LoggingInfo) _loggingInfo.get(new Long(lm.getInstanceID()));
    if (loggingInfo == null)
    {
      System.err.print("([%] DebugLog: no logging info defined) ");
      DebugLog.logToStderr(lm);
      return;
    }
    // A message passes only when the flag for its type is on. The three sinks are then
    // independent, so a message can reach several of them or none.
    if ((lm.getLogType() == INFO && loggingInfo.getIsTraceLoggingEnabled())
      || (lm.getLogType() == ERROR && loggingInfo.getIsErrorLoggingEnabled())
      || (lm.getLogType() == WARNING && loggingInfo.getIsWarningLoggingEnabled()))
    {
      if (loggingInfo.getStdoutLogging())
      {
        logToStdout(lm);
      }
      if (loggingInfo.getStderrLogging())
      {
        logToStderr(lm);
      }
      if (loggingInfo.getServerLogging())
      {
        logToServer(lm, loggingInfo.getServerLoggingURL());
      }
    }
  }

  public static void logToStdout(LogMessage lm)
  {
    System.out.println(lm);
  }

  public static void logToStderr(LogMessage lm)
  {
    System.err.println(lm);
  }

  public static void logToServer(LogMessage lm, String urlString)
  {
    ILogServer server = null;
    StringTokenizer loggingServers;
    String urlStr;
    if (urlString == null || urlString.trim().equals(""))
    {
      System.out.println("Unable to log the message \"" + lm.toString()
        + ", no Logging Server URL was specified.");
      return;
    }
    // in case of multiple servers loop through the list and stop once
    // the message is logged successfully by one of the servers
    loggingServers = new StringTokenizer(urlString, ",");
    // Each comma-separated entry is tried in order as an RMI name. The first successful lookup and
    // log ends the method; a failure is reported on stdout before the next entry is tried. If
    // every server fails, the message is lost.
    while (loggingServers.hasMoreTokens())
    {
      urlStr = loggingServers.nextToken();
      try
      {
        server = (ILogServer) Naming.lookup(urlStr);
        server.log(lm);
        return;
      }
      catch (Exception e)
      {
        System.out.println("Unable to log the message \"" + lm.toString()
          + " to the logging server at " + urlStr + ". The following exception occurred: "
          + e.getClass().getName() + " " + e.getMessage());
      }
    }
  }

  public static String now()
  {
    return LogMessage.now();
  }
}
