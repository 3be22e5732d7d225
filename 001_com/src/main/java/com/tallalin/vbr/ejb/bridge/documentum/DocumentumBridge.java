package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfACL;
import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfAliasSet;
import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfFormat;
import com.documentum.fc.client.IDfGroup;
import com.documentum.fc.client.IDfPackage;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.client.IDfRouter;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfType;
import com.documentum.fc.client.IDfTypedObject;
import com.documentum.fc.client.IDfUser;
import com.documentum.fc.client.IDfVirtualDocument;
import com.documentum.fc.client.IDfVirtualDocumentNode;
import com.documentum.fc.client.IDfWorkflow;
import com.documentum.fc.client.IDfWorkflowBuilder;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfList;
import com.documentum.fc.common.DfLoginInfo;
import com.documentum.fc.common.DfTime;
import com.documentum.fc.common.DfTrace;
import com.documentum.fc.common.DfValue;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.ContentLink;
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
import com.tallalin.vbr.client.MultiPartContent;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionChange;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.PermissionsException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.ResultRow;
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
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.util.BranchedVersionComparator;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.SecurityTokenSet;
import com.tallalin.vbr.util.StringUtils;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Session-backed bridge; work queue kinds are told apart by the WFQueueId parsed from each handle.
 *
 * VBR adapter for Documentum
 *
 * Implements the bridge to Documentum repositories
 *
 * Bridge to a Documentum repository.
 *
 * Documentum repository bridge: builds DQL query strings, maps query expressions
 * to Documentum syntax, formats dates, and writes content and property values
 * onto Documentum system objects.
 *
 * Documentum Bridge EJB (bridge layer). Responsible for addressing actual end to end
 * implementation of interface functionality, must eventually understand the repository API
 * intricasies, parsing DQL result sets into property objects, content objects, etc.
 * Bridge methods are called by the session bean. The result returned is then translated
 * and returned to the client application.
 */
public class DocumentumBridge extends BaseBridge implements Serializable {
  static final long serialVersionUID = -9161662641167820264L;

  protected static final String BRIDGE_PACKAGE = "com.tallalin.vbr.ejb.bridge.documentum";
  /**
   * A single bit, 1 << 17, so it can be tested with & against a permission mask.
   */
  protected static final int DM_CHANGE_PROPERTIES_PERMISSION = 131072;

  // contains the connect string that identifies the respository.
  protected String _connectString = null;
  /**
   * This is the system part of the RepoItemHandle built in getWorkItemPropertyDescriptions.
   *
   * ID for this connector
   *
   * System id stamped on the handles that createWorkItem returns.
   *
   * System id placed in every RepoItemHandle this bridge builds.
   */
  // ID of this instance of the Documentum Bridge
  protected String _systemID = null;
  // contains the BridgeConfig information for this bridge instance
  protected BridgeConfig _config = null;
  // contains the key used to identify this user's Documentum Session
  private String _sessionID = null;
  /**
   * Cache of widget types, filled by getCachedWidgetType.
   */
  protected Hashtable _widgetTypes = null;  
  /**
   * Transient, so it is null after deserialization.
   */
  protected transient Hashtable _attrAssist = null;
  protected boolean _documentumTrace = false;
  // whether widget types are looked up through the bridge cache
  protected boolean _bridgeCache = true;
  protected DateFormat _dateFormat = null;
  /**
   * Credentials used for work item signoff. They are passed to unsealAuthBundle before the
   * username and password are read.
   */
  // Contains the original AuthBundle for the logged in user
  protected AuthBundle _originalAuthBundle = null;
  /**
   * Whether the session participates in application level security.
   *
   * When true, an object whose a_controlling_app is non-blank gets no accessor read tokens.
   */
  protected boolean _checkAppLevelSecurity = false;
  // caches the subtype names of each queried type, keyed by type name
  protected Hashtable _subTypeNamesCache = null;
  /**
   * Hashtable of <String(classname), ItemClass>.
   */
  protected Hashtable _itemClassCache = null;
  /**
   * Hashtable of <String(username), String(username)>. 
   */
  protected Hashtable _userNameCache = null;
  
  /**
   * Resolved once, from the class of the first object passed to getContentSize, and then reused
   * for every later call on any instance.
   */
  private static Method _getContentSizeMethod = null;  
  /**
   * Keys have the form "<pkg type>.<prop name>". Both property builders compare the text before
   * the first '.' with the package type.
   *
   * Attribute names in ItemClass representation which are treated as attached documents (Content)
   */
  protected Hashtable _externalAttachmentProps; //key is <pkg type>.<ext attachment property name>
  protected Hashtable _externalAttachmentClasses; //key is <pkg type>

  protected static final String ROOT_FOLDER_ID = "-1";
  
  /**
   * Levels rise in order from 1 to 7, so a granted level can be compared with >= against the one
   * required.
   */
  private static final int NO_PERMISSION = 1;
  private static final int BROWSE_PERMISSION = 2;
  private static final int READ_PERMISSION = 3;
  private static final int RELATE_PERMISSION = 4;
  private static final int VERSION_PERMISSION = 5;
  private static final int WRITE_PERMISSION = 6;
  private static final int DELETE_PERMISSION = 7;
 
  /**
   * Checking out needs the same level as versioning.
   */
  private static final int CHECKOUT_PERMISSION = VERSION_PERMISSION;
  
  private static final int DF_USER_ACTIVE = 0;
  
  //Work Item constants.
  private static final String WORK_ITEM_CLASSNAME_PREFIX = "wi::";
  private static final String PACKAGE_PREFIX = "Package.";
  private static final String PACKAGE_NOTE_PERSISTENT = "PackageNotePersistent.";
  private static final String PACKAGE_CLASS = "PackageContentClass.";
  private static final String PACKAGE_EXT_ATTACHMENT = "ExternalAttachment.";
  private static final String PACKAGE_NOTE = "PackageNote.";
  private static final String ALIAS_PREFIX = "Alias.";
  private static final String WORK_QUEUE_CLASSNAME_PREFIX = "wq::";
  private static final String WIPROP_WI_NAME = "wf.object_name";
  private static final String WIPROP_DELETED = "qi.delete_flag";
  private static final String WIPROP_PRIORITY = "wi.r_priority";
  private static final String WIPROP_CREATION_DATE = "wi.r_creation_date";
  private static final String WIPROP_EXEC_RESULT_ID = "wi.r_exec_result_id";
  private static final String WIPROP_EXEC_OS_ERROR = "wi.r_exec_os_error";
  private static final String WIPROP_DUE_DATE = "wi.r_due_date";
  private static final String WIPROP_AUTO_METHOD_ID = "wi.r_auto_method_id";
  private static final String WIPROP_ACT_DEF_ID = "wi.r_act_def_id";
  private static final String WIPROP_ACT_SEQNO = "wi.r_act_seqno";
  private static final String WIPROP_QUEUE_ITEM_ID = "wi.r_queue_item_id";
  private static final String WIPROP_RETURN_VALUE = "wi.return_value";
  private static final String WIPROP_RUNTIME_STATE = "wi.r_runtime_state";
  private static final String WIPROP_WORKFLOW_ID = "wi.r_workflow_id";
  private static final String WIPROP_IS_DELEGATABLE = "is_delegatable";
  private static final String WIPROP_IS_EXEC_LAUNCHED = "wi.r_exec_launch";
  private static final String WIPROP_IS_EXEC_TIMEDOUT = "wi.r_exec_time_out";
  private static final String WIPROP_PERFORMER_TYPE = "act.performer_type";
  private static final String WIPROP_INSTRUCTIONS = "wf.instructions";
  private static final String WIPROP_IS_MANUAL_TRANSITION = "is_manual_transition";
  private static final String WIPROP_IS_MANUAL_EXECUTION = "is_manual_execution";
  private static final String WIPROP_IS_REPEATABLE = "act.repeatable_invoke";
  private static final String WIPROP_IS_SIGNOFF_REQ = "wi.r_sign_off_req";
  private static final String WIPROP_EXTENDED_PERFORMERS = "wi.r_ext_performer";
  private static final String WIPROP_FORWARD_ACTIVITIES = "ForwardActivities";
  private static final String WIPROP_NEXT_ACTIVITIES = "NextActivities";
  private static final String WIPROP_PREVIOUS_ACTIVITIES = "PreviousActivities";
  private static final String WIPROP_REJECT_ACTIVITIES = "RejectActivities";
  private static final String WIPROP_MISSING_OUTPUT_PACKAGES = "MissingOutputPackages";
  private static final String WIPROP_PACKAGES = "Packages";
  private static final String WIPROP_OUTPUT_PORTS = "wi.r_output_port";
  /**
   * Pairs with QUERY_ESCAPE_KEYWORD. The backslash acts as an escape in a LIKE pattern only when
   * that ESCAPE clause is appended to the query.
   */
  private static final char QUERY_SINGLE_CHAR_ESCAPE = '\\';
  private static final String QUERY_ESCAPE_KEYWORD=" ESCAPE '\\'";
  
	private static final String R_VERSION_LABEL = "r_version_label";
	private static final String A_CONTROLLING_APP = "a_controlling_app";
	private static final String USER_NAME = "user_name";
  private static final String DEFAULT_APP_PERMIT = "default_app_permit";
  private static final String CONTENT_TYPE_ATTR = "a_content_type";
  
  private static final String WORLD_GROUP_NAME = "dm_world";
  private static final String OWNER_USER_NAME = "dm_owner";
	private static final char VERSION_SEPERATOR = '.';

	/**
	 * Lower-case names that isReadOnlyProperty treats as read-only in addition to the i_ and r_
	 * prefixes.
	 */
	private static List _specialReadOnlyProps = new ArrayList();	  

