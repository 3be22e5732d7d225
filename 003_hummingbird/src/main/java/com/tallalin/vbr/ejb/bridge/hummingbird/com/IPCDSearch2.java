/*
 * Declares IPCDSearch2, which holds every IPCDSearch member in the same positions 1 to 26 plus
 * seven more at 27 to 33, under its own IID. It extends IPCDError directly rather than IPCDSearch.
 * Java therefore does not treat an IPCDSearch2 as an IPCDSearch, even though it declares matching
 * signatures, and code that accepts both must handle them as separate types. Parameter names
 * differ from IPCDSearch only in their numeric suffixes.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

/**
 * Same supertypes as IPCDSearch, so a caller holding this type still reaches the IPCDError
 * members.
 */
public interface IPCDSearch2 extends IPCDError, java.io.Serializable {
  /**
   * An int constant equal to 1 named after this interface's id, mirroring the one in IPCDSearch;
   * nothing in this file reads it.
   */
  int IIDe5c68050_9e76_11d1_b41f_440eea000000 = 0x00000001;

  String IID="e5c68050-9e76-11d1-b41f-440eea000000";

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

  /**
   * Constants 27 to 33 name the members added beyond IPCDSearch, in the order they are declared at
   * the end of the interface.
   */
  String DISPID_27_NAME="addReturnMetaProperty";

  String DISPID_28_NAME="getMetaPropertyValue";

  String DISPID_29_NAME="getMetaRowsFound";

  String DISPID_30_NAME="nextMetaRow";

  String DISPID_31_NAME="setMetaRow";

  String DISPID_32_NAME="getPropertyValueByIndex";

  String DISPID_33_NAME="columnCount";

static final int xxDummy = 0;

  public void addOrderByProperty(String zPropName9, int ulSeqNbr11) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addReturnProperty(String zPropName13) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addSearchCriteria(String zPropName18, String zCriteria20) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void addSearchLib(String zLibName24) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void execute() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public Object getPropertyValue(String zPropName30) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int getRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setChunkFactor(int ulChunkFactor37) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setDST(String zDST39) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int setRow(int ul42) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSearchObject(String zSrchObj44) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void fetchSavedSearch(int lSearchId47) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void saveSearch() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSearchCriteria(Object newVal50) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getSearchCriteria() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setReturnProperties(Object newVal54) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getReturnProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSavedSearchProperty(String zPropName58, Object newVal59) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public Object getSavedSearchProperty(String zPropName61) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setSavedSearchProperties(Object newVal64) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void setMaxRows(int lMaxRows68) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void beginGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public void endGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * The meta members mirror the first set. addReturnMetaProperty, getMetaPropertyValue,
   * getMetaRowsFound and nextMetaRow take and return the same types as addReturnProperty,
   * getPropertyValue, getRowsFound and nextRow.
   */
  public void addReturnMetaProperty(String zMetaProp72) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public Object getMetaPropertyValue(String zMetaProp74) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int getMetaRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  public int nextMetaRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Unlike setRow, which returns an int, setMetaRow returns nothing, so a caller gets no result
   * value from the meta row call.
   */
  public void setMetaRow(int ul78) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Selects a value by int index instead of by property name as getPropertyValue does.
   */
  public Object getPropertyValueByIndex(int lColIdx80) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

  /**
   * Unlike the other int-returning members, this name has no get prefix and takes no argument.
   */
  public int columnCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}
