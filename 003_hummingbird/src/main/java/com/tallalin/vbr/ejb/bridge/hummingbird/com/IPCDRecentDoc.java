/*
 * Declares the Java side of a COM automation interface for a document search object. Callers name
 * libraries, criteria, return and sort properties, run the search, and then read values row by
 * row. The interface carries its COM interface identifier and a table of dispatch names. Every
 * method can fail with an IOException or with an AutomationException from the automation bridge.
 * Extending Serializable lets implementations go wherever Java serialization is required.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.Serializable;

/**
 * Because this extends IPCDError, an object of this type also offers that interface's members.
 * Interface fields are implicitly public, static and final, so the repeated modifiers below change
 * nothing.
 */
public interface IPCDRecentDoc extends IPCDError, Serializable {
	public static final int IIDeb67a251_ef2e_11d0_83ac_00a0c92018f4 = 1;
	public static final int xxDummy = 0;
	/**
	 * This is the same identifier that is embedded in the name of the int constant above, written
	 * here in the dashed string form that COM uses for interface IDs.
	 */
	public static final java.lang.String IID = "eb67a251-ef2e-11d0-83ac-00a0c92018f4";
	/**
	 * Each DISPID_n_NAME pairs dispatch number n with a method name. Numbers 1 to 26 follow the
	 * declaration order of the methods below, so the nth constant and the nth declared method name
	 * the same member, from addOrderByProperty through endGetBlock.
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

	void addOrderByProperty(java.lang.String value_name, int method_type) throws java.io.IOException, AutomationException;
	void addReturnProperty(java.lang.String name) throws java.io.IOException, AutomationException;
	void addSearchCriteria(java.lang.String name, java.lang.String value) throws java.io.IOException, AutomationException;
	void addSearchLib(java.lang.String name) throws java.io.IOException, AutomationException;
	void execute() throws java.io.IOException, AutomationException;
	/**
	 * The value comes back as a plain Object, so callers must check and cast its runtime type
	 * themselves.
	 */
	java.lang.Object getPropertyValue(java.lang.String name) throws java.io.IOException, AutomationException;
	int getRowsFound() throws java.io.IOException, AutomationException;
	int nextRow() throws java.io.IOException, AutomationException;
	void setChunkFactor(int value) throws java.io.IOException, AutomationException;
	void setDST(java.lang.String value) throws java.io.IOException, AutomationException;
	/**
	 * Unlike the void setters, setRow both takes and returns an int, so the caller receives a
	 * result from the remote object for the row it asked for.
	 */
	int setRow(int value) throws java.io.IOException, AutomationException;
	void setSearchObject(java.lang.String value) throws java.io.IOException, AutomationException;
	void fetchSavedSearch(int uid) throws java.io.IOException, AutomationException;
	void saveSearch() throws java.io.IOException, AutomationException;
	/**
	 * The setters take Object, while the matching getters return IPCDPropertyList. A value read
	 * back therefore has a narrower static type than the one that was passed in.
	 */
	void setSearchCriteria(java.lang.Object value) throws java.io.IOException, AutomationException;
	IPCDPropertyList getSearchCriteria() throws java.io.IOException, AutomationException;
	void setReturnProperties(java.lang.Object value) throws java.io.IOException, AutomationException;
	IPCDPropertyList getReturnProperties() throws java.io.IOException, AutomationException;
	/**
	 * This accesses a single property by name, alongside the whole-list pair
	 * setSavedSearchProperties and getSavedSearchProperties below.
	 */
	void setSavedSearchProperty(java.lang.String bstrPropName, java.lang.Object value) throws java.io.IOException, AutomationException;
	java.lang.Object getSavedSearchProperty(java.lang.String bstrPropName) throws java.io.IOException, AutomationException;
	void setSavedSearchProperties(java.lang.Object value) throws java.io.IOException, AutomationException;
	/**
	 * The fully qualified name points to the same same-package IPCDPropertyList type that
	 * getSearchCriteria and getReturnProperties name in short form.
	 */
	com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, AutomationException;
	void releaseResults() throws java.io.IOException, AutomationException;
	void setMaxRows(int value) throws java.io.IOException, AutomationException;
	void beginGetBlock() throws java.io.IOException, AutomationException;
	void endGetBlock() throws java.io.IOException, AutomationException;
}
