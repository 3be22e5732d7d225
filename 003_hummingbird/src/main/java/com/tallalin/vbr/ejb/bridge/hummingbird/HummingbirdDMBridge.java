/*
 * Adapts a Hummingbird DM library to the generic bridge API of BaseBridge. It talks to the library
 * through COM objects (PCDLogin, PCDSQL, PCDSearch) and turns its records into Folder, Content,
 * ItemClass and QueryResults objects. The constructor only reads settings and creates a PCDLogin.
 * The repository operations check through verifyLogon for the user name that logon sets and logoff
 * clears. Logon builds the HummingbirdSession and loads form lists and lookup maps that later
 * calls share. Item reads funnel through initContentBase, queries through executeQuery, and most
 * writes delegate to HummingbirdUtil with the session.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerNotFoundException;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDLogin;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSearch;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.ApplicationInfo;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.DocTypeInfo;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.HummingbirdSession;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.HummingbirdUtil;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.IPropertyToSQLSchema;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.ItemBriefData;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.ProfileForm;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.ProfileFormsList;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.SearchFormsList;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.VersionInfo;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Holds per-user connection state in its fields, so one instance serves one logged-on user at a
 * time; it is Serializable like its other bridge values.
 */
public class HummingbirdDMBridge extends BaseBridge implements Serializable{

	static final long serialVersionUID = 6412687630885470742L;
	//an itemclass name which applies to any folder or item in this repository.
	public static final String GLOBALCLASS = "GLOBAL";

	/**
	 * Session created by logon from the executed PCDLogin's DST and login library; every
	 * HummingbirdUtil call receives it, and logoff sets it to null.
	 */
	protected HummingbirdSession 	_hbSession;
	/**
	 * Library name from the DMLibrary setting; logon registers the caller's credentials against
	 * it.
	 */
	protected String				_library;
	/**
	 * Set by a successful logon and cleared by logoff; isLoggedOn treats any non-null value as
	 * logged on.
	 */
	protected String				_userName;
	/**
	 * Created in the constructor and again by logon when logoff has cleared it, so a logon after
	 * logoff gets a fresh object.
	 */
	protected PCDLogin				_pcdLogin;

	/**
	 * COM settings from configuration: an empty, missing or localhost host selects a local
	 * PCDLogin, and domain, user and password also form the second login entry queued in logon.
	 */
	protected String				_comHost;
	protected String  			_comDomain;
	protected String  			_comUser;
	protected String  			_comPassword;

	//This object manages form metadata and allows fast access to form content.
	//Form is actually an object type.
	protected ProfileFormsList			_formsList;
	/**
	 * Search forms loaded at logon; executeQuery falls back to them when the default profile form
	 * lacks a requested field.
	 */
	protected SearchFormsList			_searchFormsList;
	/**
	 * Item classes built from the profile forms on first use and keyed by form name; logoff does
	 * not clear it, so it lasts as long as the bridge.
	 */
	protected Map _itemClasses;

	/**
	 * Application records keyed by APP_ID value, loaded at logon and used for MIME types and
	 * default file extensions.
	 */
	protected Map _applicationInfo;
	/**
	 * Document-type records keyed by TYPE_ID, loaded at logon; initContentBase rejects content
	 * whose TYPE_ID has no entry.
	 */
	protected Map _docTypeInfo;

	/**
	 * Tag attached to every DebugLog entry written by this bridge.
	 */
	protected long		_bridgeInstanceID;
	/**
	 * Copied into every RepoItemHandle and ResultRow this bridge creates.
	 */
	protected String	_systemID;
	protected BridgeConfig				_config;
	/**
	 * Date format and database type are only passed on to the HummingbirdSession at logon.
	 */
	protected String				_dateFormat;
	/**
	 * Supplies the row limit used when a query asks for zero results.
	 */
	protected RepositoryProfile			_profile;
	protected String                                _databaseType;

	/**
	 * Reads configuration and prepares the PCDLogin without logging on. An empty or missing
	 * COMDomain fails creation, and an IOException while creating the PCDLogin is rethrown as
	 * BridgeCreationException.
	 */
	public HummingbirdDMBridge(final String systemID,
			final long bridgeInstanceID,
			final BridgeConfig config,
			final RepositoryProfile profile) throws BridgeCreationException
	{
		_systemID = systemID;
		_bridgeInstanceID     = bridgeInstanceID;
		_config     = config;
		_profile	= profile;
		_formsList = new ProfileFormsList();
		_searchFormsList = new SearchFormsList();
		// The NativeMode custom property, when equal to true in any case, sets a JVM-wide system
		// property, so it affects all COM use in the process; any failure here is only logged and
		// creation continues.
		try {
			Properties customProperties = config.getCustomProperties();
			if (customProperties != null) {
				String nativeMode = (String)customProperties.get("NativeMode");
				if (nativeMode != null && nativeMode.equalsIgnoreCase("true")) {
					trace("Setting combridge to native mode");
					System.setProperty("JINTEGRA_NATIVE_MODE", "");
				}
			}
		} catch(Exception ex) {
			logException("Unable to set combridge to native mode. Nested Exception: "+ex);
		}
		// Each setting is read as a string and may be null; of these, only COMDomain is checked
		// before use.
		_comHost = config.getPropertyString("COMHost");
		_library  = config.getPropertyString("DMLibrary");
		_comDomain = config.getPropertyString("COMDomain");
		_comUser   = config.getPropertyString("COMUser");
		_comPassword   = config.getPropertyString("COMPassword");
		_dateFormat = config.getPropertyString("DateFormat");
		_databaseType = config.getPropertyString("DatabaseType");

		// assign the object we will use during logon
		if ((_comDomain == null) || (_comDomain.length() < 1)) {
			String msg = "A COMDomain must be specified in the Administration tool.";

			DebugLog.log(_bridgeInstanceID, getClass(), 1, msg);
			throw new BridgeCreationException(msg);
		}
		// Default COM credentials are set through AuthInfo only when both domain and user are
		// present; with a domain but no user no default is set, and the password may still be
		// null.
		if ((_comDomain != null) && (_comDomain.length() > 0) &&
				(_comUser != null) && (_comUser.length() > 0)) {
			DebugLog.log(_bridgeInstanceID, getClass(), 0,
					"Setting COM credentials to :" + _comDomain + "/" + _comUser);
			AuthInfo.setDefault(_comDomain, _comUser, _comPassword);
		}
		// Creating the PCDLogin here means COM access problems fail bridge creation instead of
		// surfacing later at logon.
		try {
			_pcdLogin = newPCDLogin();
		} catch (IOException ex) {
			String msg = "Could not instantiate PCDLogin - Unable to access COM classes." + ex;

			logException(msg);
			throw new BridgeCreationException(msg);
		}
	}

	/** A PCDLogin on this machine, or on the COM host when one is configured. */
	private PCDLogin newPCDLogin() throws IOException {
		//Determine if we need to connect to a remote COM Server
		if ((_comHost == null) || (_comHost.length() == 0) || (_comHost.equals("localhost"))) {
			return new PCDLogin();
		}
		DebugLog.log(_bridgeInstanceID, getClass(), 0,
				"Connecting to PCDLogin on COM Host: " + _comHost);
		return new PCDLogin(_comHost);
	}

	public BridgeConfig getConfig() throws VeniceBridgeException, RemoteException {
		return _config;
	}

	protected String getLibrary() {
		return _library;
	}

	protected String getUserName() {
		return _userName;
	}
	public String getComHost(){
		return _comHost;
	}
	
