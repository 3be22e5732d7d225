/*
 * Converts between Date values and the dash- and period-separated DB2 text forms for timestamps,
 * times and dates. Each parser splits its string with StringTokenizer, requires an exact token
 * count and sets Calendar fields in the default time zone, throwing NumberFormatException on any
 * other count. Each formatter pads Calendar fields to fixed widths with a NumberFormat, so every
 * parser accepts what its matching formatter produces.
 */
package com.tallalin.vbr.ejb.util;

import com.tallalin.vbr.ejb.spi.IDateConverter;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class DB2DateConverter implements IDateConverter
{

  @Override
  public Date stringDateTimeToJava(String db2timestamp)
  {
    if (null == db2timestamp)
      return null;

    // Both '-' and '.' are separators, so a timestamp shaped YYYY-MM-DD-HH.MM.SS.ffffff yields
    // exactly seven tokens; any other count goes to the exception below.
    StringTokenizer st = new StringTokenizer(db2timestamp, "-.");
    Calendar c = Calendar.getInstance();
    if (st.countTokens() == 7)
    {
      c.set(Calendar.YEAR, new Integer(st.nextToken()).intValue());
      c.set(Calendar.MONTH, new Integer(st.nextToken()).intValue() - 1);
      c.set(Calendar.DAY_OF_MONTH, new Integer(st.nextToken()).intValue());
      c.set(Calendar.HOUR_OF_DAY, new Integer(st.nextToken()).intValue());
      c.set(Calendar.MINUTE, new Integer(st.nextToken()).intValue());
      c.set(Calendar.SECOND, new Integer(st.nextToken()).intValue());
      // The seventh token is a microsecond fraction, so integer division by 1000 keeps whole
      // milliseconds: 123456 becomes 123.
      c.set(Calendar.MILLISECOND, new Integer(st.nextToken()).intValue() / 1000);
      return c.getTime();
    }
    else
    {
      // A non-numeric token also fails, inside new Integer, with NumberFormatException, so callers
      // see one exception type for malformed input.
      throw new NumberFormatException("Invalid DB2 date-time: " + db2timestamp
        + " - cannot convert to Java date.");
    }

  }

  @Override
  public String javaToStringDateTime(Date date)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    NumberFormat format = NumberFormat.getInstance();
    format.setParseIntegerOnly(true);
    format.setGroupingUsed(false);
    StringBuffer text = new StringBuffer(26);
    // Grouping is off so no separators appear; the year gets at least four digits and the later
    // fields two, giving YYYY-MM-DD-HH.MM.SS before the fraction.
    format.setMinimumIntegerDigits(4);
    text.append(format.format(calendar.get(Calendar.YEAR)));
    text.append('-');
    format.setMinimumIntegerDigits(2);
    // Increment MONTH because Calendar months values start at 0
    text.append(format.format(calendar.get(Calendar.MONTH) + 1));
    text.append('-');
    text.append(format.format(calendar.get(Calendar.DAY_OF_MONTH)));
    text.append('-');
    text.append(format.format(calendar.get(Calendar.HOUR_OF_DAY)));
    text.append('.');
    text.append(format.format(calendar.get(Calendar.MINUTE)));
    text.append('.');
    text.append(format.format(calendar.get(Calendar.SECOND)));
    text.append('.');
    // Milliseconds are padded to three digits and three zeros are appended, giving the six-digit
    // fraction the parser divides back down: 45 ms becomes 045000.
    format.setMinimumIntegerDigits(3);
    text.append(format.format(calendar.get(Calendar.MILLISECOND)));
    text.append("000"); // add zeros for microseconds for DB2
    return text.toString();
  }


  @Override
  public Date stringTimeToJava(String db2time)
  {
    if (null == db2time)
      return null;

    StringTokenizer st = new StringTokenizer(db2time, ".");
    // The calendar starts at the current instant and only the time fields are set, so the returned
    // Date carries today's date with the parsed time of day and zero milliseconds.
    Calendar c = Calendar.getInstance();
    if (st.countTokens() == 3)
    {
      c.set(Calendar.HOUR_OF_DAY, new Integer(st.nextToken()).intValue());
      c.set(Calendar.MINUTE, new Integer(st.nextToken()).intValue());
      c.set(Calendar.SECOND, new Integer(st.nextToken()).intValue());
      c.set(Calendar.MILLISECOND, 0);
      return c.getTime();
    }
    else
    {
      throw new NumberFormatException("Invalid DB2 time: " + db2time + " - cannot convert to Java date.");
    }
  }


  @Override
  public String javaToStringTime(Date date)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    NumberFormat format = NumberFormat.getInstance();
    format.setParseIntegerOnly(true);
    format.setGroupingUsed(false);
    StringBuffer text = new StringBuffer(26);
    // The output is HH.MM.SS with two-digit fields, the form stringTimeToJava parses; the date and
    // milliseconds are dropped.
    format.setMinimumIntegerDigits(2);
    text.append(format.format(calendar.get(Calendar.HOUR_OF_DAY)));
    text.append('.');
    text.append(format.format(calendar.get(Calendar.MINUTE)));
    text.append('.');
    text.append(format.format(calendar.get(Calendar.SECOND)));
    return text.toString();
  }

  @Override
  public Date stringDateToJava(String db2date)
  {
    if (null == db2date)
      return null;

    StringTokenizer st = new StringTokenizer(db2date, "-");
    Calendar c = Calendar.getInstance();
    // Clearing first leaves hour, minute, second and millisecond at zero, so the result is the
    // start of the parsed day in the default time zone.
    c.clear();
    if (st.countTokens() == 3)
    {
      c.set(Calendar.YEAR, new Integer(st.nextToken()).intValue());
      c.set(Calendar.MONTH, new Integer(st.nextToken()).intValue() - 1);
      c.set(Calendar.DAY_OF_MONTH, new Integer(st.nextToken()).intValue());
      return c.getTime();
    }
    else
    {
      throw new NumberFormatException("Invalid DB2 date: " + db2date + " - cannot convert to Java date.");
    }
  }

  @Override
  public String javaToStringDate(Date date)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    NumberFormat format = NumberFormat.getInstance();
    format.setParseIntegerOnly(true);
    format.setGroupingUsed(false);
    StringBuffer text = new StringBuffer(26);
    format.setMinimumIntegerDigits(4);
    text.append(format.format(calendar.get(Calendar.YEAR)));
    text.append('-');
    format.setMinimumIntegerDigits(2);
    // Increment MONTH because Calendar months values start at 0
    text.append(format.format(calendar.get(Calendar.MONTH) + 1));
    text.append('-');
    text.append(format.format(calendar.get(Calendar.DAY_OF_MONTH)));
    return text.toString();
  }
}
