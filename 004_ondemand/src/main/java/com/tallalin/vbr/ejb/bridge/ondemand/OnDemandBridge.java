/*
 * Connects the Venice Bridge client API to an OnDemand content server. The constructor reads the
 * bridge configuration, and logon connects an EIP connection bean; the datastore taken from that
 * bean then serves item classes, queries, item retrieval, finders and native content. Queries run
 * in one of two modes fixed at construction. Application-group mode builds a WHERE/SORTBY
 * statement string, while folder mode sets criteria on a DKFolderOD, and both hand the fetched
 * DDOs to fillServerResultSet. Client ids are URL-encoded PID strings, and property names are
 * URL-encoded "entity_field" strings that the decode helpers split again. Line-data and AFP
 * content pass through files in a per-session temporary directory. logon must come before any
 * repository call, and logoff releases the beans and tries to delete that directory.
 */
package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBDocumentServices;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.sdk.common.DKAnnotationOD;
import com.ibm.mm.sdk.common.DKAppGrpDefOD;
import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKCommonPrivilege;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefOD;
import com.ibm.mm.sdk.common.DKDate;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPid;
import com.ibm.mm.sdk.common.DKPidXDOOD;
import com.ibm.mm.sdk.common.DKPredefinedValues;
import com.ibm.mm.sdk.common.DKSearchCriteria;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.DKTime;
import com.ibm.mm.sdk.common.DKTimestamp;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkAttrDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkDataObjectBase;
import com.ibm.mm.sdk.common.dkDatastoreAdmin;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.ibm.mm.sdk.common.dkUserManagement;
import com.ibm.mm.sdk.common.dkXDO;
import com.ibm.mm.sdk.internal.PFieldStructOD;
import com.ibm.mm.sdk.server.DKDatastoreExtOD;
import com.ibm.mm.sdk.server.DKDatastoreOD;
import com.ibm.mm.viewer.CMBDocument;
import com.ibm.mm.viewer.CMBODDocumentEngine;
import com.ibm.mm.viewer.CMBPage;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.DataMapElement;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryExpressionException;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerNotFoundException;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.util.IDGenerator;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bridge to an OnDemand repository: logon, logoff, item classes and query execution.
 *
 * Bridge that exposes OnDemand documents as Venice Bridge content. Every document is read-only,
 * shown at version 1, and described by its application group.
 *
 * This class defines the OnDemandBridge, a VeniceBridge for the Content
 * Manager OnDemand content system.
 *
 * VeniceBridge implementation for OnDemand repositories.
 *
 * This class acts as an intermediary between the ejb session bean and IBM OnDemand. It translates
 * native OnDemand function calls to
 * Venice Bridge classes.
 */
public class OnDemandBridge extends BaseBridge implements Serializable
{

  /**
   * The mode names are compared case-insensitively with the SearchAndRetrieveMode setting. _mode
   * starts in application-group mode, and isFolderMode is the single test that every
   * mode-dependent branch in this class reads.
   */
  protected static final String APPLICATION_GROUP_MODE = "Application Group";
  protected static final String FOLDER_MODE = "Folder";
  protected String _mode = APPLICATION_GROUP_MODE;

  //	Class variables
  protected BridgeConfig _config;
  /**
   * _systemId is written into every RepoItemHandle this bridge builds, so handles returned to
   * clients name this repository configuration.
   */
  protected String _systemId;
  protected String _serverName;
  protected String _username;
  /**
   * The password is reachable only through the private getter. Its only readers are beanConnect
   * and getDatastoreAdminOD, which pass it to OnDemand along with the server name, user and
   * connection string.
   */
  private String _password;
  /**
   * _tempDirName is the base directory picked by setTempDir during construction.
   * createTempSessionDir makes each session directory beneath it.
   */
  protected String _tempDirName;
  /**
   * _tempSessionDir stays null until a download needs it. getTempSessionDir then creates it
   * lazily, and createTempSessionDir replaces it with a fresh directory on every call.
   */
  protected String _tempSessionDir = null;
  /**
   * The datastore is not built by this class. beanConnect takes it from the connected
   * CMBConnection, so it stays null until a logon succeeds, and every getDatastore() caller
   * depends on that.
   */
  protected DKDatastoreOD _ODDatastore;
  static final long serialVersionUID = 8131919226624015253L;

  /**
   * _bridgeInstanceID is passed with every DebugLog entry written by the log helpers at the end of
   * the class, so that entries from different bridge instances can be told apart.
   */
  protected long _bridgeInstanceID;
  /**
   * The connection string goes to both the connection bean and getDatastoreAdminOD. In folder mode
   * the constructor appends ENTITY_TYPE=TEMPLATES to it.
   */
  protected String _connectionString = "";
  protected String _configurationString = null;

  /**
   * _loggedOn becomes true only after beanConnect returns normally inside logon, and logoff sets
   * it back to false. verifyLogon tests only this flag, not the live connection.
   */
  protected boolean _loggedOn = false;

  // ===========================================================================
  // instance members
  // ===========================================================================
  /**
   * Both beans must be set before getContentFromDDO runs. The connection is bound to each CMBItem,
   * and the document services load the document through it.
   */
  // The OnDemand Content Manager Connection bean
  protected CMBConnection _connBean = null;
  // The OnDemand Content Manager Data Management bean
  protected CMBDataManagement _dataBean = null;
  // The OnDemand Content Manager CMBDocument bean
  protected CMBDocumentServices _documentServices = null;
  /**
   * _titleTable maps a URL-encoded application group name to the encoded name of the property
   * whose value titles its documents. It is filled from "TITLE-" custom properties the first time
   * getTitleTable runs.
   */
  protected Hashtable _titleTable = null;

  /**
   * _maxQueryResults is the default cap sent as MAX_RESULTS when a query's own maximum is 0. The
   * constructor sets it from MaxQueryRecords.
   */
  protected int _maxQueryResults = 0;

  /**
   * The outer table maps an entity name to an inner Hashtable, and the inner table maps each exact
   * field name to its DKFieldDefOD. getFieldDefinitions fills it lazily, and nothing in this class
   * empties it.
   */
  protected Hashtable _fieldDefinitions = null; // field definitions cached per entity name

  protected void setBridgeInstanceId(long id)
  {
    _bridgeInstanceID = id;
  }

  protected long getBridgeInstanceId()
  {
    return _bridgeInstanceID;
  }

  protected String getConnectionString()
  {
    return _connectionString;
  }

  protected void setConnectionString(String connStr)
  {
    _connectionString = connStr;
  }

  protected boolean getLoggedOnStatus()
  {
    return _loggedOn;
  }

  protected void setIsLoggedOn(boolean value)
  {
    _loggedOn = value;
  }

  /**
   * verifyLogon throws NotLoggedOnException naming the current user when the logged-on flag is
   * false. It does not contact the server.
   */
  protected void verifyLogon() throws NotLoggedOnException
  {
    if (!isLoggedOn())
    {
      throw new NotLoggedOnException(
        "User '" + getUsername()
        + "' not logged on to the repositry.");
    }
  }

  protected void setServerName(String host)
  {
    _serverName = host;
  }

  protected String getServerName()
  {
    return _serverName;
  }

  protected void setUsername(String userName)
  {
    _username = userName;
  }

  protected String getUsername()
  {
    return _username;
  }

  protected void setPassword(String pass)
  {
    _password = pass;
  }

  private String getPassword()
  {
    return _password;
  }

  protected void setDatastore(DKDatastoreOD value)
  {
    _ODDatastore = value;
  }

  protected DKDatastoreOD getDatastore()
  {
    return _ODDatastore;
  }

  protected void setSystemId(String value)
  {
    _systemId = value;
  }

  protected String getSystemId()
  {
    return _systemId;
  }

  /**
   * Returns the title table, loading it from the custom properties on first use.
   *
   @return Hashtable the title table
   */
  protected Hashtable getTitleTable()
  {
    // The table is built once from _config's custom properties. Later calls return the same table,
    // so custom-property changes made after the first lookup are not picked up by this bridge.
    if (_titleTable == null)
    {
      logTrace("getTitleTable() - title table is null, loading custom properties now...");
      loadCustomProperties();
      return _titleTable;
    }
    else
    {
      return _titleTable;
    }
  }

  /**
   * Returns the temporary session directory. Note that this is
   * a seperate method from the createTempSessionDir method
   * which is used for lazy creation of the session directory.
   *
   *
   @return String The temporary session directory
   @exception ItemCreationException
   */
  protected String getTempSessionDir() throws ItemCreationException
  {
    // The directory is created on demand when the path is null or empty. An IOException from
    // creating it is logged and rethrown as ItemCreationException, which the download methods then
    // turn into their own failures.
    if (_tempSessionDir == null || _tempSessionDir.equals("") == true)
    {
      try
      {
        createTempSessionDir();
      }
      catch (IOException ex)
      {
        String errStr = "Exception occurred creating temporary session directory."
                      + "  Nested exception is: "
                      + ex.toString();
        logException(errStr);
        throw new ItemCreationException(errStr, ex);
      }
    }
    return _tempSessionDir;
  }

  protected void setTempSessionDir(String value)
  {
    _tempSessionDir = value;
  }

  protected void setMaxQueryResults(int value)
  {
    _maxQueryResults = value;
  }

  protected int getMaxQueryResults()
  {
    return _maxQueryResults;
  }

  protected void setSearchAndRetrieveMode(String value)
  {
    logTrace("setSearchAndRetrieveMode() - Setting mode to: " + value);
    _mode = value;
  }

  /**
   * Folder mode is selected only when the stored mode equals "Folder", ignoring case. Item-class
   * properties, query execution, operator lists, date defaults and entity-name lookups all branch
   * on this test.
   */
  protected boolean isFolderMode()
  {
    return (_mode.equalsIgnoreCase("Folder"));
  }

  /**
   * Constructor to instantiate the OnDemand bridge.
   *
   @param systemId the system ID of the bridge.
   @param bridgeInstanceId
   @param config
   @param repProfile
   @exception BridgeCreationException
   */
  public OnDemandBridge(String systemId,
                        long bridgeInstanceId,
                        BridgeConfig config,
                        RepositoryProfile repProfile)
    throws BridgeCreationException
  {
    // The constructor only reads configuration and prepares local state; no server connection is
    // made until logon. Any failure in a config lookup, the temporary directory check or the
    // number parse below ends in BridgeCreationException.
    logTrace("Begin - OnDemandBridge()");
    try
    {
      _bridgeInstanceID = bridgeInstanceId;

      logTrace("OnDemandBridge() - Setting system id to: " + systemId);
      setSystemId(systemId);

      setConnectionString(
        config.getPropertyString("ConnectionString"));

      // setTempDir validates or picks the temporary base directory now. A TempDir value that is
      // not a writable directory therefore fails bridge creation instead of failing a later
      // download.
      setTempDir(
        config.getPropertyString("TempDir"));

      setServerName(
        config.getPropertyString("ODServer"));

      logTrace(
        "OnDemand Server Name name is: "
        + config.getPropertyString("ODServer"));

      String searchAndRetrieveMode =
        config.getPropertyString("SearchAndRetrieveMode");

      logTrace("Search and retrieve mode is: " + searchAndRetrieveMode);

      // An empty mode setting selects application-group mode. An unrecognised value is logged and
      // falls back to the same mode, so _mode always ends up holding one of the two accepted
      // spellings or its trimmed equivalent.
      if (searchAndRetrieveMode.equals(""))
      {
        setSearchAndRetrieveMode(APPLICATION_GROUP_MODE);
      }
      else
      {
        if ( searchAndRetrieveMode.trim().equalsIgnoreCase(APPLICATION_GROUP_MODE) ||
             searchAndRetrieveMode.trim().equalsIgnoreCase(FOLDER_MODE) )
        {
          setSearchAndRetrieveMode(searchAndRetrieveMode);
          // Folder mode adds ENTITY_TYPE=TEMPLATES to whatever connection string was configured,
          // separated by a semicolon. For example, "" becomes "ENTITY_TYPE=TEMPLATES" and "X=1"
          // becomes "X=1;ENTITY_TYPE=TEMPLATES".
          if (searchAndRetrieveMode.trim().equalsIgnoreCase(FOLDER_MODE))
          {
            if (getConnectionString() == null || getConnectionString().equalsIgnoreCase(""))
            {
              setConnectionString("ENTITY_TYPE=TEMPLATES");
            }
            else
            {
              setConnectionString(getConnectionString() + ";ENTITY_TYPE=TEMPLATES");
            }
          }
        }
        else
        {
          logTrace("Invalid search and retrieval mode entered.  Using default of "
                   + " Application Group Mode.");
          setSearchAndRetrieveMode(APPLICATION_GROUP_MODE);
        }
      }

      // MaxQueryRecords must parse as an int. A non-numeric value throws NumberFormatException,
      // which the RuntimeException catch below turns into BridgeCreationException.
      setMaxQueryResults(new java.lang.Integer(config.getPropertyString("MaxQueryRecords")));

      // _config is assigned last, so it is set only when every earlier step succeeded.
      // loadCustomProperties and getCustomNVPair read custom properties from it later.
      _config = config;
    }
    catch (RuntimeException ex)
    {
      // Runtime exceptions are converted without logging, whereas the general catch below logs
      // before throwing. In both cases the original exception survives only as text in the
      // message.
      String errStr = "Runtime Exception during bridge creation: ";
      errStr += ex;
      throw new BridgeCreationException(errStr);
    }
    catch (Exception ex)
    {
      String errStr =
        "Exception occurred creating bridge - "
        + ex.toString();
      logError(errStr);
      throw new BridgeCreationException(errStr);
    }
  }

  /**
   * Public default constructor.
   */
  public OnDemandBridge()
  {
  }

  /**
   * Iterates through the properties in the bridge configuration object to retrieve
   * property title flags (which are set to identify document titles).
   */
  private void loadCustomProperties()
  {
    logTrace("Begin - loadCustomProperties()");
    // Each run replaces the table with a new one rather than merging into the old one.
    _titleTable = new Hashtable();

    Properties customProps = _config.getCustomProperties();

    String key = null;
    String value = null;

    if (customProps != null)
    {
      for (Enumeration e = customProps.propertyNames(); e.hasMoreElements();)
      {
        key = (String) e.nextElement();
        value = customProps.getProperty(key);

        logTrace("Processing custom property: " + key);

        // The test ignores case and matches "TITLE-" anywhere in the key; the table key is
        // everything after the first hyphen. For example, "Title-Insurance+Policies" with value
        // "Insurance+Policies_cust_name" stores key "Insurance+Policies". getContentName looks
        // keys up by URL-encoded group name, so keys must be written in that encoded form.
        if (key.toUpperCase().indexOf("TITLE-") != -1)
        {
          logTrace("This is a title property - " + key);
          // This is a title property.  Strip apart the key.
          String vbrKey = key.substring(key.indexOf("-") + 1, key.length());

          // Add to the table.
          _titleTable.put(vbrKey, value);
          logTrace(value + " has been marked as a title property in database " + vbrKey);
        }
      }
    }
    else
    {
      logTrace("No custom properties in bridge config.");
    }
  }

  /**
   * Returns the bridge configuration.
   *
   @return BridgeConfig - the bridge config.
   */
  public BridgeConfig getConfig()
  {
    return _config;
  }

  /**
   * Logon to the Tallalin Bridge and validate access
   * to the underlying system.
   *
   @param authBundle The AuthBundle object that passed into the VB to logon with.
   *
   @exception LogonException
   */
  public void logon(AuthBundle authBundle) throws LogonException
  {
    // The steps run in order: unseal the bundle if needed, store the credentials, connect the
    // beans, then set the logged-on flag. The outer catch takes every failure, including the
    // LogonExceptions raised for unsealing problems, and throws a new LogonException that carries
    // only the text of the original.
    logTrace("Begin - logon()");

    // If the bundle is sealed, unseal it with an UnsealerProxy before its
    // credentials are used for logon.
    try
    {
      // A sealed bundle is unsealed in place by UnsealerProxy. Its username and password are read
      // only after that, so they are the unsealed values.
      if (authBundle.isSealed())
      {
        UnsealerProxy proxy = new UnsealerProxy();

        try
        {
          proxy.unseal(authBundle);
        }
        catch (UnsealerNotFoundException ex)
        {
          throw new LogonException(
            "Unable to locate appropriate unsealer.", ex);
        }
        catch (KeyNotFoundException ex)
        {
          throw new LogonException(
            "Unable to locate decryption key.", ex);
        }
        catch (InvalidKeyClassException ex)
        {
          throw new LogonException(
            "Invalid decryption key class.", ex);
        }
        catch (EncryptionException ex)
        {
          throw new LogonException(
            "An error occurred during decryption.", ex);
        }
      }

      // The credentials are stored before beanConnect because beanConnect reads them through
      // getUsername and getPassword.
      setUsername(authBundle.getUsername());
      setPassword(authBundle.getPassword());
      beanConnect();

      setIsLoggedOn(true);

      logTrace("End - logon()");
    }
    catch (Exception ex)
    {
      String errString = "Exception in logon: " + ex;
      logError(errString, ex);
      throw new LogonException(errString);
    }
  }

  /**
   * Logoff the system.
   *
   *
   @exception NotLoggedOnException
   */
  public void logoff() throws NotLoggedOnException
  {
    // Document services are dropped and terminated before the connection is closed. If any step
    // throws, the later steps are skipped, the logged-on flag can stay true, and the caller
    // receives NotLoggedOnException.
    logTrace("Begin - logoff()");
    try
    {
      // Disconnect from the server
      if (_documentServices != null)
      {
        _documentServices.dropAllDocuments();
        _documentServices.terminate();
      }

      if (_connBean != null)
      {
        _connBean.disconnect();
        // beanConnect only connects when _connBean is null, so a later logon needs a new bean.
        _connBean = null;
      }

      setIsLoggedOn(false);

      // File.delete removes a directory only when it is empty. _tempSessionDir keeps its path
      // after this block runs.
      if (_tempSessionDir != null && _tempSessionDir.equals("") == false)
      {
        logTrace("logoff() - Cleaning up temporary session directory: " + _tempSessionDir);
        File tmpDir = new File(_tempSessionDir);
        if (tmpDir != null)
        {
          tmpDir.delete();
        }
      }

      logTrace("End - logoff()");
    }
    catch (RuntimeException ex)
    {
      String errStr = "RuntimeException in logoff. Exception:" + ex;
      logError(errStr);
      throw new NotLoggedOnException(errStr, ex);
    }
    catch (Exception ex)
    {
      String errStr = "Exception in logoff. Exception:" + ex;
      logError(errStr);
      throw new NotLoggedOnException(errStr, ex);
    }
  }

  /**
   * Used to check if we are logged into the repository.
   *
   @return boolean indicates if we are logged on or not.
   */
  public boolean isLoggedOn()
  {
    return getLoggedOnStatus();
  }

  /**
   * Returns a list of names of the item class in OnDemand.
   *
   @param supportedItemTypes Parameter not used in this connector
   @return String[] - a list of item class names.
   @exception NotLoggedOnException, RemoteException, UnsupportedActionException, PermissionDeniedException, VeniceBridgeException
   *
   */
  public String[] getItemClassList(int supportedItemTypes)
              throws NotLoggedOnException,
                     PermissionDeniedException,
                     UnsupportedActionException,
                     VeniceBridgeException,
                     RemoteException
  {
    // supportedItemTypes is only logged. The names returned are whatever listEntityNames yields
    // for the current connection. Before a logon the datastore is null, and that failure surfaces
    // as PermissionDeniedException through the generic catch.
    logTrace("Begin - getItemClassList().  itemTypes is: " + supportedItemTypes);

    try
    {
      return (getDatastore().listEntityNames());
    }
    catch (DKException e)
    {
      String errStr = "Could not get a list of item classes from OnDemand.  Nested DKException is: "
                    + e.toString();
      logException(errStr);
      throw new PermissionDeniedException(errStr, e);
    }
    catch (Exception e)
    {
      String errStr = "Could not get a list of item classes from OnDemand.  Nested Exception is: "
                    + e.toString();
      logException(errStr);
      throw new PermissionDeniedException(errStr, e);
    }
  }

  /**
   * Get an item class by name.
   *
   @param contentClass The name of the item class.
   @return ItemClass The item class object.
   @exception NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
   *
   */
  public ItemClass getItemClass(String contentClass)
             throws NotLoggedOnException,
                    PermissionDeniedException,
                    UnsupportedActionException,
                    ItemNotFoundException,
                    VeniceBridgeException,
                    RemoteException
  {
    // The property descriptions come from folder criteria in folder mode and from application
    // group attributes otherwise; supported item types is fixed at 1. Only ItemNotFoundException
    // is caught here, and it is rethrown with the message text alone.
    logTrace("Begin - getItemClass().  Parameter contentClass = " + contentClass );


    try
    {
      ItemClass tempClass = new ItemClass(contentClass);

      // Each call asks OnDemand for the folder or the attribute list again; this path does not use
      // the field definition cache.
      tempClass.setPropertyDescriptions( ( isFolderMode() ? getFolderModeProps(contentClass) : getVBRPropertyDescriptions(contentClass) ) );
      tempClass.setSupportedItemTypes(1);

      logTrace("End - getItemClass.");

      return tempClass;
    }
    catch (ItemNotFoundException ex)
    {
      String errStr = "Could not get item class: "
                    + contentClass
                    + ".  Nested exception is: "
                    + ex.toString();
      logException(errStr);
      throw new ItemNotFoundException(errStr);
    }
  }

  /**
   * Executes a query and pulls back the data the user retrieved in the query.
   *
   @param query
   @return QueryResults
   @exception NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, RemoteException
   *
   */
  public QueryResults executeQuery(Query query)
              throws NotLoggedOnException,
                     PermissionDeniedException,
                     UnsupportedActionException,
                     InvalidQueryException,
                     VeniceBridgeException,
                     RemoteException
  {
    // Validation runs before either mode's execution, so selection properties from different item
    // classes, or a query that touches Notes, are rejected before anything reaches the server. The
    // results can be null when nothing matched, because fillServerResultSet returns null for zero
    // rows.
    logTrace("Begin - executeQuery().  Query is: " + query.toString());
    QueryResults qrs = null;

    try
    {
      // Validate the query.  An exception will be thrown if it is an
      // invalid query
      validateQuery(query);

      if (isFolderMode())
      {
        logTrace("executeQuery() - Executing query in Folder Mode");
        qrs = executeFolderQuery(query);
      }
      else
      {
        logTrace("executeQuery() - Executing query in Application Group Mode");
        qrs = executeAppGroupQuery(query);
      }

      // Return the query results.
      logTrace("End - executeQuery().  Returning results now.");
      return qrs;
    }
    catch (InvalidQueryException ex)
    {
      String errStr = "Exception occurred executing query.  Nested exception is: "
                    + ex.toString();

      logException(errStr);
      // Only InvalidQueryException and PermissionDeniedException are rewrapped, each nesting the
      // original. Other VeniceBridgeException types pass through unchanged.
      throw new InvalidQueryException(errStr, ex);
    }
    catch (PermissionDeniedException ex)
    {
      String errStr = "Exception occurred executing query.  Nested exception is: "
                    + ex.toString();

      logException(errStr);
      throw new PermissionDeniedException(errStr, ex);
    }
  }

