package com.tallalin.vbr.ejb.bridge.p8cm;

import com.filenet.wcm.api.BadReferenceException;
import com.filenet.wcm.api.BaseObject;
import com.filenet.wcm.api.BaseObjects;
import com.filenet.wcm.api.ClassDescription;
import com.filenet.wcm.api.ClassDescriptions;
import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Documents;
import com.filenet.wcm.api.Domain;
import com.filenet.wcm.api.Domains;
import com.filenet.wcm.api.EntireNetwork;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.Folders;
import com.filenet.wcm.api.Group;
import com.filenet.wcm.api.Groups;
import com.filenet.wcm.api.InsufficientPermissionException;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.ObjectStores;
import com.filenet.wcm.api.Permission;
import com.filenet.wcm.api.Permissions;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.PropertyDescriptions;
import com.filenet.wcm.api.PropertyNotFoundException;
import com.filenet.wcm.api.ReadableMetadataObject;
import com.filenet.wcm.api.ReadableSecurityObject;
import com.filenet.wcm.api.Realm;
import com.filenet.wcm.api.Realms;
import com.filenet.wcm.api.RemoteServerException;
import com.filenet.wcm.api.Search;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;
import com.filenet.wcm.api.User;
import com.filenet.wcm.api.Users;
import com.filenet.wcm.api.Value;
import com.filenet.wcm.api.Values;
import com.filenet.wcm.api.VersionSeries;
import com.filenet.wcm.api.WriteableMetadataObject;
import com.filenet.wcm.api.WriteableSecurityObject;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.ContentClass;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FileItemException;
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
import com.tallalin.vbr.client.PermissionChange;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PermissionsException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.SecurityTokenSet;
import com.tallalin.vbr.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * P8CMBridge - implementation of the VBR repository interface for the
 * FileNET P8 Content Manager.  The public methods of this class constitute
 * the FileNET bridge.
 */
public class P8CMBridge extends BaseBridge implements Serializable
{
	private static final String P8_FOLDER_CLASS_NAME = "Folder";
	private static final String P8_DOCUMENT_CLASS_NAME = "Document";
	public static final String GLOBAL_FOLDER_CLASS_NAME = "GLOBAL FOLDER";
	public static final String GLOBAL_CONTENT_CLASS_NAME = "GLOBAL CONTENT";
	public static final String ALL_AUTHENTICATED_GROUP = "#AUTHENTICATED-USERS";
	
	static final long serialVersionUID = 5800026460938578197L;
	// The URL of the FileNET Content Engine
	protected String _contentEngineURL = null;
	protected String _remoteServerUploadUrl = null;
	protected String _remoteServerDownloadUrl = null;
	protected String _applicationName = null;
	//The Session with the Content Engine
	protected Session _starburstSession = null;
	//Session system ID
	protected String _systemID = null;
	//The name of the object store as known by FileNET.  This name is configurable in VBR
	protected String _objectStoreName = null;
	//The configuration information for this instance of VBR
	protected BridgeConfig _config = null;	
	//Class Name -> FileNET class description GUID(String format) mapping
	protected Hashtable _contentClassHash = null;
	//GUID -> content class description mapping
	protected HashMap _contentClassDescriptions = null;
	//field name -> VBR property description mapping
	protected HashMap _vbrPropertyDescriptions = null;
    
	//cached lists of FileNET objects.  The object stores are cached by object store name
	//This allows for multiple object stores while cacheing
	protected Hashtable _objectStoreHash = null;
	protected Domain[] _domains = null;
	protected Realm[] _realms = null;
	protected Realm _userRealm = null;	
	
	//Used for determining if system properties are returned.
	protected boolean _includeSystemProperties;

	
	//arrays of users and groups
	protected String[] _userArray = null;
	protected String[] _groupArray = null;
	//The current user name
	protected String _username = null;
	
	public static String NATIVE_CONTENT_REFERENCE="application/x-FileNET-external";
	
	protected Map _extendedP8PropertyInfo = new Hashtable();
	public static List _excludedTypes = new ArrayList();
	static {
		
		_excludedTypes.add("Stored Search");
		_excludedTypes.add("Publish Template");
		_excludedTypes.add("XML Property Mapping Script");
		_excludedTypes.add("Simulation");
		_excludedTypes.add("Workflow Definition");


	}
	
	protected final RepositoryProfile _profile;

