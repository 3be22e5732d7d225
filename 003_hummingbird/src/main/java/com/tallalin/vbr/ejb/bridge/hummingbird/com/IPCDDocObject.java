/*
 * Declares the Java side of a COM automation interface, identified by the IID string, which
 * IPCDDocObjectProxy implements by forwarding each method to a numbered table slot. Callers set a
 * DST and object type, call create, fetch, update and delete, read and write named properties and
 * trustees, and grant, revoke or test rights. Every method may throw IOException or
 * AutomationException. The DISPID_n_NAME constants pair the names 1 to 21 with the methods in
 * declaration order, and IPCDDocObject2 continues the numbering at 22.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDDocObject extends IPCDError, Serializable
{
	/**
	 * The proxy forwards these methods in this same order to table slots 9 through 29, so setDST
	 * is slot 9 and hasRight slot 29.
	 */
	void setDST(String dst) throws IOException, AutomationException;
	void setObjectType(String objectType) throws IOException, AutomationException;	
	void create() throws IOException, AutomationException;
	void fetch() throws IOException, AutomationException;
	void update() throws IOException, AutomationException;
	void delete() throws IOException, AutomationException;
	void setProperty(String name, Object lhs) throws IOException, AutomationException;

	/**
	 * Returns whatever lands in the proxy's out array as a plain Object, so callers must cast it
	 * themselves; it is null if the call writes nothing there.
	 */
	Object getProperty(String name) throws IOException, AutomationException;

	void setProperties(Object pPropList) throws IOException, AutomationException;

	IPCDPropertyList getProperties() throws IOException, AutomationException;

	void setTrustee(String trusteeName, int trusteeFlags, int trusteeRights) throws IOException, AutomationException;

	/**
	 * Returns the int written into element 0 of the proxy's one-element int array for the given
	 * trustee name and flags.
	 */
	int getTrustee(String zTrusteeName, int iTrusteeFlags) throws IOException, AutomationException;

	void setTrustees(Object pTrusteeList) throws IOException, AutomationException;

	IPCDTrusteeList getTrustees() throws IOException, AutomationException;

	void fetchTrustees() throws IOException, AutomationException;

	void updateTrustees() throws IOException, AutomationException;

	Object getReturnProperty(String name) throws IOException, AutomationException;

	IPCDPropertyList getReturnProperties() throws IOException, AutomationException;

	/**
	 * grantRight, revokeRight and hasRight each return element 0 of an int array that the proxy
	 * fills. The descriptor gives hasRight's result a different type code from the other two, yet
	 * all three surface here as int.
	 */
	int grantRight(String rightName, int rights) throws IOException, AutomationException;

	int revokeRight(String rightName, int rights) throws IOException, AutomationException;

	int hasRight(String rightName, int rights) throws IOException, AutomationException;

	public static final int IID656c9001_e1c1_11d0_b342_0020af305489 = 1;

	/**
	 * IPCDDocObjectProxy registers its interface description under this key. IPCDDocObject2
	 * redeclares IID, so the value seen depends on which interface the reference is qualified
	 * with.
	 */
	public static final String IID = "656c9001-e1c1-11d0-b342-0020af305489";
	public static final String DISPID_1_NAME = "setDST";
	public static final String DISPID_2_NAME = "setObjectType";
	public static final String DISPID_3_NAME = "create";
	public static final String DISPID_4_NAME = "fetch";
	public static final String DISPID_5_NAME = "update";
	public static final String DISPID_6_NAME = "delete";
	public static final String DISPID_7_NAME = "setProperty";
	public static final String DISPID_8_NAME = "getProperty";
	public static final String DISPID_9_NAME = "setProperties";
	public static final String DISPID_10_NAME = "getProperties";
	public static final String DISPID_11_NAME = "setTrustee";
	public static final String DISPID_12_NAME = "getTrustee";
	public static final String DISPID_13_NAME = "setTrustees";
	public static final String DISPID_14_NAME = "getTrustees";
	public static final String DISPID_15_NAME = "fetchTrustees";
	public static final String DISPID_16_NAME = "updateTrustees";
	public static final String DISPID_17_NAME = "getReturnProperty";
	public static final String DISPID_18_NAME = "getReturnProperties";
	public static final String DISPID_19_NAME = "grantRight";
	public static final String DISPID_20_NAME = "revokeRight";
	public static final String DISPID_21_NAME = "hasRight";
	public static final int xxDummy = 0;

}