  /**
   * Executes a query in OnDemand "folder mode" and pulls back the data the user retrieved in the
   * query.
   *
   @param query
   @return QueryResults
   @exception NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, RemoteException
   *
   */
  protected QueryResults executeFolderQuery(Query query)
              throws NotLoggedOnException,
                     PermissionDeniedException,
                     UnsupportedActionException,
                     InvalidQueryException,
                     VeniceBridgeException,
                     RemoteException
  {
    // Folder queries take this path: decode the query, find the folder, apply the criteria to it,
    // execute with attribute-only content, fetch every DDO, then fill the results. The folder is
    // passed on so that date columns can be converted with the folder's field formats.
    logTrace("Begin - executeFolderQuery(), query = "
      + query.toString());
    try
    {
      logTrace("executeFolderQuery() - Decoding query object...");
      ODQuery ODQuery = decodeQuery(query);

      // Create a new query result object
      QueryResults qrs = new QueryResults();

      java.util.Vector serverResultSet = null;

      String folderName = ODQuery.getEntityName();
      logTrace("executeFolderQuery() - Using folder - "
        + folderName);

      DKNVPair options[] = new DKNVPair[2];
      // Folder queries send only two options, the row cap and the content mode. The folder object
      // itself carries the selection criteria.
      int maxResults = query.getMaxResults();

      logTrace("Max results: " + maxResults);

      // A query maximum of 0 means "use the configured default". For example, with MaxQueryRecords
      // set to 500 the option sent is MAX_RESULTS=500.
      if (maxResults == 0)
      {
        logTrace("executeFolderQuery() - Max query results not specified, using default: " + getMaxQueryResults());
        maxResults = getMaxQueryResults();
      }

      // The cap is sent to OnDemand as text; no further trimming of rows happens in this class.
      options[0] = new DKNVPair("MAX_RESULTS",
                                new String(Integer.toString(maxResults)));
      // do not include actual document data, just return the attributes
      options[1] = new DKNVPair("CONTENT",
                                new String("ATTRONLY"));

      logTrace("executeFolderQuery() - Retrieving folder: "
               + folderName
               + " from the datastore now...");

      // getODFolder either returns a matching folder or throws ItemNotFoundException, which the
      // catch below turns into InvalidQueryException.
      DKFolderOD folder = getODFolder(folderName);

      if (folder == null)
      {
        logTrace("executeFolderQuery() - Folder object is null, cannot execute query.");
        throw new InvalidQueryException(
          "Cannot execute query because cannot retrieve folder: " + folderName);
      }

      logTrace("executeFolderQuery() - Applying query criteria to folder");

      // applyQueryCriteria mutates this folder object. The same object is then executed and passed
      // to fillServerResultSet.
      applyQueryCriteria(ODQuery, folder);

      dkResultSetCursor resultCursor = null;

      // The folder object itself is the query, with the two options and no third argument. The
      // cursor is destroyed after all rows have been fetched.
      resultCursor = getDatastore().execute(folder,
                                            options,
                                            null);
      logTrace("Number of results returned from query - "
               + resultCursor.cardinality());

      if (resultCursor == null)
      {
        logTrace("Could not execute query, or no results returned.");
      }

      // Create a new vector to hold all the DDO objects (rows returned from the query).
      serverResultSet = new Vector();

      // Rows are fetched while the cursor reports itself valid. A null DDO is skipped rather than
      // ending the loop early.
      while (resultCursor.isValid())
      {
        DKDDO ddo = resultCursor.fetchNext();

        if (ddo != null)
        {
          serverResultSet.addElement(ddo);
        }
      }

      resultCursor.destroy();

      // Fill the query results.
      logTrace("End - executeFolderQuery()");
      // Zero fetched DDOs makes fillServerResultSet return null instead of an empty result set.
      return fillServerResultSet(ODQuery, query, serverResultSet, folder);
    }
    catch (DKException ex)
    {
      String errStr = "DKException in executeFolderQuery. Exception:" + ex;
      logError(errStr);
      throw new InvalidQueryException(errStr, ex);
    }
    catch (InvalidQueryException ex)
    {
      throw ex;
    }
    catch (PermissionDeniedException ex)
    {
      // PermissionDeniedException is rebuilt from its message text alone. ItemNotFoundException,
      // for example an unknown folder, is reported to the caller as InvalidQueryException.
      throw new PermissionDeniedException(ex.toString());
    }
    catch (ItemNotFoundException ex)
    {
      throw new InvalidQueryException(ex.toString());
    }
    catch (Exception ex)
    {
      String errStr = "Exception in executeFolderQuery. Exception:" + ex;
      logError(errStr);
      throw new InvalidQueryException(errStr, ex);
    }
  }

  /**
   * Converts the VBR queryElement objects to their OnDemand equivalent, and applies the query
   * criteria to the folder passed in.
   *
   @param query The decoded query
   @param folder The folder object defined by OnDemand
   @exception DKException, InvalidQueryException, ItemNotFoundException, PermissionDeniedException, VeniceBridgeException
   */
  protected void applyQueryCriteria(ODQuery query, DKFolderOD folder)
    throws DKException, InvalidQueryException,
           ItemNotFoundException,
           PermissionDeniedException,
           VeniceBridgeException
  {
    try
    {
      // The criteria are applied to the folder in place. There is no return value; the folder
      // carries the changes to the execute call in executeFolderQuery.
      logTrace("Begin - applyQueryCriteria()");

      // Validation runs first, so mixed AND/OR separators and operators the folder does not allow
      // are rejected before any criteria on the folder change.
      validateFolderQueryCriteria(query);

      String returnVal = "";
      QueryExpressionElement queryElement;

      Vector queryElements = query.getExpressionElems();

      // The element vector is null when the Venice Bridge query had no expression, because ODQuery
      // creates it only when the first element is added.
      if (queryElements == null)
      {
        String qryErrMsg = "OnDemand does not support queries without selection criteria in folder mode.";
        logError(qryErrMsg);
        throw new InvalidQueryException(qryErrMsg);
      }
      // Init the Enumeration object that will hold the expression elements
      Enumeration enum_queryElements = queryElements.elements();



      // Element type 0, a property expression, falls through to the final else and sets one
      // criterion. The other recognised types either only warn or set the folder's join operator.
      while (enum_queryElements.hasMoreElements())
      {
        queryElement = (QueryExpressionElement)enum_queryElements.
          nextElement();
        logTrace("getQueryCriteria() - First expression element is: "
                 + queryElement.toString());

        // Element types: 1/2 parentheses, 3 AND, 4 OR, 5/6 AND NOT / OR NOT
        if (queryElement.getType() == 1 ||
            queryElement.getType() == 2)
        {
          logWarning("Parentheses are not supported in a folder query.");
        }
        else if (queryElement.getType() == 5 ||
                 queryElement.getType() == 6)
        {
          logWarning("And Not, Or Not is not supported in a folder query.");
        }
        else if (queryElement.getType() == 3)
        {
          logWarning("getQueryCriteria() - All query criteria will be AND'ed together.");
          // The join operator is set each time a separator appears. Since validation has already
          // required every separator to match, the final value is the same as the first; for
          // example, "a=1 AND b=2 AND c=3" sets 1 twice. With a single expression the folder's
          // operator is left unchanged.
          folder.setParametricOp((short) 1);
        }
        else if (queryElement.getType() == 4)
        {
          logWarning("getQueryCriteria() - All query criteria will be OR'ed together.");
          folder.setParametricOp((short) 2);
        }
        else
        {
          setCriteriaValue(folder, queryElement, query.getEntityName());
        }
      }

      logTrace("End - getQueryCriteria()");

      return;
    }
    catch (VeniceBridgeException ex)
    {
      // VeniceBridgeException subclasses are logged and rethrown as they are. Any other exception,
      // DKException included, becomes PermissionDeniedException carrying only its message text.
      logException(ex.toString());
      throw ex;
    }
    catch (Exception ex)
    {
      String errStr = "Exception occurred getting query criteria.  "
        + "Nested exception is: "
        + ex.toString();
      logException(errStr);
      throw new PermissionDeniedException(errStr);
    }
  }



    /**
     * Sets the criteria for the query.
     */
    protected void setCriteriaValue(DKFolderOD folderOD,
                                    QueryExpressionElement expressionElement,
                                    String entityName) throws
                                                          DKException,
                                                          VeniceBridgeException {
        // The criterion is built in this order: fetch the folder's criterion for the property,
        // check the field exists in the entity, convert the value(s) according to the field type,
        // choose the operator, then add the criterion back to the folder. Date ranges become
        // BETWEEN criteria.
        String[] theValues;
        DKSearchCriteria dksc = null;

        logTrace("setCriteriaValue() - Getting query criteria for prop: " +
                 expressionElement.getPropertyName());
        dksc = new DKSearchCriteria();
        // The lookup uses the plain OnDemand property name. decodeQuery has already stripped the
        // item-class prefix from it.
        dksc = folderOD.getCriteria(expressionElement.getPropertyName());

        if (dksc == null) {
            String msg = "Could not get the query criteria for " +
                         expressionElement.getPropertyName() +
                         ".  Be sure that this property " +
                         "exists for folder: " + folderOD.getName();
            logError(msg);
            throw new InvalidQueryException(msg);
        }

        //Get the field definition info so we can find the data type.
        Hashtable fieldDefinitions = getFieldDefinitions(entityName);
        // The field definitions are keyed by exact field name. Here the entity is the folder name,
        // so the folder's attribute list is what gets cached.
        DKFieldDefOD dkFieldDefOD = (DKFieldDefOD) fieldDefinitions.get(
                expressionElement.getPropertyName());

        if (dkFieldDefOD == null) {
            String msg = "Could not get information for property: " +
                         expressionElement.getPropertyName() +
                         " in the selection criteria.  Cannot execute query.";
            logError(msg);
            throw new QueryExpressionException(msg);
        }

        short theDataType = dksc.getDataType();
        String defValues[] = dksc.getDefaultValues();

        logTrace("criteria Datatype=" + getODTypeString(theDataType));

        if ((defValues != null) && (defValues.length > 0)) {
            logTrace("default value1 = " + defValues[0]);
        }

        // A value such as "'100':'200'" becomes two strings. Only the date and date-time branches
        // below use the second one.
        theValues = splitValues(expressionElement.getValue());

        // getODOperator throws for IsNull, IsNotNull, AND NOT, OR NOT and unknown operators. Those
        // fail here before anything is set on the criterion.
        short operator = getODOperator(expressionElement.getOperator());

        logTrace("getQueryCriteria() - Checking to see if field is a " +
                 "date for field: " +
                 dkFieldDefOD.getName());

        // Date fields are unquoted and reformatted by ODDateFormatter using the folder field's
        // default format. When a second value exists, the operator becomes 10, which
        // getODOperatorAsString calls BETWEEN. For example, "'a':'b'" with "=" ends as a BETWEEN
        // of the two formatted dates.
        if (isDate(dkFieldDefOD)) {
            String format = getFieldFormat(folderOD,
                                           expressionElement.getPropertyName());
            ODDateFormatter dateFormatter = new ODDateFormatter();
            logTrace("using date format [" + format + "]");

            theValues[0] = dateFormatter.apply(QueryExpression.unquote(
                    theValues[0]),
                                               format);
            //Get the second value; a range uses the between operator
            if (theValues.length == 2) {
                theValues[1] = dateFormatter.apply(QueryExpression.unquote(
                        theValues[1]),
                                                   format);
                operator = 10;
            }
        } else if (isDateTime(dkFieldDefOD)) {
            // Date-time values are epoch milliseconds, which are turned into DKTimestamp strings.
            // A range switches the operator to BETWEEN here too.
            theValues[0] = getDateStringForFolderQueryInput(theValues[0]);
            if (theValues.length == 2) {
                theValues[1] = getDateStringForFolderQueryInput(theValues[1]);
                operator = 10;
            }
        } else {
            // For every other field type, the whole original value is formatted into the first
            // slot and the operator stays as given. So "10:30" on a string field is split into two
            // parts but sent as the single value "10:30".
            theValues[0] = getFormattedExpressionString(expressionElement);
        }

        logTrace("Using DK_OPCODE = " + getODOperatorAsString(operator));

        // The operator is set before the values, and the operator decides which setter runs.
        // BETWEEN takes the whole array; every other operator takes only the first value.
        dksc.setOperator(operator);

        //Make sure to set for between statements.
        if (operator == 10) {
            logTrace("setting values array");
            dksc.setValues(theValues);
        } else {
            logTrace("value=" + theValues[0]);
            dksc.setValue(theValues[0]);
        }

        // Finally, tell the folder to use this new set of criteria
        folderOD.addCriteria(dksc);
    }

    /**
     * Splits a range value of the form "low:high" into its two parts.
     */
    String[] splitValues(String query) {
        // Only the first colon splits, and both halves are trimmed. For example, "100 : 200" gives
        // ["100", "200"] and "a:b:c" gives ["a", "b:c"]. A value with no colon is returned
        // untrimmed as a one-element array.
        String[] values;
        String value1 = null;
        String value2 = null;

        int splitIndex = query.indexOf(':');

        if (splitIndex >= 0) {
            value1 = query.substring(0, splitIndex).trim();
            value2 = query.substring(splitIndex + 1).trim();
            values = new String[] {value1, value2};
        } else {
            value1 = query;
            values = new String[] {value1};
        }

        return values;
    }

    /**
     *    Builds the value string for a criteria expression, converting Like
     *    wildcards and adding an ESCAPE clause when escaped wildcards remain.
     */
    protected String getFormattedExpressionString(
            QueryExpressionElement expressionElement) throws
            VeniceBridgeException {
        // The value is unquoted first. For a Like operator only, "*" and "?" become "%" and "_",
        // with backslash as the escape character. Escaped quotes and backslashes are then
        // unescaped. For example, "'AB*'" with Like becomes AB%.
        String unquotedVal = QueryExpression.unquote(expressionElement.
                getValue());
        // Like expressions use "*" and "?" as wildcards; convert them to the
        // SQL "%" and "_" wildcards.
        if (expressionElement.getOperator().equalsIgnoreCase("Like")) {
            unquotedVal = Query.replaceSpecialChars(unquotedVal,
                    "*?", "%_",
                    (char) '\\', false);
        }

        unquotedVal = Query.unescapeChars(unquotedVal,
                                          "'\\",
                                          '\\');

        // If a backslash-star or backslash-question sequence survives, an ESCAPE clause naming the
        // backslash is appended. This lets the server treat those wildcards as literal characters.
        if (unquotedVal.indexOf("\\*") != -1
            || unquotedVal.indexOf("\\?") != -1) {
            unquotedVal = unquotedVal + " ESCAPE '\\'";
        }

        return unquotedVal;
    }

    /**
     *    Logs the predefined values of the criteria and sets each of them
     *    as the criteria value.
     */
    protected void getAvailableValues(DKSearchCriteria dksc) {
        // Each predefined value pair found on the criterion is logged, and its value is passed to
        // setValue in turn. Any failure is only logged, and the criterion keeps whatever had been
        // set before it.
        try {
            dkIterator it = dksc.getPredefinedValues().createIterator();

            while (it.more()) {
                Object pdValues = it.next();
                logTrace("Object class name: " +
                         pdValues.getClass().getName());
                logTrace("Object to string: " +
                         pdValues.toString());

                Vector valuePairs = ((DKPredefinedValues) pdValues).
                                    getValuePairsI();

                for (int i = 0; i < valuePairs.size(); i++) {
                    Object vp = valuePairs.get(i);
                    logTrace("Values pairs: " + vp);
                    logTrace("Values pairs class name: " + vp.toString());
                    logTrace("Pair name: " + ((DKNVPair) vp).getName());
                    logTrace("Pair value: " + ((DKNVPair) vp).getValue());
                    dksc.setValue(((DKNVPair) vp).getValue().toString());
                }
            }
        } catch (DKException dke) {
            logException(
                    "Exception occurred getting predefined values: " + dke.
                    toString());
        } catch (Exception e) {
            logException(
                    "Exception occurred getting predefined values: " + e.
                    toString());
        }

        return;
    }

    /**
     * This method will validate that a folder query can be executed.  In
     * OnDemand, mixing different operators and logical append separators
     * such as AND and OR is illegal and the query will throw an exception
     * Here is the list of validations that this method will perform:
     * <p><li>Validate that all logical append separators are the same.
     * <p><li>Validate that all field names are valid in the folder.
     * <li>Validate that all operators used in the query are valid with the fields
     * used in the query.
     */
    protected void validateFolderQueryCriteria(ODQuery onDemandQuery)
            throws
            InvalidQueryException, ItemNotFoundException {
        // Three checks run before a folder query: the folder must exist, every AND/OR separator
        // must be the same, and each expression's operator must be in its criterion's list of
        // valid operators. A null expression list skips the last two checks.
        DKFolderOD folder = null;

        logTrace("Begin - validateFolderQueryCriteria()");

        try {
            folder = getODFolder(onDemandQuery.getEntityName());

            if (folder == null) {
                throw new InvalidQueryException("Cannot retrieve folder: " +
                                                onDemandQuery.getEntityName() +
                                                ", therefore query cannot be executed.");
            }

            Vector theExpressionElems = onDemandQuery.getExpressionElems();

            if (theExpressionElems != null) {
                QueryExpressionElement nextExp;
                Enumeration expressionElems = theExpressionElems.elements();

                // A value of 0 means no separator has been seen yet. The first AND (3) or OR (4)
                // is saved, and any later separator of the other kind throws. For example, "a=1
                // AND b=2 OR c=3" saves 3 and then fails on the OR.
                int appendSeparatorOp = 0;

                while (expressionElems.hasMoreElements()) {
                    nextExp = (QueryExpressionElement) expressionElems.
                              nextElement();
                    logTrace("validateFolderQueryCriteria() - QueryExpressionElement: " +
                             nextExp.toString());

                    // 3 and 4 are the AND and OR separators
                    if ((nextExp.getType() == 3)
                        || (nextExp.getType() == 4)) {
                        logTrace("validateFolderQueryCriteria() - This is an AND or OR.");

                        if (appendSeparatorOp == 0) {
                            logTrace(
                                    "validateFolderQueryCriteria() - Saving " +
                                    "operator: " + nextExp.getType());
                            appendSeparatorOp = nextExp.getType();
                        } else if (nextExp.getType() != appendSeparatorOp) {
                            throw new InvalidQueryException("AND and OR " +
                                    "cannot be mixed in a folder mode query." +
                                    "  Either all expressions are separated by AND, or all are " +
                                    "separated by OR, cannot be both.");
                        }
                    }
                }

                logTrace(
                        "validateFolderQueryCriteria() - All ANDs and ORs match since execution has " +
                        "gotten to this point.");

                //Validate that there is a correct criteria used with the field's operator as well
                int isValidDateOp = 0;

                // A fresh enumeration is needed because the first loop consumed the previous one.
                expressionElems = theExpressionElems.elements();

                while (expressionElems.hasMoreElements()) {
                    nextExp = (QueryExpressionElement) expressionElems.
                              nextElement();

                    if (nextExp.getType() == 0) {
                        logTrace(
                                "validateFolderQueryCriteria() - Validating that the correct " +
                                "operator is used in the expression...");

                        // The flag is reset for each expression so that a match found for an
                        // earlier element cannot carry over. For example, "=" maps to code 1 and
                        // passes only when the criterion lists 1 among its valid operators.
                        isValidDateOp = 0;

                        DKSearchCriteria dksc = folder.getCriteria(
                                nextExp.getPropertyName());

                        if (dksc == null) {
                            String msg =
                                    "Could not retrieve criteria from folder: " +
                                    folder.getName() +
                                    " for property name: " +
                                    nextExp.getPropertyName();
                            logException(msg);
                            throw new InvalidQueryException(msg);
                        }

                        short[] theValidOperators = dksc.getValidOperators();

                        // getODOperator throws InvalidQueryException for IsNull, IsNotNull, AND
                        // NOT, OR NOT and unrecognised operators. That exception propagates from
                        // here unchanged.
                        short operator = getODOperator(nextExp.getOperator());

                        for (int i = 0; i < theValidOperators.length; i++) {
                            if (operator == theValidOperators[i]) {
                                isValidDateOp = 1;

                                break;
                            }
                        }

                        if (isValidDateOp == 0) {
                            throw new InvalidQueryException(
                                    "Cannot execute folder mode query.  The operator: " +
                                    nextExp.getOperator() +
                                    " is not supported for the property: " +
                                    nextExp.getPropertyName() +
                                    ".  Check configuration in OnDemand to get a list of " +
                                    "supported operators for this property.");
                        }
                    }
                }
            }
        } catch (DKException dke) {
            // A DKException raised while reading criteria is replaced by this fixed message, and
            // the original is not nested.
            String errorMsg = "Exception occurred trying to validate folder " +
                    "query.  Possible cause: Could not get query criteria " +
                    "from folder for a property.  Check to see that " +
                    "the property is valid.";
            logException(errorMsg);
            throw new InvalidQueryException(errorMsg);
        }

        logTrace("End - validateFolderQueryCriteria()");
    }

    /**
     *    Build the query string.  Put in the "search where" into the query string
     *    later.
     */
    protected String buildQueryString(ODQuery onDemandQuery,
                                      Query requestQuery) throws
            InvalidQueryException, QueryExpressionException,
            VeniceBridgeException {
        // The SORTBY clause is appended after the mapped expression. Because executeAppGroupQuery
        // calls this only when the query has an expression, an order-by on a query without
        // criteria is never sent.
        logTrace("Begin - buildQueryString()");

        StringBuffer sb = new StringBuffer();
        String query = getMappedQueryExpression(onDemandQuery, requestQuery);

        // Append orderby to the query string if it exists
        if (onDemandQuery.getOrderBy() != null) {
            // The order-by text is split on whitespace and must have one of two forms. The first
            // word must name a field of the entity, and an optional second word may be only ASC or
            // DESC. For example, "cust_name DESC" passes, while "cust_name DESC x" or "cust_name;
            // x" is rejected.
            String[] orderParts = onDemandQuery.getOrderBy().trim().split("\\s+");
            if (!getFieldDefinitions(onDemandQuery.getEntityName()).containsKey(orderParts[0])
                || orderParts.length > 2
                || (orderParts.length == 2 && !orderParts[1].equalsIgnoreCase("ASC")
                    && !orderParts[1].equalsIgnoreCase("DESC"))) {
                throw new InvalidQueryException("Invalid order by: " + onDemandQuery.getOrderBy());
            }
            query += (" SORTBY " + onDemandQuery.getOrderBy());
        }

        logTrace("buildQueryString() - After getting mapped query expression: " +
                 query);

        if ((query != null) && (query.length() > 0)) {
            sb.append(query);
        }

        logTrace("End - buildQueryString(), returning: " + sb.toString());

        return sb.toString();
    }

    /**
     * Builds the criteria text for application-group mode. Each property expression becomes "
     * <mapped name> <OPERATOR> <value>", with the value converted according to the field's type.
     * Other elements (AND, OR, parentheses) are appended as their toString. Runtime errors,
     * including bad numbers, and missing fields are rethrown as QueryExpressionException.
     */
    protected String getMappedQueryExpression(ODQuery onDemandQuery,
                                              Query requestQuery) throws
            VeniceBridgeException {
        String theQueryString = null;

        try {
            logTrace("Begin - getMappedQueryExpression()");

            DataMap theDataMap = null;
            String dataMapInUseName = requestQuery.getDataMapInUseName();

            if (dataMapInUseName != null) {
                logTrace("Data map in use: " + dataMapInUseName);
            }

            // When the data map is null, getMappedDataItem returns each property name unchanged.
            theDataMap = requestQuery.getDataMapInUse();

            theQueryString = "";

            QueryExpressionElement queryElem = null;
            // If the query expression had no elements, the ODQuery vector is null. This call then
            // throws a runtime exception, which is reported as QueryExpressionException.
            Enumeration queryElems = onDemandQuery.getExpressionElems().
                                     elements();

            // Get the field definitions so we can find the datatype of each field.
            Hashtable fieldDefinitions = getFieldDefinitions(onDemandQuery.
                    getEntityName());

            while (queryElems.hasMoreElements()) {
                queryElem = (QueryExpressionElement) queryElems.nextElement();
                logTrace("getMappedQueryExpression() - QueryExpression is: " +
                         queryElem.toString());

                // Type 0 is an expression; other elements (AND, OR,
                // parentheses) are appended as they are.
                if (queryElem.getType() == 0) {
                    String mappedExpressionName = getMappedDataItem(
                            theDataMap,
                            queryElem.
                            getPropertyName());
                    String operator = queryElem.getOperator();
                    String fieldValue = null;

                    // Upper-casing makes "Like" and "LIKE" compare the same. It also puts the
                    // upper-case spelling into the statement; for example "Like" is written as
                    // LIKE.
                    operator = operator.toUpperCase();

                    DKFieldDefOD dkFieldDefOD = (DKFieldDefOD) fieldDefinitions.
                                                get(
                            queryElem.getPropertyName());

                    // Both names must be fields of the entity: the query's property name, which
                    // supplies the type, and its mapped name, which is written into the statement.
                    if (dkFieldDefOD == null || !fieldDefinitions.containsKey(mappedExpressionName)) {
                        String msg = "Could not get information for property: " +
                                     queryElem.getPropertyName() +
                                     " in the selection criteria.  Cannot execute query.";
                        logError(msg);
                        throw new QueryExpressionException(msg);
                    }

                    fieldValue = queryElem.getValue();

                    // Dates and date-times are converted to OnDemand's format;
                    // other values are unquoted, string values are re-quoted
                    // with embedded quotes escaped, then unescaped.
                    if (isDate(dkFieldDefOD)) {
                        logTrace(
                                "This property is a date - " + queryElem.
                                getPropertyName());

                        try {
                            fieldValue = this.getODSqlDate(fieldValue);
                        } catch (Exception exp) {
                            // If we fail to convert to date, use the value as a quoted literal
                            fieldValue = "'" + Query.escapeChars(QueryExpression.unquote(fieldValue),
                                                                 "'", (char) '\'') + "'";
                        }
                    } else if (isDateTime(dkFieldDefOD)) {
                        // Date-time values lose their surrounding quotes and are sent as epoch
                        // seconds. For example, "'951955200000'" becomes 951955200.
                        String datetimeStr = this.unwrapQuotes(fieldValue);
                        fieldValue = this.ODConvertDateTime(Long.
                                parseLong(datetimeStr));
                    } else if (fieldValue != null) {
                        fieldValue = QueryExpression.unquote(queryElem.
                                getValue());

                        if (fieldValue != null) {
                            // Only non-numeric, non-date fields are wrapped in single quotes, with
                            // embedded quotes escaped by Query.escapeChars. Numbers are left bare.
                            if (!this.isNumeric(dkFieldDefOD)
                                && !this.isDate(dkFieldDefOD)
                                && !this.isDateTime(dkFieldDefOD)) {
                                fieldValue = "'" + Query.
                                             escapeChars(fieldValue,
                                                         "'",
                                                         (char) '\'') +
                                             "'";
                            }
                        }

                        fieldValue = Query.unescapeChars(fieldValue,
                                                         "\\'",
                                                         (char) '\\');

                        // The BigDecimal parse only checks the value; its result is discarded. A
                        // value such as "12a" on a numeric field throws NumberFormatException,
                        // which ends as QueryExpressionException, so a malformed number never
                        // reaches the statement.
                        if (fieldValue != null && this.isNumeric(dkFieldDefOD)
                            && !operator.equalsIgnoreCase("IsNull")
                            && !operator.equalsIgnoreCase("IsNotNull")) {
                            new java.math.BigDecimal(fieldValue.trim());
                        }
                    }

                    // For LIKE, "*" and "?" become "%" and "_" after quoting. If any backslash
                    // remains, an ESCAPE clause is appended so the server reads the escaped
                    // characters literally.
                    if (operator.equalsIgnoreCase("LIKE")) {
                        fieldValue = Query.replaceSpecialChars(fieldValue,
                                "*?", "%_",
                                (char) '\\', false);

                        if (fieldValue.indexOf('\\') != -1) {
                            fieldValue = fieldValue + " ESCAPE '\\'";
                        }
                    }

                    // The Venice Bridge null tests are rewritten as SQL with surrounding spaces.
                    // The value is then left out, so "status" with IsNull becomes " status IS NULL
                    // ".
                    if (operator.equalsIgnoreCase("IsNull")) {
                        operator = " IS NULL ";
                    } else if (operator.equalsIgnoreCase("IsNotNull")) {
                        operator = " IS NOT NULL ";
                    }

                    // If the operator is NULL, then don't append this value to the query
                    if (operator.equalsIgnoreCase(" IS NULL ")
                        || operator.equalsIgnoreCase(" IS NOT NULL ")) {
                        theQueryString = theQueryString + " " +
                                         mappedExpressionName + " " + operator;
                    } else {
                        theQueryString = theQueryString + " " +
                                         mappedExpressionName + " " +
                                         operator + " " + fieldValue;
                    }
                } else {
                    // Non-expression elements are appended with no separating space. Their
                    // toString output is what supplies the join words and parentheses.
                    theQueryString = theQueryString + queryElem.toString();
                }
            }

            logTrace("End - getMappedQueryExpression().  Return value = " +
                     theQueryString);
        } catch (RuntimeException rte) {
            String msg = "Runtime exception occurred while mapping query." +
                         "  Nested exception:" + rte;
            logException(msg);
            throw new QueryExpressionException(msg, rte);
        } catch (ItemNotFoundException infe) {
            String msg = "Exception occurred while mapping query. Nested exception:" +
                         infe;
            logException(msg);
            throw new QueryExpressionException(msg, infe);
        }

        return theQueryString;
    }

