package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface is the EJB equivalent of the IBridge interface. It defines
 * the methods that the EJB can provide. It contains all of the methods that
 * a non-EJB user would expect to see on an IBridge interface. 
 * <p>
 * In keeping with EJB requirements - all methods in this interface declare
 * RemoteException() as a throws clasues.
 */
public interface IRMIBridgeProxy extends Remote 
{
    /** Change this value every time this class changes. */
    static final long serialVersionUID = -775285035055128312L;
    
    /**
     * Get the configuration for this bridge.
     */
    public BridgeConfig getConfig()
        throws VeniceBridgeException, RemoteException;

    /**
     * Logon to the system using the given AuthBundle.
     */
    public void logon(AuthBundle authBundle)
        throws LogonException, VeniceBridgeException, RemoteException;
        
    /**
     * Log off and release any resources associated with this session.
     */
    public void logoff()
        throws NotLoggedOnException, VeniceBridgeException, RemoteException;
        
    /**
     * Determine whether or not the bridge is logged on.
     */         
    public boolean isLoggedOn()
        throws VeniceBridgeException, RemoteException;

    /**
     * Free all resources held by this bridge.
     */
    public void freeResources()
        throws VeniceBridgeException, RemoteException;

    /**
     * Update the password associated with the authentication information
     * in the given AuthBundle.
     */
    public boolean updatePassword(AuthBundle authBundle)
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, UpdatePasswordException, 
            VeniceBridgeException, RemoteException;

    /**
     * Get the list of users that are known to this repository.
     */
    public String[] getUserList()
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, VeniceBridgeException, RemoteException;
    
    /**
     * Get the list of groups that are known to this repository.
     */
    public String[] getGroupList()
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, VeniceBridgeException, RemoteException;
    /**
     * Given one of the CLASS_XXX constants, return the list of available 
     * item classes of this type.
     */
    public String[] getItemClassList(int classType)
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, VeniceBridgeException, RemoteException;
    /**
     * Get a specific item class. (nameId is a class name - for example,
     * "Document" - and not a container id so that there is no confusion
     * if the container changes.)
     */
    public ItemClass getItemClass(String nameId)
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException, 
            VeniceBridgeException, RemoteException;

    /**
     * Get a special, pre-defined item class. (Can be either a primitive class
     * or a system class.) The classType must be one of the CLASS_XXX constants.
     */
    public ItemClass getGlobalItemClass(int classType)
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException, 
            VeniceBridgeException, RemoteException;
    
    /**
     * Get a RepoItem corresponding to from the given repository item handle.
     */
    public RepoItem getRepoItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
            ItemNotFoundException, VersionNotFoundException, 
            VeniceBridgeException, RemoteException;

    /**
     * Open a native DocumentContent object for a specific version of a
     * repository item.
     *   
     * @param itemId
     * @param versionId
     * @param pageNumber     (if document is not paged, then should be zero)
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public byte[] getNativeContent(String itemId, String versionId, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException, 
            ItemNotFoundException, VersionNotFoundException, 
            VeniceBridgeException, RemoteException;
            

    /**
     * Return remotely accessible servlet call for fetching content of the 
     * given handle, pageNumber, versionId and contentType.  
     * The id, version, and pageNumber are encrypted on the server. The result
     * is that the URL that is returned looks something like this:
     * 
     * "http://localhost:7001/vbrcm/servlet/ContentServlet?id=39ef70acac7b9efe81cd237148ec1f"
     * 
     * or like
     * 
     * "http://localhost:7001/vbrcm/servlet/ContentServlet?id=3d2e63a0eca6556f9d480163a0d643e483c1"
     */
    public String getNativeContentURL(RepoItemHandle handle, int pageNumber, String versionId, String contentType)
        throws NotLoggedOnException, PermissionDeniedException, 
            ItemNotFoundException, VersionNotFoundException, 
            VeniceBridgeException, RemoteException;
            
