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
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.util.BaseRemoteObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This class implements the remote interface for the ejb jar bridge
 */
public class RMIBridgeProxyImpl extends BaseRemoteObject implements IRMIBridgeProxy {

	/**
	 * Serialization support
	 */
	static final long serialVersionUID = -775285035055128312L;

	/**
	 * The bridge that all calls are delegated to
	 */
	IBridge _bridge;

	/**
	 * A static-level map holding references to bridge proxies so that
	 * those proxies are not eligible for garbage collection
	 */
	static Hashtable _keepAliveMap = new Hashtable();

	/**
	 * Creates a bridge proxy without a bridge
	 * @throws VeniceBridgeException
	 */
	protected RMIBridgeProxyImpl() throws VeniceBridgeException, RemoteException {
	}

	/**
	 * This method creates a new bridge proxy for the user, passing in
	 * an IBridge instance
	 * @param bridge
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 */
	public RMIBridgeProxyImpl(IBridge bridge) throws VeniceBridgeException, RemoteException {
		// This next step is essential and keeps the bridge proxy from being de-referenced
		_keepAliveMap.put(this, "");
		// The entry is added before _bridge is assigned and is only ever removed by logoff. Every
		// proxy built through this constructor stays strongly reachable from the static map until
		// then. The map value is a non-null placeholder because Hashtable rejects null values.
		_bridge = bridge;
	}

	/**
	 * Gets the bridge config
	 */
	public BridgeConfig getConfig() throws VeniceBridgeException, java.rmi.RemoteException {
		// Every method below passes its arguments straight to _bridge and returns or throws
		// whatever the bridge does. This class adds no logon check, validation or exception
		// translation, so NotLoggedOnException and the other declared errors originate in the
		// bridge.
		return _bridge.getConfig();
	}

	/**
	 * Logon using an authbundle
	 * @param bundle
	 */
	public void logon(AuthBundle bundle) throws LogonException, VeniceBridgeException, java.rmi.RemoteException {
		// Logging on does not put the proxy back into the keep-alive map. After logoff followed by
		// a new logon, the static map no longer holds this instance.
		_bridge.logon(bundle);
	}

