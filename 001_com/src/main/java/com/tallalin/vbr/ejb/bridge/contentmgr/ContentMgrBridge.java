package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDocRoutingServiceICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKProcessICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Bridge between the client API and a Content Manager datastore. The constructor only builds
 * configuration and connection strings; logon opens the connection. Every public query below calls
 * verifyLogon first, so it fails with NotLoggedOnException until logon has succeeded.
 */
public class ContentMgrBridge extends BaseBridge implements Serializable {


    //
    // Constants
    //
    protected static final String    CONTENT_ID_SEPERATOR = ".";
    protected static final String    UNKNOWN_MIMETYPE     = "dummy";

    protected static final short     ACL_BIND_ITEM_TYPE_LEVEL      = 0;
    protected static final short     ACL_BIND_ITEM_LEVEL           = 1;

    //
    // Member variables
    //
    protected String BRIDGE_PACKAGE = "com.tallalin.vbr.ejb.bridge.contentmgr";
    protected BridgeConfig _config;
    protected String _systemId;
    protected String _serverName;
    protected String _username;
    protected DKDatastoreICM _ICMDatastore;

    protected DKDocRoutingServiceICM _docRoutingService = null;

    protected String _connectionString = null;
    protected String _configurationString = null;
    protected Hashtable _mimeTypeTable = null;
    protected HashMap _mimeTypeExtMap = null;
    protected HashMap _mimeTypeFlagMap = null;
    protected Hashtable _titleTable = null;
    protected Hashtable _representsItemTable = null;
    protected Hashtable _itemTypeACL = null;
    protected String[] _userPrivileges = null;
    protected boolean _isPublicAccessEnabled = false;
    protected boolean _hasAllPriv = false;
    protected boolean _hasSysAdminPriv = false;
    protected boolean _hasItemAdminPriv = false;
    protected String _queryStringAllItemTypes = null;
    protected int _numOfUserItemTypes = 0;

    //
    // class variables

    static final long  serialVersionUID = 8131919226624015253L;
    

    protected static final String PUBLIC_USER_NAME = "ICMPUBLC";

    protected static final String PDNAME_CONTENT_URL = "ContentURL";
    protected static final String NO_REPRESENTATIVE_ATTR = "";

    protected static final String CM_ANNOTATION_MIMETYPE = "application/vnd.ibm.modcap";
    protected static final String DOCROUTING_WORKPACKAGE = "WORKPACKAGE";
    protected static final String DOCROUTING_WORKLIST = "WORKLIST";
    protected static final String DOCROUTING_WORKPROCESS = "ROUTINGPROCESS";
    protected static final String DOCROUTING_WORKPACKAGE_PROPERTIES = "PRIORITY,PROCESSITEMID,PROCESSLASTCHG,LASTACCUSERID,LASTACCTIME,NOTIFYFLAG,NOTIFYTIME,SUSPENDFLAG,RESUMETIME,ASSIGNEDUSERID,ICMORIGCOMPID,ICMCLONEFROMCOMPID,ICMPRVERSIONID,ICMPRNOTIFYTIME,ATTACHMENT_ITEMTYPE";
    protected static final String DOCROUTING_WORKITEM_ROUTE_SELECTION = "COMPLETE_ROUTE_SELECTION";
    protected static final String DOCROUTING_WORKITEM_NEXT_OWNER = "COMPLETE_NEXTOWNER";
    protected static final String DOCROUTING_WORKITEM_ATTACHED_ITEM = "ATTACHED_ITEM";
    protected static final String DOCROUTING_WORKITEM_WORKNODENAME = "WORKNODENAME";
    protected static final String DOCROUTING_WORKITEM_PRIORITY = "PRIORITY";



    /**
     * Keys must stay identical to those in _systemAttrDataTypeCM, because both maps describe the
     * same system attributes. Root attributes are qualified with SYSROOTATTRS; the ID attributes
     * are used unqualified.
     */
    protected static Map _systemAttributesCM = new HashMap();
    /** Map: {resource system attr name -> content manager attr name} */
    static {
        _systemAttributesCM.put(
            "CREATEUSERID", "SYSROOTATTRS.CREATEUSERID");
        _systemAttributesCM.put(
            "CREATETS", "SYSROOTATTRS.CREATETS");
        _systemAttributesCM.put(
            "LASTCHANGEDUSERID", "SYSROOTATTRS.LASTCHANGEDUSERID");
        _systemAttributesCM.put(
            "LASTCHANGEDTS", "SYSROOTATTRS.LASTCHANGEDTS");
        _systemAttributesCM.put(
            "ACLCODE", "SYSROOTATTRS.ACLCODE");
        _systemAttributesCM.put(
            "COMPONENTID", "COMPONENTID");
        _systemAttributesCM.put(
            "ITEMID", "ITEMID");
        _systemAttributesCM.put(
            "VERSIONID", "VERSIONID");
    }

