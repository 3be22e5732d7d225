package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBDocumentServices;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.ibm.mm.sdk.server.DKDatastoreOD;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerNotFoundException;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Bridge to an OnDemand repository: logon, logoff, item classes and query execution.
 */
public class OnDemandBridge extends BaseBridge implements Serializable
{

  protected static final String APPLICATION_GROUP_MODE = "Application Group";
  protected static final String FOLDER_MODE = "Folder";
  protected String _mode = APPLICATION_GROUP_MODE;

  protected BridgeConfig _config;
  protected String _systemId;
  protected String _serverName;
  protected String _username;
  /**
   * The password is readable only inside this class, through the private getter.
   */
  private String _password;
  protected String _tempDirName;
  protected String _tempSessionDir = null;
  protected DKDatastoreOD _ODDatastore;
  /**
   * This value is fixed so that serialized bridge instances stay compatible when they are
   * deserialized.
   */
  static final long serialVersionUID = 8131919226624015253L;

  protected long _bridgeInstanceID;
  protected String _connectionString = "";
  protected String _configurationString = null;

  protected boolean _loggedOn = false;

  protected CMBConnection _connBean = null;
  protected CMBDataManagement _dataBean = null;
  protected CMBDocumentServices _documentServices = null;
  protected Hashtable _titleTable = null;

  /**
   * This stays 0 until the constructor reads MaxQueryRecords. It is the fallback whenever a query
   * asks for 0 results.
   */
  protected int _maxQueryResults = 0;

  protected Hashtable _fieldDefinitions = null;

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

