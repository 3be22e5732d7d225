package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfType;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocumentumBridge extends BaseBridge
	implements Serializable
{

    // contains the connect string that identifies the respository.
    protected String _connectString      = null;

    // ID of this instance of the Documentum Bridge
    protected String _systemID           = null;

    // contains the BridgeConfig information for this bridge instance
    protected BridgeConfig _config       = null;

    // contains the key used to identify this user's Documentum Session
    private String _sessionID            = null;

    // Contains the original AuthBundle for the logged in user
    protected AuthBundle _originalAuthBundle = null;

    // caches the subtype names of each queried type, keyed by type name
    protected Hashtable _subTypeNamesCache = null;

    /** 
     *
     * Retrieve the native content for the given rendition of the given Content.
     *
     * @param strContentID ID of the Content whose rendition will be retrieved.
     * @param strVersionID version of the Content whose rendition will be retrieved 
     *                     (or the current version).
     * @param strRenditionID ID of the rendition to retrieve the content of. 
     * @param pageNumber Page number of the rendition content to retrieve.
     *                   Negative values are treated as 0.
     * 
     * @return A byte array containing the requested native content. 
     * 
     * @exception NotLoggedOnException thrown if the client isn't logged on to the bridge 
     * @exception ItemNotFoundException thrown if the Item is not a Content, if the rendition
     *     can not be found or if there is a problem retrieving the rendition content.
     */
    public byte[] getRenditionNativeContent(String strContentID, String strVersionID,
                                            String strRenditionID, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VersionNotFoundException, VeniceBridgeException
        
    {
        byte [] byContent;

        try {
            logDebug("getRenditionNativeContent - started." + 
                      "  Content ID : " + strContentID +
                      "versionID : " + strVersionID +
                      " renditionID: " + strRenditionID);

            // get the session
            IDfSession session = getSession();

            // determine the version to use
            IDfSysObject objextractedVersion = getVersion(session, strContentID,  strVersionID);

            if (!(objextractedVersion instanceof IDfDocument)) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(t);
                throw t;
            }
            
            // get the specified version of the Content   
            IDfDocument oDoc = (IDfDocument) objextractedVersion;

            // get all the renditions for this document's particular version
            IDfCollection oRenditions = oDoc.getRenditions("r_object_id");
            IDfPersistentObject renny = null;
            try {

               while (oRenditions.next()) {
                   String strRendID = oRenditions.getString("r_object_id");
                   if (!strRenditionID.equals(strRendID)) {
                       continue;
                   }
                   
                   renny = session.getObject(new DfId(strRendID));
                   break;
               }
    
            } finally {
                if (oRenditions != null) {
                    oRenditions.close();
                }
            }

            if (renny == null) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_REND_NOT_FOUND,
                                                                        new Object[] {strRenditionID, strContentID, strVersionID});
                logError(t);
                throw t;
            }
            
            if (pageNumber < 0) {
                pageNumber = 0;
            }

            // The full_format attribute is the internal representation of the type
            ByteArrayInputStream is = oDoc.getContentEx(renny.getString("full_format"), pageNumber);

            // extract the content length attribute
            int nLength = renny.getInt("content_size");
            byContent = new byte[nLength];
            is.read(byContent);

            // close the input stream
            is.close();
            
        } catch (DfException e) {
            ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT, e);
            logError(t);
            throw t;

        } catch (IOException e) {
            ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT, e);
            logError(t);
            throw t;

        } catch (RuntimeException ex) {
            ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT, ex);
            logError(t);
            throw t;

        }
        logDebug("getRenditionNativeContent - end.");
        return byContent;
    }
    
    /**
     * Delete the specified rendition of the specified Content.
     *  
     * @param strContentID ID of the Content to delete the rendition of.
     * @param strVersionID version of the Content whose rendition will be deleted
     *                     (or the current version).
     * @param strRenditionID ID of the rendition to delete.
     *
     * @exception NotLoggedOnException thrown if the client isn't logged on to the bridge 
     * @exception ItemNotFoundException thrown if the Item is not a Content, if the rendition
     *            can not be found or if deleting the rendition fails.
     */   
    public void deleteRendition(String strContentID, 
                                String strVersionID, 
                                String strRenditionID)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, 
        ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException 
    {
        IDfPersistentObject renny = null;
        try {
            logDebug("deleteRendition - started." + 
                      "  Content ID : " + strContentID +
                      "versionID : " + strVersionID +
                      " renditionID: " + strRenditionID);

            // get the session
            IDfSession session = getSession();

            // determine the version to use
            IDfSysObject objextractedVersion = getVersion(session, strContentID,  strVersionID);

            if (!(objextractedVersion instanceof IDfDocument)) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(t);
                throw t;
            }
            
            // get the specified version of the Content   
            IDfDocument oDoc = (IDfDocument) objextractedVersion;
            // get all the renditions for this document's particular version
            IDfCollection oRenditions = oDoc.getRenditions("r_object_id");

            try {

                while (oRenditions.next()) {
                   String strRendID = oRenditions.getString("r_object_id");
                   if (!strRenditionID.equals(strRendID)) {
                       continue;
                   }
                   
                   renny = session.getObject(new DfId(strRendID));
                   break;
                }
    
            } finally {
                if (oRenditions != null) {
                    oRenditions.close();
                }
            }

            if (renny == null) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_REND_NOT_FOUND,
                                                                        new Object[] {strRenditionID, strContentID, strVersionID});
                logError(t);
                throw t;
            }

            oDoc.removeRenditionEx(renny.getString("full_format"), 0, true);
    
        } catch (DfException e) {
            ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_DELETING_REND, e);
            logError(t);
            throw t;
 
        } catch (RuntimeException ex) {                
            ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_DELETING_REND, ex);
            logError(t);
            throw t;
        }

        logDebug("deleteRendition - end.");
    }

    /*********BEGIN SUPPORT METHODS******************/
    /**
     * DocumentumBridge private constructor; loads dr.properties into the system properties.
     */
    private DocumentumBridge(String connectString)
    {
        super();
        _systemID = "Documentum1";
        _bridgeInstanceID = 0L;
        this._connectString = connectString;
        
        try {
	   Properties p = System.getProperties();
 	   FileInputStream f= new FileInputStream ("dr.properties");
	   BufferedInputStream b= new BufferedInputStream (f);
	   p.load(b);
  	   System.setProperties(p);
	   b.close();
	   f.close();
        }
        catch (Exception e) {
             logDebug("Error loading properties: " + e.getMessage());
	}

    }

    /**
     * Documentum Bridge entry point, used for testing in standalone VM.
     */
    public static void main(String[] args)
    {
        DocumentumBridge bridge = null;
        try {
            if ((args.length < 3) || (args.length > 4)) {
                System.out.println("Usage: DocumentumBridge <connect string> <username> <password> [domain]");
                System.exit(0);
            }
        
            String domain = "";
            if (args.length == 4) {
                domain = args[3];
            }
            System.out.println("Creating Documentum Bridge...");
            bridge = new DocumentumBridge(args[0]);

            System.out.println("Logging on Documentum server " + args[0] + "...");
            AuthBundle auth = new AuthBundle();
            auth.setUsername(args[1]);
            auth.setPassword(args[2]);
            auth.setOptional(domain);

            bridge.logon(auth);
            System.out.println("Logon successful.");

            System.out.println("Logging off Documentum server " + args[0] + "...");
            bridge.logoff();
            System.out.println("Logoff successful.");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Retrieve the session identified by the key string
     */
    protected IDfSession getSession()
        throws NotLoggedOnException
    {
        IDfSession session = null;
        try {
            logDebug("begin-getSession()");

            IDfClient client = DfClient.getLocalClient();
            String strSessionKey = getSessionID();
            if (strSessionKey == null) {
                NotLoggedOnException t = new NotLoggedOnException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON);
                logError(t);
                throw t;
            }

            session = client.findSession(strSessionKey);
            if ((session == null) || (!session.isConnected())) {
                NotLoggedOnException t = new NotLoggedOnException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON);
                logError(t);
                throw t;
            }
        } catch (DfException e) {
            NotLoggedOnException t = new NotLoggedOnException(ConnectorResources.COEN_MSG_ERR_GETTING_SESSN, e);
            logError(t);
            throw t;
        }
        logDebug("end-getSession()");

        return session;
    }

    protected void setSessionID(String id)
    {
        synchronized(this) {
           _sessionID = id;
        }
    }
    protected String getSessionID()
    {
        return _sessionID;
    }

    /**
     * Determine if the specified object type exists in the current Documentum session
     *
     * @param strTypeName object type to see if it exists.
     *
     * @return true if the object type exists, false otherwise.
     */
    protected boolean objectTypeExists(IDfSession session, String strTypeName)
    {
        try {
            IDfType objType = session.getType(strTypeName);
            if (objType != null) {
                return true;
            }
        } catch (DfException e) {
        }
        return false;
    }

    protected String[] getContentObjectTypes()
        throws PermissionDeniedException
    {
        return new String[] { "dm_document" };
    }

    protected String[] getExcludedContentTypes()
        throws PermissionDeniedException
    {
        String strExcludedTypes = _config.getPropertyString("excludedContentTypes");
        if (strExcludedTypes == null) {
            PermissionDeniedException t = new PermissionDeniedException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, 
                                                      new Object[] { "excludedContentTypes" });
            logError(t);
            throw t;
        }

        StringTokenizer tokenizer = new StringTokenizer(strExcludedTypes, ",");
        String[] aryTypes = new String[tokenizer.countTokens()];

        int nCount = 0;
        while (tokenizer.hasMoreTokens()) {
            aryTypes[nCount] = tokenizer.nextToken().trim();
            logDebug("Excluded Type=" + aryTypes[nCount]);
            nCount++;
        }
        return aryTypes;
    }
    
    protected String[] getFolderObjectTypes()
        throws PermissionDeniedException
    {
        return new String[] { "dm_folder" };
    }

    /**
     * Return a Vector of all (direct and indirect) subtypes for the type specified.
     * Results are cached per type name.
     * 
     * @param strTypeName object type whose subtypes are returned.
     */
    protected Vector getSubTypes(IDfSession session, String strTypeName)
        throws DfException
    {
        logDebug("begin-getSubTypes type=" + strTypeName);
        if (_subTypeNamesCache == null) {
            logDebug("getSubTypes-initializing _subTypeNamesCache");
            _subTypeNamesCache = new Hashtable();
        }

        if (!_subTypeNamesCache.containsKey(strTypeName)) {
            // build a query to get all the subtypes
            DfQuery query = new DfQuery();
            query.setDQL("SELECT name FROM dm_type WHERE super_name = '" +
                         strTypeName + "' ORDER BY name;");
            logDebug("getSubTypes-querying repository dql=" + query.getDQL());
            IDfCollection objects = query.execute(session, 2);

            try {
                Vector vecResults = new Vector();
                while (objects.next()) {
                    String strSubTypeName = objects.getString("name");
                    logDebug("getSubTypes found type=" + strSubTypeName);
                    if (!(vecResults.contains(strSubTypeName))) {
                        vecResults.addElement(strSubTypeName);
                    }
                    vecResults.addAll(getSubTypes(session, strSubTypeName)); 
                }
                
                logDebug("getSubTypes-adding to cache type=" + strTypeName + " " + vecResults.size() + " subtypes");
                _subTypeNamesCache.put(strTypeName, vecResults);

            } finally {
                if (objects != null) {
                    objects.close();
                }
            }
        }
        logDebug("end-getSubTypes");
        return (Vector)_subTypeNamesCache.get(strTypeName);
    }

    /**
     * returns an array of IContents for the cabinets (Folder objects) that the autenticated user has access to 
     * @exception ItemNotFoundException thrown if there is an error getting the list of cabinets
     */
    protected IContent[] getCabinets()
        throws NotLoggedOnException, ItemNotFoundException
    {
        IContent[] aryCabinets = null;
        IDfSession session = getSession();

        try {
            // build a query to get all the cabinets
            DfQuery query = new DfQuery();

            String strUserName = _originalAuthBundle.getUsername();
            // escape single quotes for the DQL string literal
            String strQuotedUserName = (strUserName == null) ? null : strUserName.replace("'", "''");
            query.setDQL("SELECT r_object_id FROM dm_cabinet " + 
                         "WHERE (is_private = 0 OR owner_name='" + strQuotedUserName + "') and i_is_deleted = 0 " +
                         "and r_object_type = 'dm_cabinet';");
            IDfCollection objects = query.execute(session, 3);

            try {
                Vector vecResults = new Vector();
                while (objects.next()) {
                    String strCabinetID = objects.getString("r_object_id");
                    IContent oCabinet = getFolder(strCabinetID);
                    vecResults.addElement(oCabinet);
                }

                // convert the vector to an array of IContents
                aryCabinets = new IContent[vecResults.size()];
                vecResults.copyInto(aryCabinets);
                
            } finally {
                if (objects != null) {
                    objects.close();
                }               
            }
            
        } catch (DfException e) {
            ItemNotFoundException t = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_CABINETS, e);
            logError(t);
            throw t;

        } catch (PermissionDeniedException e) {
            ItemNotFoundException t = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_CABINETS, e);
            logError(t);
            throw t;

        } catch (UnsupportedActionException e) {
            ItemNotFoundException t = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_CABINETS, e);
            logError(t);
            throw t;
                
        }
        return aryCabinets;
    }

    /**
     * Return the handle of the workflow queue with the given name, or null if it can't be found
     */
    protected RepoItemHandle getWorkQueueHandleByName(String strQueueName)
    {
        RepoItemHandle handle = null;
        
        try {
            RepoItem[] queues = getQueueContents(getRootWorkQueue().getHandle(),true);
           
            // go through the list and find the work queue with the matching name
            boolean bFound = false;
            for (int i = 0; i < queues.length && !bFound; i++) {

                RepoItem queue = queues[i];

                String strName = queue.getName();
                if (strName.equals(strQueueName)) {
                    bFound = true;
                    handle = queue.getHandle();
                }
            }

        } catch (Exception e) {
            logWarning(ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW, new String[] { strQueueName });
            logDebug(e);
        }
                                        
        return handle;
    }

    protected String buildWorkflowQueryString(Query query)
        throws InvalidQueryException, DfException, NotLoggedOnException
    {
        StringBuffer strbFrom = null;
        StringBuffer strbWhere = null;
        StringBuffer strbSelect = null;
        StringBuffer strbFullQuery = null;
        
        String strFullTextCriteria = query.getFullTextCriteria();
        if (!StringUtils.empty(strFullTextCriteria)) {
            InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_FULL_TXT_UNSUPP_FOR_WRK_ITEM_QRY);
            logError(t);
            throw t;
        }

        int nNumProps = query.getSelectionPropertyCount();

        ItemClass itemClass = null;

        // without a search container, use the work queue named by the search item class (after its 4 character prefix)
        String strItemClassName = query.getSearchItemClass();
        if ((strItemClassName != null) && (query.getSearchContainer() == null)) {
            RepoItemHandle handle = getWorkQueueHandleByName(strItemClassName.substring(4));
            if (handle != null) { // set the search container
               query.setSearchContainer(handle);;
            }
        }

        strbSelect = new StringBuffer();
        strbWhere = new StringBuffer();
        strbFrom = new StringBuffer();

        strbFrom.append(" FROM dmi_queue_item qi, dmi_workitem wi, dm_activity act");
        strbFrom.append(", dm_workflow wf");
        strbWhere.append(" WHERE wi.r_queue_item_id = qi.r_object_id\n");
        strbWhere.append("   AND wi.r_act_def_id = act.r_object_id\n");
        strbWhere.append("   AND wf.r_object_id = wi.r_workflow_id\n");

        // build the select supplying the ID
        strbSelect.append("SELECT wi.r_object_id");

        // optionally return the workflow name along with the ID
        if (query.getIncludeItemNames()) {      
            strbSelect.append(", wf.object_name");
        }

        RepoItemHandle containerID = query.getSearchContainer();
        if (containerID != null) { // set the search container

            if (containerID.getItemType() != 8) {
                InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_SRCH_CNTNR_FOR_WRK_ITEM);
                logError(t);
                throw t;
            }
            try {                // get objects of the specified workflow type
                   WFQueueId wfQueueID = new WFQueueId(containerID);
                switch (wfQueueID.getType()) {
                case 3:
                case 4:

                        String strClassName = null;
                        IDfProcess process = (IDfProcess) getSession().getObject(wfQueueID.getProcessId());

                        strClassName = "wi::" + process.getObjectName();

                        try {
                            itemClass = getWorkItemClassHelper(strClassName);

                        } catch (ItemNotFoundException e) {
                            InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND,
                                                                                new Object[] { strClassName }, e);
                            logError(t);
                            throw t;
                        }
                                        // narrow by process
                        strbWhere.append(" AND wf.process_id ='");
                        strbWhere.append(wfQueueID.getProcessId().toString());
                        strbWhere.append("'\n");

                        if (wfQueueID.getType() == 3) {
                            // narrow by activity within the workflow
                            strbWhere.append(" AND wf.act_def_id ='");
                            strbWhere.append(wfQueueID.getActivityId().toString());
                            strbWhere.append("'\n");
                        }
                        break;
                default:
                        break;
                }

            } catch (RepoItemHandleException e) {
                InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_SRCH_CNTNR_FOR_WRK_ITEM, e);
                logDebug(e);
                throw t;
            } 
        }

        // if there isn't any filtering going on, use the global set of workflow attributes
        if (itemClass == null) {

            itemClass = getGlobalWorkItemClass();
        }


        // add the custom properties to the select
        for (int nCurSelectProp = 0; nCurSelectProp < nNumProps; nCurSelectProp++) {

            String strPropName = query.getSelectionProperty(nCurSelectProp);
            // get the property description that matches the attibute name
            PropertyDescription propDesc = itemClass.getPropertyDescriptionByName(strPropName);
            if (propDesc == null) {
                InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_NOT_DEF_IN_SRCH_CNTXT,
                                                                    new Object[] { strPropName });
                logError(t);
                throw t;
            }

            if (!propDesc.getIsSelectable()) {
                InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_NOT_SELECTABLE,
                                                                    new Object[] { strPropName });
                logError(t);
                throw t;
            }


            strbSelect.append(", ");
            strbSelect.append(strPropName);
        }

        // build the where clause (Note: Not all of the items in the where clause will be mapped attributes)
        QueryExpression qryExpr = query.getQueryExpression();
        if (qryExpr != null) {
            if (!(qryExpr.isValidExpression())) {
                InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY_EXPR);
                logError(t);
                throw t;
            }

            // map the query expression to DQL
            String strMappedQueryExp = getMappedWorkflowQueryExpression(itemClass, qryExpr);
            if ((strMappedQueryExp != null) && (strMappedQueryExp.trim().length()>0)) {
                strbWhere.append("   AND ");
                strbWhere.append(strMappedQueryExp);
            }
        }
        
        strbFullQuery = new StringBuffer();

        strbFullQuery.append('\n');
        strbFullQuery.append(strbSelect);
        strbFullQuery.append('\n');
        strbFullQuery.append(strbFrom);
        strbFullQuery.append('\n');
        strbFullQuery.append(strbWhere);
        
        // Add an "order by" clause, if specified.
        if (query.getOrderBy() != null) {
            strbFullQuery.append(" ORDER BY " + query.getOrderBy());
        }

        strbFullQuery.append(';');
        logDebug("Documentum workflow query: " + strbFullQuery.toString());

        return strbFullQuery.toString();
    }

    /**
     * Gets a valid Documentum DQL query string from the specified query expression.
     * 
     * @param itemClass   The attribute values specified in the query expression must be appropriate for this item class.
     * @param qryExpr     The query expression to map.
     * 
     * @return A Documentum DQL query string representing the specified query expression.
     *
     * @exception InvalidQueryException Thrown if the query expression is invalid (e.g., contains property names that 
     *     are not defined in the specified item class
     */
    protected String getMappedWorkflowQueryExpression(ItemClass itemClass, QueryExpression qryExpr)
        throws DfException, NotLoggedOnException, InvalidQueryException
    {
        StringBuffer strbExpr = new StringBuffer();
        if (qryExpr != null) {
            int nSize = qryExpr.getExpressionElementCount();
            for (int i = 0; i < nSize; i++) {
                QueryExpressionElement elem = qryExpr.getExpressionElement(i);

                if (elem.getType() != 0) {
                    strbExpr.append(elem.toString());

                } else {
                    String strAttr  = elem.getPropertyName();
                    String strOp    = elem.getOperator().toUpperCase();
                    String strValue = elem.getValue();

                    logDebug("attribute=["+strAttr+"]");
                    logDebug("operator=["+strOp  +"]");
                    logDebug("value=["+strValue+"]");

                    if (strOp.equals("LIKE")) { /* REPLACE ALL STARS(*) WITH SQL WILDCARD */
                        strValue = strValue.replace('*', '%');
                    }

                    if (strValue.equalsIgnoreCase("NULL")) {
                        if (strOp.equals("=")) {
                            strOp = "IS";
                        }
                        if (strOp.equals("<>")) {
                            strOp = "IS NOT";
                        }
                    }
         
                    // find the property description for this attribute
                    PropertyDescription propDesc = itemClass.getPropertyDescriptionByName(strAttr);
                    if (propDesc == null) {
                        InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY,
                                                                            new Object[] { strAttr });
                        logError(t);
                        throw t;
                    }
                    if (!propDesc.getIsQueryable()) {
                        InvalidQueryException t = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_NOT_QRYABLE,
                                                                            new Object[] { strAttr });
                        logError(t);
                        throw t;
                    }
                 

                    if (propDesc.getAllowsMultipleValues()) {
                        strbExpr.append("ANY ");
                    }

                    strbExpr.append(strAttr).append(" ");
                    strbExpr.append(strOp).append(" ");

                    int nDataType = propDesc.getDataType();
                     if (nDataType == 8) {
                        // boolean values are written as 1 or 0
                        if (strValue.equalsIgnoreCase("'true'")) {
                          strbExpr.append(1);
                         } else {
                          strbExpr.append(0);
                         }
                     } else if ((nDataType == 6)
                        ||  (nDataType == 18)) {
                        strbExpr.append(getDateString(strValue));
                    } else if ((nDataType == 3) || (nDataType == 2) || 
                        (nDataType == 4) || (nDataType == 24)) {
                        strValue = QueryExpression.unquote(strValue);
                        strbExpr.append(strValue);
                    } else { 
                        strbExpr.append(strValue);
                    }
                }
            }
        }
        return strbExpr.toString();
    }
}