    /**
     * Same as for getNativeContent, above, except that the result array
     * contains ALL of the pages for the doucment.
     *   
     * @param itemId
     * @param versionId
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public ContentZip getMultiPartNativeContent(String itemId, String versionId)
        throws NotLoggedOnException, PermissionDeniedException, 
            ItemNotFoundException, UnsupportedActionException, 
            VersionNotFoundException, VeniceBridgeException, RemoteException;
    

    /**
     * Get the root folder for this repository. All other folders will
     * be accessible via this root folder.
     */
    public Folder getRootFolder()
            throws NotLoggedOnException, PermissionDeniedException, 
            UnsupportedActionException, ItemNotFoundException, VeniceBridgeException,
            RemoteException;

    /**
     * Get the root of the workflow folder hierarchy.
     */
    public WorkQueue getRootWorkQueue()       
            throws NotLoggedOnException, PermissionDeniedException, 
            UnsupportedActionException, ItemNotFoundException, VeniceBridgeException,
            RemoteException;

    /** 
     * Get contents of the folder with the given id. If includeHidden 
     * is true then the return value should contain hidden folders
     * as well, otherwise return only the non-hidden folders. The result
     * can be folders, documents or workitems. 
     * <p>
     * Nulls are never allowed in the IContent array that is returned - 
     * if there are no contents of the folder the array should be zero length.
     */
    public IContent[] getFolderContents(String folderId, boolean includeHidden)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException,
        RemoteException;
        
    /**
     * Execute an item query and return the results. 
     */
    public QueryResults executeQuery(Query query)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, InvalidQueryException, 
        VeniceBridgeException, RemoteException;
    
    /**
     * Execute an ItemFinder and return the results.
     */
    public QueryResults executeFinder(ItemFinder finder)
        throws NotLoggedOnException, PermissionDeniedException, 
        VeniceBridgeException, RemoteException, InvalidFinderException;
     
    /**
     * Create an item having the given properties. If an optional folderId
     * is provided, the item should be created and filed in that folder.
     * When this call returns the content object passed in will be updated
     * with the new handle of the newly created item.
     * <p>
     * The return type is the id of the newly created item.
     */
    public String createItem(IContent content, String folderId)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemCreationException, 
        VeniceBridgeException, RemoteException;
     

