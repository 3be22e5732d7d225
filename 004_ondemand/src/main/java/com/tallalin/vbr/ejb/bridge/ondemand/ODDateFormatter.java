package com.tallalin.vbr.ejb.bridge.ondemand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/** 
 * Translation from the OnDemand date format guidelines to Java SimpleDateFormat
 * 
 * 
 **/

public class ODDateFormatter 
{
////////////////////////////////////////////////////////////////////////////////
//  static const                                        
////////////////////////////////////////////////////////////////////////////////
	protected static HashMap      _formats = null;
	protected static Logger       _logger  = Logger.getLogger(ODDateFormatter.class);
////////////////////////////////////////////////////////////////////////////////
//  Public Methods
////////////////////////////////////////////////////////////////////////////////

	/** public main method that allows developers to test this class directly from the command-line or debugger
	 * 
	 * @param args - command-line arguments.
	 * 				 <pre>ODDateFormatter &lt;dateAsJavaTime&gt; &lt;odFormatSpecifier&gt;</pre>
	 *				 where &lt;dateAsJavaTime&gt; is the Java time as a long integer
	 *				 and &lt;odFormatSpecifier&gt; is the OnDemand format, enclosed in quotes (").
	 *          		<pre>ODDateFormatter 1098112584830 "%m/%d/%Y"</pre>	
	 */
	public static void main(String[] args)
	{
		if (args.length == 2) {
			long        messageTime = Long.parseLong(args[0]);
			String		odFormat    = args[1];
			
			Date              contentDate = new Date(messageTime);
			ODDateFormatter   formatter   = new ODDateFormatter();
			System.out.println("Java long " + args[0] + " represents Java Date [" +contentDate.toString() + "]");
			System.out.println("ODFormat " + odFormat + " results in [" + formatter.apply(messageTime, odFormat) + "]");
		} else {
			System.out.println("Syntax is ODDateFormatter <dateAsLongValue> \"<odFormatString>\"");
		}
	}
	
	/**
	 * Translates the OnDemand format and parses sDate with it, using the default locale and time
	 * zone. Returns the epoch milliseconds as a decimal string. Throws ParseException when sDate
	 * does not match the translated pattern.
	 */
	public String parse(String sDate, String format) throws ParseException {
		
		String             sJDTerm     = getSimpleDateFormatForODFormat(format);
		SimpleDateFormat   dateFormat  = new SimpleDateFormat(sJDTerm);
		Date               parsedDate  = dateFormat.parse(sDate);
		
		return new StringBuffer().append(parsedDate.getTime()).append("").toString();
	}	
	
	/**
	 * Apply the OnDemand date format to a given Java Date
	 * @param date Java date object
	 * @param odFormat OnDemand date format string i.e. "%m/%d/%y"
	 * @return formatted date
	 */
	public String apply(Date date, String odFormat) 
	{
		// A new SimpleDateFormat is built on every call because instances are not thread-safe, so
		// concurrent calls never share one.
		SimpleDateFormat sdf = new SimpleDateFormat(getSimpleDateFormatForODFormat(odFormat));
		_logger.debug("apply format=[" + odFormat + "] original date=" + date);
		String result = sdf.format(date);
		_logger.debug("result=" + result);
		return result;
	}

	/**
	 * Apply arbitrary ondemand formats to OnDemand's index value that represents a Java long-based time. 
	 * @param indexValue OnDemand index value for this object.
	 * @param odFormat The OnDemand format specifier.
	 * @return a formatted date String
	 */
	public String apply(long indexValue, String odFormat) 
	{
		return apply(new Date(indexValue), odFormat);
	}

	/**
	 * Apply the format to the indexValue represented as a java long in a String
	 * @param indexValue String value of the java long representing index value for 
	 *        item stored in OnDemand. 
	 * @param odFormat The OnDemand format specifier.
	 * @return a formatted date String
	 * @see com.tallalin.vbr.ejb.bridge.ondemand.ODDateFormatter#apply(long, String)
	 */
	public String apply(String indexValue, String odFormat) 
	{
		// Long.parseLong throws NumberFormatException for an empty, null or non-numeric
		// indexValue.
		return apply(Long.parseLong(indexValue), odFormat);		
	}
	
////////////////////////////////////////////////////////////////////////////////
//  Protected Methods
////////////////////////////////////////////////////////////////////////////////
	
	protected String getSimpleDateFormatForODFormat(String odFormat) 
	{
		// The code table is built on first use.
		if (_formats == null) {
			loadFormats();
		}
		// A null or empty format falls back to "%x", which translates to "M/d/yy".
		if (odFormat == null || odFormat.length() == 0) {
			odFormat = "%x";   //default is "%x"
		}
		StringBuffer result = new StringBuffer();
		int i = 0; 
		while (i < odFormat.length()) {
			char c = odFormat.charAt(i);
			if (c == '%') {
				i++;
				// A trailing '%' stops translation and returns only what was built so far, e.g.
				// "%Y/%" gives "yyyy/".
				if (i >= odFormat.length()) {
					_logger.error("Premature end of format specifier " + odFormat);
					return result.toString();
				}
				char formatState = odFormat.charAt(i);
				String localFormat = (String) _formats.get("" + formatState);
				// Unknown codes are logged and dropped rather than copied, so "%Q-%d" becomes
				// "-dd".
				if (localFormat == null) {
					_logger.error("Unexpected format specifier [" + formatState + "]");
				} else {
					result.append(localFormat);
				}
			} else {
				// Characters outside a '%' code are copied unquoted, so SimpleDateFormat still
				// reads letters among them as pattern letters. Worked example: "%m/%d/%Y" becomes
				// "MM/dd/yyyy".
				result.append(odFormat.charAt(i));
			}
			i++;
		}
		_logger.debug("ODFormat [" + odFormat + "] translated to [" + result + "]");
		return result.toString();
	}
	
	/**
	 * The null check makes repeated calls a no-op once the table exists.
	 */
	protected void loadFormats() 
	{
		if (_formats == null) {
			_formats = new HashMap();
			
			// OnDemand format code -> SimpleDateFormat pattern
            _formats.put("m","MM");	        // two-digit month (from 01 - 12)
            _formats.put("d","dd");         // two digit day of month (from 01 - 31)
            _formats.put("y","yy");         // two digit year minus the century (00-99)
            _formats.put("Y","yyyy");       // four-digit year
            _formats.put("x","M/d/yy");     // date representation for locale en_US
            _formats.put("b","MMM");        // abbreviated month name
            // Case is swapped relative to SimpleDateFormat: OnDemand "m" is month ("MM"), while
            // "M" is minute ("mm").
            _formats.put("M","mm");         // two-digit minute (00-59)
            _formats.put("H","HH");         // two digit hour of the day (00-23)
            _formats.put("e","d");          // a single digit day of month i.e. 1 in 01-09
            _formats.put("f","M");          // a single digit month
            _formats.put("B","MMMM");       // month name
            _formats.put("T","HH:mm:ss");   // time
            // "DDD" pads to three digits, so the fifth day of the year prints as "005".
            _formats.put("j","DDD");        // day of year from 1 to 366: DDD zero filled
		}
	}
}