  /**
   * Booleans accept only equality, and only strings accept Like. An unknown data type gets no
   * operators.
   */
  // operators supported by Documentum
  private static final String[] _supportedBooleanDataTypeOperators = {"="};
  /**
   * "Like" is offered only for strings. Booleans allow only equality.
   */
  private static final String[] _supportedStringDataTypeOperators = {"=", "Like", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedLongDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedDoubleDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedDateTimeDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
  /**
   * The empty list means no operators are offered.
   */
  private static final String[] _supportedUnknownDataTypeOperators = new String[0];

  /**
   * Default used until logon reads the real server version. It stays in place if that read fails,
   * and getUsesFastSearch then answers false.
   */
  private String _serverVersion = "5.2";

  static {
    _specialReadOnlyProps.add("object_name");
    _specialReadOnlyProps.add("acl_domain");
    _specialReadOnlyProps.add("owner_permit");
    _specialReadOnlyProps.add("group_permit");
    _specialReadOnlyProps.add("owner_name");
    _specialReadOnlyProps.add("acl_name");
    _specialReadOnlyProps.add("group_name");
    _specialReadOnlyProps.add("world_permit");
  }
  
	protected DocumentumBridge(String systemID, long bridgeInstanceID, BridgeConfig config)
    throws BridgeCreationException {
      
    _systemID = systemID;
    _bridgeInstanceID = bridgeInstanceID;

    _config = config;

		_connectString = _config.getPropertyString("docbaseName");
    // docbaseName is the only setting checked here. Without it no bridge is created.
    if (_connectString == null || _connectString.length() == 0) {
    	BridgeCreationException e = new BridgeCreationException(
        ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET,
            new Object[] { "docbaseName"});
      logError(e);
      throw e;
    }
      
    _documentumTrace = _config.getPropertyBoolean("useDocumentumTrace");
    _bridgeCache = _config.getPropertyBoolean("useBridgeCache");

    _config.getCustomProperties();

    _externalAttachmentProps = new Hashtable();
    _externalAttachmentClasses = new Hashtable();
    // each name is <pkg type>.<property name>; its package type is kept in _externalAttachmentClasses
    StringTokenizer attachmentNames = new StringTokenizer(_config.getPropertyString("externalAttachmentPropNames"), ",");
    while (attachmentNames.hasMoreTokens()) {
      String name = attachmentNames.nextToken().trim();
      if (name.indexOf('.') > 0) {
        _externalAttachmentProps.put(name, name);
        _externalAttachmentClasses.put(name.substring(0, name.indexOf('.')), name);
      }
    }
  } 

  public BridgeConfig getConfig() {     
    return _config;
  }  
  
  public void logon(AuthBundle authbundle) throws LogonException {
    try {
      // Tracing is switched on before the session is opened so the logon itself is captured.
      // Logoff flushes and closes the same trace.
      if (_documentumTrace) {
        DfTrace.setTraceLevel(10);
        DfTrace.setTraceFileName("documentum.log");
      }

      // Kept as received, before it is unsealed.
      _originalAuthBundle = authbundle;

      logDebug("unsealAuthBundle");
      unsealAuthBundle(authbundle);

      logDebug("Documentum DFC.jar version reports version: " + DfClient.getDFCVersion());

      DfLoginInfo dflogininfo = new DfLoginInfo();

      logDebug("logging on as user=" + authbundle.getUsername());
      dflogininfo.setUser(authbundle.getUsername());
      dflogininfo.setPassword(authbundle.getPassword());
      String domain = authbundle.getOptional();
      // A blank or whitespace-only optional value counts as no domain.
      if ((domain != null) && (domain.trim().length() > 0)) {
        logDebug("domain=" + domain);
        dflogininfo.setDomain(domain);
      }

      logDebug("Connect String=" + _connectString);
      IDfSession session = DfClient.getLocalClient().newSession(_connectString, dflogininfo);
      setSessionID(session.getSessionId());
      logDebug("logon successful sessionID=" + session.getSessionId());
			
      // Checked once per logon and kept for the life of the session.
      _checkAppLevelSecurity = checkAppLevelSecurity(session);
      
      // determine server version, used by getUsesFastSearch
      try {
       	_serverVersion = session.getServerVersion();      
      } catch (DfException dfe) {
        //We do not want to blow up a logon because we could not get the server version
      }
    }
  	catch (DfException dfe) {
      LogonException e;
      // A native library that cannot be loaded shows up only inside the DfException text. The
      // message is searched so that case is reported apart from an ordinary logon failure.
      if (dfe.toString().indexOf("java.lang.UnsatisfiedLinkError") != -1) {
      	e = new LogonException(DocumentumConnectorResources.COEN_MSG_CANT_LOAD_LIB, dfe);
      } else {
        e = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, dfe);
      }
      logError(e);
      throw e;
    }
    catch (RuntimeException re) {
      LogonException e = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, re);
      logError(e);
      throw e;
    }
  }
  
  protected boolean getUsesFastSearch(){
  	boolean usesFastSearch = false;

  	StringTokenizer tokenizer = new StringTokenizer(_serverVersion); 
  	boolean found = false;
  	String constnt = "5.2";
  	while(tokenizer.hasMoreTokens() && !found){
  		String curToken = tokenizer.nextToken();
  		try{
  			int i = Integer.parseInt(curToken.substring(0,1));  					
  			if(i > 0){
  				found = true;
  				constnt = curToken.substring(0,3);
  			}    
      } catch(NumberFormatException nfe){
      	nfe.printStackTrace();
      }catch (IndexOutOfBoundsException ioobe){
      	ioobe.printStackTrace();
      }
  	}        
    try{ 	  
	  	Float versionConstant = new Float(constnt);      
	    // The float 5.3f widens to about 5.3000002, so "5.3" passes this test. "5.2", the default
	    // kept when no token matches, does not.
	    if(versionConstant.floatValue() >= 5.3){
	    	usesFastSearch = true;
	    }
    } catch(NumberFormatException nfe){      	
      nfe.printStackTrace();
    }  	
		return usesFastSearch;
  }

  public void logoff() throws NotLoggedOnException {
    try {
      logDebug("begin-logoff()");
      IDfSession docsession = getSession();       
      // The query cache is flushed before disconnecting. The session ID is cleared only after both
      // calls succeed, so a failed logoff leaves it set.
      docsession.apiExec("flush","querycache");                        
      docsession.disconnect();

      setSessionID(null);

      if (_documentumTrace) {
        DfTrace.flushTrace();
        DfTrace.closeTrace();
      }
      logDebug("end-logoff");
    }
    catch (DfException dfe) {
      NotLoggedOnException e = new NotLoggedOnException(ConnectorResources.COEN_MSG_LOGOFF_ERR, dfe);
      logError(e);
      throw e;
    }
    catch (RuntimeException re) {
      NotLoggedOnException e = new NotLoggedOnException(ConnectorResources.COEN_MSG_LOGOFF_ERR, re);
      logError(e);
      throw e;
    }
  }

  public boolean isLoggedOn() {
    try {
    	logDebug("begin-isLoggedOn()");
      IDfSession docsession = getSession();

      boolean ret = docsession.isConnected();
      
      logDebug("end-isLoggedOn()");
      return ret;
    }
    catch (Exception e) {
      logError(ConnectorResources.COEN_MSG_VERIFY_LOGON_ERR);
      logDebug(e);
      setSessionID(null);
    }
    return false;
  }

  public boolean updatePassword(AuthBundle authbundle) throws
      NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException {
    UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    logError(e);
    throw e;
  }

  public String[] getUserList() throws
      NotLoggedOnException, PermissionDeniedException, UnsupportedActionException {
    String[] ret = null;
    initializeUserNameCache();
    // Names come out in Hashtable enumeration order, which is unspecified. The array is empty when
    // the docbase has no non-group users.
    ret = new String[_userNameCache.size()];
    Enumeration eNum = _userNameCache.keys();
    int index = 0;
    while(eNum.hasMoreElements()) {
    	ret[index] = (String)eNum.nextElement();
    	index++;
    }
    return ret;
  }
  
  private boolean isValidUser(String username) throws NotLoggedOnException, PermissionDeniedException {
	  initializeUserNameCache();
	  return _userNameCache.containsKey(username);
  }
  
  private void initializeUserNameCache() throws NotLoggedOnException, PermissionDeniedException {
	  // Built once per bridge instance from the first query and not refreshed afterwards. Users
	  // added to the docbase later are not seen by this bridge.
	  if (null == _userNameCache) {
		    try {
		        IDfSession docsession = getSession();      
		        IDfQuery dfquery = null;
		        IDfCollection docobjs = null;
		        
		        //fetch all non-group users
		        dfquery = new DfQuery();
		        dfquery.setDQL("SELECT user_name FROM dm_user WHERE r_is_group = 0;");

			  	String username = null;
			  	docobjs = dfquery.execute(docsession, 2);
			  	_userNameCache = new Hashtable();
			  	try {
				      while (docobjs.next()) {
				  		username = docobjs.getString(USER_NAME);		  		
				  		_userNameCache.put(username, username);
				      }
		  	  	} finally {
		  	  		if (null != docobjs) {
		  	  			docobjs.close();
		  	  		}
		  	  	}
		    } catch (DfException dfe) {
		      PermissionDeniedException e = new PermissionDeniedException(
		          ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST, dfe);
		      logError(e);
		      throw e;
		    } catch (RuntimeException re) {
		      PermissionDeniedException e = new PermissionDeniedException(
		          ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST, re);
		      logError(e);
		      throw e;
		    }
	  }
  }

  public String[] getGroupList() throws NotLoggedOnException,
                                                                             PermissionDeniedException,
                                                                             UnsupportedActionException {
    IDfCollection docobjs = null;
    IDfQuery dfquery = null;
    String[] ret = null;
    try {
      IDfSession docsession = getSession();

      dfquery = new DfQuery();

      dfquery.setDQL("SELECT user_name FROM dm_user WHERE r_is_group = 1;");

      String username = null;

      docobjs = dfquery.execute(docsession, 2);
      Vector groups = new Vector();
      try {
	      while (docobjs.next()) {
	        username = docobjs.getString(USER_NAME);
	        groups.addElement(username);
	      }
      } finally {
      	if (null != docobjs) {
      		docobjs.close();
      	}
      }
      ret = new String[groups.size()];
      groups.copyInto(ret);
    }
    catch (DfException dfe) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, dfe);
      logError(e);
      throw e;
    }
    catch (RuntimeException re) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, re);
      logError(e);
      throw e;
    }
    return ret;
  }

  public String[] getReadAccessTokensForUser(String username) throws NotLoggedOnException,
                                                                     PermissionDeniedException,
                                                                     UserNotFoundException,
                                                                     UnsupportedActionException {
    // Two checks apply. The cached user list rejects unknown names without a server call, and the
    // live user state then rejects inactive accounts.
    if (!isValidUser(username)) {
        UserNotFoundException e = new UserNotFoundException(ConnectorResources.COEN_MSG_USR_NOT_FOUND, new Object[] { username});
        logError(e);
        throw e;
    }

    SecurityTokenSet tokenset = new SecurityTokenSet();

    try {
      IDfSession docsession = getSession(); // Get a session with the docbase

      // Is the user valid (not inactive)?
      IDfUser dfuser = docsession.getUser(username);
      if (dfuser.getUserState() != DF_USER_ACTIVE) {
        UserNotFoundException e = new UserNotFoundException(ConnectorResources.COEN_MSG_USR_NOT_FOUND, new Object[] { username});
        logError(e);
        throw e;
      }

      // Set the user token
      tokenset.add(username, (short) 0);

      // Set the group token for WORLD
      tokenset.add(WORLD_GROUP_NAME, (short) 1);

      // Query to get a list of all groups in the docbase
      IDfQuery dfquery = null;
      dfquery = new DfQuery();
      dfquery.setDQL("SELECT user_name FROM dm_user WHERE r_is_group = 1;");
      IDfCollection docobjs = dfquery.execute(docsession, 2);
      String groupName = null;
      try {
	      while (docobjs.next()) {
	        groupName = docobjs.getString(USER_NAME);
	
	        // Test to see if this user is a member of this group
	        IDfGroup dfgroup = docsession.getGroup(groupName);
	        int userNameCount = dfgroup.getAllUsersNamesCount();
	        for (int i = 0; i < userNameCount; i++) {
	          if (dfgroup.getAllUsersNames(i).equals(username)) {
	            tokenset.add(groupName, (short) 1);
	          }
	        }
	      }
      } finally {
      	if (null != docobjs) {
      		docobjs.close();
      	}
      }
    }
    catch (DfException dfe) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_CANT_GET_SECURITY_TOKEN, dfe);
      logError(e);
      throw e;
    }
    catch (RuntimeException re) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_CANT_GET_SECURITY_TOKEN, re);
      logError(e);
      throw e;
    }

    // Return the string representation of the token set
    return tokenset.toStringArray();
  }

     public String[] getItemClassList(int flags) throws NotLoggedOnException,
                                                        PermissionDeniedException,
                                                        UnsupportedActionException,
                                                        VeniceBridgeException,
                                                        RemoteException {
    Vector mergedlist = new Vector();

    //Get the content classes from the DocBase
    if ((flags & 1) > 0) {
      mergedlist.addAll(getContentClassListHelper(1));
    }

    //Get the folder classes from the DocBase
    if ((flags & 2) > 0) {
      mergedlist.addAll(getContentClassListHelper(2));
    }

    //Get the work item classes from the WorkFlow Engine.
    if ((flags & 4) > 0) {
      mergedlist.addAll(getWorkItemClassList());
    }

    //Get the work queue classes from the WorkFlow Engine.
    if ((flags & 8) > 0) {
      mergedlist.addAll(getWorkQueueClassList());
    }

    String[] retval = new String[mergedlist.size()];
    mergedlist.copyInto(retval);

    return retval;
  }  

  /**
   * Helper method used to get a list of work item definitions from the work flow
   * engine. This method called by getItemClassList (above).
   * @return Vector Vector of work item classes (Strings)
   *
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   */
  private Vector getWorkItemClassList() throws NotLoggedOnException,
                                               PermissionDeniedException {
    Vector retvalvec = new Vector();

    try {
      IDfSession docsession = getSession(); // Get a session with the docbase

      IDfQuery dfquery = new DfQuery();
      String query = "SELECT r_object_id, object_name FROM dm_process WHERE r_definition_state = 2";
      dfquery.setDQL(query);

      String wfname = null;

      IDfCollection docobjs = dfquery.execute(docsession, 2);
      try {
	      while (docobjs.next()) {
	        wfname = docobjs.getString("object_name");
	
	        // Names carry the "wi::" prefix so getItemClass can route them back to the work item
	        // helper.
	        retvalvec.addElement(WORK_ITEM_CLASSNAME_PREFIX + wfname);
	      }
      } finally {
      	if (null != docobjs) {
      		docobjs.close();
      	}
      }
    }
    catch (DfException dfe) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_LST, dfe);
      logError(e);
      throw e;
    }

    return retvalvec;
  }

  /**
   * Helper method used to get the list of work queue classes.
   * This method called by getItemClassList (above).
   * @return Vector Vector of work queue classes (Strings)
   */
  private Vector getWorkQueueClassList() {
    Vector retvalvec = new Vector();

    // Always a single fixed class, so no server call is needed.
    retvalvec.addElement(WORK_QUEUE_CLASSNAME_PREFIX + "WORK_QUEUE");

    return retvalvec;
  }

  /**
   * Returns a vector of strings representing the list of content classes.
   * @param flags The type of class list to get: 1 for content types, 2 for folder types
   * @return A vector containing the list of class names.
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   * @throws UnsupportedActionException
   */
  private Vector getContentClassListHelper(int flags) throws NotLoggedOnException,
                                                           PermissionDeniedException,
                                                           UnsupportedActionException {
    try {      
      IDfSession docsession = getSession(); // Get a session with the docbase

      Vector mergedlist = new Vector();

      String[] classes = null;
      // If both bits are set, the folder list replaces the content list; getItemClassList only
      // ever passes 1 or 2. With neither bit, classes stays null and the resulting
      // NullPointerException is reported as PermissionDeniedException.
      if ((flags & 1) > 0) {
        classes = getContentObjectTypes();
      }
      if ((flags & 2) > 0) {
        classes = getFolderObjectTypes();
      }
      for (int i = 0; i < classes.length; i++) {
      	//Add only existing classes, without duplicates
      	if (objectTypeExists(docsession, classes[i]) && !mergedlist.contains(classes[i])) {
          mergedlist.addElement(classes[i]);

          //Add subtypes
          Vector stypes = getSubTypes(docsession, classes[i]);
          mergedlist.addAll(stypes);
      	} else {
          logDebug("Class " + classes[i] + " does not exist in the repository");      		
      	}
      }

      return mergedlist;
    }
    catch (DfException dfe) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST, dfe);
      logError(e);
      throw e;
    }
    catch (RuntimeException re) {
      PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST, re);
      logError(e);
      throw e;
    }

  }    

  /**
   * Method that takes a String that is the name of a class type. The class
   * is something that is in the list from a call to getItemClassList().
   * @param classname
   * @return ItemClass that is the ItemClass for classname which is an attribute-level description of the type
   */
  public ItemClass getItemClass(String classname) throws NotLoggedOnException,
                                                         PermissionDeniedException,
                                                         UnsupportedActionException,
                                                         ItemNotFoundException,
                                                         VeniceBridgeException,
                                                         RemoteException {
    logDebug("begin-getItemClass name=" + classname);
    if (_itemClassCache == null) {
      logDebug("Initializing ItemClass cache");
      _itemClassCache = new Hashtable();
    }
    // The cache key is the full class name including any "wi::" or "wq::" prefix. Entries never
    // expire for the life of this bridge.
    if (_itemClassCache.containsKey(classname)) {
      logDebug("returning cached ItemClass=" + classname);
      return (ItemClass)_itemClassCache.get(classname);
    }

    ItemClass classdef = null;
    // Prefixes are tested before the fallback to content classes. A type name beginning with
    // "wi::" or "wq::" is therefore routed to the workflow helpers.
    if (classname.startsWith(WORK_ITEM_CLASSNAME_PREFIX)) {
      classdef = getWorkItemClassHelper(classname);
    }
    else if (classname.startsWith(WORK_QUEUE_CLASSNAME_PREFIX)) {
      classdef = getWorkQueueClassHelper(classname);
    }
    else {
      classdef = getContentClassHelper(classname);
    }

    // A null result is not cached, so the lookup runs again on the next call.
    if (classdef != null) {
      logDebug("adding to cache itemClass=" + classname);
      _itemClassCache.put(classname, classdef);
    }

    logDebug("end - getItemClass");
    return classdef;
  } //key is <pkg type>

	
	/**
	 * A new ItemClass is built on every call, so callers may add or change property descriptions
	 * without affecting other callers.
	 */
	private ItemClass getGlobalWorkItemClass() {
		logDebug("getGlobalWorkItemClass:begin");
		// "wi::" is the prefix that getWorkItemClassHelper replaces through setName and then
		// strips to find the workflow name.
		ItemClass result = new ItemClass("wi::");
		result.setSupportedItemTypes(4);

		PropertyDescription pd = null;
		pd = new PropertyDescription("wf.object_name", 7);
		pd.setLabel("Workflow Name");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("qi.delete_flag", 2);
		pd.setLabel("Queue Item Deleted");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_act_def_id", 7);
		pd.setLabel("Activity Definition Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_act_seqno", 2);
		pd.setLabel("Activity Sequence Number");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_auto_method_id", 7);
		pd.setLabel("Method Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_creation_date", 6);
		pd.setLabel("Creation Date");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_due_date", 6);
		pd.setLabel("Due Date");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_os_error", 7);
		pd.setLabel("Error String");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_result_id", 22);
		pd.setLabel("Result Document Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_ext_performer", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Extended Performer Names");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		// Entries without a "wi.", "wf.", "qi." or "act." prefix are marked neither queryable nor
		// selectable. Only the prefixed entries are queryable.
		pd = new PropertyDescription("ForwardActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Forward Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("MissingOutputPackages", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Missing Output Packages");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("NextActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Next Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_output_port", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Output Ports");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("Packages", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Package Names");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("PreviousActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Previous Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_priority", 2);
		pd.setLabel("Priority");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_queue_item_id", 7);
		pd.setLabel("Queue Item Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("RejectActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Reject Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.return_value", 2);
		pd.setLabel("Return Value");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_runtime_state", 2);
		pd.setLabel("Runtime State");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_workflow_id", 7);
		pd.setLabel("Workflow Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("is_delegatable", 8);
		pd.setLabel("Is Delegatable");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_launch", 8);
		pd.setLabel("Is Application Launched");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_time_out", 8);
		pd.setLabel("Is Application Timed Out");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("act.performer_type", 2);
		pd.setLabel("Activity Performer Type");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("is_manual_execution", 8);
        pd.setLabel("Manual Activity Execution");
        pd.setIsReadOnly(true);
        pd.setIsSystemProperty(true);
        pd.setIsQueryable(false);
        pd.setIsSelectable(false);
        result.addPropertyDescription(pd);

        pd = new PropertyDescription("is_manual_transition", 8);
		pd.setLabel("Is Manual Transition");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
        pd.setIsQueryable(false);
        pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("act.repeatable_invoke", 8);
		pd.setLabel("Repeatable Activity");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_sign_off_req", 8);
		pd.setLabel("Sign Off Required");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wf.instructions", 7);
        pd.setAllowsMultipleValues(true);
        pd.setLabel("Instructions");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(false);
		pd.setIsQueryable(true);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);


		logDebug("getGlobalWorkItemClass:end");
		return result;
	}

	private ItemClass getWorkItemClassHelper(String workItemName) throws ItemNotFoundException {
		ItemClass temp = getGlobalWorkItemClass();
		temp.setName(workItemName);

		// reset this pd have the readonly as false
		PropertyDescription pd = temp.getPropertyDescriptionByName("wf.instructions");
		if(pd != null)
			pd.setIsReadOnly(false);

		try {
			IDfSession sess = getSession();
			// This strips the first four characters without checking that they are "wi::". For
			// example, "wi::Review" gives "Review". A name shorter than four characters throws
			// here and is reported as ItemNotFoundException.
			String id = workItemName.substring("wi::".length());
			IDfWorkflowBuilder wb = sess.newWorkflowBuilder(lookupWorkflowIdForWorkflowName(id));
			IDfList actList = wb.getStartActivityIds();

			// One set of package properties is added for each start activity of the workflow.
			for (int i = 0 ; i < actList.getCount(); i++) {
				IDfId actId = actList.getId(i);
				IDfActivity idfact = (IDfActivity) sess.getObject(actId);
				String actname = idfact.getObjectName();
				for (int j = 0; j < idfact.getPackageCount(); j++) {
					String pkgName = idfact.getPackageName(j);
					String pkgType = idfact.getPackageType(j);
					String pkgOprn = idfact.getPackageOperation(j);
					String portName = idfact.getPortName(j);
					String portType = idfact.getPortType(j);
					// Only INPUT ports get attachment and note properties when starting a
					// workflow. Output ports are ignored.
					if (!portType.equals("INPUT"))
						continue;
					//
					String finalname = actname + "." + portName + "." + pkgName;
					// The PropertyDescription that will be used for assigning attachments
					String pdName = "Package." + finalname;
					// Multi-valued attachment property. Its name is "Package." followed by
					// activity, port and package name.
					PropertyDescription tempPD = new PropertyDescription(pdName, 22);
					tempPD.setAllowsMultipleValues(true);
					tempPD.setLabel("Attachments for " + finalname);
					// Attachments are required when starting a workflow, but optional in
					// getActivityPropertyDescriptions.
					tempPD.setIsInputRequired(true);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					tempPD.setExtendedDataType(5);
					temp.addPropertyDescription(tempPD);
					// Now we add the PropertyDescription for internal notes
					pdName = "PackageNote." + finalname;
					tempPD = new PropertyDescription(pdName, 7);
					tempPD.setLabel("Package Note for " + finalname);
					tempPD.setIsInputRequired(false);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					temp.addPropertyDescription(tempPD);
					// Now we create the PropertyDescription for persistent notes
					pdName = "PackageNotePersistent." + finalname;
					tempPD = new PropertyDescription(pdName, 8);
					tempPD.setLabel("Package Note Persistent for " + finalname);
					tempPD.setIsInputRequired(false);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					temp.addPropertyDescription(tempPD);
					// create property that external attachments can use to add their attachments
					if (_externalAttachmentClasses.containsKey(pkgType)) {
						//add all external attachment prop descriptions
						for (String key : (Set<String>) _externalAttachmentProps.keySet()) {
							// Only keys whose text before the first '.' equals the package type
							// match. A key with no '.' makes substring throw, and the catch below
							// turns that into ItemNotFoundException.
							if ((key.substring(0,key.indexOf('.'))).equals(pkgType)) {
								//add external attachment prop description
								pdName = "ExternalAttachment." + finalname + "." + key;
								tempPD = new PropertyDescription(pdName, 22);
								tempPD.setLabel("External Attachments for" + finalname);
								tempPD.setExtendedDataType(6);
								tempPD.setIsInputRequired(false);
								tempPD.setIsQueryable(false);
								tempPD.setIsSelectable(false);
								temp.addPropertyDescription(tempPD);
							}
						}
					}
				}
			}

			IDfId aliasSetId = wb.getWorkflow().getAliasSetId();
			logDebug("AliasSetId=" + aliasSetId.toString());
			// A null id means the workflow has no alias set, and then no "Alias." properties are
			// added.
			if (!aliasSetId.isNull()) {
				logDebug("Checking aliases");
				IDfAliasSet set = (IDfAliasSet) sess.getObject(aliasSetId);
				PropertyDescription alias;
				logDebug(set.getAliasCount() + " aliases found");
				for (int i = 0; i < set.getAliasCount(); i++) {
					// Each alias becomes a writable "Alias.<name>" property, labelled with the
					// alias description.
					String aliasName = "Alias." + set.getAliasName(i);
					alias = new PropertyDescription(aliasName, 7);
					alias.setLabel(set.getAliasDescription(i));
					alias.setExtendedDataType(1);
					alias.setIsInputRequired(false);
					alias.setIsReadOnly(false);
					alias.setIsSystemProperty(true);
					alias.setIsQueryable(false);
					alias.setIsSelectable(false);
					temp.addPropertyDescription(alias);
				}
			} else {
				logDebug("No aliases defined");
			}
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_STRT_ACTVTY_INFO, e);
			logError(f);
			throw f;
		}

		return temp;
	}

	/**
	 * Constructs all the property descriptions required for the given activity object.
	 *
	 * @param act Idf activity object for which the property descriptions are constructed.
	 *
	 * @return array of property descriptions constructed from the activity's packages.
	 *
	 * @throws ItemNotFoundException In case the packages cannot be retreived from the activity or there is an error while constructing
	 *                one of the property descriptions for the packages
	 */
	private PropertyDescription[] getActivityPropertyDescriptions(IDfActivity act) throws ItemNotFoundException {
		// Starting from the global class means the returned array holds all global work item
		// properties, followed by the activity-specific ones.
		ItemClass ic = getGlobalWorkItemClass();

		try {

			String activityName = act.getObjectName();
			logDebug("getActivityPropertyDescriptions: activity=" + activityName);
			PropertyDescription pd;

			//
			// Add "Signoff" property.
			boolean blnRequireSignoff = act.getSignoffRequired();
			// Signoff properties exist only for activities that require signoff. Otherwise callers
			// will not find "Signoff" or "SignoffReason".
			if (blnRequireSignoff) {
				pd = new PropertyDescription("Signoff", 8);
				pd.setLabel("Signoff on workitem");
				pd.setIsInputRequired(true);
				pd.setIsQueryable(false);
				pd.setIsSelectable(false);
				ic.addPropertyDescription(pd);

				pd = new PropertyDescription("SignoffReason", 7);
				pd.setLabel("Signoff Reason");
				pd.setIsInputRequired(false);
				pd.setIsQueryable(false);
				pd.setIsSelectable(false);
				ic.addPropertyDescription(pd);
			}

			//
			String pkgName, pkgType, pkgOprn, portName, portType;
			for (int i = 0; i < act.getPackageCount(); i++) {
				pkgName = act.getPackageName(i);
				pkgType = act.getPackageType(i);
				pkgOprn = act.getPackageOperation(i);
				portName = act.getPortName(i);
				portType = act.getPortType(i);

				logDebug("getWorkItemPropertyDescriptions: pkgName=" + pkgName + " pkgType=" + pkgType + " pkgOprn=" + pkgOprn + " portName="
						+ portName + " portType=" + portType);

				// Properties here are keyed by package name alone and cover every port, not only
				// INPUT. If a later package has the same name, all four properties and its
				// external attachment properties are skipped, because only "Package.<name>" is
				// checked.
				String pdName = "Package." + pkgName;
				if (ic.getPropertyDescriptionByName(pdName) == null) {
					pd = new PropertyDescription(pdName, 22);
					pd.setAllowsMultipleValues(true);
					pd.setLabel("Attachments for " + pdName);
					pd.setIsInputRequired(false);
					pd.setExtendedDataType(5);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					pdName = "PackageNote." + pkgName;
					pd = new PropertyDescription(pdName, 7);
					pd.setLabel("Package Notes for " + pdName);
					pd.setIsInputRequired(false);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					pdName = "PackageNotePersistent." + pkgName;
					pd = new PropertyDescription(pdName, 8);
					pd.setLabel("Is note visible for workflow for " + pkgName);
					pd.setIsInputRequired(false);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					// The content class property is read-only, unlike the other package
					// properties.
					pdName = "PackageContentClass." + pkgName;
					pd = new PropertyDescription(pdName, 7);
					pd.setLabel("ContentClass for " + pkgName);
					pd.setIsInputRequired(false);
					pd.setIsReadOnly(true);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					// create property that external attachments can use to add their attachments

					if (_externalAttachmentClasses.containsKey(pkgType)) {
						//add all external attachment prop descriptions
						for (String key : (Set<String>) _externalAttachmentProps.keySet()) {
							if ((key.substring(0,key.indexOf('.'))).equals(pkgType)) {
								//add external attachment prop description
								pdName = "ExternalAttachment." + pkgName + "." + key;
								pd = new PropertyDescription(pdName, 22);
								pd.setLabel("External Attachments for" + key);
								pd.setExtendedDataType(6);
								pd.setIsInputRequired(false);
								pd.setIsQueryable(false);
								pd.setIsSelectable(false);
								ic.addPropertyDescription(pd);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_ACTVTY_PROP_DESC, e);
			logError(f);
			throw f;
		}

		return(ic.getPropertyDescriptions());
	}

	/**
	 * Constructs all the property descriptions required for the given workItem object.
	 *
	 * @param id String representation of the workItem Id for which the property descriptions are to be retreived.
	 *
	 * @return array of property descriptions constructed from the packages of the workitem's activity.
	 *
	 * @throws ItemNotFoundException In case the work item or its activity cannot be retreived or there is an error while constructing
	 *                one of the property descriptions for the packages
	 */
	private PropertyDescription[] getWorkItemPropertyDescriptions(String id) throws ItemNotFoundException {
		try {
			// Item type 4 here is the same value the work item and work queue classes declare
			// through setSupportedItemTypes.
			IDfWorkitem workItem = getDocumentumWorkItemByHandle(new RepoItemHandle(_systemID, id, 4));
			IDfActivity act = workItem.getActivity();
			return getActivityPropertyDescriptions(act);
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_PROP_DESC, e);
			logError(f);
			throw f;
		}
	}

	/**
	 * Work queue classes carry only a name and item type, with no property descriptions.
	 */
	private ItemClass getWorkQueueClassHelper(String workQueueName) {
		ItemClass temp = new ItemClass(workQueueName);
		temp.setSupportedItemTypes(4);
		return temp;
	}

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
			if(checkoutPerm >= CHECKOUT_PERMISSION) 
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

    private WorkQueue getWorkQueue(RepoItemHandle handle)  
        throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException 
    {
        try
        {                                  
            String handleStr = handle.getItemID();
            WorkQueue wq = new WorkQueue();
            DocumentumBridge.WFQueueId queueId = new DocumentumBridge.WFQueueId(handle);            
            // An unrecognised type still yields a queue with the fixed fields below, no name, and
            // a count taken from its contents.
            switch (queueId.getType())
            {
            case 1: // root
                wq.setName("Root");
                break;
            
            case 2: // inbox
                wq.setName("Inbox");
                wq.setContainablePropertyDescriptions(getGlobalWorkItemClass().getPropertyDescriptions());              
                break;

            case 3: // activity of a process
                IDfSession session = getSession();                
        
                IDfProcess wflw = (IDfProcess) session.getObject(queueId.getProcessId());
                IDfActivity activity = (IDfActivity) session.getObject(queueId.getActivityId());
                   
                // Only activities with exec type 1 get queue type 1; others keep the WorkQueue
                // default.
                if (activity.getExecType() == 1)
                {                                                   
                    wq.setQueueType(1);
                }
                
                wq.setName(activity.getObjectName());
                wq.setContainablePropertyDescriptions(getActivityPropertyDescriptions(activity));    
                break;
                
            case 4: // process
                session = getSession();
                // Unlike the activity case, the whole item ID is used as the repository object ID
                // here.
                DfId docId = new DfId(handleStr);
                IDfProcess process = (IDfProcess) session.getObject(docId);
                wq.setName(process.getObjectName());
                break;

            default:
                break;         
            }

            wq.setItemClassName("wq::WORK_QUEUE");
            wq.setHandle(handle);
            wq.setCanDelete(false);
            wq.setCanRead(true);
            wq.setCanUpdate(false);     
            
            // root and process queues hold no work items themselves
            switch (queueId.getType())
            {            
            case 1:
            case 4:
                wq.setWorkItemCount(0);            
                break;
                
            // Inbox, activity and unknown types load the full contents list just to count it, and
            // a failure there surfaces as ItemNotFoundException.
            default:        
                wq.setWorkItemCount(
                getQueueContentsAsHandles(handle, false).length);
            }
            return wq;
        }   
        catch (DfException e)
        {
            ItemNotFoundException nfe = new ItemNotFoundException(
            ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE, 
            new Object [] {handle.toString()}, e);
            logError(nfe);
            throw nfe;            
        }
        catch (Throwable t)
        {
            ItemNotFoundException nfe = new ItemNotFoundException(
            ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE, 
            new Object [] {handle.toString()}, t);
            logError(nfe);
            throw nfe;            
        }
    }

    public String[] getQueueGroupList(RepoItemHandle handle)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return getQueueTokenList(handle, (short) 1);
    }

    public String[] getQueueUserList(RepoItemHandle handle)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return getQueueTokenList(handle, (short) 0);
    }
    
    /**
     * Type 1 selects group tokens and 0 user tokens. Returns null for an unrecognised queue type.
     */
    protected String[] getQueueTokenList(RepoItemHandle handle, short type)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        String [] tokenList = null;
                
        DocumentumBridge.WFQueueId queueId = 
        new DocumentumBridge.WFQueueId(handle);           
        String handleStr = handle.getItemID();
        switch (queueId.getType())
        {
        case 1: // root
        case 2: // inbox
            // Root and inbox return the full group list whatever the type argument, so user
            // lookups get groups too.
            tokenList = getGroupList();
            break;
        
        case 3: // activity of a process
            try
            {                
                IDfSession session = getSession();     
                IDfActivity activity = 
                (IDfActivity) session.getObject(queueId.getActivityId());
                DocumentumItemSecurityInformation secInfo =
                getSecurityInformation(activity);
                tokenList = secInfo.getTokens().getTokensByType(type);
            }
            catch (DfException e)
            {
                ItemNotFoundException nfe = new ItemNotFoundException(
                ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW, 
                new Object [] {handleStr}, e);
                logError(nfe);
                throw nfe;
            }            
            
            break;
                        
        case 4: // process
            // The session is fetched outside the try, so a NotLoggedOnException is not wrapped.
            IDfSession session = getSession();
            DfId docId = new DfId(handleStr);
            try
            {
                IDfProcess process = (IDfProcess) session.getObject(docId);                
                DocumentumItemSecurityInformation secInfo =
                getSecurityInformation(process);
                tokenList = secInfo.getTokens().getTokensByType(type);                
            }
            catch (DfException e)
            {
                ItemNotFoundException nfe = new ItemNotFoundException(
                ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW, 
                new Object [] {handleStr}, e);
                logError(nfe);
                throw nfe;
            }
            break;
        }
            
        return tokenList;
    }

    /**
     * Returns false on a null argument, an unknown group, or any repository error. Errors are
     * logged only at debug level, so a failed lookup reads as "not a member".
     */
    protected boolean isGroupMember(String userName, String groupName) 
    throws NotLoggedOnException
    {
        boolean bIsMember = false;
        if ((userName != null) && (groupName != null))
        {
            try
            {
                IDfSession session = getSession();
                
                IDfGroup group = session.getGroup(groupName);
                if (group != null)
                {
                    bIsMember = false;
                    int count = group.getAllUsersNamesCount();
                    // Stops at the first match. Names are compared exactly, so case must agree.
                    for(int i = 0; !bIsMember && i < count; i++)
                    {
                        String groupMemberName = group.getAllUsersNames(i);
                        if (groupMemberName.equals(userName))
                        {
                            bIsMember = true;
                        }
                    }
                }               
            }
            catch (DfException e)
            {
                logDebug(e);
            }    
        }                 
        return bIsMember;
    }
  
    /**
     * Builds a WorkItem from the Documentum work item, its workflow and its process. The
     * activity's property descriptions declare the properties, and every initItemProp call throws
     * if its name is not among them. Any failure is rethrown as ItemNotFoundException carrying the
     * handle text.
     */
    private WorkItem getWorkItem(RepoItemHandle inHandle)
    throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException {
    	WorkItem	wi			= null;
    try {  
        
		IDfSession		ids			= getSession();

			IDfWorkitem	diw			= getDocumentumWorkItemByHandle (inHandle);
			IDfWorkflow	dwf			= (IDfWorkflow) ids.getObject (diw.getWorkflowId());
			IDfProcess	dp			= (IDfProcess) ids.getObject (dwf.getProcessId());
			
			//get class + props
			wi = new WorkItem();
            wi.setItemClassName ("wi::" +
                                        dp.getObjectName());
			
        	PropertyDescription pdef[] = null;
			
			IDfActivity		dia			= diw.getActivity();
			// The properties must be added before any initItemProp call, because those calls only
			// fill existing properties and fail on missing ones.
			pdef	= getActivityPropertyDescriptions (dia);
			for (int ii = 0; ii < pdef.length; ii++) {
                wi.addProperty (new Property(pdef[ii]));
			}
			
			//set props
			wi.setHandle (inHandle);
            wi.setName (dwf.getObjectName());
            wi.setStartDate (diw.getCreationDate().getDate());
            wi.setCreationDate (wi.getStartDate());
			wi.setOriginatorName (dwf.getCreatorName());
			wi.setParticipantName (diw.getPerformerName());
            
			//security
			int runtimeState	= diw.getRuntimeState();
			IDfUser user		= ids.getUser("");
			boolean	isSuperUser				= user.isSuperUser();
			boolean	isSysAdmin				= user.isSystemAdmin();
			boolean	isWorkflowSupervisor	= dwf.getSupervisorName().equals (user.getUserName());
			String	performerName			= diw.getPerformerName();
			boolean	isPerformer				= performerName.equals (user.getUserName());
			boolean isPerformerGroupMember	= isGroupMember (user.getUserName(), performerName);
			
			logDebug ("isSuperUser=" + isSuperUser);
			logDebug ("isSysAdmin=" + isSysAdmin);
			logDebug ("isWorkflowSupervisor=" + isWorkflowSupervisor);
			logDebug ("isPerformer=" + isPerformer);
			logDebug ("isPerformerGroupMember=" + isPerformerGroupMember);
			
			boolean canRead		= false;
			boolean canWrite	= false;
			boolean canDelete	= false;
			boolean	canRelate	= false;
			
			// Read access is always granted, whoever the user is.
			canRead	= true;

            // Write, relate and delete share one rule: superuser, system admin, workflow
            // supervisor, the performer, or a member of the performer group.
            if (isSuperUser || isSysAdmin || isWorkflowSupervisor ||
                (isPerformer || isPerformerGroupMember)) {
				canWrite	= true;
				canRelate	= true;
				canDelete	= true;
            }
			
			boolean	canLock		= false;
            // Locking requires runtime state 0 and, unlike write access, is not granted to the
            // workflow supervisor.
            if ((isSuperUser || isSysAdmin || isPerformer ||
                 isPerformerGroupMember) &&
                (runtimeState == 0)) {
				canLock = true;
            }
			wi.setCanLock (canLock);
			
			
			logDebug ("Permissions read=" + canRead + " write=" + canWrite +
                        " delete=" + canDelete + " relate=" + canRelate + " lock=" +
                        canLock);
			
            //set other specific properties
			wi.setIsSuspended (runtimeState == 3);
			wi.setIsLocked (runtimeState == 1);
            
			//map the runtime state to the can[DoSomething] operations
			switch (runtimeState) {
				case 0:
					wi.setCanSuspend (true);
					wi.setCanComplete (false);
					wi.setCanReassign (false);
					wi.setCanResume (false);
					wi.setCanUpdate (false);
					break;
				case 1:
					// In state 1 the locking user is reported as the current performer.
					wi.setLockedUserName (wi.getParticipantName());
					
					wi.setCanSuspend (false);
					wi.setCanComplete (canWrite);
					// Reassigning also needs a nonzero performer flag on the activity.
					wi.setCanReassign (canWrite &&
										(dia.getPerformerFlag() != 0));
					wi.setCanResume (false);
					wi.setCanUpdate (canWrite);
					break;
				case 2:
					wi.setCanSuspend (false);
					wi.setCanComplete (false);
					wi.setCanReassign (false);
					wi.setCanResume (false);
					wi.setCanUpdate (false);
					break;
				case 3:
					wi.setCanSuspend (false);
					wi.setCanComplete (false);
					wi.setCanReassign (canWrite);
					wi.setCanResume (canWrite);
					wi.setCanUpdate (false);
					break;
			}
			
			//implement general features permission
			wi.setCanDelete (canDelete);
            wi.setCanRead (canRead);
			
            //unlock not supported
			wi.setCanUnlock (false);
            
            //remove ad-hoc routing
            wi.setCanAdhocRoute (false);
            
            //remove change security
            wi.setCanChangeSecurity (false);
            
            // The queue id joins the process id and the activity definition id with a dot, for
            // example "P.A".
            String	objID		= dwf.getProcessId().toString() + "." + diw.getActDefId().toString();
            wi.setQueueHandle (new RepoItemHandle (_systemID,
                                                   objID,
                                                    8));
            
			wi.setCreationDate (wi.getStartDate());
			//string properties
			initItemProp (wi, "wf.object_name", dwf.getObjectName());

			//time properties
			initItemProp (wi, "wi.r_creation_date", diw.getCreationDate());
			
			//id properties
			initItemProp (wi, "wi.r_act_def_id", diw.getActDefId());
			initItemProp (wi, "wi.r_act_seqno", diw.getActSeqno());
			initItemProp (wi, "wi.r_auto_method_id", diw.getAutoMethodId());
			initItemProp (wi, "wi.r_due_date", diw.getDueDate());
			initItemProp (wi, "wi.r_exec_os_error", diw.getExecOsError());
			initItemProp (wi, "wi.r_exec_result_id", diw.getExecResultId());
			initItemProp (wi, "wi.r_priority", diw.getPriority());
			initItemProp (wi, "wi.r_queue_item_id", diw.getQueueItemId());
			initItemProp (wi, "wi.return_value", diw.getReturnValue());
			initItemProp (wi, "wi.r_runtime_state", diw.getRuntimeState());
			initItemProp (wi, "wi.r_workflow_id", diw.getWorkflowId());
			initItemProp (wi, "act.performer_type", dia.getPerformerType());
			// The delete flag is 1 only in runtime state 2 and 0 otherwise.
			initItemProp (wi, "qi.delete_flag", (diw.getRuntimeState() == 2) ?
                            1 : 0);
			
			//boolean properties
			initItemProp (wi, "is_delegatable", diw.isDelegatable());
			initItemProp (wi, "wi.r_exec_launch", diw.isExecLaunch());
			initItemProp (wi, "wi.r_exec_time_out", diw.isExecTimeOut());
			initItemProp (wi, "is_manual_transition", diw.isManualTransition());
			initItemProp (wi, "act.repeatable_invoke", diw.isRepeatable());
			initItemProp (wi, "wi.r_sign_off_req", diw.isSignOffRequired());
			
			//string repeating properties
			int cnt		= diw.getExtendedPerformerCount();
			// This repeating property is only written when there is at least one value, so an
			// undeclared name fails only in that case.
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = diw.getExtendedPerformer (ii);
				}
				initItemProp (wi, "wi.r_ext_performer", svals);
			}
			
			// Failing to read forward activities is logged and skipped; the work item is still
			// built. The next, previous and reject activity lookups below behave the same way.
			try {
				IDfList ial = diw.getForwardActivities();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						svals[ii] = ((IDfActivity) ial.get(ii)).getObjectName();
					}
					initItemProp (wi, "ForwardActivities", svals);
				}
			} catch (Exception ex) {
                logError (DocumentumConnectorResources.COEN_MSG_ERR_GETTING_FWD_ACTVTY);
				logDebug (ex);
			} 
			
			//set missing package names
			IDfCollection idc = diw.getMissingOutputPackages();
			Vector vv	= new Vector();
            try {
				while (idc.next()) {
					vv.addElement (idc.getString ("r_package_name"));
				}
				if (vv.size() > 0) {
					initItemProp (wi, "MissingOutputPackages", vv);
				}
            } finally {
                // The collection is closed even if reading a row throws.
                if (idc != null)    idc.close();
            }
			
			//set package objects
			dia.getObjectName();
			
			IDfCollection idc2 = diw.getPackages("r_port_name, r_package_label, r_note_flag");
			
			Vector		v1	= new Vector();
			try {
            while (idc2.next()) {
				IDfId		dbi			= idc2.getId ("r_object_id");
				IDfPackage	idp			= (IDfPackage) diw.getPackage (dbi);
                
                //package content class is the package type
                String pntName      = idc2.getString ("r_package_name");
                String pntType      = idc2.getString ("r_package_type");
                
                // Unlike Package.<name>, PackageContentClass.<name> is not created here, so the
                // activity must declare it or the whole call fails.
                initItemProp (wi, "PackageContentClass." + pntName,
                                pntType);
								
				v1.addElement (pntName);

				idc2.getString ("r_port_name");
                // The package property is keyed by package name; the port name is read but not
                // used for the key.
                String	pkgPort     = pntName;
				
				//one property per package instance, holding the handles of its components
				String	attrName	= "Package."+pkgPort;
				logDebug ("Package attrName=" + attrName);
				
                PropertyDescription pdef1 = null;

                //add the package property if the activity does not define it
                if (wi.getPropertyByName (attrName) == null) {
                    pdef1 = new PropertyDescription (attrName, 22);
                    pdef1.setAllowsMultipleValues (true);
                    pdef1.setIsQueryable (false);
                    pdef1.setIsSelectable (false);
                    wi.addProperty (new Property (pdef1));
				}

				//the documents
				Vector vv1	= new java.util.Vector();
				
				for (int ii1 = 0; ii1 < idc2.getValueCount("r_component_id"); ii1++) {
					IDfId od	= idc2.getRepeatingId ("r_component_id", ii1);
					
					String otype= null;
					
					if (idc2.getValueCount("r_package_label") > ii1) {
						otype = idc2.getRepeatingString ("r_package_label", ii1);
					}
					
					IDfId dbi2		= od;
					
                    RepoItemHandle rhh = createHandleFromDocumentumId (dbi2);
                    vv1.addElement (rhh.toString());
				}
                
				if (vv1.size() > 0) {
					initItemProp (wi, attrName, vv1);
				}

				//the notes and their persistence flags
				Vector vv2		= new java.util.Vector();
				Vector vv3		= new java.util.Vector();
				// Note texts and persistence flags are kept in parallel lists with the same index,
				// and each flag is stored as "true" or "false".
				for (int ii1 = 0; ii1 < idp.getNoteCount(); ii1++) {
					vv2.addElement (idp.getNoteText(ii1));
                    vv3.addElement (new Boolean(idp.getNotePersistance(ii1)).toString());
				}
				if (vv2.size() > 0) {
					// Both note properties must be declared by the activity; they are only touched
					// when the package has at least one note.
					initItemProp (wi, "PackageNote."+pntName, vv2);
                    initItemProp (wi, "PackageNotePersistent."+pntName, vv3);
                }
			}			
			
			//package names
			if (v1.size() > 0) {
				initItemProp (wi, "Packages", v1);
            }
        } catch (Exception ex) {
            logDebug (ex);
            throw ex;
            } finally {
            if (idc2 != null)	idc2.close();
            }
			
			//next activity names
			try {
				IDfList vdl	= (IDfList) diw.getNextActivityNames();
				if (vdl != null && vdl.getCount() > 0) {
					String	svals[] = new String[vdl.getCount()];
					for (int ii = 0; ii < vdl.getCount(); ii++) {
						Object	str	= vdl.get(ii);
						// Entries that are not Strings leave a null slot in the array.
						if (str instanceof String) {
							svals[ii] = (String) str;
						}
					}
					initItemProp (wi, "NextActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_NEXT_ACTVTY);
				logDebug (ex);
			} 
			
			//output ports
			cnt			= diw.getOutputPortCount();
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = diw.getOutputPort (ii);
				}
				initItemProp (wi, "wi.r_output_port", svals);
			}
			
			try {
				IDfList ial = diw.getPreviousActivityNames();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						// Any entry that is not a String throws ClassCastException, which is
						// logged by the catch below.
						svals[ii] = (String) ial.get(ii);
					}
					initItemProp (wi, "PreviousActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_PREV_ACTVTY);
				logDebug (ex);
			} 

			try {
				IDfList ial = diw.getRejectActivities();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						svals[ii] = ((IDfActivity) ial.get(ii)).getObjectName();
					}
					initItemProp (wi, "RejectActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_RJCT_ACTVTY);
				logDebug (ex);
			} 

			cnt			= dwf.getInstructionsCount();
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = dwf.getInstructions (ii);
				}
				initItemProp (wi, "wf.instructions", svals);
			}

			// The alias set is only written to the debug log and never copied into properties.
			IDfId aliasId = dwf.getAliasSetId();
			if (!aliasId.isNull()) {
				IDfAliasSet alset = (IDfAliasSet) ids.getObject (aliasId);
				for (int aliasx = 0; aliasx < alset.getAliasCount(); aliasx++) {
					logDebug ("Alias Name=" + alset.getAliasName (aliasx));
					logDebug ("Alias Desc=" + alset.getAliasDescription (aliasx));
					logDebug ("Alias Value=" + alset.getAliasValue (aliasx));
				}
			}
	
			//get external attachment properties
			try {
				// External attachment properties (extended data type 6) are named
				// Package.<instance>.<class>.<property>. For example, "Package.Review.doc.title"
				// reads the first component handle of "Package.Review", loads that item's content
				// and copies the values of its "doc.title" property. Fewer than four dot-separated
				// tokens throws NoSuchElementException, which is wrapped below; tokens after the
				// fourth are ignored.
				for (int ii = 0; ii < pdef.length; ii++) {
					if (pdef[ii].getExtendedDataType() == 6) {
												
						//the property names of external attachments are expected to 
						//follow the convention of first token = Package, second token = 
						//package instance name, third token = class and last = property
						String pname= pdef[ii].getName();
						String tok	= null;
						
						logDebug ("Handling external attachments in property=" + pname);
						StringTokenizer st = new StringTokenizer (pname, ".");
						tok			= st.nextToken();
						String pack	= st.nextToken();
						String clss	= st.nextToken();
						String prop	= st.nextToken();
						
						logDebug ("External property package=" + pack + " class=" + clss +
                                " property=" + prop);
						
						String attn		= "Package.".concat (pack);
						Property	tpr	= wi.getPropertyByName (attn);
						
						if (tpr == null) {
							ItemNotFoundException t1 =
                                    new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
                                                new Object[]{pname, attn});
							logError (t1);
							throw t1;
						}
						
						String vals[] = tpr.getValues();
						// A package with no components leaves the attachment property untouched.
						if (vals != null && vals.length > 0) {
							RepoItemHandle rih = new RepoItemHandle (vals[0]);
							
							Property	tpx	= getContent (rih.getItemID(), rih.getVersionID()).getPropertyByName (
                                clss.concat(".").concat(prop));
							
							if (tpx == null) {
								ItemNotFoundException t1 =
                                    new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT1,
                                                new Object[]{pname, clss.concat(".").concat(prop)});
								logError (t1);
								throw t1;
							}
							wi.getPropertyByName (pname).setValues(tpx.getValues());
						}
					}
				} 
			} catch (Exception ex) {
				if (!(ex instanceof ItemNotFoundException)) {
					ItemNotFoundException t1 =
                        new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT, ex);
					logError (t1);
					throw t1;
				}
			}
        } catch (DfException ex) {
			if (wi != null)     logDebug (wi.toString());
            ItemNotFoundException t1 =
                    new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM,
                                new Object[]{inHandle.toString()}, ex);
            logError(t1);
            throw t1;
        } catch (Exception ex) {
            ItemNotFoundException t1 =
                    new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM,
                                new Object[]{inHandle.toString()}, ex);
            logError(t1);
            throw t1;
        }
		return (wi);	
    }
    
    /**
     * Given a non-specific Documentum repository ID, this method creates and
     * returns a more specific <code>RepoItemHandle</code>.
     * <p>
     * @param inDocumentumRepoId    A <code>IDfId</code>.
     * <p>
     * @return A <code>RepoItemHandle</code> instance.
     */
    private RepoItemHandle createHandleFromDocumentumId (IDfId inDocumentumRepoId) {
        // A type part not listed below produces class type 0.
        int classType = 0;
        switch(inDocumentumRepoId.getTypePart())  {
            
            case 74 : {
                classType = 4;
                break;
            }
            case 9 : {
                classType = 1;
                break;
            }
            case 11 :
            case 12: {
                classType = 2;
                break;
            }
        }
                
        return new RepoItemHandle(_systemID, inDocumentumRepoId.toString(), classType);
        
    }
	
    private void initItemProp (RepoItem item, String inAttributeName, IDfTime time)
                throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		// A null date leaves the property unset. Otherwise the value is stored as epoch
		// milliseconds in decimal, for example "1000" for one second after the epoch.
		if (time.isNullDate()) return;
		String sv = time.getDate().getTime() + "";
		prop.setValue (sv);
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, IDfId id)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// A null id leaves the property unset.
		if (id.isNull()) return;
		
		//if the property expects an object handle, build it
		if (prop.getType() == 22 ||
			prop.getType() == 23) {
			RepoItemHandle rihh = createHandleFromDocumentumId (id);
			prop.setValue (rihh.toString());
		} else {
			prop.setValue (id.toString());
		}
	}
	
		private void initItemProp (RepoItem item, String inAttributeName, int value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
	
		// The int is stored as decimal text, for example 5 becomes "5".
		prop.setValue ("" + value);
	}

		private void initItemProp (RepoItem item, String inAttributeName, boolean value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// The boolean is stored as "true" or "false".
		prop.setValue ("" + value);
	}

	private void initItemProp (RepoItem item, String inAttributeName, String value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// The value is stored as is, so null is passed through.
		prop.setValue (value);
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, String values[])
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// An empty array keeps the property's existing values.
		if (values.length > 0) {
			prop.setValues (values);
		}
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, Vector values)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		if (values.size() > 0) {
			String vv[] = new String[values.size()];
			// copyInto throws ArrayStoreException if any element is not a String.
			values.copyInto (vv);
			prop.setValues (vv);
		}
	}

  /**
   * Given a RepoItemHandle, return the corresponding Documentum WorkItem.
   * Throw exceptions if no such WorkItem exists, or if the given RepoItemHandle
   * is malformed.
   * @param handle
   * @return the corresponding workitem
   * @throws ItemNotFoundException
   * @throws NotLoggedOnException
   * @throws RepoItemHandleException
   */
  private IDfWorkitem
    getDocumentumWorkItemByHandle(RepoItemHandle handle)
    throws
    ItemNotFoundException,
    NotLoggedOnException,
    RepoItemHandleException
  {
    // item type 4 is a work item
    if (handle == null ||
        handle.getItemType() != 4)
      throw RepoItemHandleException.createRepoItemHandleException
        (handle, 4);

    // type part 74 identifies a Documentum work item id
    IDfId id = new DfId(handle.getItemID());
    // The handle must also carry a Documentum id of the work item type. A matching item type
    // number with another kind of id is rejected the same way.
    if (id.getTypePart() != 74)
      throw RepoItemHandleException.createRepoItemHandleException
        (handle, 4);

    try
    {
      return (IDfWorkitem)getSession().getObject(id);
    }
    catch (DfException e)
    {
      // Any DFC failure while fetching the object is reported as not found, whatever the actual
      // cause.
      ItemNotFoundException ex = new ItemNotFoundException
        (ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_BY_HNDL, new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }
  ////////////////////////////////////////////////////////////////////////////
  // WORKFLOW RUNTIME METHODS

  /**
   * Delete the WorkItem represented by <code>handle</code> by aborting
   * and destroying its workflow.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    deleteWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem dfwi = getDocumentumWorkItemByHandle(handle);
      IDfWorkflow dfwf = (IDfWorkflow)getSession().getObject(dfwi.getWorkflowId());

      logDebug("deleteWorkItem:aborting workflow");
      // The workflow is aborted before it is destroyed, so it is no longer running when it is
      // removed. This deletes the whole workflow, including any other work items in it.
      dfwf.abort();
      logDebug("deleteWorkItem:destroying workflow");
      dfwf.destroy();

      logDebug(handle.toString() + " deleted");
    }
    catch (DfException e)
    {
      // Every DFC failure during delete is reported as a permission problem.
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_DELETING_WRK_ITEM,
         new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Complete the WorkItem represented by the <code>workItem</code>
   * object, signing it off first if its "Signoff" property is "true".
   *
   * @param workItem the WorkItem to be completed in the repository
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    completeWorkItem(WorkItem workItem)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem dfwi = getDocumentumWorkItemByHandle(workItem.getHandle());

      // perform signoff if necessary
      Property signoffProp = workItem.getPropertyByName("Signoff");
      // Signoff happens only when the value is exactly "true", which is case sensitive, and always
      // before complete.
      if (signoffProp != null &&
          signoffProp.getValue() != null &&
          signoffProp.getValue().equals("true"))
      {
        String signoffReason = null;

        if (workItem.getPropertyByName("SignoffReason") != null)
          signoffReason = workItem.getPropertyByName("SignoffReason").getValue();

        // A missing reason property, or one with no value, is sent as an empty reason.
        if (signoffReason == null)
          signoffReason = "";

        IDfPersistentObject dfpo = dfwi;
        // Signoff uses the credentials of the bundle kept in _originalAuthBundle, unsealed first.
        // It does not use any per-call user.
        AuthBundle auth = _originalAuthBundle;
        unsealAuthBundle(auth);

        dfpo.signoff(auth.getUsername(), auth.getPassword(), signoffReason);
      }

      dfwi.complete();
      logDebug(workItem.getHandle().toString() + " completed");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_COMPLETING_WRK_ITEM,
         new Object[] { workItem.getHandle().toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Suspend (pause) the WorkItem represented by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    suspendWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).pause();
      logDebug(handle.toString() + " paused");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_SUSPENDING_WRK_ITEM,
         new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;    }
  }

  /**
   * Resume the WorkItem represented by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    resumeWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).resume();
      logDebug(handle.toString() + " resumed");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_RESUMING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Reassign the WorkItem represented by <code>handle</code> to the
   * user identified by <code>username</code>.
   *
   * @param handle a reference to an existing WorkItem
   * @param username the username to which the item should be reassigned
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    reassignWorkItem(RepoItemHandle handle, String username)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem wi = getDocumentumWorkItemByHandle(handle);
      IDfActivity activity = wi.getActivity();

      // fails if the user does not exist
      lookupUserIdForUserName(username);

      IDfList list = new DfList();
      list.appendString(username);
      // The performers of this item's activity are replaced by a list holding only the given user.
      wi.setPerformers(activity.getObjectName(), list);

      logDebug(handle.toString() + " reassigned");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_REASSIGNING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Lock the WorkItem represented by <code>handle</code> by acquiring it.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    lockWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).acquire();
      logDebug(handle.toString() + " locked");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_LOCKING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }
  /**
   * Unlocking a WorkItem is not supported by this bridge.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception UnsupportedActionException always
   */
  public void
    unlockWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    // not supported
    UnsupportedActionException ex = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    // This is logged as an error on every call.
    logError(ex);
    throw ex;
  }
  /**
   * Get the History of the workitem identified by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   */
  public String[]
    getWorkItemHistory(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    IDfCollection    col   = null;
    try
    {
      IDfWorkitem wi = getDocumentumWorkItemByHandle(handle);

      // build query to find all the workitems that are a part of this workflow
      StringBuffer sb = new StringBuffer();

      sb.append("SELECT ");
      sb.append("qi.r_object_id, ");
      sb.append("qi.task_name, ");
      sb.append("qi.actual_start_date");
      sb.append(", qi.dequeued_date, qi.name, ");
      sb.append("qi.sign_off_user");

      sb.append(" FROM dmi_workitem wi, dmi_queue_item qi");
      sb.append(" WHERE wi.r_queue_item_id = qi.r_object_id");
      // The query is keyed on the workflow id, so the history covers every work item of the same
      // workflow, not only this one.
      sb.append("  AND wi.r_workflow_id = '");
      sb.append(wi.getWorkflowId().toString());
      sb.append("'");
      DfQuery q = new DfQuery();
      q.setDQL(sb.toString());
      col = q.execute(getSession(), 0);

      Vector resultVector = new Vector();

      // pull processed queue items from collection and add to list
      StringBuffer resultSB = null;

      while (col.next())
      {
        // one "name=value" pair per attribute, separated by spaces
        resultSB = new StringBuffer();
        // One string per queue item, such as "r_object_id=... task_name=... participantName=...".
        // The name and actual_start_date columns are renamed in the output.
        for (int i = 0; i < col.getAttrCount(); i++)
        {
          if (i > 0)
            resultSB.append(" ");

          String nm   = col.getAttr(i).getName();
          if (nm.equalsIgnoreCase("name"))
            nm = "participantName";
          if (nm.equalsIgnoreCase("actual_start_date"))
            nm = "Lock\\Acquired Date";
          resultSB.append(nm + "=" + col.getValueAt(i).asString());
        }
        resultVector.addElement(resultSB.toString());
      }

      String result[] = new String[resultVector.size()];
      resultVector.copyInto(result);
      return result;

    }
    catch (DfException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException
        (ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_HSTRY, new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
    finally
    {
      // close collection
      try
      {
        // Close failures are ignored so they cannot hide the result or the original exception.
        if (col != null)
          col.close();
      }
      catch (DfException e) {}
    }
  }
  ////////////////////////////////////////////////////////////////////////////
  // WORKFLOW DESIGN TIME METHODS

  /**
   * Escapes the specified string, considering it as a literal string that will
   * be appended into a query.
   */
  private static String
    makeSafeQueryLiteral(String sWord)
  {
    StringBuffer  sBuffer = new StringBuffer(sWord);
    int       i;

    // Each quote is doubled, and i is advanced past the inserted copy so the same quote is not
    // seen again. For example O'Brien becomes 'O''Brien', and an empty string becomes ''.
    for (i = 0; i < sBuffer.length(); i++)
    {
      if (sBuffer.charAt(i) == '\'')
      {
        sBuffer.insert(i, '\'');
        i++;
      }
    }
    sBuffer.insert(0, '\'');
    sBuffer.append('\'');
    return sBuffer.toString();
  }

  /**
   * Determine that the workflow identified by <code>workflowName</code> exists
   * in the repository.
   *
   * @param workflowName the name of the workflow to look up
   *
   * @return the IDfId of the matched workflow
   *
   * @exception ItemNotFoundException if the workflow is not found
   */
  private IDfId lookupWorkflowIdForWorkflowName(String workflowName)
    throws
    NotLoggedOnException,
    ItemNotFoundException,
    DfException
  {
    IDfSession session = getSession();

    // set up a query
    IDfQuery q = new DfQuery();
    StringBuffer sb = new StringBuffer();
    sb.append("select r_object_id, object_name from dm_process where object_name =");
    sb.append(makeSafeQueryLiteral(workflowName));
    q.setDQL(sb.toString());

    // execute query
    IDfCollection col = q.execute(session, 2);

    // get attributes from collection
    IDfId id = null;
    try
    {
      // If several processes share the name, the id from the last row read is used.
      while (col.next())
      {
        id = col.getId("r_object_id");
      }
    }
    finally
    {
      // close collection
      if (col != null)
        col.close();
    }

    // No matching row leaves id null. DfExceptions from the query are not caught here and reach
    // the caller.
    if (id == null)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW,
        new Object[] { workflowName });
      logError(ex);
      throw ex;
    }

    return id;
  }
  /**
   * Look up the id of the dm_user named <code>theUserName</code>.
   *
   * @param theUserName the user name to look up
   * @return the id of the user object found
   * @exception ItemNotFoundException if the user is not found
   */
  private IDfId lookupUserIdForUserName(String theUserName)
    throws
    NotLoggedOnException,
    ItemNotFoundException,
    DfException
  {
    IDfSession session = getSession();

    // set up a query
    IDfQuery q = new DfQuery();
    StringBuffer sb = new StringBuffer();
    sb.append("select r_object_id, user_name from dm_user where user_name =");
    sb.append(makeSafeQueryLiteral(theUserName));
    q.setDQL(sb.toString());

    // execute query
    IDfCollection col = q.execute(session, 2);

    // get attributes from collection
    String idString = null;
    try
    {
      // If several users share the name, the id from the last row read is used.
      while (col.next())
      {
        idString = col.getString("r_object_id");
      }
    }
    finally
    {
      // close collection
      if (col != null)
        col.close();
    }

    if (idString == null)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_USR_NOT_FOUND,
        new Object[] { theUserName });
      logError(ex);
      throw ex;
    }

    IDfId id = new DfId(idString);

    return id;
  }
  /**
   * Create a WorkItem referencing the item class identified by
   * <code>WorkItem.getItemClassName()</code>.  Properties of the
   * WorkItem that are valued (and should thus be set) have their
   * <code>Property.getIsValueChanged</code> set to true. Returns
   * the handles of the work items created by the new workflow.
   * Package properties are keyed as &lt;activity&gt;.&lt;input port&gt;.&lt;package name&gt;.
   *
   * @param workItem the in-memory workitem from which to create a new workitem
   *
   * @exception ItemCreationException if the action failed
   */
  public RepoItemHandle[]
    createWorkItem(WorkItem workItem)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemCreationException,
    VeniceBridgeException,
    RemoteException
  {
    logDebug("createWorkItem:begin");

    IDfWorkflowBuilder builder = null;

    try
    {
      // look up the workflow by it's name
      String workflowName = workItem.getItemClassName();
      if (workflowName == null || workflowName.length() == 0)
      {
        throw new ItemCreationException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, 
          new String[] { workflowName });
      }

      // Drops the first four characters, which are taken to be the "wi::" prefix of the item class
      // name; "wi::Review" becomes "Review". The prefix is not checked, and a name shorter than
      // four characters throws here, which the outer catch wraps as an ItemCreationException.
      workflowName = workflowName.substring("wi::".length());

      IDfSession session = getSession();
      builder = session.newWorkflowBuilder(lookupWorkflowIdForWorkflowName(workflowName));

      // name the workflow after the work item
      IDfWorkflow wf = builder.getWorkflow();
      wf.setObjectName(workItem.getName());

      // set workflow instructions
      if (workItem.getPropertyByName("wf.instructions") != null)
      {
        String instructions[] = workItem.getPropertyByName("wf.instructions").getValues();

        if (instructions != null && instructions.length > 0)
        {
          for (int i = 0; i < instructions.length; i++)
          {
            // Instruction lines are stored by position, in the order the property gives them.
            wf.setInstructions(i, instructions[i]);
          }
        }
      }

      builder.initWorkflow();
      logDebug("Workflow " + workflowName + " is " + (builder.isRunnable() ? "runnable" : "not-runnable"));
      // The workflow is running from this point on, so every failure after this line relies on the
      // cleanup in the outer catch.
      IDfId wfid = builder.runWorkflow();

      // set up workflow aliases
      IDfId aliasSetId = builder.getWorkflow().getAliasSetId();

      // A null id means the process defines no alias set, so the alias step is skipped.
      if (!aliasSetId.isNull())
      {
        IDfAliasSet aliasSet = (IDfAliasSet)session.getObject(aliasSetId);

        boolean isAliasUpdateNeeded = false;
        for (int i = 0; i < aliasSet.getAliasCount(); i++)
        {
          String aliasName = aliasSet.getAliasName(i);
          Property aliasProperty = workItem.getPropertyByName("Alias." + aliasName);

          // Only aliases whose "Alias.<name>" property exists and is marked as changed are
          // overwritten. All other aliases keep their defaults.
          if (aliasProperty != null && aliasProperty.getIsValueChanged())
          {
            // the alias value must name a valid user
            if (!isValidUser(aliasProperty.getValue()))
            {
              // This IllegalArgumentException is not an ItemCreationException, so the outer catch
              // wraps it and also destroys the workflow.
              IllegalArgumentException ex = new IllegalArgumentException
                (ResourceLoader.getResource
                 (DocumentumConnectorResources.COEN_MSG_CANT_SET_ALIAS,
                  new Object[] { aliasName, aliasProperty.getValue() }));
              logError(ResourceLoader.getLoggingResource
                       (DocumentumConnectorResources.COEN_MSG_CANT_SET_ALIAS,
                        new Object[] { aliasName, aliasProperty.getValue() }));
              throw ex;

            }
            else
            {
              // the alias value is sent by the client as a username
              logDebug("setting alias " + aliasName + " to " + aliasProperty.getValue());
              aliasSet.setAliasValue(i, aliasProperty.getValue());
              isAliasUpdateNeeded = true;
            }
          }
        }
        // The alias set is saved once, and only when at least one value was set.
        if (isAliasUpdateNeeded)
        {
          aliasSet.save();
        }
      }

      // add packages to workflow activities
      IDfList activityIds = builder.getStartActivityIds();
      for (int i = 0; i < activityIds.getCount(); i++)
      {
        IDfActivity activity = (IDfActivity)session.getObject(activityIds.getId(i));
        String activityName = activity.getObjectName();

        logDebug("activity=" + activityName);

        // Now loop over all input packages and add them
        for (int j = 0; j < activity.getPackageCount(); j++)
        {
          String pkgName = activity.getPackageName(j);
          activity.getPackageType(j);
          activity.getPackageOperation(j);
          String portName = activity.getPortName(j);

          // Packages are added only for INPUT ports. Output ports need no package property.
          if (!activity.getPortType(j).equals("INPUT"))
            continue;

          // package properties are keyed as activity.port.package
          String itemPkgName = activityName + "." + portName + "." + pkgName;

          // Get properties associated with this package: the package
          // content and, optionally, its note and note persistence.
          Property pkgProp       = workItem.getPropertyByName("Package." + itemPkgName);
          Property pkgNoteProp   = workItem.getPropertyByName("PackageNote." + itemPkgName);
          Property pkgPersProp   = workItem.getPropertyByName("PackageNotePersistent." + itemPkgName);

          // Every input package of every start activity must have a property, otherwise creation
          // fails and the workflow is torn down.
          if (pkgProp == null)
          {
            ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_REQRD_PROP_MISSING,
              new Object[] { "Package." + itemPkgName });
            logError(ex);
            throw ex;
          }

          // load the package property with the content
          PackageInfo pkg = getPackageInfo(pkgName, pkgProp);

          if (pkgNoteProp != null)
            pkg.setNote(pkgNoteProp.getValue());

          // new Boolean(String) is true only for "true" in any letter case. Every other value
          // gives false.
          if (pkgPersProp != null && pkgPersProp.getValue() != null)
            pkg.setNotePersistent(new Boolean(pkgPersProp.getValue()));

          logDebug("createWorkItem:addingPackage=" + pkg.toString());
          builder.addPackage(activity.getObjectName(), portName, pkg.getName(),
            pkg.getType(), pkg.getNote(), pkg.getNotePersistent(), pkg.getAttachments());
        }
      }
      // An ItemCreationException raised in this block ends the loop over the remaining properties,
      // but the inner catch does not rethrow it, so creation still continues. Any other exception
      // here is wrapped and goes to the outer catch, which tears down the workflow.
      try
      {
        // now set any external attachment properties that were set during the creation
        Property[] prop = workItem.getProperties();
        for (int i = 0; i < prop.length; i++)
        {
          String propName = prop[i].getName();
          // Matches only when the text up to and including the first dot is exactly
          // "ExternalAttachment.". The name must have six dot-separated parts, for example
          // ExternalAttachment.act.port.pkg.cls.prop. With fewer parts nextToken throws, and that
          // failure is wrapped below.
          if (propName.indexOf('.') > 0 && propName.substring(0, propName.indexOf('.') + 1).equals("ExternalAttachment."))
          {
            logDebug("Handling external attachments in property=" + propName);
            StringTokenizer st = new StringTokenizer(propName, ".");
            st.nextToken(); // skip the "ExternalAttachment."
            String internalActName = st.nextToken();
            String internalPortName = st.nextToken();
            String internalPkgName = st.nextToken();
            String itemClassName = st.nextToken();
            String propertyName = st.nextToken();
            logDebug("External property activity=" + internalActName +
                     " port=" + internalPortName +
                     " package=" + internalPkgName +
                     " class=" + itemClassName +
                     " property=" + propertyName);

            // Now get the property of the package item that is the actual attachment.
            String itemPkgName = "Package." + internalActName + "." + internalPortName + "." + internalPkgName;
            Property internalPkgProp = workItem.getPropertyByName(itemPkgName);
            if (internalPkgProp == null)
            {
              ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
                new Object[] { propName, itemPkgName });
              logError(ex);
              throw ex;
            }

            String packageValues[] = internalPkgProp.getValues();
            if (packageValues != null && packageValues.length > 0)
            {
              // Only the first value of the package property is used, as the handle of the
              // document that receives the attachment values.
              RepoItemHandle internalItemHndl = new RepoItemHandle(packageValues[0]);
              logDebug("retrieving internal document " + internalItemHndl.toString());
              Content internalDoc = getContent(internalItemHndl.getItemID(), internalItemHndl.getVersionID());
              Property docProp = internalDoc.getPropertyByName(itemClassName + "." + propertyName);
              if (docProp == null)
              {
                ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT3,
                  new Object[] { propName, itemPkgName });
                logError(ex);
                throw ex;
              }
              logDebug("saving external attachments on internal document");
              docProp.setValues(prop[i].getValues());
              update(internalDoc);
              logDebug("save completed");
            }
            else
            {
              // no handle was found on the package
              ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT4,
                new Object[] { propName, itemClassName + "." + propertyName });
              logError(ex);
              throw ex;
            }
          }
        }
      }
      catch (Exception ex2)
      {
        // ItemCreationExceptions were already logged and are not rethrown;
        // any other failure is wrapped and rethrown.
        if (!(ex2 instanceof ItemCreationException))
        {
          ItemCreationException ex3 = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT, ex2);
          logError(ex3);
          throw ex3;
        }
      }
      
      //
      // get resultant workitems after builder.runWorkflow is complete
      //

      // build query to locate workitems related to the new workflow id
      StringBuffer sb = new StringBuffer();
      // Selects the live queue items (delete_flag = 0) routed by the new workflow. Each id is
      // returned as a type-4 handle, so getDocumentumWorkItemByHandle accepts it. If no rows are
      // found, an empty array is returned.
      sb.append("SELECT wi.r_object_id FROM dmi_workitem wi, dmi_queue_item qi ");
      sb.append("WHERE wi.r_queue_item_id = qi.r_object_id");
      sb.append(" and qi.delete_flag = 0");
      sb.append(" and qi.router_id = '");
      sb.append(wfid.getId().toString());
      sb.append("'");

      IDfQuery q = new DfQuery();
      IDfCollection col = null;

      Vector resultVector = new Vector();

      try
      {
        // execute query
        q.setDQL(sb.toString());
        col = q.execute(session, 0);

        // pull value from collection
        String id = null;
        while (col.next())
        {
          id = col.getString("r_object_id");

          RepoItemHandle newHandle = new RepoItemHandle(_systemID, id, 4);
          resultVector.addElement(newHandle);

          logDebug("createWorkItem:created=" + id);
        }

      }
      finally
      {
        // close collection
        if (col != null)
          col.close();
      }

      logDebug("createWorkItem:end");

      RepoItemHandle result[] = new RepoItemHandle[resultVector.size()];
      resultVector.copyInto(result);

      return result;
    }
    catch (Exception e)
    {
      // The workflow has already been run by the time most failures can occur (aliases, packages,
      // attachments), so it is aborted and destroyed to avoid leaving a partly set up workflow
      // behind. A cleanup failure is only logged, and the original exception is still the one
      // thrown.
      if (builder != null)
      {
        try
        {
          IDfWorkflow dwf = builder.getWorkflow();
          logDebug("createWorkItem:aborting workflow");
          dwf.abort();
          logDebug("createWorkItem:destroying workflow");
          dwf.destroy();
        }
        catch (DfException ex)
        {
          logError(ConnectorResources.COEN_MSG_ERR_CLEANING_UP_WRKFLW);
          logDebug(ex);
        }
      }

      // Creation errors are rethrown unchanged. Any other exception is wrapped as an
      // ItemCreationException.
      if (e instanceof ItemCreationException)
      {
        logError((ItemCreationException)e);
        throw (ItemCreationException)e;
      }

      ItemCreationException ex = new ItemCreationException
        (ConnectorResources.COEN_MSG_ERR_CREATING_WRK_ITEM, e);
      logError(ex);
      throw ex;
    }
  }

	/**
	 * Builds the package from a list or array property of item handles. It throws on a null
	 * property, another type, or an empty list. Null handles are skipped. The package type ends up
	 * as the type of the last non-null handle's object.
	 */
	private PackageInfo getPackageInfo(String packageName, Property packageProperty)
			throws DfException, VeniceBridgeException {
		if (packageProperty == null) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_NULL_PROP);
			logError(wi);
			throw wi;
		}

		// only handle list and array properties are accepted
		if (packageProperty.getType() != 22
				&& packageProperty.getType() != 23) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_UNEXPCTED_PROP);
			logError(wi);
			throw wi;
		}

		PackageInfo pi = new PackageInfo();
		pi.setName(packageName);
		String[] handles = packageProperty.getValues();

		if (handles == null || handles.length <= 0) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_ATTACHMNT_LST_EMPTY,
					new Object[] { packageName });
			logError(wi);
			throw wi;
		}

		for (int X = 0; handles != null && X < handles.length; X++) {
			if (handles[X] != null) {
				RepoItemHandle rih = new RepoItemHandle(handles[X]);
				DfId id = new DfId(rih.getItemID());
				IDfSysObject so = (IDfSysObject) getSession().getObject(id);
				pi.setType(so.getTypeName());
				pi.addAttachment(id);
			} // inner if

		} // End For

		return pi;
	}

	public WorkQueue getRootWorkQueue() throws NotLoggedOnException,
			PermissionDeniedException, UnsupportedActionException,
			ItemNotFoundException, ItemNotFoundException, VeniceBridgeException,
			RemoteException {
		// The root queue is addressed by item ID "-1" within this bridge's system ID.
		RepoItemHandle rih = new RepoItemHandle(_systemID, "-1", 8);
		return this.getWorkQueue(rih);
	}

	/**
	 * Steps run in a fixed order: rename the workflow, set the manual next activities, replace the
	 * changed packages, rewrite the notes, then update the external attachments. A DfException
	 * outside the external-attachment pass is reported as a work item update error.
	 */
	public void updateWorkItem(WorkItem workItem)
			throws NotLoggedOnException, PermissionDeniedException,
			UnsupportedActionException, ItemNotFoundException,
			VeniceBridgeException, RemoteException {
		try {
			IDfWorkitem dctmWorkitem = this
					.getDocumentumWorkItemByHandle(workItem.getHandle());
			IDfWorkflow workflow = (IDfWorkflow) this.getSession().getObject(
					dctmWorkitem.getWorkflowId());

			workflow.setObjectName(workItem.getName());

			// A manual transition needs every name in NextActivities to match an activity of the
			// process. The first match is used. An unknown name aborts before
			// setOutputByActivities, so the output list is never set partly.
			if (dctmWorkitem.isManualTransition()) {
				Property nextActivityProp = workItem
						.getPropertyByName("NextActivities");

				if (nextActivityProp == null
						|| nextActivityProp.getValues() == null) {
					ItemNotFoundException wi = new ItemNotFoundException(
							DocumentumConnectorResources.COEN_MSG_NEXT_ACTVTY_NAME_REQRD);
					logError(wi);
					throw wi;
				}
				String[] nextActivityNames = nextActivityProp.getValues();
				IDfList naList = new DfList();
				IDfProcess process = (IDfProcess) this.getSession().getObject(
						workflow.getProcessId());

				for (int X = 0; X < nextActivityNames.length; X++) {
					boolean foundActivity = false;
					String nextActivityName = nextActivityNames[X];
					for (int y = 0; y < process.getActivityCount(); y++) {
						String pan = process.getActivityName(y);
						if (nextActivityName.equals(pan)) {
							String de = "NextActivityName: " + nextActivityName
									+ " == " + pan;
							logDebug(de);
							naList
									.append((IDfActivity) this
											.getSession()
											.getObject(
													process
															.getActivityDefId(y)));
							foundActivity = true;
							break;
						}
					}

					if (!foundActivity) {
						ItemNotFoundException wi = new ItemNotFoundException(
								DocumentumConnectorResources.COEN_MSG_BAD_ACTVTY_NAME,
								new Object[] { nextActivityName });
						logError(wi);
						throw wi;
					}
				}
				dctmWorkitem.setOutputByActivities(naList);
			}

			dctmWorkitem.getActivity().getObjectName();

			Property[] workItemProperties = workItem.getProperties();

			for (int X = 0; X < workItemProperties.length; X++) {
				// The dot must follow "Package" directly, so "PackageNote." and
				// "PackageContentClass." properties are not taken here. substring(8) drops the
				// 8-character prefix, so "Package.Review" gives "Review". A changed package
				// expects a matching PackageContentClass.<name> property.
				if (workItemProperties[X].getName().startsWith("Package.")
						&& workItemProperties[X].getIsValueChanged()) {
					String packageName = workItemProperties[X].getName()
							.substring(8);
					String packageType = workItem.getPropertyByName(
							"PackageContentClass." + packageName).getValue();
					logDebug("Changed Attachments for "
							+ workItemProperties[X].getName());
					PackageInfo pi = this.getPackageInfo(packageName,
							workItemProperties[X]);

					// The package is replaced as a whole with the new attachment list, not merged.
					// The old package is removed first so the add does not meet an existing name.
					if (this.getWorkItemPackageByName(dctmWorkitem,
							packageName) != null) {
						logDebug("updateWorkItem:Removing package="
								+ packageName);
						dctmWorkitem.removePackage(packageName);
					}

					logDebug("updateWorkItem:addPackage=" + pi.toString());
					dctmWorkitem.addPackage(pi.getName(), packageType, pi
							.getAttachments());
				}
			}

			for (int X = 0; X < workItemProperties.length; X++) {
				if (workItemProperties[X].getName().startsWith("PackageNote.")) {
					// substring(12) drops "PackageNote.". The notes are rewritten when either the
					// notes or their PackageNotePersistent flags changed.
					String packageName = workItemProperties[X].getName()
							.substring(12);

					if ((workItemProperties[X].getIsValueChanged())
							|| (workItem
									.getPropertyByName(
											"PackageNotePersistent."
													+ packageName)
									.getIsValueChanged())) {
						IDfPackage dctmPackage = this
								.getWorkItemPackageByName(dctmWorkitem,
										packageName);

						// remove old Notes, last first so the indices stay valid
						for (int y = dctmPackage.getNoteCount() - 1; y >= 0; y--) {
							dctmPackage.removeNote(y);
						}

						String[] newNotes = workItemProperties[X].getValues();
						String[] isPersistentBoolean = workItem
								.getPropertyByName(
										"PackageNotePersistent." + packageName)
								.getValues();

						// Flags pair with notes by index. A note without a flag is not persistent,
						// and only a case-insensitive "true" sets it. A null note is skipped but
						// still uses up its flag position.
						for (int y = 0; y < newNotes.length; y++) {
							boolean ip = false;

							if (isPersistentBoolean.length > y) {
								ip = new Boolean(isPersistentBoolean[y])
										.booleanValue();
							}

							if (newNotes[y] != null) {
								dctmPackage.appendNote(newNotes[y], ip);
							}
						}
					}
				}
			}

			try {
				// For External attachment properties
				Property[] properties = workItem.getProperties();
				for (int X = 0; X < properties.length; X++) {
					String propertyName = properties[X].getName();

					// indexOf('.') > 0 makes the substring safe. The compared prefix includes the
					// dot, so "ExternalAttachmentX.a" does not match.
					if (properties[X].getIsValueChanged()
							&& propertyName.indexOf('.') > 0
							&& propertyName.substring(0, propertyName
									.indexOf('.') + 1).equals(
											"ExternalAttachment.")) {

						logDebug("Handling external attachments in property="
								+ propertyName);

						// The property name must have four dot-separated parts:
						// ExternalAttachment.<package>.<class>.<property>. For example,
						// "ExternalAttachment.Review.doc.title" sets property "doc.title" on the
						// first attachment of Package.Review. With fewer parts nextToken throws,
						// and the catch below reports that as an update failure.
						StringTokenizer tokenizer = new StringTokenizer(
								propertyName, ".");
						tokenizer.nextToken();
						String extAttchPackageName = tokenizer.nextToken();
						String extAttchType = tokenizer.nextToken();
						String extAttchPropertyName = tokenizer.nextToken();

						logDebug("External property package="
								+ extAttchPackageName + " class="
								+ extAttchType + " property="
								+ extAttchPropertyName);

						String packagePropertyName = "Package."
								+ extAttchPackageName;
						Property attachmentProperty = workItem
								.getPropertyByName(packagePropertyName);

						if (attachmentProperty == null) {
							ItemUpdateException iue = new ItemUpdateException(
									DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
									new Object[] { propertyName,
											packagePropertyName });

							logError(iue);
							throw iue;
						}

						String[] attachmentHandles = attachmentProperty
								.getValues();

						if (attachmentHandles != null
								&& attachmentHandles.length > 0) {

							RepoItemHandle externalAttachmentHandle = new RepoItemHandle(
									attachmentHandles[0]);

							logDebug("retrieving internal document "
											+ externalAttachmentHandle
													.toString());
							Content doc = this.getContent(
									externalAttachmentHandle.getItemID(),
									externalAttachmentHandle.getVersionID());

							Property updateProperty = doc
									.getPropertyByName(extAttchType + "."
											+ extAttchPropertyName);

							if (updateProperty == null) {
								ItemUpdateException iue = new ItemUpdateException(
										DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT3,
										new Object[] { propertyName,
												packagePropertyName });

								logError(iue);
								throw iue;
							} // if null

							logDebug("updating external attachments on internal document");
							updateProperty.setValues(properties[X]
									.getValues());
							update(doc);
							logDebug("save completed");

						} else {
							// attachment handles are missing
							ItemUpdateException iue = new ItemUpdateException(
									DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT4,
									new Object[] {
											propertyName,
											extAttchType + "."
													+ extAttchPropertyName });

							logError(iue);
							throw iue;
						} // outer if
					} // if
				} // for
			}// try
			catch (Exception e) {
				if (!(e instanceof ItemUpdateException)) {
					ItemUpdateException iue = new ItemUpdateException(
							DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT,
							e);
					logError(iue);
					throw iue;
				}
				throw (ItemUpdateException) e;
			}
		} catch (DfException de) {
			VeniceBridgeException vbe = new VeniceBridgeException(
					ConnectorResources.COEN_MSG_ERR_UPDATING_WRK_ITEM, de);
			logError(vbe);
			throw vbe;
		}
	}

	/**
	 * This method never returns null: a missing package ends in ItemNotFoundException. The
	 * collection is closed in the finally block, even on the early return.
	 */
	private IDfPackage getWorkItemPackageByName(IDfWorkitem dws,
			String packageName) throws DfException, ItemNotFoundException {
		IDfCollection packages = dws.getPackages("");
		try {
			while (packages.next()) {
				String name = packages.getString("r_package_name");

				if (packageName.equals(name)) {
					return dws
							.getPackage(packages.getId("r_object_id"));
				}
			}
		} finally {
			if (packages != null) {
				packages.close();
			}
		}

		ItemNotFoundException iue = new ItemNotFoundException(
				DocumentumConnectorResources.COEN_MSG_PKG_NOT_FOUND_FOR_WRK_ITEM,
				new Object[] { packageName,
						dws.getObjectId().toString() });

		logError(iue);
		throw iue;
	}

	/**
	 * Builds the permissions and read tokens for one object. An accessor gets a token only if it
	 * is active and can read, and only when no controlling application is set. Super users are
	 * added in every case.
	 */
	protected DocumentumItemSecurityInformation getSecurityInformation(
			IDfSysObject sysObject) throws PermissionsException,
			NotLoggedOnException {
		// returns the security information for the specified content item. 
		// throws Exception if security information cannot be retrieved

		DocumentumItemSecurityInformation ipi = new DocumentumItemSecurityInformation();

		try {
			// get a reference to the current repository.
			IDfSession session = this.getSession();

			SecurityTokenSet tokenSet = new SecurityTokenSet();

			// get the security information on the current item
			boolean controlledByApp = false;

			if (_checkAppLevelSecurity) {
				// If the item is controlled by an external app then the
				// security information should come from that external app

				int controllingAppAttributeIndex = sysObject.findAttrIndex("a_controlling_app");

				if (controllingAppAttributeIndex >= 0) {
					String controllingApp = sysObject
							.getValueAt(controllingAppAttributeIndex)
							.asString();

					if (controllingApp != null) {
						if (controllingApp.trim().length() > 0) {
							controlledByApp = true;
						}
					}
				}
			} // end if

			// Now get the security permission and accessor information

			// get the number of accessors that have some type of
			// permission on this object.
			int accessorCount = sysObject.getAccessorCount();
			Permissions[] permissions = new Permissions[accessorCount];

			// determine the permission setting for the current index
			for (int X = 0; X < accessorCount; X++) {
				boolean isGroup = false;

				// get the name of the accessor
				String accessorName = sysObject.getAccessorName(X);
				boolean isActive = true;
				IDfUser user = null;
				String tokenName = accessorName;

				// accessorName could be dm_world, dm_owner or
				// user.  
				if (accessorName.equals("dm_world")) {
					// dm_world is not listed as a group
					isGroup = true;
				} else if (accessorName.equals("dm_owner")) {
					// The token carries the real owner name, while the Permissions entry keeps
					// "dm_owner".
					tokenName = sysObject.getOwnerName();
					user = session.getUser(tokenName);
				} else {
					user = session.getUser(accessorName);

					if (user != null) {
						isGroup = user.isGroup();
					}
				}
				if (user != null) {
					// user state 0 means an active user
					isActive = (user.getUserState() == 0);
				}

				// The permit is parsed as a number and compared against rising thresholds. A
				// permit that passes the write check also passes the read check.
				int permission = Integer.parseInt(sysObject
						.getAccessorPermit(X));
				String b = "user=" + accessorName + " permission="
						+ permissionToString(permission);
				logDebug(b);

				// determine read permissions for this user or role
				boolean canRead = (permission >= READ_PERMISSION);

				// determine write permissions for this user or role
				boolean canWrite = (permission >= WRITE_PERMISSION);

				// determine delete permissions for this user or role
				boolean canDelete = (permission >= DELETE_PERMISSION);

				// determine if this user or role has change security permission
				boolean canChangeSecurity = getHasAccessorChangeSecurityPermission(
						sysObject, X);

				// add this permission information to the set
				permissions[X] = new Permissions(accessorName, isGroup ? Permissions.GROUP : Permissions.USER,
						canRead, canWrite, canDelete, canChangeSecurity);

				// add the accessor to a group of security tokens for a quick
				// way to filter active (not de-activated) accessors.
				// do not include this user in the security set if he does not
				// have the right to browse the item.
				// also if the item is controlled by an app, then the security
				// is determined by the app rather than the repository.
				if (isActive && canRead && (!controlledByApp)) {
					// Token type 1 marks a group and 0 marks a user.
					tokenSet.add(tokenName, (isGroup) ? (short) 1 : (short) 0);
				}
			} //for

			// the super users never show up as accessors so we need to explicitly throw them in as valid accessors.
			tokenSet.addAll(getAllActiveSuperUsers(session), (short) 0);

			// update the item with the security information
			ipi.setPermissions(permissions);
			ipi.setTokens(tokenSet);
		} catch (DfException ex) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_ERR_POPULATING_USRS_AND_GRPS, ex);
			logError(pe);
			throw pe;
		}

		return ipi;
	} // end getSecurityInformation


	/**
	 * Every failure is reported as a PermissionsException. Not being logged on gets its own
	 * message.
	 */
	protected void populateSecurityInformation(IDfSysObject sysObj, ContentBase contentBase) throws PermissionsException {
		try {
			DocumentumItemSecurityInformation ipi = this.getSecurityInformation(sysObj);
			Permissions[] permissions = ipi.getPermissions();
			SecurityTokenSet tokenSet = ipi.getTokens();

			// get a reference to the current repository.
			this.getSession();

			// update the item with the permissions
			contentBase.setPermissionsArray(permissions);

			// set the access tokens for the item.  so we can
			// filter users an groups that are not included in this array
			contentBase.setReadAccessTokens(tokenSet.toStringArray());

		}
		catch (NotLoggedOnException ne) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON, ne);
			logError(pe);
			throw pe;
		} catch (Exception ex) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_ERR_POPULATING_USRS_AND_GRPS, ex);
			logError(pe);
			throw pe;
		}
	}

	/**
	 * This method returns a collection of all the active super users in this repository. 
	 */
	protected Collection getAllActiveSuperUsers(IDfSession session) throws DfException, RuntimeException {
		// Each matching row is looked up again as a user so its state can be checked. Only active
		// users are returned, and the collection is closed in finally.
		Collection results = new ArrayList();
		DfQuery query = new DfQuery();
		final String ALL_SUPER_USERS_QUERY = "SELECT user_name, user_privileges FROM dm_user where user_privileges >= 16";

		query.setDQL(ALL_SUPER_USERS_QUERY);

		IDfCollection users = query.execute(session, 2);

		try {
			while (users.next()) {
				String userName = users.getString("user_name");
				IDfUser user = session.getUser(userName);
				// user state 0 means an active user
				if (user.getUserState() == 0) {
					results.add(user.getUserName());
				}
			}
		} finally {
			if (users != null) {
				users.close();
			}
		}

		return results;
	}


	// Checks default_app_permit to see if items are secured by the application rather than by the repository
	protected boolean checkAppLevelSecurity(IDfSession session) {
		boolean result = false;
		try {
			// get the default application permission
			int attrIndex = session.getDocbaseConfig().findAttrIndex(
				"default_app_permit");

			if (attrIndex >= 0) {
				int defaultAppPermitValue = session.getDocbaseConfig().getValueAt(
						attrIndex).asInteger();

				if (defaultAppPermitValue < 3) {
					result = true;
				}
			} // end if att index >=0
			else {
				result = false;
			}
		} catch (DfException ex) {
			logWarning(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_APP_LEVEL_SECURITY_INFO);
			result = false;
		}

		return result;
	}

	/**
	 * Returns one page of the object's primary format. The page number is resolved as follows: a
	 * single-page object always serves page 0, -1 means page 0, and anything else must lie in [0,
	 * pageCount). For example, with 3 pages a request for page 3 is rejected, while with 1 page a
	 * request for page 5 serves page 0.
	 */
	public byte[] getNativeContent(String contentID, String versionID,
			int pageNumber) throws NotLoggedOnException,
			PermissionDeniedException, ItemNotFoundException,
			VersionNotFoundException {
		byte[] buffer = null;

		try {
			String dleu = "getNativeContent: contentID=" + contentID
					+ " versionId= " + versionID + " page# " + pageNumber;
			logDebug(dleu);

			IDfSession session = this.getSession();

			IDfSysObject sysObject = getVersion(session, contentID, versionID);
			int pc = sysObject.getPageCount();

			// An object with no content pages is refused rather than returning an empty array.
			if (pc == 0) {
				// TODO: need to add better message 
				PermissionDeniedException pie = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
						new Object[]{contentID});
				logError(pie);
				throw pie;
			} else if (pc == 1) {
				pageNumber = 0;
			}

			String de = "pagecount=" + pc;
			logDebug(de);

			// NOTE: since we are returning a single page of native content
			// then the big picture view is that the additional pages of native
			// content should be provided as thumbnails or small 
			// versions of each page.
			// Here we have set the default behavior to return the full native content
			// if the page number is missing.  this behavior can be modified later on

			// here we set the actual page number to be accessed.
			if (pageNumber == -1) {
				pageNumber = 0;
				logDebug("pageNum forced to first page");
			}

			// reject a page number that is out of range rather than
			// letting the content lookup fail
			if (pageNumber < 0 || pageNumber >= pc) {
				Object[] ect = {new Integer(pageNumber), new Integer(pc)};
				PermissionDeniedException pie = new PermissionDeniedException(ConnectorResources.COEN_MSG_PAGE_OUT_OF_RANGE,
						ect);
				logError(pie);
				throw pie;
			}

			// get the page content
			ByteArrayInputStream bais = sysObject.getContentEx(sysObject
					.getFormat().getName(), pageNumber);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int currentRead = 0;

			// The loop reads until read returns -1. A read of 0 bytes writes nothing and
			// continues.
			while (currentRead >= 0) {
				currentRead = bais.read(b);

				if (currentRead > 0) {
					baos.write(b, 0, currentRead);
				}

			}

			buffer = baos.toByteArray();
			String dlftc = "bytes read=" + buffer.length;
			logDebug(dlftc);
			bais.close();
			baos.close();

			// return results
			return buffer;
		} catch (DfException de) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, de);
			logError(fnfe);
			throw fnfe;
		} catch (IOException ioe) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, ioe);
			logError(fnfe);
			throw fnfe;
		} catch (RuntimeException run) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, run);
			logError(fnfe);
			throw fnfe;
		}
	}

	/**
	 * Only virtual documents are accepted. Each unique component that is a sysobject with at least
	 * one content page becomes one zip entry. Other components are skipped.
	 */
	public ContentZip getMultiPartNativeContent(String contentID, String versionID)
			throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
			UnsupportedActionException, VersionNotFoundException {
		byte[] buffer = null;

		try {

			IDfSession session = this.getSession();
			IDfSysObject sysObj = getVersion(session, contentID, versionID);

			if (!sysObj.isVirtualDocument()) {
				ItemNotFoundException fnfe = new ItemNotFoundException(
						ConnectorResources.COEN_MSG_CONTENT_NOT_MULTI_PART,
						new Object[] {contentID});
				logError(fnfe);
				throw fnfe;
			}

			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			IDfVirtualDocument vd = sysObj.asVirtualDocument(versionID,
					true);
			int cc = vd.getUniqueObjectIdCount();

			for (int idPos = 0; idPos < cc; idPos++) {
				IDfId id = vd.getUniqueObjectId(idPos);
				IDfPersistentObject efo = session.getObject(id);

				if (efo instanceof IDfSysObject) {
					IDfSysObject innerDoc = (IDfSysObject) efo;

					if (innerDoc.getPageCount() > 0) {
						ByteArrayInputStream docBytes = innerDoc
								.getContent();
						byte[] buf = new byte[getContentSize(innerDoc)];
						docBytes.read(buf);
						docBytes.close();

						// write the object content into the ZIP output stream
						try { // use the default file name for the zip entry
							ZipEntry ze = new ZipEntry(getDefaultFileName(innerDoc));
							zo.putNextEntry(ze);
						} catch (ZipException zipEx) {
							// A duplicate entry throws a zip exception.
							// In that case we use the id along 
							// with the file name.  

							String objName = id.toString() + "_" + getDefaultFileName(innerDoc);
							ZipEntry ze = new ZipEntry(objName);
							zo.putNextEntry(ze);
						}

						// write to the stream
						zo.write(buf);
						zo.closeEntry();
					}// inner if

				} // end if
			}// end for

			// The archive must be closed before toByteArray, because closing writes the zip's
			// central directory; bytes taken earlier would not form a readable archive.
			zo.close();
			buffer = bo.toByteArray();
			ContentZip retZip;

			// The archive takes its name and MIME type from the root's own content when it has
			// one. Otherwise it uses the object name and a generic type.
			if (sysObj.getPageCount() > 0) {
				retZip = new ContentZip(buffer, getDefaultFileName(sysObj), sysObj
						.getFormat().getMIMEType());
			} else {
				// an empty virtual doc
				retZip = new ContentZip(buffer, sysObj.getObjectName(),
							"application/x-unknown");
			}
			bo.close();

			// return results
			return retZip;
		} catch (DfException de) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, de);
			logError(fnfe);
			throw fnfe;
		} catch (IOException ioe) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, ioe);
			logError(fnfe);
			throw fnfe;
		} catch (RuntimeException run) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, run);
			logError(fnfe);
			throw fnfe;
		}
	}

	/**
	 * This method uses reflection to invoke the getContentSize() method of the given object
	 * because its return type is not the same in every version of the Documentum libraries.
	 * Hence we invoke the method and convert whatever it returns - either int or long.
	 * @param docObject A IDfSysObject object
	 * @return Size of the content of the object
	 * @throws ItemNotFoundException This exception is thrown upon error.
	 */
	private int getContentSize(IDfSysObject docObject)
		throws ItemNotFoundException
	{		
		// Any failure here, including a missing method or a failed invoke, is reported as
		// ItemNotFoundException.
		try {
			//use reflection to invoke the getContentSize method
			//as its return type differs between library versions.
			if (_getContentSizeMethod == null) {
				logDebug("initializing _getContentSizeMethod");
				Class objClass = docObject.getClass();
				_getContentSizeMethod = objClass.getMethod("getContentSize");
			}
			logDebug("calling getContentSize method using reflection");
			Object result = _getContentSizeMethod.invoke(docObject);
			// Stays 0 if the call returns neither an Integer nor a Long.
			int size = 0;
			if (result instanceof Integer){
				Integer i = (Integer)result;
				logDebug("result as Integer = " + i.intValue());
				size = i.intValue();
			}
			if (result instanceof Long){
				Long l = (Long)result;
				logDebug("result as Long = " + l.intValue());
				// A Long is narrowed with intValue(), so sizes above Integer.MAX_VALUE wrap; for
				// example 3000000000 becomes -1294967296.
				size = l.intValue();
			}
			
			return size;
		}
		catch(Exception e) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_DETERMINE_CONTENT_SIZE, e);
			logError(inf);
			throw inf;
		}
	}

	public Folder getRootFolder()
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException,
			ItemNotFoundException
	{
		// The root folder is a synthetic folder with the ID "-1"; it does not
		// correspond to an object in the repository.
		Folder fldrRoot = new Folder();
		fldrRoot.setName("");
		fldrRoot.setContentID("-1");
		fldrRoot.setRepositoryID(this._systemID);

		// The root is readable and permits creating folders (i.e. new cabinets).
		// Modification, deletion, creating new documents and security modification
		// are not permitted on it.
		fldrRoot.setCanRead(true);
		fldrRoot.setCanUpdate(false);
		fldrRoot.setCanDelete(false);
		fldrRoot.setCanChangeSecurity(false);
		fldrRoot.setCanCreateFolder(true);
		fldrRoot.setCanCreateContent(false);

		fldrRoot.addPath("/");

		return(fldrRoot);
	}

	public Folder getFolder(String sContentId)
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException, 
			ItemNotFoundException
	{
		// A null id throws NullPointerException here, before the try block, so it is not wrapped
		// in ItemNotFoundException.
		if (sContentId.equals("-1")) {
			return(getRootFolder());
		}

		IDfPersistentObject dfpo = null;

		try {
			IDfSession dfs = getSession();
			IDfId dfid = new DfId(sContentId);
			dfpo = dfs.getObject(dfid);

			// Also rejects a null result, since instanceof is false for null.
			if (!(dfpo instanceof IDfFolder)) {
				ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);

				logError(inf);
				throw(inf);
			}

			IDfFolder dff = (IDfFolder)dfpo;

			Folder vbrf = new Folder();

			vbrf.setContentID(dff.getObjectId().getId());
			vbrf.setName(dff.getObjectName());
			vbrf.setContentClassName(dff.getTypeName());
			vbrf.setRepositoryID(this._systemID);

			IDfTime dfd = dff.getCreationDate();

			// Null dates are skipped, leaving the creation and revision dates unset rather than
			// set to a placeholder.
			if (!dfd.isNullDate()) {
				vbrf.setCreationDate(dfd.getDate());
			}

			vbrf.setRevisionUser(dff.getModifier());
			dfd = dff.getModifyDate();

			if (!dfd.isNullDate()) {
				vbrf.setRevisionDate(dfd.getDate());
			}

			for (int i = 0; i < dff.getFolderPathCount(); i++) {
				vbrf.addPath(dff.getFolderPath(i));
			}

			setContentProperties(vbrf, dff);
			setContentSecurity(vbrf, dff);
			populateSecurityInformation(dff, vbrf);

			return(vbrf);
		}
		catch(DfException dfe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
				new Object[] { sContentId }, dfe);

			logError(inf);
			throw(inf);
		}
		catch(RuntimeException re) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
				new Object[] { sContentId }, re);

			logError(inf);
			throw(inf);
		}
		catch(PermissionsException pe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, 
				new Object[] { sContentId }, pe);

			logError(inf);
			throw(inf);
		}
	}

	public IContent[] getFolderContents(String sFolderID, boolean bFoldersOnly)
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException, 
			ItemNotFoundException
	{
		IDfCollection dfc = null;

		// For the synthetic root the cabinets are returned and bFoldersOnly has no effect.
		if (sFolderID.equals("-1")) {
			return(getCabinets());
		}

		try {
			IDfSession dfs = getSession();
			IDfPersistentObject dfpo = dfs.getObject(new DfId(sFolderID));

			if (!(dfpo instanceof IDfFolder)) {
				ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);

				logError(inf);
				throw(inf);
			}

			IDfFolder dff = (IDfFolder)dfpo;
			Vector vecRet = new Vector();

			// The collection is closed in the finally below, so it is released even when
			// getContent or getFolder throws partway through.
			dfc = dff.getContents("r_object_id");

			try {
				while (dfc.next()) {
					String sCurrObj = dfc.getString("r_object_id");
					IDfPersistentObject dfpoCurrObj = dfs.getObject(new DfId(sCurrObj));

					// With bFoldersOnly set, documents fall through to the folder test and are
					// dropped. Objects that are neither documents nor folders are always dropped.
					if ((dfpoCurrObj instanceof IDfDocument) && !bFoldersOnly) {
						try {
							isValidContent((IDfSysObject)dfpoCurrObj);
							vecRet.addElement(getContent(sCurrObj, ""));
						}
						catch(ItemNotFoundException inf) {
							//It's ok.  Just skip the item.
							continue;
						}
					}
					else {
						if (dfpoCurrObj instanceof IDfFolder) {
							// An ItemNotFoundException from a child folder is not caught here, so
							// it aborts the whole listing.
							vecRet.addElement(getFolder(sCurrObj));
						}
					}
				}
			}
			finally {
				if (dfc != null) {
					dfc.close();
				}
			}

			// The array keeps the order in which the repository returned the children.
			IContent[] arrRet = new IContent[vecRet.size()];

			vecRet.copyInto(arrRet);

			return(arrRet);
		}
		catch(DfException dfe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, dfe);

			logError(inf);
			throw(inf);
		}
		catch(VersionNotFoundException vnf) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, vnf);

			logError(inf);
			throw(inf);
		}
		catch(RuntimeException re) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, re);

			logError(inf);
			throw(inf);
		}
	}

	public QueryResults executeFinder(ItemFinder finderDesc)
		throws NotLoggedOnException,
			PermissionDeniedException,
			VeniceBridgeException,
			RemoteException,
			InvalidFinderException
	{
		try {
			logDebug("executeFinder: begin");

			QueryResults rsltsRet = new QueryResults();
			RepoItemHandle handleSearchContainer = finderDesc.getSearchContainer();
			// Holds a mix of RepoItemHandle and IDfPersistentObject entries. The processing loop
			// below tells them apart by type.
			Vector vecItemHandles = new Vector();
			String[] arrProperties = new String[finderDesc.getSelectionPropertyCount()];
			int[] arrPropDataTypes = new int[arrProperties.length];
			IDfSession dfsVBR = getSession();

			//
			// First prepare the list of properties which all items in our new
			// result set should have...
			//

			for (int i = 0; i < arrProperties.length; i++) {
				arrProperties[i] = finderDesc.getSelectionProperty(i);
			}

			// ...and now get all of the RepoItemHandles which may correspond to
			// real documents or folders.

			if ((handleSearchContainer != null) && (handleSearchContainer.getItemType() == 8)) {
				// Here, treat this as a request for the queue's contents. This has to feed into the collection
				// of raw handles for items.

				logDebug("executeFinder: checking SearchContainer-queue");
				RepoItemHandle[] arrHandles = getQueueContentsAsHandles(handleSearchContainer, false);

				for (int i = 0; i < arrHandles.length; i++) {
					vecItemHandles.addElement(arrHandles[i]);
				}
			}
			else {
				if ((handleSearchContainer != null) && (handleSearchContainer.getItemType() == 2)) {
					IDfCollection dfcFldrContents = null;

					logDebug("executeFinder: checking SearchContainer-folder=" + handleSearchContainer.toString());

					// For the synthetic root, only cabinets that are public or owned by the
					// original user are listed.
					if (handleSearchContainer.getItemID().equals("-1")) {
						DfQuery dfq = new DfQuery();
						String owner_name = _originalAuthBundle.getUsername();

						// escape quotes so that the user name cannot alter the DQL statement
						if (owner_name != null) {
							// If the user name is null it is concatenated as the text "null", so
							// only public cabinets match.
							owner_name = owner_name.replace("'", "''");
						}

						dfq.setDQL("SELECT r_object_id FROM dm_cabinet WHERE (is_private = 0 OR owner_name='" + owner_name +
							"') and i_is_deleted = 0 and r_object_type = 'dm_cabinet';");
						// query type 3: execread query
						dfcFldrContents = dfq.execute(dfsVBR, 3);
					}
					else {
						IDfPersistentObject dfpoFldr = null;

						try {
							dfpoFldr = dfsVBR.getObject(new DfId(handleSearchContainer.getItemID()));
						}
						catch(DfException dfe) {
							ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
								new Object[] { handleSearchContainer.getItemID() }, dfe);

							logError(inf);
							throw(inf);
						}

						// A non-folder object makes this cast throw ClassCastException. The
						// RuntimeException handler at the end turns that into
						// InvalidFinderException.
						dfcFldrContents = ((IDfFolder)dfpoFldr).getContents("r_object_id");
					}

					try {
						while (dfcFldrContents.next()) {
							IDfId tmpDfiId = dfcFldrContents.getId("r_object_id");
							IDfPersistentObject dfpoCurrObj = null;

							try {
								dfpoCurrObj = dfsVBR.getObject(tmpDfiId);
							}
							catch(DfException dfe) {
								// A failure to fetch one child is recorded in the results and the
								// loop moves on, so one bad item does not fail the finder.
								ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR, 
									new Object[] { tmpDfiId.getId() }, dfe);

								logError(inf);
								rsltsRet.addException(inf);
								continue;
							}

							if (dfpoCurrObj instanceof IDfDocument) {
								try {
									isValidContent((IDfDocument)dfpoCurrObj);
									vecItemHandles.addElement(dfpoCurrObj);
								}
								catch(ItemNotFoundException inf) {
									logDebug("Folder item not Content - skipping -" + inf.toString());
								}
							}
							else {
								if (dfpoCurrObj instanceof IDfFolder) {
									vecItemHandles.addElement(dfpoCurrObj);
								}
								else {
									logDebug("unsupported type - Skipping folder item=" + tmpDfiId.toString());
								}
							}
						}
					}
					finally {
						if (dfcFldrContents != null) {
							dfcFldrContents.close();
						}
					}
				}
			}

			logDebug("executeFinder: selection criteria handles");

			// These handles are appended after the container contents. When maxResults truncates
			// the list, the container items are kept first.
			RepoItemHandle[] arrHandles = finderDesc.getSelectionCriteriaHandles();

			if (arrHandles != null) {
				for (int i = 0; i < arrHandles.length; i++) {
					vecItemHandles.addElement(arrHandles[i]);
				}
			}

			logDebug("executeFinder: processing selectedItemHandles vector - Size=" + vecItemHandles.size());

			// A maxResults of zero or less means no limit. For example, 50 handles with maxResults
			// 20 process only the first 20. Items later skipped with an exception still count
			// toward that limit, so fewer rows can come back.
			int maxItems = vecItemHandles.size();
			int finderMaxResults = finderDesc.getMaxResults();

			if (finderMaxResults > 0) {
				if (finderMaxResults < vecItemHandles.size())
					maxItems = finderMaxResults;
			}

			for (int i = 0; i < maxItems; i++) {
				RepoItemHandle currHandle = null;
				RepoItem currItem = null;
				IDfPersistentObject dfpoCurrObj = null;
				Object objFromVec = vecItemHandles.elementAt(i);

				if (objFromVec instanceof RepoItemHandle) {
					currHandle = (RepoItemHandle)objFromVec;
					new DfId(currHandle.getItemID());

					try {
						currItem = handleGetRepoItemRequest((RepoItemHandle)objFromVec, finderDesc.getCheckNativeContentAccess());
					}
					catch(VeniceBridgeException vbe) {
						ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR, 
							new Object[] { currHandle.toString() }, vbe);

						logError(inf);
						rsltsRet.addException(inf);
						continue;
					}
				}
				else {
					if (objFromVec instanceof IDfPersistentObject) {
						dfpoCurrObj = (IDfPersistentObject)objFromVec;
						currHandle = getHandleForObject(dfpoCurrObj);

						// Only documents are checked against DF_PERMIT_READ. Folders pass without
						// a permit check.
						if (finderDesc.getCheckNativeContentAccess()) {
							if ((objFromVec instanceof IDfDocument) && (((IDfDocument)objFromVec).getPermit() < IDfACL.DF_PERMIT_READ)) {
								ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, 
									new Object[] { currHandle.toString() });

								logError(inf);
								rsltsRet.addException(inf);
								continue;
							}
						}
					}
					else {
						InvalidFinderException ife = new InvalidFinderException(
							DocumentumConnectorResources.COEN_MSG_UNXPCTED_SLCTED_ITEM, new Object[] { objFromVec.toString() });

						logError(ife);
						rsltsRet.addException(ife);
						continue;
					}
				}

				// Entries stay null for properties that neither the Documentum object nor the
				// RepoItem provides.
				String[] arrCurrRowData = new String[arrProperties.length];

				for (int j = 0; j < arrProperties.length; j++) {
					String currProp = arrProperties[j];
					String strDmAttr = getDocumentumAttributeName(currProp);

					// dfpoCurrObj is set only for entries that were persistent objects. Entries
					// that came in as RepoItemHandle always take the RepoItem branch below.
					if ((dfpoCurrObj != null) && (dfpoCurrObj.hasAttr(strDmAttr))) {
						IDfAttr dfattrCurr = dfpoCurrObj.getAttr(dfpoCurrObj.findAttrIndex(strDmAttr));

						switch(dfattrCurr.getDataType()) {
						case IDfAttr.DF_BOOLEAN:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(new Boolean(dfpoCurrObj.getRepeatingBoolean(strDmAttr, k)).toString() + ", ");
								}

								if (iNumValues > 0) {
									// Drops the trailing ", ". For example, values true and false
									// give "true, false". With no values the entry stays null.
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								boolean bTmp = dfpoCurrObj.getBoolean(strDmAttr);

								arrCurrRowData[j] = new Boolean(bTmp).toString();
							}

							// The column type array is shared by all rows, so each row overwrites
							// it. The last row that supplies a property decides that column's
							// type.
							arrPropDataTypes[j] = 8;

							break;
						case IDfAttr.DF_INTEGER:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(Integer.toString(dfpoCurrObj.getRepeatingInt(strDmAttr, k)) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								int iTmp = dfpoCurrObj.getInt(strDmAttr);

								arrCurrRowData[j] = Integer.toString(iTmp);
							}

							arrPropDataTypes[j] = 3;

							break;
						case IDfAttr.DF_STRING:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(dfpoCurrObj.getRepeatingString(strDmAttr, k) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								String strTmp = dfpoCurrObj.getString(strDmAttr);

								arrCurrRowData[j] = strTmp;
							}

							arrPropDataTypes[j] = 7;

							break;
						case IDfAttr.DF_TIME:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									// The separator is put before each value after the first,
									// rather than trimmed off the end as in the other cases.
									if (k > 0) {
										strbTmp.append(", ");
									}

									IDfTime tmpTime = dfpoCurrObj.getRepeatingTime(strDmAttr, k);

									strbTmp.append(getVbrDateTimeValue(tmpTime));
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.toString();
								}
							}
							else {
								IDfTime tmpTime = dfpoCurrObj.getTime(strDmAttr);

								arrCurrRowData[j] = getVbrDateTimeValue(tmpTime);
							}

							arrPropDataTypes[j] = 18;

							break;
						case IDfAttr.DF_DOUBLE:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(Double.toString(dfpoCurrObj.getRepeatingDouble(strDmAttr, k)) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								double dTmp = dfpoCurrObj.getDouble(strDmAttr);

								arrCurrRowData[j] = Double.toString(dTmp);
							}

							arrPropDataTypes[j] = 4;

							break;
						default:
							// Attributes of other types are reported as empty strings.
							arrPropDataTypes[j] = 7;
							arrCurrRowData[j] = "";

							break;
						}
					}
					else {
						// here, we use the RepoItem to query for the attribute, which covers
						// items such as queue entries that have no Documentum object.

						if ((currItem != null) && (currItem.getPropertyByName(arrProperties[j]) != null)) {
							// A single value is used as is. Several values are joined with ", ",
							// and a null array gives an empty string.
							String[] arrValues = currItem.getPropertyByName(arrProperties[j]).getValues();

							if (arrValues == null) {
								arrCurrRowData[j] = "";
							}
							else {
								if (arrValues.length == 1) {
									arrCurrRowData[j] = arrValues[0];
								}
								else {
									StringBuffer multivalBuffer = new StringBuffer();

									for (int k = 0; k < arrValues.length; k++) {
										if (k > 0)
											multivalBuffer.append(", ");
										multivalBuffer.append(arrValues[k]);
									}

									arrCurrRowData[j] = multivalBuffer.toString();
								}
							}

							// Like the Documentum branch, this overwrites the column type for
							// every row.
							arrPropDataTypes[j] = currItem.getPropertyByName(arrProperties[j]).getType();
						}
					}
				}

				// The row is added before its name and MIME type are set. Those setters act on the
				// same object, so the values appear in the results.
				ResultRow rowCurr = new ResultRow(currHandle, arrCurrRowData);

				rsltsRet.addResultRow(rowCurr);

				if (finderDesc.getIncludeItemNames()) {
					if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfSysObject)) {
						IDfSysObject dfsoTmp = (IDfSysObject)dfpoCurrObj;

						rowCurr.setItemName(dfsoTmp.getObjectName());
					}
					else if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfWorkitem)) {
						IDfWorkitem wi = (IDfWorkitem)dfpoCurrObj;
						// The workitem's name is taken from its workflow, which costs one more
						// repository fetch per row.
						IDfWorkflow wf = (IDfWorkflow)dfsVBR.getObject(wi.getWorkflowId());

						rowCurr.setItemName(wf.getObjectName());
					}
					else {
						if (currItem != null) {
							rowCurr.setItemName(currItem.getName());
						}
					}
				}

				if (finderDesc.getIncludeMimeTypes()) {
					IDfDocument dfdTmp = null;

					if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfDocument)) {
						try {
							dfdTmp = (IDfDocument)dfpoCurrObj;
							// Any failure here, such as a document with no format, leaves the MIME
							// type unset for this row only.
							rowCurr.setMimeType(dfdTmp.getFormat().getMIMEType());
						}
						catch(Exception e) { // We'll swallow up the exception and move on, since it's not
						// something that we want to take down the entire method.
						}
					}
					else if (currItem instanceof Content) {
						try {
							rowCurr.setMimeType(((Content)currItem).getMimeType());
						}
						catch(Exception e) { // Log the problem and move on without a MIME type.
							logWarning(ConnectorResources.COEN_MSG_MIME_TYPE_NOT_AVAILABLE, new Object[] { currItem.getName() });
							logDebug(e);
						}
					}
				}
			}

			logDebug("executeFinder: setting datatypes");

			rsltsRet.setColumnDataTypes(arrPropDataTypes);

			logDebug("executeFinder: returning results");

			return(rsltsRet);
		}
		catch(VeniceBridgeException vbe) {
			// Bridge exceptions are rethrown unchanged so callers see the specific failure.
			// Everything else below is wrapped in InvalidFinderException.
			throw(vbe);
		}
		catch(RuntimeException re) {
			InvalidFinderException ife = new InvalidFinderException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, re);

			logError(ife);
			throw(ife);
		}
		catch(Exception e) {
			InvalidFinderException ife = new InvalidFinderException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);

			logError(ife);
			throw(ife);
		}
	}

	public QueryResults executeQuery(Query queryDesc)
		throws NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			InvalidQueryException
	{
		try {
			QueryResults qrRet = null;
			int iQT = queryDesc.getQueryType();

			// -1: all items, 1: workflows, anything else: content
			if (iQT == -1) {
				qrRet = executeAllQuery(queryDesc);
			}
			else if (iQT == 1) {
				qrRet = executeWorkflowQuery(queryDesc);
			}
			else {
				qrRet = executeContentQuery(queryDesc);
			}

			return(qrRet);
		}
		catch(DfException dfe) {
			// Only DfException and RuntimeException are wrapped here. The declared bridge
			// exceptions from the three query helpers pass through unchanged.
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, dfe);

			logError(iqe);
			throw(iqe);
		}
		catch(RuntimeException re) {
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, re);

			logError(iqe);
			throw(iqe);
		}
	}

  // queryType: 0 = content query, 1 = workflow query
  private QueryResults getQueryResults(Query query, int queryType)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, DfException
  {
    IDfSession session = getSession();

    DfQuery dfQuery = new DfQuery();

    int maxResults = query.getMaxResults();
    dfQuery.setBatchSize(maxResults);

    if(queryType == 0)
    {
      RepoItemHandle rih = query.getSearchContainer();

      // A search scoped to the root container ("-1") returns null at once, with a warning, and no
      // DQL is run.
      if( rih !=null &&
          rih.getItemType() == 2 &&
          rih.getItemID().equals("-1") )
      {
        logWarning(DocumentumConnectorResources.COEN_MSG_EMPTY_RSLT_FOR_ROOT_FLDR);
        return null;
      }

      String queryString = buildQueryString(query);
      dfQuery.setDQL(queryString);
    }
    else
    {
      String queryString = buildWorkflowQueryString(query);
      dfQuery.setDQL(queryString);
    }

    String searchItemClass = query.getSearchItemClass();
    ItemClass ic = null;

    try
    {
      ic = getItemClass(searchItemClass);
    }
    catch(Exception e)
    {
      // If looking up the item class fails, the only fallback is the global work item class, and
      // only for workflow queries with no search item class. Every other failure leaves ic null
      // and ends in an InvalidQueryException.
      if(searchItemClass==null)
      {
        if(queryType == 1)
          ic = getGlobalWorkItemClass();
      }
    }

    if(ic == null)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND,
                                                            new Object[] {searchItemClass});
      logError(iqe);
      throw iqe;
    }

    boolean computeRelevancyScores = query.getIncludeRelevancyScores() && query.getFullTextCriteria() != null;
    IDfCollection collection = dfQuery.execute(session, 0);
    Vector resultRowVector = new Vector();
    Object object = null;
    int columnIndex = 0;

    // Count the fixed leading columns: r_object_id always, then r_object_type and the version id
    // for content queries only, then object_name and r_full_score when requested. For example, a
    // content query with names and scores has 5 leading columns, so the first selection property
    // is read at index 5.
    columnIndex++; // skip r_object_id

    if(queryType == 0)
      columnIndex += 2; // skip r_object_type and version id

    if(query.getIncludeItemNames())
      columnIndex++; // skip object_name

    if(computeRelevancyScores)
      columnIndex++; // skip r_full_score

    int numSelect = query.getSelectionProperties()==null ? 0 : query.getSelectionProperties().length;
    int[] vbrDataTypes = new int[numSelect];
    PropertyDescription[] selectionPropDesc = new PropertyDescription[numSelect];

    for(int x=0; x < numSelect; x++)
    {
      String name = query.getSelectionProperty(x);

      // Unqualified property names are prefixed with the search item class, so "title" with class
      // "X" becomes "X.title". A null search item class would produce "null.title".
      if(name.indexOf(".")< 0)
        name = searchItemClass + "." + name;

      selectionPropDesc[x] = ic.getPropertyDescriptionByName(name);

      vbrDataTypes[x] = selectionPropDesc[x].getDataType();
    }

    String[] excludedTypes = getExcludedContentTypes();

    try
    {
      int rowCount = 0;
      // A maxResults of zero or less means no limit. rowCount only grows for rows that become
      // results, so excluded or unrecognised rows do not use up the limit.
      for(; collection.next() && (maxResults <= 0 || rowCount < maxResults); )
      {
        String id = collection.getString("r_object_id");
        String objectType = null;
        String vbrVersionID = null;

        if(queryType == 0)
        {
          objectType = collection.getString("r_object_type");
          vbrVersionID = getVersionIDFromCurrentRow(collection.getTypedObject());
        }

        DfId objectId = new DfId(id);
        RepoItemHandle ih = null;

        switch(objectId.getTypePart())
        {
          case 9 :
          {
            ih = new RepoItemHandle(_systemID, id, vbrVersionID, 1);

            if(queryType == 0)
            {
              boolean skipObject = false;

              for(int x=0; x<excludedTypes.length; x++)
              {
                if(objectType.equals(excludedTypes[x]))
                {
                  logDebug("Skipping Excluded Type id=" + id + " type=" + objectType);
                  skipObject = true;
                }
              }

              // An excluded row is dropped before rowCount is incremented, so it never counts
              // toward maxResults.
              if(skipObject)
                continue;
            }

            break;
          }

          case 11 :
          case 12 :
          {
            ih = new RepoItemHandle(_systemID, id, vbrVersionID, 2);
            break;
          }

          // This handle is built without a version id, even for content queries.
          case 74 :
          {
            ih = new RepoItemHandle(_systemID, id, 4);
            break;
          }

          // Rows whose id type part is not one of the cases above are logged and skipped, and they
          // are not counted.
          default:
          {
            logDebug("Invalid result type Id="+id + " type=" + objectType);
            objectId.getTypePart();
            continue;
          }

        }//switch(objectId.getTypePart())

        rowCount++;

        String itemName = null;
        String[] vbrData = new String[numSelect];

        if(query.getIncludeItemNames())
          itemName = collection.getString("object_name");

        for(int x=0; x < numSelect; x++)
        {
          PropertyDescription pd = selectionPropDesc[x];

          // The column name is looked up by position, so columnIndex must equal the number of
          // leading fixed columns in the DQL select list. If that list changes order or gains a
          // column, every selection property is read from the wrong column.
          String propertyName = collection.getAttr(columnIndex + x).getName();

          int selectDataType = pd.getDataType();

          // Each value is read with the getter that matches the property's data type and is stored
          // as a string. Any data type not listed falls back to the generic value's string form.
          switch(selectDataType)
          {
            case 2 :
            case 3 :
            {
              int value = collection.getInt(propertyName);
              vbrData[x] = (new Integer(value)).toString();
              break;
            }

            case 6 :
            case 18 :
            {
              vbrData[x] = getVbrDateTimeValue(collection.getTime(propertyName));
              break;
            }

            case 8 :
            {
              boolean value = collection.getBoolean(propertyName);
              vbrData[x] = (new Boolean(value)).toString();
              break;
            }

            case 4 :
            {
              double value = collection.getDouble(propertyName);
              vbrData[x] = (new Double(value)).toString();
              break;
            }

            case 7 :
            {
              String value = collection.getString(propertyName);
              vbrData[x] = value;
              break;
            }

            default :
            {
              String value = collection.getValue(propertyName).asString();
              vbrData[x] = value;
              break;
            }
          }
        }

        ResultRow row = new ResultRow(ih, vbrData);

        if(queryType == 0)
        {
          if(query.getIncludeMimeTypes())
          {
            logDebug("checking mimetype");

            IDfId ifID = new DfId(id);
            IDfPersistentObject obj = session.getObject(ifID);

            if(obj != null && obj instanceof IDfDocument)
            {
              IDfDocument ifdoc = (IDfDocument)obj;
              // The mime type stays empty when the document has no format.
              String mimeType = new String();

              // get the mime type
              try
              {
                IDfFormat fmt = ifdoc.getFormat();

                if(fmt != null)
                {
                  mimeType = fmt.getMIMEType();
                }
                else
                {
                  logWarning( DocumentumConnectorResources.COEN_MSG_CANT_GET_DOCUMENT_FMT_FOR_MIME_TYP,
                              new Object[] {row.getItemHandle().toString()});
                }
              }
              catch(DfException dfe)
              {
                // a format DFC fails to parse gets the mime type "exception"
                if(dfe.getMessage().indexOf("A Parser Error") > 0)
                  mimeType = "exception";
                else
                  throw dfe;
              }

              row.setMimeType(mimeType);
            }
          }
        }

        if(computeRelevancyScores)
        {
          row.getColumnCount();

          // The DFC score is scaled by 100 and truncated, so 0.873 becomes 87.
          double drScore =  collection.getDouble("r_full_score");
          int vbrScore = new Double(drScore*100).intValue();
          row.setRelevancyScore(vbrScore);
        }

        if(query.getIncludeItemNames())
        {
          row.setItemName(itemName);
        }

        resultRowVector.addElement(row);
      }
    }
    finally
    {
      if(collection != null)
        collection.close();
    }

    // An empty result set is returned as null rather than as an empty QueryResults, and callers
    // must check for it.
    if(resultRowVector.size() > 0)
    {
      ResultRow[] resultRows = new ResultRow[resultRowVector.size()];
      resultRowVector.copyInto(resultRows);

      QueryResults queryResults = new QueryResults();
      queryResults.setColumnDataTypes(vbrDataTypes);
      queryResults.addResults(resultRows, true);

      return queryResults;
    }

    return null;
  }

  private QueryResults executeContentQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException, DfException
  {
    return getQueryResults(query, 0);
  }

  private QueryResults executeWorkflowQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException, DfException
  {
    return getQueryResults(query, 1);
  }

  /**
   * Runs the workflow query and then the content query, and merges the results into the workflow
   * QueryResults. A failure in either query is recorded as an exception on the result instead of
   * being thrown, so the other query's rows are still returned.
   */
  private QueryResults executeAllQuery(Query query)
                         throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
                                InvalidQueryException
  {
    // This instance is kept if the workflow query throws, so the exception can be recorded on it.
    QueryResults query_results_wrk = new QueryResults();

    try
    {
      query_results_wrk = executeWorkflowQuery(query);
    }
    catch(Exception e)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_WRKFLW_QRY, e);
      logError(iqe);
      query_results_wrk.addException(iqe);
    }

    // The workflow query returns null when it finds no rows.
    if(query_results_wrk == null)
      query_results_wrk = new QueryResults();

    try
    {
      QueryResults query_results_doc = executeContentQuery(query);

      if(query_results_doc != null)
      {
        query_results_wrk.addResults(query_results_doc.getResults());

        Exception[] extras = query_results_doc.getExceptions();

        for(int x=0; x < extras.length; x++)
          query_results_wrk.addException(extras[x]);

        int[] workTypes = query_results_wrk.getColumnDataTypes();
        int[] docTypes = query_results_doc.getColumnDataTypes();

        // Content column types are used only when the workflow query supplied none. Otherwise the
        // workflow types describe every row.
        if(workTypes==null || workTypes.length==0)
          query_results_wrk.setColumnDataTypes(docTypes);
      }
    }
    catch(Exception e)
    {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_CONTENT_QRY, e);
      logError(iqe);
      query_results_wrk.addException(iqe);
    }

    // The merged rows come from two separate queries, so native sort order no longer holds across
    // them.
    query_results_wrk.setUseNativeSort(false);

    return query_results_wrk;
  }

  /**
   * Creates a document or folder and returns its new object id. Nothing is persisted until save(),
   * and every DFC, IO, update or runtime failure is rethrown as an ItemCreationException.
   */
  public String createItem(IContent content, String parentFolderID)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemCreationException
  {
    IDfSysObject object = null;

    try
    {

      IDfSession session = getSession();
      IContent created_object = null;

      String contentClass = content.getContentClassName();

      if(content instanceof Content)
      {
        // When no content class is given, a document defaults to dm_document. The class name is
        // also written back into the content.
        if(contentClass==null || contentClass.trim().length()==0)
        {
          logDebug("No content class provided.  Assuming dm_con.");

          contentClass = "dm_document";
          content.setContentClassName(contentClass);
        }

        object = (IDfSysObject)session.newObject(contentClass);
      }
      else if(content instanceof Folder)
      {
        if(contentClass==null || contentClass.trim().length()==0)
        {
          logDebug("No content class provided.  Assuming dm_folder.");

          contentClass = "dm_folder";
          content.setContentClassName(contentClass);
        }

        // Only a dm_cabinet may be created at the root ("-1"). Any other folder class there is
        // rejected before any object is created.
        if(parentFolderID.equals("-1") &&
           !contentClass.equals("dm_cabinet"))
        {
          ItemCreationException ice = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_CREATE_FLDR_IN_ROOT_FLDR);
          logError(ice);
          throw ice;
        }

        object = (IDfSysObject)session.newObject(contentClass);
      }
      else
      {
        ItemCreationException ice = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(ice);
        throw ice;
      }

      try
      {
        updateProperties(content, object);
      }
      catch(ItemUpdateException e)
      {
        ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e);
        logError(ice);
      }

      // make sure object name is actually set!
      object.setObjectName(content.getName());

      if(content instanceof Content)
      {
        Content content_object = (Content)content;
        updateNativeContent(content_object, object);

        if(content_object.getIsMultiPart())
        {
          // multi-part content is stored as a virtual document
          object.setIsVirtualDocument(true);
          updateVirtualDocument(session, object, content_object.getMultiPartContent());
        }
        else
        {
          object.setIsVirtualDocument(false);
        }
      }

      // The new object is linked only when there is a real parent. An empty, blank or root ("-1")
      // parent leaves it unlinked.
      if(parentFolderID != null && parentFolderID.trim().length() > 0 && !parentFolderID.equals("-1"))
        object.link(parentFolderID);

      object.save();

      IDfId ifId = object.getObjectId();

      return ifId.getId();
    }
    catch(DfException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(IOException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(ItemUpdateException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
    catch(RuntimeException e)
    {
      ItemCreationException ice = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
      logError(ice);
      throw ice;
    }
  }

  /**
   * Destroys every version of the item, not just the current one. A failed lookup is reported as
   * ItemNotFoundException, and a failed destroy as ItemDeletionException.
   */
  public void deleteItem(IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       ItemDeletionException
  {
    try
    {
      IDfSession session = getSession();
      IDfSysObject object = null;

      String contentID = content.getContentID();

      try
      {
        object = (IDfSysObject)session.getObject(new DfId(contentID));
      }
      catch(DfException e)
      {
        ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{contentID}, e);
        logError(inf);
        throw inf;
      }

      object.destroyAllVersions();
    }
    catch(DfException e)
    {
      ItemDeletionException ide = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ide);
      throw ide;
    }
    catch(RuntimeException e)
    {
      ItemDeletionException ide = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ide);
      throw ide;
    }
  }

  /**
   * Links the item into an additional folder and saves it. Objects that are not sysobjects are
   * rejected with ItemNotFoundException.
   */
  public void fileItem(String parentFolderID, IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       FileItemException
  {
    try
    {
      IDfSession session = getSession();
      IDfPersistentObject object = null;

      String contentID = content.getContentID();

      try
      {
        object = session.getObject(new DfId(contentID));
      }
      catch(DfException e)
      {
        ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{contentID}, e);
        logError(inf);
        throw inf;
      }

      if(object instanceof IDfSysObject)
        ((IDfSysObject)object).link(parentFolderID);
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      object.save();
    }
    catch(DfException e)
    {
      FileItemException fie = new FileItemException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(fie);
      throw fie;
    }
    catch(RuntimeException e)
    {
      FileItemException fie = new FileItemException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(fie);
      throw fie;
    }
  }

  public void unfileItem(String parentFolderID, IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException,
                       UnfileItemException
  {
    try
    {
      IDfSession session = getSession();
      IDfPersistentObject object = null;

      String contentID = content.getContentID();
      // Unlike fileItem, a failed lookup here is not turned into ItemNotFoundException. It
      // surfaces as an UnfileItemException.
      object = session.getObject(new DfId(contentID));

      if(object instanceof IDfSysObject)
        ((IDfSysObject)object).unlink(parentFolderID);
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      object.save();
    }
    catch(DfException e)
    {
      UnfileItemException uie = new UnfileItemException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(uie);
      throw uie;
    }
    catch(RuntimeException e)
    {
      UnfileItemException uie = new UnfileItemException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(uie);
      throw uie;
    }
  }

  /**
   * Returns the parent ids of an item. A document returns the folders it is linked into, and a
   * folder returns its ancestor ids. The root ("-1") has no parents and gets an empty array.
   */
  public String[] getFoldersFiledIn(IContent content)
                throws NotLoggedOnException,
                       PermissionDeniedException,
                       UnsupportedActionException,
                       ItemNotFoundException
  {
    IDfPersistentObject object = null;

    try
    {
      if(content.getContentID().equals("-1"))
        return new String[0];

      IDfSession session = getSession();

      String contentID = content.getContentID();
      object = session.getObject(new DfId(contentID));
      String[] strings = null;

      if(object instanceof IDfSysObject)
      {
        if(object instanceof IDfDocument)
        {
          IDfSysObject doc = (IDfSysObject)object;
          int count = doc.getFolderIdCount();
          strings = new String[count];

          for(int x=0; x<count; x++)
          {
            IDfId ifID = doc.getFolderId(x);
            String fID = ifID.getId();
            strings[x] = fID;
          }
        }
        else if(object instanceof IDfFolder)
        {
          IDfFolder folder = (IDfFolder)object;
          int count = folder.getAncestorIdCount();
          Vector v = new Vector();
          for(int x=0; x<count; x++)
          {
            String fID = folder.getAncestorId(x);

            // A folder's ancestor ids include its own id, so that entry is removed.
            if(!fID.equals(contentID))
              v.addElement(fID);
          }

          // A folder with no other ancestors reports the root ("-1") as its only parent.
          if(v.size() == 0)
            v.addElement("-1");

          strings = new String[v.size()];
          v.copyInto(strings);
        }
        else
        {
          ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);
          logError(inf);
          throw inf;
        }
      }
      else
      {
        ItemNotFoundException inf = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
        logError(inf);
        throw inf;
      }

      return strings;

    }
    catch(DfException e)
    {
      ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(inf);
      throw inf;
    }
    catch(RuntimeException e)
    {
      ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(inf);
      throw inf;
    }
  }



    /** applies the permission changes of the given content to the Documentum object **/
    public void updateSecurity(IContent object) throws
        NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, SecurityUpdateException 
    {
        int changeCount = object.getPermissionChangeCount();
        logDebug("updateSecurity - " + object.getContentID() + " change count=" + changeCount);
        if (changeCount <= 0)
            return; //just return, nothing to do
        try 
        {
            IDfSession session = getSession();
            String objectId = object.getContentID();
            //get the documentum item to update
            IDfPersistentObject dfObject = session.getObject(new DfId(objectId));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object isn't a Documentum document.
                ItemNotFoundException err = 
                    new ItemNotFoundException(
                            DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
                logError(err);
                throw err;
            }
            IDfSysObject dfContent = (IDfSysObject) dfObject;
            // The three checks run in the order delete, update, read, and each later one can undo
            // an earlier one. Example: a user holding WRITE (6) with canDelete=1 and canUpdate=0
            // is first raised to DELETE (7), then lowered to READ (3) because 7 >= 6, so READ is
            // what gets granted. A change value other than 0 or 1 leaves that level as it is.
            for (int i=0; i<changeCount; i++) 
            {
                PermissionChange change = object.getPermissionChange(i);
                logDebug("permission change=" + change.toString());
                String extendedPermission = null;
                //get the current permission for the user     
                int currentPermission = 
                    getBasicPermissionForUser(dfContent, change.getUserName());
                logDebug("current permission=" + permissionToString(currentPermission));
                //figure out if we need to change the current basic permission
                //(a change value of 1 grants the permission, 0 takes it away)
                if (change.getCanDelete() == 1) 
                {
                    logDebug("getCanDelete=TRUE");
                    logDebug("granting DELETE");
                    // DELETE is assigned without comparing, because 7 is the highest level
                    // permissionToString knows.
                    currentPermission = DELETE_PERMISSION;
                } 
                else if (change.getCanDelete() == 0) 
                {
                    logDebug("getCanDelete=FALSE");
                    if (currentPermission >= DELETE_PERMISSION) 
                    {
                        logDebug("lowering to WRITE");
                        currentPermission = WRITE_PERMISSION;
                    } 
                }   
                if (change.getCanUpdate() == 1) 
                {
                    logDebug("getCanUpdate=TRUE");
                    if (currentPermission < WRITE_PERMISSION) 
                    {
                        logDebug("granting WRITE");
                        currentPermission = WRITE_PERMISSION;
                    } 
                } 
                else if (change.getCanUpdate() == 0) 
                {
                    logDebug("getCanUpdate=FALSE");
                    if (currentPermission >= WRITE_PERMISSION) 
                    {
                        logDebug("lowering to READ");
                        currentPermission = READ_PERMISSION;
                    } 
                }   
                if (change.getCanRead() == 1) 
                {
                    logDebug("getCanRead=TRUE");
                    if (currentPermission < READ_PERMISSION) 
                    {
                        logDebug("granting READ");
                        currentPermission = READ_PERMISSION;
                    } 
                } 
                else if (change.getCanRead() == 0) 
                {
                    // A read value of 0 always ends at NONE (1), whatever the delete and update
                    // checks set above it.
                    logDebug("lowering to NONE");
                    currentPermission = NO_PERMISSION;
                }   
                
                if (session.isACLDocbase() &&
                    change.getCanChangeSecurity() == 1) 
                {
                    extendedPermission = "change_permit";
                } 
                else if (session.isACLDocbase() &&
                        change.getCanChangeSecurity() == 0) 
                {
                    logDebug(
                        "revoking change_permit for user=" + change.getUserName());
                    // The revoke runs before the grant below, so a grant with a null extended
                    // permission follows the revoke.
                    dfContent.revoke(change.getUserName(), "change_permit");
                }                           
                logDebug("executing grant for " + change.getUserName() + " permission = " +
                    permissionToString(currentPermission) + " exPermission=" + extendedPermission);
                // A grant is issued for every change, even when the level did not move.
                // extendedPermission is still null here unless the docbase uses ACLs and
                // change_permit was granted.
                dfContent.grant(change.getUserName(), currentPermission, extendedPermission);            
            }
            logDebug("saving permission changes to object");
            // Changes are saved once, after all of them are applied. If any change throws, the
            // loop stops and this save is never reached.
            dfContent.save();
        } 
        catch (DfException err) 
        {
            SecurityUpdateException ex = 
                new SecurityUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_SECURITY, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            SecurityUpdateException ex = 
                new SecurityUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_SECURITY, err);
            logError(ex);
            throw ex;
        }
    }
    
    
    /**
     * Returns the basic permit of the first accessor whose name equals the user exactly, with case
     * counting. A user with no entry is treated as NONE (1), so a grant starts from the lowest
     * level.
     */
    private int getBasicPermissionForUser(IDfSysObject object, String user) throws DfException 
    {
        int accessorCount = object.getAccessorCount();
        for (int i=0; i < accessorCount; i++) 
        {
            if (object.getAccessorName(i).equals(user)) 
            {
                // The permit is read as a string and parsed. A non-numeric value throws
                // NumberFormatException.
                return Integer.parseInt(object.getAccessorPermit(i));
            }
        }
        return 1;    
    }
    
    private boolean getHasAccessorChangeSecurityPermission(
            IDfSysObject object,
            int accessorIndex) throws DfException 
    {
        int extendedPermissions = 0;    
        //131072 = 0x20000 = change_permit
        if ((object.getAccessorXPermit(accessorIndex) & 131072) == 131072) 
        {
            return true;
        }
        return false;
    }
    
    /**
    * gets the user's extended permission (change permit)
    * based on the Documentum user name
    */
    private boolean getHasChangeSecurityPermission(
        IDfSysObject docObject,
        String userName) throws DfException
    {
        boolean toBeReturned =
            docObject.hasPermission("_allow_change_permit", userName);
        logDebug("getHasChangeSecurityPermission user=" + userName + " is " + toBeReturned);
        return toBeReturned;
    }
    
    
    /**
     * Used only to build log text. Any value outside 1 to 7 reads as INVALID.
     */
    private String permissionToString(int permission) 
    {
        switch (permission) 
        {
            case 1: 
                return "DF_PERMIT_NONE"; 
            case 2: 
                return "DF_PERMIT_BROWSE"; 
            case 3: 
                return "DF_PERMIT_READ";                            
            case 4: 
                return "DF_PERMIT_RELATE";                          
            case 5: 
                return "DF_PERMIT_VERSION";                         
            case 6: 
                return "DF_PERMIT_WRITE"; 
            case 7: 
                return "DF_PERMIT_DELETE"; 
            default: 
                return "INVALID";   
        }
    }
 
    /** updates the given object's name and properties from the Venice property sets */
    public String update( IContent obj )   
            throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            ItemNotFoundException, ItemUpdateException 
    {
        try 
        {
            logDebug("update(IContent)-begin id=" + obj.getContentID());
            
            IDfSession session = getSession();
            
            //Fetch the current document that is being modified from the docbase
            IDfSysObject currentDocFromDocbase = (IDfSysObject) session.getObject(
                                                        new DfId(obj.getContentID()));
                                                        
            //Update document properties
            updateProperties(obj, currentDocFromDocbase);
            // Only a Content can carry multi-part children, so other IContent objects skip the
            // virtual document update.
            if (obj instanceof Content)
            {
                Content contentObj = (Content) obj;
                if (contentObj.getIsMultiPart()) 
                {
                    updateVirtualDocument(session, 
                                        currentDocFromDocbase, 
                                        contentObj.getMultiPartContent());
                }
            }
            // Properties and children are applied first, then the name, and a single save commits
            // all of them.
            currentDocFromDocbase.setObjectName(obj.getName());
            
            currentDocFromDocbase.save();
            
            logDebug("update(IContent)-end id=" + obj.getContentID());
            
            return obj.getContentID();
            
        }
        catch (DfException err) 
        {
            ItemUpdateException ex = 
                new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, 
                                        err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemUpdateException ex = 
                new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, 
                                        err);
            logError(ex);
            throw ex;
        }
    }
    
    /** checks in the given content, updating its name, properties,
     * native content and virtual document children first
      */
    public String checkin(Content c) 
        throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, CheckinException 
    {   

        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(c.getContentID()));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object cannot be checked in
                CheckinException err = 
                    new CheckinException(
                        ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CHECK_IN);
                logError(err);
                throw err;
            }
            
            IDfSysObject dfContent = (IDfSysObject) dfObject;
            
            // A property failure becomes a CheckinException before anything else is changed on the
            // object.
            try 
            {
                updateProperties(c, dfContent);
            }   catch (ItemUpdateException err) 
                {
                CheckinException ex = 
                    new CheckinException(ConnectorResources.COEN_MSG_ERR_UPDATING_PROP, err);
                logError(ex);
                throw ex;
            }
            
            dfContent.setObjectName(c.getName());
            // Native content is replaced only when an upload buffer is present. Otherwise the
            // stored content stays as it is.
            if (c.getNativeContentUploadBuffer() != null) 
            {
                updateNativeContent(c, dfContent);
            }
            // The virtual document flag is always set here: true for multi-part content, false
            // otherwise. A single-part checkin therefore clears an existing flag.
            if (c.getIsMultiPart()) 
            {
                dfContent.setIsVirtualDocument(true);
                try 
                {
                    updateVirtualDocument(session, dfContent, c.getMultiPartContent());
                 } 
                 catch (Exception err) 
                 {
                    CheckinException ex = 
                        new CheckinException(
                            ConnectorResources.COEN_MSG_ERR_UPDATING_MULTI_PART_CONTENT,
                            err);
                    logError(ex);
                    throw ex;
                }   
            } 
            else 
            {
                dfContent.setIsVirtualDocument(false);
            }
            String version = "CURRENT";
            
            //for a new major version, label it one above the highest existing major version
            if (c.getCheckinType() == 2) 
            {
                IDfCollection versions = dfContent.getVersions("r_version_label");
                int highestVersion = 0;
                try
                {
                    while (versions.next()) 
                    {
                        String docVersion = getVersionIDFromCurrentRow(versions);
                        int dotIndex = docVersion.indexOf(".");
                        // Labels without a dot, or that start with one, are skipped. A non-numeric
                        // part before the dot throws NumberFormatException, which is reported as a
                        // checkin error.
                        if (dotIndex > 0) 
                        {
                            int versionNumber = new Integer(docVersion.substring(0, dotIndex));
                            if (versionNumber >= highestVersion) 
                            {
                                highestVersion = versionNumber;
                            }
                        }
                    }
                } 
                finally 
                {
                    // The collection is closed even when parsing a label throws, so it is not left
                    // open on the session.
                    if (versions != null)
                    {
                        versions.close();
                    }
                }            
                version = (highestVersion + 1) + "," + version;
            }
            
            // Every change above is set on the object before this one checkin call. There is no
            // separate save.
            dfContent.checkin(false, version);
        } 
        catch (DfException err) 
        {
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        } 
        catch (IOException err) 
        {
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {        
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        }

        return c.getContentID();
        
    }
    
    /** checks out the given content */
    public void checkout(String documentID)
        throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, CheckoutException
    {
        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(documentID));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object cannot be checked out
                CheckoutException err = 
                    new CheckoutException(
                        ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CHECK_OUT);
                logError(err);
                throw err;
            }
            
            IDfSysObject dfContent = (IDfSysObject) dfObject;   
            //at least VERSION permission is needed to check out
            if (dfContent.getPermit() < VERSION_PERMISSION) 
            {
                CheckoutException err = 
                    new CheckoutException(
                            ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT);
                logError(err);
                throw err;
            }
            
            dfContent.checkout();
        } 
        catch (DfException err) 
        {
            CheckoutException ex = 
                new CheckoutException(ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, err);
            logError(ex);
            throw ex;
        }
        catch (RuntimeException err) 
        {
            CheckoutException ex = 
                new CheckoutException(ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, err);
            logError(ex);
            throw ex;
        } 
    }
    
    /** cancels the previously checkedOut version of the given object */
    public void cancelCheckout(String documentID)
        throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            ItemNotFoundException, CancelCheckoutException
    {
        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(documentID));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object does not support cancelling a check out
                CancelCheckoutException err = 
                    new CancelCheckoutException(
                                    ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CANCEL_CHECK_OUT);
                logError(err);
                throw err;
            }
            IDfSysObject dfContent = (IDfSysObject) dfObject;   
            dfContent.cancelCheckout();     
        } 
        catch (DfException err) 
        {
            CancelCheckoutException ex = 
                new CancelCheckoutException(ConnectorResources.COEN_MSG_ERR_CANCEL_CHECK_OUT, 
                                            err);
            logError(ex);
            throw ex;
        }
        catch (RuntimeException err) 
        {
            CancelCheckoutException ex = 
                new CancelCheckoutException(ConnectorResources.COEN_MSG_ERR_CANCEL_CHECK_OUT, 
                                            err);
            logError(ex);
            throw ex;
        }       
        
    }
        
        
    /** gets property descriptions for all properties available for the given contextItem */
    public PropertyDescription[] getPropertyDescriptions(
        String contextItemID,
        String versionID,
        int itemType) 
            throws NotLoggedOnException,
            PermissionDeniedException, ItemNotFoundException,
            VersionNotFoundException, VeniceBridgeException, RemoteException 
    {
        PropertyDescription[] descriptions = null;
        switch (itemType) 
        {
            case 2: //folder
                descriptions = getContentPropertyDescriptions(
                                        contextItemID, 
                                        versionID,
                                        2);
                break;
            case 1: //content
                descriptions = getContentPropertyDescriptions(
                                        contextItemID, versionID,
                                        1);
                break;
            // This item type has no properties, so an empty array is returned without contacting
            // the docbase.
            case 8:  
                descriptions = new PropertyDescription[0];
                break;
            case 4: //work item
                descriptions = getWorkItemPropertyDescriptions(contextItemID);
                break;
            // Any item type other than 1, 2, 4 or 8 is rejected before any descriptions are built.
            default: 
                {
                    UnsupportedActionException err = 
                        new UnsupportedActionException(
                                                    ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
                    logError(err);
                    throw err;
                }
        }
        // Every description gets its supported operators, whichever branch built it.
        for (int i=0; i<descriptions.length; i++) 
        {
            setSupportedOperators(descriptions[i]);
        }
        return descriptions;
    }   
    
    
    /** gets description of the available properties */
    public PropertyDescription[] getContentPropertyDescriptions(
        String contentID,
        String versionID,
        int itemType) throws
            NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException 
    {
        try 
        {
            Vector descriptions = null;
            if (itemType == 2) 
            {
                //VBR allows for ROOT as the contextItem.
                if (contentID.equals("-1")) 
                {
                    return new PropertyDescription[0];  //this is the root, no properties
                } 
                
                IDfSession session = getSession();   
                IDfPersistentObject dfObject = session.getObject(new DfId(contentID));
                if (!(dfObject instanceof IDfFolder)) 
                {
                    ItemNotFoundException ex = 
                        new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);
                    logError(ex);
                    throw ex;
                }
                IDfFolder dfFolder = (IDfFolder) dfObject;  
                descriptions = getContentPropertyDescriptions(dfFolder);
            } 
            else 
            {
                IDfSysObject dfContent = getVersion(getSession(), contentID, versionID);
                if (!(dfContent instanceof IDfDocument)) 
                {
                    //this object isn't a Documentum document. 
                    ItemNotFoundException ex = 
                        new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                    logError(ex);
                    throw ex;
                }
                
                IDfDocument dfDocument = (IDfDocument) dfContent;   
                descriptions = getContentPropertyDescriptions(dfDocument);
            }
            
            PropertyDescription[] theseDescriptions = 
                new PropertyDescription[descriptions.size()];
            // copyInto is skipped when there are no descriptions, and the empty array is returned
            // as is.
            if (descriptions.size() > 0) 
            {
                descriptions.copyInto(theseDescriptions);
            }
            
            return theseDescriptions;
        } 
        
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT,
                    err);
            logError(ex);
            throw ex;
        } 
        
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT,
                    err);
            logError(ex);
            throw ex;
        }
    }
       
    /** returns the annotations associated with the content and version */  
    public Annotation[] getAnnotations(
        String contentID,
        String versionID) throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VersionNotFoundException {
        // Annotations are never supported here; every call throws.
        UnsupportedActionException ex = 
            new UnsupportedActionException(
                ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
        logError(ex);
        throw ex;
    }
    
    /** get the type of rendered versions that are available */
    public String[] getRenditionTypes() throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException, VeniceBridgeException 
    {
        // These are the only two types createRenditionRequest accepts, compared without regard to
        // case.
        return new String[] {"pdf", "zip_html"};
    }
    
    /** create a request to have one or more renditions created asynchronously */
    public void createRenditionRequest(
        String contentID, 
        String versionID, 
        String renditionType) 
            throws NotLoggedOnException,
                PermissionDeniedException, UnsupportedActionException,
                VeniceBridgeException 
    {   
        try 
        {
            logDebug("createRenditionRequest - started.  Content ID : " + contentID +
                "versionID : " + versionID + " renditionType: " + renditionType);
      
            IDfSession session = getSession();
            IDfSysObject version = getVersion(session, contentID, versionID);      
            if (!(version instanceof IDfDocument)) 
            {
                //this object isn't a Documentum document. 
                ItemNotFoundException ex = 
                    new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(ex);
                throw ex;
            }
            IDfDocument document = (IDfDocument) version;
            String id;
            // The two types differ only in the argument string sent to queue. A null renditionType
            // throws NullPointerException, which is reported as a rendition creation error.
            if (renditionType.equalsIgnoreCase("pdf")) 
            {
                id = session.apiGet( "queue",
                                document.getObjectId().getId() +
                                ",dm_autorender_win31,rendition,0,F,,rendition_req_ps_pdf");
           } 
           else if (renditionType.equalsIgnoreCase("zip_html")) 
           {
                id = session.apiGet("queue",
                                document.getObjectId().getId() +
                                ",dm_autorender_win31, rendition, 0, F,, rendition_req_html:html:zip_html");
            } 
            else 
            {
                UnsupportedActionException ex = 
                    new UnsupportedActionException(
                                    ConnectorResources.COEN_MSG_REND_TYP_NOT_SUPP,
                                    new Object[] {renditionType});
                logError(ex);
                throw ex;
            }
            // The id returned by queue is only logged and not given back to the caller.
            logDebug("createRenditionRequest - end.  Return code: " + id);
        } 
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_CREATING_REND, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_CREATING_REND,
                    err);
            logError(ex);
            throw ex;
        }
    }
    
    /** returns the renditions that are currently available */
    public Rendition[] getRenditions(
        String contentID,
        String versionID) 
            throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VersionNotFoundException, VeniceBridgeException 
    {
        try 
        {
            logDebug("getRenditions - started.  Content ID : " + contentID +
                    "versionID : " + versionID);
            
            IDfSession session = getSession();  
            IDfSysObject version = getVersion(session, contentID, versionID);           
            if (!(version instanceof IDfDocument)) 
            {
                //this object isn't a Documentum document. 
                ItemNotFoundException ex = 
                    new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(ex);
                throw ex;
            }

            Content content = new Content(version.getObjectId().getId());
            // Security is read once from the version, and its delete right is copied to every
            // rendition below.
            setContentSecurity(content, version);

            Vector renditions = new Vector();
            IDfDocument document = (IDfDocument) version;
            IDfCollection collection = document.getRenditions("r_object_id");
            try 
            {
                int count = 0;
                //the first row is skipped
                while (collection.next()) 
                {
                    if (count != 0) 
                    {
                        String id = collection.getString("r_object_id");
                        IDfPersistentObject renditionObject = session.getObject(new DfId(id));
                        Rendition rendition = new Rendition(contentID, 
                                                            document.getImplicitVersionLabel(),
                                                            id);
                        // The rendition type and the mime type lookup both come from full_format.
                        rendition.setMimeType(getMimeType(session, renditionObject.getString("full_format")));
                        rendition.setName(id);
                        rendition.setRenditionType(renditionObject.getString("full_format"));
                        // Only the last path element of set_file is kept as the default file name.
                        rendition.setDefaultFileName((new File(renditionObject.getString("set_file"))).getName());
                        rendition.setCanDelete(content.getCanDelete());
                        // A bad or unreadable set_time only logs a warning. The rendition is still
                        // added, without a creation date.
                        try 
                        {
                            IDfTime time = renditionObject.getTime("set_time");
                            if (!time.isNullDate() & time.isValid()) 
                            {
                                rendition.setCreationDate(time.getDate());
                            }
                        } 
                        catch (Exception err) 
                        {
                            logWarning(ConnectorResources.COEN_MSG_ERR_GETTING_REND_CREATE_DT);
                            logDebug(err);
                        }
                        renditions.add(rendition);
                    }
                    count++;
                }
            } 
            finally 
            {
                // The collection is closed even when building a rendition throws.
                if (collection != null) 
                {
                    collection.close();
                }
            }
            
            Rendition[] theseRenditions = new Rendition[renditions.size()];
            renditions.copyInto(theseRenditions);
            return theseRenditions;
        } 
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_REND,
                    err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_REND, 
                    err);
            logError(ex);
            throw ex;
        }
    }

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
            IDfPersistentObject renditionObject = null;
            try {

               while (oRenditions.next()) {
                   String strRendID = oRenditions.getString("r_object_id");
                   if (!strRenditionID.equals(strRendID)) {
                       continue;
                   }
                   
                   renditionObject = session.getObject(new DfId(strRendID));
                   break;
               }
    
            } finally {
                if (oRenditions != null) {
                    oRenditions.close();
                }
            }

            if (renditionObject == null) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_REND_NOT_FOUND,
                                                                        new Object[] {strRenditionID, strContentID, strVersionID});
                logError(t);
                throw t;
            }
            
            if (pageNumber < 0) {
                pageNumber = 0;
            }

            // The full_format attribute is the internal representation of the type
            ByteArrayInputStream is = oDoc.getContentEx(renditionObject.getString("full_format"), pageNumber);

            // extract the content length attribute
            int nLength = renditionObject.getInt("content_size");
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
        IDfPersistentObject renditionObject = null;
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
                   
                   renditionObject = session.getObject(new DfId(strRendID));
                   break;
                }
    
            } finally {
                if (oRenditions != null) {
                    oRenditions.close();
                }
            }

            if (renditionObject == null) {
                ItemNotFoundException t = new ItemNotFoundException(ConnectorResources.COEN_MSG_REND_NOT_FOUND,
                                                                        new Object[] {strRenditionID, strContentID, strVersionID});
                logError(t);
                throw t;
            }

            oDoc.removeRenditionEx(renditionObject.getString("full_format"), 0, true);
    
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
	/*
		Builds a DQL query string given a Query object.
	*/
	protected String buildQueryString(Query q) throws
		InvalidQueryException, DfException, NotLoggedOnException {

		try {
			// query type 1 is a workflow query
			if(q.getQueryType()==1)
				return buildWorkflowQueryString(q);

			int numSelProps = q.getSelectionPropertyCount();
			String selectionQualifier = null;

			//should only be one qualifier for the entire query, so check select properties
			Hashtable qualifiers = new Hashtable();
			for(int i=0;i<numSelProps;i++) {
  				selectionQualifier = getDocumentumTypeName(q.getSelectionProperty(i));
				if(selectionQualifier != null && selectionQualifier.length()>0) {
  					logDebug("select qualifier=" + selectionQualifier);
  					qualifiers.put(selectionQualifier, selectionQualifier);
				}
			}

			//should only be one qualifier for the entire query, so check expression elements
			QueryExpression qe = q.getQueryExpression();

				if(qe != null && qe.getExpressionElementCount() > 0) 
				{
  					for(int i=0;i < qe.getExpressionElementCount(); i++) 
  					{
    					QueryExpressionElement qee = qe.getExpressionElement(i);
    					selectionQualifier = getDocumentumTypeName(qee.getPropertyName());
    					if(selectionQualifier != null && selectionQualifier.length()>0) 
    					{
					      logDebug("predicate qualifier=" + selectionQualifier);
					      qualifiers.put(selectionQualifier, selectionQualifier);
				    	}
  					}
			}

			if(qualifiers.size()>1) {
  				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY1);
  				logError(iqe);
  				throw iqe;
			}

			//set content class name to something specific. if not set, default to
			//qualifier of select properties or of expression elements
			String contentClass = q.getSearchItemClass();
			if(contentClass == null || contentClass.trim().length()==0) 
			{
				if(qualifiers.size()==1) {
    				Iterator it = qualifiers.values().iterator();
    				contentClass = (String)it.next();
  				} 
  				else if(getContentObjectTypes()!=null && getContentObjectTypes().length==1) {
      				contentClass = (getContentObjectTypes())[0];
  				} 
  				else {
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY2);
    				logError(iqe);
    				throw iqe;
  				}

  				q.setSearchContentClass(contentClass);
			}

			logDebug("query using contentclass=" + contentClass);

			//properties to return
			String selectProps = "r_object_id, r_object_type, r_version_label";
			if(q.getIncludeItemNames()) 
			{
				selectProps += ", object_name";
			}

			ItemClass itemClass = getItemClass(contentClass);
			String propertyName = null;
			for(int i=0;i<numSelProps;i++) 
			{
				//make sure this is in the contentClass...
				propertyName = q.getSelectionProperty(i);
				
				if(itemClass.getPropertyDescriptionByName(propertyName) == null &&
  				itemClass.getPropertyDescriptionByName(contentClass + "." + propertyName) == null) {
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,new Object[]{propertyName});
    				logError(iqe);
    				throw iqe;
  				}

  				selectProps += ", " + q.getSelectionProperty(i);
			}

			QueryExpression fe = q.getFullTextQueryExpression();
			String fullTextReference = new String();
			if(fe != null) 
			{
				if(!fe.isValidExpression()) 
  				{
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY_EXPR);
    				logError(iqe);
    				throw iqe;
  				}

				String filter = getMappedQueryExpression(fe, contentClass, (RepoItemHandle)null, true);
				if (filter !=null && ((filter.indexOf(' ') > 0 || filter.indexOf('\t') > 0 ))) 
  				{
    				//query on a topic
			    	fullTextReference += " SEARCH TOPIC " + filter;
				} 
				else if (filter != null && filter.trim().length() > 0) 
				{
				    //individual words
			    	fullTextReference += " SEARCH DOCUMENT CONTAINS " + filter;
				}
			}

			qe = q.getQueryExpression();

			if(qe != null && !qe.isValidExpression()) 
			{
				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY_EXPR);
				logError(iqe);
				throw iqe;
			}

			String filter = new String();
			String whereClause = getMappedQueryExpression(qe, contentClass, q.getSearchContainer(), false);
			if(whereClause != null && whereClause.trim().length()>0)
			{
				filter += " WHERE " + whereClause;
			}

			String stmtText=null;
			if(fe!=null && q.getIncludeRelevancyScores())
			{
				stmtText = "SELECT SCORE, " + selectProps + " FROM " + contentClass + fullTextReference + filter;
				logDebug("including relevancy scores in query");
			}
			else
			{
				stmtText = "SELECT " + selectProps + " FROM " + contentClass + fullTextReference + filter;
			}

			if(q.getOrderBy()!=null)
			{
				//add in an order by
				stmtText += (" ORDER BY " + q.getOrderBy());
			}

			logDebug("Documentum query: " + stmtText);
			return stmtText;
		}
		catch(Exception e) 
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_BLDG_QRY,e);
			logError(iqe);
			throw iqe;
		}
	}
	/**
	*  Builds a Documentum filter string given a query expression
	**/
	protected String getMappedQueryExpression(QueryExpression qe, String itemClass, RepoItemHandle containerHandle, boolean getOnlyFullTextPieces) throws DfException, NotLoggedOnException, VeniceBridgeException, RemoteException
	{
		StringBuffer filterBuf = new StringBuffer();
		int numQEE = (qe==null ? 0 : qe.getExpressionElementCount());
		ItemClass ic = getItemClass(itemClass);

		for(int j=0;j<numQEE;j++)  
		{
			QueryExpressionElement qee = qe.getExpressionElement(j);
			// element type 0 is a predicate
			if(qee.getType() == 0)
			{
				PropertyDescription pd = null;
				String propertyName = qee.getPropertyName();
				String operator = qee.getOperator().toUpperCase();
				String value = qee.getValue();

				if(operator.equals("ISNULL"))
				{
					InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_OP_NOT_SUPP, new Object[]{"ISNULL"});
					logError(iqe);
					throw iqe;
				}
				else if(operator.equals("ISNOTNULL"))
				{
					InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_OP_NOT_SUPP, new Object[]{"ISNOTNULL"});
					logError(iqe);
					throw iqe;
				}

				String stringValue = QueryExpression.unquote(value);

				if(operator.equals("LIKE")) 
				{
				 	stringValue = Query.replaceSpecialChars(stringValue, "*?", "%_", '\\', false);
				}
				else {
					if(getOnlyFullTextPieces) 
					{
					  //escape * and ? in the value
					  if(!getUsesFastSearch())
					    stringValue = Query.escapeChars(stringValue, "*?", '\\');
					}
					else {
					  stringValue = Query.replaceSpecialChars(stringValue, "", "", '\\', false);
					}

					if(!getOnlyFullTextPieces)
				  		stringValue = Query.unescapeChars(stringValue, "\\", '\\');
				}

				//double single quotes inside the literal
				stringValue=Query.escapeChars(stringValue, "'", '\'');
				value = "'" + stringValue + "'";

				if(value.indexOf('\\')!=-1 && operator.equals("LIKE"))//add a ESCAPE predicate because there is an escape character
					value += (" ESCAPE '\\'");

				if(getOnlyFullTextPieces) 
				{
					filterBuf.append(value);
				}
				else 
				{
				  	pd = ic.getPropertyDescriptionByName(propertyName);
				  	if(pd==null && propertyName.indexOf('.')<0) 
				  	{
				    	//try the name qualified with the item class
				    	pd = ic.getPropertyDescriptionByName(itemClass + "." + propertyName);
				  	}

				  	if(pd==null) 
				  	{
				    	InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{propertyName});
				    	logError(iqe);
				    	throw iqe;
				  	}

				  	// build filter
				  	if(pd.getAllowsMultipleValues()) {
				  		filterBuf.append("ANY ");
				  	}

				  	filterBuf.append(propertyName + " " + operator + " ");
				  	int type = pd.getDataType();
				  	if(operator.equals("IS") || operator.equals("IS NOT"))  {
				        // nulls should have no quotes and null is a Documentum keyword not a string
				    	filterBuf.append("NULL");
				  	}
				  	else {
						switch(type) 
						{
				      		case 18:
				      		{
						        //date value given as milliseconds
		        				filterBuf.append(getDateString(value));
						        break;
					        }
					        case 8:
					        {
						        //boolean value is still quoted here
						        if(value.equalsIgnoreCase("'true'"))
						          filterBuf.append("1");
						        else
						          filterBuf.append("0");
						        break;
					        }
					        case 2:
					        case 3:
					        case 4:
      					    case 24:
      					    {
				      			filterBuf.append(QueryExpression.unquote(value));//strip off the quotes
				      			break;
      						}
	        				default:
	        				{
					        	filterBuf.append(value);
					    	}
		      			}
				  	}
				}
			} 
			else
			{
				filterBuf.append(qee.toString());
			}
		}

		//if we had the container, add that into the filter (item type 2 is a folder)
		if(!getOnlyFullTextPieces && containerHandle!=null && containerHandle.getItemType() == 2) 
		{
	 		if(!containerHandle.getItemID().equals("-1")) 
	 		{
	  			if(numQEE>0)
	    			filterBuf.append(" AND ");

	  			filterBuf.append("FOLDER (ID('" + containerHandle.getItemID() + "'))");
			}
		}

		return(filterBuf.toString());
	}

	protected String getDateString(String dateValue)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(Long.parseLong(QueryExpression.unquote(dateValue))));//strip off #'s and 's
		String month = Integer.toString(cal.get(Calendar.MONTH)+1);
		String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		String year = Integer.toString(cal.get(Calendar.YEAR));
		String hours = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		String minutes = Integer.toString(cal.get(Calendar.MINUTE));
		String seconds = Integer.toString(cal.get(Calendar.SECOND));
		if(month.length()<2)
		  month = ("0" + month);

		if(day.length()<2)
		  day = ("0" + day);

		if(hours.length()<2)
		  hours = ("0" + hours);

		if(minutes.length()<2)
		  minutes= ("0" + minutes);

		if(seconds.length()<2)
		  seconds = ("0" + seconds);

		dateValue = month + "-" + day + "-" + year + " " + hours + "." + minutes + "." + seconds;
		dateValue = "DATE('" + dateValue + "','mm/dd/yyyy hh:mi:ss')";

		return dateValue;
	}

	protected void updateProperties(IContent content, IDfSysObject object) throws DfException, ItemUpdateException {
		// Set the mime type and content type for Content
		if (content instanceof Content) {
			Content contentObj = (Content)content;
			try {

				contentObj.getMimeType();
				// look up the content type from the file name only
				String contentType = getContentType(getSession(), null, contentObj.getDefaultFileName(), contentObj);

				if (contentType == null || contentType.length() < 1 || contentType.equals("unknown")) {
					contentObj.setMimeType("application/octet-stream");
				}

				contentType = getContentType(getSession(), contentObj.getMimeType(), contentObj.getDefaultFileName(), contentObj);// will reset contentype
				logDebug("createItem - returned contentType: " + contentType);
		
				setContentType(contentObj,contentType);
			} catch (ItemNotFoundException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
				logError(iue);
				throw iue;
			} catch (NotLoggedOnException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
				logError(iue);
				throw iue;
			}
		}

		// If new content class name is set in parameter, update the content class
		if (content.getContentClassName() != null && !content.getContentClassName().equals(object.getType().getName())) {
			IDfType origSupertype = object.getType();
			IDfType type = null;
			try {
				type = getSession().getType(content.getContentClassName());
			} 
			catch (NotLoggedOnException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON, e);
				logError(iue);
				throw iue;
			}

			// find the nearest supertype that the new type derives from
			if (!type.isSubTypeOf(origSupertype.getName())) {
				while (!type.isSubTypeOf(origSupertype.getName())) {
					origSupertype = origSupertype.getSuperType();
				}
			}

			// Now change the type

			DfQuery query = new DfQuery();
			query.setDQL("CHANGE " + object.getType().getName() + " OBJECTS" + " TO " + type.getName()
					+ " WHERE r_object_id = '" + quoteLiteral(content.getContentID()) + "'");

			IDfCollection result = null;
			try {
				try {
					// query type 1
					result = query.execute(getSession(), 1);
				} catch (NotLoggedOnException e) {
					ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM_CLASS,e);
					logError(iue);
					throw iue;
				}

				// The change must return a result row.
				if (result.next()) {
				} else {
					ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM_CLASS);
					logError(iue);
					throw iue;
				}
			} finally {
				if (result != null) {
					result.close();
				}
			}
		}

		// set the properties
		int cnt = content.getPropertyCount();
		for(int i = 0; i < cnt; i++) {
			Property prop = content.getProperty(i);

			// only set values that have been changed...
			if (prop.getIsValueChanged()) {
				String propertyName = prop.getName();

				String adjustedPropertyName = getDocumentumAttributeName(propertyName);

				logDebug("setting property " + adjustedPropertyName);

				if(object.hasAttr(adjustedPropertyName) == false) {
					logWarning(ConnectorResources.COEN_MSG_PROP_NOT_EXIST, new Object[]{ propertyName });
					continue;
				} 

				if(isReadOnlyProperty(propertyName)) {
					logWarning(ConnectorResources.COEN_MSG_PROP_READ_ONLY, new Object[]{propertyName});
      				continue;
    		    } 

				String[] values = prop.getValues();

				if(values==null) { // must be nulling out the value
					logDebug("setting property " + adjustedPropertyName + " to null");
					object.setValue(adjustedPropertyName, null);
				} 
				else {
					int j;

					int type = prop.getType();
					if(object.isAttrRepeating(adjustedPropertyName) == true) {
						for(j = 0; j < values.length; j++) {
							if(values[j] == null) { // nulls
								logDebug("setting repeating property " + adjustedPropertyName + "[" + j + "] to null");
								object.setRepeatingValue(adjustedPropertyName , j, new DfValue((String) null));
								continue;
							}

							int currValueIdx = object.getValueCount(adjustedPropertyName);
							boolean exists = currValueIdx > j;

							int iVal = 0;
							double dVal = .0;
							boolean bVal = false;
							long lVal = 0;
							DfTime dVal2 = null;

							switch(type) {
							case 8:								
								try {
						  			Boolean boolVal = new Boolean(values[j]);
						  			bVal = boolVal.booleanValue();
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}
						
								if(exists)
									object.setRepeatingBoolean(adjustedPropertyName, j, bVal);
								else
	                                                  object.insertBoolean(adjustedPropertyName, j, bVal);
								break;

      							case 18:
						
								try {
							  		lVal = new Long(values[j]).longValue();
							  		dVal2 = new DfTime(new Date(lVal));
								}
								catch(Exception dt) {
							  	//ignore exceptions and just pass in null date
							  		dVal2 = DfTime.DF_NULLDATE;
								}

								if(exists)
				    				object.setRepeatingTime(adjustedPropertyName, j, dVal2);
								else
									object.insertTime(adjustedPropertyName, j, dVal2);
								break;

							case 4:

					 			try {
						    		Double doubleVal = new Double(values[j]);
						    		dVal = doubleVal.doubleValue();
								}
								catch(RuntimeException rt) {
						  			dVal = 0.0;
								}
								if(exists)
									object.setRepeatingDouble(adjustedPropertyName, j, dVal);
								else
	                                                  object.insertDouble(adjustedPropertyName, j, dVal);
				      			break;

							case 3:

					  			try {
						    		Integer intVal = new Integer(values[j]);
						    		iVal = intVal.intValue();
								}
								catch(RuntimeException rt) {
						  			iVal=0;
								}
								if(exists)
								  	object.setRepeatingInt(adjustedPropertyName, j, iVal);
								else
	                                                  object.insertInt(adjustedPropertyName, j, iVal);
					 	    	break;

      						case 7:
					
								if(exists)
									object.setRepeatingString(adjustedPropertyName, j, values[j]);
								else
	                                                  object.insertString(adjustedPropertyName, j, values[j]);
								break;
					 
							case 0:
					    	{
								DfValue dfVal;
								try {
									dfVal = new DfValue(values[j]);
								}
								catch(RuntimeException rt)
								{
						  			dfVal = null;
								}

								if(exists)
								  	object.setRepeatingValue(adjustedPropertyName, j, dfVal);
								else
	                                                  object.insertValue(adjustedPropertyName, j, dfVal);
					    		break;
							}

	      					default: {
								break;
							}
						}
					}
				} 
				else { // non-repeating property
					if (values.length > 0) {
						int iVal = 0;
						double dVal = .0;
						boolean bVal = false;
						long lVal = 0;
						DfTime dVal2 = null;

						switch(type) {
							case 8:

								try {
						  			Boolean boolVal = new Boolean(values[0]);
						  			bVal = boolVal.booleanValue();
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}

								object.setBoolean(adjustedPropertyName, bVal);
								break;

      						case 18:
					
								try {
							  		lVal = new Long(values[0]).longValue();
							  		dVal2 = new DfTime(new Date(lVal));
								} catch(Exception dt) {
							  		//ignore exceptions and just pass in null date
							  		dVal2 = DfTime.DF_NULLDATE;
								}

								object.setTime(adjustedPropertyName, dVal2);
								break;

							case 4:

								try {
							  		Double doubleVal = new Double(values[0]);
							  		dVal = doubleVal.doubleValue();
								}
								catch(RuntimeException rt) {
						  			dVal = 0.0;
								}

								object.setDouble(adjustedPropertyName, dVal);
								break;

							case 3:

				  				try {
						    		Integer intVal = new Integer(values[0]);
						    		iVal = intVal.intValue();
								}
								catch(RuntimeException rt) {
						  			iVal=0;
								}
								object.setInt(adjustedPropertyName, iVal);
	    						break;

      						case 7:
								object.setString(adjustedPropertyName, values[0]);
								break;
					 
							case 0:
							{
								DfValue dfVal;
								try {
									dfVal = new DfValue(values[0]);
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}
								object.setValue(adjustedPropertyName, dfVal);

							break;
							}

	      					default: {
								break;
							}
						}	
					}
    			}
				}
			}
		}
	}

	// doubles single quotes so the value can sit inside a quoted DQL literal
	private static String quoteLiteral(String value)
	{
		if (value == null)
			return null;
		StringBuffer buf = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c == '\'')
				buf.append('\'');
			buf.append(c);
		}
		return buf.toString();
	}

	private void setContentType(Content contentObject, String contentType) throws ItemNotFoundException
	{
		Property prop = contentObject.getPropertyByName(contentObject.getItemClassName() + "." + "a_content_type");
		if (prop != null)
		{
			prop.setValue(contentType);
		}
		else
			{
				throw new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT);
			}
	}

	// Uploads the native content pages
	protected void updateNativeContent(Content content, IDfSysObject sysObject) throws DfException, IOException {
			content.getDefaultFileName();
			// every page uses the content type already set on the object
	    	String contentTypeForPage = sysObject.getContentType();

			int numPages = content.getPageCount();
			for(int i = 0; i < numPages; i++) {
				byte[] nativeBytes = content.getNativeContentUploadBufferOfPage(i + 1);

				if(nativeBytes != null && nativeBytes.length > 0){

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					baos.write(nativeBytes);

					logDebug("Updating page " + i + " with " + baos.size() + " bytes and type " + contentTypeForPage);

					// Set the content of this page
					sysObject.setContentEx(baos, contentTypeForPage, i);
				}
			}
	}

    /**
     * Translates a Documentum data type code into this bridge's code. Codes 2 and 3 map to the
     * same value. Any code outside 0 to 6 maps to 0, the same as code 6. isRepeating does not
     * change the result.
     */
    protected int documentumToVeniceBridgeDataType(int ndfDataType, boolean isRepeating)
    {
        int outDataType = 0;
        switch(ndfDataType)
        {
            case 0:
                outDataType = 8;
                break;
            case 1:
                outDataType = 3;
                break;
            case 2:
            case 3:
                outDataType = 7;
                break;
            case 4:
                outDataType = 18;
                break;
            case 5:
                outDataType = 4;
                break;
            case 6:
                outDataType = 0;
                break;
            default:
                break;
        }

        // NYI - handle repeating values and arrays of ids
        return outDataType;
    }

    // this method needs to take Documentum parms and return the type...
    protected String getContentType(IDfSession ndfSession, String contentMimeType, String contentFileName, Content content) throws DfException, ItemNotFoundException
    {
        // Lookup order: the content's own a_content_type property, then dm_format by mime type,
        // then dm_format by file extension. "unknown" is returned when nothing matches. A
        // DfException is logged and whatever result was reached so far is returned.
        String result = "unknown";
        IDfCollection ndfContentTypes = null;

        try
        {
            // Throws ItemNotFoundException when the property is absent, so the fallback lookups
            // only run when it exists but is blank.
            String contentType = getContentType(content);
            if (contentType != null && !contentType.trim().equals(""))
                result = contentType;
            else
            {
                logDebug("getContentType - fileName : " + contentFileName);

                //NYI - we will first try get a content type string based on the mime type
                //If it can not be found, we will guess that the intended content type based on the file name extention
                if (contentMimeType != null && contentMimeType.trim().length() > 0)
                {
                    logDebug("getContentType - determining contentType for mime type : " + contentMimeType);
                    DfQuery query = new DfQuery();
                    // Single quotes are doubled so the value stays inside the DQL string literal.
                    // Formats with a com_class_id are tried first.
                    query.setDQL("SELECT name FROM dm_format WHERE mime_type = '" + contentMimeType.replace("'", "''") + "' and com_class_id != ' ';");
                    ndfContentTypes = query.execute(ndfSession, 2);
                    Vector matchedFormats = new Vector();
                    while (ndfContentTypes.next())
                    {
                        // Each row overwrites result, so with several matches the last row
                        // returned wins.
                        result = ndfContentTypes.getString("name");
                        matchedFormats.addElement(result);
                    }
                    // Closed here because ndfContentTypes is reassigned below, and the finally
                    // block only closes the last collection assigned.
                    ndfContentTypes.close();
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        query2.setDQL("SELECT name FROM dm_format WHERE mime_type = '" + contentMimeType.replace("'", "''") + "';");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        while (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                        }
                        ndfContentTypes.close();
                    }
                }

                // Falls back to the extension only when the mime type gave nothing usable.
                if ((result == null || result.equals("unknown") || result.length() == 0) && contentFileName != null && contentFileName.trim().length() > 0)
                {
                    logDebug("getContentType - determining contentType for filename : " + contentFileName);
                    // Takes the text after the last dot, e.g. "a.tar.gz" gives "gz". A name with
                    // no dot is used whole, because lastIndexOf returns -1 and the substring
                    // starts at 0.
                    String fileExt = contentFileName.substring(contentFileName.lastIndexOf('.') + 1);
                    logDebug("getContentType - extension : " + fileExt);

                    DfQuery query = new DfQuery();
                    query.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "' and com_class_id != ' ';");
                    ndfContentTypes = query.execute(ndfSession, 2);
                    Vector matchedFormats = new Vector();
                    while (ndfContentTypes.next())
                    {
                        result = ndfContentTypes.getString("name");
                        matchedFormats.addElement(result);
                    }
                    ndfContentTypes.close();
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        // Second choice is a format with can_index = 1. Only the first row is
                        // taken here and in the last query, unlike the loops above.
                        query2.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "' and can_index = 1;");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        if (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                            matchedFormats.addElement(result);
                        }
                        ndfContentTypes.close();
                    }
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        query2.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "';");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        if (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                        }
                        ndfContentTypes.close();
                    }
                }
            }
        }
        catch (DfException dfe)
        {
            logError(ConnectorResources.COEN_MSG_ERR_DETERMING_CONTENT_TYP);
            logDebug(dfe);
        }
        finally
        {
            if (ndfContentTypes != null)
                ndfContentTypes.close();
        }
        logDebug("getContentType - Returning content type : " + result);
        return result;
    }

    private String getContentType(Content content) throws ItemNotFoundException
    {
        Property cTypeProp = content.getPropertyByName(content.getItemClassName() + "." + "a_content_type");
        if (cTypeProp != null)
            return cTypeProp.getValue();
        else
            throw new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT);
    }

    /**
     * Returns the first non-blank mime_type for the named format. It defaults to
     * "application/unknown" for a blank name, no match, or a DfException, which is logged and not
     * rethrown.
     */
    protected String getMimeType(IDfSession session, String formatName) throws DfException
    {
        String mimeType = "application/unknown";
        IDfCollection formatCollection = null;
        try
        {
            logDebug("getMimeType - format : " + formatName);
            if (formatName != null && formatName.trim().length() > 0)
            {
                logDebug("getMimeType - determining mime type for format type : " + formatName);
                DfQuery query = new DfQuery();
                query.setDQL("SELECT mime_type FROM dm_format WHERE name = '" + formatName.replace("'", "''") + "';");
                formatCollection = query.execute(session, 2);
                while (formatCollection.next())
                {
                    if (formatCollection.getString("mime_type").trim().length() > 0)
                    {
                        mimeType = formatCollection.getString("mime_type");
                        break;
                    }
                }
            }
        }
        catch (DfException dfe)
        {
            logError(ConnectorResources.COEN_MSG_ERR_DETERMING_MIME_TYP);
            logDebug(dfe);
        }
        finally
        {
            if (formatCollection != null)
                formatCollection.close();
        }
        logDebug("getMimeType - Returning mime type : " + mimeType);
        return mimeType;
    }

    /**
     * Appends the format's DOS extension when the object name has no extension. For example,
     * "report" with extension "doc" gives "report.doc", while "report.pdf" is returned unchanged.
     * A null or empty name is returned as is.
     */
    protected String getDefaultFileName(IDfSysObject object) throws DfException
    {
        // Get object name
        String objectName = object.getObjectName();

        if (objectName == null || objectName.length() < 1)
            return objectName;

        // The first character is skipped, so a leading dot, as in ".profile", is not counted as an
        // extension.
        int period = objectName.substring(1).indexOf(".");
        if (period == -1)
        {
            String extn = object.getFormat().getDOSExtension();
            if (extn != null && extn.trim().length() > 0)
            {
                StringBuffer res = new StringBuffer();
                res.append(objectName);
                res.append(".");
                res.append(extn);
                return res.toString();
            }
        }

        return objectName;
    }

    /**
     * Only the part after the first dot is tested, e.g. "dm_document.r_object_id" is tested as
     * "r_object_id" and is a system property.
     */
    protected boolean isSystemProperty(String propName)
    {
        String localName = propName;
        if (localName.indexOf('.') >= 0)
            localName = localName.substring(localName.indexOf('.') + 1);

        // NYI get a list of system properties
        if (localName.startsWith("a_") || localName.startsWith("i_") || localName.startsWith("r_"))
            return true;

        return false;
    }

    // NYI get a list of read only properties
    protected boolean isReadOnlyProperty(String propName)
    {
        // Unlike isSystemProperty, a_ names are not read-only here. The special list is matched in
        // lower case.
        String localName = propName;
        if (localName.indexOf('.') >= 0)
            localName = localName.substring(localName.indexOf('.') + 1);

        if (localName.startsWith("i_") || localName.startsWith("r_"))
            return true;

        if (_specialReadOnlyProps.contains(localName.toLowerCase()))
            return true;

        return false;
    }

    // if versionLabel is null, then the actual object passed is returned, if versionLabel is empty string,
    //then the latest version will be returned, otherwise an attempt is made to match the version label
    protected IDfSysObject getVersion(IDfSession session, String objectId, String versionLabel) throws DfException, NotLoggedOnException, ItemNotFoundException
    {
        // Throws ItemNotFoundException when no version of the object carries the requested label.
        IDfSysObject versionObj = (IDfSysObject) session.getObject(new DfId(objectId));
        if (versionLabel == null)
            return versionObj;
        else if (versionLabel.equals(""))
            return getLatestVersion(versionObj);
        else
        {
            // the version label is specified, so lets go find it
            IDfCollection verCollection = versionObj.getVersions("r_object_id, r_version_label");
            try
            {
                while (verCollection.next())
                {
                    // r_version_label repeats, so every label of each version is compared. The
                    // first version holding the label is returned.
                    int versionCount = verCollection.getValueCount("r_version_label");
                    for (int i = 0; i < versionCount; i++)
                    {
                        if (versionLabel.equals(verCollection.getRepeatingString("r_version_label", i)))
                        {
                            //we found the version of the object
                            String currentRowObjectId = verCollection.getString("r_object_id");
                            IDfSysObject matchedVersion = (IDfSysObject) session.getObject(new DfId(currentRowObjectId));
                            verCollection.close();
                            return matchedVersion;
                        }
                    }
                }
            }
            finally
            {
                if (verCollection != null)
                    verCollection.close();
            }

            ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[] { versionLabel, objectId });
            logError(infe);
            throw infe;
        }
    }

    /**
     * Returns the argument itself when it already has the latest flag. Otherwise it searches its
     * version tree and throws ItemNotFoundException if no version is flagged latest.
     */
    protected IDfSysObject getLatestVersion(IDfSysObject versionObj) throws DfException, ItemNotFoundException
    {
        // if we are the latest version return ourself
        if (versionObj.getLatestFlag())
            return versionObj;

        IDfSession session = versionObj.getSession();

        // we are not the latest version, so go find the latest one
        IDfCollection verCollection = versionObj.getVersions("r_object_id, i_latest_flag");
        try
        {
            while (verCollection.next())
            {
                if (verCollection.getBoolean("i_latest_flag"))
                {
                    String currentObjectId = verCollection.getString("r_object_id");
                    verCollection.close();
                    return (IDfSysObject) session.getObject(new DfId(currentObjectId));
                }
            }
        }
        finally
        {
            if (verCollection != null)
                verCollection.close();
        }

        ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_LATEST_VER, new Object[] { versionObj.getObjectId().getId() });
        logError(infe);
        throw infe;
    }


    /**
     * Returns one version label per version, ordered by BranchedVersionComparator rather than in
     * query order.
     */
    protected String[] getVersionIDs(IDfSysObject object) throws DfException
    {

        IDfCollection ndfVersions = object.getVersions("r_object_id, r_version_label");
        Vector out = new Vector();
        try
        {
            while (ndfVersions.next())
            {
                out.addElement(getVersionIDFromCurrentRow(ndfVersions.getTypedObject()));
            }
        }
        finally
        {
            if (ndfVersions != null)
                ndfVersions.close();
        }
        // now order the out list
        Collections.sort(out, BranchedVersionComparator.BRANCHED_VERSION_COMPARATOR);
        String[] ret = new String[out.size()];
        out.copyInto(ret);
        return ret;
    }

    /**
     * Picks the first label made only of digits and dots that contains a dot. For labels
     * {"CURRENT", "1.2"} it returns "1.2". For {"CURRENT", "draft"} none qualifies, so the last
     * label, "draft", is returned. With no labels it returns "".
     */
    protected String getVersionIDFromCurrentRow(IDfTypedObject currentRow) throws DfException
    {
        int verCount = currentRow.getValueCount("r_version_label");
        String ver = "";
        // Each version has multiple labels, but we need just one of the labels
        // We return the first one that is an actual version number such as 1.2; a symbolic label
        // like CURRENT has no '.' (dot) in it.
        for (int i = 0; i < verCount; i++)
        {
            ver = currentRow.getRepeatingString("r_version_label", i);
            // A label such as "1.0a" contains a dot but fails the digit check below, so the scan
            // goes on.
            if (!StringUtils.empty(ver) && ver.indexOf('.') != -1)
            {
                // it is a valid version, verify that it contains numbers or dots only
                boolean isMajorMinor = true;
                for (int j = 0, len = ver.length(); j < len; j++)
                {
                    char verChar = ver.charAt(j);
                    if (!Character.isDigit(verChar) && verChar != '.')
                    {
                        isMajorMinor = false;
                        break;
                    }
                }
                if (isMajorMinor) //it is a valid 2.3 version, break out
                    break;
            }
            // if no valid major.minor label is found, ver is left set to the last label
        }

        return (ver == null) ? "" : ver;
    }

    protected void updateVirtualDocument(IDfSession ndfSession, IDfSysObject objectToUpdate, MultiPartContent multiPart) throws DfException, ItemUpdateException
    {
        logDebug("updateVirtualDocument-begin-passed link count=" + multiPart.getContentLinkCount());

        //only bother with purging old child nodes if we are not a new object
        if (!(objectToUpdate.isNew()))
        {
            // lets remove any multi-part links if they are not found in the new items
            Hashtable linksToKeep = new Hashtable();
            // Existing link ids sent by the caller are kept. Any current child whose relationship
            // id is not among them is removed below.
            for (int linkIdx = 0; linkIdx < multiPart.getContentLinkCount(); linkIdx++)
            {
                // we need to save off the links so that at the end so we can kill the unneeded links in the table
                ContentLink multiPartLink = multiPart.getContentLink(linkIdx);
                linksToKeep.put(multiPartLink.getLinkID(), multiPartLink);
            }

            // Only direct children of the CURRENT version's root are compared, since
            // fillNodeVector does not descend.
            IDfVirtualDocumentNode rootNodeToLook = objectToUpdate.asVirtualDocument("CURRENT",true).getRootNode();
            Vector allChildNodes = new Vector();
            fillNodeVector(rootNodeToLook,allChildNodes);
            Enumeration en = allChildNodes.elements();
            while(en.hasMoreElements())
            {
                IDfVirtualDocumentNode currentNode = (IDfVirtualDocumentNode)en.nextElement();

                // See if we still want to keep that link
                String relID = currentNode.getRelationshipId().getId();
                if(linksToKeep.get(relID) == null)
                {
                    IDfId relObj = currentNode.getRelationshipId();
                    logDebug("removing multi-part link " + relID + " relationshipID=" + relObj.toString());
                    // Links whose ids are kept are left as they are. Only "-1" links are appended
                    // below, so a kept link's target or version is never changed here.
                    objectToUpdate.removePart(relObj, 0d, false);
                }
            }
        }

        // now lets add the child objects
        DfId id = null;
        String version = null;
        for (int linkIdx = 0; linkIdx < multiPart.getContentLinkCount(); linkIdx++)
        {
            ContentLink link = multiPart.getContentLink(linkIdx);
            logDebug("updateVirtualDocument-processing link=" + link.toString());
            // a link ID of "-1" marks a new multi-part link to be created
            if (link.getLinkID().equals("-1"))
            {
                // Create a new link in the virtual document
                // NYI What kind of addObject to do and is it modal or not
                id = new DfId(link.getContentID());
                version = link.getVersionID();
                // An empty version is turned into null because getVersion treats "" as "latest
                // version" but null as "exactly this object id", so a link with no version checks
                // and appends the object id it names.
                if (version != null && version.equals(""))
                    version = null;
                logDebug("creating multipart content link to document " + id.getId().toString() + " version " + version);

                try
                {
                    //this is just to check to make sure the 'fully' qualified (ie object id, version label) is valid
                    getVersion(ndfSession, id.toString(), version);

                    objectToUpdate.appendPart(id, version, false, false, 0);
                }
                catch (Exception docOrVerNotFound)
                {
                    // since this is the part that knows what 'action' its processing (what data its gonna use), it needs to be the one to throw this exception
                    ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_INVLD_CONTENT_LINK, new Object[] { id.toString(), version }, docOrVerNotFound);
                    logError(iue);
                    throw iue;
                }
            }

        }
        logDebug("updateVirtualDocument-end");
    }

    /**
     * Adds only the immediate children of node, in child order, and does not recurse into
     * grandchildren.
     */
    protected void fillNodeVector(IDfVirtualDocumentNode node, Vector nodeList) throws DfException
    {
        logDebug("fillNodeVector-begin");
        int childCount = node.getChildCount();
        for(int i=0;i<childCount;i++)
        {
            IDfVirtualDocumentNode currentNode = node.getChild(i);
            IDfId idObj = currentNode.getRelationshipId();
            logDebug("childNode=" + idObj.toString());
            nodeList.addElement(currentNode);
        }
        logDebug("fillNodeVector-end");
    }

    protected MultiPartContent getMultiPartContent(IDfDocument document, String versionSelector) throws DfException, NotLoggedOnException
    {
        //Now add the child objects
        MultiPartContent multiLinkContent = new MultiPartContent(document.getObjectId().getId());

        logDebug("getMultiPartContent-begin");
        // A null or empty selector reads the CURRENT version of the virtual document.
        if (versionSelector == null || versionSelector.equals(""))
            versionSelector = "CURRENT";

        IDfVirtualDocumentNode rootNodeToLook = document.asVirtualDocument(versionSelector,true).getRootNode();
        Vector allChildNodes = new Vector();
        fillNodeVector(rootNodeToLook,allChildNodes);

        Enumeration en = allChildNodes.elements();
        while(en.hasMoreElements())
        {
                        IDfVirtualDocumentNode currentNode = (IDfVirtualDocumentNode)en.nextElement();
            String id="";
            String binding="";
            String relationshipID="";

            // A child with no relationship id ends the loop, so that node and every later child
            // are left out of the result.
            if(currentNode.getRelationshipId() == null)
            {
                logWarning(DocumentumConnectorResources.COEN_MSG_MULTI_PART_CONTENT_LINK_NULL);
                break;
            }

            relationshipID = currentNode.getRelationshipId().getId();
            id = currentNode.getSelectedObject().getObjectId().getId();

            // the node's binding selects the version of the child; an empty binding means none
            binding = currentNode.getBinding();
            // An empty binding is passed on as null, so the handle carries no version.
            if(binding != null && binding.length() == 0)
                binding = null;
            // The handle is built with this bridge's _systemID and the selected object's id.
            ContentLink link = new ContentLink(relationshipID,new RepoItemHandle(_systemID,id,binding,1));
            logDebug("returning content link " + link.toString());
            multiLinkContent.addContentLink(link);
        }
        logDebug("getMultiPartContent-end");
        return multiLinkContent;
    }

    /**
     * Maps the object's permit value onto the content's flags. Values 1 and 2 deny everything; 3
     * to 5 allow read only; 6 adds update and, for folders, creating content and subfolders; 7
     * also adds delete. Any other value leaves these flags unchanged.
     */
    protected void setContentSecurity(IContent contentToSecure, IDfSysObject ndfObject) throws DfException
    {
        IDfSession ndfSession = ndfObject.getSession();

        //set default permissions
        switch (ndfObject.getPermit())
        {
            case 1 :
                contentToSecure.setCanRead(false);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 2 :
                contentToSecure.setCanRead(false);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 3 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 4 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 5 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 6 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(true);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(true);
                    ((Folder)contentToSecure).setCanCreateFolder(true);
                }
                break;
            case 7 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(true);
                contentToSecure.setCanDelete(true);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(true);
                    ((Folder)contentToSecure).setCanCreateFolder(true);
                }
                break;
        }


        // check if user can change permissions
        contentToSecure.setCanChangeSecurity(false);
        if (ndfSession.isACLDocbase())
        {
            // if the extended permit bit 0x20000 is set we can also change security
            if ((ndfObject.getXPermit(null) & 0x20000) == 0x20000)
                contentToSecure.setCanChangeSecurity(true);
            else
            {
                // If not, and we are in an ACL docbase, we have to check if
                // we are super user
                IDfUser ntsSession = null;

                // if ntsSession was not found, look for one
                if (ntsSession == null)
                    ntsSession = ndfSession.getUser(ndfSession.getLoginUserName());
                if (ntsSession.isSuperUser())
                {
                    contentToSecure.setCanChangeSecurity(true);
                }
            }
        }
    }

    /**
     * Here we map the property name passed to dm.
     *
     * NOTE: dm name != Tallalin name
     *
     */
    protected String getDocumentumAttributeName(String attrName)
    {
        // "dm_document.title" gives "title". For "a.b.c" only "b" is returned. A name with no dot,
        // or with a dot in the first position, is returned unchanged.
        if(attrName != null && attrName.indexOf('.') > 0)
        {
            StringTokenizer strTokSplit = new StringTokenizer(attrName,".");
            if(strTokSplit.countTokens() > 1)
            {
                strTokSplit.nextToken(); // skip the type name
                return strTokSplit.nextToken();
            }
        }


        // if there is no '.' in the name then we just return the unqualifed name.
        return attrName;
    }

    /*
      * Here we map the property name passed to dm to get the data type
      *
      * NOTE: dm name != Tallalin name
      *
      */
     protected  String getDocumentumTypeName(String propName){

         // "dm_document.title" gives "dm_document". With no dot, or a dot in the first position,
         // the result is "", not null.
         if( propName != null && propName.indexOf('.') > 0  ){

             return propName.substring(0,propName.indexOf('.'));
         }
         return "";
     }

    /**
     * Widget types are cached for the life of this bridge instance, keyed on the type name joined
     * directly to the attribute name. Any failure, including an unknown type, is rethrown as
     * ItemNotFoundException.
     */
    protected String getCachedWidgetType(IDfSession ndfSession, String typeName, String attrName) throws ItemNotFoundException
    {
        try
        {
            // The cache is created lazily on first use.
            if (_widgetTypes == null)
                _widgetTypes = new Hashtable();
            String widgetType = (String)_widgetTypes.get(typeName + attrName);
            if (widgetType == null)
            {
                IDfType type = ndfSession.getType(typeName);
                widgetType = type.getTypeWidgetType(0, attrName, null, null);
                _widgetTypes.put(type.getName() + attrName, widgetType);
            }
            return widgetType;
        }
        catch (Exception x)
        {
            ItemNotFoundException infe = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_CACHED_WIDGET_TYP, x);
            logError(infe);
            throw infe;
        }
    }
	
	
	/** set the type specific properties on the IContent object 
	 */
	protected void setContentProperties( IContent content, IDfSysObject doc ) throws DfException, ItemNotFoundException, NotLoggedOnException
	{
		String docname = doc.getTypeName();
		Enumeration attrs = doc.enumAttrs();

		IDfSession session = getSession();
		
		String contentClassName = doc.getType().getName(); ;
		ItemClass ic = null;
		try
		{
			ic = getContentClassHelper( contentClassName );
		}
		catch( Exception e )
		{
			logDebug( new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e ) );
			logWarning( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP );
		}

		// loop through each property in the content object
		while( attrs.hasMoreElements() )
		{
			IDfAttr attr = (IDfAttr)attrs.nextElement();
			String propertyName = attr.getName();
			String fullPropertyName = docname + "." + propertyName;
			
			int dataType = attr.getDataType();	
			int veniceType = documentumToVeniceBridgeDataType( dataType, attr.isRepeating() );
  	
			int editorType = 2; // default editor type (edit box)
			
			int valueCount = doc.getValueCount( propertyName );
			String[] values = new String[valueCount];
			// One string per stored value. A data type with no case below leaves its slot null.
			for( int count=0; count < valueCount; count++ )
			{
				switch( dataType )
				{
				case IDfAttr.DM_BOOLEAN:
					boolean boolValue = doc.getRepeatingBoolean( propertyName, count );
					values[count] = (new Boolean( boolValue ) ).toString();
					break;
				case IDfAttr.DM_INTEGER:
					int intValue = doc.getRepeatingInt( propertyName, count );
					values[count] = (new Integer( intValue ) ).toString();
					break;
				case IDfAttr.DM_STRING:
					values[count] = doc.getRepeatingString( propertyName, count );
					break;
				case IDfAttr.DM_ID:
					values[count] = doc.getRepeatingId( propertyName, count ).getId();
					break;
				case IDfAttr.DM_TIME:
					values[count] = getVbrDateTimeValue( doc.getRepeatingTime( propertyName, count ) );
					break;
				case IDfAttr.DM_DOUBLE:
					double doubleValue = doc.getRepeatingDouble( propertyName, count );
					values[count] = (new Double( doubleValue ) ).toString();
					break;
				case IDfAttr.DM_UNDEFINED:
					values[count] = doc.getRepeatingValue( propertyName, count ).asString();
					break;
				}
			}				

			// create the Venice propertyDescription and set values
			PropertyDescription propDesc = new PropertyDescription( fullPropertyName, veniceType, editorType );
			Property prop = null;
			propDesc.setAllowsMultipleValues( attr.isRepeating() );

			// get the extended data type for this property
			int extendedDataType = 0;
			// If the class lookup failed above, the extended data type stays 0. The failure is
			// only logged, so the properties are still built.
			if( ic != null )
				extendedDataType = ic.getPropertyDescriptionByName( propDesc.getName() ).getExtendedDataType();
			propDesc.setExtendedDataType( extendedDataType );
			
			propDesc.setIsSystemProperty( isSystemProperty( propertyName ) );
			propDesc.setIsReadOnly( isReadOnlyProperty( propertyName ) );
			propDesc.setLabel( docname + " " + propertyName );
			propDesc.setIsQueryable( true );
			setSupportedOperators( propDesc );
			if( dataType == IDfAttr.DM_STRING )
				propDesc.setSize( attr.getLength() );

			
			// Read-only properties skip the widget and assistance lookups. They keep editor type 2
			// and get no available values.
			if( !propDesc.getIsReadOnly() )
			{
				// get the widget type for this property
				Object[] arguments = null;
				String widgetName = null;
				
				if( _bridgeCache )
					widgetName = getCachedWidgetType( session, docname, propertyName );
				else
					widgetName = doc.getWidgetType( 0, propertyName );
				
			
				
				// Only the first matching widget name counts, so the order of these tests decides
				// the editor type. A name matching none of them keeps the default of 2.
				if( widgetName.indexOf( "DfwTextField" ) >= 0 )
					editorType = 2;
				else if( widgetName.indexOf( "DfwRepeating" ) >= 0 )
					editorType = 3;
				else if( widgetName.indexOf( "DfwDateTime" ) >= 0 )
					editorType = 6;
				else if( widgetName.indexOf( "DfwCheckBox" ) >= 0 )
					editorType = 7;
						
				propDesc.setDefaultEditorType( editorType );
	
				// get the available values for this property
				IDfList assist;
				if( _bridgeCache )
					assist = getCachedAttrAssistance( docname, propertyName, doc );
				else
					assist = doc.getAttrAssistance( propertyName );

				setAvailableValues( propDesc, assist );
			}

			
			// set values on property and propertyDesc and add to content item
			prop = new Property( propDesc );
			prop.setValues( values );
			// Values just read from the server are marked unchanged, so only later edits count as
			// changes.
			prop.setIsValueChanged( false );
			content.addProperty( prop );
			
		} // END end property loop
		
	}

	/**
	 * Returns the time in milliseconds since the epoch as a decimal string, e.g. one second after
	 * the epoch gives "1000". Null or invalid dates give "".
	 */
	protected String getVbrDateTimeValue( IDfTime dft )
	{
		// returns an empty string if the date is null or invalid,
		// otherwise the date in milliseconds
		if( !dft.isNullDate() & dft.isValid() )
		{
			java.util.Date date = dft.getDate();
			long time  = date.getTime();
			Long longt = new Long( time );
			return longt.toString();
		}
		return ""; // no date
	}

	/* get a list of the property descriptions for the 
	 * given content
	 */
	protected Vector getContentPropertyDescriptions( IDfSysObject doc ) throws DfException, ItemNotFoundException, NotLoggedOnException
	{
		String docname = doc.getTypeName();
		Vector v = new Vector();
		Enumeration attrs = doc.enumAttrs();
		
		IDfSession session = getSession();

		String contentClassName = doc.getType().getName(); ;
		ItemClass ic = null;
		try
		{
			ic = getContentClassHelper( contentClassName );
		}
		catch( Exception e )
		{
			logDebug( new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e ) );
			logWarning( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP );
		}		
		
		// loop through each property in the content object
		while( attrs.hasMoreElements() )
		{
			IDfAttr attr = (IDfAttr)attrs.nextElement();
			String propertyName = attr.getName();
			String fullPropertyName = docname + "." + propertyName;
			
			int dataType = attr.getDataType();	
			int veniceType = documentumToVeniceBridgeDataType( dataType, attr.isRepeating() );
  	
			int editorType = 2; // default editor type (edit box)
			
			String[] values = new String[doc.getValueCount( propertyName )];
			
			// create the Venice propertyDescription and set values
			PropertyDescription propDesc = new PropertyDescription( fullPropertyName, veniceType, editorType );
			propDesc.setAllowsMultipleValues( attr.isRepeating() );

			// get the extended data type for this property
			int extendedDataType = 0;
			if( ic != null )
				extendedDataType = ic.getPropertyDescriptionByName( propDesc.getName() ).getExtendedDataType();
			propDesc.setExtendedDataType( extendedDataType );
			
			propDesc.setIsSystemProperty( isSystemProperty( propertyName ) );
			propDesc.setIsReadOnly( isReadOnlyProperty( propertyName ) );
			propDesc.setLabel( docname + " " + propertyName );
			propDesc.setIsQueryable( true );
			if( dataType == IDfAttr.DM_STRING )
				propDesc.setSize( attr.getLength() );

			if( !propDesc.getIsReadOnly() )
			{
				// get the widget type for this property
				Object[] arguments = null;
				String widgetName = null;
				
				if( _bridgeCache )
					widgetName = getCachedWidgetType( session, docname, propertyName );
				else
					widgetName = doc.getWidgetType( 0, propertyName );
				
			
				
				if( widgetName.indexOf( "DfwTextField" ) >= 0 )
					editorType = 2;
				else if( widgetName.indexOf( "DfwRepeating" ) >= 0 )
					editorType = 3;
				else if( widgetName.indexOf( "DfwDateTime" ) >= 0 )
					editorType = 6;
				else if( widgetName.indexOf( "DfwCheckBox" ) >= 0 )
					editorType = 7;
						
				propDesc.setDefaultEditorType( editorType );
	
				// get the available values for this property
				IDfList assist;
				if( _bridgeCache )
					assist = getCachedAttrAssistance( docname, propertyName, doc );
				else
					assist = doc.getAttrAssistance( propertyName );

				setAvailableValues( propDesc, assist );
			}

			v.addElement( propDesc );
		}
		
		
		return v;
	}
	
	/**
	 * Picks the operator list from the description's data type code. Codes with no case here get
	 * the empty list, the same as code 0.
	 */
	protected void setSupportedOperators( PropertyDescription propDesc )
	{
		switch( propDesc.getDataType() )
		{
		case 0:
			propDesc.setSupportedOperators( _supportedUnknownDataTypeOperators );
			break;
		case 2:
		case 3:
			propDesc.setSupportedOperators( _supportedLongDataTypeOperators );
			break;
		case 4:
			propDesc.setSupportedOperators( _supportedDoubleDataTypeOperators );
			break;
		case 6:
		case 18:
			propDesc.setSupportedOperators( _supportedDateTimeDataTypeOperators );
			break;
		case 7:
		case 9:
			propDesc.setSupportedOperators( _supportedStringDataTypeOperators );
			break;
		case 8:
			propDesc.setSupportedOperators( _supportedBooleanDataTypeOperators );
			break;
		default:
			propDesc.setSupportedOperators( _supportedUnknownDataTypeOperators );
			break;
		}		
	}
	
	/* Get the possible values 
	 * we hash the assistance values and cache them
	 */
	protected IDfList getCachedAttrAssistance( String docType, String attrName, IDfSysObject doc ) throws DfException
	{
		IDfList assist;
		
		// initialize the hash if needed
		if( _attrAssist == null )
		{
			_attrAssist = new Hashtable();
		}
		
		// get assistance values from hash
		assist = (IDfList) _attrAssist.get( docType + attrName );
		if( assist == null ) // not found
		{
			// get the values from the server and add them to the cache
			assist = doc.getAttrAssistance( attrName );
			_attrAssist.put( docType + attrName, assist );
		}
			
		return assist;
	}
	
	/**
	 * Converts each assistance element to a string and adds it as an available value. Element
	 * types with no case here, including DM_UNDEFINED, are left out.
	 */
	protected void setAvailableValues( PropertyDescription propDesc, IDfList assist ) throws DfException
	{
		int itemCount = assist.getCount();
		
		for( int assistCount=0; assistCount<itemCount; assistCount++ )
		{
			int dataType = assist.getElementTypeAt( assistCount );
			String value ="";
			switch( dataType )
			{
			case IDfAttr.DM_BOOLEAN:
				boolean boolValue = assist.getBoolean( assistCount );
				value = (new Boolean( boolValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_INTEGER:
				int intValue = assist.getInt( assistCount );
				value = (new Integer( intValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_STRING:
				value = assist.getString( assistCount );
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_ID:
				value = assist.getId( assistCount ).getId();
				propDesc.addAvailableValue( value );
				break;
				
			// Null dates are skipped rather than added as empty strings, so there can be fewer
			// available values than list elements.
			case IDfAttr.DM_TIME:
				IDfTime dft = assist.getTime( assistCount );
				if( !dft.isNullDate() ) // there is a date
				{
					java.util.Date date = dft.getDate();	
					long time = date.getTime(); 
					Long longt = new Long( time );
					propDesc.addAvailableValue( longt.toString() );
				}
				break;
				
			case IDfAttr.DM_DOUBLE:
				double doubleValue = assist.getDouble( assistCount );
				value = (new Double( doubleValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
			}
		}
	}
	

	/**
	 * Returns the user object for the account this session is logged in as.
	 */
	private IDfTypedObject getIDfTypedObject() throws DfException, NotLoggedOnException
	{
		IDfSession session = getSession();
		return session.getUser( session.getLoginUserName() );
	}
	
	/**
	 * Defaults are type "dm_document", an empty (not null) note, a non-persistent note and an
	 * empty attachment list.
	 */
	private class PackageInfo
	{
		private IDfList _attachmentList = null;
		private String _packageType = null;
		private String _packageName = null;
		private String _packageNote = "";
		private boolean _packageNotePersistent = false;
		
		public PackageInfo()
		{
			_attachmentList = new DfList();
			_packageType = "dm_document";
		}
		
		// type
		public String getType()
		{
			return _packageType;
		}
		
		public void setType( String type )
		{
			_packageType = type;
		}
				
		// name
		public void setName( String name )
		{
			_packageName = name;
		}
		
		public String getName()
		{
			return _packageName;
		}
		
		// note
		public String getNote()
		{
			return _packageNote;
		}
		
		public void setNote( String note )
		{
			_packageNote = note;
		}
		
		// note persistence
		public boolean getNotePersistent()
		{
			return _packageNotePersistent;
		}
		
		public void setNotePersistent( boolean pers )
		{
			_packageNotePersistent = pers;
		}
		
		// attachment
		public void addAttachment( IDfId attachment ) throws DfException
		{
			_attachmentList.appendId( attachment );
		}
		public IDfList getAttachments()
		{
			return _attachmentList;
		}
		
		/**
		 * Produces e.g. "PackageName=x PackageType=dm_document PackageNote= Attachments
		 * (id1,id2)". A DfException on one attachment is written in place of that id, so this
		 * method never throws it.
		 */
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append( "PackageName=" );
			sb.append( _packageName );
			sb.append( " PackageType=" );
			sb.append( _packageType );
			sb.append( " PackageNote=" );
			sb.append( _packageNote == null ? "null" : _packageNote );
			sb.append( " Attachments (" );
			
			for( int i = 0; i < _attachmentList.getCount(); i++ )
			{		
				if( i != 0 )
					sb.append( ',' );
				try
				{
					sb.append( _attachmentList.getId( i ).toString() );
				}
				catch( DfException dfe )
				{
					sb.append( dfe.toString() );
				}
			}
			sb.append( ')' );
			
			return sb.toString();
		}
	}

	// helper class to validate a workflow queue id.
	private class WFQueueId
	{
		// fields 	
		private String _idAsString;
		private int _idType;
		private IDfId _processId;
		private IDfId _activityId;
		
		// valid id types
		public static final int WQID_ROOT_QUEUE = 1;
		public static final int WQID_INBOX = 2;
		public static final int WQID_WORKFLOW_ACTIVITY = 3;
		public static final int WQID_WORKFLOW = 4;
		
		private static final String INBOX_ID = "Inbox";
		public static final String ID_SEPERATOR = ".";
		
		/**
		 * Accepts only handles of item type 8. "-1" is the root queue and "Inbox" the inbox. An id
		 * containing "." is split at the first dot into process and activity ids, so "p.a.b" gives
		 * process "p" and activity "a.b". Any other id is a single workflow process id.
		 */
		public WFQueueId( RepoItemHandle handle ) throws RepoItemHandleException
		{
			// item type 8 is a workflow queue
			if( handle.getItemType() != 8 )
			{
				throw RepoItemHandleException.createRepoItemHandleException( handle, 8 ); 
			}
			
			String idString = handle.getItemID();
			
			if( idString.equals( "-1" ) )
			{
				_idType = WQID_ROOT_QUEUE;
				_idAsString = "-1";
			}
			else if( idString.equals( INBOX_ID ) )
			{
				_idType = WQID_INBOX;
				_idAsString = INBOX_ID;
			}
			else if( idString.indexOf( ID_SEPERATOR ) != -1 )
			{
				// Only the root and inbox forms set _idAsString. Only this branch sets
				// _activityId, so it stays null for the other types.
				_idType = WQID_WORKFLOW_ACTIVITY;
				int loc = idString.indexOf( ID_SEPERATOR );
				String processIdString = idString.substring( 0, loc );
				String activityIdString = idString.substring( loc+1 );
				_processId = new DfId( processIdString );
				_activityId = new DfId( activityIdString );
			}
			else
			{
				_idType = WQID_WORKFLOW;
				_processId = new DfId( idString );
			}
		}

		// getters
		public int getType()
		{
			return _idType;
		}
		
		public IDfId getProcessId()
		{
			return _processId;
		}
		
		public IDfId getActivityId()
		{
			return _activityId;
		}
	}

}