    /**
     * Returns the mapped name for the given property, or the property name
     * itself when no mapping exists.
     */
    protected String getMappedDataItem(DataMap theDataMap,
                                       String fieldName) {
        // When there is no data map, or no element for the field, the field name itself is
        // returned. Otherwise the element's mapped name is returned.
        logTrace("Begin - getMappedDataItem().  Property is: " + fieldName);

        DataMapElement mappedDataElement = null;

        if (theDataMap != null) {
            mappedDataElement = theDataMap.getDataMapElementByName(fieldName);

            if (mappedDataElement != null) {
                logTrace("getMappedDataItem() - Mapped item is: " +
                         mappedDataElement.getName());
            } else {
                logTrace("getMappedDataItem() - no mapped Element for " +
                         fieldName);
            }
        } else {
            logTrace("getMappedDataItem() - Data map is null.");
        }

        String mappedValue = null;

        if (mappedDataElement != null) {
            mappedValue = mappedDataElement.getMappedName();
        } else {
            mappedValue = fieldName;
        }

        return mappedValue;
    }

    /**
     * This method does NOT support foldering.
     */
    public IContent[] getFolderContents(String folderItemID,
                                        boolean contentOnly) throws
            NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VeniceBridgeException, RemoteException {
        // Every call throws UnsupportedActionException; neither argument is read.
        throw new UnsupportedActionException(
                "OnDemand does not support foldering.");
    }

    /**
     * Returns a Global item class.
     */
    public ItemClass getGlobalItemClass(int actionType) throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VeniceBridgeException, RemoteException {
        // The returned item class is constructed from the name "Global" only, and actionType is
        // ignored.
        return new ItemClass("Global");
    }

    /**
     * Executes an application group query.
     * <p>
     * An InvalidQueryException is thrown when executing the OnDemand query
     * fails or no result set is returned.
     */
    protected QueryResults executeAppGroupQuery(Query requestQuery) throws
            NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            InvalidQueryException, VeniceBridgeException, RemoteException {
        // Application-group queries take this path: decode the query, build a WHERE statement, set
        // the group, row cap and content options, execute, fetch every DDO, then fill the results
        // with no folder. Any failure is reported as InvalidQueryException.
        dkResultSetCursor dkRSC = null;

        // Instance of the query class to interact with OnDemand
        ODQuery onDemandQuery = null;

        logTrace("Begin - executeAppGroupQuery()");

        // Will hold all the DKDDOs that are generated from this query
        Vector ddoVec = new Vector();

        try {
            // decodeQuery either returns a new ODQuery or throws, so the entity name below comes
            // from the decoded query.
            onDemandQuery = decodeQuery(requestQuery);

            if (onDemandQuery == null) {
                logError("onDemandQuery is null");
            }

            String appGroupName = onDemandQuery.getEntityName();

            String theQueryStatement = null;

            // Get the query element and build a query string from it
            if (requestQuery.getQueryExpression() != null) {
                // The statement is "WHERE " followed by the built text, for example "WHERE
                // cust_name = 'ABC' SORTBY cust_name DESC". A query with no expression sends an
                // empty statement, which asks for every row.
                theQueryStatement = "WHERE " + buildQueryString(onDemandQuery,
                        requestQuery);
            } else {
                //No query criteria was supplied.  Get all results from OnDemand
                theQueryStatement = "";
            }

            logTrace("executeAppGroupQuery() - Build SQL string: " +
                     theQueryStatement);

            // Set up application group query
            DKNVPair Options[] = new DKNVPair[3];

            logTrace("executeAppGroupQuery() - Using app group - " +
                     appGroupName);
            Options[0] = new DKNVPair("APPL_GROUP", appGroupName);

            // Set max results on OnDemand's side
            int maxResults = requestQuery.getMaxResults();
            logTrace("Max results: " + maxResults);

            // If the max results is not set, use the default.
            if (maxResults == 0) {
                logTrace("executeFolderQuery() - Max query results not " +
                         "specified, using default: " + this.getMaxQueryResults());
                maxResults = this.getMaxQueryResults();
            }

            logTrace("Setting max results to: " + maxResults);

            Options[1] = new DKNVPair("MAX_RESULTS",
                                      new String(new Integer(
                    maxResults).toString()));

            // This path asks for CONTENT=YES, whereas folder queries ask for ATTRONLY.
            Options[2] = new DKNVPair("CONTENT", "YES");

            // Execute AppGroupQuery
            logTrace("Executing query - " + theQueryStatement + "...");
            dkRSC = this.getDatastore().execute(theQueryStatement,
                                                (short) 4,
                                                Options);

            if (dkRSC == null) {
                String msg =
                        "Internal error occurred executing query, result set " +
                        "object was not returned.";
                logException(msg);
                throw new InvalidQueryException(msg);
            }

            // Rows are fetched until fetchNext returns null. The finally block closes and destroys
            // the cursor whether or not fetching failed. An invalid cursor yields no rows, and so
            // a null result from fillServerResultSet.
            if (dkRSC.isValid()) {
                try {
                    DKDDO d;

                    while ((d = dkRSC.fetchNext()) != null) {
                        ddoVec.add(d);
                    }
                } catch (Exception e) {
                    String msg = "Exception occurred while fetching query " +
                                 "results: " + e;
                    logError(msg, e);
                    throw new PermissionDeniedException(msg);
                } finally {
                    if (dkRSC != null) {
                        dkRSC.close();
                    }

                    dkRSC.destroy();
                }
            }

            logTrace("End - executeAppGroupQuery().");

            // Passing no folder means every column format is empty. convertAttrValueToString then
            // applies its application-group date defaults.
            return fillServerResultSet(onDemandQuery,
                                       requestQuery,
                                       ddoVec,
                                       null);
        } catch (DKException de) {
            String msg =
                    "Exception occurred executing application group query.  " +
                    "Nested DKException is: " + de.toString();
            logException(msg);
            throw new InvalidQueryException(msg, de);
        } catch (Exception e) {
            String msg =
                    "Exception occurred executing application group query." +
                    "  Nested Exception is: " + e.toString();
            logException(msg);
            throw new InvalidQueryException(msg, e);
        }
    }

    /**
     * Gets the OnDemand item for the item ID of the handle.
     */
    public RepoItem getRepoItem(RepoItemHandle handle) throws
            NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException,
            VeniceBridgeException, RemoteException {
        // Only the handle's item ID is used; its version is not checked. Every failure along the
        // way, whether a bad ID, a retrieval error or a permission problem, is reported as
        // ItemNotFoundException.
        logTrace("Begin - getRepoItem()");

        Content repoItem = null;

        try {
            if (handle == null) {
                String msg =
                        "RepoItemHandle is null, cannot get repository item " +
                        "without an identifier.";
                logError(msg);
                throw new ItemNotFoundException(msg);
            }

            // The handle carries the URL-encoded PID string that getContentFromDDO produced;
            // decoding it gives the PID string back.
            String onDemandItemId = this.getOnDemandId(handle.getItemID());

            logTrace("getRepoItem() - OnDemand ID: " + onDemandItemId);

            // Get the ddo
            DKDDO ddo = this.getDDO(onDemandItemId);

            if (ddo == null) {
                throw new ItemNotFoundException(
                        "Could not get OnDemand content for content ID: " +
                        handle.getItemID());
            }

            repoItem = getContentFromDDO(ddo);

            logTrace("End - getRepoItem()");
        } catch (DKException dke) {
            final String msg = "DKException occurred in getRepoItem() - " +
                               dke.toString();
            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (Exception e) {
            final String msg = "Exception occurred in getRepoItem() - " +
                               e.toString();
            logException(msg);
            throw new ItemNotFoundException(msg);
        }

        return repoItem;
    }

    /**
     * The type comes from the DDO attribute named "document mimetype". Both line-data type names
     * are reported as text/plain, and a DKException gives "". getMimeTypeFromDDO differs in that
     * it reads the type from the content blob.
     */
    protected String getMimeType(DKDDO doc) {
        try {
            String mimetype = null;
            mimetype = (String) doc.getPropertyByName("document mimetype");

            if (mimetype.equalsIgnoreCase("application/ondemand line")
                || mimetype.equalsIgnoreCase("application/lin")) {
                mimetype = "text/plain";
            }

            return mimetype;
        } catch (DKException e) { // If mime type isn't present, assume no type.
            logWarning("Unable to get mimetype");
            return "";
        }
    }



  /**
   * A DDO becomes a read-only Content. The DDO is loaded first, then the item class and properties
   * are built, then the title is found, then the document is loaded through document services to
   * learn its page structure. The handle is the URL-encoded PID at version 1. Both connection
   * beans must exist, so this runs only after logon.
   */
  protected Content getContentFromDDO(DKDDO ddo) throws DKException, Exception, ItemNotFoundException {
    logTrace("Begin - getContentFromDDO()");

    int docID = 0;
    int documentVersion = 0;
    String mime = "";
    int pageCount = 0;
    int widthZoom = 0;

    // Make sure the ddo has retrieved its pid, attributes, and content.
    retrieveDDO(ddo);
    DKPid pid = ddo.getPidObject();

    Content cnt = new Content();

    // Get the mime type for the ddo.
    cnt.setMimeType(mime = getMimeType(ddo));

    // Get the entity name, which is the corresponding application group.
    String entName = ddo.getObjectType();

    logTrace("getContentFromDDO() - Entity name is: " + entName);

    // If the entity name is null, Venice Bridge won't be
    // able to find the corresponding ItemClass.
    if (entName == null) {
      throw new PermissionDeniedException("Could not get the item class name from VeniceBridge.  Please check that the application group is configured in the Admin tool with APPGROUP-ID=AppGroupName");
    }
    // The object type serves as the item class name, and getItemClass is called with it so the
    // properties can be built from that class's descriptions.
    cnt.setItemClassName(entName);
    // This re-reads the entity's attribute or criteria list from the server for each item, because
    // getItemClass does not use the field definition cache.
    ItemClass ic = getItemClass(entName);

    logTrace("getContentFromDDO() - Populating content object with meta data now...");
    populateContent(cnt, ic, ddo);

    // Get the name for the document.
    String name = getContentName(ddo);

    logTrace("Setting content name to : " + name);
    cnt.setName(name);

    // Get a CMBItem which will be passed to CMBDocumentServices
    // to retrieve the document.    
    CMBItem aodItem = new CMBItem(ddo.getPid().getId());
    // Binding the DDO to the live connection bean is what lets document services load the document
    // without another lookup.
    aodItem.setItem(ddo, _connBean, "DDO");

    // Get the CMBDocument
    logTrace("getContentFromDDO() - Getting document from document services...");
    CMBDocument document = _documentServices.loadDocument(aodItem);

    // The extension is taken from the mime type after line data has been mapped to text/plain.
    // Line data therefore gets ".txt", and an empty type gets ".dat".
    String fileExtension = new String(".");
    fileExtension = fileExtension + this.getFileExtension(mime);

    logTrace("getContentFromDDO() - File extension is: " + fileExtension);

    // If the document can paginate, set the max page
    // number, and the default file name for each page.
    if (document.getCanPaginate()) {
      logTrace("getContentFromDDO() - Document can paginate.");

      // Set the page count.
      pageCount = document.getPageCount();

      CMBPage[] pages = document.getPages();

      logTrace("getContentFromDDO() - Document page count: " + document.getPageCount());

      // Set the default file name
      String defaultFileName = null;
      // getContentName's fallback "(unknown)" matches this test because it ignores case. Such
      // documents are named OnDemandDoc plus the extension.
      if (name.equalsIgnoreCase("(Unknown)")) {
        // If the document name is unknown, set the default
        // file name to "OnDemandDoc"+"."+file extension.
        defaultFileName = "OnDemandDoc" + fileExtension;
      } else {
        defaultFileName = name + fileExtension;
      }
      logTrace("getContentFromDDO() - Default file name (OnDemandDoc 1) is: " + defaultFileName);
      cnt.setDefaultFileName(defaultFileName);

      cnt.setPageCount(pageCount);

      // Page 0 relies on the document-level default name, and later pages get an index suffix. For
      // example, title "Stmt" with three text pages gives "Stmt.txt", then "Stmt-1.txt" and
      // "Stmt-2.txt" keyed by those pages' own page numbers.
      for (int i = 1; i < pages.length; i++) {
        if (name.equalsIgnoreCase("(Unknown)")) {
          defaultFileName = "OnDemandDoc-" + i + fileExtension;
        } else {
          defaultFileName = name.trim() + "-" + i + fileExtension;
        }
        logTrace("getContentFromDDO() - Default file name (OnDemandDoc " + i + ") is: " + defaultFileName);
        cnt.setDefaultFileNameOfPage(defaultFileName, pages[i].getPageNumber());
        cnt.setMimeTypeOfPage(mime, pages[i].getPageNumber());
      }
    } else {
      // If the document cannot paginate, set the page count
      // to 1, and set the default file name for the document.
      if (name.equalsIgnoreCase("(Unknown)")) {
        cnt.setDefaultFileName("OnDemandDoc" + fileExtension);
      } else {
        cnt.setDefaultFileName(name.trim() + fileExtension);
      }

      // A document that cannot be paginated is reported as one page; getLineDataNativeContent then
      // returns it whole.
      cnt.setPageCount(1);
    }

    // Set the permission capabilities.
    cnt.setCanCancelCheckout(false);
    // The capability flags mark the item as readable only: no checkout, delete, update, security
    // or annotation changes.
    cnt.setCanCheckout(false);
    cnt.setCanDelete(false);
    cnt.setCanRead(true);
    cnt.setCanUpdate(false);
    cnt.setHasAnnotations(false);
    cnt.setCanUpdateAnnotations(false);
    cnt.setIsCheckedOut(false);
    cnt.setIsNativeContentCompressed(false);
    cnt.setCanChangeSecurity(false);

    // Set the content ID
    String contentId = getVBrId(pid.pidString());
    // OnDemand documents are always handed out as version 1, and every handle and result row in
    // this class uses the same number.
    int docVersion = 1;
    
    logTrace("Content ID is set to : " + contentId);

    // Set the handle.

    RepoItemHandle handle = new RepoItemHandle(getSystemId(), contentId, docVersion);

    logTrace("Setting handle : " + handle);
    cnt.setHandle(handle);

    logTrace(cnt.toString());
    logTrace("End - getContentFromDDO()");
    return cnt;
  }

  /**
   * propcontext and contentVersion are ignored. The descriptions always come from the application
   * group attribute list, even in folder mode, unlike getItemClass. The DDO is loaded only to
   * learn its object type.
   */
  public PropertyDescription[] getPropertyDescriptions(String contentId, String propcontext, int contentVersion) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException {
    logTrace("Begin - getPropertyDescriptions(), Parameter contentID = " + contentId);
    
    String name = "";

    // Get the DDO for the content id.   
    DKDDO ddo = getDDO(getOnDemandId(contentId));
    retrieveDDO(ddo);

    // Get the entity name, which is the corresponding application group.
    String entName = ddo.getObjectType();

    logTrace("getPropertyDescriptions() - Application group is: " + entName);

    // Get the property descriptions.
    PropertyDescription[] descriptions = getVBRPropertyDescriptions(entName);

    logTrace("End - getPropertyDescriptions()");
    return descriptions;
  }

  /**
   * Get a document's user defined name.  The property that holds
   * the name is looked up in the title table by application group.
   *
   */
  protected String getContentName(DKDDO ddo) throws ItemNotFoundException {
    // The title is read from the property that the title table names for the document's
    // application group. When there is no entry, no value or a lookup error, the result is
    // "(unknown)".
    logTrace("Begin - getContentName()");

    String name = null;
    String entName = "";
    String itemName = "";
    String propName = "";
    String propValue = "";

    // Get the entity name for the ddo
    entName = ddo.getObjectType();

    Hashtable titleTable = getTitleTable();

    if (entName != null) {

      // The group name is URL-encoded so that it matches the encoded keys stored by
      // loadCustomProperties; for example "Insurance Policies" becomes "Insurance+Policies". The
      // one-argument encoder uses the platform default charset.
      entName = URLEncoder.encode(entName);

      logTrace("Looking for encoded app group: " + entName);

      if (titleTable.containsKey(entName)) {
        itemName = (String) titleTable.get(entName);

        logTrace("Item name is: " + itemName);

        // The stored value is decoded and its item-class prefix removed. For example,
        // "Insurance+Policies_cust_name" gives "cust_name", the name looked up on the DDO below.
        propName = getPropFromEncodedPropName(itemName);

        logTrace("getContentName() - Prop name is: " + propName);

        if (propName.trim().equals("")) {
          logWarning("getContentName() - Could not find: " + entName + " in the title table, or value is blank.");
        } else {
          logTrace("getContentName() - Found entity: " + entName + " in the title table, " + "it corresponds to property: " + propName);

        }
      } else {
        logWarning("getContentName() - Could not get the name of the property to use for application group: " + entName);
      }

      try {
        // A DKUsageError from the lookup is only logged. The name stays null and ends up as the
        // fallback below.
        Object nameObj = ddo.getDataByName(propName);
        name = (nameObj == null) ? null : nameObj.toString().trim();

      } catch (DKUsageError due) {
        logException("getContentName() - DKUsage error occurred trying to get data for prop: " + itemName + ".  Exception - " + due.toString());
      }
      logTrace("getContentName() - Content name : " + name);
    }

    // If we were not able to figure out the name of the document for
    // some reason, just set the name to "(unknown)"
    if (name == null || name.trim().length() == 0) {
      logTrace("Unable to find default property for document: " + ddo.getPidObject().getIdString());
      // A null or blank title falls back to "(unknown)". Callers test for that value to build the
      // default file name.
      name = "(unknown)";
    }

    logTrace("End - getContentName().  Return value = " + name);
    return name;
  }

  /**
   * Build the Property objects for the given Content object.
   *
   */
  protected void populateContent(Content cnt, ItemClass ic, DKDDO ddo) throws DKException, ItemNotFoundException {
    // One Property is built per description of the item class, in description order. Notes get the
    // document's annotation texts. Queryable properties get their DDO value converted by type, and
    // others get null. Any failure becomes ItemNotFoundException.
    logTrace("Begin - populateContent()");

    try {
      PropertyDescription[] pdescs = null;
      Property prop = null;

      // Get the property descriptions.
      logTrace("ddo data count: " + ddo.dataCount());

      pdescs = ic.getPropertyDescriptions();

      // Build the properties for this content.
      for (int i = 0; i < pdescs.length; i++) {
        // The Property copies the description, so its name is the URL-encoded "entity_field" form;
        // the plain OnDemand name is recovered from it below.
        prop = new Property(pdescs[i]);	// Builds the property from its description.

        // If this is the Notes property, set the value
        // to the notes array of this document.
        if (prop.getName().equals("Notes")) {
          // The Notes values are null when the document has no annotations, or when reading them
          // fails.
          prop.setValues(getNotesArray(prop, ddo));
          prop.setIsValueChanged(false);
        } else {

          // Property is not Notes.
          // Get the name of the property in AOD, not
          // the vbr representation of it.
          String propName = this.getPropFromEncodedPropName(prop.getName());
          Object propValueObj = null;

          // Get the value of the property.
          if (pdescs[i].getIsQueryable()) {
            // Only queryable properties are read from the DDO. Every other property is added with
            // a null value.
            propValueObj = ddo.getDataByName(propName);
          }
          String propValue = null;

          if (propValueObj == null) {
            logTrace("Property value object is null.");
            prop.setValue(propValue);
          } else {

            // Get the type of the property.
            Short attrType = (Short) ddo.getDataPropertyByName(propName, "type");

            String dialogDefsText = null;

            //Convert the AOD date representation to a valid date for VBR.
            try {
              // A date that cannot be parsed keeps its raw value, cast to String, and the
              // property's type is changed to 7.
              propValue = convertAttrValueToString(propValueObj, attrType.intValue(), "");
            } catch (PermissionDeniedException e) {
              propValue = (String) propValueObj;
              prop.setType(7);
            }

            logTrace("populateContent() - Property value is: " + propValue);

            // Set the default value of the property.
            prop.setValue(propValue);


          }
          prop.setIsValueChanged(false);
        }
        cnt.addProperty(prop);
      }
    } catch (Exception e) {
      String errMsg = "populateContent() - Exception thrown while populating content object with meta data. " + "Nested exception is: " + e.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, e);
    }

  }

  /*
  * Returns null if the document does not contain notes, or
  * returns a String array of notes if it does.
  */
  protected String[] getNotesArray(Property noteProp, DKDDO ddo) {
    // The Notes values are fetched only after getContainsNotes reports at least one annotation
    // part. Otherwise null is returned without reading the parts.
    logTrace("Begin - getNotesArray()");

    String[] notesArray = null;

    if (getContainsNotes(ddo)) {

      logTrace("getNotesArray() - This ddo does contain notes.  Retrieving now...");
      notesArray = getNotes(ddo);

      // If this is null, just set the notes array to null.
      if (notesArray == null) {
        return null;
      }
      return notesArray;
    } else {
      logTrace("getNotesArray() - This document contains no notes, returning null.");
      return null;
    }
  }

  /**
   * Builds properties straight from the DDO's own data items when no item class is available.
   * Items are indexed from 1, and their types come from the "type" data property. Object and
   * collection items are skipped by isDataPropItem. A conversion failure propagates as
   * PermissionDeniedException, while a DKUsageError only stops the loop and keeps the properties
   * added so far.
   */
  protected void populateContentWithoutContentClass(DKDDO ddo, Content cnt) throws PermissionDeniedException {

    try {
      // Get the number of data items this ddo has.
      short dataCount = ddo.dataCount();

      logTrace("There are " + dataCount + " properties for this ddo.");

      // Retrieve data information from the DKDDO and create the needed Property objects

      for (short i = 1; i <= dataCount; i++) {
        String propName = ddo.getDataName(i);
        Object propValue = ddo.getData(i);

        logTrace("Data name: " + propName);
        logTrace("Data value: " + propValue);

        // Get the type of the property.
        Short attrType = (Short) ddo.getDataPropertyByName(i, "type");

        if (isDataPropItem(attrType.intValue())) {

          Property property = new Property();
          property.setType(getVbrDataType(attrType, false));
          property.setValue(convertAttrValueToString(propValue, attrType.intValue(), ""));
          property.setDefaultEditorType(getVbrEditorType(attrType));
          property.setName(propName);
          property.setLabel(propName);
          property.setIsValueChanged(false);
          cnt.addProperty(property);
        }
      }
    } catch (DKUsageError due) {
      logException("getVBRPropertyDescriptions() - DKUsageError occurred - " + due.toString());
    }

  }

