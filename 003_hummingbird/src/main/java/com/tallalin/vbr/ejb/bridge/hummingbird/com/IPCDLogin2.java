package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

/**
This Interface is the public definition of the Hummingbird COM component
and defines all of the properties and methods exposed for scripting use.
*/
public interface IPCDLogin2
extends IPCDError, Serializable {

  /**
   * for internal use only
   */
  public static final int IID3ea7a2f3_6ac3_11d1_969a_0010a4f229ec = 1;

  /**
   * for internal use only
   */
  public static final int xxDummy = 0;

  /**
   * for internal use only
   */
  public static final String IID = "3ea7a2f3-6ac3-11d1-969a-0010a4f229ec";

  /**
   * for internal use only
   */
  public static final String DISPID_1_NAME = "addLogin";

  /**
   * for internal use only
   */
  public static final String DISPID_2_NAME = "setDST";

  /**
   * for internal use only
   */
  public static final String DISPID_3_NAME = "execute";

  /**
   * for internal use only
   */
  public static final String DISPID_4_NAME = "getAliasList";

  /**
   * for internal use only
   */
  public static final String DISPID_5_NAME = "getDOCSUserName";

  /**
   * for internal use only
   */
  public static final String DISPID_6_NAME = "getDST";

  /**
   * for internal use only
   */
  public static final String DISPID_7_NAME = "getFailedLoginList";

  /**
   * for internal use only
   */
  public static final String DISPID_8_NAME = "getLoginLibrary";

  /**
   * for internal use only
   */
  public static final String DISPID_9_NAME = "getPrimaryGroup";

  /**
   * for internal use only
   */
  public static final String DISPID_10_NAME = "getReturnProperties";


// -- method
  /**
   <br><strong>Method Signature</strong>
   <br>void addLogin(Integer lAuthMode, String pUserName, String pPassword,
   <br>             String pNetAlias)
   <br>
   <br><strong>Description</strong>
   <br>The addLogin method is used to add a login to the Login List.<p>
   @param lAuthMode Integer indicating how this login is
   authenticated.
   @param pUserName String entered by user.
   @param pPassword String entered by user.
   @param pNetAlias String indicating the network alias this login
   will be associated with.
   */
  public void addLogin(short lAuthMode, String pUserName, String pPassword,
  String pNetAlias)
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>void setDST(String DsnName)
   <br>
   <br><strong>Description</strong>
   <br>The setDST method sets the data source name to use. <p>
   @param DsnName String indicating the DSN to use.
   *
   */
  public void setDST(String DsnName)
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>void execute()
   <br>
   <br><strong>Description</strong>
   <br>The execute method performs the login set up by the
   preceding calls.
   */
  public void execute()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>object getAliasList()
   <br>
   <br><strong>Description</strong>
   <br>The getAliasList property returns the Network Aliases list for
   the current Target Data Source.<p>
   @return the Alias List for the DST.
   */
  public IPCDNetAliasList getAliasList()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>String getDOCSUserName()
   <br>
   <br><strong>Description</strong>
   <br>The getDOCSUserName property is used to retrieve the current
   DOCS user name.<p>
   @return a string indicating the current DOCS user name.
   */
  public String getDOCSUserName()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>String getDST()
   <br>
   <br><strong>Description</strong>
   <br>The getDST property is used to retrieve the current Data Source Name.<p>
   @return a string indicating the current DST.
   */
  public String getDST()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>object getFailedLoginList()
   <br>
   <br><strong>Description</strong>
   <br>The getFailedLoginList property is used to retrieve the entries
   in the Login List that failed to log in.<p>
   @return a Network Alias List that contains the entries in the Login
   List that failed to log in.
   */
  public IPCDNetAliasList getFailedLoginList()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>String getLoginLibrary()
   <br>
   <br><strong>Description</strong>
   <br>The getLoginLibrary property is used to retrieve the current Login Library.<p>
   @return a string indicating the current Login Library.
   */
  public String getLoginLibrary()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>String getPrimaryGroup()
   <br>
   <br><strong>Description</strong>
   <br>The getPrimaryGroup property is used to retrieve the current
   Primary Group.<p>
   @return a string indicating the current Primary Group.
   */
  public String getPrimaryGroup()
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>object getReturnProperties()
   <br>
   <br><strong>Description</strong>
   <br>The getReturnProperties property is used to retrieve the Property
   list that has been set for this object. <p>
   @return the Property list.
   */
  public IPCDPropertyList getReturnProperties()
  throws IOException, AutomationException;
}