  protected void verifyLogon() throws NotLoggedOnException
  {
    // Operations that need a session call this, and it fails whenever the logged-on flag is false.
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
    // The table is built once from the custom properties. This requires _config, which only the
    // four-argument constructor sets.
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
    // A null or empty value both trigger creation, so the directory is made on first use. An
    // IOException is reported as ItemCreationException.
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

  protected boolean isFolderMode()
  {
    // The stored mode is compared as is, ignoring case, against "Folder". Any other value selects
    // Application Group mode.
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
    logTrace("Begin - OnDemandBridge()");
    try
    {
      _bridgeInstanceID = bridgeInstanceId;

      logTrace("OnDemandBridge() - Setting system id to: " + systemId);
      setSystemId(systemId);

      setConnectionString(
        config.getPropertyString("ConnectionString"));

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

      // An empty mode falls back to Application Group mode, and a value matching neither mode
      // (ignoring case and surrounding spaces) does the same, with only a trace entry. Folder mode
      // also adds ENTITY_TYPE=TEMPLATES to the connection string: an empty string becomes
      // "ENTITY_TYPE=TEMPLATES", and "A=B" becomes "A=B;ENTITY_TYPE=TEMPLATES".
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

      // MaxQueryRecords must parse as an int. A blank or non-numeric value throws
      // NumberFormatException, which the RuntimeException handler turns into a
      // BridgeCreationException.
      setMaxQueryResults(new java.lang.Integer(config.getPropertyString("MaxQueryRecords")));

      // The config is stored only after every property has been read, so getTitleTable and
      // getConfig see it only on a bridge that was fully built.
      _config = config;
    }
    catch (RuntimeException ex)
    {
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

        // The match ignores case and may fall anywhere in the key. The table key is everything
        // after the first hyphen, so "TITLE-Statements" maps "Statements" to the property value.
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
    logTrace("Begin - logon()");

    // If the bundle is sealed, unseal it with an UnsealerProxy before its
    // credentials are used for logon.
    try
    {
      // Only a sealed bundle goes through the unsealer. The username and password must be read
      // after unsealing.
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

      setUsername(authBundle.getUsername());
      setPassword(authBundle.getPassword());
      // The logged-on flag is set only after beanConnect succeeds, so a failed connect leaves it
      // false.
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
      }

      // If any earlier step throws, this line is never reached and the bridge still reports itself
      // as logged on.
      setIsLoggedOn(false);

      // The temporary session directory is touched only if getTempSessionDir created or set it
      // during the session.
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
    logTrace("Begin - getItemClassList().  itemTypes is: " + supportedItemTypes);

    try
    {
      // Every failure, DKException or otherwise, is reported to callers as
      // PermissionDeniedException. The supportedItemTypes argument has no effect.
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
    logTrace("Begin - getItemClass().  Parameter contentClass = " + contentClass );


    try
    {
      ItemClass tempClass = new ItemClass(contentClass);

      // The property descriptions come from the folder definition in folder mode and from the
      // entity definition otherwise. The supported item types are always 1.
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
    // Only InvalidQueryException and PermissionDeniedException are rewrapped below. Any other
    // exception from validation or execution propagates as thrown.
    logTrace("Begin - executeQuery().  Query is: " + query.toString());
    QueryResults qrs = null;

    try
    {
      // Validate the query.  An exception will be thrown if it is an
      // invalid query
      validateQuery(query);

      // The mode chosen at construction decides the execution path for every query this bridge
      // runs.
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
      int maxResults = query.getMaxResults();

      logTrace("Max results: " + maxResults);

      // A max-results value of 0 on the query means "use the configured default". For example, a
      // query value of 0 with MaxQueryRecords=500 sends MAX_RESULTS=500.
      if (maxResults == 0)
      {
        logTrace("executeFolderQuery() - Max query results not specified, using default: " + getMaxQueryResults());
        maxResults = getMaxQueryResults();
      }

      options[0] = new DKNVPair("MAX_RESULTS",
                                new String(Integer.toString(maxResults)));
      // do not include actual document data, just return the attributes
      options[1] = new DKNVPair("CONTENT",
                                new String("ATTRONLY"));

      logTrace("executeFolderQuery() - Retrieving folder: "
               + folderName
               + " from the datastore now...");

      // Criteria are applied to this folder object, and then the folder itself is executed. The
      // lookup has to come before applyQueryCriteria.
      DKFolderOD folder = getODFolder(folderName);

      if (folder == null)
      {
        logTrace("executeFolderQuery() - Folder object is null, cannot execute query.");
        throw new InvalidQueryException(
          "Cannot execute query because cannot retrieve folder: " + folderName);
      }

      logTrace("executeFolderQuery() - Applying query criteria to folder");

      applyQueryCriteria(ODQuery, folder);

      dkResultSetCursor resultCursor = null;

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

      // Null DDOs from the cursor are skipped, so the vector holds only real rows.
      while (resultCursor.isValid())
      {
        DKDDO ddo = resultCursor.fetchNext();

        if (ddo != null)
        {
          serverResultSet.addElement(ddo);
        }
      }

      // The cursor is released only after every row has been fetched into the vector, before the
      // results are filled.
      resultCursor.destroy();

      // Fill the query results.
      logTrace("End - executeFolderQuery()");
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
      logTrace("Begin - applyQueryCriteria()");

      validateFolderQueryCriteria(query);

      String returnVal = "";
      QueryExpressionElement queryElement;

      Vector queryElements = query.getExpressionElems();

      // A query with no expression elements is rejected here, because a folder query needs
      // selection criteria.
      if (queryElements == null)
      {
        String qryErrMsg = "OnDemand does not support queries without selection criteria in folder mode.";
        logError(qryErrMsg);
        throw new InvalidQueryException(qryErrMsg);
      }
      // Init the Enumeration object that will hold the expression elements
      Enumeration enum_queryElements = queryElements.elements();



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
          // Each AND or OR element replaces the folder's single parametric operator. The last
          // connector in the expression decides how all criteria combine: with "a AND b OR c", all
          // three are OR'ed.
          folder.setParametricOp((short) 1);
        }
        else if (queryElement.getType() == 4)
        {
          logWarning("getQueryCriteria() - All query criteria will be OR'ed together.");
          folder.setParametricOp((short) 2);
        }
        else
        {
          // Any element that is not a parenthesis or a connector is treated as a criterion for the
          // decoded entity.
          setCriteriaValue(folder, queryElement, query.getEntityName());
        }
      }

      logTrace("End - getQueryCriteria()");

      return;
    }
    catch (VeniceBridgeException ex)
    {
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
}
