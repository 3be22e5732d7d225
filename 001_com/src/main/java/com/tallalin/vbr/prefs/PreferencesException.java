package com.tallalin.vbr.prefs;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * This exception is thrown when a preferences operation fails.
 */
public class PreferencesException extends VeniceBridgeException
{
  /**
   * Checked failure for preferences operations such as init, save, remove and putEntry.
   */
  public PreferencesException()
  {
    super();
  }
  public PreferencesException(String msg)
  {
    super(msg);
  }
  public PreferencesException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
