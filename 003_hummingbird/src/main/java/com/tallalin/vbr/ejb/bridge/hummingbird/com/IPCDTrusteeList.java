/*
 * Declares the Java view of a COM trustee-list interface: add and delete entries, read and set
 * rights by index, look up an index by name and flags, and walk entries with beginIter and
 * nextTrustee. The constants tie the interface to its IID and record a name for each dispatch id
 * from 1 to 11.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDTrusteeList extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError, java.io.Serializable {
    public static final int xxDummy = 0;
    /**
     * Same GUID as in the constant name on the following line.
     */
    public static final String IID = "0ad21c51-ec92-11d0-b352-0020af305489";
    public static final int IID0ad21c51_ec92_11d0_b352_0020af305489 = 1;
    /**
     * Each DISPID_n_NAME maps dispatch id n to a method name, and the numbering follows the order
     * of the method declarations below.
     */
    public static final String DISPID_1_NAME = "addTrustee";
    public static final String DISPID_2_NAME = "getTrusteeRights";
    public static final String DISPID_3_NAME = "getSize";
    public static final String DISPID_4_NAME = "getCurrentTrusteeName";
    public static final String DISPID_5_NAME = "getCurrentTrusteeFlags";
    public static final String DISPID_6_NAME = "getCurrentTrusteeRights";
    public static final String DISPID_7_NAME = "deleteTrustee";
    public static final String DISPID_8_NAME = "beginIter";
    public static final String DISPID_9_NAME = "nextTrustee";
    public static final String DISPID_10_NAME = "getTrusteeIndex";
    public static final String DISPID_11_NAME = "setTrusteeRights";

    public void addTrustee(String trusteeName, int flags, int rights) throws IOException, AutomationException;

    public int getTrusteeRights(int index) throws IOException, AutomationException;

    public int getSize() throws IOException, AutomationException;

    /**
     * Unlike getTrusteeRights(int), the three getCurrentTrustee accessors take no index, so they
     * read whichever entry the implementation treats as current.
     */
    public String getCurrentTrusteeName() throws IOException, AutomationException;

    public int getCurrentTrusteeFlags() throws IOException, AutomationException;

    public int getCurrentTrusteeRights() throws IOException, AutomationException;

    public void deleteTrustee(int index) throws IOException, AutomationException;

    public void beginIter() throws IOException, AutomationException;

    public void nextTrustee() throws IOException, AutomationException;

    /**
     * The index found here is the kind of value taken by getTrusteeRights, setTrusteeRights and
     * deleteTrustee.
     */
    public int getTrusteeIndex(String trusteeName, int flags) throws IOException, AutomationException;

    public void setTrusteeRights(int index, int rights) throws IOException, AutomationException;
}
