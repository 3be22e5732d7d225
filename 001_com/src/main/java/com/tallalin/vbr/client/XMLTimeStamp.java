/*
 * Turns a Date into text shaped yyyy-mm-ddThh:mm:ss in the default time zone, by cutting the
 * fractional seconds from java.sql.Timestamp's string form and replacing its space with 'T'.
 */
package com.tallalin.vbr.client;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

public class XMLTimeStamp 
{
	
	public static String getXMLTimeStamp(Date d) throws IllegalArgumentException
	{
		
		if (d == null) {
			
			throw new IllegalArgumentException("The specified date cannot be null");
		}
		
		Timestamp ts = new Timestamp(d.getTime());
		
	   String raw = trimMilliseconds(ts.toString());
	   
	   raw = raw.replace(' ','T');
	   
	   int ms = TimeZone.getDefault().getRawOffset();
	   
		ms = ms/36000;
		
		//the computed time zone offset is not appended to the result
		String tail = (new Integer(ms)).toString();
	
		return raw;
	}
	
	private static String trimMilliseconds(String value)
	{
		// Timestamp.toString always writes a fraction, at least ".0", so a dot is always present
		// and marks where the seconds end.
		return value.substring(0,value.indexOf("."));
	}
	
	
}
