/*
 * Declares a second COM search interface with its own identifier. It keeps the same 26 operations
 * as IPCDRecentDoc, in the same dispatch order, and adds seven more. Those extra members read a
 * separate meta-property result set, read values by column index, and report a column count. Every
 * method can throw IOException or AutomationException from the automation bridge, and Serializable
 * allows implementations to be serialized.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.Serializable;

/**
 * This extends IPCDError but not IPCDRecentDoc. An IPCDRecentDoc2 therefore cannot be passed where
 * an IPCDRecentDoc is expected, even though their first 26 methods match, and code that handles
 * both must treat them as separate types.
 */
public interface IPCDRecentDoc2 extends IPCDError, Serializable {
	public static final int IID16a1ce00_9e77_11d1_b41f_440eea000000 = 1;
	public static final int xxDummy = 0;
	/**
	 * The identifier differs from IPCDRecentDoc's, so the two are distinct COM interfaces even
	 * where their members match.
	 */
	public static final java.lang.String IID = "16a1ce00-9e77-11d1-b41f-440eea000000";
	/**
	 * Dispatch numbers 1 to 26 carry exactly the names used in IPCDRecentDoc. Numbers 27 to 33 add
	 * the meta and by-index members, which again follow the declaration order below, ending at
	 * columnCount.
	 */
	public static final java.lang.String DISPID_1_NAME = "addOrderByProperty";
	public static final java.lang.String DISPID_2_NAME = "addReturnProperty";
	public static final java.lang.String DISPID_3_NAME = "addSearchCriteria";
	public static final java.lang.String DISPID_4_NAME = "addSearchLib";
	public static final java.lang.String DISPID_5_NAME = "execute";
	public static final java.lang.String DISPID_6_NAME = "getPropertyValue";
	public static final java.lang.String DISPID_7_NAME = "getRowsFound";
	public static final java.lang.String DISPID_8_NAME = "nextRow";
	public static final java.lang.String DISPID_9_NAME = "setChunkFactor";
	public static final java.lang.String DISPID_10_NAME = "setDST";
	public static final java.lang.String DISPID_11_NAME = "setRow";
	public static final java.lang.String DISPID_12_NAME = "setSearchObject";
	public static final java.lang.String DISPID_13_NAME = "fetchSavedSearch";
	public static final java.lang.String DISPID_14_NAME = "saveSearch";
	public static final java.lang.String DISPID_15_NAME = "setSearchCriteria";
	public static final java.lang.String DISPID_16_NAME = "getSearchCriteria";
	public static final java.lang.String DISPID_17_NAME = "setReturnProperties";
	public static final java.lang.String DISPID_18_NAME = "getReturnProperties";
	public static final java.lang.String DISPID_19_NAME = "setSavedSearchProperty";
	public static final java.lang.String DISPID_20_NAME = "getSavedSearchProperty";
	public static final java.lang.String DISPID_21_NAME = "setSavedSearchProperties";
	public static final java.lang.String DISPID_22_NAME = "getSavedSearchProperties";
	public static final java.lang.String DISPID_23_NAME = "releaseResults";
	public static final java.lang.String DISPID_24_NAME = "setMaxRows";
	public static final java.lang.String DISPID_25_NAME = "beginGetBlock";
	public static final java.lang.String DISPID_26_NAME = "endGetBlock";
	public static final java.lang.String DISPID_27_NAME = "addReturnMetaProperty";
	public static final java.lang.String DISPID_28_NAME = "getMetaPropertyValue";
	public static final java.lang.String DISPID_29_NAME = "getMetaRowsFound";
	public static final java.lang.String DISPID_30_NAME = "nextMetaRow";
	public static final java.lang.String DISPID_31_NAME = "setMetaRow";
	public static final java.lang.String DISPID_32_NAME = "getPropertyValueByIndex";
	public static final java.lang.String DISPID_33_NAME = "columnCount";

	/**
	 * The parameter names here differ from IPCDRecentDoc (propName and type versus value_name and
	 * method_type), but the types and order are identical. Callers are unaffected, and one
	 * implementation body can satisfy both signatures.
	 */
	void addOrderByProperty(java.lang.String propName, int type) throws java.io.IOException, AutomationException;
	void addReturnProperty(java.lang.String propName) throws java.io.IOException, AutomationException;
	void addSearchCriteria(java.lang.String Property, java.lang.String SearchValue) throws java.io.IOException, AutomationException;
	void addSearchLib(java.lang.String libName) throws java.io.IOException, AutomationException;
	void execute() throws java.io.IOException, AutomationException;
	java.lang.Object getPropertyValue(java.lang.String Property) throws java.io.IOException, AutomationException;
	int getRowsFound() throws java.io.IOException, AutomationException;
	int nextRow() throws java.io.IOException, AutomationException;
	void setChunkFactor(int numRows) throws java.io.IOException, AutomationException;
	void setDST(java.lang.String DST) throws java.io.IOException, AutomationException;
	int setRow(int newRow) throws java.io.IOException, AutomationException;
	void setSearchObject(java.lang.String searchName) throws java.io.IOException, AutomationException;
	void fetchSavedSearch(int uid) throws java.io.IOException, AutomationException;
	void saveSearch() throws java.io.IOException, AutomationException;
	void setSearchCriteria(java.lang.Object value) throws java.io.IOException, AutomationException;
	IPCDPropertyList getSearchCriteria() throws java.io.IOException, AutomationException;
	void setReturnProperties(java.lang.Object value) throws java.io.IOException, AutomationException;
	IPCDPropertyList getReturnProperties() throws java.io.IOException, AutomationException;
	void setSavedSearchProperty(java.lang.String bstrPropName, java.lang.Object value) throws java.io.IOException, AutomationException;
	java.lang.Object getSavedSearchProperty(java.lang.String bstrPropName) throws java.io.IOException, AutomationException;
	void setSavedSearchProperties(java.lang.Object value) throws java.io.IOException, AutomationException;
	IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, AutomationException;
	void releaseResults() throws java.io.IOException, AutomationException;
	void setMaxRows(int numRows) throws java.io.IOException, AutomationException;
	void beginGetBlock() throws java.io.IOException, AutomationException;
	void endGetBlock() throws java.io.IOException, AutomationException;
	/**
	 * The meta members mirror addReturnProperty, getPropertyValue, getRowsFound, nextRow and
	 * setRow, matching them one by one with the same parameter types. The one exception is that
	 * setMetaRow returns void, whereas setRow returns an int.
	 */
	void addReturnMetaProperty(java.lang.String propName) throws java.io.IOException, AutomationException;
	java.lang.Object getMetaPropertyValue(java.lang.String Property) throws java.io.IOException, AutomationException;
	int getMetaRowsFound() throws java.io.IOException, AutomationException;
	int nextMetaRow() throws java.io.IOException, AutomationException;
	void setMetaRow(int newRow) throws java.io.IOException, AutomationException;
	/**
	 * This returns Object just as getPropertyValue does, so callers must still cast. The
	 * difference is that the column is picked by an int index instead of a property name.
	 */
	java.lang.Object getPropertyValueByIndex(int index) throws java.io.IOException, AutomationException;
	/**
	 * Although it is named like a property, this is declared as a plain method without a get
	 * prefix, unlike getRowsFound. Callers must therefore invoke it as columnCount().
	 */
	int columnCount() throws java.io.IOException, AutomationException;
}
