package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfGroup;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfUser;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfLoginInfo;
import com.documentum.fc.common.DfTrace;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.SecurityTokenSet;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocumentumBridge extends BaseBridge implements Serializable {
  static final long serialVersionUID = -9161662641167820264L;

  protected static final String BRIDGE_PACKAGE = "com.tallalin.vbr.ejb.bridge.documentum";
  /**
   * A single bit, 1 << 17, so it can be tested with & against a permission mask.
   */
  protected static final int DM_CHANGE_PROPERTIES_PERMISSION = 131072;

  protected String _connectString = null;
  protected String _systemID = null;
  protected BridgeConfig _config = null;
  private String _sessionID = null;
  protected Hashtable _widgetTypes = null;  
  /**
   * Transient, so it is null after deserialization.
   */
  protected transient Hashtable _attrAssist = null;
  protected boolean _documentumTrace = false;
  protected boolean _bridgeCache = true;
  protected DateFormat _dateFormat = null;
  protected AuthBundle _originalAuthBundle = null;
  /**
   * Whether the session participates in application level security.
   */
  protected boolean _checkAppLevelSecurity = false;
  protected Hashtable _subTypeNamesCache = null;
  /**
   * Hashtable of <String(classname), ItemClass>.
   */
  protected Hashtable _itemClassCache = null;
  /**
   * Hashtable of <String(username), String(username)>. 
   */
  protected Hashtable _userNameCache = null;
  
  private static Method _getContentSizeMethod = null;  
  protected Hashtable _externalAttachmentProps;
  protected Hashtable _externalAttachmentClasses;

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

	private static List _specialReadOnlyProps = new ArrayList();	  

  /**
   * Booleans accept only equality, and only strings accept Like. An unknown data type gets no
   * operators.
   */
  private static final String[] _supportedBooleanDataTypeOperators = {"="};
  private static final String[] _supportedStringDataTypeOperators = {"=", "Like", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedLongDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedDoubleDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
  private static final String[] _supportedDateTimeDataTypeOperators = {"=", "<>", ">", ">=", "<", "<="};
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
    if (_connectString == null) {
    	BridgeCreationException e = new BridgeCreationException(
        ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET,
            new Object[] { "docbaseName"});
      logError(e);
      throw e;
    }
      
    _documentumTrace = _config.getPropertyBoolean("useDocumentumTrace");
    _bridgeCache = _config.getPropertyBoolean("useBridgeCache");

    _config.getCustomProperties();

    _config.getPropertyString("externalAttachmentPropNames");
    _externalAttachmentProps = new Hashtable();
    _externalAttachmentClasses = new Hashtable();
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
  }

}
