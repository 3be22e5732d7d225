package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKAuthorizationMgmtICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.ibm.mm.sdk.common.DKProcessICM;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.DKWorkNodeICM;
import com.ibm.mm.sdk.common.DKWorkPackageICM;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ContentMgrBridge extends BaseBridge implements Serializable 
{
	/**
	 * Each of these flags bypasses the per-privilege checks in every method here except
	 * deleteWorkItem.
	 */
	protected boolean _hasAllPriv = false;
	protected boolean _hasSysAdminPriv = false;
	protected boolean _hasItemAdminPriv = false;

	/**
	 * Static, so one map is shared by every bridge instance.
	 */
	protected static Map _systemAttributesCM = new HashMap();

	public Content getContent( String contentID, String versionID ) 
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException
	{
		verifyLogon();
		// Any one of the cached admin flags, ItemSuperAccess or ItemQuery grants access. The check
		// sits outside the try, so this PermissionDeniedException reaches the caller unwrapped.
		if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && 
			 !userHasPrivilege( "ItemSuperAccess" ) && 
			 !userHasPrivilege( "ItemQuery" ) )
		{
			PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_NO_PERMISSION_TO_GET_CONTENT,
										new Object[] { getUsername() } );
			logError( pde );
			throw pde;
		}

		try
		{
			logDebug( "Retrieving content with ID " + contentID );				

			DKPidICM pidObject = getPidFromVbrId( contentID, ( String ) versionID );
			// retrieve options: latest item vs. a specific version
			int numberOfParts = 800;
			
			// A null, empty or whitespace-only version means the latest item, retrieved with
			// option 800. Any other value pins that version and uses 544.
			if( versionID != null && !versionID.trim().equals( "" ) )
				{
					pidObject.setVersionNumber( versionID );
					numberOfParts = 544;
				}

			DKDDO ddo = ( DKDDO ) getDatastore().createDDO(pidObject.pidString());
			ddo.retrieve(numberOfParts);

			return getContentFromDDO(ddo);
			
		}
		catch ( DKException e )
		{
			ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR,
									new Object[] { contentID }, e );                   
			logError( infe );
			throw infe;
		}
		catch ( Exception e )
		{
			// Any other failure, including runtime errors, is also reported as
			// ItemNotFoundException, so callers cannot tell a missing item from another fault.
			ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR,
									new Object[] { contentID }, e );                   
			logError( infe );
			throw infe;
		}

	}
	
	public RepoItem getRepoItem(RepoItemHandle repoItemHandle) 
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
				VersionNotFoundException, VeniceBridgeException, RemoteException {

		logDebug( "getRepoItem(): Begin. Getting RepoItem with URN " + repoItemHandle.getURN() );

		RepoItem repoItem = null;

		// Any value other than these four, including a sum of them, is rejected as an unsupported
		// type.
		switch ( repoItemHandle.getItemType() )
		{
			case 1:
				repoItem = getContent( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );
				break;
			case 2:
				repoItem = getFolder( repoItemHandle.getItemID() );
				break;
			case 4:
				repoItem = getWorkItem( repoItemHandle );
				break;
			case 8:
				repoItem = getWorkQueue( repoItemHandle );
				break;
			default:
				UnsupportedActionException uae = new UnsupportedActionException( ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP );
				logError( uae );
				throw uae;
		}

		logDebug( "getRepoItem(): End" );
		return repoItem;
	}


	protected WorkQueue getWorkQueue( RepoItemHandle repoItemHandle )
		throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException
	{
		logDebug( "getWorkQueue(): Begin. Getting WorkQueue with URN " + repoItemHandle.getURN() );

		try
		{
			String workQueueName = repoItemHandle.getItemID();

			WorkQueue workQueue = new WorkQueue();

			DKDatastoreDefICM datastoreDef = new DKDatastoreDefICM( getDatastore() );

			// Exact match only. This placeholder queue has an empty name, type -1 and zero items,
			// and is built without reading the datastore.
			if( workQueueName.equals( "-1" ) )
			{
				workQueue.setName( "" );
				workQueue.setQueueType( -1 );
				workQueue.setWorkItemCount( 0 );		 
			} 
			else if( workQueueName.startsWith( "WORKLIST" ) )
			{         
				workQueue.setItemClassName( "WORKLIST" );
				workQueue.setQueueType( 0 );
				
				DKItemTypeDefICM docRoutingWorkListDef = ( DKItemTypeDefICM ) ( Object ) datastoreDef.retrieveEntity( "WORKLIST" );
				ItemClass itemClass = getItemClass( docRoutingWorkListDef );
				workQueue.setContainablePropertyDescriptions( itemClass.getPropertyDescriptions() );

				DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );

				DKDDO ddo = ( DKDDO ) getDatastore().createDDO( pidObject.pidString() );
				ddo.retrieve();

				//Populate ContentMgr attribute values.
				populateContent( workQueue, itemClass, ddo );

				//Populate system attributes ( as properties ).
				populateSystemAttributes( workQueue, itemClass, ddo );

				//Set rest of the attribute with null value.
				populateNullProperties( workQueue, itemClass );

				//Get Common properties for Repoitems.
				setCommonPropertiesForRepoItem( ddo, workQueue );
				
				// The routing service is asked for a count only when population produced a name.
				// Otherwise the count keeps its default.
				if( !StringUtils.empty( workQueue.getName() ) )
					workQueue.setWorkItemCount( getDocRoutingService().getCount( workQueue.getName(), getUsername() ) );
			}
			else
			{
				// This exception is thrown inside the try, so the Throwable handler below catches
				// it and callers receive an ItemNotFoundException with it as the cause, not an
				// UnsupportedActionException.
				UnsupportedActionException uae = new UnsupportedActionException( ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP );
				logError( uae );
				throw uae;
			}
			// Both supported branches reach here, so the placeholder queue also carries the
			// caller's handle.
			workQueue.setHandle( repoItemHandle );
			
			// Work queues are read-only.
			workQueue.setCanDelete( false );
			workQueue.setCanRead( true );
			workQueue.setCanUpdate( false );
			workQueue.setCanChangeSecurity( false );


			logDebug( "getWorkQueue(): End" );   		
			return workQueue;
		}
		catch ( DKException e )
		{
			ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE,
									new Object[] { repoItemHandle.toString() }, e );                   
			logError( infe );
			throw infe;
		}
		catch ( Throwable t )
		{
			ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE,
									new Object[] { repoItemHandle.toString() }, t );                   
			logError( infe );
			throw infe;
		}
	}
	
	protected void setCommonPropertiesForRepoItem(DKDDO ddo, RepoItem repoItem) throws DKUsageError {		
		// The casts assume CREATETS and LASTCHANGEDTS hold Timestamps and LASTCHANGEDUSERID holds
		// a String. A different type fails with ClassCastException.
		Timestamp creationDate = (Timestamp) ddo.getPropertyByName("SYSROOTATTRS.CREATETS");
		String revisionUser = (String)ddo.getPropertyByName("SYSROOTATTRS.LASTCHANGEDUSERID");
		Timestamp revisionDate = (Timestamp)ddo.getPropertyByName("SYSROOTATTRS.LASTCHANGEDTS");
		
		repoItem.setCreationDate(creationDate);
		repoItem.setRevisionUser(revisionUser);
		repoItem.setRevisionDate(revisionDate);
	}

	protected ItemClass getWorkPackageItemClass( DKDDO ddo ) throws VeniceBridgeException, Exception
	{
		ItemClass itemClass = new ItemClass();
		PropertyDescription propDesc;

		DKWorkPackageICM workPackage;

		logDebug( "getWorkPackageItemClass(): Begin" );

		String processName = null;
		try
		{
			workPackage = getDocRoutingService().retrieveWorkPackage( ddo.getPidObject().pidString(), false );
			processName = workPackage.getProcessName();

			logDebug( "getWorkPackageItemClass(): Getting Item Class for " + processName );

			DKProcessICM process = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess( processName );
			if( process != null )
				itemClass.setName( process.getName() );

			//Get Property description for Attributes
			for ( short i=1; i <= ddo.dataCount(); i++ ) 
			{
				DKAttrDefICM attrDef = getAttributeDefICM( ddo.getDataName( i ) );
				if( attrDef != null )
				{
					propDesc = getVbrPropertyDescription( attrDef, false );            
					//priority is the only attribute that can be changed.			
					if( !propDesc.getName().equals( "PRIORITY" ) )
					{
						propDesc.setIsReadOnly( true );
						propDesc.setAllowsMultipleValues( false );
					}
					itemClass.addPropertyDescription( propDesc );
				}
			}

			// The next four descriptions are synthetic and are not read from the item. Route
			// selection and next owner stay writable because completeWorkItem reads them back from
			// the work item.
			propDesc = new PropertyDescription();
			propDesc.setName( "ATTACHED_ITEM" );
			propDesc.setExtendedDataType( 5 );
			propDesc.setDataType( 22 );
			propDesc.setIsInputRequired( false );
			propDesc.setIsReadOnly( true );
			propDesc.setIsQueryable( false );
			propDesc.setDescription( "Item attached with WorkItem" );
			propDesc.setAllowsMultipleValues( false );
			itemClass.addPropertyDescription( propDesc );

			propDesc = new PropertyDescription();
			propDesc.setName( "WORKNODENAME" );
			propDesc.setDataType( 7 );
			propDesc.setIsInputRequired( false );
			propDesc.setIsReadOnly( true );
			propDesc.setIsQueryable( false );
			propDesc.setDescription( "Current WorkNode" );
			propDesc.setAllowsMultipleValues( false );
			itemClass.addPropertyDescription( propDesc );

			propDesc = new PropertyDescription();
			propDesc.setName( "COMPLETE_ROUTE_SELECTION" );
			propDesc.setDataType( 7 );
			propDesc.setExtendedDataType( 4 );
			propDesc.setIsInputRequired( false );
			propDesc.setIsReadOnly( false );
			propDesc.setIsQueryable( false );
			propDesc.setDescription( "RouteListEntry for path selection" );
			propDesc.setDefaultEditorType( 4 );
			itemClass.addPropertyDescription( propDesc );

			propDesc = new PropertyDescription();
			propDesc.setName( "COMPLETE_NEXTOWNER" );
			propDesc.setDataType( 7 );
			propDesc.setExtendedDataType( 4 );
			propDesc.setIsInputRequired( false );
			propDesc.setIsReadOnly( false );
			propDesc.setIsQueryable( false );
			propDesc.setDescription( "Next owner for WorkItem" );
			itemClass.addPropertyDescription( propDesc );

			// Set the System Attributes.
			Iterator attrKeyIter = _systemAttributesCM.keySet().iterator();
			// HashMap iteration order is unspecified, so the order of these system attribute
			// descriptions may vary. Only the map's keys are used.
			for( int i=0; i<_systemAttributesCM.size(); i++ )
			{
				DKAttrDefICM attr = (DKAttrDefICM)getAttributeDefICM( (String)attrKeyIter.next() );
				propDesc = getVbrPropertyDescription( attr, true );
				propDesc.setAllowsMultipleValues( false );
				itemClass.addPropertyDescription( propDesc );
			}            
		}
		catch ( DKException e )
		{
			// Only DKException is rewrapped here; other exceptions propagate as declared.
			// processName is still null if retrieving the work package failed.
			ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS,
									new Object[] { processName }, e );                   
			logError( infe );
			throw infe;
		}

		logDebug( "getWorkPackageItemClass(): End" );

		return itemClass;
	}	

	public void completeWorkItem( WorkItem workItem )
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
				VeniceBridgeException, RemoteException

	{
		// This log line runs before verifyLogon, so the work item and its handle must be non-null
		// even when the caller is not logged on.
		logDebug( "completeWorkItem(): Begin. Complete WorkItem  with URN " + workItem.getHandle().getURN() );
		verifyLogon();
		RepoItemHandle repoItemHandle = workItem.getHandle();

		try
		{
			// Done inside the try so failures of the authorization lookup itself are wrapped
			// below. A denial passes through unchanged through the PermissionDeniedException
			// handler.
			if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && 
					!userHasPrivilege( "ItemSuperAccess" ) &&
					!isAuthorizedToProcessWorkItem( repoItemHandle, "ItemRoute" ))
			{
				PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_COMPLETING_WRK_ITEM,
										new Object[] { repoItemHandle.getItemID() } );
				logError( pde );
				throw pde;
			}

			DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );

			Property nodeNamesProp = workItem.getPropertyByName( "COMPLETE_ROUTE_SELECTION" );
			Property nextOwnerProp = workItem.getPropertyByName( "COMPLETE_NEXTOWNER" );
			// Both routing properties are required. When both are empty, the error names the route
			// selection property.
			if( StringUtils.empty( nodeNamesProp.getValue() ) || StringUtils.empty( nextOwnerProp.getValue() ) )
			{
				//required property is missing.               
				String reqPropName = (StringUtils.empty( nodeNamesProp.getValue())? nodeNamesProp.getName() : nextOwnerProp.getName());
            	// This is caught by the generic Exception handler below and rethrown wrapped in
            	// the completing-work-item error, so callers never see this message as the
            	// top-level exception.
            	VeniceBridgeException bre = new VeniceBridgeException(  ContentMgrConnectorResources.COEN_MSG_ERR_COMPLETE_WRKITEM_REQ_PROP_MISSING,
                      new Object[] { reqPropName } );                   
      			logError( bre );
               throw bre;
			}
			
			try {
				// Runs before continueProcess. A PermissionDeniedException here is swallowed so
				// completion can still proceed, but any other failure from the update aborts
				// before the package is routed on.
				updateWorkItem(workItem);
			} catch (PermissionDeniedException pde) {
				//user can update work item properties or not does not matter.
				logDebug("User is authorize to complete the workitem but can not update the workitem properties.");				
			}
			
			DKWorkPackageICM workPackage = getDocRoutingService().continueProcess( 
				pidObject.pidString(), nodeNamesProp.getValue(),	nextOwnerProp.getValue() );

			if( workPackage == null )
				logDebug( "completeWorkItem(): Work Package has reached the End Node and was removed from the system." );  			 
		}		
		catch ( PermissionDeniedException pde )
		{			
			throw pde;
		}
		catch ( Exception e )
		{   
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_COMPLETING_WRK_ITEM,
												new Object[] { repoItemHandle.getItemID() }, e );                   
			logError( bre );
			throw bre;
		}      
		
		logDebug( "completeWorkItem(): End" );	}

	public void reassignWorkItem( RepoItemHandle repoItemHandle, String targetOwner )
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
				VeniceBridgeException, RemoteException
	{
		logDebug( "reassignWorkItem(): Begin. Reassign WorkItem  with URN " + repoItemHandle.getURN() );
		verifyLogon();
		try
		{
			// Reassign, suspend and resume all require ItemUpdateWork at the current work node;
			// completion requires ItemRoute.
			if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && 
					!userHasPrivilege( "ItemSuperAccess" ) &&
					!isAuthorizedToProcessWorkItem( repoItemHandle, "ItemUpdateWork" ))
			{
				PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_REASSIGNING_WRK_ITEM,
										new Object[] { repoItemHandle.getItemID() } );
				logError( pde );
				throw pde;
			}

			DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );

			getDocRoutingService().setWorkPackageOwner( pidObject.pidString(), targetOwner );
		}
		catch ( PermissionDeniedException pde )
		{			
			throw pde;
		}
		catch ( Exception e )
		{    
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_REASSIGNING_WRK_ITEM,
												new Object[] { repoItemHandle.getItemID() }, e );                   
			logError( bre );
			throw bre;
		}      

		logDebug( "reassignWorkItem(): End" );
	}
	
	protected boolean isAuthorizedToProcessWorkItem(RepoItemHandle repoItemHandle, String privilegeString) throws Exception {

		DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );		
		DKWorkPackageICM workPackage = getDocRoutingService().retrieveWorkPackage( pidObject.pidString(), false );
		DKAuthorizationMgmtICM autorizationMgmtICM = getAuthorizationMgmtICM();
		
		//the ACL name is taken from the work node the work package is currently at.
		String workNodeName = workPackage.getWorkNodeName();        		
		// The ACL comes from the node the package currently sits at, so the same user may be
		// allowed at one step and refused at the next.
		DKWorkNodeICM workNode = getDocRoutingService().getDocRoutingServiceMgmt().retrieveWorkNode( workNodeName );					

		// isAuthorized returns one result per ACL name passed in; only one name is passed, so
		// element 0 is the answer.
		return autorizationMgmtICM.isAuthorized( new String[] { workNode.getACLName() }, privilegeString )[0];
	}

	public void suspendWorkItem( RepoItemHandle repoItemHandle )
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
				VeniceBridgeException, RemoteException
	{
		logDebug( "suspendWorkItem(): Begin. Suspend WorkItem with URN " + repoItemHandle.getURN() );
		verifyLogon();
		try
		{
			if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && 
				!userHasPrivilege( "ItemSuperAccess" ) &&
				!isAuthorizedToProcessWorkItem( repoItemHandle, "ItemUpdateWork" ))
			{
				PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_SUSPENDING_WRK_ITEM,
										new Object[] { repoItemHandle.getItemID() } );
				logError( pde );
				throw pde;
			}

			DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );			

			getDocRoutingService().suspendProcess( pidObject.pidString(), 0, new DKSequentialCollection() );			
		}
		catch ( PermissionDeniedException pde )
		{			
			throw pde;
		}
		catch ( Exception e )
		{    
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_SUSPENDING_WRK_ITEM,
												new Object[] { repoItemHandle.getItemID() }, e );                   
			logError( bre );
			throw bre;
		}      

		logDebug( "suspendWorkItem(): End" );
	}

	public void resumeWorkItem( RepoItemHandle repoItemHandle )
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
				VeniceBridgeException, RemoteException
	{
		logDebug( "resumeWorkItem(): Begin. Resume WorkItem with URN " + repoItemHandle.getURN() );
		verifyLogon();
		try
		{
			if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && 
				!userHasPrivilege( "ItemSuperAccess" ) &&
				!isAuthorizedToProcessWorkItem( repoItemHandle, "ItemUpdateWork" ))
			{
				PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_RESUMING_WRK_ITEM,
										new Object[] { repoItemHandle.getItemID() } );
				logError( pde );
				throw pde;
			}
			DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );
			
			getDocRoutingService().resumeProcess( pidObject.pidString());
		}
		catch ( PermissionDeniedException pde )
		{			
			throw pde;
		}
		catch ( Exception e )
		{    
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_RESUMING_WRK_ITEM,
												new Object[] { repoItemHandle.getItemID() }, e );                   
			logError( bre );
			throw bre;
		}      

		logDebug( "resumeWorkItem(): End" );
	}

	public void deleteWorkItem( RepoItemHandle repoItemHandle )
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
				VeniceBridgeException, RemoteException
	{
		logDebug( "deleteWorkItem(): Begin. Delete WorkItem with URN " + repoItemHandle.getURN() );
		verifyLogon();
		try
		{   
			DKPidICM pidObject = getPidFromVbrId( repoItemHandle.getItemID(), repoItemHandle.getVersionID() );						
			
			//get ACL name of the work process.          
			DKWorkPackageICM workPackage = getDocRoutingService().retrieveWorkPackage( pidObject.pidString(), false );			
			DKProcessICM workProcess    = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess( workPackage.getProcessName() );			

			// Unlike the other work item actions, deletion has no shortcut for the admin flags or
			// ItemSuperAccess. It checks only ItemRouteEnd, against the process ACL rather than
			// the current work node's ACL.
			if( !getAuthorizationMgmtICM().isAuthorized(new String[] {workProcess.getACLName()}, "ItemRouteEnd")[0] )
			{
				PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_DELETING_WRK_ITEM,
										new Object[] { repoItemHandle.getItemID() } );
				logError( pde );
				throw pde;
			}

			getDocRoutingService().terminateProcess( pidObject.pidString() );          
		}
		catch ( PermissionDeniedException pde )
		{			
			throw pde;
		}
		catch ( Exception e )
		{    
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_DELETING_WRK_ITEM,
												new Object[] { repoItemHandle.getItemID() }, e );                   
			logError( bre );
			throw bre;
		}      

		logDebug( "deleteWorkItem(): End" );
	}

	public String[] getQueueGroupList( RepoItemHandle queueRepoItemHandle ) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
				VeniceBridgeException, java.rmi.RemoteException
	{
		// The queue handle is ignored; every queue gets the same group list.
		return getGroupList();
	}

	/**
	* Returns the users who have the "Update work" ("ItemUpdateWork") privilege. 
	*/
	public String[] getQueueUserList( RepoItemHandle queueRepoItemHandle ) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
				VeniceBridgeException, java.rmi.RemoteException
	{
		logDebug( "getQueueUserList(): Begin" );
		verifyLogon();
		if( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv &&
				!userHasPrivilege( "SystemQueryUserPrivs" ) )
		{
			PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_GETTING_USR_LIST_FOR_QUEUE );
			logError( pde );
			throw pde;
		}

		Vector userVector = new Vector();
		String[] users = null;
		try
		{
			// Makes one privilege-set lookup per user, so the cost grows with the total user
			// count. The handle is ignored, and the same users are returned for every queue.
			users = getUserManagerICM().listUsers();
			for(int i=0; i < users.length; i++){
				DKPrivilegeSetICM privSet = ( DKPrivilegeSetICM ) ( Object ) getAuthorizationMgmtICM().retrieveUserPrivilegeSet( users[i] );
				String[] privs = privSet.listPrivilegeNames();
				for (int j=0; j < privs.length; j++ ) {								
					if (privs[j].equals("ItemUpdateWork")) {
						userVector.add( users[i] );
						// Stops at the first match so a user is added at most once.
						break;
					}
				}		
			}
		}
		catch (Exception e)
		{
			VeniceBridgeException bre = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_USR_LIST_FOR_QUEUE, e );

			logError( bre );
			throw bre;
		}			

		String[] userIDs = null;
		if ( !userVector.isEmpty() )
		{
			userIDs = new String[userVector.size()];
			userVector.copyInto(userIDs);
		}

		logDebug( "getQueueUserList(): End" );

		// Never returns null; an empty array means no user holds ItemUpdateWork.
		return userIDs != null ? userIDs : new String[0];
	}  

}
