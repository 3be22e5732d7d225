/*
 * Declares the Java side of a COM interface extending IPCDError. The IID string identifies it, and
 * before each abstract method a DISPID_n_NAME constant records that method's name for dispatch
 * number n, running from 1 to 14 in declaration order. Every method can throw IOException or
 * AutomationException, so callers must handle both on each call.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public abstract interface IPCDSQL extends IPCDError, Serializable
{
  /**
   * The name carries the same IID as the IID constant below, with underscores in place of hyphens.
   */
  public static final int IID283ffd48_dfa4_44b6_962b_d88e06d87750 = 1;

  static final int xxDummy = 0;
  public static final String IID = "283ffd48-dfa4-44b6-962b-d88e06d87750";
  /**
   * Each DISPID_n_NAME string equals the name of the method declared right after it, so renaming a
   * method means updating its constant too.
   */
  public static final String DISPID_1_NAME = "execute";

  public abstract void execute(String sql)
          throws IOException, AutomationException;

  public static final String DISPID_2_NAME = "setDST";

  public abstract void setDST(String dst)
          throws IOException, AutomationException;

  public static final String DISPID_3_NAME = "getRowsAffected";

  public abstract int getRowsAffected()
          throws IOException, AutomationException;

  public static final String DISPID_4_NAME = "setLibrary";

  public abstract void setLibrary(String library)
          throws IOException, AutomationException;

  public static final String DISPID_5_NAME = "getDBVendor";

  public abstract int getDBVendor()
          throws IOException, AutomationException;

  public static final String DISPID_6_NAME = "getNextKey";

  /**
   * keyName is the only argument; the result comes back as a plain int.
   */
  public abstract int getNextKey(String keyName)
          throws IOException, AutomationException;

  public static final String DISPID_7_NAME = "getSQLErrorCode";

  public abstract int getSQLErrorCode()
          throws IOException, AutomationException;

  public static final String DISPID_8_NAME = "getColumnCount";

  public abstract int getColumnCount()
          throws IOException, AutomationException;

  public static final String DISPID_9_NAME = "getRowCount";

  public abstract int getRowCount()
          throws IOException, AutomationException;

  public static final String DISPID_10_NAME = "releaseResults";

  public abstract void releaseResults()
          throws IOException, AutomationException;

  public static final String DISPID_11_NAME = "getColumnName";

  /**
   * Column names and values come back as Object rather than String, so callers must check or cast
   * the type.
   */
  public abstract Object getColumnName(int column)
          throws IOException, AutomationException;

  public static final String DISPID_12_NAME = "getColumnValue";

  public abstract Object getColumnValue(int column)
          throws IOException, AutomationException;

  public static final String DISPID_13_NAME = "setRow";

  /**
   * setRow and nextRow both report through an int return value.
   */
  public abstract int setRow(int row)
          throws IOException, AutomationException;

  public static final String DISPID_14_NAME = "nextRow";

  public abstract int nextRow()
          throws IOException, AutomationException;
}
