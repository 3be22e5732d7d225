/*
 * Declares seventeen COM-backed operations, each throwing IOException and AutomationException:
 * setting a DST and search criteria, executing, reading row counts, rows and property values, and
 * storing or fetching saved searches and their properties. The DISPID_n_NAME constants give the
 * method name for dispatch numbers 1 to 17, in the same order the methods are declared.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

public interface IPCDPutDoc extends IPCDError, java.io.Serializable {

    void setDST(String zDST)
            throws java.io.IOException, AutomationException;

    void addSearchCriteria(String zPropName, Object vVal)
            throws java.io.IOException, AutomationException;

    void execute()
            throws java.io.IOException, AutomationException;

    Object getPropertyValue(String zPropName)
            throws java.io.IOException, AutomationException;

    int getRowsFound()
            throws java.io.IOException, AutomationException;

    int nextRow()
            throws java.io.IOException, AutomationException;

    void setRow(int on)
            throws java.io.IOException, AutomationException;

    void setSearchObject(String zSearchObject)
            throws java.io.IOException, AutomationException;

    void fetchSavedSearch(String zName)
            throws java.io.IOException, AutomationException;

    void saveSearch()
            throws java.io.IOException, AutomationException;

    void setSearchCriteria(Object bstrPropList)
            throws java.io.IOException, AutomationException;

    IPCDPropertyList getSearchCriteria()
            throws java.io.IOException, AutomationException;

    IPCDPropertyList getReturnProperties()
            throws java.io.IOException, AutomationException;

    void setSavedSearchProperty(String zPropName, Object vVal)
            throws java.io.IOException, AutomationException;

    /**
     * Unlike getPropertyValue, this returns void and hands its value back through the
     * caller-supplied pvVal array.
     */
    void getSavedSearchProperty(String zPropName, Object[] pvVal)
            throws java.io.IOException, AutomationException;

    void setSavedSearchProperties(Object bstrPropList)
            throws java.io.IOException, AutomationException;

    IPCDPropertyList getSavedSearchProperties()
            throws java.io.IOException, AutomationException;

    public static final int IIDeadb1891_ee6b_11d0_83a9_00a0c92018f4 = 1;

    public static final int xxDummy = 0;

    /**
     * The interface identifier as a string; the int constant above carries the same identifier
     * only in its name.
     */
    public static final String IID = "eadb1891-ee6b-11d0-83a9-00a0c92018f4";

    /**
     * DISPID_n_NAME maps dispatch number n to a method name. The numbering follows declaration
     * order, so inserting a method means renumbering every constant after it.
     */
    public static final String DISPID_1_NAME = "setDST";

    public static final String DISPID_2_NAME = "addSearchCriteria";

    public static final String DISPID_3_NAME = "execute";

    public static final String DISPID_4_NAME = "getPropertyValue";

    public static final String DISPID_5_NAME = "getRowsFound";

    public static final String DISPID_6_NAME = "nextRow";

    public static final String DISPID_7_NAME = "setRow";

    public static final String DISPID_8_NAME = "setSearchObject";

    public static final String DISPID_9_NAME = "fetchSavedSearch";

    public static final String DISPID_10_NAME = "saveSearch";

    public static final String DISPID_11_NAME = "setSearchCriteria";

    public static final String DISPID_12_NAME = "getSearchCriteria";

    public static final String DISPID_13_NAME = "getReturnProperties";

    public static final String DISPID_14_NAME = "setSavedSearchProperty";

    public static final String DISPID_15_NAME = "getSavedSearchProperty";

    public static final String DISPID_16_NAME = "setSavedSearchProperties";

    public static final String DISPID_17_NAME = "getSavedSearchProperties";
}
