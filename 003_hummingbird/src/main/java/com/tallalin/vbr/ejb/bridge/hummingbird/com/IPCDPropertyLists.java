/*
 * Declares the typed contract for a property-lists object: sixteen methods, each able to fail with
 * IOException or AutomationException, and sixteen DISPID_n_NAME constants that name the methods in
 * declaration order. Two methods return other interfaces: getProperties returns an
 * IPCDPropertyList, and newEnum returns an IPCDEnumPropertyLists. Like IPCDPropertyList, it
 * extends IPCDError and is Serializable.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public interface IPCDPropertyLists extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError, java.io.Serializable {
static final int IID30b7a330_014a_11d2_9e6e_00a0c9204feb = 1;
static final int xxDummy = 0;
static final String IID = "30b7a330-014a-11d2-9e6e-00a0c9204feb";
/**
 * DISPID_n_NAME runs from 1 to 16, in the same order as the method declarations below.
 */
static final String DISPID_1_NAME = "setChunkFactor";
static final String DISPID_2_NAME = "setOptions";
static final String DISPID_3_NAME = "setDST";
static final String DISPID_4_NAME = "setObjectType";
static final String DISPID_5_NAME = "setProperty";
static final String DISPID_6_NAME = "getProperty";
static final String DISPID_7_NAME = "setProperties";
static final String DISPID_8_NAME = "getProperties";
static final String DISPID_9_NAME = "newEnum";
static final String DISPID_10_NAME = "execute";
static final String DISPID_11_NAME = "nextRow";
static final String DISPID_12_NAME = "getPropertyValue";
static final String DISPID_13_NAME = "beginIter";
static final String DISPID_14_NAME = "nextProperty";
static final String DISPID_15_NAME = "getCurrentPropertyName";
static final String DISPID_16_NAME = "getCurrentPropertyValue";

public void setChunkFactor(int ulChunkFactor) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void setOptions(int bcOrValue) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void setDST(String zDST) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void setObjectType(String zObjectType) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * Takes a single name and value pair, with the value untyped as Object.
 */
public void setProperty(String zPropName, Object vPropVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public Object getProperty(String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * Takes one untyped Object, unlike setProperty, which takes a name and a value.
 */
public void setProperties(Object vaSetProps) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * Returns the typed IPCDPropertyList interface, so callers can use that interface's nine methods
 * on the result.
 */
public IPCDPropertyList getProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public IPCDEnumPropertyLists newEnum() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void execute() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * Returns an int, as nextRow does on IPCDNetworkInfo, whose proxy reads it from an int[] slot.
 */
public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public Object getPropertyValue(String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * beginIter, nextProperty and the two getCurrentProperty methods share their names and signatures
 * with members of IPCDPropertyList.
 */
public void beginIter() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void nextProperty() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public String getCurrentPropertyName() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public Object getCurrentPropertyValue() throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}
