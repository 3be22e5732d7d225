/*
 * Adds two log4j levels, AUDIT_READ and AUDIT_WRITE, plus toLevel variants that recognise their
 * names and integers before falling back to log4j's own lookup. Both integers lie between log4j's
 * INFO and WARN values, so an INFO threshold lets both through and a WARN threshold blocks both.
 */
package com.tallalin.vbr.log;

import org.apache.log4j.Level;

/**
 * <p>Log4j level used for audit messages.</p>
 *
 */
public class AuditLevel extends Level {
	public static final int AUDIT_READ_INT = 20001;
	public static final int AUDIT_WRITE_INT = 29999;

	private static String AUDIT_READ_STR = "AUDIT_READ";
	private static String AUDIT_WRITE_STR = "AUDIT_WRITE";

	public static final AuditLevel AUDIT_READ
		= new AuditLevel(AUDIT_READ_INT, AUDIT_READ_STR, 7);

	public static final AuditLevel AUDIT_WRITE
		= new AuditLevel(AUDIT_WRITE_INT, AUDIT_WRITE_STR, 0);

	/**
	 * Instantiate a Level object with the given level.
	 * @param level   Integer value for the level
	 * @param levelStr String value for the level
	 * @param syslogEquivalent represents the level in syslog
	 */
	protected AuditLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}

	/**
	 * Counterpart of the L4J method that also responds to our added levels
	 */
	public static Level toLevel(String logParam) {
		// Falls back to AUDIT_READ, not log4j's usual default, when the name is null or
		// unrecognised.
		return toLevel(logParam, AuditLevel.AUDIT_READ);
	}

	/**
	 * Counterpart of the L4J method that also responds to our added levels
	 */
	public static Level toLevel(String logParam, Level defaultLevel) {
		if (logParam == null)
			return defaultLevel;

		// Upper-cased so "audit_write" also matches; the untouched logParam, not s, is what goes
		// on to log4j.
		String s = logParam.toUpperCase();

		if (s.equals(AUDIT_READ_STR))
			return AUDIT_READ;
		if (s.equals(AUDIT_WRITE_STR))
			return AUDIT_WRITE;

		return Level.toLevel(logParam, defaultLevel);
	 }

	 /**
	  * Counterpart of the L4J method that also responds to our added levels
	  */
	 public static Level toLevel(int i) throws IllegalArgumentException {
		// The two audit integers are checked first; any other value is resolved by log4j's own
		// mapping.
		switch (i) {
		  case AuditLevel.AUDIT_READ_INT:
		  		return AUDIT_READ;
		  case AuditLevel.AUDIT_WRITE_INT:
		  		return AUDIT_WRITE;
		  default:
			 return Level.toLevel(i);
		}
	 }


}
