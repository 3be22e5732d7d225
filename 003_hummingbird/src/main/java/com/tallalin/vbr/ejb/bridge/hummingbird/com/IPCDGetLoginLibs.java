/*
 * Declares a three-member COM interface extending IPCDError: execute returns nothing, getSize
 * returns an int, and getAt returns an Object for an int index.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDGetLoginLibs extends IPCDError, Serializable
{
    public static final String IID = "be9ea640-d07f-11d0-8383-00a0c92018f4";
    /**
     * The constants pair numbers 1 to 3 with member names, with execute first.
     */
    public static final String DISPID_1_NAME =	"execute";
    public static final String DISPID_2_NAME =	"getSize";
    public static final String DISPID_3_NAME =	"getAt";
    static final int IIDbe9ea640_d07f_11d0_8383_00a0c92018f4 = 1;
    static final int xxDummy = 0;

    
    public void execute()
                throws IOException, AutomationException;

    public int getSize()
                throws IOException, AutomationException;

    public java.lang.Object getAt(int lIndex)
                throws IOException, AutomationException;

}
