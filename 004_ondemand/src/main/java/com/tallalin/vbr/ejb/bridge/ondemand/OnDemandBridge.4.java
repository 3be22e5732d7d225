package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBDocumentServices;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefOD;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPid;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkDatastoreAdmin;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkUserManagement;
import com.ibm.mm.sdk.server.DKDatastoreOD;
import com.ibm.mm.viewer.CMBDocument;
import com.ibm.mm.viewer.CMBODDocumentEngine;
import com.ibm.mm.viewer.CMBPage;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

public class OnDemandBridge
    extends BaseBridge
    implements Serializable
{


  // ===========================================================================
  // instance members
  // ===========================================================================
  // The OnDemand Content Manager Connection bean
  protected CMBConnection _connBean = null;

  // The OnDemand Content Manager Data Management bean
  protected CMBDataManagement _dataBean = null;

  // The OnDemand Content Manager CMBDocument bean
  protected CMBDocumentServices _documentServices = null;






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
      // A DDO built by getDDO() carries no data until retrieved, so a data count of 0 marks it as
      // unretrieved. Once retrieved, later calls skip the fetch, so callers may call this freely
      // before reading properties.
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
    logTrace("Begin - getDDO()");
    try
    { 
      // create pid
      DKPid pid = new DKPid(ddo);

      // This only builds the DDO around the PID without fetching it. A malformed PID string fails
      // here and is reported as ItemNotFoundException.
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

      // "application/afp" must match exactly, case included. The two line data types match in any
      // case, and any other type returns the raw first content part.
      if ( mimeType.equals("application/afp") )
      {
        logTrace("getNativeContent() - This document is AFP, getting AFP native content...");
        return getAFPNativeContent(ddo);
      }
      else if ( mimeType.equalsIgnoreCase("application/ondemand line") || mimeType.equalsIgnoreCase("application/lin") )
      {
        logTrace("getNativeContent() - This document is line data, getting Line Data native content...");
        return getLineDataNativeContent(ddo);
      }
      else
      {
        logTrace("getNativeContent() - Returning native content...");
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

              // Each handle costs its own retrieval in getResultRow(), one repository call per
              // content ID.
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
      String[] sqlSelProps = new String[selProps.length];
      for (int i=0; i<selProps.length; i++)
      {
        String propName = getPropFromEncodedPropName(selProps[i]);
        logTrace("executeFinder() - Decoded property name is: "+ propName);
        sqlSelProps[i] = propName;
      }

      // Get datatypes that are formatted as OnDemand datatypes on the query columns.
      dkCollection propCollection = getDatastore().listEntityAttrs(entityName);
      // Types are matched using the encoded property names, in the same order as the finder's
      // selection properties.
      int[] types = getDataTypesForProps(finder.getSelectionProperties(), propCollection);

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
    logTrace("Begin - getUserList()");
    // This method always throws; OnDemand offers no user listing through the bridge.
    throw new UnsupportedActionException("OnDemand does not support listing defined users.");
  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Connects a new OnDemand datastore and returns its
  //              datastore admin object.
  //============================================================================
  protected dkDatastoreAdmin getDatastoreAdminOD() throws DKException, Exception
  {
    // Each call connects its own DKDatastoreOD with the bridge credentials. It is separate from
    // the datastore returned by getDatastore(), and nothing here disconnects it.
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

        // A data id of 0 means the DDO has no attribute by this name. That column then gets an
        // empty string rather than failing the row.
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

          value = convertAttrValueToString(ddo.getData(dataID), encodedDataType, "");
          logTrace("Value is: "+ value);

          colValues[i] = value;
        }

      }

      // Setup the result row.
      ResultRow aResultRow = new ResultRow();

      // The handle uses the bridge form of the ID, converted back from the OnDemand PID string.
      String contentID = getVBrId(ddo.getPidObject().pidString());
      logTrace("getResultRow() - Content ID of this result: "+ contentID);

      int version = 1;
      int handleVer = 1;

      if (finder.getIncludeMimeTypes())
      {
        // Need to retrieve the ddo in order to get the attributes.
        logTrace("getResultRow() - Retrieving the DDO now...");
        // The DDO was already retrieved above, so this call finds a nonzero data count and does
        // not fetch again.
        retrieveDDO(ddo);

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
    try
    {
      // getBlob() loads the DDO with its content first, so the "DKParts" data item exists before
      // the parts are counted.
      getBlob(ddo);
      retrieveDDO(ddo);

      // If the DDO has no "DKParts" entry, the lookup or cast fails, and the catches below report
      // the document as a single page.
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

      // The page count equals the number of parts. For example, a DDO whose parts hold 3 blobs
      // reports 3 pages.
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

      // DDO data ids are 1-based and run up to dataCount inclusive; id 0 is not a valid item.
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

          // Only the first part is looked at. If it is not a DKBlobOD, null is returned rather
          // than an exception. If the parts collection is empty, the loop moves on and may end in
          // the final throw.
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

    // Reached when no data item is named "DKParts", or when the parts collection has no elements.
    throw new ItemNotFoundException("Could not get content for OnDemand document.");

  }


  //===============================================================
  // Type:        Protected Method
  // Purpose:     Connects to the repository using an EIP JavaBean, unless
  //              the connection bean already exists.
  //============================================================================
  protected void beanConnect() throws NotLoggedOnException
  {
    logTrace("Begin - beanConnect()");

    try
    {
      // The bean is created and connected only once per bridge. _connBean is set before connect()
      // runs, so after a failed connect, later calls skip this block and do not retry.
      if (_connBean == null)
      {
        _connBean = new CMBConnection();

        // Get the data management bean from the connection bean.
        _dataBean = _connBean.getDataManagement();

        _documentServices = new CMBDocumentServices();
        new CMBODDocumentEngine();

        // The document services share the connection's data management bean, which must be set
        // before documents are loaded.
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
          // From here on getDatastore() returns the bean's datastore, so DDOs built by getDDO()
          // use the same session as the document services.
          setDatastore( (DKDatastoreOD)_connBean.getDatastore() );
        }
      }

    }
    catch (Exception e)
    {
      String msg = "Exception occurred trying to log onto OnDemand using EIP JavaBeans.  Nested exception is: "+ e.toString();
      logException(msg);
      throw new NotLoggedOnException(msg);
    }

  }

  //===============================================================
  // Type:        Protected Method
  // Purpose:     Returns the native content of a line data document.  A
  //              document that cannot be paginated is written to a temp file
  //              and read back; otherwise each page is written to its own
  //              temp file.
  //============================================================================
  protected byte[] getLineDataNativeContent(DKDDO ddo) throws ItemNotFoundException
  {
    logTrace("Begin - getLineDataNativeContent()");

    int pageNum = 0;
    String pageText = "";

    try
    {
      // The returned MIME type is not used. The call loads the content and throws
      // ItemNotFoundException when the document has none.
      getBlob(ddo).getMimeType();

      CMBItem item = new CMBItem(ddo.getPid().getId());
      // The CMBItem wraps the already built DDO so the document services read it over the bean
      // connection.
      item.setItem(ddo, _connBean, "DDO");

      CMBDocument document = _documentServices.loadDocument(item);

      if (!document.getCanPaginate())
      {
        logTrace("The document cannot be paginated, viewing document in its entirety");
        logTrace("Document write mimetype = "+ document.getWriteMimeType());

        // The file name is fixed, so each call in the same session overwrites the previous
        // Page.txt.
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
          byte[] content = new byte[in.available()];
          in.read(content);
          in.close();

          // The loaded document is dropped only on this unpaginated path, after its bytes have
          // been read back.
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

      _dataBean.setDataObject(item);
      _dataBean.getContent();

      // Pages are written at full scale, unrotated and without annotations.
      document.setPreferredScale(1.0);
      document.setRotation(0);
      document.setShowAnnotations(false);

      int pageIndex = 0;
      // Page indexes are zero-based and each page gets its own file. A 3-page document writes
      // 0.txt, 1.txt and 2.txt. The index advances only after a successful write; a failed write
      // throws instead.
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

    throw new ItemNotFoundException("Could not get line data native content.");
  }

}
