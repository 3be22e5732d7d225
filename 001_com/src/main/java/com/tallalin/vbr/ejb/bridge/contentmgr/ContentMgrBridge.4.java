package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDocRoutingServiceMgmtICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolder;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeViewDefICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKWorkListICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Bridge to a Content Manager repository. Extends the BaseBridge class and
 * provides methods specific to Content Manager.
 */
public class ContentMgrBridge extends BaseBridge implements Serializable
{

    protected BridgeConfig _config;
    protected String _systemId; //repository-id
    /**
     * These flags default to false and are checked before any per-privilege lookup, so one true
     * flag bypasses the named-privilege checks.
     */
    protected boolean _hasAllPriv = false;
    protected boolean _hasSysAdminPriv = false;
    protected boolean _hasItemAdminPriv = false;

    //Full query string needed for all item-types.
    protected String _queryStringAllItemTypes = null;

    /**
      * Gets all the content within a given folder.
      *
      * @param folderURN URN of folder. To get top level(root) folder specify "-1" as
      * the folder ID.
      * @param fFoldersOnly If true, only folders are returned.
      * @return Returns array of type IContent. The IContent interface is implemented by
      * Content and Folder classes.
      * @exception NotLoggedOnException If attempting to execute an action on the
      * repository before the session with the repository is established.
      * @exception PermissionDeniedException If user does not have permission to get
      * the folder contents.
      * @exception UnsupportedActionException If attempting to execute an unsupported action.
      * @exception ItemNotFoundException If the folder contents cannot be retrieved.
      */
    public IContent[] getFolderContents(String folderURN, boolean fFoldersOnly)
	throws NotLoggedOnException, PermissionDeniedException,
		UnsupportedActionException, ItemNotFoundException
    {
	this.verifyLogon();

        //Make sure user has privliges to perform this action
        if (!_hasAllPriv
            && !_hasItemAdminPriv
            && !_hasSysAdminPriv
            && !userHasPrivilege("ItemSuperAccess")
            && !userHasPrivilege("ItemQuery"))
        {
            PermissionDeniedException ex =
                new PermissionDeniedException(
                    ConnectorResources.COEN_MSG_NO_PRIV_TO_GET_CONTENT_FOR_FLDR,
                    new Object[]
                    {
                        this.getUsername(),
                        folderURN
                    });
            logError(ex);
            throw ex;

        }//end if no privilege


	Vector returnVector = new Vector();
        Vector dkDDOContents = new Vector();
        Object result = null;

	try
        {
            // This passes 0 as the limit, where executeFinder passes finder.getMaxResults().
            dkDDOContents = this.getFolderContentsDDO(folderURN, fFoldersOnly, 0);
            DKDDO ddo = null;
            for(int i=0; i<dkDDOContents.size(); ++i)
            {
                ddo = (DKDDO) dkDDOContents.get(i);

                //A Folder object type.
                if(isFolderType(ddo))
                {
                    try
                    {
                        result = this.getFolderFromDDO(ddo);
                    }
                    catch(Exception ex)
                    {
                    	logWarning(ContentMgrConnectorResources.COEN_MSG_WARN_CANT_FIND_DDO_FOR_FLDR);
                        logDebug(ex);
                        continue;
                    }
                    returnVector.add(result);
                }//end if folder

                // A Content object type.
                else if(isDocumentType(ddo) && !fFoldersOnly) //we want content
                {
                    try
                    {
                        result = this.getContentFromDDO(ddo);
                    }
                    catch(Exception ex)
                    {
                    	logWarning(ContentMgrConnectorResources.COEN_MSG_WARN_CANT_FIND_DDO_FOR_FLDR);
                        logDebug(ex);
                        continue;
                    }
                    returnVector.add(result);
                }//end if content

            }//end for loop to go through DDOs found

            // An empty folder yields a zero-length array, never null.
            IContent[] contentArray = new IContent[returnVector.size()];
            returnVector.copyInto(contentArray);
            return contentArray;
	}
	catch(DKException e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
	catch(java.lang.RuntimeException e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
        catch(Exception e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
    }

    /**
     * Executes the specified query and gets all the content that matches the
     * query.
     *
     * @param query A Query object with all the query parameters specified.
     * @return Returns a QueryResults object that contains array of ResultRow
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to execute the query.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     * @exception InvalidQueryException If the query cannot be built or executed
     */
    public QueryResults executeQuery(Query query)
	throws NotLoggedOnException, PermissionDeniedException,
		UnsupportedActionException, InvalidQueryException
    {
	this.verifyLogon();

	//Make sure user has privliges to perform this action
	if (!_hasAllPriv
	    && !_hasItemAdminPriv
	    && !_hasSysAdminPriv
	    && !userHasPrivilege("ItemSQLSelect")
	    && !userHasPrivilege("ItemQuery"))
	{
	    PermissionDeniedException ex =
		new PermissionDeniedException(
		    ConnectorResources.COEN_MSG_NO_PRIV_TO_EXEC_QRY,
			new Object[]{this.getUsername()});
	    this.logError(ex);
	    throw ex;
	}

	this.logDebug("ExecuteQuery(): begin. Executing following query:" + query.toString());

	Vector v = new Vector();
	String queryString = this.buildQueryString(query);

	try
	{
	    logDebug("ExecuteQuery(): Executing ICM query:\n" + queryString);

	    int maxResults = query.getMaxResults();
	    // Non-positive limits are sent as "0". For example, 25 becomes "25", and both 0 and -3
	    // become "0".
	    String maxResultsStr = "0";
	    if(maxResults> 0)
	    {
		maxResultsStr = maxResults + "";
	    }
	    logDebug("ExecuteQuery(): Query max results:" + maxResultsStr);
	    DKNVPair options[] = new DKNVPair[3];
	    options[0] = new DKNVPair("MAX_RESULTS", maxResultsStr);

            // The retrieve option is 800 when mime types or item names are requested, and 290
            // otherwise.
            if (query.getIncludeMimeTypes()
                || query.getIncludeItemNames())
            {
                options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(800));
            }

	    else
            {
                options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(290));
            }

            // The option list closes with the "End" pair, so all three slots are filled before
            // execute is called.
            options[2] = new DKNVPair("End", null);
	    dkResultSetCursor cursor = this.getDatastore().execute(queryString, (short) 7, options);
	    DKDDO ddo = null;

	    if(cursor.isValid())
	    {
		try
            {
            while ((ddo = (DKDDO) cursor.fetchNext()) != null)
            {
                v.add(ddo);
            }
    		}
		catch(DKException e)
                {
                    // This exception is caught again by the outer catch(Exception) below and
                    // wrapped in a second InvalidQueryException.
                    InvalidQueryException ex =
                        new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY,e);
                    this.logError(ex);
                    throw ex;
                }
		finally
		{
		    // The cursor is destroyed whether fetching succeeds or throws; this happens only when
		    // the cursor was valid.
		    if(cursor != null)
			cursor.destroy();
		}
	    }//end if cursor is valid

	    // If an order-by was requested but buildQueryString put no SORTBY into the string,
	    // fillServerResultSet is told the rows are unsorted so it can sort them in memory.
	    boolean sorted = true; //assume sort-order was added in query string
	    if ((query.getOrderBy() != null)
					&& (queryString.indexOf("SORTBY") == -1))
	    {
		sorted = false; //sort was not added in the query-string, do in-memory sort
	    }

	    QueryResults queryResults = this.fillServerResultSet(query, v,sorted);
	    return queryResults;
	}
	catch(Exception ex)
	{
        // Any failure clears the cached all-item-types query string, so a failed query does not
        // leave it cached for later calls.
        _queryStringAllItemTypes = null;
	    InvalidQueryException iqe = new InvalidQueryException(
			ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
	    this.logError(iqe);
	    throw iqe;
	}

    }

    /**
     * Executes the specified ItemFinder and retrieves all the required content.
     *
     * @param finder ItemFinder object with all the required values specified.
     * @return QueryResults object that contains the ResultRows found
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission
     * to execute the specified finder.
     * @exception InvalidFinderException If the finder has no selection criteria
     * @exception VeniceBridgeException If the finder cannot be processed
     */
    public QueryResults executeFinder(ItemFinder finder)
	throws NotLoggedOnException, PermissionDeniedException,
	    InvalidFinderException, VeniceBridgeException
    {
	this.verifyLogon();
        try
        {
        	logDebug("executeFinder(): Begin");

        	QueryResults queryResults = new QueryResults();
	    int propCount = finder.getSelectionPropertyCount();
	    RepoItemHandle searchContainer = finder.getSearchContainer();
	    String folderID = null;
	    if(searchContainer != null)
	    {
	    	folderID = searchContainer.getItemID();
	    }
	    RepoItemHandle selContentArray[] = finder.getSelectionCriteriaHandles();
	    Vector selContentContUrn = new Vector();

            String contentUrns[] = null;
	    if(selContentArray != null)
	    {
		contentUrns = new String[selContentArray.length];
		int j = 0;
		for(; j<selContentArray.length; ++j)
		{
		    contentUrns[j] = selContentArray[j].getItemID();
		}
	    }
	    // A non-null but empty handle array passes this check and contributes no rows.
	    if(folderID == null && contentUrns == null)
	    {
			//either folder id or selection criteria contentUrns should be non-null
			InvalidFinderException ex = new InvalidFinderException(ConnectorResources.COEN_MSG_NO_SELECTION_CRITERIA_IN_CONTENT_FINDER);
			this.logError(ex);
			throw ex;
	    }

	    ResultRow resultRow = null;
	    // The search container and the selection handles are not exclusive: rows from the
	    // container branch and from contentUrns accumulate in the same QueryResults.
	    if (searchContainer != null && searchContainer.getItemType() == 8)
	    {
			//execute finder on this queue
			this.logDebug("executeFinder: checking SearchContainer-queue");
			RepoItemHandle[] handles = getQueueContentsAsHandles(searchContainer, false);
			DKPidICM pid = null;
			DKDDO ddo = null;
			// Per-item PermissionDenied and ItemNotFound errors are recorded and skipped. Any
			// other failure aborts the whole finder through the outer handlers.
			for(int x=0; x<handles.length; x++)
			{
			    try
			    {
				pid = this.getPidFromVbrId(handles[x].getItemID(), handles[x].getVersionID());
				ddo = this.getDatastore().createDDO(pid.pidString());
				ddo.retrieve();
				resultRow = getResultRow(ddo, finder, pid.getVersionNumber());
				queryResults.addResultRow(resultRow);
			    }
			    catch(PermissionDeniedException e)
			    {
				//user does not have access to this content/folder, record it and go on.
				queryResults.addException(e);
			    }
			    catch(ItemNotFoundException e)
			    {
			    	//item does not exist in repository, record it and go on.
			    	queryResults.addException(e);
			    }
			}

	    }

	    else if (searchContainer != null && searchContainer.getItemType() == 2)
	    {
	    	logDebug("ExecuteFinder(): selection criteria folderID : " + folderID);
	    	boolean fFoldersOnly = false;
	    	// The root folder "-1" is listed for folders only. Any other ID is first checked for
	    	// existence with getFolder.
	    	if(folderID.equals("-1"))
	    	{
	    		fFoldersOnly = true;
	    	}
	    	else
	    	{
	    		//throws exception if folder does not exist
	    		try
	    		{
	    			// This call is made only to confirm that the folder exists, and its result is
	    			// not used.
	    			this.getFolder(folderID);
	    		}
	    		catch(VeniceBridgeException e)
	    		{
	    			ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
	    			logError(ex);
	    			throw ex;
	    		}
	    	}


	    	Vector tempDDOFolderContents = this.getFolderContentsDDO(folderID, fFoldersOnly, finder.getMaxResults());
            	//check whether user has access to browse the repository.
        		if (tempDDOFolderContents.size() == 0 && _config.getPropertyString("FolderBrowseOpt").equals("noHierarchy"))
        		{
			VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COER_MSG_REPO_NOT_BROWSABLE, new Object[]{_systemId});
			this.logError(ex);
			//Report to the user that folder browsing is turned off, so the empty result is explained
			queryResults.addException(ex);
			this.logDebug("If needed, use Adminitration Tool to change connector configuration property \"Browse Option\" to allow Folder browsing.");
        	}
	    	for(int x=0; x<tempDDOFolderContents.size(); x++)
	    	{
	    		try
	    		{
	    			DKDDO tempDDO = (DKDDO) tempDDOFolderContents.get(x);
	    			resultRow = getResultRow(tempDDO, finder, ((DKPidICM)tempDDO.getPidObject()).getVersionNumber());
	    			queryResults.addResultRow(resultRow);
	    		}
	    		catch(PermissionDeniedException e)
		{
		    //user does not have access to this content/folder, record it and go on.
		    queryResults.addException(e);
		}
	    	catch(ItemNotFoundException e)
		{
		    //item does not exist in repository, record it and go on.
		    queryResults.addException(e);
		}
	    	}
	   }

	    if (contentUrns != null)
	    {
	    	if (contentUrns.length > 0)
	    	{
				logDebug("executeFinder(): Getting selection criteria contentIDs");
		    int k=0;
        	for(; k < selContentArray.length; ++k)
	    	{
        	    // Version IDs are collected in the same order as contentUrns, so index k in
        	    // selContentContUrn always pairs with contentUrns[k].
        	    selContentContUrn.add(selContentArray[k].getVersionID());
		}

	    	k =0;
        	for(; k<contentUrns.length; ++k)
        	{
		    String currContentUrn = contentUrns[k];

            DKPidICM pid = null;
            try
            {
                // If a handle cannot be mapped to a pid, the error is recorded and the item is
                // skipped.
                pid = this.getPidFromVbrId(currContentUrn, (String)selContentContUrn.get(k));
            }
            catch(ItemNotFoundException e)
            {
            	this.logDebug(e);
            	queryResults.addException(e);
            	continue;
            }

		    String currContentVerNum = (String)selContentContUrn.get(k);
		    // A version is applied only when it is non-null and non-empty, and it must parse as an
		    // int. For example, "3" is set on the pid, while "v3" is recorded as a
		    // PermissionDeniedException and the item is skipped.
		    if (((currContentVerNum != null)
				&& !(currContentVerNum.equals("")))) //version specified for this element
		    {
			//check if version number is an integer
			try
			{
			    Integer.parseInt(currContentVerNum);
			}
			catch(NumberFormatException e)
			{
			    PermissionDeniedException ex =
									new PermissionDeniedException(
			    				ConnectorResources.COEN_MSG_CANT_FIND_VER,
			    				new Object[]{currContentVerNum,currContentUrn},e);
			    this.logError(ex);
			    queryResults.addException(ex);
			    continue;
			}

					// This overrides the version on the pid with the validated number before the
					// DDO is created.
					pid.setVersionNumber((String)selContentContUrn.get(k));
		    }
			DKDDO tempDDO = null;
			try
			{
				tempDDO = (DKDDO) this.getDatastore().createDDO(pid.pidString());
			}
			catch(Exception e)
			{
				// A failure to create the DDO is recorded per item as PermissionDeniedException,
				// and the finder continues.
				PermissionDeniedException ex =
				new PermissionDeniedException(
								ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR
								,new Object[]{currContentUrn},e);
				this.logError(ex);
				queryResults.addException(ex);
				continue;
			}
			ResultRow resRow = null;
			try
			{
				// Unlike the queue and folder branches, this passes the raw version string from
				// the handle, which may be null or empty, rather than a version read back from a
				// pid.
				resRow = getResultRow(tempDDO, finder, (String)selContentContUrn.get(k));
			}
			catch(PermissionDeniedException e)
			{
			    //user does not have access to this content/folder, record it and go on.
        	    queryResults.addException(e);
        	    continue;
        	}
        	catch(ItemNotFoundException e)
            	{
            	  //item does not exist in repository, record it and go on.
            	  queryResults.addException(e);
            	  continue;
           	}

        	queryResults.addResultRow(resRow);

        }//end for
	    }// end if selCriteria length more then zero
        }//end if selection criteria given


        //set the data type of each selection property returned in the query result from executeFinder.
        int[] types = new int[propCount];
        for(int m=0; m<propCount; ++m)
        {
            String currSelProp = finder.getSelectionProperty(m);
            String attrName =  parseAttributeName(currSelProp);

            //the attribute definition tells the type of the attribute, which is converted into a Venice type
            DKAttrDefICM attrDefICM = this.getAttributeDefICM(attrName);
            if(attrDefICM == null)
            {
                //cant find this property, use the default type
                logDebug("Unable to find attribute definition for the property " + currSelProp);
                // Type 7 is the fallback type used here for properties without an attribute
                // definition.
                types[m] = 7;
                continue;
            }
            short aType = attrDefICM.getType();
            int res = this.convertToVbrType(aType);
            types[m] = res;
        }
        queryResults.setColumnDataTypes(types);
        this.logDebug("executeFinder(): End");
        return queryResults;
        }//end try
	    catch(DKException e)
	    {
	    	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
		}
        catch(VeniceBridgeException e)
        {
            this.logError(e);
            throw e;
        }
        catch(java.lang.RuntimeException e)
	    {
        	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
	    }
	    catch(Exception e)
	    {
	    	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
	    }
    }

