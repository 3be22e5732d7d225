package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfRouter;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfType;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PermissionsException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DocumentumBridge extends com.tallalin.vbr.ejb.bridge.BaseBridge implements java.io.Serializable
{
  /**
   *	ID for this connector
   */
  protected String _systemID = null;

  // whether widget types are looked up through the bridge cache
  protected boolean _bridgeCache = true;

	/**
	 * Attribute names in ItemClass representation which are treated as attached documents (Content)
	 */
	protected Hashtable _externalAttachmentProps = null;

	public RepoItem[] getQueueContents(RepoItemHandle queueHandle, boolean skipQueries) throws NotLoggedOnException,
				 PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
	{
    // Each handle is loaded with a separate getRepoItem call. One failing item aborts the whole
    // call.
    RepoItemHandle[] handles = getQueueContentsAsHandles(queueHandle, skipQueries);
    Vector retItems = new Vector();
    for(int i = 0; i < handles.length; i++)
    {
      retItems.addElement(getRepoItem(handles[i]));
    }
    RepoItem[] retVal = new RepoItem[retItems.size()];
    retItems.copyInto(retVal);

	  return retVal;
	}

  /**
   * Returns the WorkItems and/or WorkQueues in a WorkQueue.
   * <P>
   * The virtual root queue returns the "Inbox" queue and the active processes.
   * The "Inbox" queue returns the tasks of the logged in user.  A process
   * activity queue returns the pending work items of that activity.
   *
   * @param skipQueries - if true, the work items of the Inbox and of activity
   *        queues are not queried.
   */
  private RepoItemHandle[] getQueueContentsAsHandles(RepoItemHandle queueHandle, boolean skipQueries)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
         VeniceBridgeException, RemoteException
  {
    logDebug("getQueueContentsAsHandles handle=" + queueHandle.toString());
    // Only work queue handles (type 8) are accepted, and the check runs before any session is
    // opened.
    if(queueHandle.getItemType() != 8)
    {
      throw RepoItemHandleException.createRepoItemHandleException(queueHandle, 8);
    }

    try
    {
      IDfSession session = getSession();
      IDfCollection queryResults = null;
      StringBuffer sql = new StringBuffer();
      DfQuery q = new DfQuery();
      
      // this is used to return the WorkQueues/WorkItems which are in the queue
      Vector queueContents = new Vector();
      // get the Id of the Workflow and the Activity defintion
      WFQueueId queueId = new WFQueueId(queueHandle);
      
      switch(queueId.getType())
      {
        // virtual root queue - holds the Inbox and the active processes
        case 1:
        {
          // Added before the process query runs, so the Inbox is always the first entry of the
          // root queue.
          queueContents.addElement(new RepoItemHandle(_systemID, "Inbox", 8));
          sql.append("SELECT r_object_id, object_name FROM dm_process WHERE r_definition_state = 2");
          q.setDQL(sql.toString());
          logDebug("getQueueContentsAsHandles: sql=" + sql.toString());
          queryResults = q.execute(session, 2);
        }
        break;
  
        // Inbox - the tasks of the logged in user
        case 2:
          if(!skipQueries)
          {
            String loginUser = session.getLoginInfo().getUser();
            queryResults = session.getTasks(loginUser, 1, "item_id", "due_date");
          }
        break;
  
        // activity of a process - the pending work items of that activity
        case 3:
        {
          if(!skipQueries)
          {          
            IDfId processId = queueId.getProcessId();
            IDfId activityId = null;
            IDfProcess process = null;
            IDfActivity activity = null;
            try {
              // The process and activity are loaded so that a missing one fails as
              // ItemNotFoundException before the query is built.
              process = (IDfProcess)session.getObject(processId);
            } catch(DfException e) {
              ItemNotFoundException vble = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_WRKFLW, 
                  new Object[] {processId.toString()}, e);
              logError(vble);
              throw vble;
            }
            
            activityId = queueId.getActivityId();
            try {
              activity = (IDfActivity)session.getObject(activityId);
            } catch(DfException e) {
              ItemNotFoundException vble = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_WRKFLW_ACTVTY_ID, 
                  new Object[] {activityId.toString()}, e);
              logError(vble);
              throw vble;
            }
            
            sql.append("SELECT wi.r_object_id ");
            sql.append("FROM dmi_workitem wi, dmi_queue_item qi ");
            sql.append(", dm_workflow wf ");
            sql.append(" WHERE wi.r_queue_item_id = qi.r_object_id");
            sql.append("  AND wi.r_workflow_id = wf.r_object_id");
            // skip deleted queue items
            sql.append("  AND qi.delete_flag = 0");
            // Restricts to work items of this process and activity definition. Both IDs come from
            // the parsed queue handle.
            sql.append(" and wf.process_id='");
            sql.append(queueId.getProcessId().toString());
            sql.append("' and wi.r_act_def_id='");
            sql.append(queueId.getActivityId().toString());
            sql.append("'");
            
            q.setDQL(sql.toString());
            logDebug("getQueueContentsAsHandles: sql=" + sql.toString());
            queryResults = q.execute(session, 0);
          }
        }
        break;
          
        // a process - returns one queue per activity of the process
        case 4:
        {
          // For a process queue, the whole item ID is the process ID. Activity queue IDs below are
          // built as <processID>.<activityDefID>.
          DfId processId = new DfId(queueHandle.getItemID());
          IDfProcess process = null;
          try {
            process = (IDfProcess)session.getObject(processId);
          } catch(DfException e) {
            ItemNotFoundException vble = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_WRKFLW, 
                new Object[] {processId.toString()}, e);
            logError(vble);
            throw vble;
          }

          int count = process.getActivityCount();
          for(int i = 0; i < count; i++)
          {
            // activity queue IDs have the form <processID>.<activityDefID>
            StringBuffer vble = new StringBuffer(((IDfId)processId).toString());
            vble.append(".");
            vble.append(((IDfId)process.getActivityDefId(i)).toString());
            queueContents.addElement(new RepoItemHandle(_systemID, vble.toString(), 8));
          }
          // Returns directly, since a process queue needs no query and never reaches the row loop.
          RepoItemHandle[] retVal = new RepoItemHandle[queueContents.size()];
          queueContents.copyInto(retVal);
          return retVal;
        }
          
      default:
        // nothing to query, queryResults stays null
        break;
      }

      try
      {
        // queryResults is null when skipQueries is set for the Inbox or activity queues, and for
        // unknown queue types. The loop is then skipped and only the handles added earlier are
        // returned.
        while(queryResults != null && queryResults.next())
        {
          String itemId = null;
          int type = 0;
          // The column and handle type depend on the queue. Root rows are processes returned as
          // queues (8). Inbox rows are tasks keyed by item_id, and activity rows are work items;
          // both are returned as type 4.
          switch(queueId.getType())
          {
            case 1:
              itemId = queryResults.getString("r_object_id");
              type = 8;
              break;
        
            case 2:
              itemId = queryResults.getString("item_id");
              type = 4;
              break;
  
            case 3:
              itemId = queryResults.getString("r_object_id");
              type = 4;
              break;
          default:
            break;
          }
  
          RepoItemHandle rohandle = new RepoItemHandle(_systemID, itemId, type);
          queueContents.addElement(rohandle);
        }            
      } catch(DfException e) {
        // log the error and return the handles collected so far
        logError(ConnectorResources.COEN_MSG_ERR_CREATING_VLD_HNDL);
        logDebug(e);
      }
      finally
      {
        if(queryResults != null) queryResults.close();
      }
      
      RepoItemHandle[] retVal = new RepoItemHandle[queueContents.size()];
      queueContents.copyInto(retVal);

      return retVal;
    }

    catch(Throwable t)	{
      VeniceBridgeException vble = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_QUEUE_CONTENTS, t);
      logError(vble);
      throw vble;
    }
  }	

	/**
	 * Builds the ItemClass for a Documentum type.
	 * @param contentClass name of the Documentum type
	 * @return the ItemClass with a description of each attribute of the type
	 */
	private ItemClass getContentClassHelper(String contentClass) throws NotLoggedOnException,
		PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		logDebug("begin-getContentClassHelper contentClass=" + contentClass);

		IDfSession session = null;
		IDfType type = null;
		ItemClass newClass;
		try
		{
			session = getSession();
			type = session.getType(contentClass);
			if(type == null)
			{
				ItemNotFoundException e = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, new Object[] {contentClass});
				logError(e);
				throw e;
			}

			newClass  = new ItemClass(type.getName());

      // the type is CONTENT unless it turns out to be a folder type - see below
      logDebug("getContentClassHelper - setting supported type to default (CONTENT) for cc=" + contentClass);
      // This is overwritten with 2 when the name matches a folder type or one of its subtypes,
      // compared case-insensitively. The loop does not stop at the first match, but every match
      // sets the same value.
      newClass.setSupportedItemTypes(1);

      // the type is a FOLDER if it is one of the folder object types or a
      // subtype of one of them
      String[] folderTypes = getFolderObjectTypes();
      for(int i = 0; i < folderTypes.length; i++)
      {
        if(contentClass.equalsIgnoreCase(folderTypes[i]))
        {
          logDebug("getContentClassHelper - setting supported type to Folder for cc=" + contentClass);
          newClass.setSupportedItemTypes(2);
        }
        else
        {
          // check the subtypes of this folder type
          Vector allBaseTypes = new Vector();
          // Subtypes are fetched for each folder type in turn, so the cost grows with the number
          // of folder types.
          allBaseTypes.addAll(getSubTypes(session,folderTypes[i]));
          for(Iterator iter = allBaseTypes.iterator(); iter.hasNext(); ){
            String baseType = (String)iter.next();
            if(contentClass.equalsIgnoreCase(baseType)){
              logDebug("getContentClassHelper - setting supported type to Folder (it's a subtype of a folder class) for cc=" + contentClass);
              newClass.setSupportedItemTypes(2);
            }
          }
        }
      }
      
			// One PropertyDescription is added per attribute of the type, in the type's attribute
			// order.
			int n = type.getTypeAttrCount();
			logDebug(n + " attributes");

			for(int i = 0; i < n; i++)
			{
				String attrName = type.getTypeAttrNameAt(i);
				logDebug("property (" + i + ") name=" + attrName);
				// The mapped data type depends on whether the attribute is repeating.
				int vblDataType =  documentumToVeniceBridgeDataType(type.getTypeAttrDataTypeAt(i),
						type.isTypeAttrRepeatingAt(i));
        // default to text field below
				int clientEdType = 2;
				String attrClass = type.getName();
				// The key has the form <typeName>.<attrName>, e.g. "my_type.title".
				// _externalAttachmentProps must be keyed the same way for the lookup below to
				// match.
				String key = attrClass + "." + attrName;
				PropertyDescription vble = new PropertyDescription(key, vblDataType, clientEdType);
				// Repeating attributes accept multiple values but are not selectable.
				if(type.isTypeAttrRepeatingAt(i))
				{
					vble.setAllowsMultipleValues(true);
				}
				vble.setIsSystemProperty(isSystemProperty(attrName));
				vble.setIsReadOnly(isReadOnlyProperty(attrName));
				vble.setLabel(type.getName() + " " + attrName);
				vble.setIsQueryable(true);
				vble.setIsSelectable(!type.isTypeAttrRepeatingAt(i));
	      setSupportedOperators(vble);
	      
	      // set extended types
	      if(type.getTypeAttrDataTypeAt(i) == 3)
	      {
	        vble.setExtendedDataType(7);
	      }
	      // attributes holding user names
	      if(attrName.equals("owner_name") 
	          || attrName.equals("r_lock_owner")
	          || attrName.equals("r_creator_name")
	          || attrName.equals("authors"))
	      {
	        vble.setExtendedDataType(1);
	      }
	      if(attrName.equals("group_name"))
        {
          vble.setExtendedDataType(2);
        }
	      // Attachment keys override both the data type and the extended type. A check further
	      // down that matches the same attribute replaces the extended type, because the last
	      // match wins.
	      if(_externalAttachmentProps.containsKey(key))
        {
	        // one of these entries implies the following combo
          vble.setDataType(22);
          vble.setExtendedDataType(6);
        }
        if(attrName.equals("i_chronicle_id"))
        {
          vble.setExtendedDataType(10);
        }
        if(attrName.equals("r_modify_date"))
        {
          vble.setExtendedDataType(8);
        }
        if(attrName.equals("r_creation_date"))
        {
          vble.setExtendedDataType(9);
        }
        if(attrName.equals("r_content_size"))
        {
          vble.setExtendedDataType(11);
        }

        // editable attributes get their value assistance and default editor
	      if(!vble.getIsReadOnly())
        {
          setAvailableValues(vble,
              type.getTypeAttrAssistanceWithValues(attrName, null, null, null, null).getList(0));

          // get the attribute's specified editor information 
          String editor = null;
          // _bridgeCache chooses between a cached widget lookup and asking the type directly.
          if(_bridgeCache)
          {
            editor = getCachedWidgetType(session, contentClass, attrName);
          }
          else
          {
            editor = type.getTypeWidgetType(0, attrName, null, null);
          }  

          // set the editor for this property
          if(editor.equals("com.documentum.widgets.validation.DfwTextField"))
          {
            clientEdType = 2;
          }
          else if(editor.equals("com.documentum.widgets.validation.DfwRepeating"))
          {
            clientEdType = 3;
          }
          else if(editor.equals("com.documentum.widgets.validation.DfwDateTime"))
          {
            clientEdType = 6;
          }
          else if(editor.equals("com.documentum.widgets.validation.DfwCheckBox"))
          {
            clientEdType = 7;
          }
          vble.setDefaultEditorType(clientEdType);
        }

        // string attributes carry their maximum length
		    if(vblDataType == 7)
		    {
		      try
		      {
		        int length = type.getTypeAttrLengthAt(i);
		        vble.setSize(length);
		        logDebug("length of string attribute=" + length);
		      }
          catch(ArrayIndexOutOfBoundsException e)
          {
            logWarning(ConnectorResources.COEN_MSG_ERR_GETTING_STR_LENGTH);
            logDebug(e);
          }
		    } 
        newClass.addPropertyDescription(vble);
			}
		}

		catch(DfException e)
		{
      ItemNotFoundException ee = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS, new Object[] {contentClass}, e);
			logError(ee);
			throw ee;
		}
    catch(RuntimeException e)
    {
      ItemNotFoundException ee = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS, new Object[] {contentClass}, e);
      logError(ee);
      throw ee;
    }

		logDebug("end-getContentClassHelper contentClass=" + contentClass);
		return newClass;
	}

	public ItemClass getGlobalItemClass(int supportedType) throws NotLoggedOnException,
	PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
	{
	  // The global class has an empty name and no property descriptions; it only carries the
	  // supported item types.
	  ItemClass ic = new ItemClass("");
	  ic.setSupportedItemTypes(supportedType);
	  return ic;
	}
	
	/**
	 * Retrieves a content object from the repository.  
	 * @param contentID ID of the content in the system.
	 * @param versionID ID of the version of the content you want to retrieve.
	 * @return A content object fully populated.
	 * @throws NotLoggedOnException Bridge must be connected before calling this method.
	 * @throws ItemNotFoundException If the content can't be retrieved.
	 */
	public Content getContent(String contentID, String versionID) throws NotLoggedOnException, 
	   PermissionDeniedException, ItemNotFoundException, VersionNotFoundException
	{
	  return handleGetContentRequest(contentID, versionID, false);
	}

	private Content handleGetContentRequest(String contentID, String versionID, boolean doPermitCheck) throws NotLoggedOnException, 
	   PermissionDeniedException, ItemNotFoundException, VersionNotFoundException
	{
		IDfSession session = null;
		try
		{
			logDebug("getContent - started.  Content ID : " + contentID + " versionID : " + versionID);
			Content theContent = null;
			session = getSession();
			IDfSysObject version = getVersion(session, contentID, versionID);
			// Throws for anything that is not an IDfDocument, which is what makes the cast to
			// IDfDocument below hold.
			isValidContent(version);

			// when the permit is checked, an item the user may not read is
			// reported as not found
			if(doPermitCheck)
			{
			  // Only applies when doPermitCheck is true, which getContent never passes. A permit
			  // below 3 is reported as not found rather than as permission denied.
			  if(version.getPermit() < 3)
			  {
          ItemNotFoundException vble = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[] {contentID});
          logError(vble);
          throw vble;
			  }
			}

			IDfDocument doc = (IDfDocument) version;
			theContent = new Content(doc.getObjectId().getId());
			setContentProperties(theContent, doc);
      setContentSecurity(theContent, doc);

			theContent.setName(doc.getObjectName());
			theContent.setItemClassName(doc.getTypeName());

			theContent.setRepositoryID(_systemID);
			theContent.setVersionID(doc.getImplicitVersionLabel());
			theContent.setVersionIDs(getVersionIDs(doc));
			theContent.setRevisionUser(doc.getModifier());
			IDfTime modifyTime = doc.getModifyDate();
			// Null dates leave the revision or creation date unset instead of storing a
			// placeholder.
			if(!modifyTime.isNullDate())
			{
				theContent.setRevisionDate(modifyTime.getDate());			
			}
			IDfTime creationDate = doc.getCreationDate();
			if(!creationDate.isNullDate())
			{
				theContent.setCreationDate(creationDate.getDate());			
			}
			int pageCount = doc.getPageCount();
			theContent.setPageCount(pageCount);
			// A page count of 0 leaves the MIME type and default file name unset.
			if(pageCount == 1)
			{
				theContent.setMimeType(doc.getFormat().getMIMEType());
				theContent.setDefaultFileName(getDefaultFileName(doc));
			}
			else if (pageCount > 1)
			{
				// each page gets the document's MIME type and a file name
				// numbered with the page: <name>_<page><ext>
				String documentType = doc.getFormat().getMIMEType();
				String defaultFileName = getDefaultFileName(doc);
        String ext = "";
        int index = -1;
		    // The extension is split at the last dot, so the page number goes before it. With 3
		    // pages, "report.pdf" gives report_1.pdf to report_3.pdf, and "a.b.txt" gives
		    // a.b_1.txt. A name with no dot gives "report_1".
		    if((index = defaultFileName.lastIndexOf('.')) >= 0)
		    {
		      ext = defaultFileName.substring(index);
		      defaultFileName = defaultFileName.substring(0, index);
		    }

		    // pages are numbered 1, 2, 3, ... up to pagecount
		    for(int i = 1; i <= pageCount; i++)
       	{
		      theContent.setMimeTypeOfPage(documentType, i);
          theContent.setDefaultFileNameOfPage(defaultFileName + "_" + i + ext, i);		          
       	}
			}
			
			// collect the symbolic version labels
			String labels = new String();
			for(int j = 1; j < doc.getVersionLabelCount(); j++)
			{
				if(j != 1) labels += ", ";
				labels += doc.getVersionLabel(j);
			}
			
			// checkout information
			if(doc.isCheckedOut())
			{
				theContent.setIsCheckedOut(true);
				theContent.setCheckoutUser(doc.getLockOwner());
				IDfTime time = doc.getLockDate();
				theContent.setCheckoutDate(time.getDate());
			}
			// checkout and cancel checkout need a permit of at least 5
			session.getUser(session.getLoginUserName());
			int checkoutPerm = doc.getPermit();
			if(checkoutPerm >= 5) 
			{
				theContent.setCanCheckout(true);
				theContent.setCanCancelCheckout(true);
			}
			else
			{
				theContent.setCanCheckout(false);
				theContent.setCanCancelCheckout(false);
			}

			// For virtual documents, the part structure is built for the same versionID that was
			// requested.
			if(version.isVirtualDocument())
			{
				theContent.setIsMultiPart(true);
				MultiPartContent mpc = getMultiPartContent(doc, versionID);
				theContent.setMultiPartContent(mpc);
			}

      populateSecurityInformation(doc, theContent);

			logDebug("getContent - end.  Content ID : " + contentID + " versionID : " + versionID);
			return theContent;
		}
		catch(DfException e)
		{
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, new Object[] {contentID}, e);
			logError(ex);
			throw ex;
		}
    catch(RuntimeException e)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, new Object[] {contentID}, e);
      logError(ex);
      throw ex;
    }
    catch(PermissionsException e)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, new Object[] {contentID}, e);
      logError(ex);
      throw ex;
    }
	}			

	/**
	 * Returns true or throws; it never returns false. The type label names the object's kind in
	 * the error message.
	 */
	protected boolean isValidContent(IDfSysObject doc) throws ItemNotFoundException, DfException
	{
		boolean validContent = false;
		if(!(doc instanceof IDfDocument))
		{
			validContent = false;
			// get the name of the object type out
			String objectTypeName = doc.getTypeName();
			String type = null;
			if (doc instanceof IDfActivity)
			{
				type = "IDfActivity";
			}
			else if (doc instanceof IDfProcess)
			{
				type = "IDfProcess";
			}
			else if (doc instanceof IDfRouter)
			{
				type = "IDfRouter";
			}
			else
			// just give a generic types identifier
			{
				type = "IDfSysObject";
			}
			ItemNotFoundException vble = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_ITEM_NOT_DOCUMENT, 
					new Object[] {objectTypeName, type});
			logError(vble);
			throw vble;
		}
		else
		{
			validContent = true;
		}
		return validContent;
	}

	/**
	 * Create a valid handle for the object
	 * @param obj document or folder to create the handle for
	 * @return The handle for the given object
	 * @throws RepoItemHandleException On failure.
	 */
	protected RepoItemHandle getHandleForObject(IDfPersistentObject obj)
		throws RepoItemHandleException
  {
    try
    {
      int type = 0;
      IDfId id = obj.getId("r_object_id");
      // Type 0 is only a placeholder: both accepted branches replace the handle, and any other
      // object throws.
      RepoItemHandle handle = new RepoItemHandle(_systemID, id.getId(), 0);
      if(obj instanceof IDfDocument)
      {
        type = 1;
        String vlabel = ((IDfDocument)obj).getImplicitVersionLabel();
        handle = new RepoItemHandle(_systemID, id.getId(), vlabel, type);
      }
      else if(obj instanceof IDfFolder)
      {
        type = 2;
        String vlabel = ((IDfFolder)obj).getImplicitVersionLabel();
        handle = new RepoItemHandle(_systemID, id.getId(), vlabel, type);
      }
      else
      {
        RepoItemHandleException e = new RepoItemHandleException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(e);
        throw e;
      }

      return handle;
    }

    catch(Exception e)
    {
      // repackage unless we are already a RepoItemHandleException
      if(e instanceof RepoItemHandleException)
      {
        logError((RepoItemHandleException)e);
        throw (RepoItemHandleException)e;
      }

      // Any other failure, including repository errors, is wrapped as a handle error.
      RepoItemHandleException vble = new RepoItemHandleException(ConnectorResources.COEN_MSG_ERR_CREATING_VLD_HNDL, e);
      logError(vble);
      throw vble;
    }
  }

	public RepoItem getRepoItem(RepoItemHandle itemHandle)
	throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
	{
	  return handleGetRepoItemRequest(itemHandle, false);
	}

  private RepoItem handleGetRepoItemRequest(RepoItemHandle itemHandle, boolean doPermitCheck)
  throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
  {
    RepoItem item = null;
    // Only content requests honour doPermitCheck. Queues, work items and folders are fetched
    // without it.
    switch(itemHandle.getItemType())
    {
      case 8:
        item = getWorkQueue(itemHandle);
      break;

      case 4:
        item = getWorkItem(itemHandle);
      break;

        case 1:
        item = handleGetContentRequest(itemHandle.getItemID(), itemHandle.getVersionID(), doPermitCheck);
      break;

        case 2:
        item = getFolder(itemHandle.getItemID());
      break;

      default:
        UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
        logError(e);
        throw e;
    }

    // item is never null here because unsupported types throw above.
    Property[] props = item.getProperties();
    for (int j = 0; j < props.length; j++)
    {
      // values just loaded from the repository are unchanged
      props[j].setIsValueChanged(false);
    }
    return item;
  }
  
}
