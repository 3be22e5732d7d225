package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfFormat;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfId;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class DocumentumBridge extends BaseBridge
    implements Serializable
{
  protected String _systemID = null;

  // queryType: 0 = content query, 1 = workflow query
  private QueryResults getQueryResults(Query query, int queryType)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, DfException
  {
    IDfSession session = getSession();

    DfQuery dfQuery = new DfQuery();

    int maxResults = query.getMaxResults();
    dfQuery.setBatchSize(maxResults);

    if(queryType == 0)
    {
      RepoItemHandle rih = query.getSearchContainer();

      // A search scoped to the root container ("-1") returns null at once, with a warning, and no
      // DQL is run.
      if( rih !=null &&
          rih.getItemType() == 2 &&
          rih.getItemID().equals("-1") )
      {
        logWarning(DocumentumConnectorResources.COEN_MSG_EMPTY_RSLT_FOR_ROOT_FLDR);
        return null;
      }

      String queryString = buildQueryString(query);
      dfQuery.setDQL(queryString);
    }
    else
    {
      String queryString = buildWorkflowQueryString(query);
      dfQuery.setDQL(queryString);
    }

    String searchItemClass = query.getSearchItemClass();
    ItemClass ic = null;

    try
    {
      ic = getItemClass(searchItemClass);
    }
    catch(Exception e)
    {
      // If looking up the item class fails, the only fallback is the global work item class, and
      // only for workflow queries with no search item class. Every other failure leaves ic null
      // and ends in an InvalidQueryException.
      if(searchItemClass==null)
      {
        if(queryType == 1)
          ic = getGlobalWorkItemClass();
      }
    }

    if(ic == null)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND,
                                                            new Object[] {searchItemClass});
      logError(iqe);
      throw iqe;
    }

    boolean computeRelevancyScores = query.getIncludeRelevancyScores() && query.getFullTextCriteria() != null;
    IDfCollection collection = dfQuery.execute(session, 0);
    Vector resultRowVector = new Vector();
    Object object = null;
    int columnIndex = 0;

    // Count the fixed leading columns: r_object_id always, then r_object_type and the version id
    // for content queries only, then object_name and r_full_score when requested. For example, a
    // content query with names and scores has 5 leading columns, so the first selection property
    // is read at index 5.
    columnIndex++; // skip r_object_id

    if(queryType == 0)
      columnIndex += 2; // skip r_object_type and version id

    if(query.getIncludeItemNames())
      columnIndex++; // skip object_name

    if(computeRelevancyScores)
      columnIndex++; // skip r_full_score

    int numSelect = query.getSelectionProperties()==null ? 0 : query.getSelectionProperties().length;
    int[] vbrDataTypes = new int[numSelect];
    PropertyDescription[] selectionPropDesc = new PropertyDescription[numSelect];

    for(int x=0; x < numSelect; x++)
    {
      String name = query.getSelectionProperty(x);

      // Unqualified property names are prefixed with the search item class, so "title" with class
      // "X" becomes "X.title". A null search item class would produce "null.title".
      if(name.indexOf(".")< 0)
        name = searchItemClass + "." + name;

      selectionPropDesc[x] = ic.getPropertyDescriptionByName(name);

      vbrDataTypes[x] = selectionPropDesc[x].getDataType();
    }

    String[] excludedTypes = getExcludedContentTypes();

    try
    {
      int rowCount = 0;
      // A maxResults of zero or less means no limit. rowCount only grows for rows that become
      // results, so excluded or unrecognised rows do not use up the limit.
      for(; collection.next() && (maxResults <= 0 || rowCount < maxResults); )
      {
        String id = collection.getString("r_object_id");
        String objectType = null;
        String vbrVersionID = null;

        if(queryType == 0)
        {
          objectType = collection.getString("r_object_type");
          vbrVersionID = getVersionIDFromCurrentRow(collection.getTypedObject());
        }

        DfId objectId = new DfId(id);
        RepoItemHandle ih = null;

        switch(objectId.getTypePart())
        {
          case 9 :
          {
            ih = new RepoItemHandle(_systemID, id, vbrVersionID, 1);

            if(queryType == 0)
            {
              boolean skipObject = false;

              for(int x=0; x<excludedTypes.length; x++)
              {
                if(objectType.equals(excludedTypes[x]))
                {
                  logDebug("Skipping Excluded Type id=" + id + " type=" + objectType);
                  skipObject = true;
                }
              }

              // An excluded row is dropped before rowCount is incremented, so it never counts
              // toward maxResults.
              if(skipObject)
                continue;
            }

            break;
          }

          case 11 :
          case 12 :
          {
            ih = new RepoItemHandle(_systemID, id, vbrVersionID, 2);
            break;
          }

          // This handle is built without a version id, even for content queries.
          case 74 :
          {
            ih = new RepoItemHandle(_systemID, id, 4);
            break;
          }

          // Rows whose id type part is not one of the cases above are logged and skipped, and they
          // are not counted.
          default:
          {
            logDebug("Invalid result type Id="+id + " type=" + objectType);
            objectId.getTypePart();
            continue;
          }

        }//switch(objectId.getTypePart())

        rowCount++;

        String itemName = null;
        String[] vbrData = new String[numSelect];

        if(query.getIncludeItemNames())
          itemName = collection.getString("object_name");

        for(int x=0; x < numSelect; x++)
        {
          PropertyDescription pd = selectionPropDesc[x];

          // The column name is looked up by position, so columnIndex must equal the number of
          // leading fixed columns in the DQL select list. If that list changes order or gains a
          // column, every selection property is read from the wrong column.
          String propertyName = collection.getAttr(columnIndex + x).getName();

          int selectDataType = pd.getDataType();

          // Each value is read with the getter that matches the property's data type and is stored
          // as a string. Any data type not listed falls back to the generic value's string form.
          switch(selectDataType)
          {
            case 2 :
            case 3 :
            {
              int value = collection.getInt(propertyName);
              vbrData[x] = (new Integer(value)).toString();
              break;
            }

            case 6 :
            case 18 :
            {
              vbrData[x] = getVbrDateTimeValue(collection.getTime(propertyName));
              break;
            }

            case 8 :
            {
              boolean value = collection.getBoolean(propertyName);
              vbrData[x] = (new Boolean(value)).toString();
              break;
            }

            case 4 :
            {
              double value = collection.getDouble(propertyName);
              vbrData[x] = (new Double(value)).toString();
              break;
            }

            case 7 :
            {
              String value = collection.getString(propertyName);
              vbrData[x] = value;
              break;
            }

            default :
            {
              String value = collection.getValue(propertyName).asString();
              vbrData[x] = value;
              break;
            }
          }
        }

        ResultRow row = new ResultRow(ih, vbrData);

        if(queryType == 0)
        {
          if(query.getIncludeMimeTypes())
          {
            logDebug("checking mimetype");

            IDfId ifID = new DfId(id);
            IDfPersistentObject obj = session.getObject(ifID);

            if(obj != null && obj instanceof IDfDocument)
            {
              IDfDocument ifdoc = (IDfDocument)obj;
              // The mime type stays empty when the document has no format.
              String mimeType = new String();

              // get the mime type
              try
              {
                IDfFormat fmt = ifdoc.getFormat();

                if(fmt != null)
                {
                  mimeType = fmt.getMIMEType();
                }
                else
                {
                  logWarning( DocumentumConnectorResources.COEN_MSG_CANT_GET_DOCUMENT_FMT_FOR_MIME_TYP,
                              new Object[] {row.getItemHandle().toString()});
                }
              }
              catch(DfException dfe)
              {
                // a format DFC fails to parse gets the mime type "exception"
                if(dfe.getMessage().indexOf("A Parser Error") > 0)
                  mimeType = "exception";
                else
                  throw dfe;
              }

              row.setMimeType(mimeType);
            }
          }
        }

        if(computeRelevancyScores)
        {
          row.getColumnCount();

          // The DFC score is scaled by 100 and truncated, so 0.873 becomes 87.
          double drScore =  collection.getDouble("r_full_score");
          int vbrScore = new Double(drScore*100).intValue();
          row.setRelevancyScore(vbrScore);
        }

        if(query.getIncludeItemNames())
        {
          row.setItemName(itemName);
        }

        resultRowVector.addElement(row);
      }
    }
    finally
    {
      if(collection != null)
        collection.close();
    }

    // An empty result set is returned as null rather than as an empty QueryResults, and callers
    // must check for it.
    if(resultRowVector.size() > 0)
    {
      ResultRow[] resultRows = new ResultRow[resultRowVector.size()];
      resultRowVector.copyInto(resultRows);

      QueryResults queryResults = new QueryResults();
      queryResults.setColumnDataTypes(vbrDataTypes);
      queryResults.addResults(resultRows, true);

      return queryResults;
    }

    return null;
  }

  private QueryResults executeContentQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException, DfException
  {
    return getQueryResults(query, 0);
  }

  private QueryResults executeWorkflowQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException, DfException
  {
    return getQueryResults(query, 1);
  }

  /**
   * Runs the workflow query and then the content query, and merges the results into the workflow
   * QueryResults. A failure in either query is recorded as an exception on the result instead of
   * being thrown, so the other query's rows are still returned.
   */
  private QueryResults executeAllQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException
  {
    // This instance is kept if the workflow query throws, so the exception can be recorded on it.
    QueryResults query_results_wrk = new QueryResults();

    try
    {
      query_results_wrk = executeWorkflowQuery(query);
    }
    catch(Exception e)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_WRKFLW_QRY, e);
      logError(iqe);
      query_results_wrk.addException(iqe);
    }

    // The workflow query returns null when it finds no rows.
    if(query_results_wrk == null)
      query_results_wrk = new QueryResults();

    try
    {
      QueryResults query_results_doc = executeContentQuery(query);

      if(query_results_doc != null)
      {
        query_results_wrk.addResults(query_results_doc.getResults());

        Exception[] extras = query_results_doc.getExceptions();

        for(int x=0; x < extras.length; x++)
          query_results_wrk.addException(extras[x]);

        int[] workTypes = query_results_wrk.getColumnDataTypes();
        int[] docTypes = query_results_doc.getColumnDataTypes();

        // Content column types are used only when the workflow query supplied none. Otherwise the
        // workflow types describe every row.
        if(workTypes==null || workTypes.length==0)
          query_results_wrk.setColumnDataTypes(docTypes);
      }
    }
    catch(Exception e)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_CONTENT_QRY, e);
      logError(iqe);
      query_results_wrk.addException(iqe);
    }

    // The merged rows come from two separate queries, so native sort order no longer holds across
    // them.
    query_results_wrk.setUseNativeSort(false);

    return query_results_wrk;
  }

  /**
   * Creates a document or folder and returns its new object id. Nothing is persisted until save(),
   * and every DFC, IO, update or runtime failure is rethrown as an ItemCreationException.
   */
  public String createItem(IContent content, String parentFolderID)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemCreationException
  {
    IDfSysObject object = null;

    try
    {

      IDfSession session = getSession();
      IContent created_object = null;

      String contentClass = content.getContentClassName();

      if(content instanceof Content)
      {
        // When no content class is given, a document defaults to dm_document. The class name is
        // also written back into the content.
        if(contentClass==null || contentClass.trim().length()==0)
        {
          logDebug("No content class provided.  Assuming dm_con.");

          contentClass = "dm_document";
          content.setContentClassName(contentClass);
        }

        object = (IDfSysObject)session.newObject(contentClass);
      }
      else if(content instanceof Folder)
      {
        if(contentClass==null || contentClass.trim().length()==0)
        {
          logDebug("No content class provided.  Assuming dm_folder.");

          contentClass = "dm_folder";
          content.setContentClassName(contentClass);
        }

        // Only a dm_cabinet may be created at the root ("-1"). Any other folder class there is
        // rejected before any object is created.
        if(parentFolderID.equals("-1") &&
           !contentClass.equals("dm_cabinet"))
        {
          ItemCreationException ice = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_CREATE_FLDR_IN_ROOT_FLDR);
          logError(ice);
          throw ice;
        }

        object = (IDfSysObject)session.newObject(contentClass);
      }
      else
      {
        ItemCreationException ice = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(ice);
        throw ice;
      }

      try
      {
        updateProperties(content, object);
      }
      catch(ItemUpdateException e)
      {
        ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e);
        logError(ice);
      }

      // make sure object name is actually set!
      object.setObjectName(content.getName());

      if(content instanceof Content)
      {
        Content content_object = (Content)content;
        updateNativeContent(content_object, object);

        if(content_object.getIsMultiPart())
        {
          // multi-part content is stored as a virtual document
          object.setIsVirtualDocument(true);
          updateVirtualDocument(session, object, content_object.getMultiPartContent());
        }
        else
        {
          object.setIsVirtualDocument(false);
        }
      }

      // The new object is linked only when there is a real parent. An empty, blank or root ("-1")
      // parent leaves it unlinked.
      if(parentFolderID != null && parentFolderID.trim().length() > 0 && !parentFolderID.equals("-1"))
        object.link(parentFolderID);

      object.save();

      IDfId ifId = object.getObjectId();

      return ifId.getId();
    }
    catch(DfException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(IOException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(ItemUpdateException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(RuntimeException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
  }

  /**
   * Destroys every version of the item, not just the current one. A failed lookup is reported as
   * ItemNotFoundException, and a failed destroy as ItemDeletionException.
   */
  public void deleteItem(IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       ItemDeletionException
  {
    try
    {
      IDfSession session = getSession();
      IDfSysObject object = null;

      String contentID = content.getContentID();

      try
      {
        object = (IDfSysObject)session.getObject(new DfId(contentID));
      }
      catch(DfException e)
      {
        ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{contentID}, e);
        logError(inf);
        throw inf;
      }

      object.destroyAllVersions();
    }
    catch(DfException e)
    {
      ItemDeletionException ide = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ide);
      throw ide;
    }
    catch(RuntimeException e)
    {
      ItemDeletionException ide = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ide);
      throw ide;
    }
  }

  /**
   * Links the item into an additional folder and saves it. Objects that are not sysobjects are
   * rejected with ItemNotFoundException.
   */
  public void fileItem(String parentFolderID, IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       FileItemException
  {
    try
    {
      IDfSession session = getSession();
      IDfPersistentObject object = null;

      String contentID = content.getContentID();

      try
      {
        object = session.getObject(new DfId(contentID));
      }
      catch(DfException e)
      {
        ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{contentID}, e);
        logError(inf);
        throw inf;
      }

      if(object instanceof IDfSysObject)
        ((IDfSysObject)object).link(parentFolderID);
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      object.save();
    }
    catch(DfException e)
    {
      FileItemException fie = new FileItemException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(fie);
      throw fie;
    }
    catch(RuntimeException e)
    {
      FileItemException fie = new FileItemException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(fie);
      throw fie;
    }
  }

  public void unfileItem(String parentFolderID, IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       UnfileItemException
  {
    try
    {
      IDfSession session = getSession();
      IDfPersistentObject object = null;

      String contentID = content.getContentID();
      // Unlike fileItem, a failed lookup here is not turned into ItemNotFoundException. It
      // surfaces as an UnfileItemException.
      object = session.getObject(new DfId(contentID));

      if(object instanceof IDfSysObject)
        ((IDfSysObject)object).unlink(parentFolderID);
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      object.save();
    }
    catch(DfException e)
    {
      UnfileItemException uie = new UnfileItemException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(uie);
      throw uie;
    }
    catch(RuntimeException e)
    {
      UnfileItemException uie = new UnfileItemException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(uie);
      throw uie;
    }
  }

  /**
   * Returns the parent ids of an item. A document returns the folders it is linked into, and a
   * folder returns its ancestor ids. The root ("-1") has no parents and gets an empty array.
   */
  public String[] getFoldersFiledIn(IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException
  {
    IDfPersistentObject object = null;

    try
    {
      if(content.getContentID().equals("-1"))
        return new String[0];

      IDfSession session = getSession();

      String contentID = content.getContentID();
      object = session.getObject(new DfId(contentID));
      String[] strings = null;

      if(object instanceof IDfSysObject)
      {
        if(object instanceof IDfDocument)
        {
          IDfSysObject doc = (IDfSysObject)object;
          int count = doc.getFolderIdCount();
          strings = new String[count];

          for(int x=0; x<count; x++)
          {
            IDfId ifID = doc.getFolderId(x);
            String fID = ifID.getId();
            strings[x] = fID;
          }
        }
        else if(object instanceof IDfFolder)
        {
          IDfFolder folder = (IDfFolder)object;
          int count = folder.getAncestorIdCount();
          Vector v = new Vector();
          for(int x=0; x<count; x++)
          {
            String fID = folder.getAncestorId(x);

            // A folder's ancestor ids include its own id, so that entry is removed.
            if(!fID.equals(contentID))
              v.addElement(fID);
          }

          // A folder with no other ancestors reports the root ("-1") as its only parent.
          if(v.size() == 0)
            v.addElement("-1");

          strings = new String[v.size()];
          v.copyInto(strings);
        }
        else
        {
          ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);
          logError(inf);
          throw inf;
        }
      }
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      return strings;

    }
    catch(DfException e)
    {
      ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(inf);
      throw inf;
    }
    catch(RuntimeException e)
    {
      ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(inf);
      throw inf;
    }
  }
}