	/**
	 * Creates the bridge from its configuration.  The objectStoreName
	 * configuration property is required.
	 */
	protected P8CMBridge(String systemID, long bridgeInstanceID, BridgeConfig config, RepositoryProfile profile) throws BridgeCreationException
	{
		_profile = profile;
		_systemID = systemID;
		_bridgeInstanceID = bridgeInstanceID;
		_config = config;
		String objectStoreName = config.getPropertyString("objectStoreName");
		logDebug("Setting object store name to : " + objectStoreName );
		if (objectStoreName != null && !objectStoreName.trim().equals("") ) 
			setObjectStoreName(objectStoreName);
		else
		{
			BridgeCreationException bce = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"objectStoreName"} );
			logError(bce);
			throw bce;
		}

		
			String includeSystemProperties = config.getPropertyString("includeSystemProperties");
			//Handle the System properties setting - off when unset or set to false
			this.setIncludeSystemProperties(true);
			if (includeSystemProperties != null && !includeSystemProperties.trim().equals(""))
			{
				if (includeSystemProperties.trim().equalsIgnoreCase("false"))
					this.setIncludeSystemProperties(false);
			}
			else
				this.setIncludeSystemProperties(false);		
			
			String fileNETLogging = config.getPropertyString("fileNETLogging");
			//Handle FileNETLogging - off when unset or set to false
			this.setFileNETLogging(true);		
			if (fileNETLogging != null && !fileNETLogging.trim().equals(""))
			{
				if (fileNETLogging.trim().equalsIgnoreCase("false"))
					this.setFileNETLogging(false);
			}
			else
				this.setFileNETLogging(false);
				
			if (fileNETLogging != null && !fileNETLogging.trim().equals("") && !fileNETLogging.trim().equalsIgnoreCase("false"))
			{
				Logger logger =  Logger.getLogger("com.filenet.wcm.api");
				logger.setLevel(Level.WARN);
			}
			else
			{
				Logger logger =  Logger.getLogger("com.filenet.wcm.api");
				logger.setLevel(Level.OFF);
			}		

		String fileNETURL = config.getPropertyString("remoteServerUrl");
		if (fileNETURL != null)
			setContentEngineURL(fileNETURL);
		String remoteServerUploadUrl = config.getPropertyString("remoteServerUploadUrl");
		if (remoteServerUploadUrl != null)
			setRemoteServerUploadUrl(remoteServerUploadUrl);
		String remoteServerDownloadUrl = config.getPropertyString("remoteServerDownloadUrl");
		if (remoteServerDownloadUrl != null)
			setRemoteServerDownloadUrl(remoteServerDownloadUrl);
	}
	
	
	/**
	 * Operation setRemoteServerUploadUrl
	 */
	protected void setRemoteServerUploadUrl(String remoteServerUploadUrl) 
	{
		_remoteServerUploadUrl = remoteServerUploadUrl;
	}


	/**
	 * Operation setRemoteServerDownloadUrl
	 */
	
	protected void setRemoteServerDownloadUrl(String remoteServerDownloadUrl) 
	{
		_remoteServerDownloadUrl = remoteServerDownloadUrl;
	}



	/**
	 * Operation setFileNETLogging
	 */
	protected void setFileNETLogging(boolean b) {
		System.getProperties().put("com.filenet.wcm.api.forgetlogging",new Boolean(b).toString());
	}

	protected void setIncludeSystemProperties(boolean b) {
		_includeSystemProperties = b;		
	}

	
	public P8CMBridge() {
		_profile = null;
	}
	
	/**
	 * Operation getConfig
	 */
	public BridgeConfig getConfig() {
		return _config;
	}
	
	
	/**
	 * P8 Logon is handled by FileNET, we need only create the session
	 * if the user name is missing, exception out
	 *  @exception com.tallalin.vbr.client.LogonException
	 */
	public void logon(AuthBundle auth) throws LogonException, VeniceBridgeException, RemoteException {
		try {
			
			unsealAuthBundle(auth);
			
			String username = auth.getUsername();
			_username = username;
			String password = auth.getPassword();
			if (username == null || username.equals("")) {
				LogonException le = new LogonException(ConnectorResources.COEN_MSG_NO_USERNAME);
				logError(le);
				throw le;
			}

			logDebug("logon - attempting to logon as : " + username);
			logDebug("logon - using content engine url : " + getContentEngineURL() );
			Session sess = ObjectFactory.getSession("com.tallalin.vbr.ejb.bridge.P8CM.P8CMBridge", 
									null, username, password);
			sess.setRemoteServerUrl( getContentEngineURL() );
			sess.setRemoteServerUploadUrl( getRemoteServerUploadUrl() );
			sess.setRemoteServerDownloadUrl( getRemoteServerDownloadUrl() );
			
			sess.verify();
			setStarburstSession(sess);
			
			//If the object store name specified does not refer
			//to an object store we have access to, bail
			if (getObjectStore(getObjectStoreName()) == null)
			{
				BridgeCreationException bce = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"objectStoreName"} );
				logError(bce);
				throw bce;
				
			}
			//Load the caches
			this.getVBRPropertyDescriptions();
			this.getContentClassDescriptions();

		} catch (RuntimeException ex) {
				LogonException le = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, ex);
				logError(le);
				throw le;
		}

	}
	
	
	/**
	 * If the session verifies to a named user,
	 * then we are logged on.  
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public boolean isLoggedOn() throws VeniceBridgeException, RemoteException {
		User user = getStarburstSession().verify();
		if (user == null || user.getName() == null)
			return false;
		else
			return true;
	}



	/**
	 * Logging off is done by nulling the session
	 *  @exception com.tallalin.vbr.client.NotLoggedOnException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public void logoff() throws NotLoggedOnException, VeniceBridgeException, RemoteException {
		logDebug("logoff - started");
		setStarburstSession(null);
		logDebug("logoff - complete");
	}
	/**
	 * Password changes are not supported; always returns false.
	 * @return boolean
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public boolean updatePassword(com.tallalin.vbr.client.auth.AuthBundle authBundle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException, VeniceBridgeException, RemoteException {
		return false;
	}
	
	
	/**
	 * Returns the names of the users of all realms.  The list is cached
	 * after the first call.  Returns null if there are no realms.
	 * @return java.lang.String[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 *  @exception java.rmi.RemoteException
	 */
	public String[] getUserList() throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, UnsupportedActionException, RemoteException {
		try {
			verifyLogon();
			logDebug("getUserlist - started");
			if (_userArray != null) {
				return _userArray;
			}
			Realm[] realms = getRealms();
			if (realms == null || realms.length == 0) {
				return null;
			}
			java.util.Vector userVector = new java.util.Vector();
			for (int i = 0; i < realms.length; i++) {
				Realm realm = realms[i];
				//find All
				Users users = realm.findUsers("", 0, 0, 0, 0);
				Iterator usersIterator = users.iterator();
				while(usersIterator.hasNext()) {
					userVector.addElement(((User)usersIterator.next()).getName());
				}
			}
	
			_userArray = new String[userVector.size()];
			userVector.copyInto(_userArray);
			logDebug("getUserlist - completed returning " + userVector.size()+ " users");

			return _userArray;
		} catch (RuntimeException ex) {
			LogonException le = new LogonException(
					ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST, ex);
			logError(le);
			throw le;
		}

	}
	
	public java.lang.String[] getFoldersFiledIn(IContent item) throws com.tallalin.vbr.client.NotLoggedOnException, com.tallalin.vbr.client.PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException
	{
		String[] folderIDs=null;
		try {
			verifyLogon();
			logDebug("getFoldersFiledIn - started");
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
			if (item.getContentID().equals("-1") || item.getContentID().equals(objectStore.getRootFolder().getId())) {
				return new String[0];
			}
			//if the object is a document, retrieve its folders filed in
			if(((RepoItem)item).getHandle().getItemType() == 1) {
				logDebug("getFoldersFiledIn - getting folders filed in for  document " + item.getContentID());
				Document document = (Document)objectStore.getObject(1, item.getContentID());
				Folders folders = document.getContainers();

				int cnt = folders.size();
				folderIDs = new String[cnt];
				for(int i=0;i<cnt;i++) {
				   folderIDs[i] = (((Folder)folders.get(i)).getId());	
				}

			}
			//if the object is a folder, retrieve its parent folders id
			else if(((RepoItem)item).getHandle().getItemType() == 2) {

				Folder folder = (Folder)objectStore.getObject(2, item.getContentID());

				logDebug("getFoldersFiledIn - getting folders filed in for  folder " + item.getContentID());
				Folder parent = folder.getParentFolder();

				folderIDs = new String[1];
				folderIDs[0] = parent.getId();
				
			} else {
				UnsupportedActionException uae = new UnsupportedActionException(
							ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP
				);
				logError(uae);
				throw uae;
			}
			logDebug("getFoldersFiledIn - completed returning " + folderIDs.length+ " folders");

			return folderIDs;
		} catch (RuntimeException ex) {
			LogonException le = new LogonException(
			ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, ex);
			logError(le);
			throw le;
		}

	}

	
	

	/**
	 * get the grouplist, same as getUserList
	 * @return java.lang.String[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public String[] getGroupList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
		try {
			verifyLogon();
			logDebug("getGrouplist - started");
	
			if (_groupArray != null) {
				return _groupArray;
			}
	
			Realm[] realms = getRealms();
	
	
			if (realms == null || realms.length == 0) {
				return null;
			}
	
	
			Vector groupVector = new Vector();
			for (int i = 0; i < realms.length; i++) {
				Realm realm = realms[i];
				//find All
				Groups groups = realm.findGroups("", 0, 0, 0, 0);
				Iterator groupsIterator = groups.iterator();
				while (groupsIterator.hasNext()) {
					groupVector.addElement(((Group) groupsIterator.next()).getName());
				}
			}
	
			_groupArray = new String[groupVector.size()];
			groupVector.copyInto(_groupArray);
			logDebug("getGrouplist - completed returning " + groupVector.size()+ " groups");
	
			return _groupArray;
		} catch (RuntimeException ex) {
			LogonException le = new LogonException(
					ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, ex);
			logError(le);
			throw le;
		}

	}

	/**
	 * Get the read access tokens for the given user.
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception UserNotFoundException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException 
	 */
	public String[] getReadAccessTokensForUser(String user) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UserNotFoundException, UnsupportedActionException {
		try {
			logDebug("getReadAccessTokensForUser - started");
			SecurityTokenSet tokens = new SecurityTokenSet();
			User userRef = null;
			boolean found = false;
			
			verifyLogon();
			EntireNetwork network = ObjectFactory.getEntireNetwork(getStarburstSession());
			Users userList = network.getUserRealm().findUsers(null, 0, 0, 0, 0);
			String shortName=null;
			String longName=null;
			for (int i = 0; ((i < userList.size()) && (!found)); i++)
			{
				userRef = (User)userList.get(i);
				longName = userRef.getName();
				try
				{
					shortName = userRef.getPropertyStringValue("ShortName");
				}
				catch (Exception e)
				{
					//If it doesn't have a shortname just continue
				}
				if ((longName.equalsIgnoreCase(user)) || ((shortName != null) && (shortName.equalsIgnoreCase(user))))
				{
					found = true;
				}
			}		
			
			if (!found)
			{
				UserNotFoundException exp = new UserNotFoundException(ConnectorResources.COEN_MSG_USR_NOT_FOUND, new Object[] {user});
				logError(exp);
				throw exp;
			}	
			tokens.add(userRef.getName(), (short) 0);
			addGroupListHierarchyToTokens(tokens, userRef.getParentGroups());
			
			//Add the "All Authenticated" pseudogroup
			tokens.add(ALL_AUTHENTICATED_GROUP, (short) 1);
			
			logDebug("getReadAccessTokensForUser - returning " + tokens.size()+ " tokens.");
			return tokens.toStringArray();
		} catch (RemoteServerException ex) {
			VeniceBridgeException le = new VeniceBridgeException(
					ConnectorResources.COEN_MSG_CANT_GET_SECURITY_TOKEN, ex);
			logError(le);
			throw le;
		}
	}


	protected void addGroupListHierarchyToTokens(SecurityTokenSet tokens, Groups parentList)
	{
		Group grp=null;
		Iterator iter = parentList.iterator();
		while (iter.hasNext())
		{
			grp=(Group)iter.next();
			tokens.add(grp.getName(), (short) 1);
			addGroupListHierarchyToTokens(tokens, grp.getParentGroups());
		}

	}


	/**
	 * getP8ObjectTypes - maps the VBR item type bit mask
	 * (1 = content, 2 = folder) to P8 object types.
	 * @param  itemTypeBitMask int
	 *
	 * @return int[]
	 */
	 private int[] getP8ObjectTypes(int itemTypeBitMask)
	 {
	 	int[] p8Types = null;
	 	Collection p8TypesCol = new Vector();
	 	if ((itemTypeBitMask & 1) > 0)
	 	{
	 		p8TypesCol.add(new Integer(1));
	 	}
	 	if ((itemTypeBitMask & 2) > 0)
	 	{
	 		p8TypesCol.add(new Integer(2));
	 	}
	 	
	 	int numTypes = p8TypesCol.size();
	 	
	 	p8Types = new int[numTypes];
	 	
	 	int ctr = 0;
	 	Iterator iter = p8TypesCol.iterator();
	 	while (iter.hasNext())
	 	{
	 		Integer curP8Type = (Integer)iter.next();
	 		
	 		int curP8PrimType = curP8Type.intValue();
	 		p8Types[ctr] = curP8PrimType;
	 		ctr++;
	 	}
	 	
	 	return p8Types;
	 }




	 /**
	  * getItemClassList
	  * @return java.lang.String[]
	   *  @exception com.tallalin.vbr.client.NotLoggedOnException
	  *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	  *  @exception java.rmi.RemoteException
	  */
	public java.lang.String [] getItemClassList(int itemTypes) throws com.tallalin.vbr.client.NotLoggedOnException, com.tallalin.vbr.client.PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException
	{
		try
		{
			verifyLogon();
			HashMap classDescriptions = getContentClassDescriptions(itemTypes);
			List classes = new ArrayList();
			Iterator i = classDescriptions.entrySet().iterator();
			while(i.hasNext())
			{
				Map.Entry entry = (Map.Entry)i.next();
				ClassDescription classDesc = (ClassDescription)entry.getValue();
				if(!_excludedTypes.contains(classDesc.getName()))
				{
					classes.add(classDesc.getName());
					logDebug("getItemClassLists - added content class: " + classDesc.getName());
				}
				else
					logDebug("getItemClassLists - skipped content class: " + classDesc.getName());
	
			}
			return (String[])classes.toArray(new String[classes.size()]);
		}
		catch (RuntimeException ex)
		{
			NotLoggedOnException nloe = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST, ex);
			logError(nloe);
			throw nloe;	
			
		}
	}



	/**
	 * Get a list of all document and folder classes supported by this repository.
	 * @return java.lang.String[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public java.lang.String[] getContentClassList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
		return getItemClassList(3);
	}
	/**
	 * Get the specific class by name; throws ItemNotFoundException
	 * if the class does not exist
	 * @return com.tallalin.ItemClass
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public com.tallalin.vbr.client.ItemClass getItemClass(java.lang.String itemClassName) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException {
		return getContentClass(itemClassName);
	}
	/**
	 * Get the specific class by name; throws ItemNotFoundException
	 * if the class does not exist
	 * @return com.tallalin.ContentClass
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public ContentClass getContentClass(java.lang.String contentClass) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException {
		try {
			verifyLogon();
	
			ClassDescription classDescription = getContentClassDescriptionByName(contentClass);
			PropertyDescription[] propDescriptions = getVBRPropertyDescriptions(classDescription);
			ContentClass vbrContentClass = new ContentClass(contentClass);
			for (int i=0; i<propDescriptions.length; i++) {
				vbrContentClass.addPropertyDescription(propDescriptions[i]);
			}
			
			//Add the contentClass Type
			if (classDescription.isSubclassOf("{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}"))
				vbrContentClass.setContentType(1);
			if (classDescription.isSubclassOf("{01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}"))
				vbrContentClass.setContentType(2);

			
			return vbrContentClass;
		} catch (RuntimeException ex) {
			ItemNotFoundException infe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS,
					new Object[] {contentClass}, ex);
			logError(infe);
			throw infe;
		}

	}


	
	
	/**
	 * Get the global item class for document (1), folder (2) or
	 * combined (15) item types
	 * @param int itemType
	 * @return ItemClass
	 */
	public ItemClass getGlobalItemClass(final int itemType)
		throws	NotLoggedOnException,
		PermissionDeniedException,
		UnsupportedActionException,
		ItemNotFoundException,
		VeniceBridgeException,
		RemoteException
	{
		verifyLogon();
		ItemClass result = null;
		if (itemType == 2)  {
			ItemClass folderItemClass = getItemClass(P8_FOLDER_CLASS_NAME);
			result = new ItemClass(GLOBAL_FOLDER_CLASS_NAME);
			
			PropertyDescription[] props = folderItemClass.getPropertyDescriptions();
			result.setPropertyDescriptions(props);
			
			int supportedTypes = folderItemClass.getSupportedItemTypes();
			result.setSupportedItemTypes(supportedTypes);

		}
		else if (itemType == 1)  {
			ItemClass docItemClass = getItemClass(P8_DOCUMENT_CLASS_NAME);
			result = new ItemClass(GLOBAL_CONTENT_CLASS_NAME);
			
			PropertyDescription[] props = docItemClass.getPropertyDescriptions();
			result.setPropertyDescriptions(props);

			int supportedTypes = docItemClass.getSupportedItemTypes();
			result.setSupportedItemTypes(supportedTypes);
						
		}
		else if (itemType == 15)  {
			ItemClass folderItemClass = getItemClass(P8_FOLDER_CLASS_NAME);
			ItemClass docItemClass = getItemClass(P8_DOCUMENT_CLASS_NAME);
			
			result = new ItemClass("Global");
			
			PropertyDescription[] folderProps = folderItemClass.getPropertyDescriptions();	
			PropertyDescription[] docProps = docItemClass.getPropertyDescriptions();
			
			//Keep only the properties common to folders and documents
			int folderPropsCount = folderProps.length;
			int docPropsCount = docProps.length;
			PropertyDescription[] tempProps = new PropertyDescription[folderPropsCount];
			String folderPropName = null;
			String docPropName = null;
			int k = 0;
			for (int i = 0; i < folderPropsCount; i++)
			{
				folderPropName = folderProps[i].getName();
				for (int j = 0; j < docPropsCount; j++)
				{
					docPropName = docProps[j].getName();
					if (folderPropName.equals(docPropName))
					{
						tempProps[k++] = folderProps[i];
						break;
					}
				}
			}
			PropertyDescription[] tempProps2 = new PropertyDescription[k];
			for(int m = 0; m < k; m++ ) {
				tempProps2[m] = tempProps[m];
			}
			tempProps = tempProps2;
			
			result.setPropertyDescriptions(tempProps);

			int docSupportedTypes = docItemClass.getSupportedItemTypes();
			int folderSupportedTypes = folderItemClass.getSupportedItemTypes();
			int resultSupportedTypes = docSupportedTypes | folderSupportedTypes;
			result.setSupportedItemTypes(resultSupportedTypes);
	    }
		
		return result;
	}
	
	
	
	/**
	 * create global content class
	 * @return ContentClass
	 * requires: none
	 * 
	 */ 
	 public ContentClass getGlobalContentClass()
	 		throws	NotLoggedOnException,
	 				PermissionDeniedException,
	 				UnsupportedActionException,
	 				ItemNotFoundException,
	 				VeniceBridgeException,
	 				RemoteException
	 {
	 	ContentClass result = null;
	 	ContentClass docItemClass = getContentClass(P8_DOCUMENT_CLASS_NAME);
		result = new ContentClass(GLOBAL_CONTENT_CLASS_NAME);
		
		PropertyDescription[] props = docItemClass.getPropertyDescriptions();
		result.setPropertyDescriptions(props);

		int supportedTypes = docItemClass.getSupportedItemTypes();
		result.setSupportedItemTypes(supportedTypes);
		
		return result;

	 }
	
	
	/**
	 * Get content or folder based off a handle
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VersionNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	  *  @exception java.rmi.RemoteException
	 */

	public RepoItem getRepoItem(RepoItemHandle handle) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException {

		verifyLogon();

		try {
			if (handle.getItemType() == 1) {
				return getContent(handle.getItemID(), handle.getVersionID());				
			} else if (handle.getItemType() == 2) {
				return getFolder(handle.getItemID());								
			} else {
				UnsupportedActionException uae = new UnsupportedActionException(
						ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
				logError(uae);
				throw uae;
			}			
		} catch (VeniceBridgeException ex) {
			throw ex;
		} catch (Exception ex) {
			ItemNotFoundException infe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_CANT_GET_ITEM,
					new Object[] {handle}, ex);
			logError(infe);
			throw infe;
			
		}
		

	}
	
	
	
	/**
	 * Get the content by the id
	 * @return com.tallalin.Content
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VersionNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	  *  @exception java.rmi.RemoteException
	 */
	public Content getContent(final java.lang.String contentID, final String versionID)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				ItemNotFoundException,
				VersionNotFoundException,
				VeniceBridgeException,
				RemoteException {

		try {
			logDebug("getContent - started for content id : " + contentID + " version : "+ versionID);
			Document document = getFNVersionedDocument(contentID, versionID);
			Content content = new Content();
			
			//The user's own access mask determines the evaluative permissions
			P8CMAccessRights userRights = new P8CMAccessRights();
			userRights.overwriteState(document.getAccessMask(), 1);
			
			//Set the user's evaluative permissions on the content
			userRights.updatePermissions(content);
			
			//Get the security tokens
			populateSecurityInformation(document, content);
			
			//Get the name
			content.setName(document.getPropertyStringValue("DocumentTitle"));
			
			//Get the handle
			String version = document.getPropertyStringValue("MajorVersionNumber") + "." + document.getPropertyStringValue("MinorVersionNumber");
			content.setHandle(new RepoItemHandle(_systemID, document.getId(), version, 1));
			
			//Get the metadata
			getFNMetaData(document, content);	
			
			content.setCreationDate(document.getPropertyDateValue("DateCreated"));
			
			content.setRevisionDate(document.getPropertyDateValue("DateLastModified"));
			content.setIsCheckedOut(document.getPropertyBooleanValue("IsReserved"));
			//can cancel checkout if the document is checked out
			content.setCanCancelCheckout(document.getPropertyBooleanValue("IsReserved"));
			//can check out only if the document is NOT checked out
			content.setCanCheckout(!document.getPropertyBooleanValue("IsReserved"));

			content.setRevisionUser(document.getPropertyStringValue("LastModifier"));
			VersionSeries vs = document.getVersionSeries();
			vs.refresh();
			if (vs!=null) {
				Vector versions = new Vector();
				String[] majorVersions = { "MajorVersionNumber", "MinorVersionNumber" };
				Documents docs = vs.getVersions(majorVersions);
				Iterator i = docs.iterator();
				while (i.hasNext()) {
					Document versionedDocument = (Document)i.next();
					String versionString = versionedDocument.getPropertyStringValue("MajorVersionNumber")+"."+versionedDocument.getPropertyStringValue("MinorVersionNumber");
					versions.addElement(versionString);
				}
				String[] versionNumbers = new String[versions.size()];
				versions.copyInto(versionNumbers);
				content.setVersionIDs(versionNumbers);
			}
			if (content.getIsCheckedOut()) {
				content.setCheckoutUser(document.getPropertyStringValue("LastModifier"));
				content.setCheckoutDate(document.getPropertyDateValue("DateLastModified"));
			}
			content.setPageCount(document.getContentElementObjectTypes().length);
			int[] contentTypes = document.getContentElementObjectTypes();
			//1035 = content reference, 1038 = native content element
			if (contentTypes.length > 0 && contentTypes[0] == 1035) {
				content.setMimeType(NATIVE_CONTENT_REFERENCE);
			} else {
				for(int i=0;i<contentTypes.length;i++) {
					if(contentTypes[i] == 1038) {
						TransportInputStream is = document.getContentElement(i+1);
						String mimeType = is.getMimeType();
						int idx = mimeType.indexOf(";");
						if(idx != -1) {
							mimeType = mimeType != null ? mimeType.substring(0,idx).trim() : null;
						}
						content.setMimeTypeOfPage(mimeType,i+1);
						content.setDefaultFileNameOfPage(is.getFilename(),i+1);
	
					}
				}
			}
			return content;
		} catch (PropertyNotFoundException ex) {
						
			NotLoggedOnException nloe = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_PROP_NOT_FOUND, ex);
			logError(nloe);
			throw nloe;
		} catch (InsufficientPermissionException ex) {
			PermissionDeniedException pdExp = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR1, new Object[] {contentID, versionID}, ex);
			logError(pdExp);
			throw pdExp;
		} catch (RuntimeException ex) {
			NotLoggedOnException infExp = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, new Object[] {contentID}, ex);
			logError(infExp);
			throw infExp;
		}
		
	}



	/**
	 * Get the native content of a page.  For content references
	 * the reference location is returned.
	 * @return byte[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VersionNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */

	public byte[] getNativeContent(String contentID, String versionID, int pageNum)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				ItemNotFoundException,
				VersionNotFoundException,
				VeniceBridgeException,
				RemoteException {
		
		try {
			logDebug("getNativeContent - started for contentID : " + contentID + " version : "+ versionID+" page "+pageNum);
			byte[] tempData = null;
			Document document;
			// FileNET Pages start at #1
			if (++pageNum < 1)
				pageNum = 1;
			document = getFNVersionedDocument(contentID, versionID);
			int[] contentTypes = document.getContentElementObjectTypes();

			if(contentTypes.length > 0 && contentTypes[0] == 1035) {
				tempData = document.getContentReferenceLocation().getBytes();
			}else {
				TransportInputStream is = document.getContentElement(pageNum);
				ByteArrayOutputStream bos =  new ByteArrayOutputStream();
				try {
					byte[] tempData2 = new byte[4096];
					int bytesRead = 0;
					while(bytesRead >=0) {
						bytesRead = is.read(tempData2);
						if(bytesRead > 0) {
							bos.write(tempData2,0,bytesRead);
						}
					}
					tempData = bos.toByteArray();
				} finally {
					if (is != null) {
						is.close();
					}
					if(bos != null) {
						bos.close();
					}
				}
			}
			return tempData;

		} catch(IOException ex) {
			NotLoggedOnException infExp = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT, new Object[] {contentID}, ex);
			logError(infExp);
			throw infExp;
		}catch (RuntimeException ex) {
			NotLoggedOnException infExp = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT, new Object[] {contentID}, ex);
			logError(infExp);
			throw infExp;
		}
	}





	/**
	 * Not supported by this connector; returns null.
	 *
	 */
	public ContentZip getMultiPartNativeContent(final String contentID, final String versionID)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				com.tallalin.vbr.client.ItemNotFoundException,
				UnsupportedActionException,
				VersionNotFoundException,
				VeniceBridgeException,
				RemoteException {
		
		return null;
	}




	/**
	 * Get property descriptions, if the content has property
	 * descriptions in the repository add these to the list and return
	 * @param contentID
	 * @param versionID
	 * @return PropertyDescription[]
	 * @throws NotLoggedOnException
	 * @throws PermissionDeniedException
	 * @throws ItemNotFoundException
	 * @throws VersionNotFoundException
	 * @throws VeniceBridgeException
	 * @throws java.rmi.RemoteException
	 */
	public PropertyDescription[] getPropertyDescriptions(final String contentID, final String versionID, int contentType)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				ItemNotFoundException,
				VersionNotFoundException,
				VeniceBridgeException,
				RemoteException {

		try {

			PropertyDescription[] vbrPropertyDescriptionsArray = new PropertyDescription[0];

			if (contentType == 1) {
				Document fnContent = getFNVersionedDocument(contentID, versionID);
				String contentClassFNguid = fnContent.getClassId();
				vbrPropertyDescriptionsArray = getVBRPropertyDescriptions(contentClassFNguid);
				
			}
			
			return vbrPropertyDescriptionsArray;
		} catch (RuntimeException ex) {
			NotLoggedOnException nloe = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, ex);
			logError(nloe);
			throw nloe;
		}
	}





	/**
	   * Annotations are not supported; returns null.
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	  *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VersionNotFoundException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	  *  @exception java.rmi.RemoteException
	 */
	
	public Annotation[] getAnnotations(final java.lang.String contentID, final String versionID)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				ItemNotFoundException,
				VersionNotFoundException,
				UnsupportedActionException,
				VeniceBridgeException,
				RemoteException {

		return null;
	}
	
	/**
	 * Get the folder with the name of '/'
	 * @return com.tallalin.vbr.client.Folder
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 */
	public com.tallalin.vbr.client.Folder getRootFolder() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		/**
		 * The object store root folder is presented with the handle id "-1".
		 */
		try {
			verifyLogon();
			logDebug("getRootFolder - called");
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
			Folder filenetFolder = objectStore.getRootFolder();
			logDebug("getRootFolder - retrieving folder : " + filenetFolder.getId());
			com.tallalin.vbr.client.Folder vbrFolder = getFolder(filenetFolder.getId());
			//change the handle to reflect the system folder
			RepoItemHandle handle = new RepoItemHandle(_systemID, "-1", 2);
			vbrFolder.setHandle(handle);
			vbrFolder.setName("");
			vbrFolder.setCanDelete(false);
			vbrFolder.addPath("/");
	
			return vbrFolder;
		} catch (RuntimeException ex) {
			NotLoggedOnException nle = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_CANT_GET_ROOT_FLDR, ex);
			logError(nle);
			throw nle;
	
		}
	
	}




	/**
	 * Get the specific folder; throws ItemNotFoundException if not found
	 * @return com.tallalin.vbr.client.Folder
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 */

	public com.tallalin.vbr.client.Folder getFolder(java.lang.String folderID) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
	
		try {
			verifyLogon();
			if (folderID.equals("-1")) {
				return getRootFolder();
			}

			logDebug("getFolder - started for folder id : "+folderID);
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
			Folder filenetFolder = null;
			com.tallalin.vbr.client.Folder folder = null;
			int userAccessMask=0;
			try {
				filenetFolder =(Folder) objectStore.getObject(2, folderID);
				folder = new com.tallalin.vbr.client.Folder();
				folder.setCanDelete(false);
				folder.setCanUpdate(false);
				folder.setCanRead(false);
				folder.setCanChangeSecurity(false);
				folder.setCanCreateFolder(false);
				folder.setCanCreateContent(false);
				//The user Access Mask tells us the permissions from the user running the query's perspective
			 	userAccessMask = filenetFolder.getAccessMask();

			} catch (BadReferenceException bre) {
				ItemNotFoundException inf = new ItemNotFoundException(
						ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, new Object[] { folderID }, bre);
		
				logError(inf);
				throw inf;
			}
			P8CMAccessRights userRights = new P8CMAccessRights();
			userRights.overwriteState(userAccessMask, 1);
			
			userRights.updatePermissions(folder);
			
			logDebug("getFolder - retrieving folder name : "+filenetFolder.getName());
			String folderName = filenetFolder.getName();
			if (folderName == null || folderName.equals("")) {
				folderName = filenetFolder.getId();
			}


			folder.setName(folderName);
			//get the handle
			folder.setHandle(new RepoItemHandle(_systemID, filenetFolder.getId(), 2));
			//get the security info
			populateSecurityInformation(filenetFolder, folder);

			try {
				folder.addPath(filenetFolder.getPropertyStringValue("PathName"));
				folder.setCreationDate(filenetFolder.getPropertyDateValue("DateCreated"));
			} catch (PropertyNotFoundException ex) {
				logDebug("getFolder - Could not find path or creation date.  Nested exception: "+ex);
			}
			try {
				folder.setRevisionDate(filenetFolder.getPropertyDateValue("DateLastModified"));
				folder.setRevisionUser(filenetFolder.getPropertyStringValue("LastModifier"));
			} catch (PropertyNotFoundException ex) {
				logDebug("Could not find last modified Date or last Modifier.  Nested exception: "+ex);
			}
			
			//get the metadata
			getFNMetaData(filenetFolder, folder);	
 			logDebug("getFolder - completed for folder id : "+folderID);
			return folder;
		} catch (RuntimeException ex) {
	
			NotLoggedOnException nle = new NotLoggedOnException(
			ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, new Object[] {folderID}, ex);
			logError(nle);
			throw nle;
	
		}
	
	}




	/**
	 * Get all the contents of a folder
	 * @return IContent[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 */
	public IContent[] getFolderContents(java.lang.String folderID, boolean onlyFolders) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {

		try {
			verifyLogon();		
			Vector contentVector = new Vector();

			ObjectStore objectStore = getObjectStore(getObjectStoreName());

			
			// Make sure folder id is not a null
			if (folderID == null || folderID.length() == 0) {
				
				VeniceBridgeException ve = new VeniceBridgeException(
						ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, new Object[] { folderID});
				logError(ve);
				throw ve;
			}
			
			// If folder ID is -1 that means we want contents of the root folder
			if ( folderID.equals("-1") ) {
				folderID = objectStore.getRootFolder().getId();
			}
		
			logDebug("getFolderContents - trying to get contents of folder : "+folderID);
			BaseObject baseObject = objectStore.getObject(2, folderID);

			
			logDebug("getFolderContents - getting containees of folder: " + folderID);
			com.filenet.wcm.api.Folder fileNETFolder = (Folder)baseObject;

			BaseObjects fileContents;
						
			// Are we retrieving just folder contents? If so, filter by folder object
			// type
			if (onlyFolders == true) {
				int[] retrievalTypes = {2};
				fileContents = fileNETFolder.getContainees(retrievalTypes);
			}
			else {
				int[] retrievalTypes = {2, 1};
				fileContents = fileNETFolder.getContainees(retrievalTypes);
			}
			
			logDebug("getFolderContents - There are " + fileContents.size() + " items in the folder.");
	
			for (int i = 0; i < fileContents.size(); i++) {
				BaseObject folderContent = (BaseObject)fileContents.get(i);
				if (folderContent instanceof Folder) {
					contentVector.addElement(getFolder(folderContent.getId()));
				} else if (folderContent instanceof Document) {
					contentVector.addElement(getContent(folderContent.getId(), "0"));
				}
	
			}
	
	
			IContent[] iContent = new IContent[contentVector.size()];
			logDebug("getFolderContents - returning : " + contentVector.size() + " items");
			contentVector.copyInto(iContent);
	
			return iContent;
	
		} catch (RuntimeException ex) {
	
			VeniceBridgeException ve = new VeniceBridgeException(
					ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, new Object[] { folderID }, ex);
			logError(ve);
			throw ve;
		}

	}
		



	/**
	 * Execute the query returning the results in the default orientation
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.InvalidQueryException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 */
	public QueryResults executeQuery(Query query) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, RemoteException {

		logDebug("executeQuery : Begin");
		
		try {
			if (query.getQueryType() == 1) {
				InvalidQueryException iqe = new InvalidQueryException(
						ConnectorResources.COEN_MSG_UNSUPP_QRY_TYP);
				logError(iqe);
				throw iqe;
		
			}
			verifyLogon();
		
			if (query == null) {
				InvalidQueryException iqe = new InvalidQueryException(
						ConnectorResources.COEN_MSG_QRY_IS_NULL);
				logError(iqe);
				throw iqe;
			}
		
			boolean folderClass = false;
			String itemClass = query.getSearchItemClass();
		
			if (itemClass != null && !"".equals(itemClass))
			{
				logDebug("executeQuery : Retrieving class description " + itemClass + "...");
				ClassDescription clazz;
				try
				{
					clazz = getContentClassDescriptionByName(itemClass);
					
					folderClass = clazz.isSubclassOf("{01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}");
				}
				catch (Exception e)
				{
					InvalidQueryException iqe = new InvalidQueryException(P8CMConnectorResources.COEN_MSG_ERR_GUID_CONTENT_CLASS,
					                                                      new Object[] { itemClass });
					logError(iqe);
					throw iqe;
				}
				logDebug("executeQuery : Successfully retrieved class description " + itemClass + "...");
			}
		
			if (query.getSearchContainer() != null && !"".equals(query.getSearchContainer().getItemID()))
			{
				try
				{
					getFolder(query.getSearchContainer().getItemID());
				}
				catch (Exception e)
				{
					InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_SEARCH_CONTAINER_DOES_NOT_EXIST,
					                                                      new Object[] { query.getSearchContainer().getItemID() },
					                                                      e
					                                                     );
					logError(iqe);
					throw iqe;
				}
			}
		
			int originalSelectionPropertyCount = query.getSelectionPropertyCount();
			
			//Look to see if ID is included in the attributes list - it is needed
			//to create the handles of the result rows
			boolean containsID = false;
			for (int i=0;i<query.getSelectionPropertyCount();i++)
			{
				String selectionCriteria = query.getSelectionProperty(i);
				if (selectionCriteria.equals("Id"))
					containsID = true; 
			}
			if (!containsID) 	
			{
				query.addSelectionProperty("Id");
			}
			
			if ( query.getIncludeItemNames()) {
				String name =  folderClass ? "FolderName" : "DocumentTitle";
				
				//Look to see if Name is included in the attributes list
				boolean containsName = false;
				for (int i=0;i<query.getSelectionPropertyCount();i++)
				{
					String selectionCriteria = query.getSelectionProperty(i);
					if (selectionCriteria.equals(name))
						containsName = true; 
				}
				
				if (!containsName)
					query.addSelectionProperty(name);

			}
			if (!(folderClass)) {
				if (query.getIncludeMimeTypes()) {
					//Look to see if MimeType is included in the attributes list
					boolean containsMimeType = false;
					for (int i=0;i<query.getSelectionPropertyCount();i++)
					{
						String selectionCriteria = query.getSelectionProperty(i);
						if (selectionCriteria.equals("MimeType"))
							containsMimeType = true;
					}
					if (!containsMimeType)
						query.addSelectionProperty("MimeType");
				}
			}	
			
			String queryString = this.buildQueryString(query, folderClass);
			
			//Execute the query
			
			String queryXML = this.getFNSearchXML(queryString,query.getMaxResults());	
			Search oSearch = ObjectFactory.getSearch(getStarburstSession());
			String resultsXML = oSearch.executeXML(queryXML);
			
			logDebug("Results : " + resultsXML);
			
			//Parse the result XML string into the row elements
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				logDebug(pce);
			}
			DocumentBuilder parser = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(resultsXML));
			org.w3c.dom.Document document = parser.parse(is);
		
			// We need to map each selection property (by name) to a specific data type 
			// that we will save in the 'columnDataTypes' array
			Map types = getSelectionPropertyDataTypes(document);
			
			logDebug("Data types : " + types);
			// Create a list of row nodes in the result set
			NodeList dataNodesList = document.getElementsByTagName("z:row");
					
			Vector resultRowVector = new Vector();
		
			int nodeListSize = dataNodesList.getLength();
		
			// Creation of the row document data elements needed to create the ResultArray we
			// return to the user
			for (int i = 0; i < nodeListSize; i++) {
		
				RepoItemHandle rih = null;            
				Node rowNode = dataNodesList.item(i);
				NamedNodeMap rowData = rowNode.getAttributes();
				//Grab the id
				Node id = rowData.getNamedItem("Id");
				String name = null;
				String mimeType = null;
				if (query.getIncludeItemNames()) {
		
					String nodeName = folderClass ? "FolderName" : "DocumentTitle";
					
					Node nameNode = rowData.getNamedItem(nodeName);
		
					if (nameNode != null) {
						name = nameNode.getNodeValue().toString();
					}		
				}
		
				if (query.getIncludeMimeTypes()) {
					Node mimeNode = rowData.getNamedItem("MimeType");
					if (mimeNode != null) {
						mimeType = mimeNode.getNodeValue().toString();
					}
				}
		
				// Only the selection properties originally requested are returned
				String[] resValuesArray = new String[originalSelectionPropertyCount];
                
				for (int j = 0; j < originalSelectionPropertyCount; j++) {
					String attributeName = query.getSelectionProperty(j);
					Node attributeNode = rowData.getNamedItem(attributeName);
		
					
					// The name of the attribute is the name passed as a selection property name.
					if ( attributeNode != null) {
						
						String val = attributeNode.getNodeValue().toString();
						
						int dataType = ((Integer)types.get(attributeName)).intValue();

						switch(dataType) {
							case 8:
								Boolean bool = new Boolean(val);
								val = bool.toString();
								break;
							case 18:
								val = p8ToJavaDateTime(val);
								break;
						}
						resValuesArray[j] = val;					
					}
		
				}
		
				// Create a unique handle for this search result; the version id
				// is not part of the handle
				int type = folderClass ? 2 : 1;
				
				rih = new RepoItemHandle(_systemID, id.getNodeValue().toString(), type);
	
				ResultRow curResultRow = new ResultRow(rih, resValuesArray);
		
				if (name != null) {
					curResultRow.setItemName(name);
				}
		
				if(mimeType != null) {
					curResultRow.setMimeType(mimeType);
				}
		
				resultRowVector.add(curResultRow);
			}
				
			int[] dataTypes = new int[originalSelectionPropertyCount];
			for (int i = 0; i < originalSelectionPropertyCount; i++) {
				String name = query.getSelectionProperty(i);
				dataTypes[i] = ((Integer)types.get(name)).intValue();
			}
				
				
			ResultRow[] resultRowArray = new ResultRow[resultRowVector.size()];
			resultRowVector.copyInto(resultRowArray);
		
			logDebug("ExecuteQuery - Complete");
		
			//Save the result array in a QueryResults object
			QueryResults qr = new QueryResults();
			qr.addResults(resultRowArray, true);
			qr.setColumnDataTypes(dataTypes);			

			logDebug("executeQuery : End");
		
			return qr;
		}
		catch (SAXException ex)
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
			logError(iqe);
			throw iqe;
		}
		catch (IOException ex)
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
			logError(iqe);
			throw iqe;
		}
		catch(RuntimeException ex)
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
			logError(iqe);
			throw iqe;
		}
		catch(ParserConfigurationException ex)
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
			logError(iqe);
			throw iqe;
		}
		
	}

	protected String p8ToJavaDateTime(String value) throws VeniceBridgeException {
		if(value == null) {
			return String.valueOf(0);
		}
		value = value+" GMT";
		String format = "yyyy-MM-dd'T'HH:mm:ss z";
		DateFormat formatter = new SimpleDateFormat(format);
		try {
			return String.valueOf(formatter.parse(value).getTime());
		}catch(Exception e) {
			VeniceBridgeException vbe = new VeniceBridgeException(ConnectorResources.COEN_MSG_CANT_CONVERT_DATE, new Object[] {value}, e);
			logError(vbe);
			throw vbe;
		}
	}

	/**
	 * Maps the attribute names of the result schema (s:AttributeType elements)
	 * to VBR data types.
	 * @param document
	 * @return Map of attribute name to Integer data type
	 */
	protected Map getSelectionPropertyDataTypes(org.w3c.dom.Document document) {
		
		Map types =  new HashMap();
		try {
			NodeList attrTypeNodes = document.getElementsByTagName("s:AttributeType");
			for (int i=0; i < attrTypeNodes.getLength(); i++) {
				
				Node attrType = attrTypeNodes.item(i);
				NamedNodeMap attrTypeAttrs = attrType.getAttributes();
				String name = attrTypeAttrs.getNamedItem("name").getNodeValue().toString();
				Node firstChild = attrType.getFirstChild();
				Node typeNode = firstChild.getNextSibling();
				NamedNodeMap typeAttrs = typeNode.getAttributes();
				String typeStr = typeAttrs.getNamedItem("dt:type").getNodeValue().toString();
				types.put(name,new Integer(convertXMLDateType2VBR(typeStr)));
			}
			
		} catch (Exception e) {
			// do nothing
		}
		return types;
		
	}
	
	/**
	 * ExecuteFinder
	 * Retrieves the selection properties for the items of the search container
	 * and for the selection criteria handles.
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 */

	public QueryResults executeFinder( ItemFinder finder) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, RemoteException, com.tallalin.vbr.client.InvalidFinderException {


		try {
			
			verifyLogon();
			
			QueryResults results = new QueryResults();
			
			Vector selectedItemHandles = new Vector();
			RepoItemHandle searchContainerHandle = finder.getSearchContainer();
	
			String[] propNames = new String[finder.getSelectionPropertyCount()];
	
			int resultCount;
	
			int[] dataTypes = new int[propNames.length];
	
			for (int i = 0; i < propNames.length; i++) {
				propNames[i] = finder.getSelectionProperty(i);
				logDebug("executeFinder - selection property name " + i + ": "
						+ propNames[i]);
			}
	
	
			ObjectStore objectStore = getObjectStore(getObjectStoreName());		
	
			// we are searching within a folder's set of contents
			if ( (searchContainerHandle != null)
					&& (searchContainerHandle.getItemType() == 2) ) {
	
				logDebug("executeFinder - search container handle: " + searchContainerHandle);
	
				BaseObject baseObject = null;
				try {
					String searchContainerID = null;
					if ( searchContainerHandle.getItemID().equals("-1") ) {
						searchContainerID = objectStore.getRootFolder().getId();
					}
					else {
						searchContainerID = searchContainerHandle.getItemID();
					}
		
					baseObject = objectStore.getObject(2, searchContainerID);
					
					if (baseObject == null) {
					    ItemNotFoundException infExp = new
					    ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
							    new Object[] {searchContainerHandle.getItemID()});
					    logError(infExp);
					    throw infExp;
					}
	
					baseObject.getName();
				}

				catch ( RuntimeException ex ) {
					ItemNotFoundException infExp = new
					ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
							new Object[] {searchContainerHandle.getItemID()}, ex);
					logError(infExp);
					throw infExp;
				}
				logDebug("executeFinder - getting folder contents...");
	
				com.filenet.wcm.api.Folder fileNETFolder = (Folder)baseObject;
	
				int[] retrievalTypes = {2, 1};
	
	
				BaseObjects fileContents = fileNETFolder.getContainees(retrievalTypes);
	
				logDebug("executeFinder - There are " + fileContents.size() + " items in the folder.");
				
				for (int i = 0; i < fileContents.size(); i++) {
					BaseObject folderContent = (BaseObject)fileContents.get(i);
					if (folderContent instanceof Document) {
						selectedItemHandles.addElement(new RepoItemHandle(_systemID, folderContent.getId(), 1));
					} else if (folderContent instanceof Folder) {
						selectedItemHandles.addElement(new RepoItemHandle(_systemID, folderContent.getId(), 2));
					}
	
				}
	
			}
	
			logDebug("executeFinder: selection criteria handles");
			RepoItemHandle[] selectionCriteriaHandles = finder.getSelectionCriteriaHandles();
	
			if (selectionCriteriaHandles != null) {
				for (int i = 0; i < selectionCriteriaHandles.length; i++) {
					selectedItemHandles.addElement(selectionCriteriaHandles[i]);
				}
			}
	
	
			// Finder selection properties values require object retrieved from
			// filenet repository.  
			for (int i = 0; i < dataTypes.length; i++) {
				dataTypes[i] = 0;
			}
	
			resultCount = 0;
			int maxResults = finder.getMaxResults();
			logDebug("executeFinder: processing selectedItemHandles vector - size: " + selectedItemHandles.size());
			for (int i = 0; i < selectedItemHandles.size(); i++) {
	
				RepoItemHandle theItemHandle = (RepoItemHandle)selectedItemHandles.elementAt(i);
	
				RepoItemHandle handle = null;
			
				String itemName = null;
				String mimeType = null;
	
				resultCount++;
	
				if ((maxResults > 0) && (resultCount > maxResults)) {
					break;
				}
	
				Object o = null;
				int userAccess = 0;
				try {
					if (theItemHandle.getItemType() == 1) {
						
						o = getFNVersionedDocument(theItemHandle.getItemID(),
								theItemHandle.getVersionID());
						userAccess = ((Document)o).getAccessMask();
	
					} else if (theItemHandle.getItemType() == 2) {
						o = objectStore.getObject(2, theItemHandle.getItemID());
						userAccess =((Folder)o).getAccessMask();
					} else {
						logDebug("executeFinder - unsupported type, skipping folder item: "+theItemHandle.getItemID());
					}
					if (finder.getCheckNativeContentAccess())
					{
						P8CMAccessRights userRights = new P8CMAccessRights();
						userRights.overwriteState(userAccess, 1);
						if (!userRights.getCanRead())
						{
							ItemNotFoundException ine = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[] {theItemHandle.toString()});
							logError(ine);
							results.addException(ine);
							continue;
						}
					}				
	
				} catch (ItemNotFoundException infe) {
					//Add the exception, dont break
					ItemNotFoundException ine = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[] {theItemHandle.toString()}, infe);
					logError(ine);
					results.addException(ine);
					continue;
				} catch (RuntimeException re) {
					//Add the exception wrapped in a RuntimeException, dont break
					String exStr = ResourceLoader.getResource(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[] {theItemHandle.toString()});
					RuntimeException ren = new RuntimeException(exStr);
					logError(exStr);
					results.addException(ren);
					continue;
				}
	
				itemName = ((BaseObject)o).getName();
				logDebug("executeFinder - working on item named : " + itemName);
				
				String[] values = new String[propNames.length];
				if(o instanceof Document) {
	
					String versionString = null;
					if((theItemHandle.getVersionID() != null) &&
					   (!theItemHandle.getVersionID().equals(""))) {
	
						//get the version identifier. might be different from theItemHandle's if the caller
						//passes in a non-versioned id, i.e., "-1"
						try {
							versionString = ((Document)o).getPropertyStringValue("MajorVersionNumber")+"."+
									((Document)o).getPropertyStringValue("MinorVersionNumber");
						}catch (PropertyNotFoundException pnfe) {
							ItemNotFoundException ite =  new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER_PROP, 
																	new Object[] {((BaseObject)o).getId()}, pnfe);
							logError(ite);
							throw ite;
						}
					}
	
					for(int j = 0; j < propNames.length; j++) {
						try {
							Properties docProps = ((Document)o).getProperties(new String[] {propNames[j]});
							//There should be one property, this is a target search.
							if(!docProps.iterator().hasNext()) {
								dataTypes[j] = 0;
							}
							Property docProp = (Property) docProps.iterator().next();
							dataTypes[j] = convertP8DataTypeToVBr(docProp.getType());
							switch(dataTypes[j]) {
								case 18:
									if(docProp.getDateValue() != null) {
										values[j] = String.valueOf(docProp.getDateValue().getTime());
									} else {
										values[j] = docProp.getStringValue();
									}
									break;
								default:
									values[j] = docProp.getStringValue();
							}
						} catch (PropertyNotFoundException ex) {
							logWarning(ConnectorResources.COEN_MSG_PROP_NOT_EXIST, new Object[] {propNames[j]});	
						}
	
					}
					//get mimetype
					try {
						mimeType = ((Document)o).getPropertyStringValue("MimeType");
					} catch (PropertyNotFoundException ex) {
						//we dont throw an error here because
						//if there is no mimetype the user will get native content
						logWarning(ConnectorResources.COEN_MSG_MIME_TYPE_NOT_AVAILABLE, new Object[] {((BaseObject)o).getId()});
						
					}
					handle = new RepoItemHandle(_systemID, ((BaseObject)o).getId(), versionString, 1);
	
				} else if (o instanceof Folder) {
		    
					handle = new RepoItemHandle(_systemID, ((BaseObject)o).getId(), 2);
	
				}
				ResultRow row = new ResultRow(handle, values);
	
				if (finder.getIncludeItemNames())
					row.setItemName(itemName);
		
				if (finder.getIncludeMimeTypes())
					row.setMimeType(mimeType);
		
	
				results.addResultRow(row);
			}
		
			results.setColumnDataTypes(dataTypes);
				
			return results;
	
		} catch (RuntimeException ex){
			
			com.tallalin.vbr.client.InvalidFinderException ife = new com.tallalin.vbr.client.InvalidFinderException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, ex);
			logError(ife);
			throw ife;

		}

	}
	
	/**
	 * Create a content or folder in the folder with the id passed in
	 * @return java.lang.String that represent the id of the item which was created
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemCreationException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */

	public java.lang.String createItem(IContent newItem, java.lang.String containingFolderID) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException {
		try {
			verifyLogon();
			logDebug("createItem - called for content : " + newItem.getName());
			ObjectStore objectStore = getObjectStore(getObjectStoreName());			
			Folder filenetFolder = null;
			try {
				if (containingFolderID.equals("-1")) {
					containingFolderID = objectStore.getRootFolder().getId();
				}
				filenetFolder = (Folder) objectStore.getObject(2, containingFolderID);
				
			} catch (RuntimeException ex) {
				ItemCreationException ice = new ItemCreationException(
						ConnectorResources.COEN_MSG_CANT_CREATE_CONTENT, new Object[] {containingFolderID}, ex);
				logError(ice);
				throw ice;
			}
			String fnContentClassGUID = null;
			if (newItem.getItemClassName() != null && !newItem.getItemClassName().trim().equals("")) {
				logDebug("createItem - retrieving content class name : "+newItem.getItemClassName());
				fnContentClassGUID = getContentClassGUID(newItem.getItemClassName());
			}
			if (newItem instanceof Content) {
				/**
				 * Handle creation of the document...
				 */
				Content content = (Content) newItem;
				
				Properties docProps = ObjectFactory.getProperties();
				Property docName = ObjectFactory.getProperty("DocumentTitle");
				
				//Set document title.
				docName.setValue(content.getName());
				docProps.add(docName);
				// if the fnContentClassGUID is null we need to use the
				// default class
				if (fnContentClassGUID == null) {
					logDebug("createItem - content class GUID was null.  Setting to default 'Document' class");
					fnContentClassGUID = getContentClassGUID("Document");
				}
				setFNRequiredProperties(content, docProps);
			
				logDebug("createItem - creating document");
				Document fnDocument = (Document) objectStore.createObject(fnContentClassGUID, docProps, null);
				
				/**
				 * Handle the metadata
				 */
				logDebug("createItem - handling metadata");
				setFNMetaData(fnDocument, content);

				/**
				 * Handle the native content
				 */
			
				if(content.getNativeContentUploadBuffer() != null && content.getNativeContentUploadBuffer().length > 0) {
					for(int i=0;i<content.getNativeContentUploadBuffers().size();i++) {
						byte[] _cont = (byte[])content.getNativeContentUploadBuffers().get(i);
						String fileName = content.getDefaultFileNameOfPage(i+1);
						boolean checkin = (i == content.getNativeContentUploadBuffers().size()-1);
				    
						logDebug("createItem - handling native content.  FileName is :"+fileName);
						
						logDebug("createItem - handling native content.  Index OF is :"+(fileName != null ? fileName.indexOf("http://") : -1));
						if(fileName != null && fileName.indexOf("http://") > -1) {
							String location = new String(_cont);
							logDebug("createItem - Content Reference requested : "+location);
							fnDocument.setContentReference(location,P8CMBridge.NATIVE_CONTENT_REFERENCE,i+1);
							fnDocument.checkin(false);
						}else {
							TransportInputStream tis = new TransportInputStream( new ByteArrayInputStream(_cont) );
							tis.setFilename(fileName);
							//set the native content to refer to page i+1
							tis.setContentElement(i+1);
							logDebug("createItem - setting content to checkin...");
							fnDocument.setContent(tis,checkin,false);
							logDebug("createItem - set content successfully.");
						}
					}
						
				}else {
					fnDocument.checkin(true);
				}			
				logDebug("createItem - filing item...");
				fnDocument.file(filenetFolder,true);
				logDebug("createItem - filed item successfully.");
	    
				return fnDocument.getId();
				
			}else if(newItem instanceof com.tallalin.vbr.client.Folder) {
				com.tallalin.vbr.client.Folder vbrFolder = (com.tallalin.vbr.client.Folder)newItem;		
				logDebug("createItem - creating new folder: "+vbrFolder.getName());
				String folderName = vbrFolder.getName();
				Folder newFolder = filenetFolder.addSubFolder(folderName,ObjectFactory.getProperties(),null);
				return newFolder.getId();
			}
			else 
			{
				//unsupported item type
				return null;
			}
	
		} catch(RuntimeException ex) {
			ItemCreationException icExp = new ItemCreationException(
					ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, ex);
			logError(icExp);
			throw icExp;
		}

	}

	/**
	 * Delete an item from the repository, looking at the type to determine if it's folder or content
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.ItemDeletionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */

	public void deleteItem(IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException {
		try {
			verifyLogon();
			
			String contentID = item.getContentID();
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
	
			if (item instanceof com.tallalin.vbr.client.Folder) {
				try {
					Folder folder = (Folder) objectStore.getObject(2, contentID);
					folder.delete();
					folder.refresh();
				} catch (RuntimeException ex ) {
					ItemNotFoundException infe = new ItemNotFoundException(
							ConnectorResources.COEN_MSG_ERR_DELETING_ITEM1, new Object[] {contentID}, ex);
					logError(infe);
					throw infe;
	
				}
			} else if (item instanceof Content) {
				try {
					Document document = (Document) objectStore.getObject(1, contentID);
					
					document.delete();
					document.refresh();
				} catch (RuntimeException ex) {
					ItemNotFoundException infe = new ItemNotFoundException(
							ConnectorResources.COEN_MSG_ERR_DELETING_ITEM1, new Object[] {contentID}, ex);
					logError(infe);
					throw infe;
	
				}
			}
	
		} catch (RuntimeException ex) {
			VeniceBridgeException vbe = new VeniceBridgeException(
			ConnectorResources.COEN_MSG_ERR_DELETING_ITEM1,
			new Object[] {item.getContentID()}, ex);
			logError(vbe);
			throw vbe;
	
		}
	
	}





	/**
	 * Filing an item is not supported by this connector.
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.FileItemException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public void fileItem(String containingFolderID, IContent item)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				UnsupportedActionException,
				ItemNotFoundException,
				FileItemException,
				VeniceBridgeException,
				RemoteException {
	
		UnsupportedActionException uae = new UnsupportedActionException(
				ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
		logError(uae);
		throw uae;	
	}





	/**
	 * Unfiling an item is not supported by this connector, similar to fileItem
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.UnfileItemException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public void unfileItem(final String containingFolderID, final IContent item)
		throws	NotLoggedOnException,
				PermissionDeniedException,
				UnsupportedActionException,
				ItemNotFoundException,
				UnfileItemException,
				VeniceBridgeException,
				RemoteException {
	
		UnsupportedActionException uae = new UnsupportedActionException(
				ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
		logError(uae);
		throw uae;	

	}

	/**
	 * 
	 * Update security information on folders and content items.  The
	 * permission changes of the item are applied to the permissions of
	 * the FileNET object.
	 * 
	 * @param item - the item to update the security on
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.SecurityUpdateException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 * requires: none
	 * results: none
	 * effects: Remote Network call
	 * returns: none
	 */
	 public void updateSecurity(final com.tallalin.vbr.client.IContent item)
		 	throws	NotLoggedOnException,
		 			PermissionDeniedException,
		 			UnsupportedActionException,
		 			ItemNotFoundException,
		 			SecurityUpdateException,
		 			VeniceBridgeException,
		 			RemoteException {
		try {	 
			verifyLogon();
			
			boolean isFolder = (item instanceof com.tallalin.vbr.client.Folder);
			
			logDebug("updateSecurity - called for item : " + item.getName());
			int numChanges = item.getPermissionChangeCount();
			
			logDebug("updateSecurity - found " + numChanges + " security changes.");
			if (numChanges <= 0) {
				return;
			}
					
			// Initialize a variable to hold the Security Object
			WriteableSecurityObject p8item = null;	
			
			// Retrieve the Object Store
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
			
			Object object;
			if (item instanceof com.tallalin.vbr.client.Folder) {
				object = (Folder) objectStore.getObject(2, item.getContentID());
			} else if (item instanceof Content) {
				object = (Document) objectStore.getObject(1, item.getContentID());
			} else {
				// We encountered what we don't know so get out. 
				return;
			}
	
			logDebug("updateSecurity - got writeaableSecurityObject : "+ ((WriteableSecurityObject)object).getName());
			
			Permission p8Perm;		
			logDebug("updateSecurity - number of changes : "+ numChanges);
		
			for (int i=0; i<numChanges; i++)
			{
				PermissionChange pc = item.getPermissionChange(i);
			
				String userName = pc.getUserName();
				
				Permissions p8Perms = ((WriteableSecurityObject)object).getPermissions();
				Iterator p8PermsIterator = p8Perms.iterator();
				while (p8PermsIterator.hasNext()) {
					p8Perm = (Permission)p8PermsIterator.next();
					int source = p8Perm.getPermissionSource();
					int access = p8Perm.getAccess();
	
					// Find the allow permission of the user whose permission you are changing
					if((p8Perm.getAccessType() == 2) &&
						((source == 1) || (source == 0)) 
						&&
						 (p8Perm.getGranteeName()).equals(userName))
					{
						//Remove the bits by ANDing the access with the inverted
						//security task bits
						
						//just the security task bit
						if (pc.getCanChangeSecurity() == 1)
							p8Perm.setAccess(access & ~0x40000);
						
						if (pc.getCanUpdate() == 1)
						{
							int levelMask = isFolder ? 3958 : 1366;
							p8Perm.setAccess(p8Perm.getAccess() & ~levelMask);
						}
						
						if (pc.getCanDelete() == 1)
							p8Perm.setAccess(p8Perm.getAccess() & ~0x10000);
						
						if (pc.getCanRead() == 1)
						{
							//This is a combined flag which has to be removed from each constituent element
							p8Perm.setAccess(p8Perm.getAccess() & ~0x20081);							
						}					
			
						//Send the revised permission collection back to the setter
						((WriteableSecurityObject)object).setPermissions(p8Perms, "Permissions");
						
					}
								
				}
				
				//Get the user type
				int userType = this.getSecurityMembershipType(userName);
				if (userType == -1)
				{
					PermissionDeniedException pde = new PermissionDeniedException(P8CMConnectorResources.COEN_MSG_ERR_NO_REG_ACCOUNT);
					logError(pde);
					throw pde;
				}
				else
				{
				
					boolean changed = false;
					//Update Level
					int updateLevelMask = isFolder ? 3958 : 1366;
					changed = this.processPermissionsChange(p8Perms, pc.getCanChangeSecurity(), 262144, userName, userType) || changed;
					changed = this.processPermissionsChange(p8Perms, pc.getCanUpdate(), updateLevelMask, userName, userType) || changed;
					changed = this.processPermissionsChange(p8Perms, pc.getCanDelete(), 65536, userName, userType) || changed;
					changed = this.processPermissionsChange(p8Perms, pc.getCanRead(), 131201, userName, userType) || changed;
					
					if (changed)
					{
						logDebug("updateSecurity - Adding new permission to object.");
						((WriteableSecurityObject)object).setPermissions(p8Perms, "Permissions");						
					}
				}
			}		

		}
		catch (RuntimeException ex)
		{

			NotLoggedOnException nle = new NotLoggedOnException(ConnectorResources.COEN_MSG_ERR_UPDATING_SECURITY);
			logError(nle);
			throw nle;
		}

	}
	/**
	 * 
	 * @return int
	 * @param  userName java.lang.String
	 *
	 * @exception  com.tallalin.vbr.client.NotLoggedOnException
	 * @exception  com.tallalin.vbr.client.PermissionDeniedException
	 * @exception  com.tallalin.vbr.client.UnsupportedActionException
	 * @exception  com.tallalin.vbr.client.VeniceBridgeException
	 * @exception  java.rmi.RemoteException
	 *
	 * Returns the security membership type (i.e. user, group, etc.)
	 * of the specified user.
	 *
	 * All security members are of type User or Group.
	 *
	 * @return 2001 if a group is found, 2000 if a user is found,
	 * 				else -1
	 */
	protected int getSecurityMembershipType(String userName) 
														throws 	NotLoggedOnException,
																PermissionDeniedException,
																UnsupportedActionException,
																VeniceBridgeException,
																RemoteException {
		int objectType = -1;
	
		// First check if this is a group
		String[] groupList = this.getGroupList();
		boolean foundGroup = false;
		
		for (int groupCtr=0; groupCtr< groupList.length && !foundGroup; groupCtr++) {
			if(groupList[groupCtr].equalsIgnoreCase(userName)) {
				foundGroup = true;
				objectType = 2001;
			}
		}
		
		if(!foundGroup)	{
			// Now check if this is a user
			String[] userList = this.getUserList();
			boolean foundUser = false;
				
			for (int userCtr=0; userCtr< userList.length && !foundUser; userCtr++) {
				if(userList[userCtr].equalsIgnoreCase(userName)) {
					foundUser = true;
					objectType = 2000;
				}
			}
		}
			
		return objectType;
	}
	protected boolean processPermissionsChange(Permissions permColl, int changeType,
								int	access, String userName, int userType) {
		//-1 means no change, 1 means allow, anything else deny
		boolean hasChange = changeType != -1;
		if (hasChange) {
			int accessType = (changeType == 1) ? 1 : 2;
			permColl.add(ObjectFactory.getPermission(access,accessType,userName,userType));	
		}
		return hasChange;
	}






	/**
	 * Update a content or folder based off of the id passed in
	 * @param item
	 * @return java.lang.String representing the item id
	 * requires: An existing item's id
	 * results: Updating the item
	 */
	public java.lang.String update(IContent item) 
		throws	NotLoggedOnException,
				PermissionDeniedException,
				UnsupportedActionException,
				ItemNotFoundException,
				ItemUpdateException,
				VeniceBridgeException,
				RemoteException {

		try {	
			verifyLogon();
			
			if (item instanceof Content) {
				logDebug("Update - called for content id: "+item.getContentID());
				/**
				 * CONTENT UPDATE
				 */
				String[] propertyNames;
				
				com.tallalin.vbr.client.Content vbrContent = (com.tallalin.vbr.client.Content) item;
				Document fnDocument = getFNVersionedDocument(vbrContent.getContentID(), vbrContent.getVersionID());
	
				if (!item.getName().equals(fnDocument.getName())) {
					logDebug("update - name of content changed to :" +item.getName());
					propertyNames = new String[1];
					propertyNames[0] = "DocumentTitle";
					try {
						Properties fnProps = fnDocument.getProperties(propertyNames);
						Property docName = (Property) fnProps.get(0);
						docName.setValue(item.getName());
						fnDocument.setProperties(fnProps);
					} catch (PropertyNotFoundException ex) {
						logError(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[] {"Document Title"});
					} 
				}
				setFNMetaData(fnDocument, vbrContent);
	
				logDebug("update - returning id : " + fnDocument.getId());
				return fnDocument.getId();			
				
			} else if (item instanceof com.tallalin.vbr.client.Folder) {
				/**
				 * FOLDER UPDATE
				 */
				
				logDebug("Update - called for folder id: "+item.getContentID());
	
				ObjectStore objectStore = getObjectStore(getObjectStoreName());
				Folder fnFolder = (Folder) objectStore.getObject(2, item.getContentID());
				
				if (!item.getName().equals(fnFolder.getName())) {
					logDebug("update - name of content changed to :" +item.getName());
					String[] propertyNames = new String[1];
					propertyNames[0] = "FolderName";
					try {
						Properties fnProps = fnFolder.getProperties(propertyNames);
						Property folderName = (Property) fnProps.get(0);
						folderName.setValue(item.getName());
						fnFolder.setProperties(fnProps);
	
					} catch (PropertyNotFoundException ex) {
						logError(P8CMConnectorResources.COEN_MSG_ERR_FIND_FOLDER_NAME);
					}
				}
				return fnFolder.getId();				
			}
	
			return item.getContentID();
		} catch (RuntimeException ex) {
			ItemUpdateException iue = new ItemUpdateException(
					ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, ex);
			logError(iue);
			throw iue;
	
		}

	}
	
	/**
	 * @return String
	 * @param content Content
	 */
	public java.lang.String checkin(Content content) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException {
		
		try {
			verifyLogon();		
			logDebug("checkin - started with content id : "+content.getContentID());
			Document document = getFNVersionedDocument(content.getContentID(), content.getVersionID());
			//Work on the reservation if the document is checked out
			if (document.getVersionSeries().getReservation() != null)
			{
				document = document.getVersionSeries().getReservation();
			}
			setFNMetaData(document, content);
			if(content.getNativeContentUploadBuffer() != null) {
				setFNNativeContent(document,content);
			}
	
			//checkin type 1 is a major version
			if(content.getCheckinType() == 1)
				document.checkin(true,true);
			else	
				document.checkin(true);
	    
			logDebug("checkin - completed returning content id : "+document.getId());
			return document.getId();		
		} catch(RuntimeException ex) {
			CheckinException cie = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, ex);
			logError(cie);
			throw cie;			
		}
	}


	protected void setFNNativeContent(Document document, com.tallalin.vbr.client.Content content) {
 		logDebug("setFNNativeContent - started for content id : "+document.getId());
 		for(int i=0;i<content.getNativeContentUploadBuffers().size();i++) {
 			byte[] buf = (byte[])content.getNativeContentUploadBuffers().get(i);
			logDebug("setFNNativeContent - handling native content page : "+i+1);
	 		TransportInputStream tis = new TransportInputStream( new ByteArrayInputStream(buf) );
			tis.setFilename(content.getDefaultFileNameOfPage(i+1));
			//set the native content to refer to page i+1
			tis.setContentElement(i+1);
			logDebug("setFNNativeContent - setting content on document object.");
			document.setContent(tis,false,false);
 		}
 		logDebug("setFNNativeContent - complete.");
	}


	/**
	 * @param String
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	  *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.ItemNotFoundException
	  *  @exception com.tallalin.vbr.client.CheckoutException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */

	public void checkout(String contentID) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckoutException, VeniceBridgeException, RemoteException {
		
		try {
			verifyLogon();		
			logDebug("checkout - called for content id : "+contentID);
			Document document = getFNVersionedDocument(contentID, null);
			document = document.checkout();
			logDebug("checkout - completed for content id: "+document.getId());
			
		} catch(RuntimeException ex) {
			CheckoutException coe = new CheckoutException(ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, ex);
			logError(coe);
			throw coe;
		}
	
	}
	public void cancelCheckout(String contentID) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CancelCheckoutException, VeniceBridgeException, RemoteException {
	
		try {
			verifyLogon();		
			Document document = getFNVersionedDocument(contentID, null);
			if (document.getVersionSeries().getReservation() != null)
			{
				document.getVersionSeries().getReservation().cancelCheckout();
			}
		}catch(RuntimeException ex) {
			CancelCheckoutException ccoe = new CancelCheckoutException(ConnectorResources.COEN_MSG_ERR_CANCEL_CHECK_OUT,ex);
			logError(ccoe);
			throw ccoe;
		}
	
	}

	/**
	 * Get supported rendition types.  This method returns null because this connector does
	 * not support renditions.
	 * @return java.lang.String[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public String[] getRenditionTypes() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException{
		return null;
	}

	/**
	 * Create a rendition request.  This does nothing because this connector:
	 *  - does not support renditions.
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public void createRenditionRequest(String contentID, String versionID, String renditionType) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
	}

	/**
	 * Get renditions.  This method returns null because this connector does not support renditions.
	 * @return Rendition[]
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.VersionNotFoundException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public Rendition[] getRenditions(String contentID, String versionID) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException {
		return null;
	}
	/**
	 * Get a rendition's native content.  This returns null because this connector:
	 *  - does not support renditions.
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.VersionNotFoundException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public byte[] getRenditionNativeContent(String contentID, String versionID, String renditionID, int pageNum)
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException{
		return null;
	}
	/**
	 * Delete a rendition.  This does nothing because this connector:
	 *  - does not support renditions.
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	 *  @exception com.tallalin.vbr.client.PermissionDeniedException
	 *  @exception com.tallalin.vbr.client.UnsupportedActionException
	 *  @exception com.tallalin.vbr.client.ItemNotFoundException
	 *  @exception com.tallalin.vbr.client.VersionNotFoundException
	 *  @exception com.tallalin.vbr.client.ItemDeletionException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	public void deleteRendition(String contentID, String versionID, String renditionID) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException {
	}

	protected void testSearch() {
		String sql = "SELECT foldersfiledin, contentsize FROM Document";
		Search oSearch = null;
		oSearch = ObjectFactory.getSearch(getStarburstSession());
		String results = oSearch.executeXML(this.getFNSearchXML(sql,0));
		System.out.println("Search results : " + results);
	}
	/**
	 * throw an exception if the caller tries to perform an operation that requires a valid logon, 
	 * but we're not logged
	  *  @exception com.tallalin.vbr.client.NotLoggedOnException
	  *  @exception com.tallalin.vbr.client.VeniceBridgeException
	 *  @exception java.rmi.RemoteException
	 */
	protected void verifyLogon() throws NotLoggedOnException, VeniceBridgeException, RemoteException {
		if (!isLoggedOn()) {
			NotLoggedOnException nle = new NotLoggedOnException(
					ConnectorResources.COEN_MSG_VERIFY_LOGON_ERR);	
			logError(nle);
			throw nle;
		}
	}





	// ACCESSOR METHODS
	

	protected String getUsername() {
		return _username;
	}






	/**
	 * 
	 * 
	 * Convert a p8 data type integer to a VBR data type value
	 * @param p8DataType p8 data type int to convert
	 *
	 * @returns the corresponding VBR datatype integer
	 */
	protected int convertP8DataTypeToVBr(int p8DataType)
	{
		switch (p8DataType) {
			case 2:
				return 8;
			case 3:
				return 18;
			case 4:
				return 4;
			case 6:
				return 2;
			case 8:
				return 7;
			default:
				return 0;
		}
	}



	public static void main(String[] args) {
		
		try {
			P8CMBridge sbridge = new P8CMBridge();
			System.getProperties().setProperty("com.filenet.wcm.api.forgetlogging", "true");
			AuthBundle auth = new AuthBundle();
			auth.setUsername("administrator");
			auth.setPassword("<password>");
			sbridge.setContentEngineURL("http://203.0.113.10:8008/ApplicationEngine/");
			sbridge.setObjectStoreName("test");
			sbridge.logon(auth);
			com.tallalin.vbr.client.Folder rootFolder = sbridge.getRootFolder();
			System.out.println("Root Folder : " + rootFolder);
			sbridge.getFNSearchXML("Select document from name",0);	
			sbridge.testSearch();		
		} catch (Exception ex) {
			System.out.println("Exception occurred : " + ex);
		}

	}
	protected long getBridgeInstanceId() {
		return _bridgeInstanceID;
	}

	protected String getContentEngineURL() {
		return _contentEngineURL;
	}



	protected String getRemoteServerUploadUrl() {
		return _remoteServerUploadUrl;
	}
	
	protected String getRemoteServerDownloadUrl() {
		return _remoteServerDownloadUrl;
	}

	protected void setContentEngineURL(String _contentEngineURL) {
		this._contentEngineURL = _contentEngineURL;
	}

	protected Session getStarburstSession() {
		return _starburstSession;
	}

	protected void setStarburstSession(Session _starburstSession) {
		this._starburstSession = _starburstSession;
	}

	protected String getSystemID() {
		return _systemID;
	}

	protected void setSystemID(String _systemID) {
		this._systemID = _systemID;
	}
  
	/**
	 * getDomains allows any subclasses which may wish to utilize
	 * a cached set of domains to avoid numerous lookups in a single
	 * request. This cached version of domains is not static but rather
	 * member
	 * @return Domain[]
	 */
	protected Domain[] getDomains() {
		//Utilize a private member rather than a hash table to store our domains
		logDebug("getDomains");
		if (_domains != null)
			return _domains;
 
		EntireNetwork network = ObjectFactory.getEntireNetwork(getStarburstSession());
		logDebug("Have entire newtork");
		Domains domains = network.getDomains();
		logDebug("Have domains " + domains.size());
 		_domains = new Domain[domains.size()];
		int index = 0;
		Iterator domainsIterator = domains.iterator();
		while(domainsIterator.hasNext())
			_domains[index++] = (Domain)domainsIterator.next();
 
		return _domains;
	}

	/**
	 * getRealms allows any subclasses which may wish to utilize
	 * a cached set of realms to avoid numerous lookups in a single
	 * request. This cached version of Realms is not static but rather
	 * member
	 * @return Realm[]
	 */
	protected Realm[] getRealms() {
		//Utilize a private member rather than a hash table to store our realms
		logDebug("getRealms - ");
		if (_realms != null)
			return _realms;
 
		EntireNetwork network = ObjectFactory.getEntireNetwork(getStarburstSession());
		logDebug("Have entire newtork");
		Realms realms = network.getRealms();
		logDebug("Have realms " + realms.size());
 		_realms = new Realm[realms.size()];
		int index = 0;
		Iterator realmsIterator = realms.iterator();
		while(realmsIterator.hasNext())
			_realms[index++] = (Realm)realmsIterator.next();
 
		return _realms;
	}

	/**
	 * getUserRealm allows any subclasses which may wish to utilize
	 * a cached version of user realm
	 * to avoid numerous lookups in a single request. This cached version of 
	 * user realm is not static but rather, member
	 * @return Realm
	 */
	protected Realm getUserRealm() {
		logDebug("getUserRealm - ");
		if (_userRealm != null)
			return _userRealm;
 
		EntireNetwork network = ObjectFactory.getEntireNetwork(getStarburstSession());
		logDebug("Have entire newtork");
		Realm realm = network.getUserRealm();
		logDebug("Have realm " + realm.toString());
 		_userRealm = realm;
 
		return _userRealm;
	}



	/**
	 * getObjectstore(String) retrieves a specific object store
	 * of the first domain, identified by its name, and caches it.
	 * @param name
	 * @return ObjectStore, null if not found
	 */

	protected ObjectStore getObjectStore(String name) {
		
		logDebug("getObjectStore - called with name: "+name);
		if (_objectStoreHash == null) {
			_objectStoreHash = new Hashtable();
		}
		
		if (_objectStoreHash.containsKey(name)) {
			logDebug("getObjectStore - returning cached object store: "+name);
			return (ObjectStore)_objectStoreHash.get(name);
		} else {
		
			Domain[] domains = getDomains();
			//We always assume that there is one and only one domain
			if (domains == null || domains.length == 0)
				return null;
			ObjectStores objectStores = domains[0].getObjectStores();
			
			Iterator folderIterator = objectStores.iterator();
							
			while (folderIterator.hasNext()) {
				ObjectStore objStore =(ObjectStore) folderIterator.next();
				if (objStore.getName().equals(name))
				{
					_objectStoreHash.put(objStore.getName(), objStore);
					return objStore;
				}		
			}
			logDebug("No object store found with the name :" + name);	
			return null;
		}
	}
	




	/**
	 * Copies the properties of the FileNET object into the VBR item
	 * @param fnContent the FileNET object
	 * @param vbrContent the item receiving the properties
	 * requires: a FileNET Content object
	 * results: no change
	 * effects: setting of IContent fields
	 */
	protected void getFNMetaData(ReadableMetadataObject fnContent, RepoItem vbrContent) throws ItemNotFoundException, NotLoggedOnException {
		Value fnValue;
		try {
			logDebug("getFNMetaData - started for FileNET Content : " + fnContent.getName() );
			ClassDescription classDescription = getContentClassDescriptionByGUID(fnContent.getClassId());
			vbrContent.setItemClassName(classDescription.getName());
			PropertyDescription[] vbrPropDesc = getVBRPropertyDescriptions(classDescription);
			String[] names = new String[vbrPropDesc.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = vbrPropDesc[i].getName();
			}
			
			Properties fnProperties = fnContent.getProperties(names);
			
			for (int i = 0; i < fnProperties.size(); i++) {
				Property fnProperty = (Property) fnProperties.get(i);

				Object value = fnProperty.getValue();
				com.tallalin.vbr.client.Property vbrProp = new com.tallalin.vbr.client.Property(vbrPropDesc[i]);
				//Determine if this is a multi valued or single valued property
				if (value instanceof Values) {
					logDebug("getFNMetaData - multiValue object");
					Values fnValues = fnContent.getPropertyValuesValue(vbrPropDesc[i].getName());
					Vector valuesVector = new Vector();
					Iterator it = fnValues.iterator();
					while (it.hasNext()) {
						fnValue = (Value) it.next();
						valuesVector.add(getFNStringValue(fnValue));
					}
					
					String[] values = new String[valuesVector.size()];
					valuesVector.toArray(values);
					vbrProp.setValues(values);
				} else {
	
					logDebug("getFNMetaData - obtaining property object.");
					fnValue = fnProperty.getValueObject();
					vbrProp.setValue(getFNStringValue(fnValue));
				}
				vbrProp.setIsValueChanged(false);
				vbrContent.addProperty(vbrProp);
	
			}
	
		} catch(PropertyNotFoundException ex) {
			ItemNotFoundException nloe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE, ex);
			logError(nloe);
			throw nloe;
		}

	}




	/**
	 * returnFNStringValue - dates are returned as milliseconds,
	 * object values as the id of the object
	 * @param fnValue
	 * @return String
	 */
	protected String getFNStringValue(Value fnValue) {
		logDebug("getFNStringValue - called for value : "+fnValue.toString());
		String result = fnValue.getStringValue();
		//Date be represented as a Date
		if (fnValue.getType() == 3 ) {
			if (fnValue.getDateValue() != null)
				result = String.valueOf(fnValue.getDateValue().getTime());

		} else if (fnValue.getType() == 7) {

			Object realVal = fnValue.getValue();

			if (realVal != null) {

				BaseObject baseImpl = (BaseObject)realVal;
				String id = baseImpl.getId();

				if (id != null) {

					result = id;

				}

			}

		}

		return result;

	}



	protected Document getFNVersionedDocument(String fnDocumentID, String fnVersionID) throws ItemNotFoundException {	
		logDebug("getFNVersionedDocument - called for id: "+fnDocumentID+". Version: " + fnVersionID);
		Document document;
		try {
			ObjectStore objectStore = getObjectStore(getObjectStoreName());

			document = (Document) objectStore.getObject(1, fnDocumentID);

			//An empty version ID is treated as no version requested
			if (fnVersionID != null && fnVersionID.trim().equals("")) {
				fnVersionID = null;
			}
			
			if (fnVersionID != null && !fnVersionID.equals("0")) {
				VersionSeries vs = document.getVersionSeries();
				vs.refresh();
				Documents documents = vs.getVersions();
				for (int i = 0 ; i<documents.size(); i++) {
					Document versionedDocument = (Document) documents.get(i);
		
					String versionString =null;
					try {
						versionString = versionedDocument.getPropertyStringValue("MajorVersionNumber").trim()+"."+
						versionedDocument.getPropertyStringValue("MinorVersionNumber").trim();
					} catch (PropertyNotFoundException ex) {
						ItemNotFoundException pnfe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER_PROP, new Object[] {document.getId()}, ex);
						logError(pnfe);
						throw pnfe;
					}
					if (versionString.equals(fnVersionID)) {
						return versionedDocument;
					}
				}
				ItemNotFoundException infe = new ItemNotFoundException(
						ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[] { fnVersionID,fnDocumentID});
				logError(infe);
				throw infe;
			} else {
				logDebug("getFNVersionedDocument - a version was not requested.");
				VersionSeries vs = document.getVersionSeries();
				vs.refresh();
				if(vs == null) {
					//a version was not requested, and no versions exist.  Returning non-versioned content
					logDebug("getFNVersionedDocument - a version was not requested and no versions exist.  Returning non-versioned content.");
					return document;
				}
				//a version was not requested, but one was found.  Returning current version
				document = vs.getCurrentVersion();
				logDebug("getFNVersionedDocument - a version was not requested, but one was found.  Returniong current version : "+document.getId());
				return document;
				
			}
		
		} catch (RuntimeException ex) {
			ItemNotFoundException infe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[] { fnVersionID,fnDocumentID});
			logError(infe);
			throw infe;
		}
	}




	
	protected String getFNSearchXML(String sql, int maxResults) {

		String objStoreID = getObjectStore(getObjectStoreName()).getName();

		logDebug("getFNSearchXML - called with sql : "+sql);
									
		// Initialize variables
		org.w3c.dom.Document xml = null;
		
		// Build XML using JAXP		
		try {
			xml = com.tallalin.vbr.util.XmlUtils.createDocument("request");
		}
								
		catch (Exception e) {
			RuntimeException re = new RuntimeException(
							P8CMConnectorResources.COEN_MSG_ERR_CREATE_XML_DOC_QUERY.toString(),
							e
						);

			logError(P8CMConnectorResources.COEN_MSG_ERR_CREATE_XML_DOC_QUERY.toLoggingString());
			logDebug(e);
												  
			throw re;   	
		}
		
		// <request> element 
		org.w3c.dom.Node xmlRequestElement = xml.getDocumentElement();		
	
		// <objectstores> element 
		Element objectStoresElement = xml.createElement("objectstores");
		objectStoresElement.setAttribute("mergeoption", "none");
		xmlRequestElement.appendChild(objectStoresElement);
				
		// <objectstore> element 
		Element objectStoreElement = xml.createElement("objectstore");		
		objectStoreElement.setAttribute("id", objStoreID);
		objectStoresElement.appendChild(objectStoreElement);
	
		// <querystatement> element 
		org.w3c.dom.Node queryStatementElement = xml.createElement("querystatement");				
		
		// querystatement value	
		org.w3c.dom.Node textNode = xml.createTextNode(sql);	
		queryStatementElement.appendChild(textNode);
		xmlRequestElement.appendChild(queryStatementElement);
	
		// maxrecords
		//see if we need to set max records
		if (maxResults>0)
		{
			logDebug("getFNSearchXML - setting max results to : "+maxResults);
			// string format of the search result size value
			String maxResultsString = new Integer(maxResults).toString();
			
			Element maxResultsXML = xml.createElement("options");
			maxResultsXML.setAttribute("maxrecords", maxResultsString);
			
			xmlRequestElement.appendChild(maxResultsXML);
		}
		logDebug("getFNSearchXML - XmlUtils.toString():\n"
		                      + XmlUtils.toString(xml, false, new String[] { "querystatement" }));		
															
		return XmlUtils.toString(xml, false, new String[] { "querystatement" });		

	}

	/**
	 * Look up the cached VBR property description for the filenet
	 * property description
	 * @param p8PD
	 * @return PropertyDescription
	 */
	protected PropertyDescription getVBRPropertyDescription(com.filenet.wcm.api.PropertyDescription p8PD) 
			throws PropertyNotFoundException
	{
		logDebug("getVBRPropertyDescription - Begin");
		
		String key = p8PD.getPropertyStringValue("SymbolicName");
		
		PropertyDescription vbrPD = (PropertyDescription)getVBRPropertyDescriptions().get(key);
		
		logDebug("getVBRPropertyDescription - Retrieved property description: "+key);
		
		logDebug("getVBRPropertyDescription - End");
		
		return vbrPD;
			
	}	

	protected PropertyDescription getVBRPropertyDescriptionByName(String name) throws PropertyNotFoundException
	{
		logDebug("getVBRPropertyDescriptionByName - Begin");
		
		PropertyDescription vbrPD = (PropertyDescription)getVBRPropertyDescriptions().get(name);
		
		logDebug("getVBRPropertyDescription - Retrieved property description: "+name);
		
		logDebug("getVBRPropertyDescriptionByName - End");
		
		return vbrPD;
	}

	/**
	 * Retrieve and cache the list of property descriptions
	 * maintaining a hash of property name --> PropertyDescription objects
	 * @return HashMap
	 */
	protected HashMap getVBRPropertyDescriptions()
	{
		logDebug("getVBRPropertyDescriptions - Begin");
		
		if (_vbrPropertyDescriptions == null)
		{
			_vbrPropertyDescriptions = new HashMap();
			logDebug("getVBRPropertyDescriptions - Initialized cache");
		}
		
		if (_vbrPropertyDescriptions.size() == 0)
		{
			logDebug("getVBRPropertyDescriptions - Cache is empty - loading...");
						
			// Get the property descriptions for the repository
			ObjectStore objStore = getObjectStore(getObjectStoreName());
			PropertyDescriptions pds = objStore.getPropertyDescriptions(new int[] { 1, 2});
			
			//Now, iterate through them, creating a vbr counterpart
			Iterator it = pds.iterator();
			while (it.hasNext())
			{
				com.filenet.wcm.api.PropertyDescription p8PD = (com.filenet.wcm.api.PropertyDescription)it.next();
				try
				{
					PropertyDescription vbrPD = createVBRPropertyDescription(p8PD);
					_vbrPropertyDescriptions.put(vbrPD.getName(), vbrPD);
				}
				catch(PropertyNotFoundException pnfe)
				{
					logDebug("getVBRPropertyDescriptions - property not found : " + pnfe);
				}
			}
			logDebug("getVBRPropertyDescriptions - Loaded cache");
			
		}
		logDebug("getVBRPropertyDescriptions - End");
		
		return _vbrPropertyDescriptions;
		
	}



	/**
	 * for an GUID we obtain the content class desciption, and then get
	 * the vbr property descriptions for that content class
	 * @param fnGuid
	 * @return PropertyDescription[]
	 */
	protected PropertyDescription[] getVBRPropertyDescriptions(String fnGuid) throws ItemNotFoundException, NotLoggedOnException{
		return getVBRPropertyDescriptions(getContentClassDescriptionByGUID(fnGuid));
	}



	protected void setFNRequiredProperties(IContent vbrContent, Properties fnProperties) throws com.tallalin.vbr.client.ItemCreationException {
		ItemClass vbrContentClass;
		try {
			vbrContentClass = getItemClass(vbrContent.getItemClassName());
			for (int i = 0; i <vbrContent.getPropertyCount(); i++){

				com.tallalin.vbr.client.Property vbrProp = vbrContent.getProperty(i);

				PropertyDescription vbrPropDesc = vbrContentClass.getPropertyDescriptionByName(vbrProp.getName());
				logDebug("setFNRequiredProperties - property: "+vbrProp.getName());
				//if property is required, not read only, and HAS a value set
				
				if (vbrPropDesc.getIsInputRequired() && !vbrPropDesc.getIsReadOnly() && vbrProp.getIsValueChanged()) {
					Property fnProperty = ObjectFactory.getProperty(vbrProp.getName());
					try {
						if(vbrProp.getType()== 7) {
							logDebug("setFNRequiredProperties - type is Boolean");
							if (vbrProp.getValues().length > 1) {
								Values values = ObjectFactory.getValues();
								for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++) {
									Value value = ObjectFactory.getValue();
									value.setValue(vbrProp.getValues()[valueLooper]);
									values.add(value);
								}
								fnProperty.setValue(values);
							} else {
								fnProperty.setValue(vbrProp.getValue());
							}
						}
						if (vbrProp.getType()== 8) {
							logDebug("setFNRequiredProperties - type is Boolean");
							if (vbrProp.getValues().length > 1) {
								Values values = ObjectFactory.getValues();
								for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++) {
									Value value = ObjectFactory.getValue();
									value.setValue(new Boolean(vbrProp.getValues()[valueLooper]));
									values.add(value);
								}
								fnProperty.setValue(values);
							} else {
								String vbrVal = vbrProp.getValue();
		
								if (!isBooleanValue(vbrVal)){
									ItemCreationException ice = new ItemCreationException(P8CMConnectorResources.COEN_MSG_ERR_PRO_VALUE_NOT_BOOLEAN, new Object[] {vbrVal, vbrProp.getName()});
									logError(ice);
									throw ice;
								}
		
								fnProperty.setValue(new Boolean(vbrVal));				
							}
						} 
	
						if (vbrProp.getType() == 18) {
							logDebug("setFNRequiredProperties - type is Date");
							if (vbrProp.getValues().length > 1) {
								Values 	values = ObjectFactory.getValues();
								for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++){
									Value value = ObjectFactory.getValue();
									long lDate = new Long(vbrProp.getValues()[valueLooper]).longValue();
									value.setValue(new Date(lDate));
									values.add(value);
								}
								fnProperty.setValue(values);
							} else {
								long lDate = new Long(vbrProp.getValue()).longValue();
								fnProperty.setValue(new Date(lDate));
							}
						}
						
						if(vbrProp.getType() == 3 ||
							 vbrProp.getType() == 2) {
							logDebug("setFNRequiredProperties - type is Long or Short");
							if (vbrProp.getValues().length > 1) {
								Values 	values = ObjectFactory.getValues();
								for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++){
									Value value = ObjectFactory.getValue();
									long longData = new Long(vbrProp.getValues()[valueLooper]).longValue();
									value.setValue(longData);
									values.add(value);
								}
								fnProperty.setValue(values);
							} else {
								long longData = new Long(vbrProp.getValue()).longValue();
								fnProperty.setValue(longData);
							}
						}
						if(vbrProp.getType() == 5 ||
						 	 vbrProp.getType() == 4) {
							logDebug("setFNRequiredProperties - type is Currency");
							if (vbrProp.getValues().length > 1) {
								Values values = ObjectFactory.getValues();
								for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++){
									Value value = ObjectFactory.getValue();
									Double doubleData = new Double(vbrProp.getValues()[valueLooper]);
									value.setValue(doubleData);
									values.add(value);
								}
								fnProperty.setValue(values);
							} else {
								Double doubleData = new Double(vbrProp.getValue());
								fnProperty.setValue(doubleData);
							}
						}

					} catch(RuntimeException ex) {
						NotLoggedOnException nloe = new NotLoggedOnException(ConnectorResources.COEN_MSG_CANT_UPDATE_PROP, new Object[] {fnProperty.getName(), vbrProp.getValue()}, ex);
						logError(nloe);
						throw nloe;
					}
					fnProperties.add(fnProperty);
					logDebug("setFNRequiredProperties - added required property: "+vbrProp.getName());
				} else {
					logDebug("setFNRequiredProperties - skipped property: "+vbrProp.getName());
				}			
			}
		
		} catch(RemoteException ex) {
			ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, ex);
			logError(ice);
			throw ice;
		} catch(ItemNotFoundException ex) {
			// No item class given: createItem uses its default class, without required properties.
			logDebug(ex);
		} catch(ItemCreationException ex) {
			throw ex;
		} catch(VeniceBridgeException ex) {
			ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, ex);
			logError(ice);
			throw ice;
		}

	}



	
	protected void setFNMetaData(WriteableMetadataObject fnContent, IContent vbrContent) throws NotLoggedOnException, ItemUpdateException {
			logDebug("setFNMetaData - FNMetaData for content " + fnContent.getId() );
			
			try {
				int propCount = vbrContent.getPropertyCount();
				Properties fnProperties = fnContent.getProperties();
			
				Hashtable fnPropertyHash = new Hashtable();
				
				Iterator iter = fnProperties.iterator();
				while (iter.hasNext())
				{
					Property fnProperty = (Property)iter.next();
					fnPropertyHash.put(fnProperty.getName(), fnProperty);
				}
				
	
				String contentClass = vbrContent.getItemClassName();
	
				ItemClass vbrContentClass = getItemClass(contentClass);
				for (int i = 0; i <propCount; i++) {
	
					com.tallalin.vbr.client.Property vbrProp = vbrContent.getProperty(i);
	
					// We only set changed properties that exist on the FileNET object.
					if (vbrProp.getIsValueChanged() && fnPropertyHash.containsKey(vbrProp.getName()))
					{
							Property fnProperty = (Property)fnPropertyHash.get(vbrProp.getName());
							//the property must not be read only before we write to it
							PropertyDescription vbrPropDesc = vbrContentClass.getPropertyDescriptionByName(vbrProp.getName());
							if( !vbrPropDesc.getIsReadOnly() ){				
								logDebug("setFNMetaData - setting property : "+ fnProperty.getName()+" to : "+ vbrProp.getValue());
	
								try {
			
									if(vbrProp.getType() == 7) {
										if (vbrProp.getValues().length > 1) {
											Values values = ObjectFactory.getValues();
											for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++) {
												Value value = ObjectFactory.getValue();
												value.setValue(vbrProp.getValues()[valueLooper]);
												values.add(value);
											}
											fnProperty.setValue(values);
										} else {
											fnProperty.setValue(vbrProp.getValue());
										}
									}
									if(vbrProp.getType() == 8) {
										logDebug("setFNMetaData - type is Boolean");
										if (vbrProp.getValues().length > 1) {
											Values values = ObjectFactory.getValues();
											for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++) {
												Value value = ObjectFactory.getValue();
												value.setValue(new Boolean(vbrProp.getValues()[valueLooper]));
												values.add(value);
											}
											fnProperty.setValue(values);
										} else {
											String vbrVal = vbrProp.getValue();
											if (!isBooleanValue(vbrVal)) {
												ItemUpdateException ice = new ItemUpdateException(P8CMConnectorResources.COEN_MSG_ERR_PRO_VALUE_NOT_BOOLEAN, new Object[] {vbrVal, vbrProp.getName()});
												throw ice;			
											}
											fnProperty.setValue(new Boolean(vbrVal));				
										}
									}					
									if (vbrProp.getType() == 18) {
										logDebug("setFNMetaData - type is Date");
										if (vbrProp.getValues().length > 1) {
											Values 	values = ObjectFactory.getValues();
											for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++){
												Value value = ObjectFactory.getValue();
												long lDate = new Long(vbrProp.getValues()[valueLooper]).longValue();
												value.setValue(new Date(lDate));
												values.add(value);
											}
											fnProperty.setValue(values);
										} else {
											long lDate = new Long(vbrProp.getValue()).longValue();
											fnProperty.setValue(new Date(lDate));
										}
									}
	
									if (vbrProp.getType()
										== 3|| vbrProp.getType()== 2) {
										logDebug("setFNMetaData - type is Long or Short");
										if (vbrProp.getValues().length > 1) {
											Values values = ObjectFactory.getValues();
											for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++){
												Value value = ObjectFactory.getValue();
												long longData = new Long(vbrProp.getValues()[valueLooper]).longValue();
												value.setValue(longData);
												values.add(value);
											}
											fnProperty.setValue(values);
										} else {
											long longData = new Long(vbrProp.getValue()).longValue();
											fnProperty.setValue(longData);
										}
									}
	
									if(vbrProp.getType() == 5 || 	vbrProp.getType() == 4) {
										logDebug("setFNMetaDate - type is Currency");
										if (vbrProp.getValues().length > 1) {
											Values 	values = ObjectFactory.getValues();
											for (int valueLooper = 0; valueLooper < vbrProp.getValues().length; valueLooper++) {
												Value value = ObjectFactory.getValue();
												Double doubleData = new Double(vbrProp.getValues()[valueLooper]);	
												value.setValue(doubleData);
												values.add(value);
											}
											fnProperty.setValue(values);
										} else {
											Double doubleData = new Double(vbrProp.getValue());
											fnProperty.setValue(doubleData);
										}
									}
	
								} catch(RuntimeException ex) {
									NotLoggedOnException nloe = new NotLoggedOnException(ConnectorResources.COEN_MSG_CANT_UPDATE_PROP, new Object[] {fnProperty.getName(), vbrProp.getValue()}, ex);
									logError(nloe);
									throw nloe;
								}
							 }
	
						}
					}
				fnContent.setProperties(fnProperties);
			} catch(ItemUpdateException iue) {
				throw iue;
			}catch(VeniceBridgeException ex) {
				throw new NotLoggedOnException(ex.getMessage(), ex);
			} catch (PropertyNotFoundException pnfe){
				NotLoggedOnException nloe = new NotLoggedOnException(P8CMConnectorResources.COEN_MSG_ERR_SET_FILENET_METADATA, pnfe);
				logError(nloe);
				throw nloe;
			} catch (RemoteException ex){
				NotLoggedOnException nloe = new NotLoggedOnException(P8CMConnectorResources.COEN_MSG_ERR_SET_FILENET_METADATA, ex);
				logError(nloe);
				throw nloe;
			}
		
	}




	/**
	 * @param val.
	 * @return true only if the value is "true" or "false" (case-insensitive).
	 * 		Null or any other value results in false.
	 */
	protected final boolean isBooleanValue(String val) {
		boolean result = false;
		if (val != null) {
			if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")) {
				result = true;
			}
		}
		return result;
	}



	/**
	 * Get the property descriptions of a class, returning them to a caller
	 * @param classDescription
	 * @return PropertyDescription[]
	 */
	protected PropertyDescription[] getVBRPropertyDescriptions(ClassDescription classDescription) throws NotLoggedOnException {
		try {
			logDebug("getVBRPropertyDescriptions - started with content class : "+classDescription.getName());
			Vector vbrPropertyDescriptions = new Vector();
			com.filenet.wcm.api.PropertyDescription fileNETPropertyDescription;
			PropertyDescription vbrPropertyDescription;
			PropertyDescriptions propDescriptions = classDescription.getPropertyDescriptions();
			//Filter out the system generated properties unless they are included
			if (!this.getIncludeSystemProperties())
			{
				propDescriptions = (PropertyDescriptions) propDescriptions.filterByProperty("IsSystemGenerated", 1, false);
				logDebug("getVBRPropertyDescriptions - filtered out system properties");
			}
			
			logDebug("getVBRPropertyDescriptions - there are " +propDescriptions.size()+ " property descriptions!");
			Iterator it = propDescriptions.iterator();
			while(it.hasNext()){
				fileNETPropertyDescription = (com.filenet.wcm.api.PropertyDescription) it.next();
				vbrPropertyDescription = getVBRPropertyDescription(fileNETPropertyDescription);
				vbrPropertyDescriptions.addElement(vbrPropertyDescription);
			}
			
			PropertyDescription[] vbrPropertyDescriptionsArray = new PropertyDescription[vbrPropertyDescriptions.size()];
			vbrPropertyDescriptions.copyInto(vbrPropertyDescriptionsArray);
			logDebug("getVBRPropertDescriptions - completed");
			return vbrPropertyDescriptionsArray;
		} catch (PropertyNotFoundException ex) {
			NotLoggedOnException nloe = new NotLoggedOnException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_ITEM_CLASS, new Object[] {classDescription.getName()}, ex);
			logError(nloe);
			throw nloe;
		}catch (RuntimeException ex) {
			NotLoggedOnException nloe = new NotLoggedOnException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_ITEM_CLASS, new Object[] {classDescription.getName()}, ex);
			logError(nloe);
			throw nloe;
		}
	}

	/**
	 * Creates a vbr property description, fills in the info and returns it
	 * @param fileNETPropertyDescription
	 * @return PropertyDescription
	 */
	protected PropertyDescription createVBRPropertyDescription(com.filenet.wcm.api.PropertyDescription fileNETPropertyDescription)
															throws PropertyNotFoundException
	{
		PropertyDescription vbrPropertyDescription;
		
		vbrPropertyDescription = new PropertyDescription();
				
		//Add the extended info
		P8ExtendedPropertyInfo extendedPropInfo = new P8ExtendedPropertyInfo(fileNETPropertyDescription);		
		_extendedP8PropertyInfo.put(vbrPropertyDescription, extendedPropInfo);
		
			try {

				//set the name
				String fileNETPropertyName = fileNETPropertyDescription.getPropertyStringValue("SymbolicName");
				vbrPropertyDescription.setName(fileNETPropertyName);
				
				//set the label
				String fileNetPropertyLabel = fileNETPropertyDescription.getPropertyStringValue("DisplayName");
				vbrPropertyDescription.setLabel(fileNetPropertyLabel);
				
				//If its a system owned set to true
				vbrPropertyDescription.setIsSystemProperty(fileNETPropertyDescription.getPropertyBooleanValue("IsSystemOwned"));
				
				boolean isRequired = fileNETPropertyDescription.getPropertyBooleanValue("IsValueRequired");
				vbrPropertyDescription.setIsInputRequired(isRequired);
				//If its not required, must be nullable
				vbrPropertyDescription.setIsNullable(!isRequired);
				
				vbrPropertyDescription.setIsReadOnly(fileNETPropertyDescription.getPropertyBooleanValue("IsReadOnly"));
	
				//Queryable and searchable    
				vbrPropertyDescription.setIsQueryable(fileNETPropertyDescription.getPropertyBooleanValue("IsSearchable"));
				vbrPropertyDescription.setIsSelectable(fileNETPropertyDescription.getPropertyBooleanValue("IsSelectable"));
	
				try {
					vbrPropertyDescription.setSize(fileNETPropertyDescription.getPropertyIntValue("MaximumLengthString"));
				} catch (Exception ex) {
				}
				int fileNetType = fileNETPropertyDescription.getPropertyIntValue("DataType");
				int cardinality = fileNETPropertyDescription.getPropertyIntValue("Cardinality");
	      
				if (cardinality > 1)
					vbrPropertyDescription.setAllowsMultipleValues(true);
		  
				switch(fileNetType) {
					case 2:
						vbrPropertyDescription.setDataType(8);
						vbrPropertyDescription.setDefaultEditorType(7);
						break;
					case 3:
						vbrPropertyDescription.setDataType(18);
						vbrPropertyDescription.setDefaultEditorType(6);
						break;
					case 4:
						vbrPropertyDescription.setDataType(4);
						break;
					case 6:
						vbrPropertyDescription.setDataType(2);
						break;
					case 8:
						vbrPropertyDescription.setDataType(7);
						break;
					default:
						//Object valued properties are flagged; all unmapped types are read only
						if (fileNetType == 7)
							vbrPropertyDescription.setExtendedDataType(7);
						vbrPropertyDescription.setDataType(0);
						vbrPropertyDescription.setIsReadOnly(true);
						break;
				}
	  
				//Here we are going to convert any of the special FileNET properties we should support to VBR elements
				if (fileNETPropertyName.equalsIgnoreCase("Id"))
					vbrPropertyDescription.setExtendedDataType(10);
				else if  (fileNETPropertyName.equalsIgnoreCase("DateCreated"))
					vbrPropertyDescription.setExtendedDataType(9);
				else if  (fileNETPropertyName.equalsIgnoreCase("DateLastModified"))
					vbrPropertyDescription.setExtendedDataType(8);
				else if  (fileNETPropertyName.equalsIgnoreCase("ContentSize"))
					vbrPropertyDescription.setExtendedDataType(11);
	
			}
			catch (PropertyNotFoundException ex) {
				logDebug("getVBRPropertyDescriptions - property not found : "+ex);
			}
		return vbrPropertyDescription;		
	
	}
	
	/**
	 * The name of the object store used by the bridge
	 * @return objStoreName
	 */
	protected String getObjectStoreName() {
		return _objectStoreName;
	}

	/**
	 * Sets the object store name		
	 * @param string
	 */
	protected void setObjectStoreName(String string) {
		_objectStoreName = string;
	}

	protected void populateSecurityInformation(ReadableSecurityObject document, ContentBase content) throws PermissionsException {
	  try {
	  
	  	//In FileNet, users or groups can be in the list more than once
	  	//fileNET will apply each users true permissions to permit or deny access 
	  	//to the item
	  	//Create a map of the user to the combined access for all permissions
	  	
	  	HashMap userRightsMap = new HashMap();
	  	
	  	SecurityTokenSet tokens = new SecurityTokenSet();
  		
	  	//Return the permissions in evaluative order
	  	Permission[] permArray = P8CMAccessControlComparator.getEvaluativeOrder(document.getPermissions());
	  	
	  	boolean isFolder = (content instanceof com.tallalin.vbr.client.Folder);
	  	for (int i=0; i<permArray.length; i++)
	  	{
  			Permission perm = permArray[i];
  			String userName = perm.getGranteeName();
  			boolean isGroup = perm.getGranteeType() == 2001;
  			boolean isDirect = (perm.getPermissionSource() == 0) || (perm.getPermissionSource() == 1);
  		
  			//To maintain user rights info and for the security info
  			P8CMAccessRights[] userRights = null;
  			
  			String entryKey = new StringBuffer().append(isGroup).append(userName).toString();
  			
  			if (userRightsMap.containsKey(entryKey))
  				userRights = (P8CMAccessRights[])userRightsMap.get(entryKey);
  			else
  			{
		  		P8CMAccessRights tokenRights = new P8CMAccessRights(userName, isGroup);
		  		P8CMAccessRights permissionRights = new P8CMAccessRights(userName, isGroup);
		  		userRights = new P8CMAccessRights[] {permissionRights, tokenRights};
		  		userRightsMap.put(entryKey, userRights );
  			}
	  		
  			//Only direct permissions count for the item permissions
  			if (isDirect)
  			{
  				userRights[0].overwriteState(perm.getAccess(), perm.getAccessType());
  			}
  			
  			//All permissions count for the read access tokens
  			userRights[1].overwriteState(perm.getAccess(), perm.getAccessType());
  			
  		}
	    
  		List permissionList = new ArrayList();
	  	
	  	Iterator userRightsIterator = userRightsMap.values().iterator();
	  	
	  	int i = 0;
	  	com.tallalin.vbr.client.Permissions p;
	  	
	  	while (userRightsIterator.hasNext())
	  	{
	  		P8CMAccessRights[] entry =  (P8CMAccessRights[]) userRightsIterator.next();
	  		P8CMAccessRights permissionRights = entry[0];
	  		P8CMAccessRights tokenRights = entry[1];
	  		
	  		p = permissionRights.buildPermissions(isFolder);
	  		
	  		if (p.getCanRead() || p.getCanDelete() || p.getCanUpdate() || p.getCanChangeSecurity()) 
	  			permissionList.add(p);
	  		
	  		if (tokenRights.getCanRead())
	  		{
	  			short tokenType =  tokenRights.isGroup() ?  (short) 1 : (short) 0;
	  			tokens.add(tokenRights.getUserName(), tokenType);
	  		}
	  		
	  		i++;
	  	}
	  	com.tallalin.vbr.client.Permissions[] permResults = new com.tallalin.vbr.client.Permissions[permissionList.size()];
	  	
	  	for (int i1=0; i1<permResults.length; i1++)
	  		permResults[i1] = (com.tallalin.vbr.client.Permissions)permissionList.get(i1);
	  	
			content.setPermissionsArray(permResults);
	  	
	  	content.setReadAccessTokens(tokens.toStringArray());

	    } catch(RuntimeException e) {
	      PermissionsException nle = new PermissionsException(ConnectorResources.COEN_MSG_ERR_POPULATING_USRS_AND_GRPS, e);
	      logError(nle);
	      throw nle;
	    
	    }
	}

	/**
	 * Get the GUID for a content class
	 * This will build a hash table if one doesn't exist
	 * @param contentClassName
	 * @return String
	 */
	protected String getContentClassGUID(String contentClassName) throws ItemNotFoundException{
		logDebug("getContentClassGUID - Begin --> Item Class: "+contentClassName);
		if (_contentClassHash == null) {
			logDebug("getContentClassGUID - ClassDescriptionGUID cache is empty, creating cache");
			_contentClassHash = new Hashtable();
			Iterator i = getContentClassDescriptions().entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry)i.next();
				ClassDescription classDesc = (ClassDescription)entry.getValue();
				logDebug("getContentClassGUID - Adding class description '"+classDesc.getName()+"' to cache");
				_contentClassHash.put(classDesc.getName().toLowerCase(), classDesc.getId());
			}
			
		}
		if (!_contentClassHash.containsKey(contentClassName.toLowerCase())) {
			ItemNotFoundException infe = new ItemNotFoundException(P8CMConnectorResources.COEN_MSG_ERR_GUID_CONTENT_CLASS, new Object[]{contentClassName});
			logError(infe);
			throw infe;
		}
		logDebug("getContentClassGUID - End");
		return (String)_contentClassHash.get(contentClassName.toLowerCase());
	}

	
	
	/**
	 * getContentClassDescriptions hands a filenet bridge class the hashtable
	 * of content class descriptions for use in determining further
	 * attributes of the content class
	 * @return HashMap
	 */
	protected HashMap getContentClassDescriptions() {
		int itemType = 0;
		return getContentClassDescriptions(itemType);
	}

	
	/**
	 * getContentClassDescriptions hands a filenet bridge class the hashtable
	 * of content class descriptions for use in determining further
	 * attributes of the content class
	 * if a specific item type is requested, only return those item types requested
	 * @return HashMap
	 */
	protected HashMap getContentClassDescriptions(int itemType) {
		logDebug("getContentClassDescriptions - Begin. itemType= "+itemType);
		boolean byType = false;
		boolean buildHashMap = false;
		HashMap contentClassDescriptionsByType = null;
		
		// If we're getting classes by type, then we need to rebuild the hashmap.
		// It will get returned to the caller and not stored in instance variable.
		if ( (itemType == 1) || (itemType == 2) ) {
			buildHashMap = true;
			byType = true;
			contentClassDescriptionsByType = new HashMap();
			logDebug("getContentClassDescriptions - get content class based on type: "+ itemType);
		} else if ( _contentClassDescriptions == null) {
			// The hashmap was not built and we're trying to get class descriptions
			// by default type
			buildHashMap = true;
			_contentClassDescriptions = new HashMap();
			logDebug("getContentClassDescriptions - ClassDescription cache is empty, creating cache");
		} 
		
		if ( buildHashMap == true ) {
			logDebug("getContentClassDescriptions - building hashmap");
			ObjectStore objectStore = getObjectStore(getObjectStoreName());
			int[] objTypes = null;
			if ( byType == true ) {
				objTypes = getP8ObjectTypes(itemType);
			}
			else {
				objTypes = getP8ObjectTypes(3); 
			}
			
			ClassDescriptions classDescs = objectStore.getClassDescriptions(objTypes);
			Iterator i = classDescs.iterator();
			while (i.hasNext()) {
				ClassDescription classDesc = (ClassDescription)i.next();
				logDebug("getContentClassDescriptions - Adding class description '"+classDesc.getName()+"' to cache");
				// If we're getting classes by type, the map is returned to the caller only
				if ( byType == true ) {
					contentClassDescriptionsByType.put(classDesc.getId(), classDesc);
				}
				// else we've built the default hashmap - which gets stored in instance variable
				else {
					_contentClassDescriptions.put(classDesc.getId(), classDesc);
				}
			}
		}
		logDebug("getContentClassDescriptions - End");
		
		if ( byType == true ) {
			return contentClassDescriptionsByType;
		}
		else {
			return _contentClassDescriptions;
		}
	}

	/**
	 * getContentClassDescriptionByGUID retrieves a content class description
	 * by guid (as a hash key)
	 * @param guid
	 * @return ClassDescription
	 * @throws ItemNotFoundException
	 */
	protected ClassDescription getContentClassDescriptionByGUID(String guid) throws ItemNotFoundException {
		logDebug("getContentClassDescriptionByGUID - Begin --> GUID: "+guid);
		getContentClassDescriptions();
		//If it doesn't exist, throw error
		
		if (!_contentClassDescriptions.containsKey(guid)) {
			ItemNotFoundException infe = new ItemNotFoundException(P8CMConnectorResources.COEN_MSG_ERR_GUID_CONTENT_CLASS, new Object[]{guid});
			logError(infe);
			throw infe;
		}
		logDebug("getContentClassDescriptionByGUID - End");
		return (ClassDescription)_contentClassDescriptions.get(guid);
	}

	/**
	 * Get a content class description by class name
	 * @param icName
	 * @return ClassDescription
	 */
	protected ClassDescription getContentClassDescriptionByName(String icName) throws ItemNotFoundException {
		return getContentClassDescriptionByGUID(getContentClassGUID(icName.toLowerCase()));
	}
	
	
	/**
	 * A method to validate the query order by property.
	 *
	 * @return boolean
	 * @param  query - The query to validate
	 *
	 * @exception  com.tallalin.vbr.client.InvalidQueryException
	 *
	 */
	protected boolean validateOrderBy(Query query)throws InvalidQueryException
	{
		boolean validated = true;
		int orderByColumnIndex = query.getOrderByColumn();
		if (orderByColumnIndex != -1)
		{
			String orderByColumn = "";
			try {
				orderByColumn = query.getSelectionProperty(orderByColumnIndex);
				PropertyDescription propDescr = getVBRPropertyDescriptionByName(orderByColumn);
				P8ExtendedPropertyInfo extendPropInf = (P8ExtendedPropertyInfo) _extendedP8PropertyInfo.get(propDescr);
				if (!extendPropInf.getIsOrderable())
				{
					validated = false;
				}
			} catch (PropertyNotFoundException pnfe)
			{
				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY, new Object[] {orderByColumn});
				logError(iqe);
				throw iqe;
			}
		}
		return validated;
	}


	/**
	 * A method to check for invalid properties in the query.
	 *
	 * @return boolean
	 * @param  query - The query to check
	 *
	 * @exception  com.tallalin.vbr.client.InvalidQueryException
	 *
	 */
	protected boolean queryContainsInvalidProperties(Query query)throws InvalidQueryException
	{
		boolean foundInvalid = false;

		query.getSelectionProperties();
		int selectPropsCtr = 0;
		String curPropName = "";

		while (!foundInvalid && (selectPropsCtr < query.getSelectionPropertyCount())) {
			curPropName = query.getSelectionProperty(selectPropsCtr);

			try {
				if (curPropName == null || getVBRPropertyDescriptionByName(curPropName) == null) {
					foundInvalid = true;
				}
				selectPropsCtr++;
			}
			catch(PropertyNotFoundException pnfe)
			{
				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY, new Object[] {curPropName});
				logError(iqe);
				throw iqe;
			}
		}

		QueryExpression queryExpr = query.getQueryExpression();
		int criteriaPropsCtr = 0;
		while (!foundInvalid && (queryExpr!= null) && (criteriaPropsCtr < queryExpr.getExpressionElementCount())) {
			QueryExpressionElement qeElem = queryExpr.getExpressionElement(criteriaPropsCtr);
			curPropName = qeElem.getPropertyName();

			try {
				if (curPropName != null) {
					PropertyDescription prd = getVBRPropertyDescriptionByName(curPropName);
					if (prd == null) {
						foundInvalid = true;
					}
				}
				criteriaPropsCtr++;
			}
			catch(PropertyNotFoundException pnfe)
			{
				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY, new Object[] {curPropName});
				logError(iqe);
				throw iqe;
			}		

		}
		if (foundInvalid)
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY, new Object[] {curPropName});
			logError(iqe);
			throw iqe;
		}
		return foundInvalid;
	}

	/**
	 * Builds the FileNET SQL statement for the query.
	 */
	protected String buildQueryString(Query query, boolean folderClass) throws InvalidQueryException
	{	
		StringBuffer sqlBuff = new StringBuffer();
		QueryExpression fullTextExpression = query.getFullTextQueryExpression();
		String fullTextQueryString = new String("");

		if (fullTextExpression != null) {

			int numExpressions = fullTextExpression.getExpressionElementCount();

			for (int curExpression = 0; curExpression < numExpressions; curExpression++) {
				QueryExpressionElement expressionElem = fullTextExpression.getExpressionElement(curExpression);
				int elementType = expressionElem.getType();				
				if (elementType == 0) {
					String value = expressionElem.getValue();
					String propName = expressionElem.getPropertyName();
					if ("phrase".equalsIgnoreCase(propName)) {
						throw new InvalidQueryException(ConnectorResources.COEN_MSG_NO_FULL_TEXT_PHRASE_SUPP);
					}
					if(this.fullTextQueryValueContainsInvalidLiteral(value))
					{	
						String[] obs = _profile.getQueryFullTextInvalidLiterals();
						StringBuffer sb = new StringBuffer("");
						for(int i = 0; i < (obs.length - 1 ); i++) {
							sb.append(obs[i]);
							sb.append(",");
						}
						if(obs.length > 0) {
							sb.append(obs[obs.length  - 1]);
						}
						throw new InvalidQueryException(P8CMConnectorResources.COEN_MSG_ERR_NOTSUP_LITERAL, new Object[] {sb.toString()});
					}

					// don't include quotation marks which FileNET formats differently:					
					value = QueryExpression.unquote(value);

					// Escape any escaped quotation marks
					value = Query.unescapeChars(value, "'", '\\'); 
					value = Query.escapeChars(value, "'", '\'');					

					// Embed quotes as required by FileNET
					value = "'" + value + "'";
					
					fullTextQueryString = fullTextQueryString + value; 
				} else {
					fullTextQueryString = fullTextQueryString +expressionElem.toString();
				}				 
			}
		}		

		//Check for invalid properties
		queryContainsInvalidProperties(query);
				
		sqlBuff.append("SELECT ");
		// Retrieve property list associated with search expression
		int propCount = query.getSelectionPropertyCount();
		for (int i = 0; i < propCount; i++) {
			if (i != 0)
				sqlBuff.append(", ");
			sqlBuff.append("["+query.getSelectionProperty(i)+"]");
		}				

		QueryExpression exp = query.getQueryExpression();

		logDebug("query expression: "+exp);
		String queryExpr = this.getMappedQueryExpression(exp);
		
		String alias=null;
		String p8Clazz=null;
		if (!fullTextQueryString.equals("")) {
			//A full-text query only searches documents, using the 'D' alias
			alias = "D";
			sqlBuff.append(" FROM Document D INNER JOIN ContentSearch ON This=QueriedObject");
		} else {
			//Else, we look for either folders or documents, as per usual.
			alias = folderClass ? "F" : "D";
			p8Clazz = folderClass ? "Folder" : "Document";
			sqlBuff.append(" FROM " + p8Clazz + " " + alias);
		}
		
		boolean appendedWhere = false;
		if (!fullTextQueryString.equals("") && queryExpr != null && queryExpr.length() > 0) {
			sqlBuff.append(" WHERE CONTAINS (Content,"+fullTextQueryString+") "+ " AND ");
			sqlBuff.append(queryExpr);
			appendedWhere = true;
		} else {
			// append the CONTAINS operator with the property name content
			// and the fulltext search string
			if (!fullTextQueryString.equals("")) {
				logDebug("Full Text Query String"+fullTextQueryString);
				sqlBuff.append(" WHERE CONTAINS (Content,"+fullTextQueryString+")");			
				appendedWhere = true;
			}
			if (queryExpr != null && queryExpr.length() > 0) {
				sqlBuff.append(" WHERE ");
				sqlBuff.append(queryExpr);
				appendedWhere = true;
			}
		}
		
		//if there is a search container specified, we want to add scoping
		if (query.getSearchContainer() != null && !"".equals(query.getSearchContainer().getItemID()))
		{
			String itemID = query.getSearchContainer().getItemID();
			try
			{
				if ("-1".equals(itemID)) {
					itemID = getObjectStore(getObjectStoreName()).getRootFolder().getId();
				}
			}
			catch (Exception e)
			{
				//allow the query to potentially fail
				logWarning(P8CMConnectorResources.COEN_MSG_WARN_ROOT_FOLD_QUERY);
			}
			logDebug("buildQueryString - search container ID: " + itemID);
			if (appendedWhere)
			{
				sqlBuff.append(" AND");
			}
			else
			{
				sqlBuff.append(" WHERE");
				appendedWhere = true;
			}
			sqlBuff.append(" " + alias + ".This INFOLDER '" + Query.escapeChars(itemID, "'", '\'') +"'");
		}
		
		String itemClass = query.getSearchItemClass();
		if (itemClass != null)
		{
			if (appendedWhere) {
				sqlBuff.append(" AND");
			}
			else {
				sqlBuff.append(" WHERE");
				appendedWhere = true;
			}
			
			sqlBuff.append(" IsClass(" + alias + ",\"" +  Query.escapeChars(itemClass, "\"", '"') + "\")");
		}
		

		if (!folderClass) {
			//If we wish to only return current objects
			if("Current".equals(_config.getProperty("searchVersionOption"))) {
				if (appendedWhere) {
					sqlBuff.append(" AND");
				}
				else {
					sqlBuff.append(" WHERE");
					appendedWhere = true;
				}
				
				sqlBuff.append(" IsCurrentVersion=true");
			}
			//If we wish to only return released objects
			else if("Released".equals(_config.getProperty("searchVersionOption"))) {
				if (appendedWhere) {
					sqlBuff.append(" AND");
				}
				else {
					sqlBuff.append(" WHERE");
					appendedWhere = true;
				}
				sqlBuff.append(" VersionStatus=1");
			}
		}
	
		// The order by clause is always last
		if (query.getOrderBy() != null) {
		
			if (!this.validateOrderBy(query)) {
				throw new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_ORDER_BY_PROP, new Object[] { query.getOrderBy() });
			}
			sqlBuff.append(" ORDER BY " + query.getOrderBy());
		}

		logDebug("buildQueryString returned - "+ sqlBuff.toString());
		return sqlBuff.toString();
	}