  /**
  * Tests whether the given property type is accepted by Venice Bridge.
  */
  protected boolean isDataPropItem(int type) {
    // The logged meanings decide the result: string (1) and date (7) are accepted, the object and
    // collection codes are rejected, and any unlisted code is accepted.
    switch (type) {
      case 1:
        logTrace("This property is a string.");
        return true;
      case 7:
        logTrace("This property is a date.");
        return true;
      case 12:
        logTrace("This property is an XDO.");
        return false;
      case 48:
        logTrace("This property is a DDO object.");
        return false;
      case 49:
        logTrace("This property is an XDO object.");
        return false;
      case 50:
        logTrace("This property is a data object base.");
        return false;
      case 1072:
        logTrace("This property is a collection DDO.");
        return false;
      case 1073:
        logTrace("This property is a collection XDO.");
        return false;
      default:
        logTrace("Property type is: " + type);
        return true;
    }
  }

  /**
   * A value becomes display text according to its OnDemand type. Null gives null. Types 7 and 9
   * are parsed by ODDateFormatter using a format, and every other type uses toString. A parse
   * failure becomes PermissionDeniedException; populateContent then keeps the raw value, and
   * fillServerResultSet leaves the cell empty.
   */
  protected String convertAttrValueToString(Object objVal, int attrType, String dialogDefs) throws PermissionDeniedException {

    logTrace("convertAttrValueToString() - value is: " + objVal + ", type is: " + attrType + " format= " + dialogDefs);

    if (objVal == null) {
      return null;
    }

    Object aod_value = null;
    String pVStr = null;

    // Conversion of AOD date and timestamp values
    // to a format we can store in VBR.
    switch (attrType) {
      case 7:
      case 9:
        try {
          // The default formats apply only in application-group mode and only when no format was
          // passed: "%Y-%m-%d" for 7 and "%Y-%m-%d %T" for 9. In folder mode the field's own
          // format is used as given, even when it is empty.
          if ((!isFolderMode()) && (dialogDefs == null || dialogDefs.length() == 0)) {
            dialogDefs = attrType == 7 ? "%Y-%m-%d" : "%Y-%m-%d %T";
          }
          pVStr = (new ODDateFormatter()).parse(objVal.toString(), dialogDefs);
        } catch (ParseException px) {
          String msg = "Unable to parse value as date " + objVal.toString();
          throw new PermissionDeniedException(msg, px);
        }
        break;
      // Type 8 is not parsed and is simply turned into text, the same as the default case.
      case 8:
        pVStr = objVal.toString();
        break;
      default:
        pVStr = objVal.toString();
        break;
    }
    return pVStr;
  }

  /**
  * Get the entity id of the blob held by the given ddo.
  */
  protected long getEntityIDFromDDO(DKDDO ddo) throws ItemNotFoundException {
    // getBlob loads the DDO's content and returns its first part. That part's entity id is what
    // getEntityName maps to a folder name in folder mode.
    DKBlobOD blob = this.getBlob(ddo);
    return blob.getEntityId();
  }

  /**
   * Debug helper: loads the DDO, then logs each data item and each of its data properties with
   * their classes. Every exception is only logged.
   */
  protected void printDataItems(DKDDO ddo) {
    try {

      // Retrieve the ddo's data.
      ddo.retrieve();

      for (short i = 1; i <= ddo.dataCount(); i++) {

        Object propValue = ddo.getData(i);


        if (propValue == null) {
          logTrace("Property: " + ddo.getDataName(i) + " is null.");

        } else {


          logTrace("Data name[" + i + "] : " + ddo.getDataName(i));
          logTrace("Data value[" + i + "] : " + propValue);

          logTrace("Data type[" + i + "] : " + propValue.getClass().getName());

          // Iterate through the properties.                
          for (short k = 1; k <= ddo.dataPropertyCount(i); k++) {
            Object propPropertyVal = ddo.getDataProperty(i, k);
            logTrace("\tData prop name[" + i + "][" + k + "] : " + ddo.getDataPropertyName(i, k));
            logTrace("\tData prop value : " + propPropertyVal);
            logTrace("\tData type : " + propPropertyVal.getClass().getName());
          }
        }
      }
    } catch (DKUsageError due) {
      logException("DKUsageError occurred in printDataItems() - " + due.toString());
    } catch (DKException dke) {
      logException("DKException occurred in printDataItems() - " + dke.toString());
    } catch (RemoteException re) {
      logException("RemoteException occurred in printDataItems() - " + re.toString());
    } catch (Exception e) {
      logException("Exception occurred in printDataItems() - " + e.toString());
    }
  }

  /**
   * The notes are read from the DDO's "DKAnnotations" parts. Only blob parts with protocol 12 and
   * PID type 8 are counted as notes, and their annotation text is collected. Any exception returns
   * null.
   */
  protected String[] getNotes(DKDDO ddo) {
    logTrace("Begin - getNotes()");

    String[] notes = null;

    try {
      DKParts aodParts = (DKParts) ddo.getData(ddo.dataId("DKAnnotations"));
      if (aodParts == null) {
        logTrace("getNotes() - There are no notes.  Notes object is null.");
        return null;
      }

      logTrace("There are " + aodParts.cardinality() + " annotations for this document.");

      // The array has one slot per part, and notes fill the slots in order. For example, three
      // parts of which two are annotations give [text1, text2, null].
      notes = new String[aodParts.cardinality()];

      dkIterator it = ((dkCollection) aodParts).createIterator();
      short xdoProt = -1;
      int numParts = 0;
      while (it.more()) {
        Object ob = it.next();
        if (ob instanceof DKBlobOD) {

          dkDataObjectBase part = (dkDataObjectBase) ob;

          xdoProt = part.protocol();
          // Protocol 12 is the code isDataPropItem logs as an XDO. The part is retrieved before
          // its content and PID are read.
          if (xdoProt == 12) {

            dkXDO xdo = (dkXDO) part;
            xdo.getPidObject();
            xdo.retrieve();

            // Get the contents of the object -- contents
            // will be a byte array.
            byte[] contents = xdo.getContent();

            String ct = new String(contents);

            long ctLen = ct.length();

            long typeObj = ((DKPidXDOOD) xdo.getPidObject()).getType();
            long partId = ((DKPidXDOOD) xdo.getPidObject()).getPartId();
            short contentType = (short) typeObj;

            //Note, the annotations that we are concerned with in the notes
            //section are DK_OD_ANNOTATION.
            if (contentType == 8) {

              numParts++;              
              logTrace("======DK_OD_ANNOTATION (Notes)======");

              DKAnnotationOD annot = (DKAnnotationOD) ((DKBlobOD) xdo).getExtension("dkAnnotationExt");

              // Set the notes array, reflecting the document.
              logTrace("Setting note to note text: " + annot.getText());
              notes[numParts - 1] = annot.getText();
            }
          }
        }

      }
    } catch (DKUsageError due) {
      logException("DKUsageError occurred in getNotes() - " + due.toString());
      return null;
    } catch (DKException dke) {
      logException("DKException occurred in getNotes() - " + dke.toString());
      return null;
    } catch (Exception e) {
      logException("Exception occurred in getNotes() - " + e.toString());
      return null;
    }

    logTrace("End - getNotes()");
    return notes;
  }