    /**
     * Remove an item from the system. If it is filed in any folders then 
     * it must first be unfiled before it can be deleted.
     */
    public void deleteItem(IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        ItemDeletionException, VeniceBridgeException, RemoteException;

    /**
     * File an item in the given folder. If the item is already filed in
     * more than one repository only the one in the given repository id
     * will be filed in the given folder.
     * <p>
     * If this implementation of the bridge accesses multiple repositories,
     * items may be filed in other folders, but they must be from the same
     * repository.
     */
    public void fileItem(String folderId, IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException,
        FileItemException, VeniceBridgeException, RemoteException;

    /**
     * Unfile an item from the given folder. If this implementation of bridge
     * accesses multiple repositories, the item may be filed in other folders
     * too - but only within the same repository.
     */
    public void unfileItem(String folderId, IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException,
        UnfileItemException, VeniceBridgeException, RemoteException;

    /**
     * Get the list of folder ids that the given repository item is filed in.
     * It must be filed in at least one folder beofre it can be unfiled,
     * so the array returned should have at least one entry in it.
     */
    public String[] getFoldersFiledIn(IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;

    /**
     * Update the security attributes of a repository item. This will be 
     * ignored if the underlying repository does not support item level
     * security attributes.
     */
    public void updateSecurity(IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        SecurityUpdateException, VeniceBridgeException, RemoteException;

    /**
     * Update the modifiable attributes of a repository item. The returned
     * value is the id of the item that was updated. Some repositories
     * will always create a new version of an item with each update and
     * in this case the returned value will be a different id from the 
     * one passed in via the IContent object.
     * <p>
     * For repositories that do not version, or where the update has
     * actually checked-in a new version, then the returned value will be
     * the same id from the IContent record.
     */
    public String update(IContent content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        ItemUpdateException, VeniceBridgeException, RemoteException;

    /**
     * Check in a document. This is only supported on the Document interface.
     * It will be treated as an update on the generic IContent interface.  The
     * check in is always done on the "current" version of the document. The 
     * assumption is that a checkin should be done on a "work in progress" and
     * not on some historically significant version.
     * <p>
     * The return value from this call is the id of the checked-in version.
     */
    public String checkin(Content content)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        CheckinException, VeniceBridgeException, RemoteException;
        
        
    /**
     * Check out the latest version of the given document.
     */
    public void checkout(String documentId)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        CheckoutException, VeniceBridgeException, RemoteException;
        
    /**
     * Cancel the current checkout on this document. If the document is
     * not checked out then should simply return with no action.
     */
    public void cancelCheckout(String documentId)
        throws NotLoggedOnException, ItemNotFoundException, 
        UnsupportedActionException, PermissionDeniedException, 
        CancelCheckoutException, VeniceBridgeException, RemoteException;


    /**
     * Get the property descriptions for a content version. If the 
     * document does not support properties then this will be ignored.
     */
    public PropertyDescription[] getPropertyDescriptions(
        String itemId, String versionId, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException, 
        ItemNotFoundException, VersionNotFoundException, 
        VeniceBridgeException, RemoteException;


    /**
     * Get the annotations for a content version. If the 
     * document does not support annotations then this will be ignored.
     */
    public Annotation[] getAnnotations(String itemId, String versionId)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VersionNotFoundException, VeniceBridgeException, RemoteException;
        
    /**
     * Perform a custom action specific to this repository. The meaning of this
     * action is not defined by the bridge interface. There is no guarantee
     * whether or not this action can be performed, since it may or may not
     * be supported by a specific repository - however this method must always
     * be implemented by the bridge in order to support custom actions.
     * <p>
     * The return value is an object that is serializable or null based on 
     * whatever the action did.  However, there is no guarantee that the bridge
     * will know the meaning of the object if a bridge is accessed remotely -
     * since the bridge must be accessible in the classpath for this to happen.
     * Still - making the class serializable at least guarantees no 
     * "NotSerializable" exception will be thrown.
     */
    public Serializable customAction(Serializable action)
        throws VeniceBridgeException, VeniceBridgeException, RemoteException;

	
    /**
     * Get a list of the rendition types that are supported by this repository.
     * These are just strings that correspond to the types used in the 
     * createRenditionRequest() and getRenditions() methods.
     * <p>
     * If renditions are not supported this should return an empty list. The
     * default list (if there is no customized list) will contain the string
     * "pdf".
     * <p>
     * Some repositories - such as DocLifecycle - may simply convert everything
     * to PDF or TIFF, in which case the list of rendition types should contain
     * only the default value. Other repositories (such as FileNet) might allow
     * conversion to an arbitrary number of types, and can return an extensible
     * list of rendition types.
     */
    public String[] getRenditionTypes()
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, VeniceBridgeException, RemoteException;
    
	/** 
	 * Create a request for the repository to make a rendition of the given
	 * version of an item. The renditionType must be one of the values from
	 * the getRenditionTypes() method.
	 */
    public void createRenditionRequest(
        String itemId, String versionId, String renditionType)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, VeniceBridgeException, RemoteException;
    
    	
	/** 
	 * Get all of the renditions of a specific content version.
	 */
    public Rendition[] getRenditions(String itemId, String versionId)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VersionNotFoundException, VeniceBridgeException, RemoteException;
    
	/**
     * Same as for getNativeContent, above, except that the result
     * is for retreiving the rendition content. If renditions are not supported
     * then this should return null. This may still return null even if 
     * renditions are supported. The rendition type shoud be one of the strings
     * from the getRenditionTypes() method.
     * 
	 * @throws NotLoggedOnException 
	 * @throws PermissionDeniedException 
	 * @throws UnsupportedActionException 
	 * @throws ItemNotFoundException 
	 * @throws VersionNotFoundException 
	 * @throws VeniceBridgeException 
     * @throws RemoteException
	 */
    public byte[] getRenditionNativeContent(
        String itemId, String versionId, String renditionType, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VersionNotFoundException, VeniceBridgeException, RemoteException;
    
 	/**
     * Return remotely accessible URL call for fetching content of the 
     * given itemId, versionId, renditionType and pageNumber.
     */
    public String getRenditionNativeContentURL(
        String itemId, String versionId, String renditionType, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VersionNotFoundException, VeniceBridgeException, RemoteException;
 
	/** 
	 * Delete the rendition for the requested content version.
	 */
    public void deleteRendition(
        String itemId, String versionId, String renditionType)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VersionNotFoundException, ItemDeletionException, 
        VeniceBridgeException, RemoteException;
    

    /**
     * The workflow calls from here down declare no exception of their own for a failed operation,
     * only for a missing item or creation. Any other checked failure must therefore arrive as
     * VeniceBridgeException (or a subclass of it) or as RemoteException. Each call also declares
     * UnsupportedActionException, so a bridge whose repository has no workflow may reject it.
     */
    public String[] getQueueGroupList(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Same contract as getQueueGroupList, but for user names. The handle identifies the queue, and
     * an unknown handle may yield ItemNotFoundException.
     */
    public String[] getQueueUserList(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * History comes back as plain strings, one per array entry, with no structured type. Callers
     * that need fields from it must parse the strings themselves.
     */
    public String[] getWorkItemHistory(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Returns RepoItem[] where getFolderContents returns IContent[]. Callers walking both folders
     * and queues cannot share one array type. The includeHidden parameter has the same name and
     * position as the flag on getFolderContents.
     */
    public RepoItem[] getQueueContents(RepoItemHandle handle, 
        boolean includeHidden)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Deletes by handle only. Unlike deleteItem, no IContent is passed, and the call declares no
     * ItemDeletionException, so a refused delete arrives as VeniceBridgeException.
     */
    public void deleteWorkItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Takes a full WorkItem rather than a handle, so whatever state the caller has set on the item
     * goes to the bridge along with its identity. Returns nothing; any outcome other than success
     * reaches the caller only as an exception.
     */
    public void completeWorkItem(WorkItem item)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Returns nothing. A lock that cannot be taken is reported only by an exception, so callers
     * should treat a normal return as success.
     */
    public void lockWorkItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Counterpart of lockWorkItem and takes the same kind of handle. The call itself does not
     * require that the item was locked through this bridge.
     */
    public void unlockWorkItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Paired with resumeWorkItem. Both take only a handle and return nothing, so the caller cannot
     * read the suspended state back from these calls.
     */
    public void suspendWorkItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Counterpart of suspendWorkItem. Failures, including an item that was not suspended, can only
     * surface as one of the declared exceptions.
     */
    public void resumeWorkItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * toUser is a plain user name string. getQueueUserList returns names of the same type, which a
     * caller can use to pick a valid target before calling this.
     */
    public void reassignWorkItem(RepoItemHandle handle, String toUser)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Takes two handles: the work item being routed (source) and the queue or step it is routed to
     * (target). The assignee is a plain user name string, as with toUser on reassignWorkItem.
     * Neither handle is checked against the other here, so a bridge that cannot resolve either one
     * may throw ItemNotFoundException.
     */
    public void adhocRouteWorkItem(
        RepoItemHandle source, RepoItemHandle target, String assignee)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Like completeWorkItem, this takes the whole WorkItem instead of a RepoItemHandle. Unlike
     * update() for content, it returns no id, so a caller cannot learn from the return value
     * whether the repository produced a new item.
     */
    public void updateWorkItem(WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemNotFoundException, 
        VeniceBridgeException, RemoteException;
    
     
    /**
     * Returns an array of handles rather than the single id that createItem returns, so callers
     * should not assume exactly one entry. Unlike the other work item calls, creation failures are
     * reported as ItemCreationException instead of ItemNotFoundException.
     */
    public RepoItemHandle[] createWorkItem(WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
        UnsupportedActionException, ItemCreationException, 
        VeniceBridgeException, RemoteException;
    
    /**
     * Update the logging info on the server.
     *  
     * Throw an UnsupportedActionException if the server does not support
     * logging services.
     */
    public void updateLoggingInfo(LoggingInfo loggingInfo)
        throws UnsupportedActionException, VeniceBridgeException, RemoteException;
    
    /**
     * Reset the logging service to use the loglevel from the local venice
     * bridge configuration.  This will not update the configuration.
     * 
     */
    public void resetLoggingInfo()
        throws UnsupportedActionException, VeniceBridgeException, RemoteException;

}