    /**
     * Holds a Short type code for every key in _systemAttributesCM. Add or remove a key in both
     * maps together.
     */
    protected static Map _systemAttrDataTypeCM;
    /** Map: {resource system attribute name -> Short} */
    static {
        _systemAttrDataTypeCM = new HashMap();
        _systemAttrDataTypeCM.put("CREATEUSERID", new Short((short) 2));
        _systemAttrDataTypeCM.put("CREATETS", new Short((short) 9));
        _systemAttrDataTypeCM.put("LASTCHANGEDUSERID", new Short((short) 2));
        _systemAttrDataTypeCM.put("LASTCHANGEDTS", new Short((short) 9));
        _systemAttrDataTypeCM.put("ACLCODE", new Short((short) 2));
        _systemAttrDataTypeCM.put("COMPONENTID", new Short((short) 2));
        _systemAttrDataTypeCM.put("ITEMID", new Short((short) 2));
        _systemAttrDataTypeCM.put("VERSIONID", new Short((short) 3));
    }

    protected boolean _loggedOn   = false;


    //
    // Accessors
    //

    protected void setBridgeInstanceId(long bridgeInstanceId) {
        _bridgeInstanceID = bridgeInstanceId;
    }

    protected long getBridgeInstanceId() {
        return _bridgeInstanceID;
    }

    protected String getConnectionString() {
        return _connectionString;
    }

    protected void setConnectionString(String connectionString) {
        _connectionString = connectionString;
    }

    protected void setIsPublicAccessEnabled(boolean publicAccessEnabled) {
        _isPublicAccessEnabled = publicAccessEnabled;
    }

    protected boolean getIsPublicAccessEnabled() {
        return _isPublicAccessEnabled;
    }

    protected boolean getLoggedOnStatus() {
        return _loggedOn;
    }

    protected void setIsLoggedOn(boolean loggedOn) {
        _loggedOn = loggedOn;
    }