	/**
	 * Returns the shared forms list itself, which fillItemClasses, initContentBase and
	 * getPropertyDescriptions read.
	 */
	public ProfileFormsList getForms() {
		return _formsList;
	}
	/**
	 * Log onto the repository
	 */
	public void logon(AuthBundle credentials)
	throws LogonException,
	VeniceBridgeException,
	RemoteException
	{
		// The outer handler turns any RuntimeException, including ones from unsealing or COM
		// calls, into LogonException; the inner handlers map each unsealing failure to its own
		// message.
		try {
			// Sealed credentials are decrypted in place by the UnsealerProxy before their user
			// name and password are read below.
			if (credentials.isSealed()) {
				UnsealerProxy unsealer = new UnsealerProxy();
				try {
					unsealer.unseal(credentials);
				} catch (UnsealerNotFoundException ex) {
					throw new LogonException("Unable to locate appropriate unsealer.", ex);
				} catch (KeyNotFoundException ex) {
					throw new LogonException("Unable to locate decryption key.", ex);
				} catch (InvalidKeyClassException ex) {
					throw new LogonException("Invalid decryption key class.", ex);
				} catch (EncryptionException ex) {
					throw new LogonException("An error occurred during decryption.", ex);
				}
			}
			try {
				// add login for the library configured in repository settings at Administration tool. 
				if (_pcdLogin == null) {
					// _pcdLogin is null after logoff, so logging on again needs a new one here.
					_pcdLogin = newPCDLogin();
				}
				// Two login entries are queued, the caller's credentials for the library and the
				// COM service credentials, and execute sends them together; checkError turns a
				// reported failure into an exception before any session is built.
				_pcdLogin.addLogin((short) 0, _library,
						credentials.getUsername(), credentials.getPassword());
				_pcdLogin.addLogin((short) 8, 
						_comDomain, _comUser, _comPassword);
				_pcdLogin.execute();
				HummingbirdUtil.checkError(_pcdLogin);
				// The session takes the DST and login library from the executed login; all later
				// util calls go through it.
				_hbSession = new HummingbirdSession(_comHost, _pcdLogin.getDST(), 
						_pcdLogin.getLoginLibrary(), _dateFormat, _databaseType);
				// From here on isLoggedOn and verifyLogon succeed, since both look only at this
				// field.
				_userName = credentials.getUsername();

				// Form lists and lookup maps are reloaded on every logon, while item classes built
				// from earlier forms stay cached in _itemClasses.
				_formsList.init(_hbSession);
				trace("Loaded profile forms: " + _formsList.size());
				_searchFormsList.init(_hbSession);
				trace("Loaded search forms: " + _searchFormsList.size());
				_applicationInfo = HummingbirdUtil.getApplicationsInfo(_hbSession);
				trace("Loaded application info records: " + _applicationInfo.size());
				_docTypeInfo = HummingbirdUtil.getDocumentTypesInfo(_hbSession);
				trace("Loaded documenttype info records: " + _docTypeInfo.size());
			} catch (IOException ex) {				
				String msg = "Could not logon to Hummingbird DM Server.  Nested exception:"+ex;
				logException(msg);
				throw new LogonException(msg, ex);
			}
		} catch (RuntimeException ex) {				
			String msg = "Runtime exception while logging onto Hummingbird DM Server.  Nested exception:"+ex;
			logException(msg);
			throw new LogonException(msg, ex);
		}
	}

