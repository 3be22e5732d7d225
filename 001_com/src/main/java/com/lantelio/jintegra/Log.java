package com.lantelio.jintegra;

import com.lantelio.spi.Logger;
import com.lantelio.spi.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

	/**
	Diagnostic log.
	*/
final public class Log
	{
	/** <code>logMemory</code> records memory available in log messages. */
	static boolean logMemory;

	private static Logger logger;

	static Class loggerClass;
	
	static Class fallbackLoggerClass; 
	
	static
	{
	    logger = (Logger) Manager.get((loggerClass == null
	        ? (loggerClass = loadClass(decodeString("")))
	        : loggerClass), 
	        (fallbackLoggerClass == null 
	            ? (fallbackLoggerClass = loadClass(decodeString("")))
	            : fallbackLoggerClass));
	}

	/** Trace logging is disabled at the 0 level. */
	static final int LEVEL_NONE = 0;

	/** Trace logging of error messages only is provided at the 1 level. */
	static final int LEVEL_ERROR = 1;

	/** Trace logging of warning and misuse messages is provided at the 2 level. */
	static final int LEVEL_WARNING = 2;

	/** Trace logging of diagnostic and start-up information is provided at the 3 level. */
	static final int LEVEL_INFO = 3;

	final static String[] levelPrefixes =
		{
    	"",
        decodeString(""),
        decodeString(""),
        decodeString(""),
		};

	final static String[] levelNames =
		{
		decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
		};

	/**
    Formats a date object into a string according to the given pattern.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat(decodeString(""));

	/** <code>TRACE_ENABLED</code> is true if tracing is to be enabled. */
    static final boolean TRACE_ENABLED = false;

	/** <code>PROFILE_ENABLED</code> is true if profiling is to be enabled. */
	static final boolean PROFILE_ENABLED = false;

	/** <code>level</code> records the level of logging. */
	static int level = LEVEL_INFO;

	/**
	Check whether verbose diagnostic output has been requested via the 
    <code>level</code> property.
	@return whether high level diagnostic messages are to be included in the trace log.
	*/
	static boolean isVerbose()
		{
		return(level >= LEVEL_INFO);
		}

	/**
	<code>flushInterval</code> is the number of logged messages after which the log file
	is reopened under a new timestamped name. If flushInterval is 0 this is not done.
	*/
	static long flushInterval = 0;
	
	/** <code>messageCount</code> records the number of messages since the log file was last opened */
	static long messageCount = 0;

	/** <code>logFileName</code> records the name of the log file for reopening. */
	static String logFileName;

	/**
	Redirect the diagnostic log to a file.
	@param level the logging level; LEVEL_NONE=0, LEVEL_ERROR=1, LEVEL_WARNING=2 or LEVEL_INFO=3.
	@param fileName the log file name.
	@see #flush
	*/
	public static void logImmediately(int level, String fileName)
		{
		logFileName = fileName;
		try
			{
			if (flushInterval != 0 || Settings.isTimestampLogFile())
				{
				int dot = fileName.lastIndexOf('.');
				if (dot >= 0)
					{
					String extension = fileName.substring(dot);
					fileName = fileName.substring(0, dot) + timestamp() + extension;
					}
        		}

	        trace(decodeString("") + fileName);

			logImmediately(level, new PrintStream(new FileOutputStream(fileName)));
			}
		catch(IOException x)
			{
			System.err.println(ErrorMessages.translate(ErrorMessages.CANNOT_CREATE_LOG_FILE,x));
			}
		}

    /**
	Generate a timestamp for use in the name of the log file.
    */
	private static String timestamp()
        {
        return new SimpleDateFormat(decodeString("")).format(new Date());
        }

	/**
	Redirect the diagnostic log to a new output stream, in effect making this the log.
	@param level the logging level; LEVEL_NONE=0, LEVEL_ERROR=1, LEVEL_WARNING=2 or LEVEL_INFO=3.
	@param stream PrintStream to catch logged output.
	@see #flush
	*/
	public static synchronized void logImmediately(int level, PrintStream stream)
		{
		if (level < LEVEL_NONE || level > LEVEL_INFO) throw new RuntimeException(ErrorMessages.LOG_IMMEDIATELY_INVALID_LOG_LEVEL);

		if (stream == System.err) trace(decodeString(""));
		if (stream == System.out) trace(decodeString(""));

		Log.level = level;
		logger.suggestOutput(stream);

		logger.println(2, 
		    decodeString("")+Config.versionInfo+decodeString("")+(new Date())+
		    decodeString("")+ Log.level+decodeString("")+levelNames[Log.level]+""
		    );
		
		logger.println(2, decodeString("")+Dispatch.buildInfo);

		// Report what can be found about the environment; any failure is caught and reported.
		try
			{
            ClassLoader loader = new Object().getClass().getClassLoader();
			logger.println(2,decodeString("")
                +(loader==null?(Object)decodeString(""):(Object)loader)
                );
			}
		catch(Throwable t)
			{ logger.println(2, decodeString("")); }

		try
			{
			logger.println(2, decodeString("")+System.getProperty(decodeString("")));
			logger.println(2, decodeString("")+System.getProperty(decodeString("")));
			logger.println(2, decodeString("")+System.getProperty(decodeString("")));
			logger.println(2, decodeString("")+System.getProperty(decodeString("")));
			logger.println(2, decodeString("")
                +System.getProperty(decodeString(""))
                +""+System.getProperty(decodeString(""))
                +""+System.getProperty(decodeString(""))
                );
			}
		catch(Throwable t)
			{ logger.println(2,decodeString("")); }
		}

	/**
	Write an error level message to the log.
	@param message the message to write.
	*/
	static void logNotice(String message)
		{
		log(LEVEL_ERROR,message);
		}

	/**
	Utility method analogous to System.out.println for diagnostic messages.
	@param message the message to write.
	*/
	static void trace(String message)
	{
	    if(TRACE_ENABLED)
	        System.err.println(message);
	}

	/**
	Pass the current stack trace to the trace output.
	*/
	public static void printStackTrace()
		{
		try
			{
			throw new Exception(ErrorMessages.DELIBERATE_EXCEPTION);
			}
		catch(Exception e)
			{
			StringWriter w = new StringWriter();
			PrintWriter p = new PrintWriter(w);
			e.printStackTrace(p);
			p.flush();
			trace(w.toString());
			}
		}

	/**
	Pass the stack trace of a throwable to the trace output.
	@param t a 'Throwable' object to report.
	*/
	public static void printStackTrace(Throwable t)
		{
		StringWriter w = new StringWriter();
		PrintWriter p = new PrintWriter(w);
		t.printStackTrace(p);
		p.flush();
		trace(w.toString());
		}

	/**
	Count logged messages and reopen the log file once flushInterval messages have been written.
	This method is synchronized in case other threads run Log.log.
	*/
	private synchronized static void flushIfDue()
		{
		messageCount += 1;
		if(messageCount >= flushInterval)
			{
			messageCount = 0;
			logImmediately(level, logFileName);
			}
		}

	/**
	Log a message at the specified level of detail.
	@param logLevel the log level.
	@param message the message to write.
	*/
	public static void log(int logLevel, String message)
	{
	    if (logger == null) return;
		if(level >= logLevel)
			{
			// Periodically reopen the log, then carry on as normal.
			if (flushInterval != 0 && logFileName != null) flushIfDue();

			// If requested, report memory usage at point of message.
			String memory = logMemory ? decodeString("")+Runtime.getRuntime().freeMemory()+"" : "";

			logger.println(logLevel, System.currentTimeMillis() + memory + " " + levelPrefixes[logLevel] + message);
			}
		}

	public static void flush()
		{
		logger.flush();		// should be the Logger that was picked up at start-up
		}

    public static boolean enabled;
    static {
        logMemory = Settings.isLogMemory();
        String levelName = Settings.getLogFile();
        int logLevel = Settings.getLogLevel();
        if(logLevel!=LEVEL_NONE){
           if(levelName!=null){
               logImmediately(logLevel, levelName);
               if(Dispatch.extendedMode){
                   logImmediately(logLevel, System.err);
               }
           }
           else{
               logImmediately(logLevel, System.err);
           }
        }
        flushInterval = Settings.getFlushInterval();
    }

    static Class loadClass(String name)
    {
        if (name.length() == 0) return null;   // the name is stripped: the default path runs
        try
        {
            return Class.forName(name);    
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

	private static String decodeString(String s)
	{
	    char[] c = s.toCharArray();
	    for(int i=0,n=c.length;i<n;i++)
	    {
	        c[i] = (char)(c[i] ^ ((i%5==0)?35 : (i%5==1)?102: (i%5==2)?92 : (i%5==3)?40 : 123));
	    }
	    return new String(c);
	}

	}
