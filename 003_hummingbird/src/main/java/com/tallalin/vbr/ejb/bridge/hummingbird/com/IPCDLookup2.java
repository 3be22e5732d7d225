package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

/**
 * Java view of a COM interface. Each call may fail with IOException from the remote transport or
 * AutomationException from an error the COM object reports. The proxy binds every method to a
 * fixed vtable slot, so adding, removing or reordering methods here must be matched there.
 */
public interface IPCDLookup2 extends IPCDError, Serializable {
    /** Constant for GUID 490A38F2-B21E-11d1-B442-62D3B7000000 */
    public static final String IID = "490a38f2-b21e-11d1-b442-62d3b7000000";
    /**
     * DISPID_n_NAME holds the member name for dispatch id n. In the proxy each member's vtable
     * slot is its dispatch id plus 8. For example, addSearchCriteria (1) uses slot 9 and
     * getPropertyValueByIndex (25) uses slot 33.
     */
    public static final String DISPID_1_NAME = "addSearchCriteria";
    public static final String DISPID_2_NAME = "addSearchLib";
    public static final String DISPID_3_NAME = "execute";
    public static final String DISPID_4_NAME = "getMetaPropertyValue";
    public static final String DISPID_5_NAME = "getRowsFound";
    public static final String DISPID_6_NAME = "getMetaRowsFound";
    /**
     * nextRow and nextMetaRow return their success flag as an int, not a boolean.
     */
    public static final String DISPID_7_NAME = "nextRow";
    public static final String DISPID_8_NAME = "nextMetaRow";
    public static final String DISPID_9_NAME = "setChunkFactor";
    public static final String DISPID_10_NAME = "setDST";
    public static final String DISPID_11_NAME = "setRow";
    public static final String DISPID_12_NAME = "setMetaRow";
    /**
     * setSearchCriteria takes a plain Object, but getSearchCriteria returns an IPCDPropertyList.
     * The proxy passes the setter's argument through without any type check.
     */
    public static final String DISPID_13_NAME = "setSearchObject";
    public static final String DISPID_14_NAME = "setLookupId";
    public static final String DISPID_15_NAME = "setSearchCriteria";
    public static final String DISPID_16_NAME = "getSearchCriteria";
    public static final String DISPID_17_NAME = "setTargetProperty";
    public static final String DISPID_18_NAME = "releaseResults";
    public static final String DISPID_19_NAME = "setMaxRows";
    public static final String DISPID_20_NAME = "addUserFilterCriteria";
    /**
     * addOrderByProperty takes its ascending flag as an int, not a boolean.
     */
    public static final String DISPID_21_NAME = "addOrderByProperty";
    public static final String DISPID_22_NAME = "clearOrderByProperties";
    public static final String DISPID_23_NAME = "clearUserFilterCriteria";
    public static final String DISPID_24_NAME = "columnCount";
    /**
     * DISPID 25 is the last member. A new member inserted before it would shift every later vtable
     * slot in the proxy and every later entry in the proxy's descriptor.
     */
    public static final String DISPID_25_NAME = "getPropertyValueByIndex";
    static final int xxDummy = 0;
    static final int IID490a38f2_b21e_11d1_b442_62d3b7000000 = 1;

    /**
     * addSearchCriteria, DISPID 1
     * @param zPropName
     * @param zCriteria
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void addSearchCriteria(String zPropName, String zCriteria) throws IOException, AutomationException;

    /**
     * addSearchLib, DISPID 2
     * @param zLibName
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void addSearchLib(String zLibName) throws IOException, AutomationException;

    /**
     * execute, DISPID 3
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void execute() throws IOException, AutomationException;

    /**
     * getMetaPropertyValue, DISPID 4
     * @param zPropName
     * @return Object with value of pvPropVal
     * @throws IOException
     * @throws AutomationException
     */
    public abstract Object getMetaPropertyValue(String zPropName) throws IOException, AutomationException;