	/**
	 * Tests whether we are logged on
	 * @return true/false
	 */
	public boolean isLoggedOn() throws VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.isLoggedOn();
	}

	/**
	 * Logs us off the repository. Once logged
	 * off, no further requests are allowed without
	 * logging into the repository again.
	 */
	public void logoff() throws NotLoggedOnException, VeniceBridgeException, java.rmi.RemoteException {
		// This is essential to prevent leaks, as the constructor keeps this proxy in the map
		if (_keepAliveMap.containsKey(this))
			_keepAliveMap.remove(this);
		// The entry is removed before delegating, so the proxy leaves the keep-alive map even when
		// the bridge then throws NotLoggedOnException or another error. For a proxy made with the
		// no-argument constructor there is no entry, and the containsKey check turns this into a
		// no-op.
		_bridge.logoff();
	}

	/**
	 * This method frees resources held by the bridge session and proxy instances
	 */
	public void freeResources() throws VeniceBridgeException, RemoteException {
		// Freeing resources leaves the keep-alive entry in place. Only logoff releases this proxy
		// from the static map.
		_bridge.freeResources();
	}

	/**
	 * Update password given the user account supplied in the auth bundle
	 * @param bndl
	 */
	public boolean updatePassword(AuthBundle bndl)
		throws NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			UpdatePasswordException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		return _bridge.updatePassword(bndl);
	}

	/**
	 * Get list of users
	 * @return the list
	 */
	public String[] getUserList()
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getUserList();
	}

	/**
	 * Get list of User Groups
	 * @return the list
	 */
	public String[] getGroupList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getGroupList();
	}

	/**
	 * Gets a list of item class names
	 * @param listKind
	 * @return the item classes resulting from the query
	 */
	public String[] getItemClassList(int listKind)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getItemClassList(listKind);
	}

	/**
	 * Gets a description of an item class by name
	 * @param name
	 * @return an item class instance
	 */
	public ItemClass getItemClass(String name)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getItemClass(name);
	}

	/**
	 * Gets a description of an item class by id
	 * @param classId
	 * @return an item class instance
	 */
	public ItemClass getGlobalItemClass(int classId)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getGlobalItemClass(classId);
	}

	/**
	 * Gets an repository item given the repoitemhandle
	 * @param handle
	 * @return a new RepoItem
	 */
	public RepoItem getRepoItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getRepoItem(handle);
	}

	/**
	 * Gets native content given the item id, version name, and content index
	 * @param itemId
	 * @param versionName
	 * @param sequenceNumber
	 * @return the content as a byte array
	 */
	public byte[] getNativeContent(String itemId, String versionName, int sequenceNumber)
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The sequence number is forwarded without a range check. Any bounds rule is the bridge's.
		return _bridge.getNativeContent(itemId, versionName, sequenceNumber);
	}

	/**
	 * Gets native content URL given the item handle, the content index, a filename, and a version name
	 * @param handle
	 * @param sequenceNumber
	 * @param contentName
	 * @param versionName
	 * @return the url
	 */
	public String getNativeContentURL(RepoItemHandle handle, int sequenceNumber, String contentName, String versionName)
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The order here is handle, sequence number, content name, then version name, unlike
		// getNativeContent, which takes the version before the index. contentName and versionName
		// are both Strings, so swapping them still compiles.
		return _bridge.getNativeContentURL(handle, sequenceNumber, contentName, versionName);
	}

	/**
	 * Gets a multipart native content in a ZIP given the itemId and versionName
	 * @param itemId
	 * @param versionName
	 * @return a ContentZip that contains the multipart native content
	 */
	public ContentZip getMultiPartNativeContent(String itemId, String versionName)
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, UnsupportedActionException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getMultiPartNativeContent(itemId, versionName);
	}

	/**
	 * Get the root folder. Use this to navigate to
	 * other repository items, for example by using
	 * getFolderContents recursively.
	 * @return A Folder instance filled in with data for the repository's root folder
	 */
	public Folder getRootFolder()
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getRootFolder();
	}

	/**
	 * Get the root worklist. Use this to navigate to other workitems
	 * @return A WorkQueue instance filled in with data for the user's root worklist
	 */
	public WorkQueue getRootWorkQueue()
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getRootWorkQueue();
	}

	/**
	 * Get the contents of a folder
	 * @param teamspaceGuid folder id
	 * @param folderOnly
	 * @return an array of IContent instances
	 */
	public IContent[] getFolderContents(String teamspaceGuid, boolean folderOnly)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The folder id and the folderOnly flag are forwarded unchanged.
		return _bridge.getFolderContents(teamspaceGuid, folderOnly);
	}

	/**
	 * Execute a query
	 * @param query
	 */
	public QueryResults executeQuery(com.tallalin.vbr.client.Query query)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.executeQuery(query);
	}

	/**
	 * Execute a finder
	 * @param finder
	 */
	public QueryResults executeFinder(ItemFinder finder)
		throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, java.rmi.RemoteException,
			InvalidFinderException {
		return _bridge.executeFinder(finder);
	}

	/**
	 * Creates an item, and, returns the new item's document id
	 * @param content
	 * @param folderId
	 * @return new document id
	 */
	public String createItem(IContent content, String folderId)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, java.rmi.RemoteException {
		// The argument order is content then folder, the reverse of fileItem and unfileItem. The
		// differing types let the compiler catch a swap here.
		return _bridge.createItem(content, folderId);
	}

	/**
	 * Deletes an item.
	 * @param content
	 */
	public void deleteItem(IContent content)
		throws
			NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			ItemDeletionException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		_bridge.deleteItem(content);
	}

	/**
	 * Files an item in a folder
	 * @param folderId
	 * @param content
	 * @throws VeniceBridgeException - if another repository error occurs
	 * @throws NotLoggedOnException - if you are not logged in
	 * @throws PermissionDeniedException - if you do not have permission
	 * @throws ItemNotFoundException - if the item to file is not found in the repository
	 * @throws FileItemException - if an error occurs during the file operation
	 */
	public void fileItem(String folderId, IContent content)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.fileItem(folderId, content);
	}

	/**
	 * UnFiles an item from a folder
	 * @param folderId
	 * @param content
	 * @throws NotLoggedOnException - if the user is not logged on
	 * @throws PermissionDeniedException - if the user does not have permission to access the underlying repository
	 * @throws ItemNotFoundException - if the item to unfile is not found in the repository
	 * @throws UnfileItemException - if an unspecified error occurs when the UnfileItem operation is attempted
	 */
	public void unfileItem(String folderId, IContent content)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.unfileItem(folderId, content);
	}

	/**
	 * Gets a list of containing folders that the content object is filed in
	 * @param content
	 * @return a String array representing the ids of the folders
	 */
	public String[] getFoldersFiledIn(IContent content)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getFoldersFiledIn(content);
	}

	/**
	 * Updates item security
	 * @param content
	 */
	public void updateSecurity(IContent content)
		throws
			NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			SecurityUpdateException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		_bridge.updateSecurity(content);
	}

	/**
	 * Updates item attributes, values, and contents
	 * @param content
	 * @return the new item id
	 */
	public String update(IContent content)
		throws
			NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			ItemUpdateException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		return _bridge.update(content);
	}

	/**
	 * Updates item attributes, values, contents and does a checkin store version
	 * @param content
	 * @return the new item id
	 */
	public String checkin(Content content)
		throws
			NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			CheckinException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		// This method takes the concrete Content type, while update accepts any IContent.
		return _bridge.checkin(content);
	}

	/**
	 * Invokes a checkout
	 * @param itemId
	 */
	public void checkout(String itemId)
		throws
			NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			CheckoutException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		_bridge.checkout(itemId);
	}

	/**
	 * Invokes a cancel checkout
	 * @param itemId
	 */
	public void cancelCheckout(String itemId)
		throws
			NotLoggedOnException,
			ItemNotFoundException,
			UnsupportedActionException,
			PermissionDeniedException,
			CancelCheckoutException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		_bridge.cancelCheckout(itemId);
	}

	/**
	 * Gets an array of PropertyDescriptions for an item given the item id, version name, and content index
	 * @param itemId
	 * @param versionName
	 * @param sequenceNumber
	 * @return the array of PropertyDescriptions
	 */
	public PropertyDescription[] getPropertyDescriptions(String itemId, String versionName, int sequenceNumber)
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getPropertyDescriptions(itemId, versionName, sequenceNumber);
	}

	/**
	 * Gets an array of context-sensitive Annotation objects
	 * @param itemId
	 * @param versionName
	 * @return the array of annotations for an item
	 */
	public Annotation[] getAnnotations(String itemId, String versionName)
		throws NotLoggedOnException,
			PermissionDeniedException,
			ItemNotFoundException,
			VersionNotFoundException,
			UnsupportedActionException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		return _bridge.getAnnotations(itemId, versionName);
	}

	/**
	 * Executes a custom action in the bridge layer which is implemented as a method on the Bridge class implementation
	 * @param customActionData
	 * @return arbitrary data synchronously returned from custom operation.
	 */
	public java.io.Serializable customAction(java.io.Serializable customActionData)
		throws VeniceBridgeException, VeniceBridgeException, java.rmi.RemoteException {
		Method methodToRun;
		// Look up the custom action method in the bridge
		try {
			// The single-element parameter list must match the invoke arguments below. Changing
			// one without the other makes the lookup or the call fail.
			Class[] parameterTypes = new Class[1];
			parameterTypes[0] = Serializable.class;
			// getMethod matches only a public method whose single parameter is declared exactly as
			// Serializable, searching the runtime class of _bridge and its supertypes. An overload
			// taking Object, or a subtype of Serializable, is not found. Any failure here becomes
			// an UnsupportedActionException, including a null _bridge.
			methodToRun = _bridge.getClass().getMethod("customAction", parameterTypes);
		} catch (Exception ue) {
			// No custom action available
			throw new UnsupportedActionException(
				"RMIBridge: Unable to locate the method Serializable customAction(Serializable) on the bridge instance",
				ue);
		}
		// Lookup and invocation are kept in separate try blocks so a missing method and a failing
		// call produce different messages.
		try {
			Object[] arguments = new Object[1];
			arguments[0] = customActionData;
			// The result is cast to Serializable outside any catch that matches it, so a bridge
			// method returning a non-serializable object fails with a ClassCastException that
			// reaches the caller unwrapped. A null result passes the cast and is returned as null.
			return (java.io.Serializable) methodToRun.invoke(_bridge, arguments);
		} catch (IllegalAccessException iae) {
			// IllegalAccessException and IllegalArgumentException are both reported as
			// UnsupportedActionException with the original exception as the cause.
			throw new UnsupportedActionException(
				"RMIBridge: An error occurred running method Serializable customAction(Serializable) on the bridge instance",
				iae);
		} catch (IllegalArgumentException iaarg) {
			throw new UnsupportedActionException(
				"RMIBridge: An error occurred running method Serializable customAction(Serializable) on the bridge instance",
				iaarg);
		} catch (InvocationTargetException ite) {
			// The target exception is unwrapped so the cause is the exception thrown inside the
			// bridge's customAction, not the reflection wrapper. Even a VeniceBridgeException
			// raised by the bridge reaches the caller only as the cause of an
			// UnsupportedActionException.
			throw new UnsupportedActionException(
				"RMIBridge: An error occurred running method Serializable customAction(Serializable) on the bridge instance",
				ite.getTargetException());
		}
	}

	/**
	 * Gets a list of supported rendition types.
	 * @return an Array of String type names representing the type of renditions that can be requested
	 */
	public String[] getRenditionTypes()
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getRenditionTypes();
	}

	/**
	 * Requests a rendition be set up for the specified type.
	 * @param itemId
	 * @param versionName
	 * @param requestType
	 */
	public void createRenditionRequest(String itemId, String versionName, String requestType)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.createRenditionRequest(itemId, versionName, requestType);
	}

	/**
	 * Gets a list of available renditions for the item at the specified version
	 * @param itemId
	 * @param versionName
	 * @return an array of the available renditions for the object
	 */
	public Rendition[] getRenditions(String itemId, String versionName)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getRenditions(itemId, versionName);
	}

	/**
	 * Gets native content byte array for a rendition type
	 * @param itemId
	 * @param versionName
	 * @param requestType
	 * @param contentIndex
	 * @return the content as a byte array
	 */
	public byte[] getRenditionNativeContent(
		String itemId,
		String versionName,
		String requestType,
		int contentIndex)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The content index comes last, after the rendition request type. All three leading
		// arguments are Strings, so a reordering still compiles.
		return _bridge.getRenditionNativeContent(itemId, versionName, requestType, contentIndex);
	}

	/**
	 * Gets the contents for a rendition as a URL.
	 * @param itemId
	 * @param versionName
	 * @param requestType
	 * @param contentIndex
	 * @return the url
	 */
	public String getRenditionNativeContentURL(String itemId, String versionName, String requestType, int contentIndex)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The parameters follow the same order as getRenditionNativeContent, and three adjacent
		// Strings must not be swapped.
		return _bridge.getRenditionNativeContentURL(itemId, versionName, requestType, contentIndex);
	}

	/**
	 * Deletes a rendition of the requested type
	 * @param itemId
	 * @param versionName
	 * @param requestType
	 */
	public void deleteRendition(String itemId, String versionName, String requestType)
		throws NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			ItemNotFoundException,
			VersionNotFoundException,
			ItemDeletionException,
			VeniceBridgeException,
			java.rmi.RemoteException {
		// versionName and requestType are adjacent Strings, so their order must match the bridge
		// signature.
		_bridge.deleteRendition(itemId, versionName, requestType);
	}

	/**
	 * Gets a list of groups associated with the worklist 
	 * @param handle
	 */
	public String[] getQueueGroupList(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getQueueGroupList(handle);
	}

	/**
	 * Gets a list of users associated with the worklist 
	 * @param handle
	 */
	public String[] getQueueUserList(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getQueueUserList(handle);
	}

	/**
	 * Gets a list of users who have worked on the WorkItem 
	 * @param handle
	 */
	public String[] getWorkItemHistory(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getWorkItemHistory(handle);
	}

	/**
	 * Gets the contents of a worklist 
	 * @param handle
	 * @param recursive
	 */
	public RepoItem[] getQueueContents(RepoItemHandle handle, boolean recursive)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		return _bridge.getQueueContents(handle, recursive);
	}

	/**
	 * Deletes a workitem 
	 * @param handle
	 */
	public void deleteWorkItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.deleteWorkItem(handle);
	}

	/**
	 * Completes a workitem 
	 * @param workItem
	 */
	public void completeWorkItem(WorkItem workItem)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.completeWorkItem(workItem);
	}

	/**
	 * Locks a workitem 
	 * @param handle
	 */
	public void lockWorkItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.lockWorkItem(handle);
	}

	/**
	 * Unlocks a workitem
	 * @param handle
	 */
	public void unlockWorkItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.unlockWorkItem(handle);
	}

	/**
	 * Suspends a workitem
	 * @param handle
	 */
	public void suspendWorkItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.suspendWorkItem(handle);
	}

	/**
	 * Resumes a workitem
	 * @param handle
	 */
	public void resumeWorkItem(RepoItemHandle handle)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.resumeWorkItem(handle);
	}

	/**
	 * Changes ownership of the workitem
	 * @param handle
	 * @param userId
	 */
	public void reassignWorkItem(RepoItemHandle handle, String userId)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The user id is passed through as given. Whether it must name an existing user is decided
		// by the bridge.
		_bridge.reassignWorkItem(handle, userId);
	}

	/**
	 * Adhoc routes a workitem into a given queue (targetHandle) 
	 * @param handle
	 * @param targetHandle
	 * @param reason
	 */
	public void adhocRouteWorkItem(RepoItemHandle handle, RepoItemHandle targetHandle, String reason)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		// The source and target are both RepoItemHandle, so swapping them compiles silently and
		// routes the wrong item.
		_bridge.adhocRouteWorkItem(handle, targetHandle, reason);
	}

	/**
	 * Updates a workitem 
	 * @param workItem
	 */
	public void updateWorkItem(WorkItem workItem)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.updateWorkItem(workItem);
	}

	/**
	 * Creates a workitem
	 * @param workItem
	 */
	public RepoItemHandle[] createWorkItem(WorkItem workItem)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, java.rmi.RemoteException {
		// The handles returned are exactly those produced by the bridge. This class neither copies
		// nor filters them.
		return _bridge.createWorkItem(workItem);
	}

	// ##########################################################################################
	// LOGGING INFO ADMIN
	// ##########################################################################################

	/**
	 * Update the dynamic logging info for the session associated with the logged in user
	 * @param loggingInfo
	 */
	public void updateLoggingInfo(LoggingInfo loggingInfo) throws UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		// The logging change is applied through the bridge. This proxy keeps no logging state of
		// its own, so resetLoggingInfo must also go through _bridge.
		_bridge.updateLoggingInfo(loggingInfo);
	}

	/**
	 * Reset the dynamic logging info back to the default for the  session associated with the logged in user
	 */
	public void resetLoggingInfo() throws UnsupportedActionException, VeniceBridgeException, java.rmi.RemoteException {
		_bridge.resetLoggingInfo();
	}

}
