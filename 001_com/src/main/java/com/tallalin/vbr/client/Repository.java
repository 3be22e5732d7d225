package com.tallalin.vbr.client;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerNotFoundException;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;
import com.tallalin.vbr.ejb.spi.IXMLParserFactory;
import com.tallalin.vbr.ejb.spi.IXMLReader;
import com.tallalin.vbr.ejb.spi.IXMLWriter;
import com.tallalin.vbr.httpaccess.HelperInputStream;
import com.tallalin.vbr.util.Mutex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a repository to which the user can point and act upon its content.
 * The client must have the specific information about the repository in order
 * to successfully perform an operation on it, since the Venice Bridge client is
 * capable of managing connections to repositories using different protocols.
 * The {@link User} object is responsible for connecting to
 * the Venice Bridge and retrieving a list of available repositories. Once the
 * client determines which repository is appropriate, it can get a 'logged on'
 * repository reference from the {@link User} object. At
 * this point, the client may use the returned Repository reference to perform
 * any applicable VBR operation on the repository. Note: The user must first
 * successfully log onto the repository prior to performing operations on it.
 * Generally, errors resulting from operations represented by this interface
 * will result in VeniceBridgeException being thrown.
 */
public class Repository implements Serializable {

	/**
	 * The Java serialization UID
	 */ 
	static final long serialVersionUID = -2132099271497830904L;
	/**
	 * The VBR rdf node to indicate the type of collection.
	 * 
	 */
	private static final String XML_CONTENT_COLLECTION = "VeniceBridgeContent:contentCollection";
	/**
	 * The attribute of the VBR root xml node to specify is it is single type or multiple.
	 * 
	 */
    private static final String XML_CONTENT_COLLECTION_TYPE = "collectionType";
	/**
	 * A single content item xml node.
	 */
    private static final String XML_SINGLE_TYPE = "single";

    /**
     * Read by getXMLReader and getXMLWriter on every call, so a change takes effect on the next
     * reader or writer created.
     */
    private static final String XML_FACTORY_PROPERTY = "vbr.xml.parser.factory";
    private static final String DEFAULT_XML_PARSER = "com.tallalin.vbr.client.jaxp.dom.JAXPDOMXMLParserFactory";
    
	/** The id of this repository */
	private String _systemID;
	/** The GUID of this repository */
	private String _persistentID;
	/**
	 * The ID of this logged on repository. This is needed as a handle to security token
	 * on the repository.
	 */
	private String _logonID;
	/**
	 * The list of user group names.
	 */
	private String[] _groupList = null;
	/**
	 * The list of user names.
	 */
	private String[] _userList = null;
	/**
	 * The list of class names on the repository
	 */
	private String[] _classList = null;
	/**
	 * The list of rendition type names in the repository.
	 */
	private String[] _renditionTypeList = null;
	/**
	 * The parent Venice Bridge user.
	 */
	private User _user = null;
	/**
	 * The cached repository profile.
	 */
	private RepositoryProfile _repositoryProfile = null;
	/**
	 * The mutex used to lock access to the data maps.
	 */
	private Mutex _DATA_MAPS_MUTEX = new Mutex();
	/**
	 * The mutex used to lock access to the data map list.
	 */
	private Mutex _DATA_MAP_LIST_MUTEX = new Mutex();
	/**
	 * The data maps.
	 */
	private Hashtable _dataMaps = new Hashtable();
	/**
	 * The list of available data maps.
	 */
	private Vector _dataMapList = null;
	/**
	 * The data map currently in use.
	 */
	private DataMap _dataMap = null;
	/**
	 * The authentication information used to logon to the repository.
	 */
	private AuthBundle _authBundle = null;
	/**
	 * Cached Class object for java.lang.String.
	 */
	static Class stringClass;
	
	/**
	 * Creates a Repository and initializes the parent User.
	 * 
	 * @param user the parent Venice Bridge user
	 */	
	protected Repository(User user) {
		// Profile and data map requests go through this user's access services; other remote calls
		// use the services registered for the logon ID.
		_user = user;
	}
		
	/**
	 * Returns the installation-specific system identifier.
	 * 
	 * @return the installation-specific system identifier.
	 */
	public String getSystemID() {
		return _systemID;
	}
		
	/**
	 * Returns the global identifier of this repository.
	 * 
	 * @return a String containing the global identifier of this repository.
	 */
	public String getPersistentID() {
		return _persistentID;
	}	

	/**
	 * Returns the logon ID that uniquely identifies this repository.
	 * 
	 * @return the logon ID that uniquely identifies this repository.
	 */
	public String getLogonID() {
		return _logonID;
	}
			
