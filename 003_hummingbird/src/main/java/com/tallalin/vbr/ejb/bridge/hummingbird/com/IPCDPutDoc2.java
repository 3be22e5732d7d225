/*
 * Declares the same seventeen operations as IPCDPutDoc, in the same order and with the same
 * dispatch name constants, plus four more under its own interface identifier. It extends IPCDError
 * directly rather than IPCDPutDoc. As a result, an IPCDPutDoc2 reference cannot be used where an
 * IPCDPutDoc is expected, and the shared methods are declared again here.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

public interface IPCDPutDoc2 extends IPCDError, java.io.Serializable {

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
     * As in IPCDPutDoc, the value comes back through the caller-supplied pvVal array rather than
     * as a return value.
     */
    void getSavedSearchProperty(String zPropName, Object[] pvVal)
            throws java.io.IOException, AutomationException;

    void setSavedSearchProperties(Object bstrPropList)
            throws java.io.IOException, AutomationException;

    IPCDPropertyList getSavedSearchProperties()
            throws java.io.IOException, AutomationException;

    /**
     * This method and the three after it are the additions over IPCDPutDoc. They take dispatch
     * numbers 18 to 21, after the seventeen shared ones.
     */
    void setElapsedTime(int uTime)
            throws java.io.IOException, AutomationException;

    void setTypedTime(int uTime)
            throws java.io.IOException, AutomationException;

    void setKeystrokes(int uKeys)
            throws java.io.IOException, AutomationException;

    void saveCostInfo()
            throws java.io.IOException, AutomationException;

    public static final int IID5165a8e8_d6b7_4327_9735_94d9399beea1 = 1;

    public static final int xxDummy = 0;

    /**
     * Differs from IPCDPutDoc's identifier, so the two interfaces carry distinct identifiers even
     * though their first seventeen methods match.
     */
    public static final String IID = "5165a8e8-d6b7-4327-9735-94d9399beea1";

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

    /**
     * Numbers 1 to 17 repeat IPCDPutDoc's names exactly; only numbers 18 to 21 are new.
     */
    public static final String DISPID_18_NAME = "setElapsedTime";

    public static final String DISPID_19_NAME = "setTypedTime";

    public static final String DISPID_20_NAME = "setKeystrokes";

    public static final String DISPID_21_NAME = "saveCostInfo";
}
