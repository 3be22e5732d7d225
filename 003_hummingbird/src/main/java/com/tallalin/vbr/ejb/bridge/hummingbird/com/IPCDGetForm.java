/*
 * Declares the Java side of a five-member COM interface that extends IPCDError: four members take
 * a String or nothing and return nothing, and getPropertyValue returns an Object for a property
 * name.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDGetForm extends IPCDError, Serializable
{
    public static final String IID = "a155e281-f965-11d0-83b1-00a0c92018f4";
    /**
     * The DISPID_n_NAME constants list member names in the same order the proxy uses for slots 9
     * through 13. Here execute is 1 and maps to slot 9, and getPropertyValue is 5 and maps to slot
     * 13.
     */
    public static final String DISPID_1_NAME =	"execute";
    public static final String DISPID_2_NAME =	"setDST";
    public static final String DISPID_3_NAME =	"setObjectType";
    public static final String DISPID_4_NAME =	"addSearchLib";
    public static final String DISPID_5_NAME =	"getPropertyValue";
    static final int IIDa155e281_f965_11d0_83b1_00a0c92018f4 = 1;
    static final int xxDummy = 0;

    
    public void execute()
                throws IOException, AutomationException;

    public void setDST(java.lang.String zDST)
                throws IOException, AutomationException;

    public void setObjectType(java.lang.String zObjType)
                throws IOException, AutomationException;

    public void addSearchLib(java.lang.String zLibName)
                throws IOException, AutomationException;

    public java.lang.Object getPropertyValue(java.lang.String zPropName)
                throws IOException, AutomationException;

}
