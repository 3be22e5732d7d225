/*
 * Declares the IPCDSearch contract as constants plus 26 method signatures with no code of their
 * own. The DISPID_n_NAME constants pair the numbers 1 to 26 with member names, in the same order
 * the methods are declared. IID holds the interface id string. Every method declares IOException
 * and AutomationException, so callers must handle both on each call.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

/**
 * As in any Java interface, each field below is implicitly public static final.
 */
public interface IPCDSearch extends IPCDError, java.io.Serializable {
  /**
   * An int constant equal to 1 whose name embeds the same id as IID; nothing in this file reads
   * it.
   */
  int IID2f422f61_d11b_11d0_8384_00a0c92018f4 = 0x00000001;

  String IID="2f422f61-d11b-11d0-8384-00a0c92018f4";

  /**
   * The number in each constant name matches the declaration position of the method with that
   * name. For example, DISPID_5_NAME is execute, the fifth method declared.
   */
  String DISPID_1_NAME="addOrderByProperty";

  String DISPID_2_NAME="addReturnProperty";

  String DISPID_3_NAME="addSearchCriteria";

  String DISPID_4_NAME="addSearchLib";

  String DISPID_5_NAME="execute";

  String DISPID_6_NAME="getPropertyValue";

  String DISPID_7_NAME="getRowsFound";

  String DISPID_8_NAME="nextRow";

  String DISPID_9_NAME="setChunkFactor";

  String DISPID_10_NAME="setDST";

  String DISPID_11_NAME="setRow";

  String DISPID_12_NAME="setSearchObject";

  String DISPID_13_NAME="fetchSavedSearch";

  String DISPID_14_NAME="saveSearch";

  String DISPID_15_NAME="setSearchCriteria";

  String DISPID_16_NAME="getSearchCriteria";

  String DISPID_17_NAME="setReturnProperties";

  String DISPID_18_NAME="getReturnProperties";

  String DISPID_19_NAME="setSavedSearchProperty";

  String DISPID_20_NAME="getSavedSearchProperty";

  String DISPID_21_NAME="setSavedSearchProperties";

  String DISPID_22_NAME="getSavedSearchProperties";

  String DISPID_23_NAME="releaseResults";

  String DISPID_24_NAME="setMaxRows";

  String DISPID_25_NAME="beginGetBlock";

  String DISPID_26_NAME="endGetBlock";

static final int xxDummy = 0;

  public void addOrderByProperty(String zPropName8, int ulSeqNbr10) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addReturnProperty(String zPropName12) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addSearchCriteria(String zPropName17, String zCriteria19) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addSearchLib(String zLibName23) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Unlike execute in IPCDSQL, which takes a String, this one takes no argument.
   */
  public void execute() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public Object getPropertyValue(String zPropName29) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int getRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setChunkFactor(int ulChunkFactor36) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setDST(String zDST38) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Returns an int, as setRow in IPCDSQL does, while the other setters here return nothing.
   */
  public int setRow(int ul41) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSearchObject(String zSrchObj43) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void fetchSavedSearch(int lSearchId46) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void saveSearch() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Accepts an untyped Object, while the matching getter returns IPCDPropertyList. The return
   * properties and saved search properties pairs have the same asymmetry.
   */
  public void setSearchCriteria(Object newVal49) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getSearchCriteria() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setReturnProperties(Object newVal53) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getReturnProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * The single-property pair works by name, with an Object value going in through the setter and
   * coming back out of the getter.
   */
  public void setSavedSearchProperty(String zPropName57, Object newVal58) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public Object getSavedSearchProperty(String zPropName60) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSavedSearchProperties(Object newVal63) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Takes a signed int limit, while the other count-style parameters, such as setChunkFactor's,
   * also use int.
   */
  public void setMaxRows(int lMaxRows67) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void beginGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void endGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}
