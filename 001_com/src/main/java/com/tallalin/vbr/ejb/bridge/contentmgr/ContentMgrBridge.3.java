package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKAuthorizationMgmtICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKProcessICM;
import com.ibm.mm.sdk.common.DKRouteListEntryICM;
import com.ibm.mm.sdk.common.DKWorkNodeICM;
import com.ibm.mm.sdk.common.DKWorkPackageICM;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Vector;

public class ContentMgrBridge extends BaseBridge implements Serializable
{
  protected String _systemId;  
  
  /**
   * All three start false and are only read in this class. Each is checked before the privilege
   * lookups.
   */
  protected boolean _hasAllPriv      = false;
  protected boolean _hasSysAdminPriv = false;
  protected boolean _hasItemAdminPriv = false;
  
  
  /**
   * Populate properties that only apply to work packages
   *
   * @param     workItem         The WorkItem to populate
   * @param     classDesc        The class descriptor for the item class
   * @param     ddo              The ContentMgr DDO that contains the data
   * @exception PermissionDeniedException if the user may not get work on the attached item
   */
  protected void populateExclusiveWorkItemProperties( WorkItem workItem,
                                                      ItemClass classDesc,
                                                      DKDDO ddo )
  throws DKException, PermissionDeniedException, Exception
  {
    logDebug("populateExclusiveWorkItemProperties(): Begin. Getting RepoItem with URN "+workItem.getHandle().getURN());

    // Get the work package so we can get the information
    DKWorkPackageICM wp = getDocRoutingService().retrieveWorkPackage( ddo.getPidObject().pidString(), false );
    
    // Can we work this work package?
   DKAuthorizationMgmtICM authMgmt = getAuthorizationMgmtICM();

    // Check to see if we have permission only by looking at the checked out object.
    // We do not check folder privileges or any other privileges other than the
    // object's ACL privilege
    // First, get the checked out item, which is the attachement
    Property attchItemId = workItem.getPropertyByName( "ATTACHED_ITEM" );   
    // The attached pid comes from the work package, not from the ATTACHED_ITEM property. That
    // property is overwritten below with a URN built from this pid.
    DKPidICM attachedPid=new DKPidICM( wp.getItemPidString() ); // check out item
    DKDDO attachedDDO =  getDatastore().createDDO( attachedPid.pidString() );
    attachedDDO.retrieve();
    String aclCode=(String) (attachedDDO.getPropertyByName("SYSROOTATTRS.ACLCODE"));
    // isAuthorized returns one flag per ACL code passed in, so with a single code index 0 is the
    // answer. A denial throws before any action flag or property on the work item is set.
    boolean[] authorized = authMgmt.isAuthorized( new String[] { aclCode },"ItemGetWork" );
    if ( ! authorized[0] ) {
      PermissionDeniedException pde = new PermissionDeniedException( com.tallalin.vbr.ejb.bridge.ConnectorResources.COEN_MSG_NO_PERMISSION_TO_GET_ITEM, new Object[] { getUsername() });
      logError( pde );
      throw pde;
    }
    
    // Set an item ID so that we can go from the work item to the attachment
    RepoItemHandle attachedItemHandle=null;
    // Only folders and documents get a handle. For any other type attachedItemHandle stays null
    // and ATTACHED_ITEM keeps its earlier value.
    if ( isFolderType( attachedDDO )) {
    	attachedItemHandle=new RepoItemHandle( getSystemId(), getVbrIdFromPid( attachedPid ), attachedPid.getVersionNumber(), 2);
    } else if ( isDocumentType( attachedDDO ) )  { 
    	attachedItemHandle=new RepoItemHandle( getSystemId(), getVbrIdFromPid( attachedPid ), attachedPid.getVersionNumber(), 1);
    }

    if (attachedItemHandle!=null) {
    	attchItemId.setValue(attachedItemHandle.getURN());

    }
    
    // Initialize all of the action permissions.
    // We can set them all to false to start with.
    workItem.setCanDelete( false );
    workItem.setCanReassign( false );
    workItem.setCanUpdate( false );
    workItem.setCanSuspend( false );
    workItem.setCanResume( false );
    workItem.setCanComplete( false );
    
    // Determine what we can do with this work package by looking at the node and ItemClass
    // Get the node definition
    String nodeName = wp.getWorkNodeName();
    DKWorkNodeICM node = getDocRoutingService().getDocRoutingServiceMgmt().retrieveWorkNode( nodeName );
        
    // Can always update and reassign a work item
    workItem.setCanUpdate( true );
    workItem.setCanReassign( true );
    
    // Suspend and resume is opposite depending on current state
    if ( wp.getSuspendState() == 1 ) {
      workItem.setCanSuspend( false );
      workItem.setCanResume( true );
    }
    else {
      workItem.setCanSuspend( true );
      workItem.setCanResume( false );
    }
      
    // We can complete only if we have the ItemRoute privilege on the node
    authorized = authMgmt.isAuthorized( new String[] { node.getACLName() }, "ItemRoute" );
    // CanComplete needs both ItemRoute on the node ACL and a package that is not suspended.
    // Otherwise it stays false from the reset above.
    if ( authorized[0] ) {
      
      // We can complete as long as we are not suspended
      if ( wp.getSuspendState() == 1 ) workItem.setCanComplete( false );
      else workItem.setCanComplete( true );
    }

    // Check at the process level for delete work package
    String processName = wp.getProcessName();
    DKProcessICM process = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess( processName );
    // Delete is judged on the process ACL with ItemRouteEnd, not on the node ACL.
    authorized = authMgmt.isAuthorized( new String[] { process.getACLName() }, "ItemRouteEnd" );
    if ( authorized[0] ) workItem.setCanDelete( true );
    
    // None of the security options or adhoc routing applies here
    workItem.setCanChangeSecurity( false );
    workItem.setCanLock( false );
    workItem.setCanUnlock( false );
    workItem.setCanAdhocRoute( false );
    
    // Item class name and participant name is process and owner. Then set the start date
    workItem.setItemClassName( wp.getProcessName() );
    workItem.setParticipantName( wp.getOwner() );
    
    Object[] createDate = returnSystemAttributeValue( ddo, "CREATETS" );
    // Index 0 holds the value and index 1 its type code. The start date is set only when the code
    // is 9, otherwise it is left unset.
    if ( ((Short) createDate[1]).intValue() == 9 ) workItem.setStartDate((Date) createDate[0] );

    // add name of ddo work package
    workItem.setName(getWorkItemNameFromAttachedDDO(attachedDDO));
    
    // Set the node name and set last completed by to the current worker
    workItem.getPropertyByName( "WORKNODENAME" ).setValue( wp.getWorkNodeName() );
    // Prefilled with the current user so that completing records who worked the item.
    workItem.getPropertyByName( "COMPLETE_NEXTOWNER" ).setValue( getUsername() );
    
    logDebug("populateExclusiveWorkItemProperties(): End");
  }

  
  /**
   * These are the properties that are work item specific. The route selection
   * offers only the routes leaving the current node.
   *
   * @param     ic    The class descriptor that contains the property name
   * @param     ddo   The work package DDO
   */
  protected void populateWorkItemSpecificPropertyDescriptions( ItemClass ic, DKDDO ddo )
  throws DKException, Exception
  {
    // Get the workpackage so that we can figure out where to go
    DKWorkPackageICM wp = getDocRoutingService().retrieveWorkPackage( ddo.getPidObject().pidString(), false);
    
    // Process the route selection. We can select only those routes from the current node
    // Find the property that was identified as the comlete route selection Id
    PropertyDescription pd = ic.getPropertyDescriptionByName( "COMPLETE_ROUTE_SELECTION" );
    
    // Will have to loop over the process definition and determine which ones start with the node
    String processName = wp.getProcessName();
    String nodeFilter  = wp.getWorkNodeName();
    DKProcessICM process = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess( processName );
    dkCollection route   = process.getRoute();
    dkIterator iter      = route.createIterator();
    
    Vector selections = new Vector();
    while ( iter.more() ) {
      
      // Get the next one and filter the nodes
      DKRouteListEntryICM rle = (DKRouteListEntryICM) iter.next();
      // Only routes leaving the current node are offered. The match uses String.equals, so it is
      // exact and case-sensitive, and duplicate selections are kept.
      if ( rle.getFrom().equals( nodeFilter ) ) {
        selections.addElement( rle.getSelection() );
      }
    }
    
    // Now get the values and set them in the list of available values
    if ( ! selections.isEmpty() ) {
      String[] vals = new String[ selections.size() ];
      
      selections.copyInto( vals );
      pd.setAvailableValues( vals );
    }
     
  }
  
 
  
