package com.tallalin.vbr.prefs;

import com.tallalin.vbr.client.VeniceBridgeRuntimeException;

/**
 * The base class for exceptions thrown attempting to get entries.
 */
public class PreferencesRuntimeException  extends VeniceBridgeRuntimeException
{
  /**
   * Unchecked base for failures when reading entries; EntryNotFoundException extends it.
   */
  public PreferencesRuntimeException()
  {
    super();
  }
  public PreferencesRuntimeException(String msg)
  {
    super(msg);
  }
  public PreferencesRuntimeException(String msg, Throwable cause)
  {
    super(msg, cause);
  }

}