/**
 * 
 * A method to do special processing for object datatypes.
 * This method returns the query expression value based on the type of
 * property it operates on.  If the property is not an object datatype
 * then no processing is done and the value that is passed in is returned.
 *
 * @return java.lang.String
 * @param  propDesc com.tallalin.vbr.client.PropertyDescription
 * @param	 exprValue java.lang.String 
 *
 */
private String processObjectQueryExpression(PropertyDescription propDesc, String exprValue)
{
	//To ensure we don't hit any NullPointerExceptions.
	if (exprValue == null)
	{
		exprValue = "''";
	}
	//use a buffer for character deletion
	StringBuffer resultBuf = new StringBuffer(exprValue);
	
	//Get the relevant info for this property
	P8ExtendedPropertyInfo p8ExtPropInf = (P8ExtendedPropertyInfo) _extendedP8PropertyInfo.get(propDesc);
	
	if (p8ExtPropInf.getIsObjectDataType())
	{
		//Strip out any quotes around the object clause
		if (exprValue.startsWith("'Object("  ) )
		{
			resultBuf.deleteCharAt(0);
		}
		if (exprValue.endsWith(")'"))
		{
			resultBuf.deleteCharAt(resultBuf.length()-1);
		}
		
		//Convert the buffer back to a string
		exprValue = resultBuf.toString();
		
		if (!exprValue.startsWith("Object(")) 
		{
			exprValue = new StringBuffer().append("Object(").append(exprValue).toString();
		}
		if (!exprValue.endsWith(")"))
		{
			exprValue = new StringBuffer().append(exprValue).append(")").toString();
		}
		
	}
	return exprValue;
}





