/*
 * Formats numbers with the grouping and decimal separators of the client's active locale.
 */
package com.tallalin.vbr.util;

import com.ibm.icu.text.NumberFormat;
import com.tallalin.vbr.client.ClientLocale;

/**
 * Locale-sensitive formatting through ICU4J, for the client's active locale.
 */
public class ICU4JUtils
{
	public static String formatNumberForActiveLocale(long number)
	{
		// A formatter is made on every call, so a change of active locale shows at the very next
		// call.
		return NumberFormat.getInstance(ClientLocale.getActiveLocale()).format(number);
	}

	public static String formatNumberForActiveLocale(double number)
	{
		return NumberFormat.getInstance(ClientLocale.getActiveLocale()).format(number);
	}
}