  /**
   * A document counts as having notes when its "DKAnnotations" data is present and holds at least
   * one part. Every exception, including a failed retrieve, yields false.
   */
  protected boolean getContainsNotes(DKDDO ddo) {
    logTrace("Begin - getContainsNotes()");

    int notesVal = 0;

    try {

      retrieveDDO(ddo);

      int dataId = ddo.dataId("DKAnnotations");

      logTrace("The data id of annotations is: " + dataId);

      DKParts aodParts = (DKParts) ddo.getData(ddo.dataId("DKAnnotations"));

      // To determine if this ddo contains notes, we first check
      // to see if the aodParts object, which represents the
      // annotations collection, is null.  If it is, then
      // this document does not have notes.
      if (aodParts == null) {
        logTrace("getContainsNotes() - This document does not contain any notes.  Returning false.");
        return false;
      } else {

        // If the aodParts collection of notes is present,
        // the second part of the test is to see if
        // the collection has a size which is greater than zero.
        notesVal = aodParts.cardinality();

        logTrace("getContainsNotes() - This document has " + notesVal + " notes.");

        if (notesVal >= 1) {
          logTrace("This document contains " + notesVal + " notes.");
        } else {
          logTrace("End - getContainsNotes().  Return value = false.");
          return false;
        }
      }

    } catch (DKUsageError e) {
      return false;
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Unlike retrieveDDO, this version loads again when attributes exist but no DKParts item does.
   * getBlob depends on that, because it needs the content parts and not just the attributes.
   * Failures become ItemNotFoundException naming the PID.
   */
  protected void retrieveDDOWithContent(DKDDO ddo) throws ItemNotFoundException {
    try {

      // If we have not retrieved attributes or content for this ddo,
      // retrieve them now.  Because we might be dealing with an object
      // that has ddos as its parts, care must be taken to ensure that
      // both the attributes and parts are retrieved.  dataCount
      // will return 0 if attributes or parts have not been retrieved
      // for the ddo.
      if (ddo.dataCount() == 0) {
        logTrace("retrieveDDOWithContent() - Retrieving ddo now, no attributes or content have been previously retrieved.");
        ddo.retrieve();
      } else if (ddo.dataId("DKParts") == 0) {
        logTrace("retrieveDDOWithContent() - DKParts is 0, content has not been retrieved.  Retrieving now...");
        ddo.retrieve();

      } else {
        logTrace("retrieveDDOWithContent() - Content has already been retrieved for this ddo.");
      }
    } catch (DKException dke) {
      String errMsg = "DKException occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + dke.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, dke);
    } catch (RemoteException re) {
      String errMsg = "Remote Exception occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + re.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, re);
    } catch (Exception e) {
      String errMsg = "Exception occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + e.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, e);
    }
  }








  //===============================================================
  // Type:        Protected Method
  // Purpose:     Given a ddo passed in, this method retrieves itself to
  //              get its data to it.
  //
  //============================================================================
  protected void retrieveDDO(DKDDO ddo) throws ItemNotFoundException
  {
    try
    {
      // A DDO that already holds data is not refreshed. Loading goes through the datastore's
      // retrieveObject rather than the DDO's own retrieve, and does not check for content parts.
      if (ddo.dataCount() == 0)
      {
        logTrace("retrieveDDO() - Retrieving DDO, data count was 0 indicating that the DDO has not yet been retrieved.");
        getDatastore().retrieveObject(ddo);
      }
    }
    catch (com.ibm.mm.sdk.common.DKException e)
    {
      String msg = "DKException occurred trying to retrieve the DDO.  Check to see that the PID: "+ ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
    catch (RemoteException e)
    {
      String msg = "Remote Exception occurred trying to retrieve the DDO.  Check to see that the PID: "+ ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
    catch (Exception e)
    {
      String msg = "Exception occurred trying to retrieve the DDO.  Check to see that the PID: "+ ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }

  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Returns a DDO for the given PID string.
  //
  //============================================================================
  protected DKDDO getDDO(String ddo) throws ItemNotFoundException
  {
    // Only the PID and a DDO bound to the current datastore are constructed here. Callers follow
    // with retrieveDDO or getBlob to load the data, and a malformed PID string fails as
    // ItemNotFoundException.
    logTrace("Begin - getDDO()");
    try
    { 
      // create pid
      DKPid pid = new DKPid(ddo);

      DKDDO objDDO = new DKDDO(getDatastore(), pid);

      logTrace("End - getDDO()");
      return objDDO;

    }
    catch (Exception e)
    {
      String msg = "Could not get ddo for PID: "+ ddo +".  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
  }

  //===============================================================
  // Type:        Public Method
  // Purpose:     Given a content ID, this method returns the native content
  //              for that content ID.
  //============================================================================
  public byte[] getNativeContent(String contentID, String version, int pageNumber)
    throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
           VersionNotFoundException, VeniceBridgeException, RemoteException
  {
    // version is ignored. pageNumber matters only for line data, where it selects the zero-based
    // page file. The DDO is loaded, then its blob mime type chooses the AFP, line-data or
    // plain-bytes path. Every failure, including a null mime type, ends as ItemNotFoundException.
    logTrace("Begin - getNativeContent()");
    DKDDO ddo;

    try
    {

      logTrace("getNativeContent() - retrieving native content for Content ID: "+ contentID);


      //======================================================
      // Get the DDO for the given content ID.
      //======================================================
      ddo = getDDO(getOnDemandId(contentID));

      // Make sure we have the ddo retrieved so we can get its properties.
      retrieveDDO(ddo);

      //======================================================
      // Determine what the mime type is - if its AFP dealing with the content
      // will be different than if it is a different document type.
      //======================================================
      String mimeType = getMimeTypeFromDDO(ddo);

      // The AFP test is case-sensitive, while the line-data test ignores case, matching the two
      // spellings getMimeType also maps.
      if ( mimeType.equals("application/afp") )
      {
        logTrace("getNativeContent() - This document is AFP, getting AFP native content...");
        return getAFPNativeContent(ddo);
      }
      else if ( mimeType.equalsIgnoreCase("application/ondemand line") || mimeType.equalsIgnoreCase("application/lin") )
      {
        logTrace("getNativeContent() - This document is line data, getting Line Data native content...");
        return getLineDataNativeContent(ddo, pageNumber);
      }
      else
      {
        logTrace("getNativeContent() - Returning native content...");
        // Every other type returns the content bytes of the first part only.
        return getBlob(ddo).getContent();
      }
    }
    catch (ItemNotFoundException e)
    {
      String msg = "Could not get native content for the given Content ID: "+ contentID +".  Be sure that this is a valid content ID.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
    catch (DKException e)
    {
      String msg = "Exception occurred in getNativeContent().  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
    catch (Exception e)
    {
      String msg = "Exception occurred in getNativeContent().  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }
  }

  //===============================================================
  // Type:        Public Method
  // Purpose:     Returns query results from executing the given finder.
  //
  //============================================================================
  public QueryResults executeFinder(ItemFinder finder)
    throws NotLoggedOnException, PermissionDeniedException,
           InvalidFinderException, VeniceBridgeException
  {
    // Finders are supported only with explicit item handles. Each handle's ID is decoded, its DDO
    // loaded and turned into a row holding the finder's selection properties. Column types then
    // come from the entity of the last DDO, so all handles are expected to share one item class.
    logTrace("Begin - executeFinder()");

    try
    {

      // Check to see that the item finder is not null.  If it is null, don't do
      // anything with it.
      if (finder == null)
      {
        String msg = "ItemFinder is null, cannot execute finder.";
        logError("executeFinder() - "+ msg);
        throw new InvalidFinderException(msg);
      }

      // Initialize a query result set
      QueryResults queryResults = new QueryResults();

      // Get the number of properties that we will be searching (means the column size of the
      // results).
      int propertyCount = finder.getSelectionPropertyCount();

      logTrace("executeFinder() - Property count: "+ propertyCount);

      DKDDO contentDDO = null;

      // Check to make sure that finder by container handles are not being specified since OnDemand
      // does not support this.  OnDemand should return an InvalidFinderException if an
      // attempt is made to execute a finder by container.
      if (finder.getSelectionCriteriaHandles() == null)
      {
        // A finder without handles would search by container, which this bridge rejects with
        // InvalidFinderException.
        logError("executeFinder() - OnDemand only supports executing a finder by supplying a list of content IDs.");
        throw new InvalidFinderException("You must enter repository item handles for executing a finder.  Executing a finder by container is not supported.");
      }
      else
      {
        // Get all the content Ids that we are supposed to search on.
        RepoItemHandle[] handles = finder.getSelectionCriteriaHandles();
        logTrace("executeFinder() - Number of handles associated with this finder: "+ handles.length);

        // Setting aliases to an array that will hold all the content ids
        // that we are supposed to search for.  The length of this array
        // is the same as the length of the array holding repo item handles.
        // That is, OnDemand will search on every handle specified.
        String[] contentIDs = new String[handles.length];

        for (int i=0; i<handles.length; i++)
        {
          RepoItemHandle aHandle = handles[i];

          logTrace("executeFinder() - Handle["+ i +"] content Id: "+ aHandle.getItemID());

          contentIDs[i] = aHandle.getItemID();
        }

        // Setup vector that will contains the handles.
        Vector aliasHandleVec = new Vector();
        Vector aliasNameVec = new Vector();

        // Get the aliases that exist in the given content finder.
        String[] aliasNames = contentIDs;

        if (aliasNames == null)
        {
          String msg = "executeFinder() - No selection criteria was specified in the content finder.  You must specify content ID(s) in order to execute a content finder.";
          logError(msg);
          throw new InvalidFinderException(msg);
        }
        else
        {
          // Only add content IDs for search, OnDemand's method of generic
          // search is not supported through the tallalin bridge API.
          if (contentIDs != null && contentIDs.length > 0)
          {
            logTrace("executeFinder() - Getting selection criteria contentIDs");


            for (int i=0; i<contentIDs.length; i++)
            {
              // Get the content id that exists as the criteria.
              String vBridgecontentID = contentIDs[i];

              logTrace("executeFinder() - Content ID ["+ i +"] = "+ contentIDs[i]);

              // Convert venice bridge content ID to OnDemand version so that
              // we can search by it.
              String odContentID = getOnDemandId(vBridgecontentID);

              logTrace("VeniceBridge Content ID: "+ vBridgecontentID);
              logTrace("OnDemand Content ID: "+ odContentID);

              // The DDO is not loaded here; getResultRow calls retrieveDDO before reading any
              // values.
              contentDDO = getDDO(odContentID);

              queryResults.addResultRow(getResultRow(contentDDO, finder));

            }
          }

        }

      }

      // Get the entity name from the last DDO.
      String entityName = contentDDO.getObjectType();

      logTrace("executeFinder() - Entity name is: "+ entityName);

      // Add the selection properties (the names of the properties that need to be looked at)
      String[] selProps = finder.getSelectionProperties();
      // With an empty handle array no DDO is fetched, and contentDDO stays null. The entity lookup
      // above then throws a runtime exception, which surfaces as PermissionDeniedException.
      String[] sqlSelProps = new String[selProps.length];
      for (int i=0; i<selProps.length; i++)
      {
        String propName = getPropFromEncodedPropName(selProps[i]);
        logTrace("executeFinder() - Decoded property name is: "+ propName);
        sqlSelProps[i] = propName;
      }

      // Get datatypes that are formatted as OnDemand datatypes on the query columns.
      dkCollection propCollection = getDatastore().listEntityAttrs(entityName);
      // Types are matched using the decoded property names, in the same order as the finder's
      // selection properties.
      int[] types = getDataTypesForProps(sqlSelProps, propCollection);

      // The types are computed from the decoded names in the finder's selection order, so they
      // line up with the values each row holds.
      queryResults.setColumnDataTypes(types);

      logTrace("End - executeFinder()");
      return queryResults;

    }
    catch (DKException e)
    {
      String errorString = "DKException while executing finder. Nested DKException is:"+e;
      logException(errorString);
      throw new PermissionDeniedException(errorString);
    }
    catch (VeniceBridgeException e)
    {
      // already logged.  Re-throw.
      throw e;
    }
    catch (RuntimeException e)
    {
      String errorString = "RuntimeException while executing finder. Exception: "+e;
      logError(errorString);

      throw new PermissionDeniedException(errorString);
    }
    catch (Exception e)
    {
      String errorString = "Exception while executing finder. Exception: "+e;
      logException(errorString);
      throw new PermissionDeniedException(errorString);
    }

  }

  //===============================================================
  // Type:        Public Method
  // Purpose:     OnDemand does not support listing users.
  //
  //============================================================================
  public String[] getUserList()
    throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException,
           UnsupportedActionException, RemoteException
  {
    // Every call throws UnsupportedActionException after logging.
    logTrace("Begin - getUserList()");
    throw new UnsupportedActionException("OnDemand does not support listing defined users.");
  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Connects a new OnDemand datastore and returns its
  //              datastore admin object.
  //============================================================================
  protected dkDatastoreAdmin getDatastoreAdminOD() throws DKException, Exception
  {
    // Each call creates and connects a separate DKDatastoreOD with the stored credentials. It is
    // not the datastore held by the bridge, and this class never disconnects it.
    DKDatastoreOD datastore = new DKDatastoreOD();
    datastore.connect(getServerName(), getUsername(), getPassword(), getConnectionString());
    logTrace("Connect = "+ datastore.isConnected());

    DKDatastoreDefOD datastoreDef = (DKDatastoreDefOD) datastore.datastoreDef();

    return datastore.datastoreDef().datastoreAdmin();
  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Returns the user management object of the OnDemand datastore.
  //
  //============================================================================
  protected dkUserManagement getUserManagerOD() throws DKException, Exception
  {
    // The user management object comes from a freshly connected datastore, as created by
    // getDatastoreAdminOD.
    return getDatastoreAdminOD().userManagement();
  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Given a DKDDO, builds a result row holding the values of the
  //              selection properties of the given finder.  Properties that
  //              the DDO does not have get an empty value.
  //============================================================================
  protected ResultRow getResultRow(DKDDO ddo, ItemFinder finder)
    throws ItemNotFoundException, PermissionDeniedException, DKException,
           Exception
  {
    // Builds one result row for a finder. The DDO is loaded, and each selection property is
    // decoded and read by its data id. A missing property gives "", and every other value is
    // converted by its stored type with no format. A mime type and a title are added when the
    // finder asks for them. The handle is the URL-encoded PID at version 1.
    logTrace("Begin - getResultRow()");

    java.util.Iterator iterator = null;

    // Get the column count.
    int propertyCount = finder.getSelectionPropertyCount();
    int resultColumnCount = propertyCount;

    logTrace("getResultRow() - There are "+ resultColumnCount +" selection properties for this finder.");

    try
    {

      // ONLY when retrieving the DDO can we get that item's properties.
      retrieveDDO(ddo);
    }
    catch (ItemNotFoundException e)
    {
      String msg = "Exception occurred while retrieving ddo object. Nested Exception:"+e;
      logError(msg);
      throw new ItemNotFoundException(msg);
    }

    try
    {
      // Setup a result row.
      String[] colValues = new String[resultColumnCount];

      // Loop for all properties in the finder and get their property value.
      for (int i=0; i<resultColumnCount; i++)
      {
        // Get the property, we get it by name.
        String nameProp = getPropFromEncodedPropName(finder.getSelectionProperty(i));
        logTrace("getResultRow() - Retrieving property: "+ nameProp +" from DDO...");

        // A data id of 0 means the DDO has no item with that name, so the cell is left as the
        // empty string.
        short dataID = ddo.dataId(nameProp);

        String value = "";

        if (dataID == 0)
        {
          // No data.
          logWarning("getResultRow() - Could not retrieve dataid for property: "+ nameProp);
          colValues[i] = value;
        }
        else
        {
          logTrace("getResultRow() - Dataid for property "+ nameProp +" - "+ dataID);

          // Convert the value using the attribute type stored on the DDO.
          int encodedDataType = ((Short)ddo.getDataPropertyByName(dataID, "type")).shortValue();

          // No format is passed, so in application-group mode dates use the default formats, and
          // in folder mode they are parsed with an empty format.
          value = convertAttrValueToString(ddo.getData(dataID), encodedDataType, "");
          logTrace("Value is: "+ value);

          colValues[i] = value;
        }

      }

      // Setup the result row.
      ResultRow aResultRow = new ResultRow();

      String contentID = getVBrId(ddo.getPidObject().pidString());
      logTrace("getResultRow() - Content ID of this result: "+ contentID);

      int version = 1;
      int handleVer = 1;

      if (finder.getIncludeMimeTypes())
      {
        // Need to retrieve the ddo in order to get the attributes.
        logTrace("getResultRow() - Retrieving the DDO now...");
        retrieveDDO(ddo);

        // This reads the type from the content blob, which loads the DDO's parts; the result can
        // be null when that fails.
        String mimeType = getMimeTypeFromDDO(ddo);
        aResultRow.setMimeType(mimeType);
      }

      if (finder.getIncludeItemNames())
      {
        aResultRow.setItemName(getContentName(ddo));
      }

      // Setup the item handle.
      aResultRow.setItemHandle( new RepoItemHandle(getSystemId(), contentID, null, handleVer) );

      logTrace("getResultRow() - Setting values on the result row now to: ");

      for (int i=0; i<colValues.length; i++)
      {
        logTrace("getResultRow() - values["+ i +"] = "+ colValues[i]);
      }

      // Set the column values onto the result row.
      aResultRow.setColumnValues(colValues);


      logTrace("End - getResultRow()");
      return aResultRow;

    }
    catch (DKException e)
    {
      String msg = "Unable to retrieve content. Nested Exception "+e;
      logException(msg);
      throw new ItemNotFoundException(msg, e);
    }

  }


  //===============================================================
  // Type:        Protected Method
  // Purpose:     Returns the page count of the given document object.
  //
  //============================================================================
  protected int getPageCount(DKDDO ddo)
  {
    // The page count is the number of parts in the DDO's DKParts collection. getBlob is called
    // first so that the content parts are loaded. Any failure, including a missing DKParts item,
    // gives 1.
    try
    {
      getBlob(ddo);
      retrieveDDO(ddo);

      DKParts parts = (DKParts)ddo.getData(ddo.dataId("DKParts"));
      logTrace("Parts cardinality: "+ parts.cardinality());

      dkIterator iterator = parts.createIterator();
      DKBlobOD inBlob = null;

      int i=0;
      while (iterator.more())
      {
        i++;

        Object obj = iterator.next();

        if (obj instanceof DKBlobOD)
        {
          inBlob = (DKBlobOD) obj;
        }
      }

      return parts.cardinality();
    }
    catch (DKUsageError e)
    {
      // this is not necessarily a problem, the document may be only one page...
      logException("Could not get page count from ddo.  Nested exception is: "+ e.toString());
      return 1;

      
    }
    catch (Exception e)
    {
      logException("Could not get page count from ddo.  Nested exception is: "+ e.toString());
      return 1;
    }
  }

  //===============================================================
  // Type:        Private Method
  // Purpose:     Gets the blob object for the given ddo.
  //
  //============================================================================
  private DKBlobOD getBlob(DKDDO ddo) throws ItemNotFoundException
  {
    // The DDO is loaded with its content, then the data items are scanned for one whose name
    // starts with "DKParts". The first element of that collection is returned, or null when that
    // element is not a DKBlobOD. An empty collection lets the scan continue. Finding nothing
    // throws ItemNotFoundException.
    logTrace("Begin - getBlob()");

    try
    {
      DKBlobOD inBlob = null;

      // Get all the parts of the ddo.
      logTrace("getBlob() - Retrieving all parts of ddo now...");

      retrieveDDOWithContent(ddo);

      logTrace("getBlob() - Successfully retrieved ddo.");

      // Get all the number of data parts in the data object.
      short dataCount = ddo.dataCount();

      for (short i=1; i<=dataCount; i++)
      {
        // Get the actual data part
        Object obj = ddo.getData(i);

        if (obj == null)
        {
          logWarning("getBlob() - Could not get data item: "+ i);
          continue;
        }
        // Get the name of the auto created hashtable entry and determine if it
        // matches the pattern for parts data names.
        String partsEntryName = ddo.getDataName(i);

        // If this is a part of the data object that is the really the same part (ie.
        // "DKParts", then convert this object to the parts object and get all the
        // parts.
        if (partsEntryName.indexOf("DKParts") == 0)
        {
          DKParts parts = (DKParts)obj;

          if (parts == null) 
          {
            throw new ItemNotFoundException("Could not get content for OnDemand document.");
          }

          dkIterator iterator = parts.createIterator();

          // Only the first part is examined; the multi-part AFP case is handled separately by
          // getSegmentFile.
          if (iterator.more())
          {
            obj = iterator.next();

            // The first part holds the native content.
            if (obj instanceof DKBlobOD)
            {
              inBlob = (DKBlobOD) obj;
            }

            return inBlob;
          }

        }


      }

    }
    catch (Exception e)
    {
      String msg = "Could not get content for OnDemand document.  Nested exception is: "+ e.toString();
      logTrace(msg);
      throw new ItemNotFoundException(msg);
    }

    // This is reached when no DKParts item exists, or when every such item was empty.
    throw new ItemNotFoundException("Could not get content for OnDemand document.");

  }


  //===============================================================
  // Type:        Protected Method
  // Purpose:     Connects to the repository using an EIP JavaBean, unless
  //              the connection bean already exists.
  //============================================================================
  protected void beanConnect() throws NotLoggedOnException
  {
    // The connection is built only when none exists. Data management and document services are
    // wired before connecting, and the credentials, OD type and connect string are set on the
    // bean. After connect, the bean's datastore becomes the bridge's datastore. Any failure,
    // including the not-connected case, is rethrown as NotLoggedOnException with the text alone.
    logTrace("Begin - beanConnect()");

    try
    {
      // The bean is created and connected only once per bridge. A failed connect clears
      // _connBean, so a later call builds and connects a new bean.
      if (_connBean == null)
      {
        _connBean = new CMBConnection();

        // Get the data management bean from the connection bean.
        _dataBean = _connBean.getDataManagement();

        // The document services share this connection's data management bean. That sharing is what
        // lets getContentFromDDO and getLineDataNativeContent load documents bound to _connBean.
        _documentServices = new CMBDocumentServices();
        new CMBODDocumentEngine();

        _documentServices.setDataManagement(_dataBean);

        _connBean.setDsType("OD");
        _connBean.setServerName(getServerName());
        _connBean.setUserid(getUsername());
        _connBean.setPassword(getPassword());
        _connBean.setConnectString(getConnectionString());

        // Now its time to connect.
        _connBean.connect();

        if (!_connBean.isConnected())
        {
          String msg = "Could not log onto OnDemand using EIP Java Beans.";
          logError("beanConnect() - "+ msg);
          throw new NotLoggedOnException(msg);
        }
        else
        {
          logTrace("beanConnect() - Connected!");
          // From here on, every getDatastore() call in the class uses the datastore owned by this
          // connection bean.
          setDatastore( (DKDatastoreOD)_connBean.getDatastore() );
        }
      }

    }
    catch (Exception e)
    {
      String msg = "Exception occurred trying to log onto OnDemand using EIP JavaBeans.  Nested exception is: "+ e.toString();
      logException(msg);
      _connBean = null;
      throw new NotLoggedOnException(msg);
    }

  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Returns the native content of a line data document.  A
  //              document that cannot be paginated is written to a temp file
  //              and read back; otherwise each page is written to its own
  //              temp file, and the requested page's file is read back.
  //============================================================================
  protected byte[] getLineDataNativeContent(DKDDO ddo, int pageNum) throws ItemNotFoundException
  {
    // Line data is loaded through document services. A document that cannot be paginated is
    // written whole to Page.txt and returned. Otherwise every page is written to "<index>.txt" and
    // the file for pageNum is returned. Every failure becomes ItemNotFoundException with the
    // message only.
    logTrace("Begin - getLineDataNativeContent()");

    String pageText = "";

    try
    {
      // getBlob is called for its side effect of loading the DDO's content parts; the mime type it
      // returns is discarded.
      getBlob(ddo).getMimeType();

      CMBItem item = new CMBItem(ddo.getPid().getId());
      item.setItem(ddo, _connBean, "DDO");

      CMBDocument document = _documentServices.loadDocument(item);

      if (!document.getCanPaginate())
      {
        logTrace("The document cannot be paginated, viewing document in its entirety");
        logTrace("Document write mimetype = "+ document.getWriteMimeType());

        // Page.txt is overwritten on each call within the same session directory.
        String fileName = getTempSessionDir() + File.separator + "Page.txt";
        logTrace("getLineDataNativeContent() - Temp fileName is: "+ fileName);

        try
        {
          File file = new File(fileName);

          DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
          document.write(out);
          out.close();

          if (!file.canRead())
          {
            String msg = "Could not read data file: "+ fileName +" for line data content.";
            logError(msg);
            throw new ItemNotFoundException(msg);
          }

          FileInputStream in = new FileInputStream(file);
          // available() on a local file gives its full length, and the whole file is read in one
          // call.
          byte[] content = new byte[in.available()];
          in.read(content);
          in.close();

          // Only this path drops the loaded document here; documents loaded on the paginating path
          // stay with the document services until logoff calls dropAllDocuments.
          _documentServices.dropDocument(document);

          logTrace("End - getLineDataNativeContent()");
          return content;
        }
        catch (Exception e)
        {
          String msg = "Exception occurred reading/writing data for line data content.  Nested exception is: "+ e.toString();
          logException(msg);
          throw new ItemNotFoundException(msg);
        }
      }

      document.getPageCount();
      CMBPage[] pages = document.getPages();
      logTrace("document page count: "+ document.getPageCount());

      // The item is set as the data bean's current object, and its content fetched, before the
      // pages are written.
      _dataBean.setDataObject(item);
      _dataBean.getContent();

      document.setPreferredScale(1.0);
      document.setRotation(0);
      document.setShowAnnotations(false);

      int pageIndex = 0;
      // Every page is written on each call, even though only one is returned. For example, three
      // pages with pageNum 1 write 0.txt, 1.txt and 2.txt and return the bytes of 1.txt. A pageNum
      // past the last page makes the final read fail.
      while (pageIndex < document.getPageCount())
      {
        logTrace("Page "+ pageIndex +" write mimetype = "+ pages[pageIndex].getWriteMimeType());

        String fileName = getTempSessionDir() + File.separator + pageIndex + ".txt";

        try
        {
          logTrace("Writing document to file: "+ fileName);

          DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName));
          pages[pageIndex].write(out);
          out.close();

          pageIndex++;
        }
        catch (Exception e)
        {
          String msg = "Exception occurred writing line data to file.  Nested exception is: "+ e.toString();
          logException(msg);
          throw new ItemNotFoundException(msg);
        }
      }
      // The requested page (0-based) is the file written for it above.
      return com.tallalin.vbr.ejb.util.Utilities.readBinaryFile(getTempSessionDir() + File.separator + pageNum + ".txt");
    }
    catch (DKException e)
    {
      String msg = "Exception occurred getting line data native content.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg);
    }
    catch (Exception e)
    {
      String msg = "Exception occurred getting line data native content.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new ItemNotFoundException(msg);
    }
  }



    /**
     * Each call makes a new directory under _tempDirName, named by IDGenerator, and replaces the
     * stored session path. Files left in an earlier session directory are no longer tracked, and
     * logoff touches only the latest directory.
     */
    protected void createTempSessionDir() throws IOException
    {
        logTrace("Begin - createTempSessionDir()");
        IDGenerator idgen = new IDGenerator();

        String dirName = _tempDirName + File.separator + IDGenerator.generateID();

        File sessionDir = new File(dirName);
        sessionDir.mkdir();

        _tempSessionDir = sessionDir.getAbsolutePath();
        setTempSessionDir(_tempSessionDir);
        logTrace("createTempSessionDir() - Temporary session directory is: " + _tempSessionDir);
    }

    /**
     * The base directory is chosen in this order: the configured TempDir, which must be an
     * existing writable directory or construction fails; then "temp" under the vbr.home system
     * property; then the parent of a newly created temp file; then a fixed Windows drive path. If
     * none is usable, an exception is thrown.
     */
    protected void setTempDir(String tempDir) throws Exception
    {
        if (tempDir != null && tempDir.trim().length() != 0)
        {
            File tempDirFile = new File(tempDir);
            if (tempDirFile.isDirectory() && tempDirFile.canWrite() && tempDirFile.exists())
            {
                _tempDirName = tempDirFile.getAbsolutePath();
                return;
            }
            else
                throw new Exception("Invalid temporary directory specified: " + tempDirFile);
        }
        // Dont have a temp dir, give a try to using the vbr.home property as the
        // parent and then assume a ./temp directory.

        String homeDir = System.getProperty("vbr.home");

        if (homeDir != null)
        {

            String tryVbrHome = homeDir + File.separator + "temp";
            File tempVbrDir = new File(tryVbrHome);
            if (tempVbrDir.isDirectory() && tempVbrDir.canWrite())
            {
                _tempDirName = tempVbrDir.getAbsolutePath();
                return;
            }
        }
        // We didn't have a VBR_HOME directory, or it didn't have a default subdir
        // Create a temporary and then delete it and use it's parent directory
        boolean done = false;

        try
        {
            // createTempFile places the probe file in the JVM's default temporary directory, so
            // its parent is that directory. The probe file itself is deleted straight away.
            File tempFile = File.createTempFile("vbr", null);
            File tmpParentDir = tempFile.getParentFile();
            try
            {
                tempFile.delete();

            }
            catch (Exception ex)
            {
                // Leave the file there.
            }
            if (tmpParentDir.isDirectory() && tmpParentDir.canWrite())
            {
                done = true;
                _tempDirName = tmpParentDir.getAbsolutePath();
                return;
            }

        }
        catch (Exception ex)
        {
            // Oh well, make a last ditch effort to get something we can write to
            done = false;
        }

        if (!done)
        {
            // No temp file option worked, try defaulting to c:\temp
            // Ultra last_ditch effort
            File ucTemp = new File("c:\\temp");
            if (ucTemp.isDirectory() && ucTemp.canWrite())
            {
                done = true;
                _tempDirName = ucTemp.getAbsolutePath();
                return;

            }
        }

        throw new Exception("No temporary directory specified. " + "Unable to determine a suitable default.");
    }

    /**
     * Debug helper that logs the conversion property names offered by the given document services.
     */
    protected void writeConversionProperties(CMBDocumentServices docserv)
    {
        logTrace("Conversion properties....");
        Enumeration names = docserv.getConversionProperties().keys();
        while (names.hasMoreElements())
            logTrace("Property name: " + names.nextElement());
    }

    /**
     * AFP content is assembled in a fresh session directory: the segment part is written to a
     * file, the DKResource content to another file, and appendAFPResource joins and returns them.
     * ItemNotFoundException from those steps is rethrown with a combined message.
     */
    protected byte[] getAFPNativeContent(DKDDO ddoXDO) throws VeniceBridgeException
    {
        try
        {
            logTrace("Begin - getAFPNativeContent()");

            try
            {
                // A fresh directory per call gives getAFPResource an empty resource.dat. That
                // matters because it opens the file in append mode. A failure here is only logged,
                // and the previous session path stays in use.
                createTempSessionDir();
            }
            catch (Exception exc)
            {
                logException("Exception occurred trying to create temp session directory: " + exc);
            }
            logTrace("getAFPNativeContent() - Retrieving segment file for ddo.");
            // Java evaluates the arguments left to right, so the segment file is written before
            // the resource file.
            byte[] nativeContent = appendAFPResource(getSegmentFile(ddoXDO), getAFPResource(ddoXDO));
            logTrace("End - getAFPNativeContent()");
            return nativeContent;
        }
        catch (ItemNotFoundException initialWhy)
        {
            String strErrMessage = "Could not get native content for AFP " + "document from OnDemand.  Nested exception is: " + initialWhy.toString();
            logException(strErrMessage);
            throw new ItemNotFoundException(strErrMessage);
        }

    }

    /**
     * The output is the resource bytes followed by the segment bytes, written to
     * DocumentOutput.afp and read back. On success all three files are deleted. A missing resource
     * file or an empty output file falls through to ItemNotFoundException, and every I/O error is
     * reported the same way.
     */
    protected byte[] appendAFPResource(String segFle, String resFle) throws VeniceBridgeException
    {

        logTrace("Begin - appendAFPResource().  Segment file name: " + segFle + ", Resource file name: " + resFle);

        String docFile = getTempSessionDir() + File.separator + "DocumentOutput.afp";
        logTrace("Document file is: " + docFile);

        try
        {

            File f = new File(resFle);
            if (f.exists())
            {
                logTrace("Resource file exists, concatenating with resource file...");
                // The single 100000-byte buffer is reused for both copies. Each loop runs while
                // available() reports bytes and writes exactly the count that read returned.
                byte[] strData = new byte[100000];

                int byteCtr = 0;

                FileOutputStream outf = new FileOutputStream(docFile);
                logTrace("Resource file name: " + resFle);
                FileInputStream inf2 = new FileInputStream(resFle);
                if (inf2 != null)
                {
                    int readCount;
                    while (inf2.available() > 0)
                    {
                        readCount = inf2.read(strData);
                        if (readCount == -1)
                        {
                            logTrace("Resource read error");
                            break;
                        }
                        outf.write(strData, 0, readCount);
                        byteCtr = byteCtr + readCount;
                    }

                    inf2.close();
                }

                FileInputStream inf = new FileInputStream(segFle);

                if (inf != null)
                {

                    int resByteCtr = 0;
                    int readByteCnt;

                    while (inf.available() > 0) // read in the buffer

                    {
                        readByteCnt = inf.read(strData);
                        if (readByteCnt == -1)
                        {
                            logTrace("Data read error");
                            break;
                        }

                        resByteCtr = resByteCtr + readByteCnt;
                        outf.write(strData, 0, readByteCnt);
                        byteCtr = byteCtr + readByteCnt;

                    }

                    inf.close();
                }

                outf.close();
                logTrace("Attempting to read doc file: " + docFile);
                File af = new File(docFile);
                if (af == null)
                {
                    logError("Could not create file object from docFile: " + docFile);

                }
                else
                {
                    FileInputStream inFl = new FileInputStream(docFile);

                    if (inFl == null)
                    {
                        logError("File input stream is null, cannot read bytes of native content.");

                    }
                    else
                    {
                        // The joined file is read in one call sized by available(). The files are
                        // deleted only when it held at least one byte.
                        if (inFl.available() > 0)
                        {
                            int numBytes = inFl.available();
                            logTrace("Number bytes available: " + numBytes);
                            byte[] bytes = new byte[numBytes];
                            inFl.read(bytes);
                            inFl.close();
                            logTrace("appendAFPResource() - Returning bytes...");
                            af.delete();
                            File segFile = new File(segFle);
                            segFile.delete();
                            File resFlDelete = new File(resFle);
                            resFlDelete.delete();
                            return bytes;
                        }
                    }

                }
            } // if file exists
        }
        catch (FileNotFoundException fnx)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred while trying to append AFP resource: " + fnx.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (Exception x)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred while trying to append AFP resource: " + x.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }

        throw new ItemNotFoundException("Could not retrieve native content for AFP.");
    }

    protected String getAFPResource(DKDDO ddoXDO) throws VeniceBridgeException
    {
        // The resource file is resource.dat in the current session directory. It is opened in
        // append mode, so it starts empty only because getAFPNativeContent created a new directory
        // just before.
        String resourceFile = getTempSessionDir() + File.separator + "resource.dat";
        logTrace("getAFPResource() - resource File is: " + resourceFile);
        try
        {

            // A DDO without a DKResource item raises DKUsageError, which becomes
            // ItemNotFoundException.
            DKBlobOD ddtmp = (DKBlobOD) ddoXDO.getDataByName("DKResource");
            FileOutputStream outb = new FileOutputStream(resourceFile, true);
            byte[] bytearray = ddtmp.getContent();
            logTrace("Now writing resource file: " + resourceFile);
            outb.write(bytearray);
            outb.close();
            return resourceFile;
        }
        catch (DKUsageError duex)
        {
            String strErrMessage = "Exception occurred while trying to get AFP resource: " + duex.toString();
            logException(strErrMessage);
            throw new ItemNotFoundException(strErrMessage);
        }
        catch (FileNotFoundException filenotf)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred " + "while trying to get AFP resource: " + filenotf.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (DKException dke)
        {
            String fnfeMessage = "appendAFPResource() - Exception occurred " + "while trying to get AFP resource: " + dke.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (Exception x)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred " + "while trying to get AFP resource: " + x.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }

    }

    protected String getFileExtension(String mimeType)
    {

        // Matching is exact and case-sensitive, and anything unlisted gets "dat". For example,
        // "image/jpeg" gives "jpg" and "IMAGE/JPEG" gives "dat".
        if (mimeType.equals("application/afp"))
            return new String("afp");

        else if (mimeType.equals("application/ondemand line") ||
                mimeType.equals("application/lin"))
            return new String("txt");

        else if (mimeType.equals("text/plain"))
            return new String("txt");
        else if (mimeType.equals("image/bmp"))
            return new String("bmp");
        else if (mimeType.equals("image/gif"))
            return new String("gif");
        else if (mimeType.equals("image/jpeg"))
            return new String("jpg");
        else if (mimeType.equals("image/pcx"))
            return new String("pcx");
        else if (mimeType.equals("image/tif"))
            return new String("tif");
        else if (mimeType.equals("application/pdf"))
            return new String("pdf");
        else
            return new String("dat");
    }

    /**
     * Debug helper: logs one annotation's timestamp, user, page, visibility, copy permission and
     * text. Errors are printed to standard error.
     */
    protected void showAnnoData(dkXDO xdoObject)
    {

        try
        {
            String strOutput = new String("");
            DKAnnotationOD tempAnno = null;
            logTrace("======DK_OD_ANNOTATION (Notes)======");
            tempAnno = (DKAnnotationOD) ((DKBlobOD) xdoObject).getExtension("dkAnnotationExt");

            strOutput = strOutput.concat("NOTE: " + tempAnno.getTimestamp());
            strOutput = strOutput.concat(" by " + tempAnno.getUserID());
            strOutput = strOutput.concat(" for page " + Integer.toString(tempAnno.getPageNumber()));
            strOutput = strOutput.concat("\n" + ((tempAnno.isPublic()) ? "Public" : "Private") + "--" + ((tempAnno.isOkToCopy()) ? "Can" : "Cannot") + " be copied to another server");
            strOutput = strOutput.concat(new String("\n") + tempAnno.getText());

            logTrace(strOutput);
        }
        catch (DKException dke)
        {
            dke.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one format string per property, taken from the folder's field info, or "" for every
     * property when no folder is given. A null property array gives null.
     */
    protected String[] getDataFormatsForProps(String[] props, DKFolderOD folderDdo)
    {
        if (props != null)
        {
            String[] props2 = new String[props.length];

            for (int i = 0; i < props.length; i++)
            {
                String fieldFormat = "";

                if (folderDdo != null)
                    fieldFormat = getFieldFormat(folderDdo, props[i]);

                props2[i] = fieldFormat;
            }

            return props2;
        }
        return null;
    }

    // Builds one result row per DDO, holding the selected property values as strings.
    protected QueryResults fillServerResultSet(ODQuery odQuery, Query vbrQuery, java.util.Vector ddoResults, DKFolderOD folderDDO) throws InvalidQueryException, DKException, Exception
    {
        // Turns fetched DDOs into result rows. Three arrays parallel to the selection properties
        // are built once: Venice Bridge column types, folder formats and OnDemand types. Each DDO
        // then gets a row of converted values, a handle at version 1, and an optional title, mime
        // type and relevancy score.
        QueryResults qr = new QueryResults();
        String[] rowData = null;
        Vector rows = new Vector();
        String vbrContentID = null;
        String[] selProperties = null;
        int[] dataTypes = new int[0];
        int[] odDataTypes = new int[0];
        String[] sndColdata = new String[0];
        int numDDoRows = ddoResults.size();
        int numColPropertiesSelected = 0;
        logTrace("Begin - fillServerResultSet()");
        logTrace("fillServerResultSet() - There are " + numDDoRows + " query results.");
        // Zero DDOs return null rather than an empty QueryResults, and both query paths pass that
        // null back to executeQuery's caller.
        if (numDDoRows < 1)
            return null;

        // The selection properties are already decoded to plain OnDemand names by decodeQuery. The
        // attribute list of the query's entity supplies their types.
        selProperties = odQuery.getSelectionProps();
        if (selProperties != null)
        {
            dkCollection attributes = getDatastore().listEntityAttrs(odQuery.getEntityName());
            numColPropertiesSelected = odQuery.getSelectionProps().length;
            dataTypes = getDataTypesForProps(selProperties, attributes);
            sndColdata = getDataFormatsForProps(selProperties, folderDDO);
            odDataTypes = getODDataTypesForProps(selProperties, attributes);
        }

        for (int i = 0; i < numDDoRows; i++)
        {
            DKDDO currentRow = (DKDDO) ddoResults.get(i);
            DKPid ddoPid = currentRow.getPidObject();

            DKDDO ddoItem = currentRow;
            if (selProperties != null)
            {
                // A new array is allocated for each row. Without selection properties it stays
                // null, so every row then carries only its handle.
                rowData = new String[numColPropertiesSelected];
            }

            for (int selPropIndex = 0; selProperties != null && selPropIndex < numColPropertiesSelected; selPropIndex++)
            {
                Object attrValue = null;
                String currentPropName = "";
                currentPropName = selProperties[selPropIndex];
                logTrace("Getting value from ddo for property: " + currentPropName);
                try
                {
                    // A value that cannot be read leaves its cell null. A value that cannot be
                    // converted sets the cell to "" below.
                    attrValue = currentRow.getDataByName(currentPropName);
                }
                catch (DKException dke)
                {
                    logWarning("Failed to retrieve value for " + currentPropName + " on first attempt");
                    attrValue = null;
                }
                if (attrValue == null)
                {
                    logTrace(currentPropName + " is null");
                }
                else
                {
                    logTrace(currentPropName + " raw value is: " + attrValue.toString());

                    int odDataType = odDataTypes[selPropIndex];
                    String buff = "";

                    try
                    {
                        if (attrValue != null)
                        {

                            // The column's OnDemand type and its folder format drive the
                            // conversion. In application-group mode the format is empty, so the
                            // default date formats apply.
                            buff = convertAttrValueToString(attrValue, odDataType, sndColdata[selPropIndex]);

                        }
                    }
                    catch (Exception ee)
                    {
                        logError("Exception converting" + "AttributeValueToString: " + ee.getMessage());
                    }

                    rowData[selPropIndex] = buff;
                }
            }

            // The content ID is the URL-encoded PID string. getRepoItem and getNativeContent
            // decode it back with getOnDemandId.
            vbrContentID = getVBrId(ddoPid.pidString());
            logTrace("fillServerResultSet() - VeniceBridge Content ID is: " + vbrContentID);

            ResultRow row = new ResultRow(this.getSystemId(), vbrContentID, rowData);
            row.setItemHandle(new RepoItemHandle(this.getSystemId(), vbrContentID, 1));

            if (vbrQuery.getIncludeItemNames())
            {
                row.setItemName(getContentName(ddoItem));
            }
            if (vbrQuery.getIncludeMimeTypes())
            {
                String mimeType = getMimeType(ddoItem);
                logTrace("fillServerResultSet() - Setting mime type to: " + mimeType);
                row.setMimeType(mimeType);
            }

            if (vbrQuery.getIncludeRelevancyScores())
            {
                // OnDemand supplies no relevance, so a requested score is always the text "0".
                row.setRelevancyScore("0");
            }

            rows.addElement(row);
        }

        ResultRow[] resultRows = new ResultRow[rows.size()];

        rows.copyInto(resultRows);
        qr.addResults(resultRows);
        qr.setColumnDataTypes(dataTypes);
        logTrace("End - fillServerResultSet()");
        return qr;
    }

    //Showdata method, for troubleshooting: logs the value held by an OnDemand attribute object.
    public void showData(Object objFile)
    {

        // Debug helper: logs a value with a label chosen by its runtime class. Collections are
        // only announced, not listed.
        if (objFile instanceof String)
        {
            logTrace("       Attribute Value(String): " + "=>" + objFile + "<=");
        }
        else if (objFile instanceof Integer)
        {
            logTrace("       Attribute Value(Integer): " + ((Integer) objFile).toString());
        }
        else if (objFile instanceof Short)
        {
            logTrace("       Attribute Value(Short): " + ((Short) objFile));
        }
        else if (objFile instanceof Long)
        {
            logTrace("       Attribute Value(Long): " + ((Long) objFile));
        }
        else if (objFile instanceof Float)
        {
            logTrace("       Attribute Value(Float): " + ((Float) objFile));
        }
        else if (objFile instanceof java.lang.Double)
        {
            logTrace("       Attribute Value(Double): " + ((Double) objFile).toString());
        }
        else if (objFile instanceof DKDate)
        {
            logTrace("      Attribute Value(DKDate): " + ((DKDate) objFile));
        }
        else if (objFile instanceof DKTime)
        {
            logTrace("       Attribute Value(DKTime): " + ((DKTime) objFile));
        }
        else if (objFile instanceof DKTimestamp)
        {
            DKTimestamp tsAnno = (DKTimestamp) objFile;
            logTrace("       Attribute Value(DKTimestamp): " + tsAnno);
        }
        else if (objFile instanceof dkCollection)
        {
            logTrace("       Attribute Value is collection");
            dkCollection tmpColl = (dkCollection) objFile;
            tmpColl.createIterator();
            int iCtr = 0;
        }
    }

    /**
     * Each property's OnDemand type is found by name in the attribute list and mapped by
     * getVbrDataType. A property not in the list gets type 0, which also maps to 0. Any exception
     * becomes PermissionDeniedException.
     */
    protected int[] getDataTypesForProps(String[] props, dkCollection attributes) throws PermissionDeniedException
    {
        logTrace("Begin - getDataTypesForProps()");
        try
        {
            int[] dataTypes = new int[props.length];
            for (int i = 0; i < props.length; i++)
            {
                int odDataType = getODDataType(attributes, props[i]);
                short type = (short) odDataType;
                logTrace("getDataTypesForProps() - type is: " + getODTypeString(type));
                int vbrType = getVbrDataType(type, false);
                logTrace("Equivalent VeniceBridge type is: " + PropertyDescription.getDataTypeName(vbrType));

                dataTypes[i] = vbrType;
            }

            logTrace("End - getDataTypesForProps()");
            return dataTypes;

        }
        catch (Exception catchAll)
        {
            String message = "getDataTypesForProps() - " + "Exception occurred: " + catchAll.toString();
            logException(message);
            throw new PermissionDeniedException(message);
        }

    }

    /** Returns the OnDemand field type of each of the given properties. */
    protected int[] getODDataTypesForProps(String[] props, dkCollection attributes) throws DKException, DKUsageError, RemoteException, Exception
    {
        // The result holds raw OnDemand type codes in property order. fillServerResultSet uses
        // them to choose each column's date conversion.
        int[] dataTypes = new int[props.length];
        for (int i = 0; i < props.length; i++)
        {
            int odDataType = getODDataType(attributes, props[i]);

            dataTypes[i] = odDataType;
        }

        return dataTypes;
    }

    /**
     * The attribute names are trimmed and compared with the property name ignoring case. A null
     * collection, or no match, gives 0, which getODTypeString labels UNDEFINED.
     */
    protected int getODDataType(dkCollection attrs, String propertyName) throws DKException, DKUsageError, RemoteException, Exception
    {
        if (attrs != null)
        {
            DKFieldDefOD tmpAttr;
            for (dkIterator attrDefList = attrs.createIterator(); attrDefList.more();)
            {
                tmpAttr = (DKFieldDefOD) attrDefList.next();
                if (tmpAttr.getName().trim().equalsIgnoreCase(propertyName))
                {
                    return tmpAttr.getType();
                }
            }
            logTrace("Could not find property " + propertyName);
            logTrace("Returning undefined data type : 0");
            return 0;
        }
        logTrace("attributes null");
        return 0;
    }

    /**
     * Debug helper: logs each data item and its parts. For a DKResource item with protocol 12, it
     * also writes the content to a fixed client file path. Errors are only traced.
     */
    private void getDocumentData(DKDDO docObject)
    {
        try
        {
            short num = docObject.dataCount();
            for (short iCtr = 1; iCtr <= num; iCtr++)
            {
                Object obj = docObject.getData(iCtr);
                String strTmp = docObject.getDataName(iCtr);
                Object myObject = docObject.getDataByName(strTmp);
                logTrace("Object class: " + myObject.getClass());

                logTrace("Data name [" + iCtr + "]" + " is: " + strTmp);
                if (strTmp.indexOf("DKParts") == 0)
                {
                    DKParts dkp = (DKParts) obj;
                    logTrace("Num pages: " + dkp.cardinality());
                    for (dkIterator docList = dkp.createIterator(); docList.more();)
                    {
                        dkXDO xdo = (dkXDO) docList.next();
                        logTrace("Mime type: " + xdo.getMimeType());
                        byte[] docBytes = xdo.getContent();
                    }
                }

                if (strTmp.indexOf("DKResource") == 0)
                {
                    logTrace("Data = " + obj.toString());
                    dkDataObjectBase dataObj = (dkDataObjectBase) obj;
                    // protocol 12 marks an XDO object
                    if (dataObj.protocol() == 12)
                    {
                        logTrace("XDO object " + iCtr + " in collection.");
                        dkXDO dxdo = (dkXDO) dataObj;
                        dxdo.retrieve();
                        logTrace("MIME TYPE is: " + dxdo.getMimeType());
                        dxdo.getContentToClientFile("C:\\test2.afp", 1);
                        dxdo = null;
                    }
                }

            }
        }
        catch (Exception e)
        {
            logTrace("Exception occurred in getDocumentData() - " + e);
        }
    }

    protected void logError(String message)
    {
        // Level 1 is shared by logError and logException, level 0 is trace and level 2 is warning.
        // Every entry carries this bridge's instance id.
        DebugLog.log(_bridgeInstanceID, getClass(), 1, message);
    }

    private void logTrace(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 0, message);
    }

    protected void logWarning(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 2, message);
    }

    protected void logException(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 1, message);
    }



	/**
	 * This method logs an error with the given message.  It also prints the stack trace of the given Exception.
	 *
	 * @param message The message to be printed.
	 * @param e The Exception to be printed.
	 */
	private void logError( String message, Throwable e )
	{
		// Append the stack trace to the message.
		try
		{
			// The stack trace is printed into a string and appended after the message; a null
			// message is replaced by the trace alone. If printing fails, a warning is logged and
			// the message is sent without a trace.
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter( writer );
			e.printStackTrace( printWriter );

			message = ( message == null ) ? writer.toString() : message + "\nStack trace:\n" + writer.toString();

			printWriter.close();
			writer.close();

		}
		catch( Exception exc )
		{
			logWarning( "Exception printing stack trace: " + exc.toString() );
		}

		logError( message );
	}


	/**
	 * This is a basic command line test for the repository.
	 * It is called with the following format:
	 * <br>java OnDemandBridge <b>userName</b> <b>password</b> <b>repository</b>
	 * <p>
	 * <b>userName</b> The user logging on.
	 * <b>password</b> The password for logging into this repository.
	 * <b>repository</b> The name of the bridge configuration to use.
	 * @param args The specific parameters listed above.
	 */
	public static void main( String[] args )
	{
		// Command-line check with arguments user, password and bridge configuration name. It loads
		// an XML configuration tree, finds the bridge entry whose trimmed name equals the third
		// argument, constructs the bridge, logs on, runs one LIKE query and logs off.
		OnDemandBridge bridge = null;
		ConfigurationTree configTree = null;
		BridgeConfig config = null;
		try
		{
			// Make sure we have a correct number of arguments.
			if( args == null || args.length < 3 )
			{
				System.out.println( "Usage : OnDemandBridge User, Password, Repository" );
				System.exit( 0 );
			}

			// List the environment for debugging purposes.
			Enumeration enum2 = System.getProperties().elements();
			while( enum2.hasMoreElements() )
			{
				System.out.println( enum2.nextElement() );
			}

			// First, we load up the XML configuration and then we walk down the tree until we find
			// the configuration we need.
			String configFileName = "C:\\p4src\\vbr\\java\\config.xml";
			if( ( new File( configFileName ) ).exists() == false )
			{
				System.out.println( "Can't find the file!" );
			}

			configTree = (ConfigurationTree)Utilities.deserializeFromXML( configFileName );
			Enumeration enumBridges = configTree.getBridges().getContainedItems();

			while( enumBridges.hasMoreElements() )
			{
				BridgeConfig bridgeConfig = (BridgeConfig)enumBridges.nextElement();
				System.out.println( "Bridge config element name is: " + bridgeConfig.getName() );
				if( bridgeConfig.getName().trim().equals( args[2] ) )
				{
					config = bridgeConfig;
					break;
				}
			}

			if( config == null )
			{
				System.out.println( "Could not locate configuration info for repository " + args[2] );
				System.exit( -1 );
			}

			config.getCustomProperties();
			Enumeration enum3 = config.getPropertyKeys();
			while( enum3.hasMoreElements() )
			{
				String bridgeConfigElement = (String)enum3.nextElement();
				System.out.println( "Element is: " + bridgeConfigElement );
			}

			System.out.println( "Creating the bridge..." );
			System.out.println( "args[2] is: " + args[2] );
			bridge = new OnDemandBridge( args[2], 1, config, null );

			System.out.println( "Setting server name to: " + config.getPropertyString( "ODServer" ) );
			bridge.setServerName( config.getPropertyString( "ODServer" ) );

			// Logon to the repository.
			AuthBundle authBundle = new AuthBundle();
			authBundle.setUsername( args[0] );
			authBundle.setPassword( args[1] );
			bridge.logon( authBundle );
			System.out.println( "Logged In" );

			// Sample document id.
			String id = "145 2 OD12 od-host.example Tiff Folder108 104 5058-5059-5060-UAA1-9FAAA-0-16466-0-16466-85-78-0-1-0-^?Pat Sample?Why I left Engineering?Examplecorp?2745";

			// Test query stuff
			Query query = new Query();
			query.setSelectionCriteria( "Insurance+Policies_cust_name LIKE '%'" );
			query.setSearchItemClass( "Insurance+Policies" );
			bridge.executeQuery( query );

			bridge.logoff();
			System.out.println( "Logged Out" );
		}
		catch( Exception e )
		{
			System.out.println( "Exception occurred in main() - " + e );
			e.printStackTrace();
		}
		finally
		{
			// In the end, we hope we log off from the repository.
			try
			{
				// The finally block logs off again. Every exception there is swallowed, including
				// the one raised when the bridge was never created.
				bridge.logoff();
			}
			catch( Exception e )
			{ // DO NOTHING
			}
		}
	} // End main method

	// Strips one leading and one trailing quote character (single or double) from the value.
	protected String unwrapQuotes( String value )
	{

		// At most one leading and one trailing quote are removed, and either kind is accepted at
		// each end independently. For example, "'123'" becomes 123 and "\"abc'" becomes abc.
		if( value.startsWith( "'" ) || value.startsWith( "\"" ) )
		{
			value = value.substring( 1, value.length() );
		}

		if( value.endsWith( "'" ) || value.endsWith( "\"" ) )
		{
			value = value.substring( 0, value.length() - 1 );
		}

		return value;
	}


	/**
	 * Maps a criterion name to the attribute name the folder uses. A field whose szName matches
	 * returns the name unchanged. If any of a field's first _numAGs _agFields entries matches,
	 * that field's szName is returned. Otherwise the criterion name comes back as is.
	 */
	protected static String getAttrNameForCriteria( String criteriaName, PFieldStructOD[] fields )
	{
		for( int i = 0; i < fields.length; i++ )
		{
			PFieldStructOD field = fields[i];

			if( criteriaName.equals( field.szName ) )
			{
				return criteriaName;
			}

			for( int j = 0; j < field._numAGs; j++ )
			{
				if( criteriaName.equals( field._agFields[j] ) )
				{
					return field.szName;
				}
			}
		}

		return criteriaName;
	}


	/**
	 * One read-only description is built per folder criterion. The name is the URL-encoded
	 * "<folder>_<criterion>", and the type comes from the mapped attribute or, failing that, from
	 * the criterion itself. Queryable and selectable flags come from the criterion, and the
	 * operators from the folder. Any failure throws ItemNotFoundException whose message is the
	 * class name.
	 */
	protected PropertyDescription[] getFolderModeProps( String itemClassName ) throws ItemNotFoundException
	{
		Vector theProps = new Vector();
		PropertyDescription[] pds = null;

		try
		{

			com.ibm.mm.sdk.common.DKFolderOD folder = getODFolder( itemClassName );

			PFieldStructOD[] fields = folder.getFieldInfo();

			dkCollection crits = folder.listCriteria();

			dkIterator itor = crits.createIterator();
			while( itor.more() )
			{
				DKSearchCriteria crit = (DKSearchCriteria)itor.next();
				logTrace( "criteria.name=" + crit.getName() );

				String attrName = getAttrNameForCriteria( crit.getName(), fields );
				logTrace( "attrName=" + attrName );

				dkAttrDef a = null;
				try
				{
					a = folder.getAttr( attrName );
				}
				catch( Exception e )
				{
					// folder.getAttr throws an exception if the attribute is not found
				}

				if( a == null )
				{
					logWarning( "mapped attribute is null" );
				}

				PropertyDescription pd = new PropertyDescription();
				String nameAndLabel = itemClassName + "_" + crit.getName();
				// For example, folder "Insurance Policies" with criterion "Cust Name" is named
				// "Insurance+Policies_Cust+Name". getPropFromEncodedPropName later recovers "Cust
				// Name" from that name.
				pd.setName( URLEncoder.encode( nameAndLabel ) ); // URL encode property names in case they contain spaces.
				pd.setLabel( nameAndLabel );
				pd.setDescription( crit.getDisplayName() );
				// When getAttr fails the attribute stays null, and the criterion's own data type
				// picks both the data type and the editor type.
				short type = ( a != null ) ? a.getType() : crit.getDataType();
				int vbrType = getVbrDataType( type, false );
				pd.setAllowsMultipleValues( false ); // TODO: Find out if this is true!
				pd.setDataType( vbrType );
				pd.setIsInputRequired( false ); // TODO: Validate this!
				pd.setIsQueryable( crit.isQueryable() );
				pd.setIsReadOnly( true );
				pd.setIsSelectable( crit.isDisplayable() );
				pd.setIsSystemProperty( false );
				pd.setDefaultEditorType( getVbrEditorType( type ) );
				pd.setSupportedOperators( getSupportedOperators( itemClassName, pd ) ); // Set the supported VB operators.
				theProps.add( pd );
			}

		}
		catch( Exception ex )
		{
			logError( ex.getMessage() );
			throw new ItemNotFoundException( itemClassName );
		}

		pds = new PropertyDescription[theProps.size()];
		theProps.copyInto( pds );

		return pds;
	}


	// This is the mode used for interoperability for application groups.
	// Returns the VBR property descriptions.
	protected PropertyDescription[] getVBRPropertyDescriptions( String appGroupName ) throws ItemNotFoundException
	{
		// Builds read-only descriptions for every attribute of an application group. Each is named
		// by the URL-encoded "<group>_<field>", with the unencoded text as its label. A
		// multi-valued "Notes" description, which cannot be queried or selected, is appended last.
		// DKException keeps its cause in the ItemNotFoundException; other exceptions do not.
		try
		{
			logTrace( "Begin - getVBRPropertyDescriptions.  App group = " + appGroupName );

			PropertyDescription pd = null;
			Vector theProps = new Vector();
			dkCollection fields = getDatastore().listEntityAttrs( appGroupName );

			String label;
			String name;
			String description;
			dkIterator fieldsInterator = fields.createIterator();
			DKFieldDefOD field = null;

			logTrace( "getVBRPropertyDescriptions() - Number of attributes for entity: " + appGroupName + " is: " + fields.cardinality() );
			while( fieldsInterator.more() )
			{
				field = (DKFieldDefOD)fieldsInterator.next();

				name = field.getName();
				label = appGroupName + new String( "_" ) + name;
				// The encoded text is stored as the property name, so every later caller must
				// decode it, via getPropFromEncodedPropName, to get the OnDemand field name.
				description = URLEncoder.encode( appGroupName + new String( "_" ) + name );
				if( field.getName() != appGroupName )
				{
					pd = new PropertyDescription();

					pd.setName( description );
					pd.setLabel( label );
					int type = getVbrDataType( field.getType(), false );

					pd.setAllowsMultipleValues( false );
					pd.setDataType( type );
					pd.setIsInputRequired( field.isNullable() );
					pd.setIsQueryable( field.isQueryable() );
					pd.setIsReadOnly( true );
					pd.setIsSelectable( field.isQueryable() );
					pd.setIsSystemProperty( false );
					pd.setSize( field.getSize() );
					pd.setDefaultEditorType( getVbrEditorType( field.getType() ) );
					pd.setSupportedOperators( getSupportedOperators( appGroupName, pd ) ); // Set the supported VB operators.
					theProps.add( pd );
				}

			}

			// Now add the custom Notes property descriptions
			// Only the Notes property is implemented.
			pd = new PropertyDescription();

			name = "Notes";
			label = name;

			pd.setName( name );
			pd.setLabel( label );
			int type = 7;

			// Notes is the only description that allows several values and is not read-only;
			// populateContent fills it from the document's annotations.
			pd.setAllowsMultipleValues( true ); // We want to support multiple note fields per item.
			pd.setDataType( type );
			pd.setIsInputRequired( false );
			pd.setIsQueryable( false ); // Not supported
			pd.setIsReadOnly( false );
			pd.setIsSelectable( false ); // Not supported
			pd.setIsSystemProperty( false );
			pd.setDefaultEditorType( 3 );
			// Supported operators is not set.  It doesn't apply to notes.
			theProps.add( pd );
			// Done adding notes

			PropertyDescription[] pds = new PropertyDescription[theProps.size()];
			theProps.copyInto( pds );

			logTrace( "End - getVBRPropertDescriptions()" );

			return pds;

		}
		catch( DKException ex )
		{
			String exceptionMessage = "Exception occurred getting VBRPropertyDescriptions.  Nested exception is: " + ex;
			logException( exceptionMessage );
			throw new ItemNotFoundException( exceptionMessage, ex );
		}
		catch( Exception e )
		{
			String exceptionMessage = "Exception occurred getting VBRPropertyDescriptions.  Nested exception is: " + e;
			logException( exceptionMessage );
			throw new ItemNotFoundException( exceptionMessage );
		}

	}


	// appGroupName can either be the name of an OD application group or of an OD folder.
	protected String[] getSupportedOperators( String appGroupName, PropertyDescription pdInput )
	{
		// Both modes build their operator lists here. Application-group mode derives the list from
		// the data type alone, while folder mode asks the folder's criterion.
		String[] supportedOps = null;

		if( !isFolderMode() )
		{
			supportedOps = getSupportedOperatorsAppGrpMode( appGroupName, pdInput );
		}
		else
		{
			supportedOps = getSupportedOperatorsFolderMode( appGroupName, pdInput );
		}

		return supportedOps;
	}


	// This is used when the bridge is set up for the application group interoperability mode.
	protected String[] getSupportedOperatorsAppGrpMode( String appGroupName, PropertyDescription pdInput )
	{
		// IsNull and IsNotNull are always offered. Like is added only for type 7, which
		// getVbrDataType produces from strings, and the six comparisons for every type except 19,
		// produced from OD type 8. For example, a string field gets nine operators and an OD type
		// 8 field gets two.
		Vector supportedOps = new Vector();

		// The following operators are supported for all property data types.
		supportedOps.add( "IsNull" );
		supportedOps.add( "IsNotNull" );

		// The LIKE operator is only supported for data type 7.
		if( pdInput.getDataType() == 7 )
		{
			supportedOps.add( "Like" );
		}

		if( pdInput.getDataType() != 19 )
		{
			// Properties of data type 19 do not support the following operators.
			supportedOps.add( ">" );
			supportedOps.add( ">=" );
			supportedOps.add( "<" );
			supportedOps.add( "<=" );
			supportedOps.add( "<>" );
			supportedOps.add( "=" );
		}

		// Now we want to convert the supported operators from a vector to a String[].
		String[] finalSupportedOps = new String[supportedOps.size()];
		supportedOps.copyInto( finalSupportedOps );

		return finalSupportedOps;
	}


	// This method takes a propertyDescription and returns the supported VB operators for a VeniceBridge class.
	// The folder is looked up by the given name and the criteria by the property name.
	protected String[] getSupportedOperatorsFolderMode( String appGroupName, PropertyDescription pdInput )
	{

		// The folder's valid operator codes for the property are mapped to Venice Bridge operators
		// and de-duplicated through a HashMap, so the order of the result is unspecified. An
		// unknown folder or a DKException gives an empty array, meaning no operator is supported.
		String[] supportedOps = null;
		try
		{

			DKFolderOD odFolder = null;
			try
			{
				odFolder = getODFolder( appGroupName );
			}
			catch( ItemNotFoundException ex )
			{
				logWarning( "Could not get supported operators for property: " + pdInput.getName() + " since folder: " + appGroupName + " could not be retrieved." );
				return new String[0];
			}

			HashMap operatorsMap = new HashMap();

			String propName = getPropFromEncodedPropName( pdInput.getName() ); // Get rid of the item class... just leave the property name.

			short[] operators = odFolder.getCriteria( propName ).getValidOperators();
			logTrace( "Supported Operators for " + pdInput.getName() );
			for( int i = 0; i < operators.length; i++ )
			{
				// Several codes collapse to one operator: 2 and 8 both give "<>", and every
				// unsupported code gives "=". The map keeps one copy of each.
				String vbrOperator = getVbrOperator( operators[i] ); // Need to convert operator.
				operatorsMap.put( vbrOperator, vbrOperator );
				logTrace( "OD Operator [" + getODOperatorAsString( operators[i] ) + "] VBR Op [" + vbrOperator + "]" );
			}

			// Now convert the map to a String[] representing the supported operators set.

			Object[] finalOperators = operatorsMap.values().toArray();

			supportedOps = new String[finalOperators.length];
			for( int i = 0; i < finalOperators.length; i++ )
			{
				supportedOps[i] = (String)finalOperators[i];
			}

		}
		catch( DKException ex )
		{
			logWarning( "Exception occurred trying to set supported operators for property: " + pdInput.getName() );
			supportedOps = new String[0]; // Return an empty array... this will mean nothing is supported.
		}

		return supportedOps;
	}


	// Returns the OD operator converted to a VeniceBridge operator.
	public String getVbrOperator( int operator )
	{
		// This is the reverse of getODOperator for the supported codes. For example, 13 gives ">="
		// and 14 gives "<=". Codes with no Venice Bridge equivalent, and unknown codes, are logged
		// and keep the default "=".
		String vbrOp = "="; // Default to equals.

		switch( operator )
		{
			case 0:
			case 1:
				break;

			case 2:
				vbrOp = "<>";
				break;

			case 3:
				vbrOp = ">";
				break;

			case 4:
				vbrOp = "<";
				break;

			case 5:
				vbrOp = "Like";
				break;

			case 6:
				vbrOp = "And";
				break;

			case 7:
				vbrOp = "Or";
				break;

			case 8:
				vbrOp = "<>";
				break;

			case 9:
				logWarning( "The NOT LIKE operator is not a supported VeniceBridge operator." );
				break;

			case 10:
				logWarning( "The BETWEEN operator is not a supported VeniceBridge operator." );
				break;

			case 11:
				logWarning( "The IN operator is not a supported VeniceBridge operator." );
				break;

			case 12:
				logWarning( "The NOT IN operator is not a supported VeniceBridge operator." );
				break;

			case 13:
				vbrOp = ">=";
				break;

			case 14:
				vbrOp = "<=";
				break;

			case 15:
				logWarning( "The NOT BETWEEN operator is not a supported VeniceBridge operator." );
				break;

			case 16:
				logWarning( "The CONTAINS TEXT operator is not a supported VeniceBridge operator." );
				break;

			case 17:
				logWarning( "The CONTAINS TEXT IN CONTENT operator is not a supported VeniceBridge operator." );
				break;

			default:
				logWarning( "The OnDemand operator could not be determined." );
		}

		return vbrOp;
	}

	// Returns the app group name from an encoded property name
	// This would be AG12 for the following property description name:
	// AG12_someProp
	protected String getAppGroupFromEncodedPropName( String propName )
	{
		// The name is URL-decoded, then its first "_"-separated token is returned. For example,
		// "Insurance+Policies_cust_name" gives "Insurance Policies". A name with no underscore is
		// returned whole, and an empty name makes StringTokenizer throw NoSuchElementException.
		logTrace( "Begin - getAppGroupFromEncodedPropName().  Parameter encodedPropName = " + propName );
		String decodedPropName = URLDecoder.decode( propName ); // Need to decode it first... decoding is basically the reverse of encoding (to handle spaces).
		StringTokenizer st = new StringTokenizer( decodedPropName, "_" );
		String appGroupName = st.nextToken();

		logTrace( "getAppGroupFromEncodedPropName(), appGroupName is: " + appGroupName );
		return appGroupName;
	}


	// Returns the property name without the app group prepended from the encoded property name.
	protected String getPropFromEncodedPropName( String propName )
	{
		// The name is URL-decoded and everything after its first underscore is returned, so
		// underscores later in the field name survive. For example, "Insurance+Policies_cust_name"
		// gives "cust_name", and "Notes", which has no underscore, comes back unchanged.
		logTrace( "Begin - getPropFromEncodedPropName().  Parameter encodedPropName = " + propName );
		String decodedPropName = URLDecoder.decode( propName ); // Need to decode it first... decoding is basically the reverse of encoding (to handle spaces).
		String actualPropName = decodedPropName.substring( decodedPropName.indexOf( '_' ) + 1 );

		logTrace( "Prop name is: " + actualPropName );
		return actualPropName;
	}


	// Translates an OnDemand id into a VeniceBridge id by URL encoding it.
	private String getVBrId( String onDemandId ) throws NotLoggedOnException
	{
		// Client-facing ids are the PID string URL-encoded with the platform default charset;
		// getOnDemandId reverses the encoding.
		String vbrId = URLEncoder.encode( onDemandId );
		return vbrId;
	}


	// Translates from the VBR unique id for the item back to an actual OnDemand id.
	protected String getOnDemandId( String vbrId ) throws NotLoggedOnException
	{
		// URL-decoding reverses getVBrId. For example, "a+b%2Cc" gives "a b,c".
		logTrace( "Getting OnDemand Id for VeniceBridge ID: " + vbrId );

		String onDemandId = URLDecoder.decode( vbrId );

		logTrace( "OnDemand ID is: " + onDemandId );
		return onDemandId;
	}


	// Used for debugging/testing.
	protected void printPropDescriptionsVector( Vector vec )
	{
		// Debug helper that logs each PropertyDescription in the vector.
		logTrace( "Begin - printPropDescriptionsVector()" );

		Enumeration enum2 = vec.elements();
		while( enum2.hasMoreElements() )
		{
			PropertyDescription pd = (PropertyDescription)enum2.nextElement();
			logTrace( "Property Description : " + pd.toString() );
		}

		logTrace( "End - printPropDescriptionsVector()" );
	}


	// Logs the attributes of every application group.
	protected void displayApplicationGroupProps() throws PermissionDeniedException
	{
		// Debug helper: lists every entity, casting each to an application group definition, and
		// logs each attribute's name, type code and size. Failures become
		// PermissionDeniedException with the cause kept.
		logTrace( "Begin - getApplicationGroupProps()" );

		try
		{
			dkCollection appGroups = getDatastore().listEntities();
			dkIterator iterator = ( (DKSequentialCollection)appGroups ).createIterator();
			DKAppGrpDefOD currentAppGroup = null;
			String appGroupName = null;

			int appGroupCount = 0;
			while( iterator.more() )
			{
				appGroupCount++;
				currentAppGroup = (DKAppGrpDefOD)iterator.next();
				appGroupName = currentAppGroup.getName();

				logTrace( "Application group name is: " + appGroupName );

				String[] attrNames = currentAppGroup.listAttrNames();

				for( int i = 0; i < attrNames.length; i++ )
				{
					logTrace( "Attribute " + i + " is: " + attrNames[i] );
					DKFieldDefOD fieldDefOD = (DKFieldDefOD)currentAppGroup.getAttr( attrNames[i] );
					short type = fieldDefOD.getType();
					logTrace( "Attribute type (short) is: " + type );
					int size = fieldDefOD.getSize();
					logTrace( "Attribute size: " + size );
				}

			}

		}
		catch( DKException ex )
		{
			String message = "Could not display application group properties.  Nested DKException is: " + ex.toString();
			logException( message );
			throw new PermissionDeniedException( message, ex );
		}
		catch( Exception e )
		{
			String message = "Could not display application group properties.  Nested Exception is: " + e.toString();
			logException( message );
			throw new PermissionDeniedException( message, e );
		}
	}


	// Throws an exception that contains a message detailing why the given query is invalid.
	protected void validateQuery( Query query ) throws InvalidQueryException
	{
		// Rejects query type 1. It also requires every selection property to share the first one's
		// item class, compared ignoring case, and forbids Notes in both the selection list and the
		// criteria. For example, "AG1_a" with "ag1_b" passes, while "AG1_a" with "AG2_b" fails.
		logTrace( "Begin - validateQuery()" );

		if( query.getQueryType() == 1 )
		{
			throw new InvalidQueryException( "Unsupported query type. This connector only supports Content queries." );
		}

		String[] selectionProperties = query.getSelectionProperties();

		// Ensure that all of the selection properties are from the same itemclass.

		// TODO: What to do if we have no selection properties?  Is that an error?

		// Handle the case of a query that has more than one selection property.
		if( selectionProperties != null && selectionProperties.length > 1 )
		{
			String firstAppGroup = getAppGroupFromEncodedPropName( selectionProperties[0] );
			String currentAppGroup;

			for( int i = 1; i < selectionProperties.length; i++ )
			{
				currentAppGroup = getAppGroupFromEncodedPropName( selectionProperties[i] );
				if( !currentAppGroup.equalsIgnoreCase( firstAppGroup ) )
				{
					throw new InvalidQueryException( "Query is not valid - All selection properties are not from the same item class - " + currentAppGroup + " is not the same as " + firstAppGroup );
				}
			}
		}

		// Handle a single selection property or no selection properties case.

		// Ensure that the selection properties are all valid.  For now, this only means Notes is not selected.
		if( selectionProperties != null )
		{
			for( int i = 0; i < selectionProperties.length; i++ )
			{
				String selectionPropertyDecoded = getPropFromEncodedPropName( selectionProperties[i] );

				// Notes passes through getPropFromEncodedPropName unchanged, so both a bare
				// "Notes" and a prefixed "X_Notes" are caught.
				if( selectionPropertyDecoded.equalsIgnoreCase( "Notes" ) )
				{
					String strMessage = "Notes is not a selectable property.";
					logException( strMessage );
					throw new InvalidQueryException( strMessage );
				}
			}
		}

		// Now, validate the query expression.
		QueryExpression queryExpression = query.getQueryExpression();
		if( queryExpression != null )
		{
			for( int i = 0; i < queryExpression.getExpressionElementCount(); i++ )
			{
				QueryExpressionElement expressionElement = queryExpression.getExpressionElement( i );

				// We need to check the query operands to verify that everything is valid.
				// For right now, the only thing we are checking is that we aren't trying to query notes.
				if( expressionElement.getType() == 0 ) // Only looks at column type operands.
				{
					String strPropName = getPropFromEncodedPropName( expressionElement.getPropertyName() );

					if( strPropName.equalsIgnoreCase( "Notes" ) )
					{
						String strMessage = "Notes is not a queryable property.";
						logException( strMessage );
						throw new InvalidQueryException( strMessage );
					}
				}
			}
		}

		logTrace( "validateQuery() - Query is valid since execution has gotten to this point." );
	}


	// Return the Folder given the folder name.
	protected DKFolderOD getODFolder( String folderName ) throws ItemNotFoundException
	{
		// The searchable entities are scanned linearly and folder names compared ignoring case.
		// The method either returns the matching folder or throws ItemNotFoundException, including
		// when the listing itself fails.
		logTrace( "Begin - getODFolder(), Folder name is: " + folderName );

		try
		{
			dkIterator itor = getDatastore().listSearchableEntities().createIterator();

			DKFolderOD folder = null;

			while( itor.more() )
			{
				folder = (DKFolderOD)itor.next();

				if( folder.getName().equalsIgnoreCase( folderName ) )
				{
					logTrace( "End - getFolder() - Found folder: " + folderName );
					return folder; // Found it
				}
			}

		}
		catch( DKException ex )
		{
			String message = "getFolder() - Could not find folder: " + folderName;
			logError( message );
			throw new ItemNotFoundException( message, ex );
		}
		catch( Exception e )
		{
			String message = "getFolder() - Could not find folder: " + folderName;
			logError( message );
			throw new ItemNotFoundException( message, e );
		}

		throw new ItemNotFoundException( "getFolder() - Could not find folder: " + folderName );
	}



    /**
     * Returns the default format of the field info entry whose szName exactly matches, or "" when
     * nothing matches or the field info cannot be read.
     */
    protected String getFieldFormat(DKFolderOD folder, String fieldName) {
        DKFieldDefOD fieldDef = null;

        try {
            PFieldStructOD[] fieldObjs = folder.getFieldInfo();

            for (int i = 0; fieldObjs != null && i < fieldObjs.length; i++) {
                if (fieldName.equals(fieldObjs[i].szName)) {
                    return fieldObjs[i].defaultFormat;
                }
            }
        } catch (Exception e) {
            logWarning(e.getMessage());
        }

        return "";
    }

    /**
     * Maps an OnDemand type code to a Venice Bridge data type; the second argument does not affect
     * the result. For example, 1 gives 7, 7 gives 6, 8 gives 19, 9 gives 18, and any unlisted code
     * gives 0.
     */
    protected int getVbrDataType(short odDataType, boolean isListAttribute) {
        int vbrDataType = 0;

        logTrace("Begin getVbrDataType().  Type is: " + odDataType);

        switch (odDataType) {
            // switch on the OnDemand data type code, assign the matching Venice Bridge data type
            // code to variable.
            case 1:

                logTrace("getVbrDataType() - Type is String.");

                vbrDataType = 7;

                break;

            case 2:
            case 15:
            case 18:
            case 19:
            case 1024:

                vbrDataType = 7;

                break;

            case 3:
            case 13:

                vbrDataType = 2;

                break;

            case 4:
            case 12:

                vbrDataType = 3;

                break;

            case 5:
            case 6:
            case 10:

                vbrDataType = 4;

                break;

            case 7:

                logTrace("getVbrDataType() - Type is Date.");

                vbrDataType = 6;

                break;

            case 8:

                vbrDataType = 19;

                break;

            case 9:

                vbrDataType = 18;

                break;

            case 11:

                vbrDataType = 9;

                break;

            default:

                vbrDataType = 0;
        }

        return vbrDataType;
    }

    /**
     * Chooses the default editor by OnDemand type: the listed scalar codes give 2, the codes 7, 8
     * and 9 give 6, 19 and 25 give 3. Any other code, such as 4, falls to 1.
     */
    protected int getVbrEditorType(short odDataType) {
        int vbrEditorType = 0;

        switch (odDataType) {
            // switch on the appropriate venice bridge editor type.
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 10:

                vbrEditorType = 2;

                break;

            case 7:
            case 8:
            case 9:

                vbrEditorType = 6;

                break;

            case 19:
            case 25:

                vbrEditorType = 3;

                break;

            default:

                vbrEditorType = 1;
        }

        return vbrEditorType;
    }

    /**
     * The DKParts collection is scanned for protocol-12 parts, each of which is retrieved. The
     * first whose PID type is 1 is written out by writeContentFile, and that file path is
     * returned. No such part, or no collection at all, throws ItemNotFoundException.
     */
    protected String getSegmentFile(DKDDO ddo) throws ItemNotFoundException {

        logTrace("Begin - getSegmentFile()");

        try {
            Object o = ddo.getDataByName("DKParts");

            if (o instanceof dkCollection) {
                // If the attribute value is a collection, it will contain all of the data
                // parts and pieces of the
                // document being retrieved from OnDemand.

                logTrace("       Attribute Value is collection");

                dkCollection coll = (dkCollection) o;
                int idx = 0;

                dkIterator iter = coll.createIterator();

                while (iter.more()) {
                    ++idx;

                    dkDataObjectBase element = (dkDataObjectBase) iter.next();

                    if (element.protocol() == 12) {
                        dkXDO xdo = (dkXDO) element;

                        xdo.getPidObject();
                        xdo.retrieve();

                        String mime = xdo.getMimeType();
                        byte[] content = xdo.getContent();
                        long partNum = (long) ((DKPidXDOOD) xdo.getPidObject()).getPartId();

                        // Only the part of type 1 is written out.
                        if (((DKPidXDOOD) xdo.getPidObject()).getType() == 1) {
                            return writeContentFile(content, mime, partNum);
                        }
                    }
                }
            }
        } catch (DKUsageError e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (DKException e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (Exception e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        }

        throw new ItemNotFoundException("Could not get document data from OnDemand.");
    }

    /**
     * Content goes to "Document.<ext>" in the session directory, with the extension taken from the
     * mime type. Part 0 first deletes any existing file, then every part with a non-negative
     * number is appended. A negative part number reaches the final ItemNotFoundException.
     */
    protected String writeContentFile(byte[] content, String mime, long partNum)
            throws VeniceBridgeException {

        logTrace("Begin - writeContentFile().  mimeType - " + mime + " partNum - " + partNum);

        // Stream content into a file.
        try {
            String extension = getFileExtension(mime);
            String contentFile = getTempSessionDir() + File.separator + "Document" + new String(".") + extension;

            logTrace("Document file fileName is: " + contentFile);

            // Deleting for part 0 starts a new document. Later part numbers append to what earlier
            // parts wrote, in the order they are written.
            if (partNum == 0) {    // new document

                File f = new File(contentFile);

                if (f.exists()) {
                    f.delete();
                }
            }

            if (partNum >= 0) {
                FileOutputStream docStream = new FileOutputStream(contentFile, true);

                logTrace("Writing to data file: " + contentFile);
                docStream.write(content);
                docStream.close();

                return contentFile;
            }
        } catch (FileNotFoundException e) {
            String msg = "Exception occurred writing content file.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg, e);
        } catch (IOException e) {
            String msg = "Exception occurred writing content file.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg, e);
        }

        throw new ItemNotFoundException("Could not write content file.");

    }

    /**
     *  Decodes the venice bridge query object passed in, returns the resulting OD query.
     */
    protected ODQuery decodeQuery(Query query)
            throws VeniceBridgeException {

        // Copies a Venice Bridge query into an ODQuery. It resolves the entity name, decodes the
        // selection property and order-by names to plain OnDemand names, and copies the expression
        // elements, renaming property expressions in place. In folder mode the elements first pass
        // through OptimizeBetween.
        logTrace("Begin - decodeQuery()");

        logTrace("Query to string at beginning of decodeQuery - " + query.toString());

        ODQuery odQuery = new ODQuery();

        String[] selectionProps = query.getSelectionProperties();
        QueryExpression queryExpression = query.getQueryExpression();

        String entityName = query.getSearchItemClass();

        logTrace("Entity name is: " + entityName);

        // The entity name falls back in order. First comes the query's search item class, then the
        // group prefix of the first selection property. Last is the prefix of the last property
        // expression, because the loop keeps overwriting the name.
        if (entityName == null || entityName.trim().equals("")) {
            logWarning("Getting app group from property name, since none was specified in query.");
            if (selectionProps != null && selectionProps.length > 0) {
                entityName = getAppGroupFromEncodedPropName(selectionProps[0]);
                logTrace("Entity name is: " + entityName);
            } else if (queryExpression != null) {
                int cnt = queryExpression.getExpressionElementCount();

                for (int i = 0; i < cnt; i++) {
                    QueryExpressionElement element = queryExpression.getExpressionElement(i);

                    if (element.getType() == 0) {
                        entityName = getAppGroupFromEncodedPropName(element.getPropertyName());
                    }
                }

            }
        }

        // Only null triggers this exception. A blank item class with no properties to fall back on
        // stays blank and is passed on as the entity name.
        if (entityName == null) {
            String msgTxt = "Could not execute query:  " + query.toString()
                    + " because the item class name could not be determined.  Item Class should"
                    + " either be set on the query, or at least one property should be included in "
                    + " the select list or in the selection criteria";

            logException(msgTxt);
            throw new com.tallalin.vbr.client.InvalidQueryException(msgTxt);
        }

        logTrace("decodeQuery() - Setting entity name on OD query to: " + entityName);
        odQuery.setEntityName(entityName);

        if (selectionProps != null) {
            if (selectionProps.length > 0) {
                // strip the app group from each encoded property name
                String[] propNames = new String[selectionProps.length];

                for (int i = 0; i < selectionProps.length; i++) {
                    propNames[i] = getPropFromEncodedPropName(selectionProps[i]);
                }

                odQuery.setSelectionProps(propNames);
            } else {
                logTrace("There are no selection properties for this query.");
            }
        }

        // Get the query expressions from the venece bridge query and add them to the od
        // query.
        if (queryExpression != null) {

            Vector queryExprElements = new Vector();

            // Folder mode uses the element list OptimizeBetween produces for the query.
            // Application-group mode copies the query's elements one by one, as they are.
            if (isFolderMode()) {
                OptimizeBetween optimizer = new OptimizeBetween();
                queryExprElements = optimizer.optimizeForBetweens(query);
            } else {
                // Outside folder mode the expression elements are taken over as they are.
                QueryExpression expr = query.getQueryExpression();

                for (int i = 0; i < expr.getExpressionElementCount(); i++) {
                    QueryExpressionElement exprElement = expr.getExpressionElement(i);

                    queryExprElements.add(exprElement);
                }
            }

            for (Iterator iterator = queryExprElements.iterator(); iterator.hasNext();) {
                QueryExpressionElement exprElement = (QueryExpressionElement) iterator.next();

                // setPropertyName replaces the encoded name on the element object itself, so its
                // property name holds the plain OnDemand name from here on.
                if (exprElement.getType() == 0) {
                    exprElement.setPropertyName(getPropFromEncodedPropName(exprElement
                            .getPropertyName()));
                }

                odQuery.addExpressionElem(exprElement);
            }
        }

        if (query.getOrderBy() != null) {
            odQuery.setOrderBy(getPropFromEncodedPropName(query.getOrderBy()));
        }

        odQuery.printODQuery();

        logTrace("End - decodeQuery() - Returning OnDemand Query now...");

        return odQuery;
    }

    /**
     *  Maps a Venice Bridge operator to the OnDemand operator code.
     */
    protected short getODOperator(String vbrOp)
            throws InvalidQueryException {

        // Maps a Venice Bridge operator to an OnDemand code, ignoring case. For example, "=" gives
        // 1, "<>" gives 2, ">=" gives 13 and "BETWEEN" gives 10. The null tests, AND NOT, OR NOT
        // and anything unrecognised throw InvalidQueryException, so only folder-mode callers use
        // this.
        logTrace("Begin - getODOperator() - Param op = " + vbrOp);

        if (vbrOp.equalsIgnoreCase("=")) {
            return 1;
        } else if (vbrOp.equalsIgnoreCase(">")) {
            return 3;
        } else if (vbrOp.equalsIgnoreCase("<")) {
            return 4;
        } else if (vbrOp.equalsIgnoreCase(">=")) {
            return 13;
        } else if (vbrOp.equalsIgnoreCase("<=")) {
            return 14;
        } else if (vbrOp.equalsIgnoreCase("<>")) {
            return 2;
        } else if (vbrOp.equalsIgnoreCase("LIKE")) {
            return 5;
        } else if (vbrOp.equalsIgnoreCase("AND")) {
            return 6;
        } else if (vbrOp.equalsIgnoreCase("OR")) {
            return 7;
        } else if (vbrOp.equalsIgnoreCase("BETWEEN")) {
            return 10;
        } else if (vbrOp.equalsIgnoreCase("IsNotNull")) {
            String msg = "IS NOT NULL is not supported by OnDemand in Folder Mode.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("IsNull")) {
            String msg = "IS NULL is not supported by OnDemand in Folder Mode.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("AND NOT")) {
            String msg = "AND NOT is not supported by OnDemand.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("OR NOT")) {
            String msg = "OR NOT is not supported by OnDemand.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        }

        logWarning("Operator not recognized.");
        throw new com.tallalin.vbr.client.InvalidQueryException(
                "Operator in query expression not recognized: " + vbrOp);
    }

    /**
     * Trace labels for the codes getODOperator produces. Code 2 ("<>") is not listed and prints as
     * "Unknown".
     */
    private String getODOperatorAsString(short op) {

        if (op == 1) {
            return "EQ";
        } else if (op == 3) {
            return "GT";
        } else if (op == 4) {
            return "LT";
        } else if (op == 13) {
            return "GEQ";
        } else if (op == 14) {
            return "LEQ";
        } else if (op == 5) {
            return "LIKE";
        } else if (op == 6) {
            return "AND";
        } else if (op == 7) {
            return "OR";
        } else if (op == 10) {
            return "BETWEEN";
        }

        return "Unknown";
    }

    /**
     *  Get the fields for the entity name passed in.
     */
    protected Hashtable getFieldDefinitions(String entityName)
            throws ItemNotFoundException {

        // Returns the field table cached for the entity, or lists its attributes once and caches
        // the table under the entity name. Keys are exact, case-sensitive field names. Any listing
        // failure becomes ItemNotFoundException, and nothing is cached in that case.
        try {

            DKFieldDefOD fieldDef;

            // Reduces number of calls to OD server by checking for existing fields.
            if (_fieldDefinitions == null) {
                _fieldDefinitions = new Hashtable();
            }

            if (_fieldDefinitions.containsKey(entityName)) {
                return (Hashtable) _fieldDefinitions.get(entityName);
            } else {
                Hashtable fieldList = new Hashtable();
                // get the app group (entity) attributes from OnDemand
                dkCollection coll = getDatastore().listEntityAttrs(entityName);

                dkIterator collIter = coll.createIterator();

                while (collIter.more()) {
                    fieldDef = (DKFieldDefOD) collIter.next();
                    fieldList.put(fieldDef.getName(), fieldDef);
                }

                //  Add the hash table of fields to the hash table of entities.
                _fieldDefinitions.put(entityName, fieldList);

                return fieldList;
            }

        } catch (DKException e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        } catch (RemoteException e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        } catch (Exception e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        }

    }

    /**
     * The numeric codes are 3, 4, 6, 13 and 14. Only these types skip quoting and get the
     * BigDecimal check in getMappedQueryExpression.
     */
    protected boolean isNumeric(DKFieldDefOD fieldDef) {
        if (fieldDef.getType() == 4 || fieldDef
                .getType() == 4 || fieldDef
                .getType() == 3 || fieldDef
                        .getType() == 14 || fieldDef
                                .getType() == 13 || fieldDef
                                        .getType() == 6) {
            return true;
        }

        return false;
    }

    /**
     *  Get a string representation of the date passed in in the accepted OD format.
     */
    protected String getODSqlDate(String propValue)
            throws QueryExpressionException {

        // Epoch milliseconds, optionally quoted, are converted through the default-zone Calendar
        // into a month, day and year for ODConvertDate. A null or empty value gives "". A
        // non-numeric value throws NumberFormatException, which getMappedQueryExpression catches.
        logTrace("Begin - getODSqlDate() - PropValue is: " + propValue);

        if (propValue != null && !propValue.equals("")) {
            String value = unwrapQuotes(propValue);
            Date dte = new Date(Long.parseLong(value));

            String odFormattedStr = "";
            Calendar cal = Calendar.getInstance();    // get calendar instance

            int day = 0;

            cal.setTime(dte);    // set calendar to date of VBR date passed in

            int year = cal.get(Calendar.YEAR);    // get year from cal
            int month = cal.get(Calendar.MONTH) + 1;    // get month from cal
            day = cal.get(Calendar.DAY_OF_MONTH);    // get day from cal

            odFormattedStr = ODConvertDate(month, day, year);    // convert date to OD

            logTrace("getODSqlDate() - OnDemand formatted date is: " + odFormattedStr);

            return odFormattedStr;
        }

        return "";

    }

    /**
     * The value is unquoted and parsed as epoch milliseconds, and the resulting DKTimestamp's text
     * form is returned. Folder-mode date-time criteria use this.
     */
    protected String getDateStringForFolderQueryInput(String dateInLong) {

        logTrace("Unformatted date string: " + dateInLong);

        String unquoted = QueryExpression.unquote(dateInLong);
        String outDate = new DKTimestamp(Long.parseLong(unquoted)).toString();

        logTrace("getDateStringForFolderQueryInput(" + dateInLong + ") returned " + outDate);
        return outDate;
    }

    /**
     * Same as the timestamp variant, but returns a DKDate's text form for the given epoch
     * milliseconds.
     */
    protected String getDateString(String dateInLong) {
        String outDate = new DKDate(Long.parseLong(QueryExpression.unquote(dateInLong))).toString();

        logTrace("getDateString(" + dateInLong + ") returned " + outDate);
        return outDate;
    }

    /**
     * Parses a date in the default locale's long date style and returns its epoch milliseconds as
     * text; a parse failure becomes InvalidQueryException.
     */
    protected String getDateLong(String i4yDate)
            throws InvalidQueryException {
        try {
            Date returnDate = null;

            returnDate = DateFormat.getDateInstance(DateFormat.LONG).parse(i4yDate);

            return "" + returnDate.getTime();
        } catch (java.text.ParseException e) {
            String msg = "Exception occurred trying to parse date: " + i4yDate;

            logException(msg);
            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        }
    }

    /**
     * Parses the text that getDateTimeValue returns into a long, so the same three formats and the
     * same failure apply.
     */
    protected long getDateTimeLong(Object value)
            throws PermissionDeniedException {

        return new Long(getDateTimeValue(value)).longValue();
    }

    /**
     *  Tries the supported date patterns in turn and returns the date as milliseconds.
     */
    protected String getDateTimeValue(Object object)
            throws PermissionDeniedException {

        // Three patterns are tried in order: "MM/dd/yy kk:mm:ss", then "yyyy-MM-dd", then
        // "MM/dd/yy". The first that parses gives the epoch milliseconds as text. For example,
        // "2000-03-02" fails the first and matches the second. If all three fail,
        // PermissionDeniedException is thrown.
        try {
            return getDateTime(object, "MM/dd/yy kk:mm:ss");
        } catch (ParseException pe) {
            try {
                return getDateTime(object, "yyyy-MM-dd");
            } catch (ParseException pe2) {
                try {
                    return getDateTime(object, "MM/dd/yy");
                } catch (ParseException pe3) {
                    String msg = "Could not convert date: " + object + " to long." + "  Unexpected date format.";

                    logException(msg);
                    throw new PermissionDeniedException(msg);
                }

            }
        }
    }

    /**
     * The value is cast to String, so a non-string argument throws ClassCastException rather than
     * ParseException, and the fallbacks in getDateTimeValue do not catch it.
     */
    protected String getDateTime(Object object, String sFormatPattern)
            throws ParseException {
        logTrace("Formatting date value: " + object);

        SimpleDateFormat formatter = new SimpleDateFormat();

        formatter.applyPattern(sFormatPattern);

        Date date = formatter.parse((String) object);

        return Long.toString(date.getTime());
    }

    /**
     * A java.sql.Timestamp gives its epoch milliseconds. Anything else is parsed as "yyyy-MM-dd"
     * text, and any failure becomes PermissionDeniedException.
     */
    protected String getTimeStampValue(Object object)
            throws PermissionDeniedException {

        logTrace("Begin - OnDemandBridge::getTimeStampValue()");

        try {
            Timestamp oTimeStamp = (Timestamp) object;
            return String.valueOf("" + oTimeStamp.getTime());
        } catch (Exception e) {
            try {
                logTrace("Cannot parse this value as a timestamp.  Value: " + object);

                SimpleDateFormat formatter = new SimpleDateFormat();

                formatter.applyPattern("yyyy-MM-dd");

                Date date = formatter.parse((String) object);

                return Long.toString(date.getTime());
            } catch (Exception _e) {
                String sError = "Could not convert date to an appropriate date object in VeniceBridge.."
                        + "  Nested exception is: " + _e.toString();

                logException(sError);
                throw new PermissionDeniedException(sError);
            }
        }
    }

    /**
     * Only type 7, labelled DATE by getODTypeString, counts as a date. An exception reading the
     * type gives false.
     */
    protected boolean isDate(DKFieldDefOD fieldDef) {

        logTrace("Begin - isDate()");

        try {
            if (fieldDef.getType() == 7) {
                logTrace("isDate(): " + fieldDef.getName() + " is a date.");

                return true;
            } else {
                logTrace("isDate(): " + fieldDef.getName() + " is not a date.");

                return false;
            }
        } catch (Exception e) {
            logException("isDate() - Exception occurred: " + e.toString());

            return false;
        }
    }

    /**
     * Types 8 and 9, labelled TIME and TIMESTAMP by getODTypeString, count as date-times. Their
     * values are sent as epoch seconds in application-group queries.
     */
    protected boolean isDateTime(DKFieldDefOD fieldDef) {

        try {
            if (fieldDef.getType() == 8
                    || fieldDef.getType() == 9)
            {
                logTrace("isDateTime() - " + fieldDef.getName() + " is a date time.");

                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            logException("isDateTime() - Exception occurred: " + e.toString());

            return false;
        }
    }

    /**
     *  Converts a date to the number of days since 1970, as a string.
     */
    public String ODConvertDate(int iMonth, int iDay, int iYear) {

        // Returns a day count in which 1 January 1970 is 1. Two-digit years below 70 are read as
        // 20xx and the rest as 19xx. For example, 2 March 2000 gives 30 years times 365 plus 7
        // leap days, plus 59 for January and February, plus 2, plus 1 for the leap day: 11019.
        logTrace("Begin - ODConvertDate()");

        int TIME_BASE_YEAR = 1970;
        int tempYear;
        int iDays = 0;
        int dayMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        Integer iJulianDate = new Integer("0");
        String strJulianDate = "";

        int iLeapDay = 0;

        // Set full year.
        if (iYear < 100) {
            if (iYear < 70) {
                iYear += 2000;
            } else {
                iYear += 1900;
            }
        }

        tempYear = TIME_BASE_YEAR;

        // add 365 days for each year (not including leap years)
        iDays = (iYear - TIME_BASE_YEAR) * 365;

        // add in any days that are to be added by a 366 day year (leap year)
        while (tempYear < iYear) {
            // Each year from 1970 up to the target year that is divisible by 4, and either not by
            // 100 or also by 400, adds one day. For example, 1972 through 1996 add seven days for
            // the year 2000.
            if (((tempYear % 4) == 0) && (((tempYear % 100) != 0) || ((tempYear % 400) == 0))) {
                ++tempYear;
                ++iDays;
            } else {
                ++tempYear;
            }
        }

        // add the amount of days in the year for the month - 1
        for (int i = 0; i < iMonth - 1; i++) {
            iDays += dayMonth[i];
        }
        // Month lengths assume February has 28 days. The target year's own leap day is added
        // separately below, and only for months after February.
        iDays += iDay;

        // check for leap year and add leap day if needd
        if (((iYear % 4) == 0) && (((iYear % 100) != 0) || ((iYear % 400) == 0))) {

            if (iMonth > 2) {

                iDays++;
            }
        }

        iJulianDate = new Integer(iDays);
        strJulianDate = iJulianDate.toString();

        logTrace("End - ODConvertDate() - String version of converted date is: " + strJulianDate);

        return strJulianDate;
    }

    /**
     * Epoch milliseconds become whole epoch seconds, truncated. For example, 951955200999 gives
     * "951955200".
     */
    public String ODConvertDateTime(long lEpochTimeInMs) {

        logTrace("Start - ODConvertDateTime() - timestamp: " + lEpochTimeInMs);

        Date oDate = new Date(lEpochTimeInMs);

        // Must divide by 1000 before adding empty string to get the time in seconds.
        return "" + (oDate.getTime() / 1000);
    }

    /**
     * Debug helper that logs each identifying field of a handle.
     */
    private void printHandleInfo(RepoItemHandle oHandle) {
        logTrace("Handle ID is: " + oHandle.getItemID());
        logTrace("Handle type (int) is: " + oHandle.getItemType());
        logTrace("Handle Item Type (string) is: " + oHandle.getItemTypeString());
        logTrace("Handle URN is: " + oHandle.getURN());
        logTrace("Handle Repo ID is: " + oHandle.getRepositoryID());
        logTrace("Handle Version ID is: " + oHandle.getVersionID());
        logTrace("Handle item id is: " + oHandle.getItemID());
    }



	/**
	 * Folder mode finds the folder whose id equals the entity id of the DDO's first content part.
	 * Application-group mode uses the DDO's object type directly.
	 */
	protected String getEntityName(DKDDO dkddo) throws ItemNotFoundException, PermissionDeniedException
	{
		logTrace("Begin - getEntityName()");

		long	entityID = -1;
		String	entityName = "";

		entityID = getEntityIDFromDDO(dkddo);

		if (isFolderMode())
		{
			logTrace("getEntityName() - Getting entity Name in folder mode.");
			entityName = getFolderNameFromID(entityID);

		}
		else
		{
			logTrace("getEntityName() - Getting entity name in app group mode.");
			entityName = dkddo.getObjectType();
		}

		logTrace("getEntityName() - Entity name is: " + entityName);
		return entityName;
	}

	/**
	 *	This method retrieves a document via the supplied <code>dkddo</code> and
	 *	returns the mime type of that document, if it exists.
	*/
	protected String getMimeTypeFromDDO(DKDDO dkddo)
	{
		// The DDO is loaded and the mime type read from its first content part. getPageCount is
		// also called, but its result is not kept. Any failure is logged and returns null, which
		// getNativeContent callers must expect.
		logTrace("Begin - getMimeTypeFromDDO()");

		DKBlobOD	blob = null;
		String		contentMimeType = null;

		try
		{
			retrieveDDO(dkddo);

			//	Get blob from dkddo.
			blob = getBlob(dkddo);

			//	Get page count of ddo.
			getPageCount(dkddo);

			contentMimeType = blob.getMimeType();
			logTrace("End - getMimeTypeFromDDO().  Return value is " + contentMimeType);
		}
		catch (Exception e)
		{
			logException("Unable to get mimetype related information from content.  Nested exception is: " + e.toString());
			return null;
		}

		return contentMimeType;
	}

	/**
	 * Debug helper: logs the data id of "DKODDoc" and, when it is present, the class of its value.
	 */
	protected void getDataItems(DKDDO dkddo)
	{
		try
		{
			short		dataId = -1;

			dataId = dkddo.dataId("DKODDoc");
			if (dataId == 0)
			{
				logTrace("Data id is 0.");
			}
			else
			{
				logTrace("Data id is: " + dataId);
				Object data = dkddo.getData(dataId);
				logTrace("Data is of type: " + data.getClass().getName());
			}
		}
		catch (DKUsageError e)
		{
			logException("Could not get data items from ddo.  Nested exception is: " + e.toString());
		}
	}

	/**
	 * Builds a "NAME=value;" pair from a custom property, with the name upper-cased and the value
	 * optionally wrapped in parentheses. For example, "foo"="bar" gives "FOO=bar;" or
	 * "FOO=(bar);". A missing or blank value gives "".
	 */
	protected String getCustomNVPair(String property, boolean quoteValue)
	{
		String	value = _config.getCustomProperties().getProperty(property);

		if (value == null || (value.trim().equals("")))
		{
			return "";
		}

		if (quoteValue)
		{
			return (property.toUpperCase() + "=(" + value + ");");
		}
		else
		{
			return (property.toUpperCase() + "=" + value + ";");
		}
	}

	/**
	 * Debug helper that logs a Property's fields and its value count.
	 */
	private void printProp(Property p)
	{
		logTrace("Prop name: " + p.getName());
		logTrace("Prop type: " + p.getType());
		logTrace("Prop default editor type: " + p.getDefaultEditorType());
		logTrace("Prop label: " + p.getLabel());
		logTrace("Prop value: " + p.getValue());
		logTrace("Prop values length: " + p.getValues().length);
	}

	/**
	 * Debug helper: logs the blob's state and extensions, and writes its content to a fixed client
	 * file path. Exceptions are only logged.
	 */
	protected void printBlob(DKBlobOD blob)
	{
		try
		{
			blob.getAffiliatedData();


			logTrace("Blob size is: " + blob.getSize());
			logTrace("Blob is content changed: " + blob.isContentChanged());
			logTrace("Blob is open synchronous: " + blob.isOpenSynchronous());
			logTrace("Blob isSet() - " + blob.isSet());
			logTrace("Blob open handler: " + blob.getOpenHandler());
			logTrace("Blob affiliated type - " + blob.getAffiliatedType());

			byte	content[] = blob.getContent();
			logTrace("Blob content length: " + content.length);

			logTrace("Getting blob content to file C:CONTENT...");
			blob.getContentToClientFile("C:\\CONTENT.afp", 1);

			logTrace("Blob content Type: " + blob.getContentType());
			logTrace("Blob entity id: " + blob.getEntityId());

			if (blob.getExtension("dkAnnotationExt") == null)
			{
				logTrace("There are no annotations for this blob.");

			}
			else
			{
				logTrace("There are annotations for this blob!");

			}

			if (blob.getExtension("DKViewDataDefOD") == null)
			{
				logTrace("view data def od is null.");
			}
			else
			{
				logTrace("view data def od is NOT NULL!");
			}

			if (blob.getExtension("DKFixedViewDataOD") == null)
			{
				logTrace("Fixed view ext is null.");
			}
			else
			{
				logTrace("Fixed view ext is NOT NULL!");
			}
			logTrace("Mime type of this blob is: " + blob.getMimeType());
			logTrace("Object type is: " + blob.getObjectType());
			logTrace("Blob rank is: " + blob.getRank());
			logTrace("Blob size is: " + blob.getSize());

		}
		catch (DKException e)
		{
			logException("Exception occurred printing blob.  Nested exception is: " + e.toString());
		}
		catch (Exception e)
		{
			logException("Exception occurred printing blob.  Nested exception is: " + e.toString());
		}
	}

	/**
	 * Debug helper that reads a PID from a fixed file, returning null when the read fails.
	 */
	private String getValidPID()
	{
		try
		{
			byte[]	b = com.tallalin.vbr.ejb.util.Utilities.readBinaryFile("C:\\PID.txt");
			String	pid = new String(b);
			logTrace("Pid from file: " + pid);
			return pid;

		}
		catch (Exception e)
		{
			logException("Exception occurred trying to get valid pid from file.  Nested exception is: " + e.toString());
			return null;
		}
	}

	/**
	 * Debug helper that reads a PID string from a fixed file, returning null when the read fails.
	 */
	private String getValidPIDString()
	{
		try
		{
			byte[]	b = com.tallalin.vbr.ejb.util.Utilities.readBinaryFile("C:\\PIDSTRING.txt");
			String	pid = new String(b);
			logTrace("Pid from file: " + pid);
			return pid;

		}
		catch (Exception e)
		{
			logException("Exception occurred trying to get valid pid from file.  Nested exception is: " + e.toString());
			return null;
		}
	}

	/**
	 * Every entity is scanned as a DKFolderOD, looking for one whose id equals folderID. A listing
	 * failure, or no match, throws ItemNotFoundException.
	 */
	protected String getFolderNameFromID(long folderID) throws ItemNotFoundException
	{
		dkIterator		iterator = null;
		DKFolderOD		folder = null;
		String			folderName = "";
		boolean			foundFolderID = false;

		//	Get an iterator of folders from the datastore.
		try
		{
			iterator = getDatastore().listEntities().createIterator();

			//	Loop through the folders and try to find matched folder_ID value.
			while (iterator.more())
			{
				folder = (DKFolderOD) iterator.next();
				if (folder.getId() == folderID)
				{
					folderName = folder.getName();
					foundFolderID = true;
					break;
				}
			}

			if (foundFolderID)
			{
				logTrace("getFolderFromID() - Folder ID: " + folderID + ", Name: " + folderName);

				return folderName;
			}
		}
		catch (DKException e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (RemoteException e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (Exception e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}

		throw new ItemNotFoundException("Could not find a folder associated with ID: " + folderID);
	}

	/**
	 * Reverse of getFolderNameFromID: the entities are scanned for a folder name that matches
	 * ignoring case, and its id is returned. A listing failure, or no match, throws
	 * ItemNotFoundException.
	 */
	protected long getFolderIDFromName(String folderName) throws ItemNotFoundException
	{
		logTrace("Begin - getFolderIDFromName()");

		dkIterator		iterator = null;
		DKFolderOD		folder = null;
		long			folderID = -1;
		boolean			foundFolderID = false;

		//	Get an iterator of folders from the datastore.
		try
		{
			iterator = getDatastore().listEntities().createIterator();

			//	Loop through the folders and try to find matched folder name.
			while (iterator.more())
			{
				folder = (DKFolderOD) iterator.next();
				if (folder.getName().equalsIgnoreCase(folderName))
				{
					folderID = folder.getId();
					foundFolderID = true;
					break;
				}
			}

			if (foundFolderID)
			{
				logTrace("getFolderFromID() - Folder Name: " + folderName + ", ID: " + folderID);

				return folderID;
			}
		}
		catch (DKException e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (RemoteException e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (Exception e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}

		throw new ItemNotFoundException("Could not find a folder associated with name: " + folderName);
	}

	/**
	 * Debug helper: logs the datastore extension's functions and the user's common privileges for
	 * the DDO. Each check's meaning is given only by the message it logs. Exceptions are printed
	 * to standard error.
	 */
	public void displayPrivileges(DKDDO dkddo)
	{
		try
		{
			retrieveDDO(dkddo);

			//	Get datastore extension.
			DKDatastoreExtOD	dkdsext = null;
			dkdsext = (DKDatastoreExtOD) getDatastore().getExtension("DATASTORE_EXTENSION");
			logTrace("DSODEXT to string: " + dkdsext.toString());

			String	functions[] = null;
			functions = dkdsext.listFunctions();

			for (int i = 0; i < functions.length; i++)
			{
				logTrace("Functions[" + i + "] = " + functions[i]);
			}

			logTrace("Is checkin supported? " + dkdsext.isSupported(new String(Integer.toString(8192))));

			DKCommonPrivilege	dkcp = dkdsext.getCommonPrivilege(dkddo);
			logTrace("Does this user have admin privileges??" + dkcp.hasAdminPrivilege());

			if (dkcp != null)
			{
				logTrace("privileges are:");
				if (dkcp.checkAuthorization(2) == 2)
				{
					logTrace("can print document");
				}
				else
				{
					logTrace("cannot print document");
				}
				if (dkcp.checkAuthorization(7) == 2)
				{
					logTrace("can view annotations");
				}
				else
				{
					logTrace("cannot view annotations");
				}
				if (dkcp.checkAuthorization(8) == 2)
				{
					logTrace("can create annotations");
				}
				else
				{
					logTrace("cannot create annotations");
				}
				if (dkcp.checkAuthorization(62) == 2)
				{
					logTrace("can delete annotations");
				}
				else
				{
					logTrace("cannot delete annotations");
				}
				if (dkcp.checkAuthorization(61) == 2)
				{
					logTrace("can change logical views");
				}
				else
				{
					logTrace("cannot change logical views");
				}
				if (dkcp.checkAuthorization(1) == 2)
				{
					logTrace("can view content");
				}
				else
				{
					if (dkcp.checkAuthorization(1) == 0)
					{
						logTrace("UNKNOWN if user can view content.");
					}
					logTrace("cannot view content");
				}
				if (dkcp.checkAuthorization(66) == 2)
				{
					logTrace("can view notelog.");
				}
				else
				{
					if (dkcp.checkAuthorization(66) == 0)
					{
						logTrace("UNKNOWN if user can view notelog");
					}
					logTrace("cannot view notelog");
				}
				if (dkcp.checkAuthorization(44) == 2)
				{
					logTrace("can read WB");
				}
				else
				{
					if (dkcp.checkAuthorization(44) == 0)
					{
						logTrace("UNKNOWN if user can read WB");
					}
					logTrace("cannot read WB");
				}

				if (dkcp.checkAuthorization(44) == 30)
				{
					logTrace("Can search.");
				}
				else
				{
					logTrace("Cannot search.");
				}
			}
		}
		catch (DKException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Debug helper: builds a DDO from the PID string file and logs its data items.
	 */
	protected void testGetRepoItem()
	{
		logTrace("Begin - getRepoItem()");
		try
		{
			logTrace("getRepoItem() - Calling getContentFromDDO()");
			String	pidS = getValidPIDString();
			DKPid	pid = new DKPid(pidS);
			DKDDO	dkddo = new DKDDO(getDatastore(), pid);
			System.out.println("Object type is: " + dkddo.getObjectType());
			printDataItems(dkddo);
		}
		catch (DKException e)
		{
			logError("DKException occurred getting repository item: " + e.toString());
		}
		catch (Exception e)
		{
			logError("Exception occurred getting repository item: " + e.toString());
		}
	}

	/**
	 * Trace labels for OnDemand type codes, used when logging types; unlisted codes give "COULD
	 * NOT DETERMINE". Codes 9 and 10 share the label TIMESTAMP.
	 */
	protected String getODTypeString(short type)
	{
		String retStr = "COULD NOT DETERMINE";

		switch (type)
		{
			case 0:
				retStr = "UNDEFINED";
				break;
			case 1024:
				retStr = "COLLECTION";
				break;
			case 3:
				retStr = "SHORT";
				break;
			case 4:
				retStr = "LONG";
				break;
			case 5:
				retStr = "FLOAT";
				break;
			case 6:
				retStr = "DECIMAL";
				break;
			case 1:
				retStr = "VSTRING";
				break;
			case 17:
				retStr = "VARBINARY";
				break;
			case 15:
				retStr = "REAL";
				break;
			case 8:
				retStr = "TIME";
				break;
			case 9:
				retStr = "TIMESTAMP";
				break;
			case 10:
				retStr = "TIMESTAMP";
				break;
			case 7:
				retStr = "DATE";
				break;
			case 16:
				retStr = "BINARY";
				break;
			case 18:
				retStr = "BLOB";
				break;
			case 2:
				retStr = "FSTRING";
				break;
			case 23:
				retStr = "GRAPHIC";
				break;
			case 24:
				retStr = "VARGRAPHIC";
				break;
			case 19:
				retStr = "CLOB";
				break;
			case 25:
				retStr = "DBCLOB";
				break;
			case 13:
				retStr = "TINYINT";
				break;
			case 11:
				retStr = "BIT";
				break;
			case 12:
				retStr = "NUMERIC";
				break;
			case 119:
				retStr = "LONGVARCHAR";
				break;
			case 118:
				retStr = "LONGVARBINARY";
				break;
			case 125:
				retStr = "LONGVARGRAPHIC";
				break;
			case 48:
				retStr = "DDOOBJECT";
				break;
			case 49:
				retStr = "XDOOBJECT";
				break;
			case 50:
				retStr = "DATAOBJECTBASE";
				break;
			case 1072:
				retStr = "COLLECTIONDDO";
				break;
			case 1073:
				retStr = "COLLECTIONXDO";
				break;
		}

		return retStr;
	}

	/**
	 * ODQuery is an inner class, so printODQuery can use the bridge's logTrace. It holds the
	 * decoded query: the entity name, plain selection property names, expression elements and
	 * order-by. The element vector is created only when the first element is added, so a query
	 * with no elements leaves it null.
	 */
	class ODQuery
	{
		// class members
		String[]	_selectionProps = null;
		String		_entityName = "";
		Vector		_expressionElements = null;
		String		_orderBy = null;

		public ODQuery() {}

		public void setOrderBy(String ob)
		{
			_orderBy = ob;
		}

		public String getOrderBy()
		{
			return _orderBy;
		}

		public void setSelectionProps(String[] selectionProps)
		{
			_selectionProps = selectionProps;
		}

		public String[] getSelectionProps()
		{
			return _selectionProps;
		}

		public void setExpressionElems(Vector elems)
		{
			_expressionElements = elems;
		}

		public Vector getExpressionElems()
		{
			return _expressionElements;
		}

		public void setEntityName(String entityName)
		{
			_entityName = entityName;
		}

		public String getEntityName()
		{
			return _entityName;
		}

		public void addExpressionElem(QueryExpressionElement eElem)
		{
			// The vector is created lazily, so getExpressionElems returns null until the first
			// element has been added.
			if (_expressionElements == null)
			{
				_expressionElements = new Vector();
			}
			_expressionElements.add(eElem);
		}

		//*************************************************************************
		// public void printODQuery()
		// - Logs the entity name, selection properties and expression elements
		//   of this query.
		//*************************************************************************
		public void printODQuery()
		{
			//	First, log the entity name of the query.
			logTrace("Entity name is: " + _entityName);

			//	Will log the selection properties.
			logTrace("Selection Properties:");

			// printODQuery logs the entity name, the selection properties (or a note that none are
			// set) and each expression element, and does nothing else.
			if (_selectionProps == null)
			{
				logTrace("Selection props have not yet been set.");
			}
			else
			{
				logTrace("Number of selection props: " + _selectionProps.length);

				for (int i = 0; i < _selectionProps.length; i++)
				{
					logTrace("Selection Property[" + i + "] = " + _selectionProps[ i ]);
				}
			}

			//	Will log the expression elements.
			logTrace("Expression Elements:");
			if (_expressionElements != null)
			{
				for (Enumeration e = _expressionElements.elements(); e.hasMoreElements(); )
				{
					logTrace("Expression Element: " + e.nextElement());
				}
			}
		}
	}

}
