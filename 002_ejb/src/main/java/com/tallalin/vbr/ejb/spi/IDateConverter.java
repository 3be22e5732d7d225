/*
 * Converts between Java Date values and strings in three pairs: date only, time only and combined
 * date-time, with one method for each direction.
 */
package com.tallalin.vbr.ejb.spi;

import java.util.Date;

public interface IDateConverter {
	
	public Date stringDateToJava( String stringDate );

	public String javaToStringDate( Date aDate );

	public Date stringTimeToJava( String stringTime );

	public String javaToStringTime( Date aTime );

	public Date stringDateTimeToJava( String stringTime );

	public String javaToStringDateTime( Date aTime );

}
