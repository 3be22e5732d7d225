package com.tallalin.vbr.client;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This interface defines the internal data types.
 * @see Property
 * @see PropertyDescription
 */
public interface IDataType {

	// Edit/Display types
	
	public static final int EDITOR_NONE = 0;
	/**
	 * Each value is the index of its name in EDITOR_TYPE_STRINGS. A new editor type must take the
	 * next number and be appended there at the same position.
	 */
	public static final int EDITOR_UNDEFINED = 1;
	public static final int EDITOR_TEXTBOX = 2;
	public static final int EDITOR_MULTILINE = 3;
	public static final int EDITOR_DROPDOWNLIST = 4;
	public static final int EDITOR_DROPDOWNCOMBO = 5;
	public static final int EDITOR_DATE = 6;
	public static final int EDITOR_CHECKBOX = 7;
	
	public static final String[] EDITOR_TYPE_STRINGS = {
	    "EDITOR_NONE",			// EDITOR_NONE = 0
	    "EDITOR_UNDEFINED",		// EDITOR_UNDEFINED = 1
	    "EDITOR_TEXTBOX",		// EDITOR_TEXTBOX = 2
	    "EDITOR_MULTILINE",		// EDITOR_MULTILINE = 3
	    "EDITOR_DROPDOWNLIST",	// EDITOR_DROPDOWNLIST = 4
	    "EDITOR_DROPDOWNCOMBO",	// EDITOR_DROPDOWNCOMBO = 5
	    "EDITOR_DATE",			// EDITOR_DATE = 6
	    "EDITOR_CHECKBOX"		// EDITOR_CHECKBOX = 7
	  };
	

	// Data types
	
	public static final int UNKNOWN = 0;
	public static final int NULL = 1;
	public static final int SHORT = 2;
	public static final int LONG = 3;
	public static final int DOUBLE = 4;
	public static final int CURRENCY = 5;
	public static final int DATE = 6;
	public static final int STRING = 7;
	public static final int BOOLEAN = 8;
	public static final int CHARACTER = 9;
	public static final int SHORT_ARRAY = 10;
	public static final int LONG_ARRAY = 11;
	public static final int DOUBLE_ARRAY = 12;
	public static final int CURRENCY_ARRAY = 13;
	public static final int DATE_ARRAY = 14;
	public static final int STRING_ARRAY = 15;
	public static final int BOOLEAN_ARRAY = 16;
	public static final int CHARACTER_ARRAY = 17;
	public static final int DATETIME = 18;
	public static final int TIME = 19;
	public static final int DATETIME_ARRAY = 20;
	public static final int TIME_ARRAY = 21;
	public static final int ITEM_HANDLE = 22;
	public static final int ITEM_HANDLE_ARRAY = 23;
	public static final int INTEGER = 24;

	/**
	 * Position i must hold the name of the data type whose value is i. toString and fromString
	 * rely on this, e.g. index 3 is "LONG".
	 */
	public static final String[] DATA_TYPE_STRINGS = {
	    "UNKNOWN", 			// UNKNOWN = 0
	    "NULL", 			// NULL = 1
	    "SHORT", 			// SHORT = 2
        "LONG",				// LONG = 3
	    "DOUBLE",			// DOUBLE = 4
	    "CURRENCY",			// CURRENCY = 5
	    "DATE",				// DATE = 6
	    "STRING",			// STRING = 7
	    "BOOLEAN",			// BOOLEAN = 8
	    "CHARACTER",		// CHARACTER = 9
	    "SHORT_ARRAY",		// SHORT_ARRAY = 10
	    "LONG_ARRAY",		// LONG_ARRAY = 11
	    "DOUBLE_ARRAY",		// DOUBLE_ARRAY = 12
	    "CURRENCY_ARRAY",	// CURRENCY_ARRAY = 13
	    "DATE_ARRAY",		// DATE_ARRAY = 14
	    "STRING_ARRAY",		// STRING_ARRAY = 15
	    "BOOLEAN_ARRAY",	// BOOLEAN_ARRAY = 16
	    "CHARACTER_ARRAY",	// CHARACTER_ARRAY = 17
	    "DATETIME",			// DATETIME = 18
	    "TIME",				// TIME = 19
	    "DATETIME_ARRAY",	// DATETIME_ARRAY = 20
	    "TIME_ARRAY",		// TIME_ARRAY = 21
	    "ITEM_HANDLE",		// ITEM_HANDLE = 22
	    "ITEM_HANDLE_ARRAY",// ITEM_HANDLE_ARRAY = 23
	    "INTEGER",			// INTEGER = 24
	  };
	  