/**
 * 
 * 
 * Creates a query string for a date part of an expression.  For equals a
 * range of >= and < around the second of the date is used.
 * @param propDesc the description of the queried property
 * @param queryExpressionElem the expression element with a value in milliseconds
 *
 * @returns the String representing the real query string
 */
private String getDateQueryString(PropertyDescription propDesc, QueryExpressionElement queryExpressionElem) throws InvalidQueryException
{
	String value = queryExpressionElem.getValue();
	String op = queryExpressionElem.getOperator();
	String propName = queryExpressionElem.getPropertyName();
	
	// don't include quotation marks which FileNET formats differently:					
	value = QueryExpression.unquote(value);
	
	String resultQueryString ="";
	
		if (op.equals("="))
		{
			long longQueryDate = Long.valueOf(value).longValue();
			java.util.Calendar cal = java.util.Calendar.getInstance();
			java.util.Date queryDate = new java.util.Date(longQueryDate);
			cal.setTime(queryDate);
			
			long milliSeconds = cal.get(java.util.Calendar.MILLISECOND);
			
			long seconds = cal.get(java.util.Calendar.SECOND);
			
			long hours = cal.get(java.util.Calendar.HOUR_OF_DAY);
			
			//subtract the GMT offset
			int millisOffset = java.util.TimeZone.getDefault().getOffset(longQueryDate);
			int hourOffset = (millisOffset/(1000*60*60));
			
			cal.add(java.util.Calendar.HOUR_OF_DAY, -hourOffset);
			
			cal.set(java.util.Calendar.MILLISECOND, 0);
			cal.add(java.util.Calendar.SECOND, -1);			
			java.util.Date lowerBoundDate = cal.getTime();
			
			//Set up the upper bound
			final int MSSQLServerMillisRound = 999;
			cal.add(java.util.Calendar.SECOND, 1);
			cal.set(java.util.Calendar.MILLISECOND, MSSQLServerMillisRound);
			java.util.Date upperBoundDate = cal.getTime();
			
			String timePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
			java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(timePattern);
			String isoLowerBoundDate = formatter.format(lowerBoundDate);
			String isoUpperBoundDate = formatter.format(upperBoundDate);
			
			String queryExpr1 = new StringBuffer().append("[").append(propName).append("]").append(" >= ").append(isoLowerBoundDate).toString();
			String queryExpr2 = new StringBuffer().append("[").append(propName).append("]").append(" < ").append(isoUpperBoundDate).toString();
			resultQueryString = new StringBuffer().append("((").append(queryExpr1).append(") AND (").append(queryExpr2).append("))").toString();
			
		}
		else
		{
			resultQueryString = new StringBuffer().append("[").append(propName).append("]").append(op).append(toISODate(value)).toString();
		}
	
	return resultQueryString;
}     




	/**
	 * Convert the query expression passed in to FileNET SQL format
	 *
	 * @param expr com.tallalin.vbr.client.QueryExpression
	 *
	 * @exception  com.tallalin.vbr.client.InvalidQueryException
	 *
	 * @return 	  java.lang.String
	 */
	protected String getMappedQueryExpression(QueryExpression expr) throws InvalidQueryException{
		try{
			if (expr == null)
				return null;

			String queryString = "";

			int numExpressions = expr.getExpressionElementCount();

			for (int i = 0; i < numExpressions; i++) {
				QueryExpressionElement expressionElem = expr.getExpressionElement(i);
				if (expressionElem.getType() == 0) {
					String propName = expressionElem.getPropertyName();
					String value = expressionElem.getValue();
					String op = expressionElem.getOperator();
					PropertyDescription propDesc = null;
					boolean isNumeric = false;
					int dataType = 0;
		
					try {
						propDesc = getVBRPropertyDescriptionByName(propName);
						value = processObjectQueryExpression(propDesc, value);
						dataType = propDesc.getDataType();
						isNumeric = isNumericType(dataType);  	
						logDebug("getMappedQueryExpression - property: "+propDesc.getName()+ "; dataType: "+dataType+"; isNumeric: "+isNumeric);
					} catch (PropertyNotFoundException pnfe) {
						logWarning(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[] {propName});	
					}
	
					boolean isNullIsNotNullOp = false;
					// Build the search expression string, keeping in mind the datatype
					if (op.equalsIgnoreCase("Like")) {
						op = " LIKE ";
					} else if (op.equalsIgnoreCase(">")) {
						op = " > ";
					} else if (op.equalsIgnoreCase(">=")) {
						op = " >= ";
					} else if (op.equalsIgnoreCase("<")) {
						op = " < ";
					} else if (op.equalsIgnoreCase("<=")) {
						op = " <= ";
					} else if (op.equalsIgnoreCase("<>")) {
						op = " <> ";
					} else if (op.equalsIgnoreCase("IsNull")) {
						op = " IS NULL";
						isNullIsNotNullOp = true;
					} else if (op.equalsIgnoreCase("IsNotNull")) {
						op = " IS NOT NULL";
						isNullIsNotNullOp = true;
					}
					if (isNullIsNotNullOp) {
						queryString = queryString + "[" + propName + "]" + op;
					} else {
						if ("LIKE".equalsIgnoreCase(op.trim())
								&& propertyQueryValueContainsInvalidLiteral(value)) {
							InvalidQueryException iqe = new InvalidQueryException(P8CMConnectorResources.COEN_MSG_ERR_UNSUP_QUERY_LITERALS,new Object[] {Arrays.asList(_profile.getQueryPropertiesInvalidLiterals()).toString()});
							logError(iqe);
							throw iqe;
						}
						if (!isNumeric) {
							
							// don't include quotation marks which FileNET formats differently:
							value = QueryExpression.unquote(value);
							
							//escape all the quotes
							value = Query.unescapeChars(value, "'", '\\');
							value = Query.escapeChars(value, "'", '\'');
							//replace the wildcards
							if("LIKE".equalsIgnoreCase(op.trim())) {
								value = Query.replaceSpecialChars(value, "*", "%%", '\\', false);
								value = Query.replaceSpecialChars(value, "?", "_", '\\', false);
							}
							//Remove the escape character
							value = Query.unescapeChars(value, "\\", '\\');
							

							// enclose value in quotation marks:
							value = "'" + value + "'";
							logDebug("getMappedQueryExpression - value: "+value);
							queryString = queryString + "[" + propName + "]" + op + value;
						} else {
							if (isDateType(dataType)) {
								queryString = queryString + getDateQueryString(propDesc, expressionElem);
							} else {
								value =QueryExpression.unquote(value);
								if (!isNumericLiteral(dataType, value)) {
									InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_PROP_IN_QRY, new Object[] {propName});
									logError(iqe);
									throw iqe;
								}
								queryString = queryString+ "[" + propName + "]" + op + value;
							}
	
						}
					}
				} else {
					queryString = queryString + expressionElem.toString();
				}
						
			}
			logDebug("getMappedQueryExpression returned - "+queryString);
			return queryString;
		} catch (VeniceBridgeException e) {
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_BLDG_QRY,e);
			logError(iqe);
			throw iqe;
		}
	}




	/**
	 * Looks for unallowed literals inside of the value.  Returns true if one
	 * is found ,else, returns false.
	 *
	 * @return boolean
	 * @param  value java.lang.String
	 *
	 *
	 */
	protected boolean propertyQueryValueContainsInvalidLiteral(String value)
	{
		return queryValueContainsInvalidLiteral(_profile.getQueryPropertiesInvalidLiterals(), value);
	}

	/**
	 * Returns true if the value is a boolean literal for the boolean type (8),
	 * an id or object reference ({guid}, Object({guid}) or Object('...')) for
	 * the unmapped type (0), or a number for the other numeric types.
	 */
	private boolean isNumericLiteral(int dataType, String value)
	{
		if (value == null)
			return false;
		if (dataType == 8)
			return isBooleanValue(value.trim());
		if (dataType == 0)
			return value.trim().matches("\\{[0-9A-Fa-f-]+\\}|Object\\((\\{[0-9A-Fa-f-]+\\}|'([^']|'')*')\\)");
		try {
			Double.valueOf(value.trim());
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}


	/**
	 * Looks for unallowed literals inside of the value.  Returns true if one
	 * is found ,else, returns false.
	 *
	 * @return boolean
	 * @param  value java.lang.String
	 *
	 *
	 */
	protected boolean fullTextQueryValueContainsInvalidLiteral(String value)
	{
		return queryValueContainsInvalidLiteral(_profile.getQueryFullTextInvalidLiterals(), value);
	}


	/**
	 * Looks for unallowed literals inside of the value.  Returns true if one
	 * is found ,else, returns false.
	 *
	 * @return boolean
	 * @param  invalids java.lang.String[] the invalid values
	 * @param  value java.lang.String the value to evaluate.
	 *
	 */
	protected boolean queryValueContainsInvalidLiteral(String[] invalids, String value)
	{
		String invalidVal = null;
		for (int i=0;i<invalids.length;i++)
		{
			invalidVal = invalids[i];
			if (value.indexOf(invalidVal) != -1)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * 
	 * 
	 * Convert a date string representing a java date time in millis into a 
	 * date string acceptable to FileNET  
	 * @param value the numeric value of the date
	 * This version uses ISO8601
	 *
	 * @returns the date in p8 ISO format
	 */
	protected String toISODate(String value) throws InvalidQueryException
	{
		String timePattern = "yyyyMMdd'T'HHmmss'Z'";
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(timePattern);
		
		long longDate = Long.valueOf(value).longValue();
		
		java.util.Date date=  new java.util.Date(longDate);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(date);
		//subtract the GMT offset
		int millisOffset = java.util.TimeZone.getDefault().getOffset(longDate);
		int hourOffset = (millisOffset/(1000*60*60));
                
		cal.add(java.util.Calendar.HOUR_OF_DAY, -hourOffset);
		
		date = cal.getTime();
		
		String isoDate = formatter.format(date);

		logDebug("toISODate - returning date: "+isoDate);
		
		return isoDate;
		
	}





	/**
	 * 
	 * 
	 * Returns true if the specified VBR data type is the date time type
	 * @param vbrDataType VBR data type
	 *
	 * @return true if this is the date time type (18)
	 */
	protected boolean isDateType(int vbrDataType)
	{
		logDebug("isDateType - data type: "+vbrDataType);
		
		switch(vbrDataType)
		{
		
			case 18:
				return true;
			default:
				return false;
		}
	}

	/**
	 * 
	 * 
	 * Returns true if the specified VBR data type is treated as a number type
	 * This is mostly used to quote or leave the queries alone
	 * @param vbrDataType VBR data type
	 *
	 * @return false for the types 7, 9, 15 and 17, true otherwise
	 */
	protected boolean isNumericType(int vbrDataType)
	{
		switch(vbrDataType)
		{
			case 2:
				return true;
			case 3:
				return true;
			case 4:
				return true;
			case 5:
				return true;
			case 6:
				return true;
			case 7:
				return false;
			case 8:
				return true;
			case 9:
				return false;
			case 10:
				return true;
			case 11:
				return true;
			case 12:
				return true;
			case 13:
				return true;
			case 14:
				return true;
			case 15:
				return false;
			case 16:
				return true;
			case 17:
				return false;
			case 18:
				return true;
			case 19:
				return true;
			case 20:
				return true;
			case 21:
				return true;
			default:
				return true;
		}
	}

	private void traverse(org.w3c.dom.Node node) {
		node.getNodeType();
		org.w3c.dom.NodeList children = node.getChildNodes();
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				traverse(children.item(i));
			}
		}
	}


	/**
	 * Whether system properties are included in the property descriptions
 	 * @return boolean
	 */
	public boolean getIncludeSystemProperties() {
		return _includeSystemProperties;
	}
	
	private int convertXMLDateType2VBR(String type) {
		// handle most common cases.
		if ( "string".equalsIgnoreCase(type) ) {return 7;}
		else if ( "uuid".equalsIgnoreCase(type) ) {return 7;}
		else if ( "boolean".equalsIgnoreCase(type) ) {return 8;}
		else if ( "datetime".equalsIgnoreCase(type) ) {return 18;}
		else if ( "float".equalsIgnoreCase(type) ) {return 4;}
		else if ( "int".equalsIgnoreCase(type) ) {return 24;}
		else {return 0;}
	}
}