  /**
   * Create a work item by starting the process named by the item class of the
   * work item on the attached item.
   *
   * @param     workItem    The workitem to create. 
   * @return    The handle of the created work package
   * @exception PermissionDeniedException if the user may not start the process
   * @exception ItemCreationException if the work item could not be created
   */
   public RepoItemHandle[] createWorkItem( WorkItem workItem )
   throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, 
          ItemCreationException, VeniceBridgeException, RemoteException
  {
    logDebug("createWorkItem(): Begin. Creating WorkItem with URN "+workItem.getHandle().getURN());

    // Make sure we are logged on 
    verifyLogon();
    
    try {
    
      // Get the process 
      String processName = workItem.getItemClassName();
      DKProcessICM process = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess( processName );

       // Now check to see if I can do it
      DKAuthorizationMgmtICM aMgr = getAuthorizationMgmtICM();
      // ItemRouteStart on the process ACL is checked before anything is started, so a denial
      // leaves nothing behind.
      boolean[] authorized = aMgr.isAuthorized( new String[] { process.getACLName() }, "ItemRouteStart" );
      if ( ! authorized[0] ) { 
        PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_CREATING_WRK_ITEM );
        logError( pde );
        throw pde;
      }
      
      // Get the attached item, which is the checked out item
      Property attachedItemId = workItem.getPropertyByName( "ATTACHED_ITEM" );
      // The ATTACHED_ITEM value must be a URN that RepoItemHandle can parse. A malformed value
      // ends up as ItemCreationException through the generic catch.
      RepoItemHandle attachedOID=new RepoItemHandle( attachedItemId.getValue() );
     
      // Get the pid that the caller passed back
      DKPidICM checkoutPid = getPidFromVbrId( attachedOID.getItemID(), attachedOID.getVersionID() );
      
      // call to start workflow
      String wpPidString =getDocRoutingService().startProcess( processName, checkoutPid.pidString(),1, getUsername() );
     
      //Just need to get the version id for work package.
      DKPidICM wpPid=new DKPidICM(wpPidString);
      String wpVersionId;
      // Worked example: a package pid with version "3" keeps "3", while "0" or a negative value
      // becomes "1", so the returned handle never carries a version below 1. A non-numeric version
      // makes parseInt throw, and the generic catch turns that into ItemCreationException.
      if (Integer.parseInt(wpPid.getVersionNumber())>0) {
        wpVersionId=wpPid.getVersionNumber();
      } else {
        wpVersionId="1";
      }
      // Return the object id of the work package that I created
      RepoItemHandle wpOID =new RepoItemHandle( getSystemId(), getVbrIdFromPid( wpPid ), wpVersionId, 4 );
      logDebug("createWorkItem(): End");
      return new RepoItemHandle[] { wpOID };
     
    } 
    catch ( PermissionDeniedException pde ) { throw pde; }
    catch ( Exception e ) {
      ItemCreationException ice = new ItemCreationException( ConnectorResources.COEN_MSG_ERR_CREATING_WRK_ITEM, e );
      logError( ice );
      throw ice;
    }   
  }
  
  
  /**
   * Update the item identified in the RepoItem
   *
   * @param workItem WorkItem with handle of the workpackage and a subset of properties that need to be modified
   */
  public void updateWorkItem( WorkItem workItem )
  throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
         ItemNotFoundException, VeniceBridgeException, RemoteException
  {
    logDebug("updateWorkItem(): Begin. Updating WorkItem with URN "+workItem.getHandle().getURN());

    // Make sure we are logged on
    verifyLogon();
    Property prop = null;
    try {
     
      
      // Make sure we have the appropriate prilegde to do this action
      RepoItemHandle workItemOID= workItem.getHandle();    
      // Any of the three cached flags, the ItemSuperAccess privilege or ItemUpdateWork on the item
      // grants the update. The checks short-circuit left to right, so the lookups run only when
      // the cached flags are all false.
      if ( ! _hasAllPriv && 
           ! _hasItemAdminPriv && 
           ! _hasSysAdminPriv &&
           ! userHasPrivilege( "ItemSuperAccess" ) &&
           ! isAuthorizedToProcessWorkItem( workItemOID, "ItemUpdateWork") ) {
        PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_ERR_UPDATING_WRK_ITEM1, new Object[] { workItemOID.getItemID() });
        logError( pde );
        throw pde;
      }     

      // Get the pid of the work package
      DKPidICM workItemPid = getPidFromVbrId( workItemOID.getItemID(), workItemOID.getVersionID() );
      
      // Now what do they want to do?
      prop = workItem.getPropertyByName( "PRIORITY" );
      // Only PRIORITY is applied, and only when it is marked changed. Other changed properties are
      // ignored. A non-numeric value is caught below and reported with the property name.
      if ( prop.getIsValueChanged() ) {
        int priority = Integer.parseInt( prop.getValue() );
        getDocRoutingService().setWorkPackagePriority( workItemPid.pidString(), priority );
      }
      
     logDebug("updateWorkItem(): End.");

    }
    catch ( PermissionDeniedException pde ) { throw pde; }
    catch ( DKException dke ) {
      if (workItem!=null )logDebug( workItem.toString() );
      VeniceBridgeException vbe = new VeniceBridgeException( com.tallalin.vbr.ejb.bridge.ConnectorResources.COEN_MSG_ERR_UPDATING_WRK_ITEM1, new Object[] { workItem.getHandle().getItemID() }, dke );
      logError( vbe );
      throw vbe;
    }
    catch ( NumberFormatException nfe ) {
      if (workItem!=null ) logDebug( workItem.toString() );
      VeniceBridgeException vbe = new VeniceBridgeException( ContentMgrConnectorResources.COEN_MSG_ERR_INVALID_PROPERTY_VALUE, new Object[] { prop.getName() }, nfe );
      logError( vbe );
      throw vbe;
    }
    catch ( Exception e ) {
      VeniceBridgeException vbe = new VeniceBridgeException( com.tallalin.vbr.ejb.bridge.ConnectorResources.COEN_MSG_ERR_UPDATING_WRK_ITEM1, new Object[] { workItem.getHandle().getItemID() }, e );
      logError( vbe );
      throw  vbe;
    }
  }
  

  
  /**
   * Return the approval history for a work item. Not supported.
   * @param workItemOID RepoItem representing a work item
   * @return String array.  
   */
  public String[] getWorkItemHistory( RepoItemHandle workItemOID )
  throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
         ItemNotFoundException, VeniceBridgeException, RemoteException
  { 
    // Always throws, since this connector keeps no work item history.
    UnsupportedActionException logon = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP); 
    logError( logon ); 
    throw logon; 
  }
  
  
  /**
   * Get a WorkItem from the Access Manager.
   *
   * @param handle
   * @return WorkItem
   */
  protected WorkItem getWorkItem( RepoItemHandle handle )
  throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException, PermissionDeniedException
  {      
    // Make sure we are logged on
    verifyLogon();

    WorkItem workItem = null;
    
     logDebug("getWorkItem(): Begin. Getting WorkItem with URN "+handle.getURN());

    try {      
      // Get the pid of the work package
      DKPidICM pid = getPidFromVbrId ( handle.getItemID(), handle.getVersionID() );
      
      // Instantiate a DDO for the item, and then retrieve the attributes
      DKDDO contentDDO = getDatastore().createDDO( pid.pidString() );
      contentDDO.retrieve();
      
      // Create the item class and the RepoItem to rerturn
      ItemClass classDesc    = getWorkPackageItemClass( contentDDO );
      workItem             = new WorkItem( classDesc );
      workItem.setHandle( handle );

      // Get various parts of the work item
      populateContent( workItem, classDesc, contentDDO );
      populateSystemAttributes( workItem, classDesc, contentDDO );
      // A PermissionDeniedException thrown here is not rethrown as itself. The generic catch below
      // reports it as ItemNotFoundException.
      populateExclusiveWorkItemProperties( workItem, classDesc, contentDDO );
      populateNullProperties( workItem, classDesc );

      logDebug("getWorkItem(): End");
      return workItem;
    }
    catch ( DKException dke ) { 
      if (workItem!=null ) logDebug( workItem.toString() );
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM, new Object[]{ handle.toString() }, dke );
      logError( infe );
      throw infe;
    }
    catch ( Exception e ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM,new Object[]{ handle.toString() }, e );
      logError( infe );
      throw infe;
    }
  }
  
  
  /**
   * Get the root WorkQueue.
   */
  public WorkQueue getRootWorkQueue()
  throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
         ItemNotFoundException, ItemNotFoundException, VeniceBridgeException, RemoteException
  {
    logDebug("getRootWorkQueue(): Begin. ");

    // "-1" is the same root ID that getFolder and getRootFolder use.
    return getWorkQueue( new RepoItemHandle( _systemId, "-1" , 8 ) );
  }
  
  
   
  /**
   * Return the native content blob
   * @param  contentID   content identifier
   * @param  versionID   version identifier, null or empty means current version
   * @param  page        0 based document page number
   * @return byte array
   */
  public byte[] getNativeContent(String contentID, String versionID, int page )
  throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException
  {
    // Make sure we are logged on 
    verifyLogon();
    
    try {
    
        logDebug("Returning native content for content ID "+contentID+" for page "+page);
        
        // Get the pid of the content
         DKPidICM pid = getPidFromVbrId( contentID, versionID );

        // Create the ddo, get the parts, and find the piece we need
        byte[] contentsOut=null;
        int ddoType=0;
        // A null or blank versionID reads the current version with one retrieve option. Any other
        // value is written into the pid first, because the DDO is built from the pid string, so
        // setVersionNumber must run before createDDO.
        if ((versionID==null) || (versionID.trim().equals(""))) {
          ddoType=768;
        } else  {
          pid.setVersionNumber(versionID);
          ddoType=512;
        }
        DKDDO ddo = getDatastore().createDDO( pid.pidString() );
        ddo.retrieve(ddoType);
          
        DKLobICM content=null;
        // A DDO that is itself a resource is returned whole and the page argument is ignored. Only
        // other DDOs are split into parts by page.
        if (ddo instanceof dkResource) {
          content=(DKLobICM)ddo;
        } else {
          content=getResourceForPage(ddo, page);
        }

        //If there does not exist any resource, throw error
        if (content==null) {
          ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT, new Object[]{contentID} );
          logWarning(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT, new Object[]{contentID});
          logError( infe );
          throw infe;
        }
        
        //Retrieve the bytes
        return content.getContent();
    }
    catch ( DKException dke ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT, new Object[]{contentID }, dke );
      logError( infe );
      throw infe;
    }
    catch ( RuntimeException re ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT, new Object[]{contentID }, re );
      logError( infe );
      throw infe;
    }
    catch ( Exception e ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT, new Object[]{contentID }, e );
      logError( infe );
      throw infe;
    }
  }
  
  /**
   * Get the resource associated with page
   *
   * @param ddo
   * @param page 0 based
   * @return DKLobICM
   **/
   protected  DKLobICM getResourceForPage(DKDDO ddo, int page )
     throws DKException, ItemNotFoundException, Exception 
   {
      // A negative page is logged and read as the first page rather than rejected.
      if (page <0) {
        logWarning(ContentMgrConnectorResources.COEN_MSG_WARN_INVLD_PAGE_NUM,new Object[]{page+""});
        page =0;
      }
      //page counter for DK is 1 based
      page+=1;
      
      // A result of 0 is treated as the DDO having no parts, which is reported as not found.
      short parts = ddo.dataId("DKParts");
      if (parts == 0) {
        ItemNotFoundException infe = new ItemNotFoundException( ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_DOC_PARTS);
        logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_DOC_PARTS);
        logError( infe );
        throw infe;
      }        
      DKParts resources = (DKParts ) ddo.getData(parts);

      //Should have at least one resource for a document
      if (resources.cardinality() < 1) {
        // This method does not receive the content ID, so the message argument is empty.
        ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
                                                                new Object[] {""} );
        logError( infe );
        throw infe;
      }

      // Requested page is beyond the last part
      if (page > resources.cardinality()) {
        ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_PAGE_OUT_OF_RANGE, new Object[] {page+"",resources.cardinality()+""});
        logError( infe );
        throw infe;
      }

      //Loop trough all parts, and return the one that is requested
      dkIterator ite = resources.createIterator();
      DKLobICM  resource = null;      
      int count = 1; 
      while (ite.more()) {
        // count holds the 1-based position of the next element. Earlier elements are skipped one
        // by one until it reaches the requested page.
        if (count == page) {
          //Get the resource, skipping an annotation part
          resource = (DKLobICM) ite.next();
          // If the part at the requested position is an annotation, the part after it is returned
          // instead. Annotations earlier in the list still count as pages in the loop, so only
          // this one lookup shifts.
          if (resource.getPidObject().getObjectType().equals("ICMANNOTATION")) {
            resource = (DKLobICM) ite.next();
          }
          
         
          if (resource != null) {
            // The content URL is only logged and is not used otherwise.
            logDebug("ContentURL:"+resource.getContentURLs(1, 256, -1, -1, 1)[0]);
          }
          else {
            //no resource for this page
            logWarning(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,new Object[] {""});
          }
          return resource;
        }
        else 
        {
          ite.next();
          count++;
        }
      }
      
      //page not found in range
      logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_PAGE_NUM,new Object[]{page+""});
      // Reached only when the iterator yields fewer elements than cardinality reported.
      // getNativeContent turns this null into ItemNotFoundException.
      return null;
    }
    
 /**
 * Get a ZIP of the native content. Not supported.
 *
 * @param     itemID  The ID of the item to retrieve
 * @param     versionID  ID of version of the item to retrieve
 * @return    ContentZip
 */
  public ContentZip  getMultiPartNativeContent( String itemID, String versionID )
  throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, 
         UnsupportedActionException, VersionNotFoundException
  { 
    // Always throws, since multi-part content is not offered by this connector.
    UnsupportedActionException logon = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP); 
    logError( logon ); 
    throw logon;
  }
  
  /**
   * Get the top level folder for this user.
   *
   * @return    Folder
   */
  public Folder getRootFolder()
  throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException
  {
    // Make sure we are still logged on
    verifyLogon();
    
    // If we don't have one of our "over ride" privs, then we can't get the root folder since
    // we have no priviledges at the folder level
    if ( ! _hasAllPriv 
         && ! _hasItemAdminPriv
         && ! _hasSysAdminPriv             
         && ! userHasPrivilege( "ItemSuperAccess")
         && ! userHasPrivilege( "ItemQuery" )) { 
    
      PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_CANT_GET_ROOT_FLDR );
      logError( pde );
      throw pde;
    }
    
    try {
    
      Folder retval = new Folder();
      
      // The root folder is built here without a datastore read. It has an empty name and the path
      // "/".
      retval.setHandle( new RepoItemHandle( _systemId, "-1", 2 ));
      
      retval.setName( "" );
      retval.setCanRead( true );
      retval.setCanUpdate( false );
      retval.setCanDelete( false );
      retval.setCanChangeSecurity( false );
      retval.setCanCreateFolder( true );
      retval.setCanCreateContent( true );
      
      retval.addPath( "/" );
      
      return retval;
    }
    catch ( Exception e ) {
      NotLoggedOnException nloe = new NotLoggedOnException( ConnectorResources.COEN_MSG_CANT_GET_ROOT_FLDR, e );
      logError( nloe );
      throw nloe;
    }
  }
  
  
  /**
   * Get a folder by folder ID
   *
   * @param     folderID        The folder ID, "-1" for the root folder
   * @return    A folder object representing the desired folder
   * @exception ItemNotFoundException if the folder could not be retrieved
   */
  public Folder getFolder( String folderID )
  throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
  {
    // Make sure we are still logged on
    verifyLogon();

    // If we don't have one of our "over ride" privs, then we can't get by a specific folderID since
    // we have no priviledges at the folder level
    if ( ! _hasAllPriv && 
         ! _hasItemAdminPriv &&
         ! _hasSysAdminPriv &&
         ! userHasPrivilege( "ItemSuperAccess") &&
         ! userHasPrivilege( "ItemQuery" )) { 
    
      PermissionDeniedException pde = new PermissionDeniedException( ConnectorResources.COEN_MSG_NO_PRIV_TO_GET_FLDR, new Object[] { getUsername(), folderID });
      logError( pde );
      throw pde;
    }
    
    try {
      logDebug("getFolder(): getting folder : "+folderID);

      // The root folder has no pid
      if (folderID.equals("-1")) return getRootFolder(); 

      // An empty version ID is passed, so folders are never looked up by a specific version.
      DKPidICM pid = getPidFromVbrId( folderID, "" );      
      
      // now retrieve ddo
      DKDDO folderDDO =  getDatastore().createDDO( pid.pidString() );
      folderDDO.retrieve(258);
      
      // construct the return value
      return getFolderFromDDO( folderDDO );
    }
    catch ( DKException dke ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, new Object[] { folderID }, dke );
      logError( infe );
      throw infe;
    }
    catch ( RuntimeException re ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, new Object[] { folderID }, re );
      logError( infe );
      throw infe;
    }
    catch ( Exception e ) {
      ItemNotFoundException infe = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, new Object[] { folderID }, e );
      logError( infe );
      throw infe;
    }
  }
  
}
