/*
 * Declares the typed contract for a property-list object: nine methods, each able to fail with
 * IOException or AutomationException, plus constants for the interface id and for each dispatch
 * number's member name. It extends IPCDError. IPCDPropertyListProxy implements it and registers
 * the nine members in the same order as the DISPID names here.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public interface IPCDPropertyList extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError, java.io.Serializable {
static final int IIDc5b7be23_d139_11d0_8384_00a0c92018f4 = 1;
static final int xxDummy = 0;
/**
 * The same id string the proxy gives to InterfaceDesc.add and to its constructors.
 */
static final String IID = "c5b7be23-d139-11d0-8384-00a0c92018f4";
/**
 * DISPID_n_NAME maps number n, from 1 to 9, to a member name, following the order of the method
 * declarations below.
 */
static final String DISPID_1_NAME = "addProperty";
static final String DISPID_2_NAME = "getPropertyValue";
static final String DISPID_3_NAME = "getSize";
static final String DISPID_4_NAME = "getCurrentPropertyName";
static final String DISPID_5_NAME = "getCurrentPropertyValue";
static final String DISPID_6_NAME = "deleteProperty";
static final String DISPID_7_NAME = "beginIter";
static final String DISPID_8_NAME = "nextProperty";
static final String DISPID_9_NAME = "getPropertyIndex";

public void addProperty(String zPropName, Object vPropVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public Object getPropertyValue(String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public int getSize() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public String getCurrentPropertyName() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public Object getCurrentPropertyValue() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

/**
 * Takes an int position; getPropertyIndex returns an int of the same type for a given name.
 */
public void deleteProperty(int ulNdx) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void beginIter() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public void nextProperty() throws java.io.IOException, com.lantelio.jintegra.AutomationException;

public int getPropertyIndex(String bzPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}
