/*
 * Declares the remote lookup interface with IID "cbe81651-eb21-11d0-839f-00a0c92018f4". It has
 * nineteen methods, each declaring IOException and AutomationException, and a matching table of
 * dispatch names. It extends IPCDError and Serializable, so every implementation must also be
 * serializable.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public interface IPCDLookup extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError, java.io.Serializable
{
	public static final int IIDcbe81651_eb21_11d0_839f_00a0c92018f4 = 1;
	static final int xxDummy = 0;
	/**
	 * The IID string that identifies this interface.
	 */
	public static final java.lang.String IID = "cbe81651-eb21-11d0-839f-00a0c92018f4";


	// DISPATCH METHODS

	public static final java.lang.String DISPID_1_NAME = "addSearchCriteria";
	/**
	 * The DISPID_n_NAME constants give the method names in the same order as the declarations
	 * below, running from 1 for addSearchCriteria to 19 for setMaxRows; keep both in step when
	 * adding a method.
	 */
	public static final java.lang.String DISPID_2_NAME = "addSearchLib";
	public static final java.lang.String DISPID_3_NAME = "execute";
	public static final java.lang.String DISPID_4_NAME = "getMetaPropertyValue";
	public static final java.lang.String DISPID_5_NAME = "getRowsFound";
	public static final java.lang.String DISPID_6_NAME = "getMetaRowsFound";
	public static final java.lang.String DISPID_7_NAME = "nextRow";
	public static final java.lang.String DISPID_8_NAME = "nextMetaRow";
	public static final java.lang.String DISPID_9_NAME = "setChunkFactor";
	public static final java.lang.String DISPID_10_NAME = "setDST";
	public static final java.lang.String DISPID_11_NAME = "setRow";
	public static final java.lang.String DISPID_12_NAME = "setMetaRow";
	public static final java.lang.String DISPID_13_NAME = "setSearchObject";
	public static final java.lang.String DISPID_14_NAME = "setLookupId";
	public static final java.lang.String DISPID_15_NAME = "setSearchCriteria";
	public static final java.lang.String DISPID_16_NAME = "getSearchCriteria";
	public static final java.lang.String DISPID_17_NAME = "setTargetProperty";
	public static final java.lang.String DISPID_18_NAME = "releaseResults";
	public static final java.lang.String DISPID_19_NAME = "setMaxRows";
	//METHODS

	public void addSearchCriteria(java.lang.String zCriteria,java.lang.String zValue) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void addSearchLib(java.lang.String zLibName) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void execute() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	/**
	 * Returns a plain Object, so callers must cast the result themselves.
	 */
	public java.lang.Object getMetaPropertyValue(java.lang.String zMetaProperty) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public int getRowsFound() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public int getMetaRowsFound() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public int nextRow() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public int nextMetaRow() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setChunkFactor(int iFactor) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setDST(java.lang.String zDST) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setRow(int iRow) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setMetaRow(int iRow) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setSearchObject(java.lang.String zSearchObject) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setLookupId(java.lang.String zLookupId) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	/**
	 * Takes an untyped Object, whereas getSearchCriteria returns an IPCDPropertyList, so the two
	 * are not declared as a matching pair.
	 */
	public void setSearchCriteria(java.lang.Object SearchCriteria) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList getSearchCriteria() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setTargetProperty(java.lang.String zProperty) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void releaseResults() throws java.io.IOException,com.lantelio.jintegra.AutomationException;

	public void setMaxRows(int iMaxRows) throws java.io.IOException,com.lantelio.jintegra.AutomationException;

}