	/**
	 * Releases the PCDLogin and clears user, login and session so isLoggedOn becomes false. A
	 * failed release is only warned about. If anything throws before the fields are cleared, the
	 * finally block releases a still-set PCDLogin; after a normal logoff the field is already null
	 * and nothing more is released.
	 */
	public void logoff()
	throws NotLoggedOnException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - logoff user :"+getUserName());
		try {
			verifyLogon();
			try {
				_pcdLogin.release();
			} catch (RuntimeException ex) {
				warn("Logoff - Runtime Exception while releasing the pcdLogin. Nested Exception : "+ex);
			}
			trace("Completed - logoff for user :"+getUserName());
			_userName = null;
			_pcdLogin = null;
			_hbSession = null;
		} catch (RuntimeException ex) {

			String msg = "Runtime exception while logging off the FileSystem.  Nested exception:"+ex;
			logException(msg);
			throw new NotLoggedOnException(msg, ex);
		} finally {
			if (_pcdLogin != null)
				_pcdLogin.release();
		}
	}

	/**
	 * Guard at the start of each repository operation; throws NotLoggedOnException whenever no
	 * user name is stored.
	 */
	protected void verifyLogon() throws NotLoggedOnException { 
		if (!isLoggedOn()) {
			throw new NotLoggedOnException("User '" + 
					getUserName() + 
			"'  is not logged on to the Hummingbird DM Server.");
		}
	}

	/* Get the root folder of a repository. */
	public Folder getRootFolder()
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started getRootFolder");

		verifyLogon();

		// The root is synthetic and never read from the repository: ID -1, empty name, path /,
		// content and subfolders may be created under it, but it cannot be updated, deleted or
		// have its security changed. getFolder and getPropertyDescriptions special-case the same
		// ID.
		Folder folder = new Folder("-1");
		folder.setName("");
		folder.addPath("/");
		folder.setCanChangeSecurity(false);
		folder.setCanUpdate(false);
		folder.setCanDelete(false);
		folder.setCanCreateContent(true);
		folder.setCanCreateFolder(true);

		return folder;
	}

	/**
	 * Loads all metadata through initContentBase, then resolves the requested version with
	 * checkVersionLabel and installs a copy of the handle carrying the resolved version ID.
	 * IOExceptions are wrapped as VeniceBridgeException; item and version lookup failures
	 * propagate as they are.
	 */
	public Content getContent(String contentID, String versionID)
	throws NotLoggedOnException,
	PermissionDeniedException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();

		Content content = new Content(contentID);
		try {
			initContentBase(content, _systemID);
			String newVersionID = HummingbirdUtil.checkVersionLabel(_hbSession, contentID, versionID);
			content.setHandle(content.getHandle().getCopyWithNewVersionID(newVersionID));
		} catch (IOException ex) {
			String msg = "Runtime exception while initializing content. Nested exception:"+ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 		
		return content;
	}

	/**
	 * ID -1 returns the synthetic root without a repository call; any other ID is loaded through
	 * initContentBase, which also fills the folder-only fields.
	 */
	public Folder getFolder(String folderID)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();
		if (folderID.equals("-1"))
			return getRootFolder();
		try{
			Folder folder = new Folder(folderID);
			initContentBase(folder, _systemID);
			return folder;
		} catch (IOException ex) {
			String msg = "Runtime exception while getting folder.  Nested exception:"+ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}

	}

	/**
	 * Lists the folder once, then builds every entry with a full getFolder or getContent call, so
	 * each item costs its own property, permission and version lookups. Content is loaded without
	 * a version ID, and foldersOnly only affects the listing.
	 */
	public IContent[] getFolderContents(String folderID, boolean foldersOnly)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - getFolderContents for folder id : "+folderID);

		verifyLogon();

		ItemBriefData[] items = null;
		try {
			items = HummingbirdUtil.getFolderItems(_hbSession, folderID, foldersOnly);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while getting folder items. Nested exception:"+ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 

		List resultList = new ArrayList();
		ContentBase contentBase;
		for (int i = 0; i < items.length; i++) {
			ItemBriefData item = items[i];
			contentBase = null;
			if (item.isFolder()) {
				contentBase = getFolder(item.getId());
			} else {
				contentBase = getContent(item.getId(), null);
			}
			resultList.add(contentBase);
		}
		return (IContent[]) resultList.toArray(new IContent[0]);
	}

	/* Get the global item class for the specified item types for this repository.  The
	* global item class may be applied to any item in the repository, regardless
	* of the item's other item classes and properties. */
	public ItemClass getGlobalItemClass
	(
			int itemTypes
	)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - getGlobalItemClass for itemType");

		verifyLogon();
		// itemTypes is not used; the result is a new, empty ItemClass named GLOBAL with no
		// property descriptions.
		return new ItemClass(GLOBALCLASS);

	}

	/* Get a list of the item class names for the specified item types for this repository.
	* The item classes in this list can be retrieved and used to retrieve or modify
	* specific items in the repository. */
	public String[] getItemClassList
	(
			int itemTypes
	)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - getItemClassList for itemTypes = "+itemTypes);
		verifyLogon();
		try {
			List itemClassList = new ArrayList();
			// itemTypes is ignored: every cached class name is returned, in the HashMap's
			// iteration order, which is not fixed.
			for(Object key : getItemClasses().keySet()){
				itemClassList.add(key);
			}

			String[] strArray = (String[]) itemClassList.toArray(new String[0]);
			trace("Completed - getItemClassList");
			return strArray;
		} catch(RuntimeException ex){
			String msg = "Runtime exception while obtaining item class list.  Nested exception:"+ex;

			logException(msg);
			throw new VeniceBridgeException(msg,ex);
		}
	}

	/* Get a particular item class based on the item class name.  The item class can
	* then be inspected to determine the item metadata supported by items of this class. */
	public ItemClass getItemClass
	(
			String itemClassName
	)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - getItemClass for: "+itemClassName);

		verifyLogon();
		// An unknown name fails with ItemNotFoundException before any copy is made.
		if (!getItemClasses().containsKey(itemClassName)){
			String msg = "Content class "+itemClassName+" is not registered at Hummingbird library";
			logException(msg);
			throw new ItemNotFoundException(msg) ;
		}

		// Returns a fresh ItemClass holding the same PropertyDescription objects, so callers
		// adding or removing descriptions do not change the cached class, though the descriptions
		// themselves are shared.
		ItemClass ic = (ItemClass) getItemClasses().get(itemClassName);
		ItemClass temp = new ItemClass(ic.getName());
		for (int i=0; i< ic.getPropertyDescriptionCount(); i++){
			temp.addPropertyDescription(ic.getPropertyDescription(i));
		}
		temp.setSupportedItemTypes(ic.getSupportedItemTypes());
		trace("Ended - getItemClass for: "+itemClassName);
		return temp;
	}

	/**
	 * Builds the class map on first call and caches it; any failure, checked or runtime, is
	 * wrapped in VeniceBridgeException and leaves the cache null so the next call tries again.
	 */
	protected Map getItemClasses() throws VeniceBridgeException{
		trace("Started - getItemClasses");
		if (_itemClasses == null) {
			try {
				_itemClasses = fillItemClasses();
			} catch(Exception ex){
				String msg = "Exception while filling content classes.  Nested exception:"+ex;
				logException(msg);
				throw new VeniceBridgeException(msg, ex);
			}
		}
		trace("Ended - getItemClasses");
		return _itemClasses;
	}

	/**
	 * One ItemClass per profile form, named after the form and holding that form's property
	 * descriptions; forms sharing a name leave only the last one in the map.
	 */
	protected Map fillItemClasses() throws IOException, VeniceBridgeException {
		Map map = new HashMap();
		for (Iterator iter = getForms().getFormsCollection().iterator(); iter.hasNext();) {
			ProfileForm form = (ProfileForm) iter.next();

			ItemClass itemClass = new ItemClass(form.getName());
			// supports both content and folders
			itemClass.setSupportedItemTypes(3);

			for (Iterator i = getForms().getPropertyDescriptions(form).values().iterator(); i.hasNext();) {
				PropertyDescription propDesc = (PropertyDescription) i.next();
				itemClass.addPropertyDescription(propDesc);
			}
			map.put(itemClass.getName(), itemClass);
		}

		return map;
	}
	/* Get a set of information which represents the results of the execution of the
	* specified item finder.  This method can be used to retrieve the list of items
	* in a particular repository container (folder), with an optional filter, if
	* following a query is not of interest.  After retrieving the finder results,
	* each item in the list should be retrieved and inspected via a call to the
	* getRepoItem() method of this bridge to determine the specific type
	* of the item in the list. */
	public QueryResults executeFinder
	(
			ItemFinder finder
	)
	throws NotLoggedOnException,
	PermissionDeniedException,
	VeniceBridgeException,
	RemoteException,
	InvalidFinderException
	{
		trace("Started - executeFinder");
		verifyLogon();

		// Result handles come from two sources joined in order: the direct contents of the search
		// container, then any handles named in the selection criteria; duplicates are kept.
		QueryResults finderResults = new QueryResults();
		List repoHandleList = new ArrayList();
		//determine if the finder requested additional properties to retrieve
		int propCount = finder.getSelectionPropertyCount();
		String[] selectionProperties = new String[propCount];
		for (int i = 0; i < propCount; i++) {
			selectionProperties[i] = finder.getSelectionProperty(i);
		}
		RepoItemHandle searchHandle = finder.getSearchContainer();
		RepoItemHandle[] selectionHandles = finder.getSelectionCriteriaHandles();

		//obtain the list of results
		if (searchHandle != null && searchHandle.getItemID() != null) {
			// The container is validated first, so a bad ID reports ItemNotFoundException rather
			// than an empty result.
			if (!HummingbirdUtil.isValidFolder(_hbSession, searchHandle.getItemID())) {
				throw new ItemNotFoundException("Search container is invalid: ID = " + searchHandle.getItemID());
			}

			ItemBriefData[] items = null;
			try {
				items = HummingbirdUtil.getFolderItems(_hbSession, searchHandle.getItemID(), false);
				RepoItemHandle resultHandle;
				for (int i = 0; i < items.length; i++) {
					ItemBriefData item = items[i];
					if (item.isFolder()) {
						// Listing items are typed 2 for folders and 1 otherwise here, but the
						// APP_ID read later decides each row's final type.
						resultHandle = new RepoItemHandle(_systemID, item.getId(), 2);
					}
					else {
						resultHandle = new RepoItemHandle(_systemID, item.getId(), 1);
					}
					repoHandleList.add(resultHandle);
				}
			} 
			catch (IOException ex) {
				String msg = "Runtime exception while obtaining folder items. Nested exception:" + ex;

				logException(msg);
				throw new VeniceBridgeException(msg, ex);
			}                   
		}

		if (selectionHandles != null) {
			for (int i = 0; i < selectionHandles.length; i++) {
				repoHandleList.add(selectionHandles[i]);
			}
		}
		//for each of the items in the list, return a ResultRow to the calling client

		ProfileForm form = _formsList.getDefaultForm();

		//determine the column data types of the selected properties
		int[] columnTypes = new int[selectionProperties.length];
		// Column types come from the default profile form, whatever class the items belong to: CMS
		// type 4 maps to 3, 1 to 6, 2 to 19, 99 to 18 and anything else to 7, so a field of type 2
		// gives column type 19.
		for (int i = 0; i < selectionProperties.length; i++) {
			String prop = selectionProperties[i];
			int typeConstant = 7;
			String property_type_id = form.getFieldByName(prop).getCmsType();
			if (property_type_id.equals("4")) {
				typeConstant = 3;
			}
			else if (property_type_id.equals("1")) {
				typeConstant = 6;
			}
			else if (property_type_id.equals("2")) {
				typeConstant = 19;
			}
			else if (property_type_id.equals("99")) {
				typeConstant = 18;
			}
			columnTypes[i] = typeConstant;
		}

		finderResults.setColumnDataTypes(columnTypes);


		//obtain the count of results the requestor wishes to obtain.  Zero or less indicates
		//all of them.
		int maxResults = finder.getMaxResults();

		//fetch the properties of all found items at once

		RepoItemHandle handle;
		String id;
		String objectID;
		// Properties for all collected IDs are fetched in one call before the row loop, including
		// IDs that maxResults will cut off.
		String[] objectIDs = new String[repoHandleList.size()];
		for (int i = 0; i < repoHandleList.size(); i++) {
			handle = (RepoItemHandle) repoHandleList.get(i);
			objectIDs[i] = handle.getItemID();
		}
		Map propertiesMap = HummingbirdUtil.getObjectsProperties(_hbSession, form, objectIDs);

		for (int i = 0; i < repoHandleList.size(); i++) {
			// The limit counts positions in the handle list, not rows returned, so a skipped item
			// still uses up a slot; with maxResults 2 and the first item missing, only one row
			// comes back.
			if (maxResults > 0 && i >= maxResults)
				break;
			ResultRow row = null;

			handle = (RepoItemHandle) repoHandleList.get(i);
			objectID = handle.getItemID();

			// The handle's own version ID, resolved below for content rows.
			id = handle.getVersionID();
			row = new ResultRow(_systemID, objectID, selectionProperties.length);

			Map properties = (Map)propertiesMap.get(objectID);
			// Items with no property map are reported through addException and skipped instead of
			// failing the whole finder.
			if (properties == null) {
				String msg = "Exception while obtaining object properties: Item not found, object ID = "+objectID;

				logException(msg);
				finderResults.addException(new ItemNotFoundException(msg));
				continue;
			}
			String property_app_id = (String)properties.get("APP_ID");
			int itemType = 1;
			// APP_ID FOLDER makes the row a folder (type 2); anything else is content (type 1),
			// regardless of the type in the incoming handle.
			if (property_app_id.equals("FOLDER")) {
				itemType = 2;
			}
			if (finder.getIncludeItemNames()) {
				row.setItemName((String)properties.get("DOCNAME"));
			}

			if (finder.getIncludeMimeTypes()) {
				// The MIME type comes from the application record loaded at logon for this APP_ID.
				row.setMimeType(((ApplicationInfo)_applicationInfo.get(property_app_id)).getMimeType());
			}

			for (int j = 0; j < selectionProperties.length; j++) {
				String property_name = selectionProperties[j];
				row.setColumnValue(j, properties.get(property_name).toString());
			}
			//set itemhandle versionID
			RepoItemHandle newHandle = row.getItemHandle().getCopyWithNewItemType(itemType);
			// Only content rows get a version. A missing version is recorded as an exception and
			// the row dropped, while an IOException aborts the whole finder.
			if (itemType == 1) {
				try {
					String version = HummingbirdUtil.checkVersionLabel(_hbSession, objectID, id);
					newHandle = newHandle.getCopyWithNewVersionID(version);
				} catch (IOException ex){
					String msg = "Runtime exception while retrieving content versions for content ID: "+objectID+". Nested exception:"+ex;
					logException(msg);
					throw new VeniceBridgeException(msg, ex);
				} catch(VersionNotFoundException ex1){
					String msg = "Exception while retrieving content versions for content ID: "+objectID+". Nested exception:"+ex1;
					logException(msg);
					finderResults.addException(new VeniceBridgeException(msg));

					continue;
				}
			}
			row.setItemHandle(newHandle);
			finderResults.addResultRow(row);
		}

		return finderResults;
	}

	/* Get a set of information which represents the results of the execution of the
	* specified query string.  This method can be used to retrieve the list of items
	* in a particular repository container (folder), with an optional filter, if
	* other options to this method call are of interest.  After retrieving the query
	* results, each item in the list should be retrieved and inspected via a call to
	* the getRepoItem() method of the Bridge to determine the specific type
	* of the item in the list. */
	public QueryResults executeQuery(Query query)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	InvalidQueryException,
	VeniceBridgeException,
	RemoteException
	{
		trace("Started - executeQuery");					
		// Null queries and type-1 queries are rejected before the logon check, so they fail the
		// same way whether or not anyone is logged on.
		if (query == null) {
			throw new InvalidQueryException("Null query passed to executeQuery()");
		}
		if(query.getQueryType() == 1) {
			throw new InvalidQueryException("Unsupported query type. This connector only supports Content queries.");
		}
		verifyLogon();

		// Names of the fields the query uses; the chosen form must offer each of them.
		Set propertyNames = HummingbirdUtil.getUsedFieldNames(query);

		ProfileForm form;
		// An explicit search item class must name a form holding all used fields. Without one, the
		// default profile form wins whenever it covers them, even if a search form would also
		// match; otherwise findSearchForm chooses, and no match is an InvalidQueryException.
		if (query.getSearchItemClass() != null) {
			form = _formsList.getFormByNameId(query.getSearchItemClass());
			if (form == null) {
				throw new InvalidQueryException("You can't use chosen form.");
			}
			if (!form.getFieldsNames().containsAll(propertyNames)) {
				throw new InvalidQueryException("You can't get the requested property names using chosen form.");
			}
		} else {
			if (_formsList.getDefaultForm().getFieldsNames().containsAll(propertyNames)) {
				form = _formsList.getDefaultForm();
			} else {
				form = _searchFormsList.findSearchForm(propertyNames);
				if (form == null) {
					throw new InvalidQueryException("There are no appropriate search objects for requested property names.");
				}
			}
		}

		// One search style per query: no full-text expression runs the SQL path, full text without
		// a property expression runs the object search, and both together are rejected.
		if (query.getFullTextQueryExpression() == null) {
			QueryResults results = executeSQLQuery(query, form);
			printQueryResults(results);
			return results;
		}
		if (query.getQueryExpression() == null) {
			return executeObjectQuery(query, form);
		}
		throw new InvalidQueryException("Property search and full-text search are not available in one query.");
	}

	/**
	 * Writes each result row to the trace log; only the SQL path calls it.
	 */
	private void printQueryResults(QueryResults res){
		trace("Started - printQueryResults");
		ResultRow[] rows = res.getResults();
		for (int i =0;i<rows.length; i++){
			trace(rows[i].toString());
		}
		trace("Completed - printQueryResults");
	}

	/**
	 * Runs the query as SQL through a PCDSQL from the session and builds rows from the returned
	 * columns. The container filter, row limit and value conversions are applied in Java while
	 * reading. Whenever the PCDSQL was created it is released in the finally block, and a failure
	 * to release its results is only logged.
	 */
	private QueryResults executeSQLQuery(Query query, ProfileForm form) throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	InvalidQueryException,
	VeniceBridgeException {

		Set itemsInFolder = null;
		// A search container becomes the set of IDs filed directly in it; rows whose DOCNUM is
		// outside the set are dropped after the SQL runs, not by the SQL itself.
		if (query.getSearchContainer() != null && query.getSearchContainer().getItemID() != null) {
			// folder
			itemsInFolder = new HashSet();
			try {
				ItemBriefData[] items = HummingbirdUtil.getFolderItems(_hbSession, query.getSearchContainer().getItemID(), false);
				for (int i = 0; i < items.length; i++) {
					itemsInFolder.add(items[i].getId());
				}
			} catch (IOException ex) {
				String msg = "Runtime exception while obtaining folder items. Nested exception:" + ex;

				logException(msg);
				throw new VeniceBridgeException(msg, ex);
			}                   
		}

		PCDSQL pcdsql = null;
		try {
			pcdsql = _hbSession.createPCDSQL();
		
			// determine the column data types of the selected properties
			int propCount = query.getSelectionPropertyCount();
			int[] columnTypes = new int[propCount];
			// Same type mapping as in executeFinder, but taken from the form chosen for this
			// query.
			for (int i = 0; i < propCount; i++) {
				String propName = query.getSelectionProperty(i);

				int typeConstant = 7;
				String propertyType = form.getFieldByName(propName).getCmsType();

				if (propertyType.equals("4")) {
					typeConstant = 3;
				}
				else if (propertyType.equals("1")) {
					typeConstant = 6;
				}
				else if (propertyType.equals("2")) {
					typeConstant = 19;
				}
				else if (propertyType.equals("99")) {
					typeConstant = 18;
				}
				columnTypes[i] = typeConstant;
			}

			// initSearchCriteria builds the SQL text and fills this map from column name to index;
			// the row loop reads DOCNUM, APP_ID, LAST_VERSION_LABEL, the selection properties and,
			// when names are requested, DOCNAME through it, so each of those needs an entry.
			HashMap<String, Integer> returnedColumnIndexes = new HashMap<String, Integer>();
			String searchString = HummingbirdUtil.initSearchCriteria(_hbSession, query, returnedColumnIndexes, form);

			try {
				pcdsql.execute(searchString);
				HummingbirdUtil.checkError(pcdsql);
			} 
			catch (AutomationException e) {
				// One specific COM error code is tolerated and reading continues with whatever
				// rows the PCDSQL reports; any other automation error becomes a
				// VeniceBridgeException without the original as cause.
				if (e.getCode() != 2147746408L) {
					String msg = "Nested exception:" + e;
					throw new VeniceBridgeException(msg);
				}
			}

			List results = new ArrayList();

			// A limit of 0 takes the profile's maximum, and a negative result means no limit; for
			// example 0 with a profile maximum of 500 stops after 500 kept rows.
			int maxResults = query.getMaxResults();
			if (maxResults == 0)
				maxResults = _profile.getQueryMaxRecords();

			int resultsDone = 0;
			int contentType;
			String handle;
			String appId;
			String items[];
			// rowsDone counts rows scanned and resultsDone counts rows kept, so filtered rows
			// never use up the limit. The cursor is read on the current row and advanced with
			// nextRow only after a row is handled.
			for (int rowsDone = 0; rowsDone < pcdsql.getRowCount() && (maxResults <= 0 || resultsDone < maxResults); rowsDone++) { 
				HummingbirdUtil.checkError(pcdsql);
				items = new String[propCount];
				handle = pcdsql.getColumnValue(((Integer)returnedColumnIndexes.get("DOCNUM"))).toString();
				appId = pcdsql.getColumnValue(((Integer)returnedColumnIndexes.get("APP_ID"))).toString();
				
				// A filtered row must advance the cursor itself, because continue bypasses the
				// nextRow at the end of the body; without it the same row would be read again.
				if (itemsInFolder != null) {
					// folder
					if (!itemsInFolder.contains(handle)) {
						// wrong folder
						pcdsql.nextRow();
						continue;
					}
				} 

				IPropertyToSQLSchema schema = form.getSchema();
				try {
					ResultRow result;
					String propName;
					String propType;
					for (int i = 0; i < propCount; i++) {
						propName = query.getSelectionProperty(i);
						items[i] = pcdsql.getColumnValue(((Integer)returnedColumnIndexes.get(propName))).toString();
						propType = form.getFieldByName(propName).getCmsType();
						// Types 1 and 99 arrive as date strings and are stored as epoch
						// milliseconds through the form's schema; type 2 becomes the long from
						// timeToLong, and other values stay as text.
						if (propType.equals("1") || propType.equals("99")) {
							items[i] = Long.toString(schema.stringToDate(items[i]).getTime());
						} else if (propType.equals("2")) {
							items[i] = Long.toString(schema.timeToLong(items[i]));
						}
					}

					result = new ResultRow(_systemID, handle, items);
					// APP_ID FOLDER gives item type 2; everything else is content, which also
					// receives its last version label.
					contentType = appId.equals("FOLDER") ? 2 : 1;
					RepoItemHandle itemHandle = result.getItemHandle().getCopyWithNewItemType(contentType);
					if (contentType == 1) {
						String lastVersion = pcdsql.getColumnValue(((Integer)returnedColumnIndexes.get("LAST_VERSION_LABEL"))).toString();
						// A last version label of PR1, in any case, is reported as version 1.
						if (lastVersion.equalsIgnoreCase("PR1"))
							lastVersion = "1";
						if (lastVersion != null)
							itemHandle = itemHandle.getCopyWithNewVersionID(lastVersion);
					}
					result.setItemHandle(itemHandle);
					if (query.getIncludeItemNames()) {
						result.setItemName(pcdsql.getColumnValue(((Integer)returnedColumnIndexes.get("DOCNAME"))).toString());
					}				
					if (query.getIncludeMimeTypes()) {
						// MIME type from the application record for this row's APP_ID.
						result.setMimeType(((ApplicationInfo)_applicationInfo.get(appId)).getMimeType());
					}				
					results.add(result);
					resultsDone++;
					pcdsql.nextRow();
				} catch (IOException ex) {
					logException("Runtime exception while searching folder.  Nested exception:"+ex);
					throw new VeniceBridgeException();
				}
			}
			QueryResults resultSet = new QueryResults();
			resultSet.setColumnDataTypes(columnTypes);
			resultSet.addResults((ResultRow[]) results.toArray(new ResultRow[0]), true);
			return resultSet;
			
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while execQuery. Nested exception:"+ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 		
		finally {
			if (pcdsql != null) {
				try {
					pcdsql.releaseResults();
				} 
				catch (IOException ex) {
					logException("Exception while executing Query. Nested exception: " + ex);
				}
				pcdsql.release();
			}
		}
	}

	/**
	 * Runs a PCDSearch on the chosen form's search object, optionally with a full-text criterion,
	 * and reads results in two passes: one collects document numbers for the date properties, one
	 * builds rows. Container filtering and the row limit are applied in Java, and the search is
	 * released in the finally block.
	 */
	private QueryResults executeObjectQuery(Query q, ProfileForm form) throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	InvalidQueryException,
	VeniceBridgeException
	{
		String formName = form.getName();
		Set itemsInFolder = null;
		if (q.getSearchContainer() != null && q.getSearchContainer().getItemID() != null) {
			// folder
			itemsInFolder = new HashSet();
			try {
				ItemBriefData[] items = HummingbirdUtil.getFolderItems(_hbSession, q.getSearchContainer().getItemID(), false);
				for (int i = 0; i < items.length; i++) {
					itemsInFolder.add(items[i].getId());
				}
			} 
			catch (IOException ex) {
				String msg = "Runtime exception while obtaining folder items. Nested exception:" + ex;

				logException(msg);
				throw new VeniceBridgeException(msg, ex);
			}                   
		}

		PCDSearch pcdsrch = null;
		try {
			pcdsrch = _hbSession.createPCDSearch();
			pcdsrch.setSearchObject(formName);

			String fullTextQueryExpression = null;
			// The expression is translated by parseFullTextCriteria; when that yields nothing,
			// neither the full-text criterion nor the score column is added.
			if (q.getFullTextQueryExpression() != null)
				fullTextQueryExpression = HummingbirdUtil.parseFullTextCriteria(q.getFullTextQueryExpression());
			if (fullTextQueryExpression != null && fullTextQueryExpression.length() > 0) {
				pcdsrch.addSearchCriteria("FULLTEXT_CONTENT", fullTextQueryExpression);
				pcdsrch.addReturnProperty("%FT_SCORE");
			}
			// register the returned properties and determine the column data types
			int propCount = q.getSelectionPropertyCount();
			int[] columnTypes = new int[propCount];
			for (int i = 0; i < propCount; i++) {
				String propName = q.getSelectionProperty(i);
				// Creation and revision dates are not requested from the search; they are filled
				// later from getExtraPropertyValues but still get a column type from the form.
				if (propName.equals("CREATION_DATETIME") || propName.equals("REVISION_DATETIME")) {
				} else {
					String issuePropName = propName;		
					pcdsrch.addReturnProperty(issuePropName);
				}

				int typeConstant = 7;
				String propertyType = form.getFieldByName(propName).getCmsType();

				if (propertyType.equals("4")) {
					typeConstant = 3;
				}
				else if (propertyType.equals("1")) {
					typeConstant = 6;
				}
				else if (propertyType.equals("2")) {
					typeConstant = 19;
				}
				else if (propertyType.equals("99")) {
					typeConstant = 18;
				}
				columnTypes[i] = typeConstant;
			}
			// Document number, application and name are always requested because the row loop
			// reads them whatever the caller selected.
			pcdsrch.addReturnProperty("DOCNUM");
			pcdsrch.addReturnProperty("APP_ID");
			pcdsrch.addReturnProperty("DOCNAME");

			// The caller's limit is enforced by the row loop below through maxResults.
			pcdsrch.setMaxRows(0); 
			pcdsrch.execute();
			HummingbirdUtil.checkError(pcdsrch);

			List results = new ArrayList();

			int maxResults = q.getMaxResults();
			if (maxResults == 0)
				maxResults = _profile.getQueryMaxRecords();

			int resultsDone = 0;
			int contentType;
			String handle;
			String appId;
			String items[];
			String propName;
			String issuePropName;

			// First pass: collect each found DOCNUM so the extra date properties come back in one
			// call; setRow(0) then resets the cursor so the second pass, which also calls nextRow
			// before reading, visits the same rows.
			String docNums[] = new String[pcdsrch.getRowsFound()];
			for (int i = 0; i < pcdsrch.getRowsFound(); i++) {
				pcdsrch.nextRow();
				docNums[i] = pcdsrch.getPropertyValue("DOCNUM").toString();
			}
			pcdsrch.setRow(0);

			// creation and revision dates are not returned by the search object
			Map properties = HummingbirdUtil.getExtraPropertyValues(_hbSession, form, docNums);

			int rowsDone = 0;
			// Here nextRow comes first in the body, so skipping a row outside the container needs
			// no extra advance; as in the SQL path, skipped rows do not count toward maxResults.
			for (rowsDone = 0; rowsDone < pcdsrch.getRowsFound() && (maxResults <= 0 || resultsDone < maxResults); rowsDone++) { 
				pcdsrch.nextRow();
				HummingbirdUtil.checkError(pcdsrch);
				items = new String[propCount];
				handle = pcdsrch.getPropertyValue("DOCNUM").toString();
				appId = pcdsrch.getPropertyValue("APP_ID").toString();
				
				if (itemsInFolder != null) {
					// folder
					if (!itemsInFolder.contains(handle)) {
						// wrong folder
						continue;
					}
				} 

				try {
					ResultRow result;
					for (int i = 0; i < propCount; i++) {
						propName = q.getSelectionProperty(i);
						// Date fields come from the extra property map keyed by DOCNUM, as that
						// map holds them; other fields come from the search, and only CMS type 1
						// is converted to epoch milliseconds, through toVersionDate.
						if (propName.equals("CREATION_DATETIME") || propName.equals("REVISION_DATETIME")) {
							items[i] = (String) ((Map)properties.get(handle)).get(propName);
						} else {
							issuePropName = propName;
							items[i] = pcdsrch.getPropertyValue(issuePropName).toString();
							String propertyType = form.getFieldByName(propName).getCmsType();
							if (propertyType.equals("1")) {
								items[i] = Long.toString(HummingbirdUtil.toVersionDate(items[i]).getTime());
							}
						}
					}

					result = new ResultRow(_systemID, pcdsrch.getPropertyValue("DOCNUM").toString(), items);
					contentType = appId.equals("FOLDER") ? 2 : 1;
					RepoItemHandle itemHandle = result.getItemHandle().getCopyWithNewItemType(contentType);
					if (contentType == 1) {
						// The version of each content row needs its own getLastVersionLabel call;
						// null keeps the handle's version unchanged.
						String lastVersion = HummingbirdUtil.getLastVersionLabel(_hbSession, itemHandle.getItemID());
						if (lastVersion != null)
							itemHandle = itemHandle.getCopyWithNewVersionID(lastVersion);
					}
					result.setItemHandle(itemHandle);
					if (q.getIncludeItemNames()) {
						result.setItemName(pcdsrch.getPropertyValue("DOCNAME").toString());
					}				
					if (q.getIncludeMimeTypes()) {
						result.setMimeType(((ApplicationInfo)_applicationInfo.get(appId)).getMimeType());
					}				
					if (q.getFullTextQueryExpression() != null) {
						// The %FT_SCORE value, present only when a full-text criterion was added,
						// is parsed as an int relevancy score.
						Object relevancyRank = pcdsrch.getPropertyValue("%FT_SCORE");
						if (relevancyRank != null)
							result.setRelevancyScore(Integer.parseInt(relevancyRank.toString()));
					}					
					results.add(result);
					resultsDone++;
				} catch (IOException ex) {
					logException("Runtime exception while searching folder.  Nested exception:"+ex);
					throw new VeniceBridgeException();
				}
			}
			QueryResults resultSet = new QueryResults();
			resultSet.setColumnDataTypes(columnTypes);
			resultSet.addResults((ResultRow[]) results.toArray(new ResultRow[0]), true);
			return resultSet;
		} catch (IOException ex) {
			String msg = "Runtime exception while execQuery. Nested exception:"+ex;

			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 		

		finally {
			if (pcdsrch != null) {
				try {
					pcdsrch.releaseResults();
				} catch (IOException ex) {
					logException("Exception while executing Query. Nested exception: " + ex);
				}
				pcdsrch.release();
			}
		}
	}

	/**
	 * Fills a Folder or Content from the repository: handle, item class, properties, permissions,
	 * versions, dates and capability flags. The item class is the profile form named for the
	 * object, and each of its property descriptions must have a value in the fetched property map.
	 */
	protected void initContentBase(ContentBase contentBase, String systemID) throws IOException, VeniceBridgeException {
		String objectID = contentBase.getContentID();

		// Folders get item type 2 and everything else 1, the same codes used in handles elsewhere
		// in this class.
		int itemType = (contentBase instanceof Folder) ? 2 : 1;

		RepoItemHandle repoItemHandle = new RepoItemHandle(systemID, objectID, itemType);
		contentBase.setHandle(repoItemHandle);

		String name = getForms().getProfileName(objectID); 
		contentBase.setItemClassName(name);
		// Fails with ItemNotFoundException when the profile name is not a registered form.
		ItemClass itemClass = getItemClass(name);

		Map properties;
		ProfileForm form;
		
		// Any VeniceBridgeException from the form lookup or property fetch is reported as
		// ItemNotFoundException for this object.
		try {
			form = getForms().getFormByNameId(contentBase.getItemClassName());
			properties = HummingbirdUtil.getObjectProperties(_hbSession, form, objectID);
		} catch(VeniceBridgeException ex) {
			throw new ItemNotFoundException("Cannot retrieve content " + objectID, ex);
		} 
		contentBase.setName((String)properties.get("DOCNAME"));

		// CREATION_DATETIME is expected as epoch milliseconds in text form.
		String creationDate = properties.get("CREATION_DATETIME").toString();
		contentBase.setCreationDate(new Date(Long.parseLong(creationDate)));

		// Status values 18, 19 and 3 set the released, obsolete and checked-out flags used below;
		// any other status sets none.
		String status =properties.get("STATUS").toString();
		boolean isReleased = "18".equals(status);
		boolean isObsolete = "19".equals(status);
		boolean isCheckedOut = "3".equals(status);

		PropertyDescription[] pds = itemClass.getPropertyDescriptions();
		for (int i = 0; i < pds.length; i++) {
			PropertyDescription desc = pds[i];
			Property prop = new Property(desc);

			String value = properties.get(desc.getName()).toString();
			// Values whose description has data type 6 are parsed by the session's toDate; all
			// other values keep their text.
			switch (desc.getDataType()) {
			case 6:
				// dates are stored as milliseconds
				value = Long.toString(_hbSession.toDate(value).getTime());
				break;
			default:
				break;
			}
			prop.setValue(value);
			// Marked unchanged so freshly loaded values are not taken as edits.
			prop.setIsValueChanged(false);
			contentBase.addProperty(prop);
		}
		// Permissions are looked up by item class name and object ID.
		contentBase.setPermissionsArray(HummingbirdUtil.getObjectPermissions(_hbSession, contentBase.getItemClassName(), objectID));

		// The first VersionInfo supplies revision date and author; with no versions,
		// REVISION_DATETIME as epoch milliseconds and AUTHOR_ID are used instead.
		VersionInfo[] versions = HummingbirdUtil.getObjectVersions(_hbSession, objectID);
		if (versions.length > 0) {
			VersionInfo version = versions[0];
			contentBase.setRevisionDate(version.getLastEditDate());
			contentBase.setRevisionUser(version.getAuthor());
		} else {
			String updateDate = (String)properties.get("REVISION_DATETIME");
			contentBase.setRevisionDate(new Date(Long.parseLong(updateDate)));
			contentBase.setRevisionUser((String)properties.get("AUTHOR_ID"));
		}

		// Effective rights are a bit mask: read needs 0x01 and 0x04, delete needs 0x40, update
		// needs 0x02 and 0x10, security needs 0x80. Released or obsolete status removes update and
		// security, obsolete also delete. For example 0x47 on a normal item allows read and
		// delete, but not update (0x10 missing) or security (0x80 missing).
		int effectiveRights = ((Integer)properties.get("%EFFECTIVE_RIGHTS")).intValue();
		boolean rights_browse = ((effectiveRights & 0x01) > 0);
		boolean rights_viewcontent = ((effectiveRights & 0x04) > 0);
		boolean rights_edit = ((effectiveRights & 0x02) > 0);
		boolean rights_cabinetfolder = ((effectiveRights & 0x10) > 0);
		boolean rights_delete = ((effectiveRights & 0x40) > 0);
		boolean rights_permissions = ((effectiveRights & 0x80) > 0);

		contentBase.setCanRead(rights_browse && rights_viewcontent);
		contentBase.setCanDelete(!isObsolete && rights_delete);
		contentBase.setCanUpdate(!isObsolete && !isReleased && rights_edit && rights_cabinetfolder);
		contentBase.setCanChangeSecurity(!isObsolete && !isReleased && rights_permissions);

		//Subclass specific parameters
		if (contentBase instanceof Folder){
			Folder folder = (Folder) contentBase;
			folder.setCanCreateFolder(!isObsolete && !isReleased);
			folder.setCanCreateContent(!isObsolete && !isReleased);
			
			String[] paths = HummingbirdUtil.getAllPaths(_hbSession, objectID);
			folder.setPaths(paths);
		}
		if (contentBase instanceof Content){
			Content content = (Content) contentBase;
			// Version IDs are the labels in the order getObjectVersions returns them; with no
			// versions the list is left unset.
			if (versions.length > 0) {
				String[] versionIDs = new String[versions.length]; 
				for (int i = 0; i < versions.length; i++) {
					versionIDs[i] = versions[i].getLabel();
				}
				content.setVersionIDs(versionIDs);
			}
			// A checked-out item cannot be checked out again, and its checkout details are loaded.
			content.setIsCheckedOut(isCheckedOut);
			content.setCanCheckout(!isCheckedOut);
			if (content.getIsCheckedOut()) {
				HummingbirdUtil.initCheckOutData(_hbSession, content);
			}
			String objectType = (String)properties.get("TYPE_ID");
			DocTypeInfo docTypeInfo = (DocTypeInfo)_docTypeInfo.get(objectType);
			// A TYPE_ID without a record from logon fails the whole load, though it only sets the
			// full-text flag.
			if (docTypeInfo == null) {
				throw new ItemNotFoundException("Unknown document TYPE_ID: " + objectType);
			}
			content.setIsFullTextSearchable(docTypeInfo.isFullText());
			// APP_ID is read from the Property objects added above, not from the raw map.
			String appId = ((Property)content.getPropertyByName("APP_ID")).getValue();
			ApplicationInfo appInfo = (ApplicationInfo)_applicationInfo.get(appId);
			// MIME type and default file name are set only when the content has pages. With an
			// application record that has extension doc, content named Report gets Report.doc;
			// without a record the type is application/octet-stream and the name has no extension.
			if (content.getPageCount()>0) {
				String fileExtension = null;
				if (appInfo != null) {
					content.setMimeType(appInfo.getMimeType());
					if (appInfo.getDefaultExt() != null && appInfo.getDefaultExt().length() > 0) {
						fileExtension = appInfo.getDefaultExt();
					}
				} else {
					content.setMimeType("application/octet-stream");
				}
				if (fileExtension != null) {
					content.setDefaultFileName(content.getName() + "." + fileExtension);
				} else {
					content.setDefaultFileName(content.getName());
				}
			}			
			content.setIsMultiPart(false);
		}
	}

	/* Get a bridge-independent representation of the specified repository item. */
	public RepoItem getRepoItem
	(
			RepoItemHandle handle
	)
	throws NotLoggedOnException,
	PermissionDeniedException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException,
	RemoteException
	{

		trace("Started - getRepoItem");
		verifyLogon();
		RepoItem item = null;
		try{
			String objectId = handle.getItemID();
			String versionId = handle.getVersionID();
			// Type 2 loads a folder and type 1 loads content at the handle's version; any other
			// type returns null.
			if (handle.getItemType() == 2) {
				item = getFolder(objectId);	                        
			}
			if (handle.getItemType() == 1) {
				item = getContent(objectId, versionId);	                        
			}
		} catch (IOException ex) {				
			String msg = "Runtime exception while executing getRepoItem.  Nested exception:"+ex;

			logException(msg);
			throw new VeniceBridgeException(msg,ex);
		} 

		return item;
	}

	/**
	 * The three log helpers differ only in the level value passed to DebugLog, each tagged with
	 * this bridge's instance ID and class.
	 */
	protected void logException(String s) {
		DebugLog.log(_bridgeInstanceID, getClass(), 1, s);
	}

	protected void trace(String s) {
		DebugLog.log(_bridgeInstanceID, getClass(), 0, s);
	}

	protected void warn(String s) {
		DebugLog.log(_bridgeInstanceID, getClass(), 2, s);
	}

	/**
	 * Only the stored user name decides this; session and login objects are not checked.
	 */
	public boolean isLoggedOn() {
		if (_userName != null) {
			return true;
		}
		return false;
	}
	/**
	 * Returns the bytes of the given version from HummingbirdUtil; fileIndex is not used.
	 */
	public byte[] getNativeContent(String contentID, String versionID, int fileIndex)
	throws NotLoggedOnException,
	PermissionDeniedException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException,
	RemoteException{
		trace("Running getNativeContent with contentID = "+ contentID +" versionID = "+ versionID);
		//verify that we are logged on
		verifyLogon();

		byte[] bytes = null;
		try {
			bytes = HummingbirdUtil.getNativeContent(_hbSession, contentID, versionID);

		} 
		catch (IOException ex) {
			String msg = "Runtime exception while getting native content.  Nested exception:"+ex;

			logException(msg);
			throw new VeniceBridgeException(msg,ex);
		}
		return (bytes);
	}

	/* Create a new item in the repository from the specified content and return
	* the ID of the new item. */
	public String createItem
	(
			IContent content,
			String parentContentID
	)
	throws VeniceBridgeException
	{
		trace("Running createItem in a folder with ID = " + parentContentID);           
		verifyLogon();

		String newObjectID = null;
		try {
			// Returns whatever ID createContent assigns to the new item in the parent folder.
			newObjectID = HummingbirdUtil.createContent(_hbSession, content, parentContentID);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while creating content.  Nested exception:" + ex;

			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 

		return newObjectID;
	}

	/* Delete the specified item from the repository. */
	public void deleteItem
	(
			IContent content
	)
	throws VeniceBridgeException
	{
		// The ID is traced before the null check, so a null ID is logged as null and then rejected
		// with ItemDeletionException after the logon check.
		trace("Running deleteItem with ID = "+content.getContentID());
		verifyLogon();

		if (content.getContentID() == null) {
			throw new ItemDeletionException("contentID cannot be null");
		}
		try {
			HummingbirdUtil.deleteContent(_hbSession, content);
		} catch (IOException ex){
			String msg = "Runtime exception while deleting content.  Nested exception:"+ex;

			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}
	}

	/* Update an item in the repository from the specified content and return
	* the result of the update. */
	public String update
	(
			IContent content
	)
	throws VeniceBridgeException
	{
		trace("Running update with ID = "+content.getContentID());
		verifyLogon();                                        

		String newVersionID = null;
		try {
			// Returns the version ID produced by updateContent.
			newVersionID = HummingbirdUtil.updateContent(_hbSession, content);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while updating content. Nested exception:" + ex;

			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		} 
		return newVersionID;
	}

	/**
	 * Returns the property descriptions of the item class of the given object.
	 * The root folder has none.
	 */
	public PropertyDescription[] getPropertyDescriptions(String contentID, String versionID, int contentType)
	throws NotLoggedOnException,
	PermissionDeniedException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException,
	RemoteException {

		verifyLogon();
		// The synthetic root has no item class, so it gets an empty array; versionID and
		// contentType are not used.
		if (contentID.equals("-1")) {
			return new PropertyDescription[0];
		}
        
		String itemClassName = null;
		try {
			// The item class is the object's profile name; getItemClass then returns a copy of its
			// descriptions.
			itemClassName = getForms().getProfileName(contentID);
		} catch (IOException ex) {
			String msg = "Runtime exception while retrieving itemClassName. Nested exception:" + ex;

			logException(msg);
			throw new VeniceBridgeException(msg,ex);
		} 
		return getItemClass(itemClassName).getPropertyDescriptions();
	}

	public void unfileItem(String folderID, IContent content)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	UnfileItemException,
	VeniceBridgeException,
	RemoteException
	{
		//verify that we are logged on
		verifyLogon();

		try {
			// Delegates using only the content's ID and the folder ID; IOExceptions become
			// VeniceBridgeException.
			HummingbirdUtil.unfileFromFolder(_hbSession, content.getContentID(), folderID);
		} catch (IOException ex){
			String msg = "Runtime exception while unfiling item. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}
	}
	
	public void fileItem(String folderID, IContent content)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	FileItemException,
	VeniceBridgeException,
	RemoteException {
		//verify that we are logged on
		verifyLogon();

		try {
			// Same pattern as unfileItem, in the other direction, through fileToFolder.
			HummingbirdUtil.fileToFolder(_hbSession, content.getContentID(), folderID);
		} catch (IOException ex){
			String msg = "Runtime exception while filing item. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}
	}

	public void updateSecurity(IContent content)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	SecurityUpdateException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();

		try {
			// Passes the whole content object to HummingbirdUtil.updateSecurity.
			HummingbirdUtil.updateSecurity(_hbSession, content);
		} catch (IOException ex){
			String msg = "Runtime exception while updating security. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}
	}

	public void checkout(String objectID)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	CheckoutException,
	VeniceBridgeException,
	RemoteException{

		verifyLogon();
		// Loading the content first rejects unknown IDs with ItemNotFoundException and hands the
		// util a fully initialised Content.
		Content content =  getContent(objectID, null);
		try {
			HummingbirdUtil.checkout(_hbSession, content);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while checkout. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
	}               

	/**
	 * Cancelling a checkout is mapped to unlocking the document.
	 */
	public void cancelCheckout(String objectID)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	CancelCheckoutException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();
		// Same preload as checkout; the cancel itself is done by HummingbirdUtil.unlock.
		Content content =  getContent(objectID, null);
		try {
			HummingbirdUtil.unlock(_hbSession, content);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while unlocking. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
	}               

	public String checkin(Content content) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	CheckinException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();

		try {
			HummingbirdUtil.checkin(_hbSession, content);
		} 
		catch (IOException ex) {
			String msg = "Runtime exception while checkin. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
		// Returns the content ID, not a new version ID.
		return content.getContentID();
	}
	
	/**
	 * returns the list of security group names of the repository
	 * @return  the list of security group names
	 */
	public String[] getGroupList() 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	VeniceBridgeException,
	RemoteException	{

		verifyLogon();

		try {
			// GROUP_ID values read by getAllItems under the cyd_cmngroups name.
			return HummingbirdUtil.getAllItems(_hbSession, "cyd_cmngroups", "GROUP_ID");
		} catch(IOException ex){
			String msg = "Runtime exception while retrieving group list. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
	}

	/**
	 * returns the list of users for the repository
	 * @return  the list of users for the repository
	 */
	public String[] getUserList()
	throws NotLoggedOnException,
	PermissionDeniedException,
	VeniceBridgeException,
	UnsupportedActionException,
	RemoteException
	{
		verifyLogon();
		try {
			// USER_ID values read by getAllItems under the cyd_cmnpeople name.
			return HummingbirdUtil.getAllItems(_hbSession, "cyd_cmnpeople", "USER_ID");
		} catch(IOException ex){
			String msg = "Runtime exception while retrieving user list. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
	}
	
	public String[] getFoldersFiledIn(IContent content)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException
	{
		verifyLogon();
		try {
			// The IDs returned by getWhereUsedIDs for this content's ID.
			return HummingbirdUtil.getWhereUsedIDs(_hbSession, content.getContentID());
		} catch(IOException ex){
			String msg = "Runtime exception while retrieving where used list. Nested exception:" + ex;
			logException(msg);
			throw new VeniceBridgeException(msg, ex);
		}                
	}

	/**
	 * Manual test entry: loads a configuration tree from a fixed local path, picks the bridge
	 * whose trimmed name is HummingbirdDMConnector, exits with -1 if there is none, then logs on
	 * with fixed credentials, loads content 39 and folder 933 and adds the content to that Folder
	 * object.
	 */
	public static void main(String[] args) throws Exception {
		ConfigurationTree config1 = (ConfigurationTree) Utilities.deserializeFromXML("C:\\DB2IIContentEd_08_02\\config.xml");
		BridgeConfig bridgeConfig = null;
		for(Enumeration e = config1.getBridges().getContainedItems(); e.hasMoreElements();){
			BridgeConfig c1 = (BridgeConfig)e.nextElement();
			if(c1.getName().trim().equals("HummingbirdDMConnector")) {
				bridgeConfig = c1;
				break;
			}
		}
		if (bridgeConfig == null) {
			System.out.println("Could not locate configuration info for repository " + "HummingbirdDMConnector");
			System.exit(-1);
		}

		HummingbirdDMBridge connector = new HummingbirdDMBridge("203.0.113.10", 1, bridgeConfig, new RepositoryProfile());

		AuthBundle authBundle = new AuthBundle();
		authBundle.setUsername("Administrator");
		authBundle.setPassword("<password>");
		authBundle.setOptional("203.0.113.10");
		connector.logon(authBundle);

		System.out.println("Logged on");
		Content cb = (Content)connector.getContent("39", null);
		System.out.println("Content: " + cb.getContentID() + ", version: " + cb.getVersionID());
		Folder folder = (Folder)connector.getFolder("933");
		folder.addContent(cb);
	}

}
