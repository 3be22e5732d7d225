/*
 * Declares a network directory query interface whose query methods return nothing to the caller.
 * Of its members, only nextRow, getValue and getRowCount hand values back, so results are read
 * through those three after a query. Unlike the other interfaces here, it does not extend
 * IPCDError.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDNetworkInfo extends Serializable
{
   /**
    * The DISPID_n_NAME constants list all eleven methods, numbered 1 to 11 in the order they are
    * declared below.
    */
   public static final String IID = "315095b3-fc2b-409c-8f4f-453a6904fb52";
   public static final String DISPID_1_NAME = "setDST";
   public static final String DISPID_2_NAME = "getDomainList";
   public static final String DISPID_3_NAME = "getUserList";
   public static final String DISPID_4_NAME = "getGroupList";
   public static final String DISPID_5_NAME = "getGroupMembers";
   public static final String DISPID_6_NAME = "getUserGroups";
   public static final String DISPID_7_NAME = "getUserFullName";
   public static final String DISPID_8_NAME = "isMemberOf";
   public static final String DISPID_9_NAME = "nextRow";
   public static final String DISPID_10_NAME = "getValue";
   public static final String DISPID_11_NAME = "getRowCount";
   public static final int IID315095b3_fc2b_409c_8f4f_453a6904fb52 = 1;
   public static final int xxDummy = 0;


   public void setDST(String zDST) throws IOException, AutomationException;
   /**
    * Each query method takes zDST as its first argument, even though setDST also exists.
    */
   public void getDomainList(String zDST,String zPattern) throws IOException, AutomationException;
   public void getUserList(String zDST,String zGroup) throws IOException, AutomationException;
   public void getGroupList(String zDST,String zPattern) throws IOException, AutomationException;
   public void getGroupMembers(String zDST,String zGroup,String zDomain) throws IOException, AutomationException;
   public void getUserGroups(String zDST,String zUser,String zDomain) throws IOException, AutomationException;
   public void getUserFullName(String zDST,String zUser,String zDomain) throws IOException, AutomationException;
   public void isMemberOf(String zDST,String zUser,String zGroup,String zDomain) throws IOException, AutomationException;
   /**
    * nextRow returns an int, and getValue takes no arguments, so it reads from whatever position
    * the object currently holds.
    */
   public int nextRow() throws IOException, AutomationException;
   public String getValue() throws IOException, AutomationException;
   public int getRowCount() throws IOException, AutomationException;
}