    /**
     * getRowsFound, DISPID 5
     * @return int represents value of plRowsFound
     * @throws IOException
     * @throws AutomationException
     */    
    public abstract int getRowsFound() throws IOException, AutomationException;

    /**
     * getMetaRowsFound, DISPID 6
     * @return int represents value of plRowsFound
     * @throws IOException
     * @throws AutomationException
     */
    public abstract int getMetaRowsFound() throws IOException, AutomationException;

    /**
     * nextRow, DISPID 7
     * @return int representing value of pbSuccess
     * @throws IOException
     * @throws AutomationException
     */
    public abstract int nextRow() throws IOException, AutomationException;

    /**
     * nextMetaRow, DISPID 8
     * @return int represents value of pbSuccess
     * @throws IOException
     * @throws AutomationException
     */
    public abstract int nextMetaRow() throws IOException, AutomationException;

    /**
     * setChunkFactor, DISPID 9
     * @param ulChunkSize
     * @throws IOException
     * @throws AutomationException
     */    
    public abstract void setChunkFactor(int ulChunkSize) throws IOException, AutomationException;

    /**
     * setDST, DISPID 10
     * @param zDST
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setDST(String zDST) throws IOException, AutomationException;

    /**
     * setRow, DISPID 11
     * @param ulRowNbr
     * @throws IOException
     * @throws AutomationException
     */    
    public abstract void setRow(int ulRowNbr) throws IOException, AutomationException;

    /**
     * setMetaRow, DISPID 12
     * @param ulRowNbr
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setMetaRow(int ulRowNbr) throws IOException, AutomationException;

    /**
     * setSearchObject, DISPID 13
     * @param zObjName
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setSearchObject(String zObjName) throws IOException, AutomationException;

    /**
     * setLookupId, DISPID 14
     * @param zLookupId
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setLookupId(String zLookupId) throws IOException, AutomationException;

    /**
     * setSearchCriteria, DISPID 15
     * @param pPropList
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setSearchCriteria(Object pPropList) throws IOException, AutomationException;

    /**
     * getSearchCriteria, DISPID 16
     * @return IPCDPropertyList represents value of pPropList
     * @throws IOException
     * @throws AutomationException
     */
    public abstract IPCDPropertyList getSearchCriteria() throws IOException, AutomationException;

    /**
     * setTargetProperty, DISPID 17
     * @param zTargetProp
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setTargetProperty(String zTargetProp) throws IOException, AutomationException;

    /**
     * releaseResults, DISPID 18
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void releaseResults() throws IOException, AutomationException;

    /**
     * setMaxRows, DISPID 19
     * @param lMaxRows
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void setMaxRows(int lMaxRows) throws IOException, AutomationException;

    /**
     * addUserFilterCriteria, DISPID 20
     * @param zPropName
     * @param zCriteria
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void addUserFilterCriteria(String zPropName, String zCriteria) throws IOException, AutomationException;

    /**
     * addOrderByProperty, DISPID 21
     * @param zPropName
     * @param bAscending
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void addOrderByProperty(String zPropName, int bAscending) throws IOException, AutomationException;

    /**
     * clearOrderByProperties, DISPID 22
     * @throws IOException
     * @throws AutomationException
     */
    public abstract void clearOrderByProperties() throws IOException, AutomationException;

    /**
     * clearUserFilterCriteria, DISPID 23
     * @throws IOException
     * @throws AutomationException
     */    
    public abstract void clearUserFilterCriteria() throws IOException, AutomationException;

    /**
     * columnCount, DISPID 24
     * @return int represents the value of plColumnCount
     * @throws IOException
     * @throws AutomationException
     */    
    public abstract int columnCount() throws IOException, AutomationException;

    /**
     * getPropertyValueByIndex, DISPID 25
     * @param lPropNdx
     * @return Object representing value of pvPropVal
     * @throws IOException
     * @throws AutomationException
     */
    public abstract Object getPropertyValueByIndex(int lPropNdx) throws IOException, AutomationException;
}