	/**
	 * Utility class to manage conversion to and from a String or int.
	 */  
	public class Util {
	    /**
	     * Convenience constant for vbrTimeFromDate method used for Date operations.
	     */
	    public static int NO_MASK = 0;
	    /**
	     * Convenience constant for vbrTimeFromDate method used for Date operations.
	     */
	    public static int NO_MILLISECONDS = 1;
	    /**
	     * Convenience constant for vbrTimeFromDate method used for Date operations.
	     */
	    public static int NO_SECONDS = 2;
	    /**
	     * Convenience constant for vbrTimeFromDate method used for Date operations.
	     */
	    public static int NO_MINUTES = 3;
	    
		/**
		 * Converts an int data type to a String representation.
		 * @param dataType the int data type to convert
		 * @return the String representation of the DataType
		 */  
		public static String toString(int dataType) {
			String result = null;
	        
			// Values outside 0 to 24, e.g. -1 or 25, return null rather than throwing.
			if (dataType >= 0 && dataType < DATA_TYPE_STRINGS.length) {
				result = DATA_TYPE_STRINGS[dataType];
			}
			
	        return result;
		}
	
		/**
		 * Converts a String data type to an int representation.
		 * @param dataType the String data type to convert
		 * @return the int representation of the DataType or -1 if no type was matched
		 */  
		public static int fromString(String dataType) {
			int result = -1;
	
	        // short cut out...
	        if (dataType == null) {
	            return result;
	        }
	
	        // The match is exact and case-sensitive, so "long" returns -1 while "LONG" returns 3.
	        for (int i = 0; i < DATA_TYPE_STRINGS.length; i++) {
	            if (DATA_TYPE_STRINGS[i].equals(dataType)) {
	                result = i;
	                break;
	            }
	        }
	        return result;
		}
        
        /**
         * Takes a date and returns the time of day in milliseconds since midnight.
         * Uses the default timezone.
         * @param date any date.
         * @return the time portion of the input date in vbr time.
         */
        public long vbrTimeFromDate(Date date)
        {
            return vbrTimeFromDate(date, TimeZone.getDefault(), NO_MASK);
        }


        public long vbrTimeFromDate(Date date, TimeZone tz)
        {
           return vbrTimeFromDate(date, tz, NO_MASK);
        }
        
        public long vbrTimeFromDate(Date date, int mask)
        {
            return vbrTimeFromDate(date, TimeZone.getDefault(), mask);
        }
        
        public long vbrTimeFromDate(Date date, TimeZone tz, int mask)
        {
            long vbrTime = -1;
            if( date == null )
            {
                throw new IllegalArgumentException( "Date argument cannot be null" );
            }
            if( tz == null )
            {
                throw new IllegalArgumentException( "TimeZone argument cannot be null" );
            }
            // Only 0 to 3 are accepted. Each higher mask clears the fields of the lower masks as
            // well.
            if( mask < NO_MASK || mask > NO_MINUTES )
            {
                throw new IllegalArgumentException( mask + " is not a valid mask" );
            }
            Calendar c = Calendar.getInstance( tz );
            // With NO_MASK the date is used as given. Otherwise the masked time replaces it for
            // both the midnight and the subtraction below.
            if( mask != NO_MASK ) {
                c.setTime( date );
                if( mask == NO_MILLISECONDS ) {
                    c.set( Calendar.MILLISECOND, 0 );
                }
                if( mask == NO_SECONDS ) {
                    c.set( Calendar.MILLISECOND, 0 );
                    c.set( Calendar.SECOND, 0 );
                }
                if( mask == NO_MINUTES ) {
                    c.set( Calendar.MILLISECOND, 0 );
                    c.set( Calendar.SECOND, 0 );
                    c.set( Calendar.MINUTE, 0 );
                }
                date = c.getTime();
            }
            c.setTime(date);
            c.set(c.MILLISECOND, 0);
            c.set(c.SECOND, 0);
            c.set(c.MINUTE, 0);
            // HOUR and AM_PM are both cleared so that an afternoon time falls back to midnight,
            // not to noon.
            c.set(c.HOUR, 0);
            c.set(c.AM_PM, 0);
            Date dfordate = c.getTime();
            // now, how many milliseconds is .time bigger than dfordate
            vbrTime = date.getTime() - dfordate.getTime();
            return vbrTime;
        }
	} 
}
