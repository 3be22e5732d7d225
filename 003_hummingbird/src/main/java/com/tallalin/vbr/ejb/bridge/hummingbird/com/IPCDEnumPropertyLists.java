/*
 * Declares the four calls of IPCDEnumPropertyLists by signature alone. next takes a count plus an
 * IPCDPropertyList array and an int array, skip takes a count, reset takes nothing, and zz_clone
 * takes an array of this same interface type. Every member may throw IOException or
 * AutomationException.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

/**
     * interface IPCDEnumPropertyLists
     */
public interface IPCDEnumPropertyLists extends java.io.Serializable
{

        static final int IID3ad0e904_c81a_11d1_b940_00a0c9204feb = 1;
        static final int xxDummy = 0;
        /**
         * Interface id that IPCDEnumPropertyListsProxy passes to its constructors and registers
         * its member descriptor under.
         */
        static final String IID = "3ad0e904-c81a-11d1-b940-00a0c9204feb";

        /**
         * Each constant's name carries a dispatch id and its value the member name. The four ids
         * are consecutive and follow the declaration order below.
         */
        static final String DISPID_1610743808_NAME = "next";
        static final String DISPID_1610743809_NAME = "skip";
        static final String DISPID_1610743810_NAME = "reset";
        static final String DISPID_1610743811_NAME = "zz_clone";



        //-------------------------------------------------------------------------
        /**
             * method next
             */
        public void next(int celt, IPCDPropertyList[] pPL, int[] pceltFetched)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method skip
             */
        public void skip(int celt)
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method reset
             */
        public void reset()
                throws java.io.IOException, AutomationException;

        //-------------------------------------------------------------------------
        /**
             * method zz_clone
             */
        public void zz_clone(IPCDEnumPropertyLists[] ppEPL)
                throws java.io.IOException, AutomationException;

}
