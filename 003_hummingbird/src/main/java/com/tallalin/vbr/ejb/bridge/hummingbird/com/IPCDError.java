/*
 * Declares read access to an error's description as a String and its number as an int; either call
 * may throw IOException or AutomationException.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

/**
     * interface IPCDError
     */
public interface IPCDError extends java.io.Serializable
{

        static final int IID44b83570_e0ee_11d0_b340_0020af305489 = 1;
        static final int xxDummy = 0;
        /**
         * Interface id that IPCDErrorProxy registers its descriptor under and passes to its
         * pointer constructors.
         */
        static final String IID = "44b83570-e0ee-11d0-b340-0020af305489";

        /**
         * Constant names carry the dispatch ids, values the getter names.
         */
        static final String DISPID_1610743808_GET_NAME = "getErrDescription";
        static final String DISPID_1610743809_GET_NAME = "getErrNumber";



        //-------------------------------------------------------------------------
        /**
             * method getErrDescription
             */
        public String getErrDescription()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method getErrNumber
             */
        public int getErrNumber()
                throws java.io.IOException, AutomationException;

}