    /**
     * Retrieves the contents of the specified queue.
     *
     * @param handle Handle of the queue.
     * @param includeClosed Passed on to getQueueContentsAsHandles.
     * @return Repository items that belong to the given workflow queue.
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to get
     * the workflow queue contents.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     *
     */
    public RepoItem[] getQueueContents(RepoItemHandle handle, boolean includeClosed)
	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
	this.logDebug("getQueueContents(): Begin. Getting contents for WorkQueue with URN " + handle.getURN());

	// Each handle is resolved to a full RepoItem. Any failure in getRepoItem aborts the whole
	// list.
	RepoItemHandle[] workPackageHandles = getQueueContentsAsHandles(handle, includeClosed);
	Vector v = new Vector();
	RepoItem rItem = null;

	for(int i=0; i<workPackageHandles.length; ++i)
	{
	    rItem = this.getRepoItem(workPackageHandles[i]);
	    v.addElement(rItem);
	}

	RepoItem[] contentArray = new RepoItem[v.size()];
	v.copyInto(contentArray);
	this.logDebug("getQueueContents(): End");
	return contentArray;
    }

    //This method differs from the above method only in that it returns RepoItemHandles instead
    //of repository items. The rest of the javadoc is the same for both
    protected RepoItemHandle[] getQueueContentsAsHandles(RepoItemHandle handle, boolean includeClosed)
	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
	   this.logDebug("getQueueContentsAsHandles(): Begin. Getting contents for WorkQueue with URN " + handle.getURN());
	   // Only type-8 handles are accepted, and any other type throws before the repository is
	   // touched.
	   if(handle.getItemType() != 8)
	   {
	       throw RepoItemHandleException.createRepoItemHandleException(handle, 8);
	   }
	   RepoItemHandle[] wpArray = null;
	   String queueName = handle.getItemID();

	   try
	   {
        Vector v = new Vector();
		DKDocRoutingServiceMgmtICM rsMgr =  (DKDocRoutingServiceMgmtICM) getDocRoutingService().getDocRoutingServiceMgmt();

        //The root queue ("-1") lists all work lists
        if (queueName.equals("-1"))
        {
            dkIterator iter = rsMgr.listWorkLists().createIterator();
 	          DKWorkListICM wl = null;
            DKPidICM pid = null;
            String rootQueueId = "";
            String contentVersionId = "";


            while (iter.more())
            {
               wl = (DKWorkListICM) iter.next();
              pid = new DKPidICM(wl.getPidString());
		      rootQueueId = this.getVbrIdFromPid(pid);
              contentVersionId = pid.getVersionNumber();
              v.addElement(new RepoItemHandle(this.getSystemId(), rootQueueId, contentVersionId, 8));
            }
        }//end root queue

        else if (queueName.startsWith("WORKLIST"))
        {
             WorkQueue wq = getWorkQueue(handle);		   String[] pidStrArray = getDocRoutingService().listWorkPackagePidStrings(wq.getName(), this.getUsername());

            for(int i=0; i<pidStrArray.length; ++i)
            {
            	 DKPidICM currPid = new DKPidICM(pidStrArray[i]);
                String contentVerNo = currPid.getVersionNumber();
                String contentVbrId = this.getVbrIdFromPid(currPid);
                v.addElement(new RepoItemHandle(this.getSystemId(), contentVbrId, contentVerNo, 4));
            }
        }

        wpArray = new RepoItemHandle[v.size()];
        v.copyInto(wpArray);
	}
	catch(DKException e)
	{
	    this.logError(ConnectorResources.COEN_MSG_ERR_CREATING_VLD_HNDL);
	    this.logDebug(e);
	}
	catch(Throwable t)
	{
	    VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_QUEUE_CONTENTS, t);
	    this.logError(ex);
	    throw ex;
	}

	logDebug("getQueueContentsAsHandles(): End");
	// This never returns null. An ID that is neither "-1" nor starts with "WORKLIST" also yields
	// an empty array.
	return (wpArray != null) ? wpArray : new RepoItemHandle[0];
    }

    /**
     * Creates an item in the specified folder.
     *
     * @param contentToCreate Item that needs to be created
     * @param containingFolderURN Folder's URN in which
     * the given item is to be added.
     * @return The ID of the new content.
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to
     * create the item.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     * @exception ItemCreationException If the item cannot be created
     *
     */
    public String createItem(IContent contentToCreate, String containingFolderURN)
    throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException
    {
	// The log line is written before verifyLogon, so it appears even when the call is rejected.
	this.logDebug("CreateItem(): Begin. Creating new content in the " + containingFolderURN + " folder.");
	this.verifyLogon();

	//Make sure user has privliges to perform this action
        if (!_hasAllPriv
            && !_hasItemAdminPriv
            && !_hasSysAdminPriv
            && !userHasPrivilege("ItemAdd"))
        {
            PermissionDeniedException ex =
                new PermissionDeniedException(
                    ConnectorResources.COEN_MSG_NO_PRIV_TO_CREATE_ITEM,
                    new Object[]
                    {
                        this.getUsername(),
                        contentToCreate.getContentID()
                    });
            logError(ex);
            throw ex;

        }//end if no privilege

	try
	{
	    DKDDO folderDDO = null;
	    DKFolder folder = null;
	    //only look up the folder if one is given (not "-1", null or empty)
	    if(containingFolderURN != null && !(containingFolderURN.equals("-1")) && !(containingFolderURN.equals("")))
	    {
		//get the folder
    		DKPidICM folderPid = getPidFromVbrId(containingFolderURN, "");
		    folderDDO = (DKDDO)getDatastore().createDDO(folderPid.pidString());

    		folderDDO.retrieve(2304);

    		// A data ID of 0 means the folder DDO has no DKFolder attribute, so nothing can be
    		// added to it.
    		short folderDataId = folderDDO.dataId("ATTR", "DKFolder");
    		if(folderDataId == 0)
    		{
	    			ItemCreationException ex =
	    				new ItemCreationException(
		    				ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER,
			    			new Object[]{containingFolderURN});
			    this.logError(ex);
			    throw ex;
		    }

    		folder = (DKFolder)folderDDO.getData(folderDataId);
	}

	String contentItemName = contentToCreate.getItemClassName();

	// An item class name is required, because it names the item type the DDO is created from.
	if(contentItemName==null || contentItemName.trim().equals(""))
	{ 	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_CONTENT, new Object[]{this._systemId});
		this.logError(ex);
		throw ex;
	}
	DKDDO contentDDO = null;

	//create the ddo
	if(contentToCreate instanceof Content)
	{
	    //cast the content object
	    Content newContent = (Content)contentToCreate;
        contentDDO = (DKDDO)this.getDatastore().createDDO(contentItemName, 1);
	    //put the attributes of this properties in the newly created DDO
	    setDDOAttributes(contentDDO, newContent.getProperties(), contentItemName);

	    //The classification of the item type decides how native content is handled
            DKComponentTypeDefICM typeDef = (DKComponentTypeDefICM)this.getDatastore().datastoreDef().retrieveEntity(contentItemName);
            short classification = typeDef.isView()
                        ? ((DKItemTypeViewDefICM)typeDef).getClassification()
                        : ((DKItemTypeDefICM)typeDef).getClassification();

	    //classification 0 cant have Native content
	    if(classification == 0)
	    {
		if(newContent.getNativeContentUploadBuffer().length > 0)
		{
		    ItemCreationException ex = new ItemCreationException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_ADD_NATIVE_CONTENT);
		    this.logError(ex);
		    throw ex;
		}
	    }//end if no native content allowed

	    else
	    {
		//classification 2 cant have 0-byte native-content
		if(classification == 2 && newContent.getNativeContentUploadBuffer().length == 0)
		{
		    ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_ZERO_BYTE_CONTENT);
		    this.logError(ex);
		    throw ex;
		}

		this.updateNativeContent(contentDDO, newContent, contentItemName);
	    }//end else native content allowed

	    // add() is called only after the attributes and native content are set on the DDO.
	    contentDDO.add();
	}
	else
	{
	    // Anything that is not a Content is cast to ContentBase. A failed cast falls into
	    // catch(Exception) and becomes an ItemCreationException.
	    contentDDO = (DKDDO)this.getDatastore().createDDO(contentItemName, 2);
	    //put the attributes of this properties in the newly created DDO
	    setDDOAttributes(contentDDO, ((ContentBase)contentToCreate).getProperties(), contentItemName);
	    contentDDO.add();
	}

	// The folder is linked only after add() has stored the item. If the folder update then fails,
	// the new item still exists in the repository without the folder link.
	if(containingFolderURN != null && !(containingFolderURN.equals("-1")) && !(containingFolderURN.equals("")))
	{
	    //once the contentDDO is added to the repository, add it to the folder and update the folder DDO
	    folder.addElement(contentDDO);
	    folderDDO.update();
	}
	this.logDebug("New Content created with pid: " + contentDDO.getPidObject().toString());
	String newID = this.getVbrIdFromPid((DKPidICM)contentDDO.getPidObject());
	return newID;
    }
    catch(ItemCreationException e)
    {
    	this.logDebug(e);
    	throw e; //already a venice exception
    }
    catch(DKException e)
    {
    	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
		this.logError(ex);
		throw ex;
	}
    catch(Exception e)
	{
    	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
		this.logError(ex);
		throw ex;
	}
    }
}
