package com.tallalin.vbr.prefs;

/**
 * Signals that an entry is not found.
 */
public class EntryNotFoundException extends PreferencesRuntimeException
{
 
  /**
   * Extends PreferencesRuntimeException, so the Preferences getters that take a default catch it
   * and return the default.
   */
  public EntryNotFoundException()
  {
  }
  
  /**
   * Construct a new EntryNotFoundException w/ detail message.
   * @param msg the detail message
   */
  public EntryNotFoundException(String msg)
  {
    super(msg);
  }
  
  /**
   * Construct an EntryNotFound exception with an underlying exception.
   * @param msg the detail message
   * @param cause the underlying exception
   */
  public EntryNotFoundException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
  
}