	/**
	 * Gives access to all the information in the repository profile.
	 * 
	 * @return a RepositoryProfile object containing the information.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public RepositoryProfile getRepositoryProfile() throws RemoteException, VeniceBridgeException  {
		// The profile is fetched once and kept for the life of this instance. refresh() and
		// logoff() do not clear it.
		if (_repositoryProfile == null) {
			// Calls to the access services are serialized by locking the access-services object
			// itself. Any other caller sharing that object waits on the same monitor.
			synchronized(_user.getAccessServices()) {
				_repositoryProfile = _user.getAccessServices().getRepositoryProfile(_systemID);
			}
		}
		return _repositoryProfile;
	}	
	
	/**
	 * Returns the logon user name. If the AuthBundle used to log the user on
	 * to the repository is encrypted, the getUserName of AuthBundle returns
	 * a null; this method is meant for use when the AuthBundle is encrypted.
	 *  
	 * @return the logon user name.
	 * @throws UnsealerNotFoundException when there is an error unsealing the logon information.
	 * @throws KeyNotFoundException when there is an error unsealing the logon information.
	 * @throws InvalidKeyClassException when there is an error unsealing the logon information.
	 * @throws EncryptionException when there is an error unsealing the logon information.
	 */
	public String getUserName() throws UnsealerNotFoundException, KeyNotFoundException, 
		InvalidKeyClassException, EncryptionException {
		// Returns null before logon, after logoff, and after removeAuthBundle.
		if (_authBundle == null) {
			return null;
		} else if (!_authBundle.isSealed()) {
			return _authBundle.getUsername();
		}
		else {
			// Unsealing works on a clone, so the stored _authBundle stays sealed. Unsealing
			// failures propagate as the declared exceptions.
			UnsealerProxy unsealerProxy = new UnsealerProxy();
			AuthBundle authBundle = null; 
			try {
				// If the bundle cannot be cloned, null is returned instead of an exception, the
				// same as when no bundle is stored.
				authBundle = (AuthBundle) _authBundle.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
			unsealerProxy.unseal(authBundle);
			return authBundle.getUsername();
		}
	}
	
	/**
	 * Returns the logon password. If the AuthBundle used to log the user on
	 * to the repository is encrypted, the getPassword of AuthBundle returns
	 * a null; this method is meant for use when the AuthBundle is encrypted.
	 *  
	 * @return the logon password.
	 * @throws UnsealerNotFoundException when there is an error unsealing the logon information.
	 * @throws KeyNotFoundException when there is an error unsealing the logon information.
	 * @throws InvalidKeyClassException when there is an error unsealing the logon information.
	 * @throws EncryptionException when there is an error unsealing the logon information.
	 */
	public String getPassword() throws UnsealerNotFoundException, KeyNotFoundException, 
		InvalidKeyClassException, EncryptionException {
		if (_authBundle == null) {
			return null;
		} else if (!_authBundle.isSealed()) {
			return _authBundle.getPassword();
		} else {
			UnsealerProxy unsealerProxy = new UnsealerProxy();
			AuthBundle authBundle = null; 
			try {
				authBundle = (AuthBundle) _authBundle.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
			unsealerProxy.unseal(authBundle);
			return authBundle.getPassword();
		}
	}
	
	/**
	 * Returns the optional logon information. If the AuthBundle used to log the user on
	 * to the repository is encrypted, the getOptional of AuthBundle returns
	 * a null; this method is meant for use when the AuthBundle is encrypted.
	 *  
	 * @return the optional logon information.
	 * @throws UnsealerNotFoundException when there is an error unsealing the logon information.
	 * @throws KeyNotFoundException when there is an error unsealing the logon information.
	 * @throws InvalidKeyClassException when there is an error unsealing the logon information.
	 * @throws EncryptionException when there is an error unsealing the logon information.
	 */
	public String getOptional() throws UnsealerNotFoundException, KeyNotFoundException, 
		InvalidKeyClassException, EncryptionException {
		if (_authBundle == null) {
			return null;
		} else if (!_authBundle.isSealed()) {
			return _authBundle.getOptional();
		} else {
			UnsealerProxy unsealerProxy = new UnsealerProxy();
			AuthBundle authBundle = null; 
			try {
				authBundle = (AuthBundle) _authBundle.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
			unsealerProxy.unseal(authBundle);
			return authBundle.getOptional();
		}
	}
	
	/**
	 * Returns the AuthBundle that was used to log the user on
	 * to the repository.
	 *  
	 * @return the AuthBundle that was used to log the user on.
	 */
	public AuthBundle getAuthBundle() {
		// May return a sealed bundle. Returns null when there is no logon or the bundle was
		// removed.
		return _authBundle;
	}
	
	/**
	 * Removes the AuthBundle information from this Repository.
	 * Note: If you remove the information, you may not be able
	 * to log on to the repository if this Repository is removed
	 * from your session.
	 *
	 */
	public void removeAuthBundle() {
		// Only the stored credentials are dropped; _logonID is untouched, so the session stays
		// logged on. Afterwards getUserName, getPassword and getOptional return null.
		_authBundle = null;
	}
	
	/**
	 * Returns the number of user names available on this repository.
	 * 
	 * @return the number of user names available on this repository.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws VeniceBridgeRuntimeException general Venice Bridge run-time exception
	 */
	public int getUserCount() throws RemoteException, VeniceBridgeException {

		// The user list is fetched on first use and cached until refresh() or logoff() sets it
		// back to null.
		if (_userList == null)
		{
			// The lock and the call use the access services registered for this logon ID.
			synchronized(SessionManager.getInstance().getAccessServices(_logonID))
			{
				_userList = SessionManager.getInstance().getAccessServices(_logonID).getUserList(_logonID);
			}
		}
			
		// A null list after the fetch is treated as an error, because the index getters read the
		// array directly.
		if (_userList == null) throw new VeniceBridgeRuntimeException("A null group list was returned without an exception being thrown");
		else {		
			return _userList.length;
		}
	}


    /**
     * Returns a user for the specified index (starting with 0).
     * 
     * @param index the index between 0 and getUserCount() - 1
     * @return the specified user
     * @throws IndexOutOfBoundsException if the specified index is invalid
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String getUser(int index) throws RemoteException, VeniceBridgeException, IndexOutOfBoundsException {
		// getUserCount() runs first and fills _userList, so the array is populated before it is
		// indexed. With 3 users, the valid indices are 0, 1 and 2.
		if (index < 0 || index > getUserCount() - 1) throw new IndexOutOfBoundsException(new Integer(index).toString());
		else return _userList[index];
	}

	
	/**
	 * Returns the number of group names available on this repository.
	 * 
	 * @return the number of group names available on this repository.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws VeniceBridgeRuntimeException general Venice Bridge run-time exception
	 */
	public int getGroupCount() throws RemoteException, VeniceBridgeException {

		// Cached like the user list, and cleared by refresh() and logoff().
		if (_groupList == null)
		{
			synchronized(SessionManager.getInstance().getAccessServices(_logonID))
			{
				_groupList = SessionManager.getInstance().getAccessServices(_logonID).getGroupList(_logonID);
			}
		}
			
		if (_groupList == null) throw new VeniceBridgeRuntimeException("A null group list was returned without an exception being thrown");
		else {		
			return _groupList.length;
		}
	}


    /**
     * Returns a group for the specified index (starting with 0).
     * 
     * @param index the index between 0 and getGroupCount() - 1
     * @return the specified group
     * @throws IndexOutOfBoundsException if the specified index is invalid
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String getGroup(int index) throws RemoteException, VeniceBridgeException {
		// getGroupCount() fills _groupList before it is indexed.
		if (index < 0 || index > getGroupCount() - 1) throw new IndexOutOfBoundsException(new Integer(index).toString());
		else return _groupList[index];
	}

	
	/**
	 * Returns the root folder of the repository.
	 *
	 * @return the root folder of the repository.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws VeniceBridgeRuntimeException general Venice Bridge run-time exception
	 */
	public Folder getRootFolder() throws RemoteException, VeniceBridgeException {

		Folder folder = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			// The root folder is fetched on every call; it is not cached.
			folder = SessionManager.getInstance().getAccessServices(_logonID).getRootFolder(_logonID);
		}
		if (folder == null) throw new VeniceBridgeRuntimeException("A null root folder was returned without an exception being thrown");
		folder.setRepository(this);
		return folder;
	}


    /**
     * Returns the root work queue of the repository.
     * 
     * @return the root work queue of the repository.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     * @throws VeniceBridgeRuntimeException general Venice Bridge run-time exception
     */
    public WorkQueue getRootWorkQueue() throws RemoteException, VeniceBridgeException {

        WorkQueue wq = null;
        synchronized(SessionManager.getInstance().getAccessServices(_logonID))
        {
            // Fetched on every call like the root folder, and bound to this repository before it
            // is returned.
            wq = SessionManager.getInstance().getAccessServices(_logonID).getRootWorkQueue(_logonID);
        }
        if (wq == null) throw new VeniceBridgeRuntimeException("A null root work queue was returned without an exception being thrown");
        wq.setRepository(this);
        return wq;
    }

	
	/**
	 * Returns the number of content classes (not the total number of all the classes) available on this repository.
	 * 
	 * @return the number of content class names available on this repository.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws VeniceBridgeRuntimeException general Venice Bridge run-time exception
	 */
	public int getContentClassCount() throws RemoteException, VeniceBridgeException {

		// The content class names are fetched with a fixed type mask and cached in _classList
		// until refresh(). getItemClassList(int) is the uncached equivalent for any mask.
		if (_classList == null)
		{
			synchronized(SessionManager.getInstance().getAccessServices(_logonID))
			{
				_classList = SessionManager.getInstance().getAccessServices(_logonID).getItemClassList(_logonID, 3);
			}
		}
			
		if (_classList == null) throw new VeniceBridgeRuntimeException("A null content class list was returned without an exception being thrown");
		return _classList.length;
	}

	
	/**
	 * Returns a content class name for the specified index (starting with 0).
	 * Note: To get details information about a specific content class, the client
	 * should use the getContentClass() method.
	 * 
	 * @param index the index of the content class name to retrieve between 0 and getContentClassCount() - 1.
	 * @return the content class name for the specified index.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws IndexOutOfBoundsException if the specified index is invalid
	 */
	public String getContentClassName(int index) throws RemoteException, VeniceBridgeException, IndexOutOfBoundsException {

		// getContentClassCount() fills _classList before it is indexed.
		if (index < 0 || index > getContentClassCount() - 1) throw new IndexOutOfBoundsException(new Integer(index).toString());
		else return _classList[index];
	}
	
	
	/**
	 * Method takes the mask for the supported types (defined in RepoItem). 
	 * You can get the base type from RepoItem.
	 * 
     * @param supportedItemTypesMask the mask for the supported types (defined in RepoItem)
     * @return the names of the matching item classes
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String[] getItemClassList(int supportedItemTypesMask) throws RemoteException, VeniceBridgeException {
		// Not cached; each call goes to the server and returns its array as received.
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			return SessionManager.getInstance().getAccessServices(_logonID).getItemClassList(_logonID, supportedItemTypesMask);
		}
	}
	/**
	 * Returns a named item class.
	 * 
	 * @param className the item class name
	 * @return the named item class or null if not found.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public ItemClass getItemClassByName(String className) throws RemoteException, VeniceBridgeException {

		// Not cached. Returns whatever the server returns, including null for an unknown name.
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			return SessionManager.getInstance().getAccessServices(_logonID).getItemClass(_logonID, className);
		}
	}
	/**
	 * Returns a specified content class (including super classes).
	 * 
	 * @param index the index of the content class to retrieve between 0 and getContentClassCount() - 1.
	 * @return the content class for the specified index.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws IndexOutOfBoundsException if the specified index is invalid
	 */
	public ContentClass getContentClass(int index) throws RemoteException, VeniceBridgeException, IndexOutOfBoundsException {

		// The count call fills _classList, so the index refers to the cached list. If that list is
		// stale, the name looked up on the server may no longer exist.
		if (index < 0 || index > getContentClassCount() - 1) throw new IndexOutOfBoundsException(new Integer(index).toString());
		else {
			ItemClass itemClass = null;
			synchronized(SessionManager.getInstance().getAccessServices(_logonID))
			{
				itemClass = SessionManager.getInstance().getAccessServices(_logonID).getItemClass(_logonID, _classList[index]);
			}
			// A class that the server no longer returns yields null, not an exception.
			return ((itemClass == null) ? null : new ContentClass(itemClass));
		}		
	}

	
	/**
	 * Returns a named content class.
	 * 
	 * @param className the content class name
	 * @return the named content class or null if not found.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public ContentClass getContentClassByName(String className) throws RemoteException, VeniceBridgeException {

		ContentClass cc = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			ItemClass itemClass = SessionManager.getInstance().getAccessServices(_logonID).getItemClass(_logonID, className);
			// The wrapper is built only when the server returns a class; otherwise null is
			// returned.
			cc = (itemClass == null) ? null : new ContentClass(itemClass);
		}
		return cc;
	}
	
	
	/**
	 * Returns a specified content object that is already stored in the repository.
	 * 
	 * @param persistentID the globally unique content ID
	 * @param version the content version to retrieve or null for latest version
	 * @return the requested content object.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws ItemNotFoundException if there is no item found for the handles contained in the parameters.
	 * @throws VersionNotFoundException if the version is not found in the repository.
	 */
	public Content getContent(String persistentID, String version) throws RemoteException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
		RepoItemHandle contentHandle = null;
		Content content = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID)){
			// A null version asks for the latest one. The result is cast to Content, so a handle
			// that resolves to another item type raises a ClassCastException.
			contentHandle = new RepoItemHandle(getSystemID(), persistentID, version, 1);
			content = (Content) SessionManager.getInstance().getAccessServices(_logonID).getRepoItem(_logonID, contentHandle);
		}
		if (content == null) throw new VeniceBridgeRuntimeException("A null content object was returned and no exception was thrown");
		// Attaching this repository lets the item reach it later; null results are rejected just
		// above.
		content.setRepository(this);
		return content;
	}


    /**
     * Returns a specified repository content object that is already stored in the Venice Bridge.
     * 
     * @param contentHandle the repository handle to the content object to be retrieved.
     * @return the requested repository content object.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     * @throws ItemNotFoundException if there is no item found for the handles contained in the parameters.
     * @throws VersionNotFoundException if the item version is not found on the repository.
     */
    public RepoItem getRepoItem(RepoItemHandle contentHandle) throws RemoteException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
        RepoItem contentItem = null;
        synchronized(SessionManager.getInstance().getAccessServices(_logonID)){
            contentItem = SessionManager.getInstance().getAccessServices(_logonID).getRepoItem(_logonID, contentHandle);
        }
        // Unlike getContent, the handle comes from the caller and the item is not cast.
        if (contentItem == null) throw new VeniceBridgeRuntimeException("A null repository item was returned and no exception was thrown");
        contentItem.setRepository(this);
        return contentItem;
    }

	
	/**
	 * Creates a new content object owned by the specified contentClass.
	 * 
	 * @param contentClass the content class.
	 * @return the new content object
	 */
	public Content createContent(ContentClass contentClass) {
		return createContent((ItemClass)contentClass);
	}

	
    /**
     * Creates a new content object owned by the specified itemClass.
     * 
     * @param itemClass the content class.
     * @return the new content object
     */
    public Content createContent(ItemClass itemClass) {

        // Local only: nothing is stored on the server until the caller saves the item.
        Content content = new Content(itemClass);
        // The logon ID is copied when the item is created. Content made before logon carries a
        // null ID even after a later logon.
        content.setLogonID(_logonID);
        content.setRepository(this);
        // Marks the object as not yet persisted.
        content.setNew();
        return content;
    }

	
	/**
	 * Returns a specified folder object that is already stored in the repository.
	 * 
	 * @param persistentID the handle of the folder to be retrieved.
	 * @return the requested folder object.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws ItemNotFoundException if there is no item found for the IDs contained in the parameters.
	 */
	public Folder getFolder(String persistentID) throws RemoteException, ItemNotFoundException, VeniceBridgeException {
		RepoItemHandle contentHandle = null;
		Folder folder = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID)){
			// No version is given, so the server's default version is used.
			contentHandle = new RepoItemHandle(getSystemID(), persistentID, null, 2);
			folder = (Folder) SessionManager.getInstance().getAccessServices(_logonID).getRepoItem(_logonID, contentHandle);
		}
		if (folder == null) throw new VeniceBridgeRuntimeException("A null folder was returned without an exception being thrown");
		folder.setRepository(this);
		return folder;
	}


	/**
	 * Creates a new (non-persisted) folder for the repository (This operation is not remote).
	 * 
	 * @param folderName the name of the new folder.
	 * @param contentClass the folder class.
	 * @return a new (non-persisted) folder object.
	 */
	public Folder createFolder(String folderName, ContentClass contentClass) {
		return createFolder(folderName, (ItemClass)contentClass);
	}

    /**
     * Creates a new (non-persisted) folder for the repository (This operation is not remote).
     * 
     * @param folderName the name of the new folder.
     * @param folderClass the folder class.
     * @return a new (non-persisted) folder object.
     */
    public Folder createFolder(String folderName, ItemClass folderClass) {

        // Local only, and no setNew call is made here. The logon ID is taken at creation time, as
        // in createContent.
        Folder folder = new Folder(folderName, folderClass);
        folder.setLogonID(_logonID);    // Set the logonID in each repository item.
        folder.setRepository(this);
        return folder;
    }
	
	
	/**
	 * Returns the native content stored with the specified content item.
	 * This is equivalent to calling getNativeContentOfPage with page 0.
	 * If the content has more than one page, the client should call
	 * getNativeContentOfPage for each page.
	 * 
	 * @param systemID the first identifier passed on to the access services
	 * @param persistentID the second identifier passed on to the access services
	 * @return the requested content in the form of bytes for a native file.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public byte[] getNativeContent(String systemID, String persistentID) throws RemoteException, VeniceBridgeException {
		return getNativeContentOfPage(systemID, persistentID, 0);
	}

	
	/**
	 * Returns the native content stored with the specified content item on the specified page number.
	 * This should only be called when a file is to be returned to the
	 * user (e.g. to disk).
	 * 
	 * @param systemID the first identifier passed on to the access services
	 * @param persistentID the second identifier passed on to the access services
	 * @param pageNumber the desired page number
	 * @return the requested content in the form of bytes for one specific page of a native file.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public byte[] getNativeContentOfPage(String systemID, String persistentID, int pageNumber) throws RemoteException, VeniceBridgeException {
		byte[] nativeContentOfPage = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			// getLogonID() and _logonID are the same value. Page numbers start at 0.
			nativeContentOfPage = SessionManager.getInstance().getAccessServices(getLogonID()).getNativeContent(getLogonID(), systemID, persistentID, pageNumber);
		}
		return nativeContentOfPage;
	}
		
	
	/**
	 * This method gets the native content (page 0) stored with the specified node and writes
	 * it directly to a file.
	 * 
	 * @param systemID the first identifier passed on to the access services
	 * @param persistentID the second identifier passed on to the access services
	 * @param filePath the full local file path of the file to be written
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws IOException thrown when there is an I/O error. 
	 */
	public void getNativeContentAsFile(String systemID, String persistentID, String filePath)
		throws RemoteException, IOException, VeniceBridgeException {
        getNativeContentOfPageAsFile(systemID, persistentID, filePath, 0);
	}


    /**
     * This method gets the native content stored with the specified content item blob and writes
     * it directly to a file for a specified page. If there is only one page,
     * the client can pass the value 0 as a page number otherwise the client
     * should retrieve, via a call to each content object, the total number of
     * pages and loop as follows:
     * 
     * <tt>
     *  For i = 0 to (totalNumberOfPages - 1)
     *      Call getNativeContentOfPageAsFile(systemID, persistentID, filePath, i)
     *  Loop
     *  </tt>
     * 
     * @param systemID the first identifier passed on to the access services
     * @param persistentID the second identifier passed on to the access services
     * @param filePath the full local file path of the file to be written.
     * @param pageNumber the desired page number
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     * @throws IOException thrown when there is an I/O error. 
     */
    public void getNativeContentOfPageAsFile(String systemID, String persistentID, String filePath, int pageNumber) 
        throws RemoteException, IOException, VeniceBridgeException {
        byte[] page = getNativeContentOfPage(systemID, persistentID, pageNumber);
        // FileOutputStream creates the file or truncates an existing one. Each call therefore
        // replaces the contents, and pages written to one path do not accumulate.
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(page);
        fos.close();
    }


    /**
     * Returns a <CODE>String</CODE> in the form of a URL that can be used to retrieve
     * the native content stored with the specified repository item.
     * This should only be called when a file is to be returned to the
     * user (e.g. to disk). This method is equivalent to calling <CODE>getNativeContentURLOfPage(RepoItemHandle, 0, String, String)</CODE>.
     * 
     * @param contentHandle the repository handle to a specific repository item object.
     * @param renditionCode the rendition code of the desired rendition or null for native
     * @param contentVersion the specific version of the content node to return native content from or null for latest
     * @return the requested content in the form of a string containing a URL for a native file.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String getNativeContentURL(RepoItemHandle contentHandle, String renditionCode, String contentVersion) 
        throws RemoteException, VeniceBridgeException {
        return getNativeContentURLOfPage(contentHandle, 0, renditionCode, contentVersion);
    }

    /**
     * Returns a <CODE>String</CODE> in the form of a URL that can be used to retrieve
     * the native content stored with the specified repository item.
     * This should only be called when a file is to be returned to the
     * user (e.g. to disk). By default, if there is only one page,
     * this method will return the URL where native content of that page can be read.
     * If the content consists of more than one page, the client can use each URL
     * to retrieve each page and compile the content into a single file as follows:
     * 
     * <tt>
     *  Set the '_currentLanguageCode' variable to the desired language code.
     *  Get the content object, 'content', using ItemFinder and the above language code.
     *  For page 1 to content.getPageCount()
     *      Use the 'content.getNativeContentURLOfPage(contentHandle, page, renditionCode, contentVersion)'
     *              method to get the URL and read the content beyond that URL.
     *  Close the '_output' stream that was passed as a parameter.
     * </tt>
     * 
     * @param contentHandle the repository handle to a specific repository item object.
     * @param pageNumber the desired page number of the url to retrieve, starting at page 0, the default page, if not specified
     * @param renditionCode the rendition code of the desired rendition or null for native
     * @param contentVersion the specific version of the content node to return native content from or null for latest
     * @return the requested content in the form of a string containing a URL for a native file.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String getNativeContentURLOfPage(RepoItemHandle contentHandle, int pageNumber, String renditionCode, String contentVersion) 
        throws RemoteException, VeniceBridgeException {
        String contentURL = null;
        // The URL is produced by the server; this method only forwards the handle, page, rendition
        // code and version.
        synchronized(SessionManager.getInstance().getAccessServices(getLogonID()))
        {
            contentURL = SessionManager.getInstance().getAccessServices(getLogonID()).getNativeContentURL(_logonID, contentHandle, pageNumber, renditionCode, contentVersion);
        }
        return contentURL;
    }


    /**
     * Returns a <CODE>InputStream</CODE> that can be used to retrieve
     * the native content for the page zero stored with the specified repository item.
     * This method is equivalent to calling <CODE>getNativeContentURLOfPageAsStream(RepoItemHandle, 0, String, String)</CODE>.
     * 
     * @param contentHandle the repository handle to a specific repository item object.
     * @param renditionCode the rendition code of the desired rendition or null for native
     * @param contentVersion the specific version of the content node to return native content from or null for latest
     * @return the requested content in the form of an InputStream for a page zero native file.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws IOException if there is an IO error reading from the stream
     * @throws VeniceBridgeException if there is an error executing the request.
     */
    public InputStream getNativeContentURLAsStream(RepoItemHandle contentHandle, String renditionCode, String contentVersion)
        throws RemoteException, IOException, VeniceBridgeException {
    	
    	return getNativeContentURLOfPageAsStream(contentHandle, 0, renditionCode, contentVersion);
    }

    /**
     * Returns a <CODE>InputStream</CODE> that can be used to retrieve
     * the native content for a specified page stored with the specified repository item.
     * By default, if there is only one page,
     * this method's page value should be zero.
     * If the content consists of more than one page, the client can use each URL
     * to retrieve each page and compile the content into a single file as follows:
     * 
     * <tt>
     *  Set the '_currentLanguageCode' variable to the desired language code.
     *  Get the content object, 'content', using ItemFinder and the above language code.
     *  For page 1 to content.getPageCount()
     *      Use the 'content.getNativeContentURLOfPage(contentHandle, page, renditionCode, contentVersion)'
     *              method to get the URL and read the content beyond that URL.
     *  Close the '_output' stream that was passed as a parameter.
     * </tt>
     * 
     * @param contentHandle the repository handle to a specific repository item object.
     * @param pageNumber the desired page number of the url to retrieve, starting at page 0, the default page, if not specified
     * @param renditionCode the rendition code of the desired rendition or null for native
     * @param contentVersion the specific version of the content node to return native content from or null for latest
     * @return the requested content in the form of an InputStream for a specified page of a native file.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws IOException if there is an IO error reading from the stream
     * @throws VeniceBridgeException if there is an error executing the request.
     */
    public InputStream getNativeContentURLOfPageAsStream(RepoItemHandle contentHandle, int pageNumber, String renditionCode, String contentVersion) 
        throws RemoteException, IOException, VeniceBridgeException {
        
        // An I/O failure while fetching the URL string is not wrapped here.
        String urlString = getNativeContentURLOfPage(contentHandle, pageNumber, renditionCode, contentVersion);
    	try {
			// The server's URL string is opened directly. The caller owns the returned stream and
			// must close it.
			URL url = new URL(urlString);
            return new HelperInputStream(url.openStream(), url);
        } catch (MalformedURLException e) {
            throw new VeniceBridgeException("Error in Content URL '" + urlString + "'.", e);
        } catch (IOException e) {
            throw new VeniceBridgeException("Error reading from Content URL '" + urlString + "'.", e);
        }
    }

	
	/**
	 * Refreshes this Repository's data cache.
	 * Note: this does not refresh DataMap data.
	 */
	public void refresh() {
		// Clears only the user, group and content-class caches. The profile, rendition types, data
		// map list and data maps stay cached.
		_groupList = null;
		_userList = null;
		_classList = null;		
	}


	/**
	 * Set the system ID for this repository.
	 * @param systemID the system ID for this repository.
	 */
	public void setSystemID(String systemID) {
		_systemID = systemID;
	}


	/**
	 * Set the persistent ID for this repository.
	 * @param persistentID the persistent ID for this repository.
	 */
	public void setPersistentID(String persistentID) {
		_persistentID = persistentID;
	}
			

	/**
	 * Logs on to the associated repository using the AuthBundle for authentication information.
	 * If the bundle is not sealed, its optional field is set to the given value.
	 * 
	 * @param authBundle the encrypted or decrypted authentication bundle passed in by the client
	 * @param optional free-form user-specific authentication information
	 * @throws LogonException if the user if unable to log onto the repository.
	 */
	public void encryptedLogon(AuthBundle authBundle, String optional) throws LogonException {
		// A non-null _logonID means this instance is logged on. A second logon is refused until
		// logoff clears it.
		if (_logonID == null) {
			// Only an unsealed bundle gets the optional value. A sealed bundle is passed to the
			// logon unchanged.
			if (!authBundle.isSealed()) {
				authBundle.setOptional(optional);
			}
			_logonID = _user.logon(_systemID, authBundle);

			// The bundle is stored only after _user.logon returns. If the logon throws, neither
			// _logonID nor _authBundle changes.
			_authBundle = authBundle;
		} else {
			throw new LogonException("User is already logged in. Only one logon is allowed per repository instance.");
		}			
	}
	
	
	
	/**
	 * Logs on to the associated repository using the AuthBundle for authentication information.
	 * 
	 * @param authBundle the encrypted or decrypted authentication bundle passed in by the client
	 * @throws LogonException if the user if unable to log onto the repository.
	 */
	public void encryptedLogon(AuthBundle authBundle) throws LogonException {
		if (_logonID == null) {
			// Same single-logon rule as the overload above. Here the bundle's optional field is
			// left as the caller set it.
			_logonID = _user.logon(_systemID, authBundle);
			_authBundle = authBundle;
		} else {
			throw new LogonException("User is already logged in. Only one logon is allowed per repository instance.");
		}			
	}



	/**
	 * Logs on to the associated repository using the username and password as
	 * well as optional information for authentication. If the value for
	 * the optional parameter is null, the value is replaced with an empty string.
	 * 
	 * @param username the username to log onto the repository.
	 * @param password the user password
	 * @param optional free-form user-specific authentication information
	 * @throws LogonException if the user if unable to log onto the repository.
	 */
	public void logon(String username, String password, String optional) throws LogonException {
		AuthBundle authBundle = new AuthBundle();
		authBundle.setUsername(username);
		authBundle.setPassword(password);
		// A null optional value is sent as "".
		authBundle.setOptional(optional == null ? "" : optional);
		encryptedLogon(authBundle);
	}


	/**
	 * Returns true if this user is logged on to the Repository; otherwise false.
	 * 
	 * @return true if the user is logged on; otherwise false. 
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public boolean getIsLoggedOn() throws RemoteException, VeniceBridgeException {
		// Without a logon ID the answer is false and no remote call is made. With an ID, the
		// server decides, so a session ended remotely reports false.
		if (_logonID == null) {
			return false;
		} else {
			boolean loggedOn = false;
			synchronized(SessionManager.getInstance().getAccessServices(_logonID))
			{
				loggedOn = SessionManager.getInstance().getAccessServices(_logonID).isLoggedOn(_logonID);
			}												
			return loggedOn;
		}		
	}


	/**
	 * Logs off of the associated repository.
	 * 
	 * @throws NotLoggedOnException if the user was not logged on to the repository.
	 */
	public void logoff() throws NotLoggedOnException {
		
		if (_logonID == null) throw new NotLoggedOnException("User is not logged in. Logon ID is null.");

        try {
            // The lock object is looked up with the current logon ID, which is still set until the
            // finally block.
            synchronized(SessionManager.getInstance().getAccessServices(_logonID))
        	{
                SessionManager.getInstance().getAccessServices(_logonID).logoff(_logonID);
        	}
        } catch (Exception e) {
            throw new NotLoggedOnException("Exception logging off of " + _systemID + ": " + e, e);
        } finally {
            // Local logon state is cleared even when the remote logoff throws, so this instance
            // can log on again. The NotLoggedOnException from the catch is still raised after this
            // block runs.
            SessionManager.getInstance().removeLogon(_logonID);
            // removeLogon must run before _logonID is cleared, because it is keyed by the old ID.
            _logonID = null;
            _authBundle = null;
            refresh(); // clear the cached lists.
        }
	}


	/**
	 * Updates the logon's password on the associated repository.
	 * 
	 * @param authBundle the current, new, and optional free-form password information
	 * @return true if the update was successful; otherwise false.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 * @throws UpdatePasswordException if the exception occurred on the remote system. 
	 */
	public boolean updatePassword(AuthBundle authBundle) throws RemoteException, UpdatePasswordException, VeniceBridgeException {
		boolean success = false;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			// Returns the server's result unchanged; a false result is not turned into an
			// exception.
			success = SessionManager.getInstance().getAccessServices(_logonID).updatePassword(_logonID, authBundle);
		}
		return success;
	}
	
	/**
	 * Creates a Query using the XML select statement contained in the parameter. When the query is executed, the results
	 * returned will be a collection of Items. 
	 * 
	 * @param selectStatement The expression that is used to define the query.
	 * @return The new query.
	 * @throws QueryExpressionException if there was an error in the expression.
	 */
	public Query createQueryEx(String selectStatement) throws QueryExpressionException {
        Query q = new Query(this);
        q.setSelectionCriteria(selectStatement);
        return q;
	}
	
	/**
	 * Creates a Query that is an empty selection criteria. When the query is executed, the results
	 * returned will be a collection of Items. 
	 * 
	 * @return the new query.
	 */
	public Query createQuery() {
	    return new Query(this);
	}


	/**
	 * Creates a ContentFinder for this repository (This operation is not remote).
	 *
	 * @return the new ContentFinder for this repository.
	 */
	public ContentFinder createContentFinder() {
		return new ContentFinder(this);
	}
	
	/**
	 * Creates an ItemFinder for this repository (This operation is not remote).
	 * 
	 * @return the new ItemFinder for this repository.
	 */
	public ItemFinder createItemFinder() {
		return new ItemFinder(this);
	}

	 /**
      * Different repositories may nest their exceptions differently.
      * This forces each exception message to begin with the system id
      * of the repository that generated the exception.
      */
     Exception formatException(Exception e) {
         // Rebuilds the exception so its message starts with this repository's system ID. Only the
         // message is carried over: the returned object is a new instance of the same class. If
         // the class has no public single-String constructor, or construction fails, the original
         // exception is returned unchanged.
         Constructor cons = null;
         try {
             // See if this exception has a String constructor
             Class[] argTypes = new Class[] { stringClass == null 
                                              ? (stringClass = classForName("java.lang.String")) 
                                              : stringClass };
             // getConstructor finds only public constructors, and it throws NoSuchMethodException
             // rather than returning null. That exception is swallowed by the catch below.
             cons = e.getClass().getConstructor(argTypes);
             if (cons != null) {
                 // A char plus a String concatenates, so system ID "ABC" with message "bad" gives
                 // "<ABC> bad". A null message gives "<ABC> null".
                 Object[] args = new Object[] { '<' + getSystemID() + "> " + e.getMessage() };
                 e = (Exception)cons.newInstance(args);
             }
         } catch (Exception e1) {
             // If there are any problems, just return the original
         }
         return e;
     }
     
 	/**
 	 * Create a new instance of Content declared to be of contentClass type from the specified XML file <CODE>filePath</CODE>.
 	 * NOTE: This does not create an auxClass object as part of this method.  What this means is that if 
 	 * a particular contentClass has a field which is declared to be of auxClass type,
 	 * the auxClass field will be null even if an auxClass object was passed in the XML stream.
 	 * To create an auxClass object, the caller needs to do the following:
 	 * 	(1) Get the AuxClass from the ContentClass.getAuxClassField(fieldName).
 	 * 	(2) Create auxClass content from the AuxClass createContentFromXML(fileName) method.
 	 * 	(3) Set the field of the Content instance containing the new auxClass 
 	 * 
 	 * @param filePath the full path to the file containing the Content object in XML format
 	 * @param contentClass the content class that needs to be used to create new content.
 	 * @return the new instance of Content
  	 * @throws VeniceBridgeException if an VBR exception occurs.
 	 * @throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
  	 * @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
  	 * @throws ItemCreationException if the content cannot be created
  	 * @throws RemoteException if the Content object cannot be populated from the XML
  	 */
    public synchronized Content createContentFromXML(String filePath, ContentClass contentClass) 
 			throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
 		// These synchronized methods lock this Repository instance, which is a different monitor
 		// from the access-services object.
 		return createContentFromXML(filePath, (ItemClass)contentClass);
     }

 /**
*  Create a new instance of Content declared to be of contentClass type from the specified XML byte array <CODE>xmlBytes</CODE>.
* NOTE: This does not create an auxClass object as part of this method.  What this means is that if 
* a particular contentClass has a field which is declared to be of auxClass type,
* the auxClass field will be null even if an auxClass object was passed in the XML stream.
* To create an auxClass object, the caller needs to do the following:
* 	(1) Get the AuxClass from the ContentClass.getAuxClassField(fieldName).
* 	(2) Create auxClass content from the AuxClass createContentFromXML(String) method.
* 	(3) Set the field of the Content instance containing the new auxClass 
*
* @param xmlBytes the Content object in byte array format containing an XML representation of the Content object.
* @param contentClass the content class that needs to be used to create new content.
* @return the new instance of Content
    * @throws VeniceBridgeException if an VBR exception occurs.
*@throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
* @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
* @throws ItemCreationException if the content cannot be created
* @throws RemoteException if the Content object cannot be populated from the XML
*/
public synchronized Content createContentFromXMLBytes(byte[] xmlBytes, ContentClass contentClass) 
			throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
    	return createContentFromXMLBytes(xmlBytes, (ItemClass)contentClass);
    }

 /**
  * Creates a copy of the passed <CODE>Content</CODE> object, using a temporary file
  * to hold the XML copy. The temporary file is deleted afterwards.
*
* @param content the Content object to be cloned.
* @param contentClass the content class that needs to be used to create new content.
* @param tempFilePath the path of the temporary file to hold the XML copy for this operation.
* It must be specified and the file must not already exist.
*
* @return the new instance of Content
 * @throws VeniceBridgeException if an VBR exception occurs.
*@throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
* @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
* @throws ItemCreationException if the content cannot be created
* @throws RemoteException if the Content object cannot be populated from the XML
*/
public synchronized Content createContentCopy(Content content, ContentClass contentClass, String tempFilePath)
			throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
		Content contentCopy = null;
       	File tempFile = null;
       	// Check to see if the user provided us the name of a file to use...
       	if( (tempFilePath != null) && (!tempFilePath.trim().equals("")) )
        {
        	tempFile = new File(tempFilePath);
        	// An existing file is refused because the finally block below deletes the temp file.
        	// Without this check, a user's file would be overwritten and then removed.
        	if (tempFile.exists()) throw new ItemCreationException("The specified temp file, " + tempFilePath + ", already exists");
        } else throw new ItemCreationException("Please specify a temp file");
		// The finally block also runs when the write, the parse or the population fails, so the
		// temp file does not outlive the call.
		try {
			// Create a XML representation of the Content Object
			byte[] contentXML = content.getAsXML(true, 1, false, true, true);
			FileOutputStream fos = null;
	       	try {
	            // Write the XML representation to disk    
	            fos = new FileOutputStream(tempFilePath);
	            fos.write(contentXML);
				// Flushed and closed before the parse, so the reader sees the complete document.
				fos.flush();
				fos.close();         
	       	} catch (Exception e) {
				// Any write failure is reported as ItemCreationException; the outer finally still
				// removes the file.
				throw new ItemCreationException("The following exception occurred writing "
						+ " the XML stream to the temporary file " + e.getClass().getName()
						+ " " + e.getMessage(), e);
			}
	       	// Read in the  XML representation of the Content Object
			IXMLReader xmlReader = getXMLReader();
			// The file is parsed from its path, not from contentXML. Unlike createContentFromXML,
			// the collection-type check is not applied.
			xmlReader.parse(tempFilePath);
			// Create a new instance of Content from that string.
			contentCopy = initializeContentFromXML(contentClass, xmlReader);
		} finally {
	      	// Delete the temporary file now that we're done with it.
	    	if( (tempFile != null) && (tempFile.exists()) && (tempFile.canWrite()) )
	        	tempFile.delete();
	    }
		return contentCopy;
    }
    
    /**
 * Creates a copy of the passed <CODE>Content</CODE> object.
    *
 * @param content the Content object to be cloned.
    * @param contentClass the content class that needs to be used to create new content.
    *
    * @return the new instance of Content
     * @throws VeniceBridgeException if an VBR exception occurs.
    *@throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
    * @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
 * @throws ItemCreationException if the content cannot be created
* @throws RemoteException if the Content object cannot be populated from the XML
    */
   public synchronized Content createContentCopy(Content content, ContentClass contentClass)
               throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
		// Delegates to the in-memory overload, so no temp file is involved.
		return createContentCopy(content, (ItemClass)contentClass);
   }
    
	/**
	 * Create a new instance of Content declared to be of itemClass type from the specified XML file <CODE>xmlFilePath</CODE>.
	 * NOTE: This does not create an auxClass object as part of this method.  What this means is that if 
	 * a particular contentClass has a field which is declared to be of auxClass type,
	 * the auxClass field will be null even if an auxClass object was passed in the XML stream.
	 * To create an auxClass object, the caller needs to do the following:
	 * 	(1) Get the AuxClass from the ContentClass.getAuxClassField(fieldName).
	 * 	(2) Create auxClass content from the AuxClass createContentFromXML(fileName) method.
	 * 	(3) Set the field of the Content instance containing the new auxClass 
	 * 
	 * @param xmlFilePath the full path to the file containing the Content object in XML format
	 * @param itemClass the content class that needs to be used to create new content.
	 * @return the new instance of Content
 	 * @throws VeniceBridgeException if an VBR exception occurs.
	 * @throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
 	 * @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
 	 * @throws ItemCreationException if the content cannot be created
 	 * @throws RemoteException if the Content object cannot be populated from the XML
 	 */
   public synchronized Content createContentFromXML(String xmlFilePath, ItemClass itemClass) 
			throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
		Content content = null;
		File xmlFile = null;
		// File is built only for a non-null path, so the check below cannot dereference a null
		// xmlFile.
		if (xmlFilePath != null) xmlFile = new File(xmlFilePath);
		// A null path, a missing file or an unreadable file is rejected before any parsing.
		if ((xmlFilePath == null) || (!xmlFile.exists()) || (!xmlFile.canRead())) {
			throw new ItemCreationException("The specified file, " + xmlFilePath + ", does not exist or cannot be read.");
		}
		// Read in the XML input stream with the specified content class
		IXMLReader xmlReader = getXMLReader();
    	xmlReader.parse(xmlFilePath);
    	// vbr:contentCollection needs to be the top-level node and it must be a single collection type.
    	Object[] contentCollection = xmlReader.getElements(XML_CONTENT_COLLECTION);
    	// The document must contain at least one contentCollection element, or nothing is
    	// imported.
    	if ((contentCollection == null) || (contentCollection.length == 0)) {
    			throw new InvalidXMLException("The root element " + XML_CONTENT_COLLECTION
    					+ " was not found in the document.");
    	} else {
    		 // Only the first element named contentCollection (after trimming) is consulted. A
    		 // missing attribute yields null.
    		 String contentTypeValue = getElementAttribute(xmlReader, contentCollection, 
    				 		XML_CONTENT_COLLECTION,
    				 		XML_CONTENT_COLLECTION_TYPE);
    		 // The type is compared after trimming, so " single " is accepted. Any other value, or
    		 // no value, means a collection of several items, which this method refuses.
    		 if ((contentTypeValue == null) || (!contentTypeValue.trim().equals(XML_SINGLE_TYPE))) {
    			 throw new InvalidXMLException("The element " + XML_CONTENT_COLLECTION
    					 + " must be of type " + XML_SINGLE_TYPE + " to import the content from XML. Collections "
    					 + " of content may not be imported wtih this method.");
    		 }
    	}
		// Create a new instance of Content from that string.
		content = initializeContentFromXML(itemClass, xmlReader);
		return content;
	}

   /**
   * Create a new instance of Content declared to be of itemClass type from the specified XML byte array <CODE>xmlBytes</CODE>.
   * NOTE: This does not create an auxClass object as part of this method.  What this means is that if 
   * a particular contentClass has a field which is declared to be of auxClass type,
   * the auxClass field will be null even if an auxClass object was passed in the XML stream.
   * To create an auxClass object, the caller needs to do the following:
   * 	(1) Get the AuxClass from the ContentClass.getAuxClassField(fieldName).
   * 	(2) Create auxClass content from the AuxClass createContentFromXML(String) method.
   * 	(3) Set the field of the Content instance containing the new auxClass 
   * 
   * @param xmlBytes the Content object in byte array format containing an XML representation of the Content object.
   * @param itemClass the content class that needs to be used to create new content.
   * @return the new instance of Content
    * @throws VeniceBridgeException if an VBR exception occurs.
   *@throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
   * @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
   * @throws ItemCreationException if the content cannot be created
   * @throws RemoteException if the Content object cannot be populated from the XML
   */
 	public synchronized Content createContentFromXMLBytes(byte[] xmlBytes, ItemClass itemClass) 
			throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {
 		Content content = null;
 		// Null or zero-length input is rejected before a reader is created.
 		if ((xmlBytes == null) || (xmlBytes.length == 0)) {
			throw new ItemCreationException("Unable to create content from XML: no data specified.");
 		}
 		// Read in the XML input stream with the specified content class
 		IXMLReader xmlReader = getXMLReader();
 		// Parses from memory; the same root and type checks as the file variant follow.
 		xmlReader.parse(new ByteArrayInputStream(xmlBytes));
       	// vbr:contentCollection needs to be the top-level node and it must be a single collection type.
       	Object[] contentCollection = xmlReader.getElements(XML_CONTENT_COLLECTION);
       	if ((contentCollection == null) || (contentCollection.length == 0)) {
       			throw new InvalidXMLException("The root element " + XML_CONTENT_COLLECTION
       					+ " was not found in the document.");
       	} else {
       		 String contentTypeValue = getElementAttribute(xmlReader, contentCollection, 
       				 		XML_CONTENT_COLLECTION,
       				 		XML_CONTENT_COLLECTION_TYPE);
       		 if ((contentTypeValue == null) || (!contentTypeValue.trim().equals(XML_SINGLE_TYPE))) {
       			 throw new InvalidXMLException("The element " + XML_CONTENT_COLLECTION
       					 + " must be of type " + XML_SINGLE_TYPE + " to import the content from XML.");
       		 }
       	}

 		// Create a new instance of Content from that string.
 		content = initializeContentFromXML(itemClass, xmlReader);
 		return content;
 	}


    /**
     * Creates a copy of the passed <CODE>Content</CODE> object in memory.
     *
     * @param content the Content object to be cloned.
     * @param itemClass the item class that needs to be used to create new content.
     * @return the new instance of Content
     * @throws VeniceBridgeException if an VBR exception occurs.
     * @throws XMLReaderCreationException if the XMLReader could not be created and vbr.xml.parser.factory is not properly set.
     * @throws InvalidXMLException if the XML is deemed to be invalid based on the content class..
     * @throws ItemCreationException if the content cannot be created
     * @throws RemoteException if the Content object cannot be populated from the XML
     */
   public synchronized Content createContentCopy(Content content, ItemClass itemClass)
               throws VeniceBridgeException, XMLReaderCreationException, InvalidXMLException, ItemCreationException, RemoteException {

		// Since we are going to work with byte arrays, we can avoid a disk write.
		// Convert the Content object to XML bytes.
		byte[] cloneBytes = content.getAsXML(true, 1, false, true, true);
		// Write the XML bytes to a byte array stream.
		ByteArrayInputStream bais = new ByteArrayInputStream(cloneBytes);
		// Parse the XML bytes with the specified item class.
		IXMLReader xmlReader = getXMLReader();
		// The in-memory copy skips the collection-type checks and populates straight from the
		// reader.
		xmlReader.parse(bais);
		return initializeContentFromXML(itemClass,xmlReader);
   }


	/**
	 * This method is a completly "free form" containing a Serializable object to be interpreted by a custom object available
	 * on both client and server.  This method is not guaranteed to be supported in all repositories.
	 * 
	 * @param customObject a Serializable customObject
	 * @return a Serializable return object
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public Serializable customAction(Serializable customObject) throws RemoteException, VeniceBridgeException {		
		Serializable returnObject = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID))
		{
			// The object is passed through and returned as is; null is a possible result.
			returnObject = SessionManager.getInstance().getAccessServices(_logonID).customAction(_logonID, customObject);
		}
		return returnObject;
	}

	
	/**
	 * Gets the global content class that is a template provided by VeniceBridge that
	 * can be filled in by end users for use in storing content objects on the repository. 
	 * 
	 * @return the global content class.
	 * @throws RemoteException if there is a defect in the connectivity to the remote repository
	 * @throws VeniceBridgeException if there is an error executing the request remotely.
	 */
	public ContentClass getGlobalContentClass() throws RemoteException, VeniceBridgeException {
		ItemClass itemClass = null;
		synchronized(SessionManager.getInstance().getAccessServices(_logonID)){
			itemClass = SessionManager.getInstance().getAccessServices(_logonID).getGlobalItemClass(_logonID, 1);
			// When the server has no global class, an empty ItemClass bound to this logon is used,
			// so the caller always gets a ContentClass.
			if (itemClass == null) {
				// Create an empty content whose logonID is set
				itemClass = new ItemClass();
				itemClass.setLogonID(_logonID);
			}
		}		
		return new ContentClass(itemClass);
	}
    /**
     * Gets the global ItemClass that is a template provided by VeniceBridge that can be filled in by end users for use
     * in storing different repository items on the repository.
     * @param supportedItemTypes the supported item type or a mask of the supported item types (defined in RepoItem).
     * @return the global ItemClass template for a specified RepoItemType
    * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public ItemClass getGlobalItemClass(int supportedItemTypes) throws RemoteException, VeniceBridgeException {
        ItemClass itemClass = null;
        synchronized(SessionManager.getInstance().getAccessServices(_logonID)){
            itemClass = SessionManager.getInstance().getAccessServices(_logonID).getGlobalItemClass(_logonID, supportedItemTypes);
            // The fallback carries the requested type mask and logon ID. Apart from that mask, it
            // matches the empty class built by getGlobalContentClass.
            if (itemClass == null) {
                // Create an empty itemClass for the supported item type and set its logonID.
                itemClass = new ItemClass();
                itemClass.setSupportedItemTypes(supportedItemTypes);
                itemClass.setLogonID(_logonID);
            }
        }        
        return itemClass;
    }


	/**
	 * Returns a concise formatted presentation of this Repository.
	 * @return a concise formatted presentation of this Repository.
	 */
	public String toString() {
		// The result ends with a newline.
		StringBuffer buffer = new StringBuffer();
		buffer.append("systemId=").append(getSystemID());
		buffer.append(", globalId=").append(getPersistentID());
		buffer.append(", logonId=").append(getLogonID()).append("\n");
		return buffer.toString();
	}			


    /**
     * Gets the default XML reader configured from the system property
     * <tt>vbr.xml.parser.factory</tt>.  The system property should be set to the <tt>IXMLParserFactory</tt> implementation.
     * By default (if the property is not set), the <tt>com.tallalin.vbr.client.jaxp.dom.JAXPDOMXMLParserFactory</tt> will be used.
     * 
     * @return an instance of the default IXMLReader
     * @throws XMLReaderCreationException if the reader could not be created
     * @see IXMLParserFactory
     */
    public static IXMLReader getXMLReader() throws XMLReaderCreationException {
		// Read under which class should be invoked.
		String factoryClassName = System.getProperty(XML_FACTORY_PROPERTY);
		// An unset or blank property falls back to the default factory class. A new factory
		// instance is created on every call; nothing is cached.
		if ((factoryClassName == null) || (factoryClassName.trim().equals(""))) {
			factoryClassName = DEFAULT_XML_PARSER;
		}
		//Create an instance of a class that implements IXMLParserFactory.
		IXMLParserFactory factory = null;
		try {
			// Class.forName uses the class loader that defined Repository, so the factory must be
			// visible to it. The class also needs an accessible no-argument constructor.
			Class factoryClass = Class.forName(factoryClassName);
			factory = (IXMLParserFactory)factoryClass.newInstance();
		} catch (Exception e) {
			String message = "The following exception occurred trying to create an instance of the IXMLParserFactory implementation "
				+ factoryClassName + ": " + e.getClass().getName() + " " + e.getMessage();
			throw new XMLReaderCreationException(message, e);
		}
		return factory.createXMLReader();
    }
    
    
    /**
     * Gets the default XML writer configured from the system property
     * @return an IXMLWriter
     */
    public static IXMLWriter getXMLWriter() throws XMLWriterCreationException {
		// Read under which class should be invoked.
		String factoryClassName = System.getProperty(XML_FACTORY_PROPERTY);
		// Same factory resolution as getXMLReader, with failures reported as
		// XMLWriterCreationException.
		if ((factoryClassName == null) || (factoryClassName.trim().equals(""))) {
			factoryClassName = DEFAULT_XML_PARSER;
		}
		//Create an instance of a class that implements IXMLParserFactory.
		IXMLParserFactory factory = null;
		try {
			Class factoryClass = Class.forName(factoryClassName);
			factory = (IXMLParserFactory)factoryClass.newInstance();
		} catch (Exception e) {
			String message = "The following exception occurred trying to create an instance of the IXMLParserFactory implementation "
				+ factoryClassName + ": " + e.getClass().getName() + " " + e.getMessage();
			throw new XMLWriterCreationException(message, e);
		}
		return factory.createXMLWriter();
    }
    
    
    /**
     * Returns the number of data maps available on this repository.
     * 
     * @return the number of data maps available on this repository.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     */
    public int getDataMapCount() throws RemoteException {
        // The cached list is checked under the list mutex. The remote fetch runs without that
        // lock, so readers of an existing list are not held up by the server call.
        synchronized (_DATA_MAP_LIST_MUTEX) {
            if (_dataMapList != null) {
                return _dataMapList.size();
            }
        }
        // Fills _dataMapList; the size is then read under the mutex again.
        getDataMapList();
        synchronized (_DATA_MAP_LIST_MUTEX) {
            return _dataMapList.size();
        }
    }
    
    
    /**
     * Gets the name of the data map for the specified index (starting with 0).
     * Note: To get details information about a specific data map, the client
     * should use the getDataMap() method.
     * 
     * @param index the index of the target array between 0 and getDataMapCount() - 1.
     * @return the name of data map for the specified index.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws IndexOutOfBoundsException if the specified index is invalid
     */
    public String getDataMapName(int index) throws RemoteException, IndexOutOfBoundsException {

        // The count call loads the list first, so the get below is within range.
        if (index < 0 || index > getDataMapCount() - 1) { throw new IndexOutOfBoundsException(
                new Integer(index).toString()); }
        synchronized (_DATA_MAP_LIST_MUTEX) {
            // Java monitors are reentrant, so the nested lock on the same mutex inside
            // getDataMapList does not block this thread.
            return (String)getDataMapList().get(index);
        }
    }
    
    
    /**
     * Returns the data map with the specified index (starting with 0).
     * 
     * @param index the index between 0 and getDataMapCount() - 1
     * @return the specified data map
     * @throws IndexOutOfBoundsException if the specified index is invalid
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     */
    public DataMap getDataMap(int index) throws RemoteException {
        if (index < 0 || index > getDataMapCount() - 1) { throw new IndexOutOfBoundsException(
                new Integer(index).toString()); }

        String name = null;
        synchronized (_DATA_MAP_LIST_MUTEX) {
            name = (String)getDataMapList().get(index);
        }
        try {
            // An InvalidDataMapException is printed to standard error, and the caller gets null
            // instead of an exception.
            return getDataMapByName(name);
        } catch (InvalidDataMapException e) {
            System.err
                    .println("Internal error.  Invalid data map exception in getDataMap(int index): "
                            + e);
        }
        return null;
    }
    
    
    /**
     * Gets the specific data map by name.
     * 
     * @param name the name of the data map to retrieve
     * @return the data map by name.
     * @throws InvalidDataMapException if the specified name is for an invalid data map.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     */
    public DataMap getDataMapByName(String name) throws InvalidDataMapException,
            RemoteException {

        DataMap map = null;
        // Cached maps are returned without contacting the server. The cache is never cleared, not
        // even by refresh().
        synchronized (_DATA_MAPS_MUTEX) {
            // Hashtable rejects null keys, so a null name throws NullPointerException.
            map = (DataMap)_dataMaps.get(name);
        }
        if (map != null) { return map; }
        // The server call is made without holding _DATA_MAPS_MUTEX, so cache lookups are not
        // blocked during the fetch.
        synchronized (_user.getAccessServices()) {
            try {
                map = _user.getAccessServices().getDataMap(name, getSystemID());
            } catch (InvalidDataMapException e) {
                // Rethrown as is, so callers can tell an invalid name apart from other failures.
                throw e;
            } catch (Exception e) {
                // Every other exception, RemoteException included, becomes an unchecked
                // VeniceBridgeRuntimeException.
                throw new VeniceBridgeRuntimeException("Unexpected error: "
                        + e, e);
            }
        }
        synchronized (_DATA_MAPS_MUTEX) {
            // Hashtable also rejects null values, so a null map from the server fails here.
            _dataMaps.put(name, map);
        }
        return map;
    }    
    
    
    /**
     * Gets the data map currently in use by this repository.
     * 
     * @return the data map currently in use by this repository or null if uninitialized.
     */
    public DataMap getDataMapInUse() {
        return _dataMap;
    }

    /**
     * Sets the data map that will be used during transfers from/to this repository.
     * A null value clears the data map in use.
     * 
     * @param dataMap the data map to use during transfers from/to this repository.
     * @throws InvalidDataMapException thrown when the data map was retrieved from another repository
     */
    public void setDataMapInUse(DataMap dataMap)
            throws InvalidDataMapException {
        
        // A null argument clears the map in use.
        if (dataMap == null) {
            _dataMap = null;
        } else if (!dataMap.getSystemID().trim().equals(this.getSystemID().trim())) {
            throw new InvalidDataMapException("The data map " + dataMap.getName().trim()
                    + " was retrieved from repository " + dataMap.getSystemID()
                    + " (" + dataMap.getPersistentID()+ ")"
                    + " and attempted to be used with " + "repository "
                    + this.getSystemID() + " (" + this.getPersistentID() + ")");
        }
        else {
            _dataMap = dataMap;
        }
    }
    
    
    /**
     * Gets a list of the available data maps.
     * 
     * @return a list of the available data maps.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     */
    protected Vector getDataMapList() throws RemoteException {

        // The list is fetched once and kept; refresh() does not clear it.
        synchronized (_DATA_MAP_LIST_MUTEX) {
            if (_dataMapList != null) return _dataMapList;
        }
        
        String[] list = null;        
        synchronized (_user.getAccessServices()) {
            try {
                // Failures, including RemoteException, are wrapped in an unchecked
                // VeniceBridgeRuntimeException.
                list = _user.getAccessServices().getDataMapList(getSystemID());
            } catch (Exception e) {
                throw new VeniceBridgeRuntimeException("Unexpected error: "
                        + e, e);
            }
        }
        
        // The names are copied into a Vector in the order the server returned them, and the index
        // getters rely on that order.
        Vector vector = new Vector();
        for (int i = 0; i < list.length; i++) {
            vector.addElement(list[i]);
        }
        synchronized (_DATA_MAP_LIST_MUTEX) {
            _dataMapList = vector;
        }
        return _dataMapList;
    }
    
    
    /**
     * Returns the rendition types available in the repository.
     * 
     * @return the rendition types available in the repository.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public String[] getRenditionTypes() throws RemoteException, VeniceBridgeException {
        
        // Cached after the first fetch; neither refresh() nor logoff() clears it.
        if (_renditionTypeList == null){
            synchronized(SessionManager.getInstance().getAccessServices(_logonID)) {
                _renditionTypeList = SessionManager.getInstance().getAccessServices(_logonID).getRenditionTypes(_logonID);
            }
        }
            
        if (_renditionTypeList == null) throw new VeniceBridgeRuntimeException("A null rendition type list was returned without an exception being thrown");
        return _renditionTypeList;
    }
    
    /**
     * Returns the array of Renditions for one specific repository item.
     * If the repository item consists of more than one page, the client can retrieve
     * each page and compile the rendition into a single file as follows:
     * 
     * <tt>
     *  Set the '_currentLanguageCode' variable to the desired language code.
     *  Get the repository item (content or folder) object, 'item', using the Repository.getRepoItem() method and
     *  specified language code.
     *  Get the list of available rendition types returned by the Repository.getRenditionTypes() method and get 
     *  the desired rendition type.
     *  For page 1 to rendition.getPageCount()
     *      Write 'rendition.getNativeContentOfPage(page).write(_output);'
     *  Close the '_output' stream that was passed as a parameter.
     *  </tt>
     *  
     * @param persistentID the globally unique item identifier.
     * @param version the specific version of the repository item for which to return renditions or null for latest
     * @return the rendition array of a repository item.
     * @throws RemoteException if there is a defect in the connectivity to the remote repository
     * @throws VeniceBridgeException if there is an error executing the request remotely.
     */
    public Rendition[] getRenditions(String persistentID, String version) throws RemoteException, VeniceBridgeException {

        Rendition[] itemRenditions = null;
        synchronized (SessionManager.getInstance().getAccessServices(_logonID))
        {
            itemRenditions = SessionManager.getInstance().getAccessServices(_logonID).getRenditions(_logonID, persistentID, version);
        }
        // An empty array is a valid answer; only null is treated as an error.
        if (itemRenditions == null) throw new VeniceBridgeRuntimeException("A null renditions array was returned and no exception was thrown");
        return itemRenditions;
    }
    /**
     * Creates a WorkItem owned by the specified WorkItemClass.
     * 
     * @param itemClass the workItem class.
     * @return the new workItem object.
     */
    public WorkItem createWorkItem(ItemClass itemClass) {

        WorkItem workItem = new WorkItem(itemClass);
        // The logon ID is taken at creation time, as with content and folders.
        workItem.setLogonID(_logonID);    // Set the logonID in each repository item.
        workItem.setRepository(this);
        return workItem;
    }

    ///////////////////// PROTECTED METHODS /////////////////////////////

     /**
      * Creates a new concrete <CODE>Content</CODE> object based
      * upon the given <CODE>itemClass</CODE> and intializes it from the XML.  The caller must save the Content.
      * 
      * @see Content
      * 
      * @param itemClass the content class that needs to be used to create new content.
      * @param reader an XML reader positioned at the start of a Content object representation
      * @return the new instance of Content
       * @throws VeniceBridgeException if an VBR exception occurs.
      * @throws RemoteException if the Content object cannot be populated from the XML
      */
    protected Content initializeContentFromXML(ItemClass itemClass, IXMLReader reader)
           throws VeniceBridgeException, RemoteException {

        Content content = null;
        // A null class yields a Content with no class assigned.
        if (itemClass == null) {
            content = new Content();
        } else {
            content = new Content(itemClass);
        }
        content.setRepository(this);
        // Set the logonID in each repository item.
        content.setLogonID(this.getLogonID());
        // The reader must already hold a parsed document; every caller calls parse before this.
        content.populateFromXML(reader);
        return content;
    }

 	/**
     * Gets the specified element's specified attribute's value.
     * 
     * @param reader an XML reader positioned at the start of a Content object representation
     * @param elements the array of elements from which to retrieve the names
     * @param specifiedElement the element whose attribute is being sought after
     * @param specifiedAttribute the attribute whose value is being sought after
     * @return the attribute value of the first matching element or null if not found
     * @throws XMLInputException if there is an error reading from the XML input stream.
     */
    private String getElementAttribute(IXMLReader reader, Object[] elements, String specifiedElement, String specifiedAttribute)
			throws XMLInputException {
		// An empty array returns null, which the callers treat as a missing or invalid collection
		// type.
		for (int i = 0; i < elements.length; i++) {
			String name = reader.getElementName(elements[i]);
			// Names are compared after trimming, and the first match wins.
			if ((name != null) && (name.trim().equals(specifiedElement))) {
				return reader.getElementAttributeValue(elements[i], specifiedAttribute);
			}
		}
		return null;
	}
    
    
    /**
     * Gets the <CODE>Class</CODE> for the specified <CODE>className</CODE>.
     * 
     * @param className the fully qualified class name.
     * @return the <CODE>Class</CODE> for the specified class name.
     */
    static Class classForName(String className) { 
        // A missing class becomes a NoClassDefFoundError, which callers do not have to declare.
        try { return Class.forName(className); }
        catch (ClassNotFoundException cnf) { throw new NoClassDefFoundError(cnf.getMessage()); }
    }
}
