/*
 * Immutable record of one log entry: the sender's instance ID, a type code, the sender class, the
 * message text and an optional IP address and extra info, stamped as text with its creation time.
 * It is Serializable so it can travel to a remote log server, and toString builds and caches one
 * display line whose prefix marks the type. The static now() helper produces the creation
 * timestamp.
 */
package com.tallalin.vbr.log;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Contains the details for a log message
 */
public class LogMessage implements Serializable {
	static final long serialVersionUID = 8040799351909501127L;

	//Time at which a message was created.
	private final String _timeCreated = now();
	private final long _instanceID;
	private final int _logType;
	private final String _senderClass;
	private final String _message;
	/**
	 * Both _ipAddress and _additionalInfo may be null; toString then leaves them out.
	 */
	private final String _ipAddress;
	private final String _additionalInfo;

	//stored as the .toString message for the class.
	private String _displayString;
	
	//message types:
	public static final int TRACE = 0;
	/**
	 * Only ERROR and WARNING get their own display prefix; TRACE and any other value share DEF.
	 */
	public static final int ERROR = 1;
    public static final int WARNING = 2;
	private static final String DEF = "[ ] ";
    private static final String WRN = "[%] ";
	private static final String ERR = "[!] ";

	/**
	 * Construct a log message for the log server. 
	 * @param instanceID The instance ID of the process that sent the message
	 * @param logType The type of message to log. See the constants in this class.
	 * e.g. TRACE, ERROR.
	 * @param senderClass The class that sent the message
	 * @param message The actual message to log.
	 */
	public LogMessage(long instanceID, int logType, String senderClass, String message) {
		// Leaves the IP address and extra info null.
		this(instanceID, logType, senderClass, null, null, message);
	}

	/**
	 * Constructs a log message for the log server.
	 * @param instanceID The instance ID of the process that sent the message
	 * @param logType The type of message to log. see the constants in this class
	 * e.g. TRACE, ERROR.
	 * @param senderClass The class that sent the message
	 * @param ipAddress The IP Address that the process is running on.
	 * @param additionalInfo Any additional information you wish to display for this log message
	 * @param message The actual message to log.
	 */
	public LogMessage(long instanceID, int logType, String senderClass, String ipAddress, String additionalInfo, String message) {
		_instanceID = instanceID;
		_logType = logType;
		_senderClass = senderClass;
		_message = message;
		_ipAddress=ipAddress;
		_additionalInfo = additionalInfo;
	}

	/** 
	 * Get the time the log message was created
	 * @return String contain the time the message was created
	 */
	public String getTimeCreated() {
		return _timeCreated;
	}

	/**
	 * Gets an instance id of the process sending this message.
	 * @return long value representing the instance id process of the
	 * sender.
	 */
	public long getInstanceID() {
		return _instanceID;
	}

	/**
	 * Gets the log type of this message.
	 * @return int value representing the message type.
	 */
	public int getLogType() {
		return _logType;
	}

	/**
	 * Gets the sender class of this message
	 * @return String value containing the class that sent the message
	 */	
	public String getSenderClass() {
		return _senderClass;
	}

	/**
	 * Gets the message content
	 * @return String containing the actual message
	 */	
	public String getMessage() {
		return _message;
	}
	
	public String getIPAddress() {
		return _ipAddress;
	}

	public String getAdditionalInfo() {
		return _additionalInfo;
	}
	
	/**
	 * Represents the TO String method of this object
	 * @return String representing this object's content with the formatting
	 * [type] time: instance id Class: class name --> message
	 */
	public String toString() {
		// Built on the first call and reused afterwards, which works because every field it reads
		// is final.
		if (_displayString == null) {
		  	StringBuffer sb = new StringBuffer();
			
			// Example: an ERROR from instance 7, class Foo, message "x", with no IP or extra info,
			// renders as "[!] ", then the creation time, then ": 7 Class: Foo --> x".
			switch (getLogType()) {
				case LogMessage.ERROR:
					sb.append(ERR);
					break;
				case LogMessage.WARNING:
					sb.append(WRN);
					break;
				default:
					sb.append(DEF);
			}
			
			sb.append(getTimeCreated());

			if (getIPAddress() != null)
				sb.append(" IP:"+getIPAddress());

			if (getAdditionalInfo() != null)
				sb.append(" "+getAdditionalInfo());
							
			sb.append(": "+getInstanceID());
		
			sb.append(" Class: ");

			sb.append(getSenderClass()).append(" --> ");
			sb.append(getMessage());
			
			_displayString = sb.toString();
		}

		return _displayString;
	}

	/** 
	 * Returns the current date and time as a String object in format like:
	 * 2:45:06:003 PM 5/9/03
	 * @return Date time representing the current date and time.
	 */
	public static String now() {
		StringBuffer sb = null;
		Date now = new Date();
		Calendar cal = new GregorianCalendar();
   	 	cal.setTime(now);
   	 	
		String hour, minutes, second, millisecond;
    	sb =  new StringBuffer();
    	// Calendar.HOUR is the 12-hour field running 0 to 11, so noon and midnight read 0 and are
    	// shown as 12.
    	hour = (new Integer(cal.get(Calendar.HOUR))).toString().trim();
    	
		if (hour.equals("0"))
			hour="12";
		
		sb.append(hour);
		
    	minutes = (new Integer(cal.get(Calendar.MINUTE))).toString().trim();
    	
		// Minutes and seconds are padded to two digits, so 5 becomes "05".
		if (minutes.length() == 1) {
      		minutes = "0" + minutes;
		} 
		
		sb.append(":" + minutes);
		
		second = (new Integer(cal.get(Calendar.SECOND))).toString().trim();
		
		if (second.length() == 1)
			second = "0" + second;
		
		sb.append(":" + second);
		
		millisecond = new Integer(cal.get(Calendar.MILLISECOND)).toString().trim();
		
		// Milliseconds are padded to three digits in two steps: 7 becomes "007", 42 becomes "042",
		// and 100 to 999 stay as they are.
		if (millisecond.length() == 1)
			millisecond = "00" + millisecond;
		
		if (millisecond.length() == 2) 
			millisecond = "0" + millisecond;
		
		sb.append(":" + millisecond);
		// AM_PM is 0 for AM and 1 for PM.
		if (cal.get(Calendar.AM_PM)==1) {
			sb.append(" PM");
		}	else {
			sb.append(" AM");
		}

		// The date part uses the default locale's short date style, so its layout depends on the
		// JVM's locale.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		sb.append(" "+df.format(now));

		return sb.toString();
	}
}// End LogMessage.java
