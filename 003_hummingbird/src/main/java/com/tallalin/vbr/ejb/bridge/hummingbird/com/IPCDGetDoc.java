/*
 * Declares seventeen automation members and inherits getErrDescription and getErrNumber from
 * IPCDError, so any implementation also answers those two. The members are named for setting a DST
 * string, a search object id and search criteria, an execute call, row access, and saving or
 * fetching a saved search with its properties. Three getters hand back IPCDPropertyList objects,
 * while the rest take or return Strings, ints or untyped Objects. Every member may throw
 * IOException or AutomationException.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

/**
     * interface IPCDGetDoc
     */
public interface IPCDGetDoc extends IPCDError, java.io.Serializable
{

        static final int IIDb1e33641_ec1b_11d0_83a3_00a0c92018f4 = 1;
        static final int xxDummy = 0;
        /**
         * Interface id for this search interface; the DISPID constants below give its members ids
         * 1 to 17.
         */
        static final String IID = "b1e33641-ec1b-11d0-83a3-00a0c92018f4";

        /**
         * Each constant's name carries a dispatch id and its value the member name. The ids run in
         * the same order as the method declarations below.
         */
        static final String DISPID_1_NAME = "setDST";
        /**
         * addSearchCriteria takes a property name plus an untyped Object value. setSearchCriteria
         * (id 11) instead takes one Object holding the whole value.
         */
        static final String DISPID_2_NAME = "addSearchCriteria";
        static final String DISPID_3_NAME = "execute";
        /**
         * getPropertyValue returns a plain Object, so callers must cast or inspect it according to
         * the property name they asked for.
         */
        static final String DISPID_4_NAME = "getPropertyValue";
        /**
         * getRowsFound and nextRow both return int, and setRow takes an int row argument named
         * lRow.
         */
        static final String DISPID_5_NAME = "getRowsFound";
        static final String DISPID_6_NAME = "nextRow";
        static final String DISPID_7_NAME = "setRow";
        static final String DISPID_8_NAME = "setSearchObject";
        /**
         * fetchSavedSearch takes a saved search name, while saveSearch takes no argument.
         */
        static final String DISPID_9_NAME = "fetchSavedSearch";
        static final String DISPID_10_NAME = "saveSearch";
        static final String DISPID_11_NAME = "setSearchCriteria";
        /**
         * getSearchCriteria, getReturnProperties and getSavedSearchProperties (ids 12, 13 and 17)
         * each return an IPCDPropertyList.
         */
        static final String DISPID_12_NAME = "getSearchCriteria";
        static final String DISPID_13_NAME = "getReturnProperties";
        static final String DISPID_14_NAME = "setSavedSearchProperty";
        /**
         * setSavedSearchProperty takes a plain Object value. Its counterpart
         * getSavedSearchProperty (id 15) returns void and takes Object[], so that array is the
         * only path by which a value can reach the caller.
         */
        static final String DISPID_15_NAME = "getSavedSearchProperty";
        static final String DISPID_16_NAME = "setSavedSearchProperties";
        /**
         * setSavedSearchProperties takes a single untyped Object, while the getter with id 17
         * returns an IPCDPropertyList.
         */
        static final String DISPID_17_NAME = "getSavedSearchProperties";



        //-------------------------------------------------------------------------
        /**
             * method setDST
             */
        public void setDST(String bstrDST)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method addSearchCriteria
             */
        public void addSearchCriteria(String bstrPropertyName, Object vValue)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method execute
             */
        public void execute()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getPropertyValue
             */
        public Object getPropertyValue(String bstrPropertyName)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getRowsFound
             */
        public int getRowsFound()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method nextRow
             */
        public int nextRow()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method setRow
             */
        public void setRow(int lRow)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method setSearchObject
             */
        public void setSearchObject(String bstrSearchObjID)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method fetchSavedSearch
             */
        public void fetchSavedSearch(String bstrSavedSearchName)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method saveSearch
             */
        public void saveSearch()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method setSearchCriteria
             */
        public void setSearchCriteria(Object vData)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getSearchCriteria
             */
        public IPCDPropertyList getSearchCriteria()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getReturnProperties
             */
        public IPCDPropertyList getReturnProperties()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method setSavedSearchProperty
             */
        public void setSavedSearchProperty(String bstrName, Object vValue)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getSavedSearchProperty
             */
        public void getSavedSearchProperty(String bstrName, Object[] vValue)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method setSavedSearchProperties
             */
        public void setSavedSearchProperties(Object vData)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getSavedSearchProperties
             */
        public IPCDPropertyList getSavedSearchProperties()
                throws java.io.IOException, AutomationException;

}
