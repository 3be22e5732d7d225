package com.tallalin.vbr.prefs;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * This is a helper class into accessing entries in categories. Conversions
 * can be performed to primitive types when getting an entry.
 * <p>
 * All <code>get</code> methods that do not throw EntryNotFoundException will
 * try to convert the Serializable to the type. This operation has a caveat
 * in that no exception will be thrown if converting it goes into error.
 * In this case, the default value will be returned. This default value will
 * also be returned in the case of a PreferencesRuntimeException being thrown.
 */

public class Preferences
{

  /**
   * Get the String value for key w/ no default value.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @throws EntryNotFoundException when this key does not exist in the category
   * @return String
   */
  public static String getString(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    // Getters without a default check existence first, so a missing key throws
    // EntryNotFoundException instead of reading as null.
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);

    // An entry that exists but holds null is returned as null here, whereas the numeric and
    // boolean getters throw.
    if (s == null)
    {
      return null;
    }
    if (s instanceof String)
    {
      return (String) s;
    }
    // Any other stored type is turned into text through toString; for example, Integer 5 gives
    // "5".
    return s.toString();
  }

  /**
   * Get the String value for key.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return String
   */
  public static String getString(ICategory category, String keyName,
    String defaultValue)
  {

    // No existence check is made. A missing key relies on getEntry returning null or throwing, and
    // both lead to the default.
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        return (String) s;
      }
      return s.toString();
    }
    catch (PreferencesRuntimeException e)
    {
    }
    // Reached only when getEntry throws. EntryNotFoundException is covered because it is a
    // PreferencesRuntimeException.
    return defaultValue;
  }

  /**
   * Get the boolean value for keyName. In order to return a value:
   * <ul>
   * <li>There must be a boolean entry or</li>
   * <li>The entry can be converted to a boolean</li>
   * </ul>
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @return boolean
   * @throws EntryNotFoundException when this key is not found.
   */
  public static boolean getBoolean(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    if (s == null)
    {
      throw new PreferencesRuntimeException(
        "The value cannot be converted to a boolean: null.");
    }
    if (s instanceof String)
    {
      String str = (String) s;
      // Only "true" or "false", in any case, is accepted; "yes" or "1" throws.
      if (str.equalsIgnoreCase("true"))
      {
        return true;
      }
      else if (str.equalsIgnoreCase("false"))
      {
        return false;
      }
      else
      {
        throw new PreferencesRuntimeException(
          "The value cannot be converted to a boolean:" + str);
      }
    }
    if (s instanceof Boolean)
    {
      return ((Boolean) s).booleanValue();
    }

    // A stored number such as Integer 1 is not read as a boolean.
    throw new PreferencesRuntimeException(
        "The value cannot be converted to a boolean: incompatible data type.");
  }

  /**
   * Get the boolean value for keyName. In order to return a value:
   * <ul>
   * <li>There must be a boolean entry or</li>
   * <li>The entry can be converted to a boolean</li>
   * </ul>
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return boolean
   */
  public static boolean getBoolean(ICategory category, String keyName,
    boolean defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        // Only "true" or "false", ignoring case, is read; any other string, such as "yes", gives
        // the default.
        String str = (String) s;
        if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false"))
        {
          return (Boolean.valueOf(str)).booleanValue();
        }
        return defaultValue;
      }
      // Values that are neither String nor Boolean fall back to the default without an error.
      if (!(s instanceof Boolean))
      {
        return defaultValue;
      }
      return ((Boolean) s).booleanValue();
    }
    catch (PreferencesRuntimeException e)
    {
      return defaultValue;
    }
  }

  /**
   * Get the int value for keyName. In order to return a value:
   * <ul>
   * <li>There must be an int entry or</li>
   * <li>The entry can be converted to a int</li>
   * </ul>
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @return int
   * @throws EntryNotFoundException when this key is not found.
   */
  public static int getInt(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    if (s == null)
    {
      throw new PreferencesRuntimeException(
        "The value cannot be converted to an integer: null.");
    }
    if (s instanceof String)
    {
      try
      {
        // Integer.valueOf does not trim, so " 5" fails, as does "2147483648", which is one above
        // the int maximum.
        return (Integer.valueOf((String) s)).intValue();
      }
      catch (NumberFormatException ex)
      {
        throw new PreferencesRuntimeException(
          "The value cannot be converted to an integer:" + (String) s);
      }
    }
    // Only an Integer is read directly; a stored Long or Short is reported as an incompatible
    // type.
    if (s instanceof Integer)
    {
      return ((Integer) s).intValue();
    }

    throw new PreferencesRuntimeException(
        "The value cannot be converted to an integer: incompatible data type.");
  }

  /**
   * Get the int value for keyName. In order to return a value:
   * <ul>
   * <li>There must be an int entry or</li>
   * <li>The entry can be converted to a int</li>
   * </ul>
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return int
   */
  public static int getInt(ICategory category, String keyName, int defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        // A string that does not parse throws NumberFormatException, which is caught below and
        // answered with the default.
        return (Integer.valueOf((String) s)).intValue();
      }
      if (!(s instanceof Integer))
      {
        return defaultValue;
      }
      return ((Integer) s).intValue();

    }
    catch (NumberFormatException ex)
    {
    }
    catch (PreferencesRuntimeException ex)
    {
    }
    // Shared exit for parse failures and lookup errors.
    return defaultValue;
  }

  /**
   * Get the float value for key w/ no default value.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @throws EntryNotFoundException when this key does not exist in the category
   * @return float
   */
  public static float getFloat(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    if (s == null)
    {
      throw new PreferencesRuntimeException(
        "The value cannot be converted to a float: null.");
    }
    if (s instanceof String)
    {
      try
      {
        // Float.valueOf ignores surrounding whitespace and accepts forms such as "1e3" (1000.0)
        // and "NaN".
        return (Float.valueOf((String) s)).floatValue();
      }
      catch (NumberFormatException ex)
      {
        throw new PreferencesRuntimeException(
          "The value cannot be converted to a float:" + (String) s);
      }
    }
    // A stored Double is not narrowed; only a Float is accepted.
    if (s instanceof Float)
    {
      return ((Float) s).floatValue();
    }

    throw new PreferencesRuntimeException(
        "The value cannot be converted to a float: incompatible data type.");
  }

  /**
   * Get the float value for key.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return float
   */
  public static float getFloat(ICategory category, String keyName,
    float defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        return (Float.valueOf((String) s)).floatValue();
      }
      if (!(s instanceof Float))
      {
        return defaultValue;
      }
      return ((Float) s).floatValue();
    }
    catch (NumberFormatException ex)
    {
    }
    catch (PreferencesRuntimeException ex)
    {
    }
    return defaultValue;
  }

  /**
   * Get the double value for key w/ no default value.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @throws EntryNotFoundException when this key does not exist in the category
   * @return double
   */
  public static double getDouble(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    // Same rules as getInt: a string is parsed, only an exact Double is accepted, and anything
    // else throws.
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    if (s == null)
    {
      throw new PreferencesRuntimeException(
        "The value cannot be converted to a double: null.");
    }
    if (s instanceof String)
    {
      try
      {
        return (Double.valueOf((String) s)).doubleValue();
      }
      catch (NumberFormatException ex)
      {
        throw new PreferencesRuntimeException(
          "The value cannot be converted to a double:" + (String) s);
      }
    }
    if (s instanceof Double)
    {
      return ((Double) s).doubleValue();
    }

    throw new PreferencesRuntimeException(
        "The value cannot be converted to a double: incompatible data type.");
  }

  /**
   * Get the double value for key.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return double
   */
  public static double getDouble(ICategory category, String keyName,
    double defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        // Like the float getter, this ignores surrounding whitespace, so " 2.5 " gives 2.5.
        return (Double.valueOf((String) s)).doubleValue();
      }
      if (!(s instanceof Double))
      {
        return defaultValue;
      }
      return ((Double) s).doubleValue();
    }
    catch (NumberFormatException ex)
    {
    }
    catch (PreferencesRuntimeException ex)
    {
    }
    return defaultValue;
  }

  /**
   * Get the long value for key w/ no default value.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @throws EntryNotFoundException when this key does not exist in the category
   * @return long
   */
  public static long getLong(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    if (s == null)
    {
      throw new PreferencesRuntimeException(
        "The value cannot be converted to a long: null.");
    }
    if (s instanceof String)
    {
      try
      {
        // Accepts the full long range; "9223372036854775808" is one past the maximum and fails.
        return (Long.valueOf((String) s)).longValue();
      }
      catch (NumberFormatException ex)
      {
        throw new PreferencesRuntimeException(
          "The value cannot be converted to a long:" + (String) s);
      }
    }
    // A stored Integer is not widened to long; it is reported as an incompatible type.
    if (s instanceof Long)
    {
      return ((Long) s).longValue();
    }

    throw new PreferencesRuntimeException(
        "The value cannot be converted to a long: incompatible data type.");
  }

  /**
   * Get the long value for key.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return long
   */
  public static long getLong(ICategory category, String keyName, long defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof String)
      {
        // "42" gives 42, while "42L" or "4.2" fail to parse and give the default.
        return (Long.valueOf((String) s)).longValue();
      }
      if (!(s instanceof Long))
      {
        return defaultValue;
      }
      return ((Long) s).longValue();
    }
    catch (NumberFormatException ex)
    {
    }
    catch (PreferencesRuntimeException ex)
    {
    }
    return defaultValue;
  }
  /**
   * Get the Date value for key w/ no default value. The Date may be stored
   * as a Date, as a long value that is the getTime value for a Date, or
   * as a date string that is parsed with a date parser.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @throws EntryNotFoundException when this key does not exist in the category
   * @return Date
   */
  public static Date getDate(ICategory category, String keyName)
      throws EntryNotFoundException, PreferencesRuntimeException
  {
    verifyKeyExists(category, keyName);
    Serializable s = category.getEntry(keyName);
    // As with getString, an existing entry holding null returns null instead of throwing.
    if (s == null)
    {
      return null;
    }
    if (s instanceof Date)
    {
      return (Date) s;
    }
    if (s instanceof String)
    {
      try
      {
        // A string is first read as milliseconds since the epoch, so "0" gives the epoch itself;
        // only if that fails is it parsed as date text.
        long longVal = (Long.valueOf((String) s)).longValue();
        return new Date(longVal);
      }
      catch (NumberFormatException ex)
      {
        try
        {
          // DateFormat.getInstance uses the JVM default locale in short date-and-time style, so
          // which text parses depends on that locale.
          return DateFormat.getInstance().parse((String) s);
        }
        catch (ParseException ex2)
        {
          throw new PreferencesRuntimeException(
            "The string value cannot be converted to a date:" + (String) s);
        }
      }
    }
    // A stored Long is read as epoch milliseconds; for example, 1000L is one second after the
    // epoch.
    if (s instanceof Long)
    {
      try
      {
        return new Date(((Long) s).longValue());
      }
      catch (NumberFormatException ex)
      {
        // Hack: No need to do anything because an exception is thrown below!
      }
    }

    throw new PreferencesRuntimeException(
        "The value cannot be converted to a date: incompatible data type.");
  }

  /**
   * Get the Date value for key.
   * @param category the category where the entry is stored.
   * @param keyName the entry name
   * @param defaultValue the default value to return when the key is not defined.
   * @return Date
   */
  public static Date getDate(ICategory category, String keyName, Date defaultValue)
  {
    try
    {
      Serializable s = category.getEntry(keyName);
      if (s == null)
      {
        return defaultValue;
      }
      if (s instanceof Date)
      {
        return (Date) s;
      }
      // Accepts the same forms as the getter without a default, but checks them in a different
      // order: Date, then Long, then String.
      if (s instanceof Long)
      {
        return new Date(((Long) s).longValue());
      }
      if (!(s instanceof String))
      {
        return defaultValue;
      }
      try
      {
        long longVal = (Long.valueOf((String) s)).longValue();
        return new Date(longVal);
      }
      catch (NumberFormatException ex)
      {
        try
        {
          return DateFormat.getInstance().parse((String) s);
        }
        catch (ParseException ex2)
        {
          // Text that is neither a whole number nor a date in the default locale's format yields
          // the default.
          return defaultValue;
        }
      }
    }
    catch (PreferencesRuntimeException ex)
    {
    }
    return defaultValue;
  }

  /**
   * Existence is checked by a separate call before the value is fetched.
   */
  private static void verifyKeyExists(ICategory category, String entryName)
  throws EntryNotFoundException, PreferencesRuntimeException
  {
    if (!category.entryExists(entryName))
    {
      throw new EntryNotFoundException(entryName + " key does not exist in this category.");
    }
  }

}
