/*
 * Controls the JVM-wide logging setup for every log4j logger whose name starts with com.tallalin,
 * through one static instance reached by the static configure, lock and unlock methods. A
 * configuration pass resets those loggers to a WARN-level console appender and then, if the
 * properties hold any log4j.* key, applies them with PropertyConfigurator. A pass is skipped when
 * the ConfigurationTree timestamp has not advanced or the properties equal the last ones applied,
 * and lock freezes the current state until unlock.
 */
package com.tallalin.vbr.log;

import com.tallalin.vbr.configuration.ConfigurationTree;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class LogConfiguration
{
    protected static final Logger _log = Logger.getLogger(LogConfiguration.class);

    public static final String ROOT_CATEGORY_NAME = "com.tallalin";

    public static final Logger ROOT_CATEGORY = Logger.getLogger(ROOT_CATEGORY_NAME);

    protected static final LogConfiguration _instance = new LogConfiguration();

    protected Properties _props = null;

    /**
     * Hash of _props taken when they were applied, used in doConfigure's unchanged-properties
     * check.
     */
    protected int _hashCode = 0;
    
    /**
     * Timestamp of the last applied ConfigurationTree; starting at zero lets the first tree with a
     * positive time through.
     */
    protected long _lastModTime = 0;

    /**
     * While true, doConfigure(Properties) ignores every request; only lock and unlock change it.
     */
    protected boolean _frozen = false;

    static public boolean isConfigured()
    {
        // True once the com.tallalin logger has any appender, which resetConfiguration always
        // adds.
        return ROOT_CATEGORY.getAllAppenders().hasMoreElements();
    }

    static public void configure()
    {
        // Only restores the default console setup; it neither checks _frozen nor updates _props or
        // _lastModTime.
        _instance.resetConfiguration();
    }
    
    static public void configure(ConfigurationTree config)
    {
        _instance.doConfigure(config);
    }
    
    static public void configure(Properties props)
    {
        _instance.doConfigure(props);
    }

    protected LogConfiguration() {}

    protected static LogConfiguration instance()
    {
        return _instance;
    }

	protected void doConfigure(ConfigurationTree config)
	{
		long newModTime = config.getLastModifiedTime();

		// A tree no newer than the last applied one is skipped; e.g. after applying time 500,
		// another tree stamped 500 is ignored.
		if (newModTime <= _lastModTime)
		{
			_log.info("Configuration not modified.");

			return;
		}
		else
		{
			// Recorded before the properties step, so even when frozen the timestamp advances and
			// the same tree is not applied after unlock.
			_lastModTime = newModTime;
		}

		doConfigure(config.getLoggingProperties());
	}

    protected void doConfigure(Properties props)
    {
        if (_frozen)
        {
            _log.info("Log Configuration is frozen on this JVM");

            return;
        }

        // Null is treated as an empty set, which leaves only the default console setup.
        if (props == null)
        {
            props = new Properties();
        }

        if (_props == null)
        {
            System.out.println("Configuring VeniceBridge logging");
        }
        else if (((_props != props) || (props.hashCode() == _hashCode)) && props.equals(_props))
        {
            _log.info("Logging properties not modified.");

            return;
        }
        else
        {
            System.out.println("Re-configuring VeniceBridge logging");
        }

        // Stored before the reset so the next call compares against these properties.
        _props = props;
        _hashCode = _props.hashCode();

        // The reset comes first, so the log4j properties are applied on top of the default console
        // setup.
        resetConfiguration();

        if (containsLog4JProperties(_props))
        {
            PropertyConfigurator.configure(_props);
        }
    }

    protected void resetConfiguration()
    {
        // walk all the categories and reset them that are
        // under the VBr root
        Enumeration cats = LogManager.getCurrentLoggers();
        while (cats.hasMoreElements())
        {
            Logger cat = (Logger)cats.nextElement();

            String name = cat.getName();

            // indexOf returning 0 is a prefix test, so loggers such as com.tallalin.vbr.log are
            // reset too; a null level makes each inherit its level again.
            if (name.indexOf(ROOT_CATEGORY_NAME) == 0)
            {
                cat.removeAllAppenders();
                cat.setLevel(null);
            }
        }

        // and reset the root VBr category
        ROOT_CATEGORY.addAppender(new ConsoleAppender(new PatternLayout("%d{HH:mm:ss} %-5p [VBr] (%c{1}) %m%n")));
        // Additivity off keeps com.tallalin messages away from appenders on log4j's root logger,
        // and WARN hides lower levels unless the properties raise them.
        ROOT_CATEGORY.setAdditivity(false);
        ROOT_CATEGORY.setLevel(Level.WARN);
    }

    /**
     * Accepts any Map; non-String keys are skipped, and one key starting with "log4j." is enough
     * to return true.
     */
    static public boolean containsLog4JProperties(Map props)
    {
        if ((props == null) || props.isEmpty())
        {
            return false;
        }

        Set keys = props.keySet();

        for (Iterator iter = keys.iterator(); iter.hasNext(); )
        {
            Object oRef = iter.next();

            if (oRef instanceof String)
            {
                if (((String)oRef).startsWith("log4j."))
                {
                    return true;
                }
            }
        }

        return false;
    }

    static public void lock()
    {
        instance().doLock();
    }

    protected void doLock()
    {
        _frozen = true;
    }

    static public void unlock()
    {
        instance().doUnlock();
    }

    protected void doUnlock()
    {
        _frozen = false;
    }
}