    /**
     * Logs the error before throwing, so callers do not need to log it again.
     */
    protected void verifyLogon()
        throws NotLoggedOnException {
        if (!isLoggedOn()) {
            NotLoggedOnException e = new NotLoggedOnException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON);
            logError(e);
            throw e;
        }
    }

    protected void setServerName(String serverName) {
        _serverName = serverName;
    }

    protected String getServerName() {
        return _serverName;
    }

    /**
     * The stored name is always upper case, so "abc" is read back as "ABC". A null argument throws
     * NullPointerException.
     */
    protected void setUsername(String username) {
        _username = username.toUpperCase();
    }

    protected String getUsername() {
        return _username;
    }

    protected void setDatastore(DKDatastoreICM datastore) {
        _ICMDatastore = datastore;
    }

    protected DKDatastoreICM getDatastore() {
        return _ICMDatastore;
    }

    /**
     * The service is built on first use from the current datastore, so a datastore must already be
     * set (by logon). Any construction failure is rethrown as VeniceBridgeException.
     */
    protected DKDocRoutingServiceICM getDocRoutingService()
        throws VeniceBridgeException {
        try {
            // Created lazily on first use
            if (_docRoutingService == null) {
                setDocRoutingService(new DKDocRoutingServiceICM(getDatastore()));
            }
        }
        catch (Exception e) {
            VeniceBridgeException routingEx =
                new VeniceBridgeException(
                    ContentMgrConnectorResources.COEN_MSG_ERR_INIT_DOC_ROUTING_SERVICE,
                    e);
            logError(routingEx);
            throw routingEx;
        }
        return _docRoutingService;
    }

    protected void setDocRoutingService(DKDocRoutingServiceICM docRoutingService) {
        _docRoutingService = docRoutingService;
    }

    protected void setSystemId(String systemId) {
        _systemId = systemId;
    }

    protected String getSystemId() {
        return _systemId;
    }



    /**
     * Reads configuration only and does not connect. A missing server or environment location
     * stops creation at once, and any failure comes out as a BridgeCreationException.
     */
    public ContentMgrBridge(
        String systemId,
        long pooledConnectorInstanceID,
        BridgeConfig config,
        RepositoryProfile repositoryProfile)
        throws BridgeCreationException {
        try {

            _bridgeInstanceID = pooledConnectorInstanceID;
            setSystemId(systemId);
            _config = config;


            // The file property wins; the URL property is read only when the file property is
            // blank. A value x becomes "ICMSERVERSFILE=(x);".
            String serversurl = getNVPair("ICMServersFile", true);
            // getNVPair never returns null, so a plain equals check is enough here.
            if (serversurl.equals("")) {
                serversurl = getNVPair("ICMServersURL", true);
            }
            if (serversurl.equals("")) {
                BridgeCreationException e = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"ICMServersFile or ICMServersURL"});
                logError(e);
                throw e;
            }

            String envurl = getNVPair("ICMEnvFile", true);
            if (envurl.equals("")) {
                envurl = getNVPair("ICMEnvURL", true);
            }
            if (envurl.equals("")) {
                BridgeCreationException e = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"ICMServersFile or ICMServersURL"});
                logError(e);
                throw e;
            }

            // This string is passed to the DKDatastoreICM constructor in logon. Blank custom
            // properties add nothing. For example, DBAUTH=SERVER plus a servers file x and an env
            // file y gives "DBAUTH=SERVER;ICMSERVERSFILE=(x);ICMENVFILE=(y);".
            _configurationString = new StringBuffer()
                .append(getCustomNVPair("DBAUTH", false))
                .append(getCustomNVPair("LDAPORG", true))
                .append(serversurl).append(envurl)
                .append(getCustomNVPair("CHKDBPOOL", false))
                .toString();

            logDebug(new StringBuffer("Configuration String:").append(_configurationString).toString());

            setBridgeInstanceId(pooledConnectorInstanceID);
            setSystemId(systemId);

            logDebug("Getting custom properties.");
            // The schema is optional. When it is missing, only a warning is logged and the SCHEMA=
            // segment is left out of the connection string.
            String schema = _config.getPropertyString("DatabaseSchema");
            if (schema == null || schema.equals("")) {
                logWarning(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"Database Schema"});
            }

            setServerName(
                _config.getPropertyString("DatastoreName"));
            logDebug(new StringBuffer("Setting server name to ").append(getServerName()).toString());



            // Passed as the fourth argument to connect in logon. It may hold the SQL password in
            // plain text, which is why it is masked before being logged below.
            setConnectionString(new StringBuffer()
                .append(getCustomNVPair("SQLUID", false))
                .append(getCustomNVPair("SQLPWD", false))
                .append(getCustomNVPair("SSO", false))
                .append((schema == null || schema.equals(""))?"":new StringBuffer("SCHEMA=").append(schema).append(";").toString())
                .append(getCustomNVPair("DBAUTH", false))
                .append(getCustomNVPair("APPLNAME", false))
                .append(getCustomNVPair("TRACESERVERLEVEL", false))
                .toString());

            // The password is masked before the string is logged
            logDebug(new StringBuffer("Connection string: ").append(getConnectionString().replaceAll("SQLPWD=[^;]*;", "SQLPWD=*****;")).toString());

            initTitleTable();

            logDebug("Content Manager Bridge initialized.");
        }
        catch (RuntimeException e) {
            BridgeCreationException creationEx =
                new BridgeCreationException(
                    ConnectorResources.COEN_MSG_ERR_CREATING_CONNECTOR,
                    e);
            logError(creationEx);
            throw creationEx;
        }
        catch (Exception e) {
            BridgeCreationException creationEx =
                new BridgeCreationException(
                    ConnectorResources.COEN_MSG_ERR_CREATING_CONNECTOR,
                    e);
            logError(creationEx);
            throw creationEx;
        }

    }

    /**
     * Reads a custom property. A null or blank value returns "", so callers can append the result
     * unconditionally. The key is upper-cased and the value is appended as read, without trimming:
     * ("dbauth", "SERVER") gives "DBAUTH=SERVER;", or "DBAUTH=(SERVER);" when enclose is true.
     */
    protected String getCustomNVPair(String name, boolean enclose) {
        String value = _config.getCustomProperties().getProperty(name);
        if (value == null || value.trim().equals("")) {
            return "";
        } else {
            return enclose ?
                new StringBuffer().append(name.toUpperCase()).append("=(").append(value).append(");").toString() :
                new StringBuffer().append(name.toUpperCase()).append("=").append(value).append(";").toString();
        }
    }
    /**
     * Same format and blank handling as getCustomNVPair, but reads the standard bridge properties
     * instead of the custom ones.
     */
    protected String getNVPair(String name, boolean enclose) {
        String value = _config.getPropertyString(name);
        if (value == null || value.trim().equals("")) {
            return "";
        } else {
            return enclose ?
                new StringBuffer().append(name.toUpperCase()).append("=(").append(value).append(");").toString() :
                new StringBuffer().append(name.toUpperCase()).append("=").append(value).append(";").toString();
        }
    }

    public BridgeConfig getConfig() {
        return _config;
    }

    /**
     * The auth bundle must be unsealed before its username and password are read. A new datastore
     * is created on every logon. The logged-on flag is set only after connect returns, and the
     * privilege, MIME type and public-access tables are loaded after that. Every failure is
     * reported as LogonException.
     */
    public void logon(AuthBundle authBundle)
        throws LogonException {

        try {
            unsealAuthBundle(authBundle);

            setDatastore(new DKDatastoreICM(_configurationString));
            getDatastore().connect(getServerName(), authBundle.getUsername(), authBundle.getPassword(), getConnectionString());

            // Stored upper-cased by setUsername, so getUsername may differ in case from the name
            // given to connect.
            setUsername(authBundle.getUsername());
            setIsLoggedOn(true);

            initUserPrivileges();
            initMimeTypeTableNew();
            retrieveIsPublicAccessEnabled();

            logDebug(new StringBuffer()
                .append("Logged on to ")
                .append(_serverName)
                .toString());
        }
        catch (DKException e) {
            LogonException logonEx =
                new LogonException(
                    ConnectorResources.COEN_MSG_LOGON_ERR,
                    e);
            logError(logonEx);
            throw logonEx;
        }
        catch (Exception e) {
            LogonException logonEx =
                new LogonException(
                    ConnectorResources.COEN_MSG_LOGON_ERR,
                    e);
            logError(logonEx);
            throw logonEx;
        }

    } // logon

    /**
     * The finally block clears the logged-on flag even when disconnect or destroy throws. With no
     * datastore set, only the flag is cleared.
     */
    public void logoff()
        throws NotLoggedOnException {
        try {
            if (getDatastore() != null) {
                getDatastore().disconnect();
                getDatastore().destroy();
            }
        }
        catch (DKException e) {
            NotLoggedOnException logoffEx =
                new NotLoggedOnException(
                    ConnectorResources.COEN_MSG_LOGOFF_ERR,
                    e);
            logError(logoffEx);
            throw logoffEx;
        }

        catch (RuntimeException e) {
            NotLoggedOnException logoffEx =
                new NotLoggedOnException(
                    ConnectorResources.COEN_MSG_LOGOFF_ERR,
                    e);
            logError(logoffEx);
            throw logoffEx;
        }
        catch (Exception e) {
            NotLoggedOnException logoffEx =
                new NotLoggedOnException(
                    ConnectorResources.COEN_MSG_LOGOFF_ERR,
                    e);
            logError(logoffEx);
            throw logoffEx;
        } finally {
            setIsLoggedOn(false);
        }

    } // logoff

    public boolean isLoggedOn() {
        return getLoggedOnStatus();
    }


    /**
     * Changes the password of the user named in the auth bundle, which may differ from the
     * logged-on user. Returns true only on success; every failure is thrown as
     * UpdatePasswordException.
     */
    public boolean updatePassword(AuthBundle authBundle)
        throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, UpdatePasswordException {

        // Ensure we're logged on.
        verifyLogon();

        try {
            logDebug(new StringBuffer()
                .append("Updating password for the user ")
                .append(authBundle.getUsername())
                .toString());

            // change the password
            getDatastoreExtICM().changePassword(
                authBundle.getUsername(),
                authBundle.getPassword(),
                authBundle.getPasswordUpdate());

            logDebug(new StringBuffer()
                .append("Password updated successfully for the user ")
                .append(authBundle.getUsername())
                .toString());

        }
        catch (DKException e) {
            UpdatePasswordException updateEx =
                new UpdatePasswordException(
                    ConnectorResources.COEN_MSG_ERR_UPDATING_PWD,
                    e);
            logError(updateEx);
            throw updateEx;
        }
        catch (Exception e) {
            UpdatePasswordException updateEx =
                new UpdatePasswordException(
                    ConnectorResources.COEN_MSG_ERR_UPDATING_PWD,
                    e);
            logError(updateEx);
            throw updateEx;
        }
        return true;
    }

    /**
     * Holding either all privileges or system-admin privilege skips the specific privilege check.
     * Errors while listing are also reported as PermissionDeniedException.
     */
    public String[] getUserList()
        throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException {

        // Ensure we're logged on
        verifyLogon();

        // Does the user have permissions to list of users?
        if (!_hasAllPriv && !_hasSysAdminPriv &&
            !userHasPrivilege("SystemQueryUserPrivs")) {
            PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST);
            logError(e);
            throw e;
        }

        try {
            logDebug("GetUserList(): Getting list of users.");
            return getUserManagerICM().listUsers();

        }
        catch (DKException e) {

            PermissionDeniedException  userListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST,
                        e);
            logError(userListEx);
            throw userListEx;
        }
        catch (Exception e) {

            PermissionDeniedException  userListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST,
                        e);
            logError(userListEx);
            throw userListEx;
        }

    } // getUserList

    /**
     * Same permission rule as getUserList, but checks the SystemQueryGroup privilege.
     */
    public String[] getGroupList()
        throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException {

        // Ensure we're logged on
        verifyLogon();

        // Does the user have permissions to list of groups?
        if (!_hasAllPriv && !_hasSysAdminPriv &&
            !userHasPrivilege("SystemQueryGroup")) {
            PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST);
            logError(e);
            throw e;
        }

        try {

            logDebug("GetGroupList(): Getting list of groups.");
            return getUserManagerICM().listUserGroupNames();

        }
        catch (DKException e) {

            PermissionDeniedException  groupListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST,
                        e);
            logError(groupListEx);
            throw groupListEx;
        }
        catch (Exception e) {

            PermissionDeniedException  groupListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST,
                        e);
            logError(groupListEx);
            throw groupListEx;
        }
    } // getGroupList

    /**
     * Item-admin privilege is also accepted here, in addition to all privileges and system-admin
     * privilege.
     */
    public String[] getContentClassList()
        throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException {

        // Ensure we're logged on.
        verifyLogon();

        // Does the user have permissions to get all the content classes?
        if (!_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv &&
            !userHasPrivilege("ItemTypeQuery")) {
            PermissionDeniedException e = new PermissionDeniedException(
                            ConnectorResources.COEN_MSG_USR_NO_PERMISSION_TO_GET_ITEM_CLASS_LST,
                            new Object[] { getUsername() });
            logError(e);
            throw e;
        }

        try {

            logDebug("getContentClassList(): Getting list of content classes.");
            return getDatastore().listEntityNames();


        }
        catch (DKException e) {

            PermissionDeniedException  contentListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST,
                        e);
            logError(contentListEx);
            throw contentListEx;
        }
        catch (Exception e) {

            PermissionDeniedException  contentListEx =
                new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST,
                        e);
            logError(contentListEx);
            throw contentListEx;
        }

    } // getContentClassList

    /**
     * flags is a bit mask. Bit 1 or bit 2 requests item type names; bit 4 requests routing process
     * names. With only one kind requested, that array is returned directly. With both, item types
     * come first, then processes. For example, flags = 5 returns both lists, while flags = 0
     * leaves both lists unset and returns null.
     */
    public String[] getItemClassList(int flags)
        throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            VeniceBridgeException,
            RemoteException {

        // Ensure we're logged on.
        verifyLogon();

        // Does the user have permissions to get all the content classes?
        if (!_hasAllPriv && !_hasItemAdminPriv &&
            !_hasSysAdminPriv && !userHasPrivilege("ItemTypeQuery")) {
            PermissionDeniedException e = new PermissionDeniedException(
                        ConnectorResources.COEN_MSG_USR_NO_PERMISSION_TO_GET_ITEM_CLASS_LST,
                            new Object[] { getUsername() });
            logError(e);
            throw e;
        }

        try {
            logDebug("getItemClassList(): Getting list of item classes.");

            String[] itemClasses = null;
            String[] workflowClasses = null;
            String[] classes = null;

            if ((flags & 1) > 0 ||
                (flags & 2) > 0) {
                itemClasses = getDatastore().listEntityNames();
            }

            if ((flags & 4) > 0) {
                workflowClasses = getDocRoutingService().getDocRoutingServiceMgmt().listProcessNames();
            }

            if (itemClasses == null) {
                if (workflowClasses != null) {
                    return workflowClasses;
                }
            } else {
                if (workflowClasses == null) {
                    if (itemClasses != null) {
                        return itemClasses;
                    }
                } else {
                    // Plain concatenation: a name present in both lists appears twice.
                    List rslt = new ArrayList(itemClasses.length + workflowClasses.length);
                    rslt.addAll(Arrays.asList(itemClasses));
                    rslt.addAll(Arrays.asList(workflowClasses));
                    classes = (String[])rslt.toArray(new String[rslt.size()]);
                }
            }
            logDebug("getItemClassList(): End");

            return classes;
        }
        catch (DKException e) {

            VeniceBridgeException  itemListEx =
                new VeniceBridgeException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST,
                        e);
            logError(itemListEx);
            throw itemListEx;
        }
        catch (Exception e) {

            VeniceBridgeException  itemListEx =
                new VeniceBridgeException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_LST,
                        e);
            logError(itemListEx);
            throw itemListEx;
        }

    } // getItemClassList

    /**
     * An item type with the given name takes precedence. Only when no such item type exists is a
     * routing process of that name looked up. A process is described with the ROUTINGPROCESS item
     * type as a template and then renamed.
     */
    public ItemClass getItemClass(String itemClassName)
        throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException {

        // Ensure we're logged on.
        verifyLogon();

        try {
            logDebug(new StringBuffer().append("getItemClass(): Begin. Getting item class ").append(itemClassName).toString());

            ItemClass itemClass = null;
            DKComponentTypeDefICM entityDef = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(itemClassName);
            if (entityDef != null) {
                itemClass = getItemClass(entityDef);
            } else {
                DKProcessICM process = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess(itemClassName);
                if (process != null) {
                    itemClass = getItemClass(
                        (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(DOCROUTING_WORKPROCESS));

                    // The rename happens after the template is built, so the returned class
                    // carries the process name, not ROUTINGPROCESS.
                    itemClass.setName(process.getName());

                    // Non-system properties of a process class become read-only and optional.
                    // System properties keep their template settings.
                    for (int i = 0; i < itemClass.getPropertyDescriptionCount(); i++) {
                        PropertyDescription property = itemClass.getPropertyDescription(i);
                        if (!property.getIsSystemProperty()) {
                            property.setIsReadOnly(true);
                            property.setIsInputRequired(false);
                        }
                    }

                    // Add the attached-item property to the item class
                    PropertyDescription propDesc = new PropertyDescription();
                    propDesc.setName(DOCROUTING_WORKITEM_ATTACHED_ITEM);
                    propDesc.setExtendedDataType(5);
                    propDesc.setDataType(22);
                    propDesc.setIsInputRequired(true);
                    propDesc.setIsQueryable(false);
                    propDesc.setDescription("Item attached with WorkItem");
                    propDesc.setAllowsMultipleValues(false);
                    itemClass.addPropertyDescription(propDesc);

                }
            }

            // Reached with both values null only when neither an item type nor a process of that
            // name exists.
            if (entityDef == null && itemClass == null) {
                ItemNotFoundException notFoundEx = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS, new Object[] { itemClassName });
                logError(notFoundEx);
                throw notFoundEx;
            }

            logDebug("getItemClass(): End");
            return itemClass;

        }
        catch (DKException e) {

            ItemNotFoundException  itemClassEx =
                new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS,
                        new Object[] { itemClassName },
                        e);
            logError(itemClassEx);
            throw itemClassEx;
        }
        catch (Exception e) {

            ItemNotFoundException  itemClassEx =
                new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS,
                        new Object[] { itemClassName },
                        e);
            logError(itemClassEx);
            throw itemClassEx;
        }

    } // getItemClass

}
