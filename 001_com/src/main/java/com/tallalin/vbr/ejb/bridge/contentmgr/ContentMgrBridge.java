package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKACLData;
import com.ibm.mm.sdk.common.DKAccessControlListICM;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKAuthorizationMgmtICM;
import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreAdminICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKDocRoutingServiceICM;
import com.ibm.mm.sdk.common.DKDocRoutingServiceMgmtICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolder;
import com.ibm.mm.sdk.common.DKImageICM;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKItemTypeViewDefICM;
import com.ibm.mm.sdk.common.DKLSCfgDefICM;
import com.ibm.mm.sdk.common.DKLink;
import com.ibm.mm.sdk.common.DKLinkCollection;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKMimeTypeDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeMgmtICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKPrivilegeICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.ibm.mm.sdk.common.DKProcessICM;
import com.ibm.mm.sdk.common.DKRouteListEntryICM;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.DKServerDefICM;
import com.ibm.mm.sdk.common.DKStreamICM;
import com.ibm.mm.sdk.common.DKTextICM;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.DKUserDefICM;
import com.ibm.mm.sdk.common.DKUserMgmtICM;
import com.ibm.mm.sdk.common.DKVideoStreamICM;
import com.ibm.mm.sdk.common.DKWorkListICM;
import com.ibm.mm.sdk.common.DKWorkNodeICM;
import com.ibm.mm.sdk.common.DKWorkPackageICM;
import com.ibm.mm.sdk.common.dkAdminDomainDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.ibm.mm.sdk.common.dkServerDef;
import com.ibm.mm.sdk.server.DKDatastoreExtICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.mm.viewer.CMBDocument;
import com.ibm.mm.viewer.CMBStreamingDocServices;
import com.ibm.mm.viewer.CMBStreamingDocServicesCallbacks;
import com.ibm.mm.viewer.annotation.CMBAnnotationEngineException;
import com.ibm.mm.viewer.annotation.CMBAnnotationServices;
import com.ibm.mm.viewer.annotation.CMBAnnotationServicesCallbacks;
import com.ibm.mm.viewer.annotation.CMBAnnotationSet;
import com.ibm.mm.viewer.annotation.CMBArrowAnnotation;
import com.ibm.mm.viewer.annotation.CMBCircleAnnotation;
import com.ibm.mm.viewer.annotation.CMBHighlightAnnotation;
import com.ibm.mm.viewer.annotation.CMBLineAnnotation;
import com.ibm.mm.viewer.annotation.CMBNoteAnnotation;
import com.ibm.mm.viewer.annotation.CMBPageAnnotation;
import com.ibm.mm.viewer.annotation.CMBPenAnnotation;
import com.ibm.mm.viewer.annotation.CMBPenStroke;
import com.ibm.mm.viewer.annotation.CMBRectAnnotation;
import com.ibm.mm.viewer.annotation.CMBStampAnnotation;
import com.ibm.mm.viewer.annotation.CMBTextAnnotation;
import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.DataMapElement;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.IPermissioned;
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
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.anno.Arrow;
import com.tallalin.vbr.client.anno.Ellipse;
import com.tallalin.vbr.client.anno.Freehand;
import com.tallalin.vbr.client.anno.Highlight;
import com.tallalin.vbr.client.anno.Line;
import com.tallalin.vbr.client.anno.Note;
import com.tallalin.vbr.client.anno.Text;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bridge between the client API and a Content Manager datastore. The constructor only builds
 * configuration and connection strings; logon opens the connection. Every public query below calls
 * verifyLogon first, so it fails with NotLoggedOnException until logon has succeeded.
 *
 * Bridge to a Content Manager repository. Extends the BaseBridge class and
 * provides methods specific to Content Manager.
 *
 * Bridge between VBR client objects and a content manager datastore. Each public operation checks
 * the logon first, then a per-action privilege, then works on a DDO built from the object's VBR
 * ID.
 *
 * Bridge for working with the Content Manager interface
 *
 * Maps repository items to Content Manager DDOs and back. Property names use '/' to address child
 * components, and the folder id "-1" stands for the repository root.
 *
 * Bridge that turns Content Manager DDOs into repository folders, content and properties, and
 * writes string property values back onto DDOs as typed attribute data.
 *
 * Maps CM datastore items, ACLs, attribute definitions and mime types onto VBR permissions,
 * property descriptions and content types.
 *
 * Bridge to an IBM Content Manager datastore.
 *
 * Bridge that accesses IBM Content Manager through the Venice Bridge API.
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
    protected String _systemId; //repository-id
    protected String _serverName;
    protected String _username;
    protected DKDatastoreICM _ICMDatastore;

    protected DKDocRoutingServiceICM _docRoutingService = null;

    protected String _connectionString = null;
    protected String _configurationString = null;
    protected Hashtable _mimeTypeTable = null;
    protected HashMap _mimeTypeExtMap = null;
    /**
     * Must be filled before a document item's pages are written. A value of 1 for a MIME type asks
     * for a text part instead of a binary part.
     */
    protected HashMap _mimeTypeFlagMap = null;
    /**
     * Keyed by upper-case item type name; the value is the attribute whose data serves as the item's
     * title.
     */
    protected Hashtable _titleTable = null;
    /**
     * Maps component type name to its representative attribute name, or to "" when the type has
     * none. It is created on first use.
     *
     * Caches the representative attribute per item type; an empty string records that the type has
     * none, so its definition is not fetched again.
     */
    protected Hashtable _representsItemTable = null;
    protected Hashtable _itemTypeACL = null;
    protected String[] _userPrivileges = null;
    protected boolean _isPublicAccessEnabled = false;
    /**
     * Each of these flags bypasses the per-privilege checks in every method here except
     * deleteWorkItem.
     *
     * All three start false and are only read in this class. Each is checked before the privilege
     * lookups.
     *
     * These flags default to false and are checked before any per-privilege lookup, so one true
     * flag bypasses the named-privilege checks.
     *
     * These flags start false. Any one of them set to true skips the per-user privilege lookups in
     * checkout and getAnnotations.
     *
     * When either privilege flag is set, getContentFromDDO leaves the update flags alone on items
     * checked out by another user.
     *
     * When true, each flag skips the matching userHasPrivilege call. _hasAllPriv also grants read,
     * delete and update in setItemPermissions without consulting any ACL.
     */
    protected boolean _hasAllPriv = false; //"system privileges"
    /**
     * If any of these three flags is true, the per-action userHasPrivilege lookups in the public
     * methods are skipped. All three start false.
     */
    protected boolean _hasSysAdminPriv = false; //top-level admin privileges
    protected boolean _hasItemAdminPriv = false; //admin privileges for item types: e.g. create, delete, update
    //Full query string needed for all item-types.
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
    /**
     * Static, so one map is shared by every bridge instance.
     *
     * Shared by all instances. Keys are system attribute names, added to every item class after
     * the type's own attributes.
     *
     * Shared by all instances. Property names that are keys here are system metadata, and
     * filterEntityProps never writes them back as attributes.
     *
     * Maps a system property name to the DDO property name read for it; VERSIONID, ITEMID and
     * COMPONENTID are read from the pid instead. Static, so shared by every bridge instance.
     *
     * Names of the system attributes whose values are looked up through
     * returnSystemAttributeValue.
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
    /**
     * Maps a system property name to its Short type code; names absent here are reported with type 0.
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
                BridgeCreationException e = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new Object[] {"ICMEnvFile or ICMEnvURL"});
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

			DKPidICM pidObject = getPidFromVbrId( contentID, versionID );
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

			// Exact match only. This placeholder queue has an empty name, type 2 (system) and zero items,
			// and is built without reading the datastore.
			if( workQueueName.equals( "-1" ) )
			{
				workQueue.setName( "" );
				workQueue.setQueueType( 2 );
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
    if ( ((Short) createDate[1]).intValue() == 9 ) workItem.setStartDate((java.util.Date) createDate[0] );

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



    /**
      * Gets all the content within a given folder.
      *
      * @param folderURN URN of folder. To get top level(root) folder specify "-1" as
      * the folder ID.
      * @param fFoldersOnly If true, only folders are returned.
      * @return Returns array of type IContent. The IContent interface is implemented by
      * Content and Folder classes.
      * @exception NotLoggedOnException If attempting to execute an action on the
      * repository before the session with the repository is established.
      * @exception PermissionDeniedException If user does not have permission to get
      * the folder contents.
      * @exception UnsupportedActionException If attempting to execute an unsupported action.
      * @exception ItemNotFoundException If the folder contents cannot be retrieved.
      */
    public IContent[] getFolderContents(String folderURN, boolean fFoldersOnly)
	throws NotLoggedOnException, PermissionDeniedException,
		UnsupportedActionException, ItemNotFoundException
    {
	this.verifyLogon();

        //Make sure user has privliges to perform this action
        if (!_hasAllPriv
            && !_hasItemAdminPriv
            && !_hasSysAdminPriv
            && !userHasPrivilege("ItemSuperAccess")
            && !userHasPrivilege("ItemQuery"))
        {
            PermissionDeniedException ex =
                new PermissionDeniedException(
                    ConnectorResources.COEN_MSG_NO_PRIV_TO_GET_CONTENT_FOR_FLDR,
                    new Object[]
                    {
                        this.getUsername(),
                        folderURN
                    });
            logError(ex);
            throw ex;

        }//end if no privilege


	Vector returnVector = new Vector();
        Vector dkDDOContents = new Vector();
        Object result = null;

	try
        {
            // This passes 0 as the limit, where executeFinder passes finder.getMaxResults().
            dkDDOContents = this.getFolderContentsDDO(folderURN, fFoldersOnly, 0);
            DKDDO ddo = null;
            for(int i=0; i<dkDDOContents.size(); ++i)
            {
                ddo = (DKDDO) dkDDOContents.get(i);

                //A Folder object type.
                if(isFolderType(ddo))
                {
                    try
                    {
                        result = this.getFolderFromDDO(ddo);
                    }
                    catch(Exception ex)
                    {
                    	logWarning(ContentMgrConnectorResources.COEN_MSG_WARN_CANT_FIND_DDO_FOR_FLDR);
                        logDebug(ex);
                        continue;
                    }
                    returnVector.add(result);
                }//end if folder

                // A Content object type.
                else if(isDocumentType(ddo) && !fFoldersOnly) //we want content
                {
                    try
                    {
                        result = this.getContentFromDDO(ddo);
                    }
                    catch(Exception ex)
                    {
                    	logWarning(ContentMgrConnectorResources.COEN_MSG_WARN_CANT_FIND_DDO_FOR_FLDR);
                        logDebug(ex);
                        continue;
                    }
                    returnVector.add(result);
                }//end if content

            }//end for loop to go through DDOs found

            // An empty folder yields a zero-length array, never null.
            IContent[] contentArray = new IContent[returnVector.size()];
            returnVector.copyInto(contentArray);
            return contentArray;
	}
	catch(DKException e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
	catch(java.lang.RuntimeException e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
        catch(Exception e)
        {
            ItemNotFoundException ex =
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{folderURN},e);
            logError(ex);
            throw ex;
        }
    }

    /**
     * Executes the specified query and gets all the content that matches the
     * query.
     *
     * @param query A Query object with all the query parameters specified.
     * @return Returns a QueryResults object that contains array of ResultRow
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to execute the query.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     * @exception InvalidQueryException If the query cannot be built or executed
     */
    public QueryResults executeQuery(Query query)
	throws NotLoggedOnException, PermissionDeniedException,
		UnsupportedActionException, InvalidQueryException
    {
	this.verifyLogon();

	//Make sure user has privliges to perform this action
	if (!_hasAllPriv
	    && !_hasItemAdminPriv
	    && !_hasSysAdminPriv
	    && !userHasPrivilege("ItemSQLSelect")
	    && !userHasPrivilege("ItemQuery"))
	{
	    PermissionDeniedException ex =
		new PermissionDeniedException(
		    ConnectorResources.COEN_MSG_NO_PRIV_TO_EXEC_QRY,
			new Object[]{this.getUsername()});
	    this.logError(ex);
	    throw ex;
	}

	this.logDebug("ExecuteQuery(): begin. Executing following query:" + query.toString());

	Vector v = new Vector();
	String queryString = this.buildQueryString(query);

	try
	{
	    logDebug("ExecuteQuery(): Executing ICM query:\n" + queryString);

	    int maxResults = query.getMaxResults();
	    // Non-positive limits are sent as "0". For example, 25 becomes "25", and both 0 and -3
	    // become "0".
	    String maxResultsStr = "0";
	    if(maxResults> 0)
	    {
		maxResultsStr = maxResults + "";
	    }
	    logDebug("ExecuteQuery(): Query max results:" + maxResultsStr);
	    DKNVPair options[] = new DKNVPair[3];
	    options[0] = new DKNVPair("MAX_RESULTS", maxResultsStr);

            // The retrieve option is 800 when mime types or item names are requested, and 290
            // otherwise.
            if (query.getIncludeMimeTypes()
                || query.getIncludeItemNames())
            {
                options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(800));
            }

	    else
            {
                options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(290));
            }

            // The option list closes with the "End" pair, so all three slots are filled before
            // execute is called.
            options[2] = new DKNVPair("End", null);
	    dkResultSetCursor cursor = this.getDatastore().execute(queryString, (short) 7, options);
	    DKDDO ddo = null;

	    if(cursor.isValid())
	    {
		try
            {
            while ((ddo = (DKDDO) cursor.fetchNext()) != null)
            {
                v.add(ddo);
            }
    		}
		catch(DKException e)
                {
                    // This exception is caught again by the outer catch(Exception) below and
                    // wrapped in a second InvalidQueryException.
                    InvalidQueryException ex =
                        new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY,e);
                    this.logError(ex);
                    throw ex;
                }
		finally
		{
		    // The cursor is destroyed whether fetching succeeds or throws; this happens only when
		    // the cursor was valid.
		    if(cursor != null)
			cursor.destroy();
		}
	    }//end if cursor is valid

	    // If an order-by was requested but buildQueryString put no SORTBY into the string,
	    // fillServerResultSet is told the rows are unsorted so it can sort them in memory.
	    boolean sorted = true; //assume sort-order was added in query string
	    if ((query.getOrderBy() != null)
					&& (queryString.indexOf("SORTBY") == -1))
	    {
		sorted = false; //sort was not added in the query-string, do in-memory sort
	    }

	    return this.fillServerResultSet(query, v,sorted);
	}
	catch(Exception ex)
	{
        // Any failure clears the cached all-item-types query string, so a failed query does not
        // leave it cached for later calls.
        _queryStringAllItemTypes = null;
	    InvalidQueryException iqe = new InvalidQueryException(
			ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, ex);
	    this.logError(iqe);
	    throw iqe;
	}

    }

    /**
     * Executes the specified ItemFinder and retrieves all the required content.
     *
     * @param finder ItemFinder object with all the required values specified.
     * @return QueryResults object that contains the ResultRows found
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission
     * to execute the specified finder.
     * @exception InvalidFinderException If the finder has no selection criteria
     * @exception VeniceBridgeException If the finder cannot be processed
     */
    public QueryResults executeFinder(ItemFinder finder)
	throws NotLoggedOnException, PermissionDeniedException,
	    InvalidFinderException, VeniceBridgeException
    {
	this.verifyLogon();
        try
        {
        	logDebug("executeFinder(): Begin");

        	QueryResults queryResults = new QueryResults();
	    int propCount = finder.getSelectionPropertyCount();
	    RepoItemHandle searchContainer = finder.getSearchContainer();
	    String folderID = null;
	    if(searchContainer != null)
	    {
	    	folderID = searchContainer.getItemID();
	    }
	    RepoItemHandle selContentArray[] = finder.getSelectionCriteriaHandles();
	    Vector selContentContUrn = new Vector();

            String contentUrns[] = null;
	    if(selContentArray != null)
	    {
		contentUrns = new String[selContentArray.length];
		int j = 0;
		for(; j<selContentArray.length; ++j)
		{
		    contentUrns[j] = selContentArray[j].getItemID();
		}
	    }
	    // A non-null but empty handle array passes this check and contributes no rows.
	    if(folderID == null && contentUrns == null)
	    {
			//either folder id or selection criteria contentUrns should be non-null
			InvalidFinderException ex = new InvalidFinderException(ConnectorResources.COEN_MSG_NO_SELECTION_CRITERIA_IN_CONTENT_FINDER);
			this.logError(ex);
			throw ex;
	    }

	    ResultRow resultRow = null;
	    // The search container and the selection handles are not exclusive: rows from the
	    // container branch and from contentUrns accumulate in the same QueryResults.
	    if (searchContainer != null && searchContainer.getItemType() == 8)
	    {
			//execute finder on this queue
			this.logDebug("executeFinder: checking SearchContainer-queue");
			RepoItemHandle[] handles = getQueueContentsAsHandles(searchContainer, false);
			DKPidICM pid = null;
			DKDDO ddo = null;
			// Per-item PermissionDenied and ItemNotFound errors are recorded and skipped. Any
			// other failure aborts the whole finder through the outer handlers.
			for(int x=0; x<handles.length; x++)
			{
			    try
			    {
				pid = this.getPidFromVbrId(handles[x].getItemID(), handles[x].getVersionID());
				ddo = this.getDatastore().createDDO(pid.pidString());
				ddo.retrieve();
				resultRow = getResultRow(ddo, finder, pid.getVersionNumber());
				queryResults.addResultRow(resultRow);
			    }
			    catch(PermissionDeniedException e)
			    {
				//user does not have access to this content/folder, record it and go on.
				queryResults.addException(e);
			    }
			    catch(ItemNotFoundException e)
			    {
			    	//item does not exist in repository, record it and go on.
			    	queryResults.addException(e);
			    }
			}

	    }

	    else if (searchContainer != null && searchContainer.getItemType() == 2)
	    {
	    	logDebug("ExecuteFinder(): selection criteria folderID : " + folderID);
	    	boolean fFoldersOnly = false;
	    	// The root folder "-1" is listed for folders only. Any other ID is first checked for
	    	// existence with getFolder.
	    	if(folderID.equals("-1"))
	    	{
	    		fFoldersOnly = true;
	    	}
	    	else
	    	{
	    		//throws exception if folder does not exist
	    		try
	    		{
	    			// This call is made only to confirm that the folder exists, and its result is
	    			// not used.
	    			this.getFolder(folderID);
	    		}
	    		catch(VeniceBridgeException e)
	    		{
	    			ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
	    			logError(ex);
	    			throw ex;
	    		}
	    	}


	    	Vector tempDDOFolderContents = this.getFolderContentsDDO(folderID, fFoldersOnly, finder.getMaxResults());
            	//check whether user has access to browse the repository.
        		if (tempDDOFolderContents.size() == 0 && _config.getPropertyString("FolderBrowseOpt").equals("noHierarchy"))
        		{
			VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COER_MSG_REPO_NOT_BROWSABLE, new Object[]{_systemId});
			this.logError(ex);
			//Report to the user that folder browsing is turned off, so the empty result is explained
			queryResults.addException(ex);
			this.logDebug("If needed, use Adminitration Tool to change connector configuration property \"Browse Option\" to allow Folder browsing.");
        	}
	    	for(int x=0; x<tempDDOFolderContents.size(); x++)
	    	{
	    		try
	    		{
	    			DKDDO tempDDO = (DKDDO) tempDDOFolderContents.get(x);
	    			resultRow = getResultRow(tempDDO, finder, ((DKPidICM)tempDDO.getPidObject()).getVersionNumber());
	    			queryResults.addResultRow(resultRow);
	    		}
	    		catch(PermissionDeniedException e)
		{
		    //user does not have access to this content/folder, record it and go on.
		    queryResults.addException(e);
		}
	    	catch(ItemNotFoundException e)
		{
		    //item does not exist in repository, record it and go on.
		    queryResults.addException(e);
		}
	    	}
	   }

	    if (contentUrns != null)
	    {
	    	if (contentUrns.length > 0)
	    	{
				logDebug("executeFinder(): Getting selection criteria contentIDs");
		    int k=0;
        	for(; k < selContentArray.length; ++k)
	    	{
        	    // Version IDs are collected in the same order as contentUrns, so index k in
        	    // selContentContUrn always pairs with contentUrns[k].
        	    selContentContUrn.add(selContentArray[k].getVersionID());
		}

	    	k =0;
        	for(; k<contentUrns.length; ++k)
        	{
		    String currContentUrn = contentUrns[k];

            DKPidICM pid = null;
            try
            {
                // If a handle cannot be mapped to a pid, the error is recorded and the item is
                // skipped.
                pid = this.getPidFromVbrId(currContentUrn, (String)selContentContUrn.get(k));
            }
            catch(ItemNotFoundException e)
            {
            	this.logDebug(e);
            	queryResults.addException(e);
            	continue;
            }

		    String currContentVerNum = (String)selContentContUrn.get(k);
		    // A version is applied only when it is non-null and non-empty, and it must parse as an
		    // int. For example, "3" is set on the pid, while "v3" is recorded as a
		    // PermissionDeniedException and the item is skipped.
		    if (((currContentVerNum != null)
				&& !(currContentVerNum.equals("")))) //version specified for this element
		    {
			//check if version number is an integer
			try
			{
			    Integer.parseInt(currContentVerNum);
			}
			catch(NumberFormatException e)
			{
			    PermissionDeniedException ex =
									new PermissionDeniedException(
			    				ConnectorResources.COEN_MSG_CANT_FIND_VER,
			    				new Object[]{currContentVerNum,currContentUrn},e);
			    this.logError(ex);
			    queryResults.addException(ex);
			    continue;
			}

					// This overrides the version on the pid with the validated number before the
					// DDO is created.
					pid.setVersionNumber((String)selContentContUrn.get(k));
		    }
			DKDDO tempDDO = null;
			try
			{
				tempDDO = (DKDDO) this.getDatastore().createDDO(pid.pidString());
			}
			catch(Exception e)
			{
				// A failure to create the DDO is recorded per item as PermissionDeniedException,
				// and the finder continues.
				PermissionDeniedException ex =
				new PermissionDeniedException(
								ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR
								,new Object[]{currContentUrn},e);
				this.logError(ex);
				queryResults.addException(ex);
				continue;
			}
			ResultRow resRow = null;
			try
			{
				// Unlike the queue and folder branches, this passes the raw version string from
				// the handle, which may be null or empty, rather than a version read back from a
				// pid.
				resRow = getResultRow(tempDDO, finder, (String)selContentContUrn.get(k));
			}
			catch(PermissionDeniedException e)
			{
			    //user does not have access to this content/folder, record it and go on.
        	    queryResults.addException(e);
        	    continue;
        	}
        	catch(ItemNotFoundException e)
            	{
            	  //item does not exist in repository, record it and go on.
            	  queryResults.addException(e);
            	  continue;
           	}

        	queryResults.addResultRow(resRow);

        }//end for
	    }// end if selCriteria length more then zero
        }//end if selection criteria given


        //set the data type of each selection property returned in the query result from executeFinder.
        int[] types = new int[propCount];
        for(int m=0; m<propCount; ++m)
        {
            String currSelProp = finder.getSelectionProperty(m);
            String attrName =  parseAttributeName(currSelProp);

            //the attribute definition tells the type of the attribute, which is converted into a Venice type
            DKAttrDefICM attrDefICM = this.getAttributeDefICM(attrName);
            if(attrDefICM == null)
            {
                //cant find this property, use the default type
                logDebug("Unable to find attribute definition for the property " + currSelProp);
                // Type 7 is the fallback type used here for properties without an attribute
                // definition.
                types[m] = 7;
                continue;
            }
            short aType = attrDefICM.getType();
            int res = this.convertToVbrType(aType);
            types[m] = res;
        }
        queryResults.setColumnDataTypes(types);
        this.logDebug("executeFinder(): End");
        return queryResults;
        }//end try
	    catch(DKException e)
	    {
	    	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
		}
        catch(VeniceBridgeException e)
        {
            this.logError(e);
            throw e;
        }
        catch(java.lang.RuntimeException e)
	    {
        	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
	    }
	    catch(Exception e)
	    {
	    	PermissionDeniedException ex = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);
		    this.logError(ex);
		    throw ex;
	    }
    }

    /**
     * Retrieves the contents of the specified queue.
     *
     * @param handle Handle of the queue.
     * @param includeClosed Passed on to getQueueContentsAsHandles.
     * @return Repository items that belong to the given workflow queue.
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to get
     * the workflow queue contents.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     *
     */
    public RepoItem[] getQueueContents(RepoItemHandle handle, boolean includeClosed)
	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
	this.logDebug("getQueueContents(): Begin. Getting contents for WorkQueue with URN " + handle.getURN());

	// Each handle is resolved to a full RepoItem. Any failure in getRepoItem aborts the whole
	// list.
	RepoItemHandle[] workPackageHandles = getQueueContentsAsHandles(handle, includeClosed);
	Vector v = new Vector();
	RepoItem rItem = null;

	for(int i=0; i<workPackageHandles.length; ++i)
	{
	    rItem = this.getRepoItem(workPackageHandles[i]);
	    v.addElement(rItem);
	}

	RepoItem[] contentArray = new RepoItem[v.size()];
	v.copyInto(contentArray);
	this.logDebug("getQueueContents(): End");
	return contentArray;
    }

    //This method differs from the above method only in that it returns RepoItemHandles instead
    //of repository items. The rest of the javadoc is the same for both
    protected RepoItemHandle[] getQueueContentsAsHandles(RepoItemHandle handle, boolean includeClosed)
	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
	   this.logDebug("getQueueContentsAsHandles(): Begin. Getting contents for WorkQueue with URN " + handle.getURN());
	   // Only type-8 handles are accepted, and any other type throws before the repository is
	   // touched.
	   if(handle.getItemType() != 8)
	   {
	       throw RepoItemHandleException.createRepoItemHandleException(handle, 8);
	   }
	   RepoItemHandle[] wpArray = null;
	   String queueName = handle.getItemID();

	   try
	   {
        Vector v = new Vector();
		DKDocRoutingServiceMgmtICM rsMgr =  (DKDocRoutingServiceMgmtICM) getDocRoutingService().getDocRoutingServiceMgmt();

        //The root queue ("-1") lists all work lists
        if (queueName.equals("-1"))
        {
            dkIterator iter = rsMgr.listWorkLists().createIterator();
 	          DKWorkListICM wl = null;
            DKPidICM pid = null;
            String rootQueueId = "";
            String contentVersionId = "";


            while (iter.more())
            {
               wl = (DKWorkListICM) iter.next();
              pid = new DKPidICM(wl.getPidString());
		      rootQueueId = this.getVbrIdFromPid(pid);
              contentVersionId = pid.getVersionNumber();
              v.addElement(new RepoItemHandle(this.getSystemId(), rootQueueId, contentVersionId, 8));
            }
        }//end root queue

        else if (queueName.startsWith("WORKLIST"))
        {
             WorkQueue wq = getWorkQueue(handle);		   String[] pidStrArray = getDocRoutingService().listWorkPackagePidStrings(wq.getName(), this.getUsername());

            for(int i=0; i<pidStrArray.length; ++i)
            {
            	 DKPidICM currPid = new DKPidICM(pidStrArray[i]);
                String contentVerNo = currPid.getVersionNumber();
                String contentVbrId = this.getVbrIdFromPid(currPid);
                v.addElement(new RepoItemHandle(this.getSystemId(), contentVbrId, contentVerNo, 4));
            }
        }

        wpArray = new RepoItemHandle[v.size()];
        v.copyInto(wpArray);
	}
	catch(DKException e)
	{
	    this.logError(ConnectorResources.COEN_MSG_ERR_CREATING_VLD_HNDL);
	    this.logDebug(e);
	}
	catch(Throwable t)
	{
	    VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_QUEUE_CONTENTS, t);
	    this.logError(ex);
	    throw ex;
	}

	logDebug("getQueueContentsAsHandles(): End");
	// This never returns null. An ID that is neither "-1" nor starts with "WORKLIST" also yields
	// an empty array.
	return (wpArray != null) ? wpArray : new RepoItemHandle[0];
    }

    /**
     * Creates an item in the specified folder.
     *
     * @param contentToCreate Item that needs to be created
     * @param containingFolderURN Folder's URN in which
     * the given item is to be added.
     * @return The ID of the new content.
     * @exception NotLoggedOnException If attempting to execute an action on the
     * repository before the session with the repository is established.
     * @exception PermissionDeniedException If user does not have permission to
     * create the item.
     * @exception UnsupportedActionException If attempting to execute an unsupported action.
     * @exception ItemCreationException If the item cannot be created
     *
     */
    public String createItem(IContent contentToCreate, String containingFolderURN)
    throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException
    {
	// The log line is written before verifyLogon, so it appears even when the call is rejected.
	this.logDebug("CreateItem(): Begin. Creating new content in the " + containingFolderURN + " folder.");
	this.verifyLogon();

	//Make sure user has privliges to perform this action
        if (!_hasAllPriv
            && !_hasItemAdminPriv
            && !_hasSysAdminPriv
            && !userHasPrivilege("ItemAdd"))
        {
            PermissionDeniedException ex =
                new PermissionDeniedException(
                    ConnectorResources.COEN_MSG_NO_PRIV_TO_CREATE_ITEM,
                    new Object[]
                    {
                        this.getUsername(),
                        contentToCreate.getContentID()
                    });
            logError(ex);
            throw ex;

        }//end if no privilege

	try
	{
	    DKDDO folderDDO = null;
	    DKFolder folder = null;
	    //only look up the folder if one is given (not "-1", null or empty)
	    if(containingFolderURN != null && !(containingFolderURN.equals("-1")) && !(containingFolderURN.equals("")))
	    {
		//get the folder
    		DKPidICM folderPid = getPidFromVbrId(containingFolderURN, "");
		    folderDDO = (DKDDO)getDatastore().createDDO(folderPid.pidString());

    		folderDDO.retrieve(2304);

    		// A data ID of 0 means the folder DDO has no DKFolder attribute, so nothing can be
    		// added to it.
    		short folderDataId = folderDDO.dataId("ATTR", "DKFolder");
    		if(folderDataId == 0)
    		{
	    			ItemCreationException ex =
	    				new ItemCreationException(
		    				ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER,
			    			new Object[]{containingFolderURN});
			    this.logError(ex);
			    throw ex;
		    }

    		folder = (DKFolder)folderDDO.getData(folderDataId);
	}

	String contentItemName = contentToCreate.getItemClassName();

	// An item class name is required, because it names the item type the DDO is created from.
	if(contentItemName==null || contentItemName.trim().equals(""))
	{ 	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_CONTENT, new Object[]{this._systemId});
		this.logError(ex);
		throw ex;
	}
	DKDDO contentDDO = null;

	//create the ddo
	if(contentToCreate instanceof Content)
	{
	    //cast the content object
	    Content newContent = (Content)contentToCreate;
        contentDDO = (DKDDO)this.getDatastore().createDDO(contentItemName, 1);
	    //put the attributes of this properties in the newly created DDO
	    setDDOAttributes(contentDDO, newContent.getProperties(), contentItemName);

	    //The classification of the item type decides how native content is handled
            DKComponentTypeDefICM typeDef = (DKComponentTypeDefICM)this.getDatastore().datastoreDef().retrieveEntity(contentItemName);
            short classification = typeDef.isView()
                        ? ((DKItemTypeViewDefICM)typeDef).getClassification()
                        : ((DKItemTypeDefICM)typeDef).getClassification();

	    //classification 0 cant have Native content
	    if(classification == 0)
	    {
		if(newContent.getNativeContentUploadBuffer().length > 0)
		{
		    ItemCreationException ex = new ItemCreationException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_ADD_NATIVE_CONTENT);
		    this.logError(ex);
		    throw ex;
		}
	    }//end if no native content allowed

	    else
	    {
		//classification 2 cant have 0-byte native-content
		if(classification == 2 && newContent.getNativeContentUploadBuffer().length == 0)
		{
		    ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_ZERO_BYTE_CONTENT);
		    this.logError(ex);
		    throw ex;
		}

		this.updateNativeContent(contentDDO, newContent, contentItemName);
	    }//end else native content allowed

	    // add() is called only after the attributes and native content are set on the DDO.
	    contentDDO.add();
	}
	else
	{
	    // Anything that is not a Content is cast to ContentBase. A failed cast falls into
	    // catch(Exception) and becomes an ItemCreationException.
	    contentDDO = (DKDDO)this.getDatastore().createDDO(contentItemName, 2);
	    //put the attributes of this properties in the newly created DDO
	    setDDOAttributes(contentDDO, ((ContentBase)contentToCreate).getProperties(), contentItemName);
	    contentDDO.add();
	}

	// The folder is linked only after add() has stored the item. If the folder update then fails,
	// the new item still exists in the repository without the folder link.
	if(containingFolderURN != null && !(containingFolderURN.equals("-1")) && !(containingFolderURN.equals("")))
	{
	    //once the contentDDO is added to the repository, add it to the folder and update the folder DDO
	    folder.addElement(contentDDO);
	    folderDDO.update();
	}
	this.logDebug("New Content created with pid: " + contentDDO.getPidObject().toString());
	return this.getVbrIdFromPid((DKPidICM)contentDDO.getPidObject());
    }
    catch(ItemCreationException e)
    {
    	this.logDebug(e);
    	throw e; //already a venice exception
    }
    catch(DKException e)
    {
    	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
		this.logError(ex);
		throw ex;
	}
    catch(Exception e)
	{
    	ItemCreationException ex = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_CREATING_ITEM, e);
		this.logError(ex);
		throw ex;
	}
    }



  /**
   *  Delete an item or a folder from a content manager repository.
   *
   *  @param object The item or folder to delete
   */
  public void deleteItem(IContent object) throws NotLoggedOnException, com.tallalin.vbr.client.PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, com.tallalin.vbr.client.ItemNotFoundException, com.tallalin.vbr.client.ItemDeletionException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemDelete")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PRIV_TO_DELETE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e);
        throw e;
      }
    }

    try {
      String vbrID = object.getContentID();
      String stringVersionNumber = null;
      // Folders are retrieved with option 260 and no version. Content items are retrieved with
      // option 4 and their own version ID.
      int nRetrieve = 260;

      if (object instanceof Content) {
        stringVersionNumber = ((Content) object).getVersionID();
        nRetrieve = 4;
        logDebug("Deleting content:" + vbrID + " VersionID:" + stringVersionNumber);
      }
      else {
        logDebug("Deleting folder:" + vbrID);
      }

      DKPidICM pid = getPidFromVbrId(vbrID, stringVersionNumber); //it can be iDocument or Folder
      DKDatastoreICM datastore = getDatastore();
      DKDDO ddo = datastore.createDDO(pid.pidString());

      // The item is retrieved before deletion, so a failed retrieve stops the method before del is
      // reached.
      try {
        ddo.retrieve(nRetrieve);
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
        logError(ie);
        throw ie;
      }

      ddo.del(-1);
    }
    catch (DKException de) {
      ItemDeletionException ie = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, de);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemDeletionException ie = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ie);
      throw ie;
    }
  }

  /**
   *  'fileItem' is used to file the item in a folder.
   */
  public void fileItem(String folderID, IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException {
    logDebug("fileItem(): begin");
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemAddLink")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM);
        logError(e);
        throw e;
      }
    }

    try {
      // folderID is tested for null before its equals calls. A "-1" folder or content ID, or an
      // empty folder ID, is rejected before any datastore access.
      if ((folderID == null) || folderID.equals("-1") || object.getContentID().equals("-1") || folderID.equals("")) {
        ItemNotFoundException e1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM1, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }

      DKDatastoreICM ds = getDatastore();
      DKPidICM pidFolder = getPidFromVbrId(folderID, "");
      DKDDO ddoFolder = ds.createDDO(pidFolder.pidString());

      ddoFolder.retrieve(2048);

      // A zero id is treated as the folder having no DKFolder data item, so there is nothing to
      // file into.
      short attrId = ddoFolder.dataId("ATTR", "DKFolder");

      if (attrId == 0) {
        ItemNotFoundException e = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER, new Object[] {folderID});
        logError(e);
        throw e;
      }

      DKFolder ddoDkFolder = (DKFolder) ddoFolder.getData(attrId);
      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        // A blank version ID is replaced by "256" before the pid lookup. fileItem, unfileItem and
        // getFoldersFiledIn all use this default, so the pid strings they build and compare stay
        // consistent.
        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDDO ddoVersionedItem = ds.createDDO(pidVersionedItem.pidString());

      logDebug("fileItem(): about to file item:" + pidVersionedItem + " to folder:" + folderID);
      logDebug("fileItem(): checkOut(lock) ddoFolder before update..");

      // The folder is checked out before its contents are scanned and updated. The success path
      // always checks it back in, even when nothing changed.
      ds.checkOut(ddoFolder);

      String strVersionedItemPidString = ddoVersionedItem.getPidObject().pidString();
      dkIterator icmItr = ddoDkFolder.createIterator();
      boolean bItemFiledAlready = false;

      while (icmItr.more()) {
        DKDDO ddo = (DKDDO) icmItr.next();

        String strDDOPidString = ddo.getPidObject().pidString();

        // Entries match on the full pid string, which includes the version. The same item filed at
        // another version counts as a different entry and does not stop this one from being added.
        if (strDDOPidString.compareTo(strVersionedItemPidString) == 0) {
          logDebug("fileItem(): itemddo already in ddoFolder, skip..");
          bItemFiledAlready = true;
          break;
        }
      }

      // Filing an item already in the folder is a no-op, and update is skipped.
      if (!bItemFiledAlready) {
        logDebug("fileItem(): adding itemddo into ddoFolder.");
        ddoDkFolder.addElement(ddoVersionedItem);
        ddoFolder.update();
      }

      ds.checkIn(ddoFolder);
      logDebug("fileItem(): checkIn(unlock) ddoFolder");

      logDebug("fileItem(): end");
    }
    catch (FileItemException fe) {
      logDebug(fe);
      throw fe;
    }
    catch (DKException de) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, de);
      logError(ue);
      throw ue;
    }
    catch (Exception e) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(ue);
      throw ue;
    }
  }

  /**
   *  'unfileItem' is used to remove the item from the filing folder.
   */
  public void unfileItem(String folderID, IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException {
    logDebug("unfileItem(): begin");
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemRemoveLink")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM);
        logError(e);
        throw e;
      }
    }

    try {
      if ((folderID == null) || folderID.equals("-1") || object.getContentID().equals("-1") || folderID.equals("")) {
        ItemNotFoundException e1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM1, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }

      DKDatastoreICM ds = getDatastore();
      DKPidICM pidFolder = getPidFromVbrId(folderID, "");
      DKDDO ddoFolder = ds.createDDO(pidFolder.pidString());

      ddoFolder.retrieve(2048);

      short sAttrId = ddoFolder.dataId("ATTR", "DKFolder");

      if (sAttrId == 0) {
        ItemNotFoundException e = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER, new Object[] {folderID});
        logError(e);
        throw e;
      }

      DKFolder ddoDkFolder = (DKFolder) ddoFolder.getData(sAttrId);
      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDDO ddoVersionedItem = ds.createDDO(pidVersionedItem.pidString());

      logDebug("unfileItem(): about to unfile item:" + pidVersionedItem + " from folder:" + folderID);
      logDebug("unfileItem(): checkOut(lock) ddoFolder before update..");

      ds.checkOut(ddoFolder);

      String strVersionedItemPidString = ddoVersionedItem.getPidObject().pidString();
      dkIterator icmItr = ddoDkFolder.createIterator();
      boolean bUpdate = false;

      while (icmItr.more()) {
        DKDDO ddo = (DKDDO) icmItr.next();

        String strDDOPidString = ddo.getPidObject().pidString();

        if (strDDOPidString.compareTo(strVersionedItemPidString) == 0) {
          logDebug("unfileItem(): find & remove itemddo from ddoFolder");
          // removeElementAt takes the iterator, so the current entry is removed in place. Unlike
          // fileItem, the loop does not break, so every entry whose pid string matches is removed.
          ddoDkFolder.removeElementAt(icmItr);
          bUpdate = true;
        }
      }

      // Unfiling an item that is not in the folder still checks the folder out and in, but it
      // skips update.
      if (bUpdate) {
        logDebug("fileItem(): update ddoFolder(make it persistent)");
        ddoFolder.update();
      }

      ds.checkIn(ddoFolder);
      logDebug("unfileItem(): checkIn(unlock) ddoFolder");

      logDebug("unfileItem(): end");
    }
    catch (UnfileItemException ue) {
      logDebug(ue);
      throw ue;
    }
    catch (DKException de) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, de);
      logError(ue);
      throw ue;
    }
    catch (Exception e) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(ue);
      throw ue;
    }
  }

  /**
   *  Get folders that a particular item is filed in.
   *
   *  @param object The item or folder
   *  @return An array of VBR ids of folders
   */
  public String[] getFoldersFiledIn(IContent object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemQuery")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PRIV_TO_LIST_FLDRS_FILED_IN, new Object[] {getUsername(), object.getContentID()});
        logError(e);
        throw e;
      }
    }

    try {
      logDebug("Retrieving folders filed in for content ID " + object.getContentID());

      // A "-1" content ID yields an empty array without touching the datastore, but only after the
      // privilege check.
      if (object.getContentID().equals("-1")) {
        return new String[] {};
      }

      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDatastoreICM ds = getDatastore();
      // The DDO is created here but not retrieved before it is passed to the overload.
      DKDDO ddoSource = ds.createDDO(pidVersionedItem.pidString());

      return getFoldersFiledIn(ddoSource);
    }
    catch (DKException e) {
      ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(ie);
      throw ie;
    }
  }

  /**
   *  Update the security object of an content manager item/folder.
   *
   *  Not supported; always throws UnsupportedActionException.
   *
   *  @param object The updated item that contains the security object inside.
   */
  public void updateSecurity(IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, SecurityUpdateException {
    // No logon or privilege check is made. Every call fails the same way.
    UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    logError(e);
    throw e;
  }

  /**
   *  Update some attributes and annotations of an item.
   */
  public String update(IContent object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException {
    verifyLogon();

    DKDatastoreExtICM datastoreExtICM = null;
    boolean bAlreadyCheckedOut = false;
    DKDDO ddo = null;

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemSetUserAttr")) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e1);
        throw e1;
      }
    }

    try {
      String vbrID = object.getContentID();
      String stringVersionNumber = null;

      if (object instanceof Content) {
        stringVersionNumber = ((Content) object).getVersionID();

        logDebug("Updating content:" + vbrID + " VersionID:" + stringVersionNumber);
      }
      else
        logDebug("Updating folder:" + vbrID);

      DKPidICM pid = getPidFromVbrId(vbrID, stringVersionNumber); //pid of item/folder
      DKDatastoreICM datastore = getDatastore();
      ddo = datastore.createDDO(pid.pidString());
      String strObjectType = pid.getObjectType();
      int nRetrieve = 544;

      try {
        if (stringVersionNumber == null || stringVersionNumber.trim().equals("")) {
          // With no version ID, 256 is ORed into the flags, so 544 | 256 = 800 is used. Otherwise
          // the version is set on the pid and 544 stays.
          nRetrieve = nRetrieve | 256;
        }
        else {
          pid.setVersionNumber(stringVersionNumber);
        }

        ddo.retrieve(nRetrieve);
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, e);
        logError(ie);
        throw ie;
      }

      datastoreExtICM = getDatastoreExtICM();

      // A folder that is not checked out is checked out here so it can be updated, and the finally
      // block checks it back in. A content item must already be checked out by the caller.
      if (!datastoreExtICM.isCheckedOut(ddo)) {
        if (object instanceof Folder) {
          bAlreadyCheckedOut = false;
          datastoreExtICM.checkOut(ddo);
        }
        else {
          ItemUpdateException e = new ItemUpdateException(ConnectorResources.COEN_MSG_CANT_UPD_ITEM_WITHOUT_CHECKING_OUT);
          logError(e);
          throw e;
        }
      }
      else if (!datastoreExtICM.checkedOutUserid(ddo).equalsIgnoreCase(getUsername())) {
        // An item checked out by someone else may be updated only with _hasAllPriv,
        // _hasItemAdminPriv or the ItemSuperCheckIn privilege. The user name is compared
        // case-insensitively.
        if (!(_hasAllPriv || _hasItemAdminPriv || userHasPrivilege("ItemSuperCheckIn"))) {
          ItemUpdateException e = new ItemUpdateException(ConnectorResources.COEN_MSG_ITEM_CHECKED_OUT_BY_ANOTHER_USR, new Object[] {object.getContentID(), getUsername()});
          logError(e);
          throw e;
        }
      }

      Property[] aProperties = ( (ContentBase) object).getProperties();

      // only the properties whose values have changed are written
      Vector<Property> vChangedProperties = new Vector<>();
      for (int i = 0; i < aProperties.length; i++) {
        if (aProperties[i].getIsValueChanged()) {
          vChangedProperties.add(aProperties[i]);
        }
      }

      setDDOAttributes(ddo, (Property[]) vChangedProperties.toArray(new Property[0]), strObjectType);

      if (object instanceof Content) {
        Content contentObject = (Content) object;

        updateNativeContent(ddo, contentObject, strObjectType);

        // This annotation privilege check runs after the attributes and native content are set on
        // the DDO but before ddo.update. A denial therefore means this method never calls update.
        if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperAccess") || userHasPrivilege("ClientModifyAnnotation"))) {
          PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
          logError(e);
          throw e;
        }

        updateAnnotations(ddo, contentObject, strObjectType);
      }

      ddo.update();
      // The returned VBR ID is built from the DDO's pid after update, not from the pid used to
      // load it.
      pid = (DKPidICM) ddo.getPidObject();

      return getVbrIdFromPid(pid);
    }
    catch (DKException de) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, de);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, e);
      logError(ie);
      throw ie;
    }
    finally {
      try {
        if (object instanceof Folder) {
          if (!bAlreadyCheckedOut && datastoreExtICM.isCheckedOut(ddo)) {
            datastoreExtICM.checkIn(ddo);
          }
        }
      }
      catch (Exception e2) {
        //silent exception because we are in finally block and
        //an exception we throw here let thru will overwrite any previous
      }
    }
  }

  /**
   *  Check in an Item which has been previously checked out and return the updated item version VBRId.
   *
   *  @param object The updated item that needs to be checked in
   *  @return Vbr Id of the updated item
   */
  public String checkin(Content object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemCheckInOut")) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }
    }

    try {
      String strVersionID = object.getVersionID();
      DKPidICM pid = getPidFromVbrId(object.getContentID(), strVersionID);
      DKDatastoreICM datastore = getDatastore();
      DKDDO ddo = datastore.createDDO(pid.pidString());

      DKDatastoreExtICM datastoreExtICM = getDatastoreExtICM();

      // Checkin requires an existing checkout. This is checked before the item is retrieved.
      if (!datastoreExtICM.isCheckedOut(ddo)) {
        CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_CANT_CHECKIN_NOT_CHECKED_OUT);
        logError(e);
        throw e;
      }
      else if (!datastoreExtICM.checkedOutUserid(ddo).equalsIgnoreCase(getUsername())) {
        if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperCheckIn"))) {
          CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_ITEM_CHECKED_OUT_BY_ANOTHER_USR, new Object[] {object.getContentID(), getUsername()});
          logError(e);
          throw e;
        }
      }

      String objectType = pid.getObjectType();
      logDebug("checkin():" + pid.pidString());

      try {
        // A non-blank version ID uses the default retrieve, and a blank or null one uses option
        // 256.
        if ( (strVersionID != null) && !strVersionID.trim().equals("")) {
          ddo.retrieve();
        }
        else {
          ddo.retrieve(256);
        }
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, e);
        logError(ie);
        throw ie;
      }

      Property[] properties = ( (ContentBase) object).getProperties();

      // Unlike update, which writes only the properties whose values changed, checkin passes every
      // property to setDDOAttributes.
      setDDOAttributes(ddo, properties, objectType);

      // set its content in, if any
      updateNativeContent(ddo, object, objectType);

      if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperAccess") || userHasPrivilege("ClientModifyAnnotation"))) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e1);
        throw e1;
      }
      updateAnnotations(ddo, object, objectType);

      // After update(8192) the item must no longer be checked out. If isCheckedOut still reports
      // true, the checkin is treated as failed even though update returned normally.
      ddo.update(8192);

      if (datastoreExtICM.isCheckedOut(ddo)) {
        CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN);
        logError(e);
        throw e;
      }

      logDebug("Item is checked in succesfully.");

      pid = (DKPidICM) ddo.getPidObject();

      return getVbrIdFromPid(pid);
    }
    catch (DKException de) {
      CheckinException ce = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, de);
      logError(ce);
      throw ce;
    }
    catch (Exception e) {
      CheckinException ce = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, e);
      logError(ce);
      throw ce;
    }
  }

  protected void updateAnnotations(DKDDO source, Content object, String strObjectType) throws ItemUpdateException {
    try {
      // check whether there is an annotation part
      if (object.getHasAnnotations() && !containsPartDefinition(strObjectType, "ICMANNOTATION")) {
        ItemUpdateException e = new ItemUpdateException(ContentMgrConnectorResources.COEN_MSG_ERR_CRT_ANNOTATION_MISSING_PART, new Object[] {strObjectType});
        logError(e);
        throw e;
      }

      saveCMAnnotations(source, object);
    }
    catch (ItemUpdateException ie) {
      throw ie;
    }
    catch (Exception e) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_PROCESSING_ANNOTATION);
      logError(ie);
      throw ie;
    }
  }




    public void checkout( String id ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            CheckoutException {
        verifyLogon();

        // Check for the "Checkout Items" privilege.
        if ( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && !userHasPrivilege( "ItemCheckInOut" ) ) {
            PermissionDeniedException exp = new PermissionDeniedException( ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT, new Object[] { id } );
            this.logError( exp );
            throw exp;
        }
        try {
            logDebug( "checkout(): Begin for content ID: " + id );

            // The blank version ID selects the item as it stands, with no particular version.
            DKPidICM pid = getPidFromVbrId( id, "" );
            // Create the ddo for the retrieval

            DKDDO doc = (DKDDO) getDatastore().createDDO( pid.pidString() );

            DKDatastoreExtICM ds = getDatastoreExtICM();

            // An item that is already checked out is refused instead of being checked out again.
            if ( ds.isCheckedOut( doc ) ) {
                CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_CANT_CHECKOUT_ALREADY_CHECKED_OUT );
                this.logError( cex );
                throw cex;
            }
            ds.checkOut( doc );

            // Checking out is confirmed by reading the state back. If the item still is not
            // checked out, this counts as a failure even though checkOut returned normally.
            if ( !ds.isCheckedOut( doc ) ) {
                CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT );
                this.logError( cex );
                throw cex;
            }

            logDebug( "Checkout Operation successfull for content:" + id );

        } catch ( DKException sdke ) {
            CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, sdke );
            this.logError( cex );
            throw cex;

        } catch ( Exception ex ) {
            CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, ex );
            this.logError( cex );
            throw cex;
        }

    }

    /**
     * This always throws and does not check logon first.
     */
    public void cancelCheckout( String id ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            CancelCheckoutException {
        UnsupportedActionException ex = new UnsupportedActionException( ConnectorResources.COEN_MSG_ACTION_NOT_SUPP );
        this.logError( ex );
        throw ex;
    }

    public PropertyDescription[] getPropertyDescriptions( String id,
            String versionId,
            int type ) throws NotLoggedOnException,
            PermissionDeniedException,
            ItemNotFoundException,
            VersionNotFoundException {
        verifyLogon();
        try {
            logDebug( "getPropertyDescriptions(): " + "getting property descriptions for the item ID: " + id );

            // An ID of "-1" returns an empty array without touching the datastore. A null id fails
            // at trim and ends up as ItemNotFoundException from the catch below.
            if ( "-1".equals( id.trim() ) ) {
                return new PropertyDescription[ 0 ];
            }

            DKPidICM dkpid = getPidFromVbrId( id, versionId );

            // Create the ddo for the retrieval
            DKDDO doc = (DKDDO) getDatastore().createDDO( dkpid.pidString() );

            try {
                // A null or blank version uses a different retrieve option than an explicit
                // version.
                if ( versionId == null || versionId.trim().equals( "" ) ) {
                    doc.retrieve( 256 );
                } else {
                    doc.retrieve();
                }
            } catch ( Exception ex ) {
                ItemNotFoundException iex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR1, new Object[] { id, versionId }, ex );
                this.logError( iex );
                throw iex;
            }

            ItemClass ic = null;

            String objectType = dkpid.getObjectType();

            // Type 4 builds its item class from the retrieved document itself and adds work-item
            // descriptions. All other types look the class up by object type alone.
            if ( type == 4 ) {
                ic = getWorkPackageItemClass( doc );
                populateWorkItemSpecificPropertyDescriptions( ic, doc );
            } else {
                ic = getItemClass( objectType );
            }

            PropertyDescription[] pdArray = ic.getPropertyDescriptions();
            // Only type 1 gets the ContentURL property; every other type gets the item class
            // descriptions unchanged.
            if ( type != 1 ) {
                return pdArray;
            }
            // Documents get an extra read-only property holding the content URLs
            PropertyDescription pd = new PropertyDescription( "ContentURL", 7 );
            pd.setIsReadOnly( true );
            pd.setIsQueryable( false );
            pd.setIsSelectable( false );
            pd.setLabel( "Content URL" );

            pd.setAllowsMultipleValues( true );
            // Document descriptions get one extra slot for ContentURL at the end, so 5
            // descriptions become 6, with ContentURL at index 5.
            PropertyDescription[] pdropertyDescriptions = new PropertyDescription[ pdArray.length + 1 ];

            System.arraycopy( pdArray, 0, pdropertyDescriptions, 0, pdArray.length );
            pdropertyDescriptions[ pdropertyDescriptions.length - 1 ] = pd;

            return pdropertyDescriptions;
        } catch ( DKException ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, new Object[] { id }, ex );
            this.logError( vex );
            throw vex;
        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, new Object[] { id }, ex );
            this.logError( vex );
            throw vex;
        }
    }

    public Annotation[] getAnnotations( String id, String versionID ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        verifyLogon();

        // The admin flags are checked first, so the per-user privilege lookups run only when none
        // of them is set. Either of the two named privileges is enough.
        if ( _hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege( "ItemSuperAccess" ) || userHasPrivilege( "ClientReadAnnotation" ) ) {
            try {
                logDebug( "Retrieving content with ID " + id );

                DKPidICM pid = getPidFromVbrId( id, versionID );

                int retrieveVal = 800;

                // An explicit version is written into the pid before the DDO is built, and it
                // switches to a different retrieve option.
                if ( versionID != null && !versionID.trim().equals( "" ) ) {
                    pid.setVersionNumber( versionID );
                    retrieveVal = 544;
                }

                // Create the ddo for the content retrieval.
                DKDDO doc = (DKDDO) getDatastore().createDDO( pid.pidString() );

                // The content of Annotations resides in a Part !!!
                doc.retrieve( retrieveVal );

                // Only items that isDocumentType accepts can carry annotations here; anything else
                // is reported as not found.
                if ( !isDocumentType( doc ) ) {
                    ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID } );
                    this.logError( vex );
                    throw vex;
                }

                ByteArrayInputStream bais = getAnnotationByteStreamFromDDO( doc );
                int position = getAnnotatoinPosition( doc );
                return getAnnotations( bais, position );

            } catch ( DKException dkex ) {
                ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID }, dkex );
                this.logError( vex );
                throw vex;
            } catch ( Exception ex ) {
                ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID }, ex );
                this.logError( vex );
                throw vex;
            }
        } else {
            PermissionDeniedException exp = new PermissionDeniedException( ConnectorResources.COEN_MSG_NO_PERMISSION_TO_GET_CONTENT, new Object[] { getUsername() } );
            this.logError( exp );
            throw exp;
        }
    }

    /**
     * Returns true as soon as one part has object type ICMANNOTATION. It also returns false when
     * there is no DKParts attribute. Only DKException is converted into VeniceBridgeException.
     */
    protected boolean hasAnnotations( DKDDO doc ) throws VeniceBridgeException {
        boolean hasAnnotations = false;
        try {
            short sdata = -1;
            sdata = doc.dataId( "ATTR", "DKParts" );
            // A positive dataId means the DKParts attribute is present.
            if ( sdata > 0 ) {
                DKParts parts = (DKParts) doc.getData( sdata );
                dkIterator iter = parts.createIterator();
                while ( iter.more() ) {
                    DKDDO ddo = (DKDDO) iter.next();
                    String strObjType = ddo.getPidObject().getObjectType();
                    if ( strObjType.equals( "ICMANNOTATION" ) ) {
                        hasAnnotations = true;
                        break;
                    }
                }

            }
        } catch ( DKException dkex ) {
            VeniceBridgeException vex = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, dkex );
            this.logError( vex );
            throw vex;
        }
        return hasAnnotations;
    }

    protected ByteArrayInputStream getAnnotationByteStreamFromDDO( DKDDO doc ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        ByteArrayInputStream bais = null;
        try {
            short sdata = -1;
            DKParts parts = null;
            sdata = doc.dataId( "ATTR", "DKParts" );
            // A dataId of 0 means the item has no DKParts attribute. The caller then gets null
            // instead of a stream.
            if ( sdata == 0 ) {
                return bais;
            }

            parts = (DKParts) doc.getData( sdata );

            int cardinality = parts.cardinality();

            dkIterator iter = parts.createIterator();
            // Only the first ICMANNOTATION part is read. If no part has that type, bais stays null
            // and null is returned.
            while ( iter.more() ) {
                DKDDO ddo = (DKDDO) iter.next();
                String strObjType = ddo.getPidObject().getObjectType();
                if ( strObjType.equals( "ICMANNOTATION" ) ) {
                    // The part is retrieved again with this option before its content is read.
                    ddo.retrieve( 640 );
                    DKLobICM dkLob = (DKLobICM) ddo;
                    bais = new ByteArrayInputStream( dkLob.getContent() );
                    break;
                }
            }

        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, ex );
            this.logError( vex );
            throw vex;
        }
        return bais;
    }

    /**
     * Converts every annotation in the stream into a client Annotation, keeping the order of the
     * set. The result is never null: an empty set gives an empty array.
     */
    protected Annotation[] getAnnotations( ByteArrayInputStream bais, int position ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        Annotation[] annos = null;
        Annotation anno = null;
        try {
            CMBAnnotationServices savss = new CMBAnnotationServices( new AnnotationServicesCallbacks( this ) );

            CMBAnnotationSet set = savss.loadAnnotationSet( bais, "application/vnd.ibm.modcap", position, 1, 0 );

            int noAnnos = set.getAnnotationCount();

            CMBPageAnnotation cmbAnno = null;

            if ( noAnnos > 0 ) {
                annos = new Annotation[ noAnnos ];
                for ( int i = 0; i < noAnnos; i++ ) {
                    cmbAnno = set.getAnnotationAt( i );
                    anno = null;

                    switch ( cmbAnno.getType() ) {
                    case 1: { // arrow
                        CMBArrowAnnotation arrow = (CMBArrowAnnotation) cmbAnno;
                        Rectangle r = arrow.getDrawRect();
                        Point start = null;
                        Point end = null;

                        boolean invertH = arrow.getInvertHorizontal();
                        boolean invertV = arrow.getInvertVertical();
                        // The invert flags choose which corners of the draw rectangle are the
                        // start and the end. For r = (10, 20, 30, 40): with no flags the arrow
                        // runs (10,20) to (40,60); with only the horizontal flag it runs (40,20)
                        // to (10,60); with only the vertical flag it runs (10,60) to (40,20); with
                        // both it runs (40,60) to (10,20).
                        if ( !invertH && !invertV ) {
                            start = new Point( r.x, r.y );
                            end = new Point( r.x + r.width, r.y + r.height );
                        } else if ( invertH && !invertV ) {
                            start = new Point( r.x + r.width, r.y );
                            end = new Point( r.x, r.y + r.height );
                        } else if ( !invertH && invertV ) {
                            start = new Point( r.x, r.y + r.height );
                            end = new Point( r.x + r.width, r.y );
                        } else if ( invertH && invertV ) {
                            start = new Point( r.x + r.width, r.y + r.height );
                            end = new Point( r.x, r.y );
                        }
                        anno = new Arrow( new AnnoPair( (int) start.x, (int) start.y ), new AnnoPair( (int) end.x, (int) end.y ) );
                        ((Arrow) anno).setLineWidth( arrow.getBorderWidth() );
                        ((Arrow) anno).setColor( arrow.getBorderColor() );
                        break;
                    }
                    case 2: { // circle
                        CMBCircleAnnotation circle = (CMBCircleAnnotation) cmbAnno;
                        Rectangle r = circle.getDrawRect();
                        // Ellipse and rectangle annotations carry the origin and the size of the
                        // draw rectangle, not two corners.
                        anno = new Ellipse( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((Ellipse) anno).setLineWidth( circle.getBorderWidth() );
                        ((Ellipse) anno).setColor( circle.getBorderColor() );
                        break;
                    }
                    case 3: { // highlight
                        CMBHighlightAnnotation highlight = (CMBHighlightAnnotation) cmbAnno;

                        Rectangle r = highlight.getDrawRect();
                        Rectangle r2 = highlight.getAnnoDrawRect();
                        // A highlight keeps origin and size, and takes the fill colour instead of
                        // the border colour.
                        anno = new Highlight( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((Highlight) anno).setColor( highlight.getFillColor() );
                        break;
                    }
                    case 4: { // line
                        CMBLineAnnotation line = (CMBLineAnnotation) cmbAnno;
                        Rectangle r = line.getDrawRect();

                        Point start = null;
                        Point end = null;

                        boolean invertH = line.getInvertHorizontal();
                        boolean invertV = line.getInvertVertical();
                        // Same corner mapping as the arrow case: the invert flags pick the start
                        // and end corners of the draw rectangle.
                        if ( !invertH && !invertV ) {
                            start = new Point( r.x, r.y );
                            end = new Point( r.x + r.width, r.y + r.height );
                        } else if ( invertH && !invertV ) {
                            start = new Point( r.x + r.width, r.y );
                            end = new Point( r.x, r.y + r.height );
                        } else if ( !invertH && invertV ) {
                            start = new Point( r.x, r.y + r.height );
                            end = new Point( r.x + r.width, r.y );
                        } else if ( invertH && invertV ) {
                            start = new Point( r.x + r.width, r.y + r.height );
                            end = new Point( r.x, r.y );
                        }

                        anno = new Line( new AnnoPair( (int) start.x, (int) start.y ), new AnnoPair( (int) end.x, (int) end.y ) );
                        ((Line) anno).setLineWidth( line.getBorderWidth() );
                        ((Line) anno).setColor( line.getBorderColor() );
                        break;
                    }
                    case 5: { // note
                        CMBNoteAnnotation note = (CMBNoteAnnotation) cmbAnno;
                        // A note is placed by the corner of its annotation draw rectangle and
                        // carries no size.
                        Rectangle r = note.getAnnoDrawRect();
                        anno = new Note( new AnnoPair( r.x, r.y ) );

                        ((Note) anno).setFont( note.getFont() );
                        ((Note) anno).setText( note.getText() );
                        anno.setColor( note.getBorderColor() );

                        break;
                    }
                    case 6: { // pen
                        CMBPenAnnotation pen = (CMBPenAnnotation) cmbAnno;
                        Rectangle r = pen.getDrawRect();

                        Vector penVec = pen.getPenStrokes();
                        CMBPenStroke cur;
                        // Each pen stroke adds two points, its from point then its to point.
                        // Stroke j lands at 2j and 2j+1, so 3 strokes give an array of 6 points.
                        AnnoPair[] pts = new AnnoPair[ penVec.size() * 2 ];
                        for ( int j = 0; j < penVec.size(); j++ ) {
                            cur = (CMBPenStroke) penVec.elementAt( j );
                            pts[ j * 2 ] = new AnnoPair( (int) cur.from.x, (int) cur.from.y );
                            pts[ j * 2 + 1 ] = new AnnoPair( (int) cur.to.x, (int) cur.to.y );

                        }

                        anno = new Freehand( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ), pts );
                        ((Freehand) anno).setLineWidth( pen.getBorderWidth() );
                        ((Freehand) anno).setColor( pen.getBorderColor() );
                        break;
                    }
                    case 7: { // rectangle
                        CMBRectAnnotation rect = (CMBRectAnnotation) cmbAnno;
                        Rectangle r = rect.getDrawRect();
                        anno = new com.tallalin.vbr.client.anno.Rectangle( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((com.tallalin.vbr.client.anno.Rectangle) anno).setLineWidth( rect.getBorderWidth() );
                        ((com.tallalin.vbr.client.anno.Rectangle) anno).setColor( rect.getBorderColor() );
                        break;
                    }
                    case 8: { // stamp
                        CMBStampAnnotation txt = (CMBStampAnnotation) cmbAnno;
                        Rectangle r = txt.getDrawRect();
                        // Stamps and text both map to Text. A stamp supplies its stamp text; a
                        // text annotation supplies its text line.
                        anno = new Text( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );

                        ((Text) anno).setFont( txt.getFont() );
                        ((Text) anno).setText( txt.getStampText() );
                        anno.setColor( txt.getBorderColor() );

                        break;
                    }
                    case 9: { // text
                        CMBTextAnnotation txt = (CMBTextAnnotation) cmbAnno;
                        Rectangle r = txt.getDrawRect();
                        anno = new Text( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );

                        ((Text) anno).setFont( txt.getFont() );
                        ((Text) anno).setText( txt.getTextLine() );
                        anno.setColor( txt.getBorderColor() );

                        break;
                    }
                    }

                    // Types outside 1 to 9 leave anno null, so these calls throw and the whole
                    // call ends in ItemNotFoundException.
                    anno.setCanModify( cmbAnno.canUpdate() );
                    anno.setCanDelete( cmbAnno.canDelete() );
                    anno.setName( cmbAnno.getName() );
                    anno.setPageNumber( cmbAnno.getPageNumber() );

                    // must set id
                    String id = cmbAnno.getCreationIndex() + "";
                    anno.setID( id );

                    annos[ i ] = anno;
                }
            }

        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, ex );
            this.logError( vex );

            throw vex;
        }
        return annos != null ? annos : new Annotation[ 0 ];
    }

    /**
     * Scans the set in order and stops at the first annotation whose creation index, as a string,
     * equals id.
     */
    protected CMBPageAnnotation getCMAnnotationFromSet( CMBAnnotationSet set, String id ) {
        CMBPageAnnotation anno = null;
        int noAnnos = set.getAnnotationCount();
        for ( int i = 0; i < noAnnos; i++ ) {
            anno = set.getAnnotationAt( i );
            if ( anno != null && id.equals( anno.getCreationIndex() + "" ) ) {
                break;
            }
        }
        return anno;
    }

    /**
     * Falls back to 72 when the item has no parts, when every part is an annotation, or when
     * loading fails.
     */
    protected int getAnnotatoinPosition( DKDDO doc ) {
        // default to 72;
        int annotationPosition = 72;
        try {
            short sdata = -1;
            DKParts parts = null;
            sdata = doc.dataId( "ATTR", "DKParts" );
            if ( sdata != 0 ) {
                parts = (DKParts) doc.getData( sdata );

                int cardinality = parts.cardinality();

                dkIterator iter = parts.createIterator();
                while ( iter.more() ) {
                    // Every part is cast to DKLobICM. A part of any other kind throws here, and
                    // the catch below then keeps the default of 72.
                    DKLobICM dkLob = (DKLobICM) iter.next();
                    String strObjType = dkLob.getPidObject().getObjectType();
                    // The first non-annotation part is the document content
                    if ( !strObjType.equals( "ICMANNOTATION" ) ) {
                        if ( dkLob != null ) {
                            String mimeType = dkLob.getMimeType();
                            CMBStreamingDocServices dss = new CMBStreamingDocServices( new StreamingDocServicesCallbacks( this ), null );

                            // The annotation position comes from the first non-annotation part.
                            // The count passed in is the total number of parts, annotation parts
                            // included.
                            annotationPosition = dss.loadDocument( new ByteArrayInputStream( dkLob.getContent() ), cardinality, mimeType, mimeType, null, null ).getAnnotationPosition();
                        }
                        break;
                    }

                }

            }
        } catch ( Exception ex ) {
            logDebug( "An error occured while retrieving AnnotationPosition. Defaulting to 72" );
            logDebug( "Exception thrown: " + ex );
            // annotationPosition will have default value (72).
        }
        return annotationPosition;
    }




    protected void saveCMAnnotations(DKDDO ddo, Content c)
            throws ItemUpdateException, UnsupportedActionException {
        try {
            Annotation[] annTable = c.getAnnotationList();

            if (annTable == null)
                return;

            int totalAnnotations = annTable.length;

            logDebug("Adding " + totalAnnotations + " new annotations to the document.");

            CMBAnnotationServices svcAnnotations = new CMBAnnotationServices(new AnnotationServicesCallbacks(this, ddo));

            //Load existing ones from the image
            CMBAnnotationSet annSet = svcAnnotations.loadAnnotationSet(getAnnotationByteStreamFromDDO(ddo), "application/vnd.ibm.modcap", getAnnotatoinPosition(ddo),
                    1, 0);

            int numExisting = annSet.getAnnotationCount();
            HashMap existingAnnotations = null;

            logDebug("The document currently has " + numExisting + " annotations.");

            if (numExisting > 0) {
                existingAnnotations = new HashMap();
                for (int index = 0; index < numExisting; index++) {
                    // Keys are the creation index as a decimal string, because incoming
                    // annotations carry that string as their ID. An ID that matches no stored
                    // annotation falls through and is added as new.
                    existingAnnotations.put(annSet.getAnnotationAt(index).getCreationIndex() + "",
                            annSet.getAnnotationAt(index));
                }
            }


            for (int currentAnnotation = 0; currentAnnotation < totalAnnotations; currentAnnotation++) {
                Annotation ann = annTable[currentAnnotation];
                String id = ann.getID();
                CMBPageAnnotation existingAnn = null;

                if (numExisting > 0 && id != null)
                    existingAnn = (CMBPageAnnotation) existingAnnotations.get(id);

                if (existingAnn == null) {
                    CMBPageAnnotation newAnn = getCMAnnotationFromAnnotation(ann, existingAnn);
                    annSet.addAnnotation(newAnn);

                } else {
                    // Unmodified matches are only dropped from the map, so the stored annotation
                    // stays as it is. Every match must leave the map, or the pass below would
                    // delete it.
                    if (!ann.getIsModified())
                        existingAnnotations.remove(id);
                    else {
                        CMBPageAnnotation newAnn = getCMAnnotationFromAnnotation(ann, existingAnn);
                        annSet.updateAnnotation(newAnn, newAnn.getCurrentIndex());
                        existingAnnotations.remove(id);
                    }
                }

            }

            // Existing annotations that were not passed in are removed
            if (existingAnnotations != null) {
                Iterator annotationsIt = existingAnnotations.values().iterator();

                while (annotationsIt.hasNext())
                    annSet.removeAnnotation((CMBPageAnnotation) annotationsIt.next());
            }

            svcAnnotations.saveAnnotationSet(annSet);


        } catch (Exception e) {
            ItemUpdateException newEx = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ANNOTATIONS, e);
            logError(newEx);
            throw newEx;
        }
    }

    protected Rectangle getCMAnnotationRectangle(Annotation ann) {
        Rectangle r = new Rectangle();
        AnnoPair pt = ann.getPosition();
        // The int casts truncate toward zero: 10.9 becomes 10 and -0.5 becomes 0.
        r.x = (int) pt.getX();
        r.y = (int) pt.getY();

        AnnoPair ptSize = ann.getSize();
        r.width = (int) ptSize.getX();
        r.height = (int) ptSize.getY();

        return r;
    }

    protected Point getCMAnnotationPoint(AnnoPair pair) {
        Point p = new Point();
        p.x = (int) pair.getX();
        p.y = (int) pair.getY();

        return p;
    }

    protected CMBPageAnnotation getCMAnnotationFromAnnotation(Annotation ann, CMBPageAnnotation existingAnn)
            throws ItemUpdateException, UnsupportedActionException {

        CMBPageAnnotation newAnn = existingAnn;

        // The name must match the stored annotation. This is the only check before the casts in
        // the switch, which assume the stored object is the class the type code selects; a
        // mismatch there throws ClassCastException.
        if (newAnn != null) {
            if (!newAnn.getName().equals(ann.getName())) {
                ItemUpdateException newEx = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_PROCESSING_ANNOTATION);
                logError(newEx);
                throw newEx;
            }
        }

        Rectangle r = getCMAnnotationRectangle(ann);

        // Move and resize an existing annotation to the new bounds
        if (newAnn != null) {
            int x = r.x;
            int y = r.y;
            int w = r.width;
            int h = r.height;
            int x1 = newAnn.getDrawRect().x;
            int y1 = newAnn.getDrawRect().y;
            int w1 = newAnn.getDrawRect().width;
            int h1 = newAnn.getDrawRect().height;

            // Both rectangles are applied as deltas: a stored draw rect at (10, 20) and new bounds
            // at (15, 18) give translateBy(5, -2).
            newAnn.translateBy(x - x1, y - y1);
            // Notes are moved but keep their stored size.
            if (!(newAnn instanceof CMBNoteAnnotation))
                newAnn.growBy(w - w1, h - h1);
        }

        switch (ann.getType()) {
            case 1:
                Arrow cmARROW = (Arrow) ann;
                AnnoPair startAnnoPair = cmARROW.getBeginPoint();
                AnnoPair endAnnoPair = cmARROW.getEndPoint();
                Point westPoint = getCMAnnotationPoint(startAnnoPair);
                Point eastPoint = getCMAnnotationPoint(endAnnoPair);

                logDebug("Adding/updating arrow annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBArrowAnnotation(r);

                ((CMBArrowAnnotation) newAnn).setBeginPoint(westPoint);
                ((CMBArrowAnnotation) newAnn).setEndPoint(eastPoint);
                // Inversion is set when the end point lies left of or above the begin point.
                if (eastPoint.x < westPoint.x)
                    ((CMBArrowAnnotation) newAnn).setInvertHorizontal(true);
                if (eastPoint.y < westPoint.y)
                    ((CMBArrowAnnotation) newAnn).setInvertVertical(true);

                ((CMBArrowAnnotation) newAnn).setBorderWidth(cmARROW.getLineWidth());
                ((CMBArrowAnnotation) newAnn).setBorderColor(cmARROW.getColor());
                break;

            case 2:

                Ellipse cmELLIPSE = (Ellipse) ann;

                logDebug("Adding/updating ellipse annotation to the document.");

                // The white fill is set only on creation, so an update keeps whatever fill is
                // stored.
                if (newAnn == null) {
                    newAnn = new CMBCircleAnnotation(r);
                    ((CMBCircleAnnotation) newAnn).setFillColor(Color.WHITE);
                }

                ((CMBCircleAnnotation) newAnn).setBorderWidth(cmELLIPSE.getLineWidth());
                ((CMBCircleAnnotation) newAnn).setBorderColor(cmELLIPSE.getColor());

                break;

            case 3:

                com.tallalin.vbr.client.anno.Rectangle cmRECTANGLE = (com.tallalin.vbr.client.anno.Rectangle) ann;

                logDebug("Adding/updating rectangle annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBRectAnnotation(r);
                    ((CMBRectAnnotation) newAnn).setFillColor(Color.WHITE);
                }

                ((CMBRectAnnotation) newAnn).setBorderWidth(cmRECTANGLE.getLineWidth());
                ((CMBRectAnnotation) newAnn).setBorderColor(cmRECTANGLE.getColor());

                break;

            case 4:
                Highlight cmHIGHLIGHT = (Highlight) ann;

                logDebug("Adding/updating highlight annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBHighlightAnnotation(r);
                    ((CMBHighlightAnnotation) newAnn).setFillColor(Color.YELLOW);
                }

                ((CMBHighlightAnnotation) newAnn).setBorderWidth(cmHIGHLIGHT.getLineWidth());
                ((CMBHighlightAnnotation) newAnn).setBorderColor(cmHIGHLIGHT.getColor());

                break;

            case 5:
                Line cmLine = (Line) ann;
                startAnnoPair = cmLine.getBeginPoint();
                endAnnoPair = cmLine.getEndPoint();
                westPoint = getCMAnnotationPoint(startAnnoPair);
                eastPoint = getCMAnnotationPoint(endAnnoPair);

                logDebug("Adding/updating line annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBLineAnnotation(r);


                ((CMBLineAnnotation) newAnn).setBeginPoint(westPoint);
                ((CMBLineAnnotation) newAnn).setEndPoint(eastPoint);
                if (eastPoint.x < westPoint.x)
                    ((CMBLineAnnotation) newAnn).setInvertHorizontal(true);
                if (eastPoint.y < westPoint.y)
                    ((CMBLineAnnotation) newAnn).setInvertVertical(true);

                ((CMBLineAnnotation) newAnn).setBorderWidth(cmLine.getLineWidth());
                ((CMBLineAnnotation) newAnn).setBorderColor(cmLine.getColor());

                break;

            case 6:
                Freehand cmPEN = (Freehand) ann;
                AnnoPair aeroStroke[] = cmPEN.getPoints();
                Vector cmStrokes = new Vector();
                // Consecutive point pairs form the strokes
                for (int i = 0; i < aeroStroke.length / 2; i++) {
                    Point p1 = new Point((int) aeroStroke[i * 2].getX(), (int) aeroStroke[i * 2].getY());
                    Point p2 = new Point((int) aeroStroke[i * 2 + 1].getX(), (int) aeroStroke[i * 2 + 1].getY());
                    CMBPenStroke newStroke = new CMBPenStroke(p1, p2);
                    cmStrokes.add(newStroke);
                }

                logDebug("Adding/updating Freehand annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBPenAnnotation(cmStrokes, cmPEN.getPageNumber());

                ((CMBPenAnnotation) newAnn).setBorderWidth(cmPEN.getLineWidth());
                ((CMBPenAnnotation) newAnn).setBorderColor(cmPEN.getColor());
                break;

            case 7:

                Text textAnn = (Text) ann;


                Font font = new Font(textAnn.getFontName(), textAnn.getFontStyle(), textAnn.getFontSize());
                String text = textAnn.getText();

                // Only a name exactly equal to "Stamp", case-sensitive, makes a stamp. Blank and
                // all other names produce a text annotation.
                if (StringUtils.emptyWithTrim(ann.getName()) || !ann.getName().equals("Stamp")) {
                    logDebug("Adding/updating text annotation to the document.");

                    if (newAnn == null)
                        newAnn = new CMBTextAnnotation(r, text);

                    ((CMBTextAnnotation) newAnn).setTextLine(text);

                } else {
                    logDebug("Adding/updating Stamp/Image Overlay annotation to the document.");

                    if (newAnn == null)
                        newAnn = new CMBStampAnnotation(r);

                    ((CMBStampAnnotation) newAnn).setStampText(text);

                }

                newAnn.setFont(font);
                newAnn.setBorderColor(textAnn.getColor());

                break;

            case 8:

                Note noteAnn = (Note) ann;
                text = noteAnn.getText();
                font = new Font(noteAnn.getFontName(), noteAnn.getFontStyle(), noteAnn.getFontSize());

                logDebug("Adding/updating Note annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBNoteAnnotation(r, text);
                } else {
                    ((CMBNoteAnnotation) newAnn).setText(text);
                }

                newAnn.setFont(font);
                newAnn.setBorderColor(noteAnn.getColor());

                break;

            // An unknown type code throws before the page number is applied, so no partial
            // annotation is returned.
            default:
                UnsupportedActionException unsupportedAction = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
                logError(unsupportedAction);
                throw unsupportedAction;
        }

        // This runs for both new and updated annotations, so an update can move an annotation to
        // another page.
        newAnn.setPageNumber(ann.getPageNumber());

        return newAnn;
    }

    protected ItemClass getItemClass(DKComponentTypeDefICM ct) throws DKException, Exception {
        dkIterator types = ct.listAllAttributes().createIterator();

        boolean needsRepresents = true;
        ItemClass ic = new ItemClass(ct.getName());

        while (types.more()) {
            DKAttrDefICM attr = (DKAttrDefICM) types.next();
            PropertyDescription pd = getVbrPropertyDescription(attr, false);
            pd.setAllowsMultipleValues(false);
            if (attr.isRepresentative()) {
                if (_representsItemTable == null)
                    _representsItemTable = new Hashtable();

                // The first representative attribute seen for a class name wins; later ones do not
                // replace it.
                if (!_representsItemTable.containsKey(ic.getName()))
                    _representsItemTable.put(ic.getName(), attr.getName());

                needsRepresents = false;
            }
            ic.addPropertyDescription(pd);
        }

        if (needsRepresents) {
            if (_representsItemTable == null)
                _representsItemTable = new Hashtable();
            // Unlike the representative case, this overwrites any earlier entry for the same name.
            _representsItemTable.put(ct.getName(), "");
        }

        // Handle system attributes
        Iterator sattIter = _systemAttributesCM.keySet().iterator();
        // The iterator is advanced once per entry, so the map must not change while this loop
        // runs.
        for (int i = 0; i < _systemAttributesCM.size(); i++) {
            String sa_name = (String) sattIter.next();
            DKAttrDefICM sa = getAttributeDefICM(sa_name);
            PropertyDescription pd = getVbrPropertyDescription(sa, true);
            pd.setAllowsMultipleValues(false);
            ic.addPropertyDescription(pd);
        }

        // now handle sub-entities if they exist
        if (ct.hasSubEntities() && "ROUTINGPROCESSWORKLIST".indexOf(ct.getName()) == -1)
            loadSubEntityAttrs(ic, ct);

        if (ct.getName().equals("WORKLIST")) {
            ic.setSupportedItemTypes(8);
        } else if (ct.getName().equals("ROUTINGPROCESS")) {
            ic.setSupportedItemTypes(4);
        } else {
            ic.setSupportedItemTypes(3);
        }

        return ic;
    }

    /**
     * Produces objectType.itemId.componentId.componentTypeId, the format getPidFromVbrId parses. A
     * part containing a dot would break that parsing.
     */
    protected String getVbrIdFromPid(DKPidICM pid) {
        String objectType = "";
        String itemId = "";
        String componentId = "";
        String componentTypeId = "";


        itemId = pid.getItemId();
        componentId = pid.getComponentId();
        componentTypeId = pid.getComponentTypeId();

        return pid.getObjectType() + "." + itemId + "." + componentId + "." + componentTypeId;
    }

    public ItemClass getGlobalItemClass(int globalType)
            throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException {
        // Logon is checked even though the class returned is fixed.
        verifyLogon();
        return new ItemClass("Global");
    }


    public String getNativeContentURL(RepoItemHandle ih, int pageNum, String format, String extInfo)
            throws NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
        verifyLogon();

        String itemId = ih.getItemID();
        String versionId = ih.getVersionID();

        try {
            logDebug("Returning content URL for content ID: " + itemId + " page: " + pageNum);
            DKPidICM pid = getPidFromVbrId(itemId, versionId);

            // get ddo
            int rc = 0;

            // A blank version and an explicit one retrieve with different options. Only the
            // explicit case sets the version on the pid again.
            if (versionId == null || versionId.trim().equals("")) {
                rc = 768;
            } else {
                pid.setVersionNumber(versionId);
                rc = 512;
            }

            DKDDO ddo = getDatastore().createDDO(pid.pidString());
            ddo.retrieve(rc);

            DKLobICM componentToRetrieve = null;

            // The item itself may be the resource; otherwise the resource for the requested page
            // is looked up.
            if (((Object) ddo) instanceof dkResource)  // the item itself is a resource
                componentToRetrieve = (DKLobICM) (Object) ddo;
            else
                componentToRetrieve = getResourceForPage(ddo, pageNum);

            if (componentToRetrieve == null) {
                ItemNotFoundException itemNotFound = new ItemNotFoundException(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
                        new Object[]{itemId});
                logError(itemNotFound);
                logWarning(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
                        new Object[]{itemId});
                // This is thrown inside the try and caught by the generic handler below, so the
                // caller sees it rewrapped as the content-URL error.
                throw itemNotFound;
            }

            // Only the first URL returned is used.
            String contentURL = componentToRetrieve.getContentURLs(1, 256, -1, -1, 1)[0];

            return contentURL;

        } catch (DKException de) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    de);
            logError(newe);
            throw newe;
        } catch (RuntimeException re) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    re);
            logError(newe);
            throw newe;
        } catch (Exception e) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    e);
            logError(newe);
            throw newe;
        }
    }

    protected DKPidICM getPidFromVbrId(String vbrId, String versionId)
            throws ItemNotFoundException, Exception {
        String contentType = null;
        String itemId = null;
        String componentId = null;
        String componentTypeId = null;

        // The id has the form objectType.itemId.componentId.componentTypeId
        StringTokenizer tokens = new StringTokenizer(vbrId, ".");

        if (tokens.hasMoreTokens())
            contentType = tokens.nextToken();
        else {
            ItemNotFoundException newe = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_TYPE,
                    new Object[]{vbrId});
            logError(newe);
            throw newe;
        }

        if (tokens.hasMoreTokens())
            itemId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_ITEM_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        if (tokens.hasMoreTokens())
            componentId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        if (tokens.hasMoreTokens())
            componentTypeId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_TYPE_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        DKPidICM pid = new DKPidICM();
        pid.setItemId(itemId);
        // The primary id is set to the item id.
        pid.setPrimaryId(itemId);
        pid.setObjectType(contentType);
        pid.setComponentId(componentId);
        pid.setComponentTypeId(componentTypeId);

        // A non-empty version must parse as an int or NumberFormatException is thrown. Zero,
        // negative or empty versions fall back to "1".
        if (!StringUtils.empty(versionId) && Integer.parseInt(versionId) > 0) {
            pid.setVersionNumber(versionId);
        } else {
            pid.setVersionNumber("1");
        }

        pid.setDatastoreName(getDatastore().datastoreName());

        return pid;
    }

    protected String[] getVersions(String itemId)
            throws DKException, PermissionDeniedException, Exception {
        dkResultSetCursor docsCursor = null;
        Vector versions = new Vector();

        // The item id is placed inside a double-quoted literal, so its quotes must be doubled
        // first.
        String searchStmt = "(/*[@ITEMID=\"" + quoteQueryLiteral(itemId) + "\"])";

        DKNVPair optionsdocs[] = new DKNVPair[3];
        optionsdocs[0] = new DKNVPair("MAX_RESULTS", "0");
        optionsdocs[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(4));
        optionsdocs[2] = new DKNVPair("End", null);

        DKDDO ddo = null;

        docsCursor = getDatastore().execute(searchStmt, (short) 7,
                optionsdocs);

        // An invalid cursor is neither read nor destroyed, and yields an empty array.
        if (docsCursor.isValid()) {
            try {
                while ((ddo = docsCursor.fetchNext()) != null) {
                    DKPidICM pid = (DKPidICM) (Object) (ddo.getPidObject());
                    // Versions are returned as strings in the order the cursor delivers them.
                    versions.add(pid.getVersionNumber() + "");
                }
            } catch (Exception e) {
                // Any failure while fetching is reported as a permission error, and the cursor is
                // still destroyed.
                PermissionDeniedException pde = new PermissionDeniedException(ContentMgrConnectorResources.COEN_MSG_ERR_GETTING_VERSION, e);
                logError(pde);
                throw pde;
            } finally {
                if (docsCursor != null)
                    docsCursor.destroy();
            }
        }

        String[] verArray = new String[versions.size()];
        versions.copyInto(verArray);

        return verArray;
    }

    /**
     * Doubles double quotes so the value can be placed inside a
     * double-quoted string literal of a Content Manager query.
     */
    private static String quoteQueryLiteral(String value) {
        // Null is returned unchanged.
        if (value == null)
            return value;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Each quote is written twice, so a"b becomes a""b.
            if (ch == '"')
                sb.append('"');
            sb.append(ch);
        }
        return sb.toString();
    }



	/**
	 * True only when the root item type has a relation whose target type name equals partName
	 * exactly. A child component type always yields false.
	 */
	protected boolean containsPartDefinition(String entityName, String partName)
	throws DKException, Exception {
		boolean val = false;
		DKComponentTypeDefICM entity = (DKComponentTypeDefICM) getDatastore().datastoreDef().retrieveEntity(entityName);
		// Only root item types carry item type relations, so the cast below is guarded by this
		// check.
		if (entity.isRoot())
		{
			dkIterator iter=((DKItemTypeDefICM)entity).listItemTypeRelations().createIterator();
			while (iter.more())
			{
				DKItemTypeRelationDefICM rel = (DKItemTypeRelationDefICM) iter.next();

				if (rel.getTargetItemTypeName().equals(partName)){
					val = true;
					break;
				}
			}
		}
		return val;
	}

    /**
     * Update the native content and set mime type, orig file name
     *
     */
	protected void updateNativeContent(
	    DKDDO targetDDO,
	    Content content,
	    String entityName)
    throws DKException, ItemCreationException, Exception {
        try
        {
            // A null upload buffer means the native content is unchanged, so the item is left as
            // it is.
            byte[] buffer = content.getNativeContentUploadBuffer();
            if (buffer == null) {
                return;
            }

            // Resource items hold one LOB. The whole buffer replaces it, and the MIME type comes
            // from the default file name.
            if (targetDDO instanceof dkResource) {
                if (targetDDO instanceof DKLobICM) {
                    DKLobICM lobItem = (DKLobICM) targetDDO;

                    content.getName();
                    java.lang.String fileName = content.getDefaultFileName();
                    java.lang.String mimeType = lookupMimeType(fileName);

                    logDebug("adding mimetype " + mimeType + " for file " + fileName);
                    lobItem.setMimeType(mimeType);
                    lobItem.setOrgFileName(fileName);

                    logDebug("Adding native content to " + content.getContentID());
                    lobItem.setContent(buffer);
                }
            }
            else {
               /*****************************************
                * For a document item set the DKParts data
                */
               if (content.getNativeContentUploadBuffer().length == 0) {
                   // Document items must not be created with empty content. A null buffer returned
                   // earlier, so an empty one is rejected here.
                   ItemCreationException itemExc =
                       new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_ZERO_BYTE_CONTENT);
                   logError(itemExc);
                   throw itemExc;
               }

               // locate the DKParts collection of the item
               short dataId = targetDDO.dataId("DKParts");
               int pageCount = content.getPageCount();
               logDebug("Adding native content of " + pageCount +" pages.");
               // A data id of 0 means the DDO has no DKParts collection, so there is nowhere to
               // store pages.
               if (dataId == 0)
               {
                   ItemCreationException itemExc = new ItemCreationException(
                       ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS);
                   logError(itemExc);
                   throw itemExc;
               }

               DKParts pages = (DKParts) targetDDO.getData(dataId);
               dkIterator iterPages = pages.createIterator();
               int elements = pages.cardinality();

               String itemName = content.getName();

               // get if ICMBASE and/or ICMBASETEXT entities are available
               boolean imageEntityAvail = containsPartDefinition(entityName,"ICMBASE");
               boolean textEntityAvail = containsPartDefinition(entityName,"ICMBASETEXT");

               // Content pages are numbered from 1, while DKParts positions are numbered from 0.
               // Page i+1 maps to the i-th existing part.
               for(int i=0; i<pageCount; i++)
               {
                  byte[] bs = content.getNativeContentUploadBufferOfPage(i+1);
                 // A page without an upload buffer is not written, and the iterator does not move
                 // for it.
                 if (bs != null)
                 {
                     Object newItemPart = null;

                     // Within the existing part count, the old part is removed at the iterator and
                     // the new one goes in at the same place, so page order is kept. Further pages
                     // are appended. For example, with 2 existing parts and 3 pages, parts 1 and 2
                     // are replaced and page 3 is added.
                     if (i < elements)
                     {
                       logDebug("Updating the content page " + (i+1) + " of " + elements);

                       DKLobICM currentDkLob = (DKLobICM) iterPages.next();

                       // skip an annotation part and take the part after it
                       if (currentDkLob.getPidObject().getObjectType().equals("ICMANNOTATION")) {
                           currentDkLob = (DKLobICM) iterPages.next();
                       }

                       // remove the existing page information
                       pages.removeElementAt(iterPages);
                     }
                     else
                     {
                       logDebug("Adding native content for page "+(i+1));
                     }

                    String fileName = content.getDefaultFileNameOfPage(i+1);
                    String mimeType = content.getMimeTypeOfPage(i+1);

                    // When a page has no MIME type, it is derived from the page's file name. If
                    // that also fails, the part gets no MIME type and a warning is logged.
                    if ((mimeType == null) || (mimeType.length() == 0)){
                       mimeType = lookupMimeType(fileName);
                    }

                     // create new item part depending on whether a text part is available and
                     // the mime type contains text related data.
                     Integer charsetFlag = (Integer) _mimeTypeFlagMap.get(mimeType);
                     // A text part is used only when the MIME flag is 1 and the item type relates
                     // to ICMBASETEXT. Every other page becomes an ICMBASE part.
                     if ((charsetFlag != null) && textEntityAvail &&
                           (charsetFlag.intValue() == 1)){
                       newItemPart = (DKTextICM) getDatastore().createDDO(
                               "ICMBASETEXT", 256);
                     }
                     else {
                       newItemPart = (DKLobICM) getDatastore().createDDO(
                               "ICMBASE", 128);
                     }

                     // set mimetype and filename
                     if ((mimeType != null) && (mimeType.length() > 0)){
                         ((DKLobICM) newItemPart).setMimeType(mimeType);
                     }
                     else {
                         logWarning(ConnectorResources.COEN_MSG_ERR_DETERMING_MIME_TYP);
                     }
                     ((DKLobICM) newItemPart).setOrgFileName(fileName);

                     // Set the buffer data
                       ((DKLobICM) newItemPart).setContent(bs);

                     if (i<elements){
                       // insert the element at a particular position
                         pages.insertElementAt(newItemPart, iterPages);
                     }
                     else
                     {
                       // append the element
                       pages.addElement(newItemPart);
                     }

                 }
               }
            }
        }
        catch(DKException e)
        {
            // Every failure, including the ItemCreationExceptions raised above, reaches the caller
            // wrapped in an ItemCreationException with the native content processing message.
            ItemCreationException itemExc =
                new ItemCreationException(ConnectorResources.COEN_MSG_ERR_PROCESSING_NATIVE_CONTENT, e);
            logError(itemExc);
            throw itemExc;
        }
        catch(Exception e)
        {
            ItemCreationException itemExc =
                new ItemCreationException(ConnectorResources.COEN_MSG_ERR_PROCESSING_NATIVE_CONTENT, e);
            logError(itemExc);
            throw itemExc;
        }
    }

    /**
     * Set the individual DDO attributes
     */
    protected void setDDOAttributes(
       DKDDO itemDDO,
       Property[] repoProps,
       String itemClassName)
    throws DKException, ItemNotFoundException, Exception {

       DKComponentTypeDefICM itemTypeDef  = (DKComponentTypeDefICM) getDatastore().datastoreDef().
           retrieveEntity(itemClassName);

       // Attribute definitions are keyed by property name and used to find the type of each
       // changed value.
       Hashtable htPropNames = (Hashtable) retrieveEntityAttrDef(itemClassName, null);
       Hashtable htProps = filterEntityProps(repoProps, null);

       Enumeration keys = htProps.keys();
       while(keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          Property[] arProps = (Property[]) htProps.get(key);

          // update the top level attributes
           if (key.equals("")) {
               DKAttrDefICM attrDefICM = null;

              // Process the top level first object.
              for (int i=0; i<arProps.length; i++) {

                 // only changed values are written
                 if (arProps[i].getIsValueChanged()) {
                    String value = (String) arProps[i].getValue();
                    // Changed properties with no attribute definition on the item type are logged
                    // and skipped, not rejected.
                    attrDefICM = (DKAttrDefICM) htPropNames.get(arProps[i].getName());

                    if (attrDefICM == null) {
                       logWarning(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,
                          new Object[]{ arProps[i].getName(), itemClassName });
                       continue;
                    }

                    addDDOAttribute(itemDDO, arProps[i].getName(), value, attrDefICM.getType());
                 }
              }
           }
           else {
               // Find out the child entity
               short targetDataId = itemDDO.dataId("CHILD", key);
               // A data id of 0 means the item type has no child component with this name.
               if (targetDataId == 0)
               {
                 ItemNotFoundException itemExc = new ItemNotFoundException(
                     ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                     new Object[]{key});
                 logError(itemExc);
                 throw itemExc;
               }

               DKChildCollection subChildCollection = (DKChildCollection) itemDDO.getData(targetDataId);
               // A missing child collection is created and attached to the DDO, so
               // setChildDDOAttributes always has a collection to add to.
               if(subChildCollection == null)
           {
            logDebug("Creating New Child Collection...");
               subChildCollection = new DKChildCollection();
               itemDDO.setData(targetDataId, subChildCollection);
           }

               // At the top level, the item class is both the top-level entity and the parent
               // entity.
               setChildDDOAttributes(itemDDO,
                                     subChildCollection,
                                     itemTypeDef,
                                     arProps,
                                     itemClassName,
                                     itemClassName,
                                       key);
           }
        }
    }

    /**
     * Set the attributes of the child component recursively
     *
     */
   protected void setChildDDOAttributes(
           DKDDO parentDDO,
           DKChildCollection parentChildCollection,
           DKComponentTypeDefICM parentComponent,

           Property[] repoProps,
           String topLevelEntity,
           String parentEntity,
           String childEntity)
   throws DKException, ItemNotFoundException, Exception
   {
       logDebug("Setting DDO attributes for the sub entity " + childEntity);

       DKAttrDefICM attrDefICM = null;

       // retrieve the property names for the particular component
       Hashtable htProps = (Hashtable) retrieveEntityAttrDef(childEntity, parentComponent);
       Vector childvector = new Vector();

       dkIterator iterSubChildren = parentChildCollection.createIterator();
       while (iterSubChildren.more()) {
         DKDDO currentChildDDO = (DKDDO) iterSubChildren.next();
         // Existing children are fully retrieved so their current attributes are present before
         // any are overwritten.
         currentChildDDO.retrieve();

         childvector.add(currentChildDDO);
       }

       // filter the primary attributes of the entity and place the properties with the same
       // parent
       Hashtable htSubProps = filterEntityProps(repoProps, childEntity);

       // retrieve properties of the current entity which are not multi rel type
       String nullKey = new String("");
       Property[] arProps = (Property[]) htSubProps.get(nullKey);

       // check whether the properties are available
       if (nullKey.equals("") && arProps != null) {
          for (int i=0; i<arProps.length; i++) {
             if (arProps[i].getIsValueChanged()){
                String[] arMValues = arProps[i].getValues();

                // A changed property with no values leaves the existing children untouched.
                if (arMValues.length < 1) continue;

                attrDefICM = (DKAttrDefICM) htProps.get(arProps[i].getName());

                if (attrDefICM == null) {
                   logWarning(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,
                      new Object[]{ arProps[i].getName(), parentEntity });
                   continue;
                }

                for (int j=0; j<arMValues.length; j++) {
                   DKDDO t_childDDO = null;

                   // create a DDO for the attribute or fetch one from the existing child collection
                   if (childvector.size() <= j) {
                       t_childDDO = getDatastore().createChildDDO(topLevelEntity, childEntity);
                       parentChildCollection.addElement(t_childDDO);
                       childvector.add(t_childDDO);
                   }
                   else {
                      t_childDDO = (DKDDO) childvector.get(j);
                   }

                   addDDOAttribute(
                      t_childDDO,
                      arProps[i].getName(),
                      arMValues[j],
                      attrDefICM.getType());
                }
             }
          }
       }

       // retrieve each entity which are of the multi relationship type and set it.
       Enumeration childEntities = htSubProps.keys();
       // Nested components are handled after the direct attributes, so children created for those
       // values can already receive nested data.
       while (childEntities.hasMoreElements()) {
          String t_subChild = (String) childEntities.nextElement();
          Property[] t_arProps = (Property[]) htSubProps.get(t_subChild);

          if (!t_subChild.equals("")){

             // Nested properties are applied only under the first child. If the component has no
             // child at all, they are not written.
             if (childvector.size() > 0) {
                 DKDDO childDDO = (DKDDO) childvector.get(0);
                 // retrieve the child component
                 DKComponentTypeDefICM childTypeDefICM =
                     (DKComponentTypeDefICM) ((DKDatastoreDefICM)
                             getDatastore().datastoreDef()).retrieveComponentTypeView(childEntity);

                 short targetDataId = childDDO.dataId ("CHILD", t_subChild);

                 if (targetDataId == 0)
                 {
                   ItemNotFoundException itemExc = new ItemNotFoundException(
                       ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                       new Object[]{t_subChild});
                   logError(itemExc);
                   throw itemExc;
                 }

        // Create child Collection object if it is null
                 DKChildCollection t_subChildCollection = (DKChildCollection) childDDO.getData(targetDataId);
                 if(t_subChildCollection == null)
             {
                   logDebug("Creating New Child Collection...");
                   t_subChildCollection = new DKChildCollection();
                   childDDO.setData(targetDataId, t_subChildCollection);
                 }


                 // set child attributes
                 setChildDDOAttributes(
                    childDDO,
                    t_subChildCollection,
                    childTypeDefICM,
                    t_arProps,
                    topLevelEntity,
                    childEntity,
                    t_subChild);
             }
          }
       }
    }

   /**
    * Returns a hashtable with entity as the key and array of properties belonging to that entity
    */
   protected Hashtable filterEntityProps(Property[] repoProps, String parentEntity) {
      Hashtable htProps = new Hashtable();
      int startEntityIndex = 0;
      int nEntityIndex = -1;
      String currentEntity;

      // The vector to store the properties of the entity itself.
      Vector vectDdoAttributes = new Vector();

      // loop through the repository attributes
      for (int i = 0; i<repoProps.length; i++) {
         String propName = (String) repoProps[i].getName();
         startEntityIndex = 0;

         // skip if it is one of the system metadata
         if (_systemAttributesCM.containsKey(propName)) continue;

         // check whether looking below a parent entity
         if (parentEntity != null && !parentEntity.equals("")) {
             if (propName.indexOf(parentEntity) >= 0) {
               // The +1 skips the '/' after the parent name.
               startEntityIndex = propName.indexOf(parentEntity) + parentEntity.length() + 1;
             }

             // find the end of the sub entity name
             nEntityIndex = propName.indexOf("/", startEntityIndex);
             if (nEntityIndex > startEntityIndex) {
                 currentEntity = propName.substring(startEntityIndex, nEntityIndex);
             }
             else {
                 currentEntity = "";
             }
         }
         else {
             nEntityIndex = propName.indexOf("/");

             if (nEntityIndex > startEntityIndex)
                 currentEntity = propName.substring(startEntityIndex, nEntityIndex);
             else
                 currentEntity = "";
         }

         // the property belongs to a sub entity
         if (nEntityIndex > 0) {
            Property[] arProps = null;

            // retrieve the previous instance
            arProps = (Property[]) htProps.get(currentEntity);

           if (arProps == null) {
               htProps.put(currentEntity, new Property[]{ repoProps[i]} );
           }
           else {
               // Arrays grow by one per property, so each bucket keeps the input order.
               Property[] t_arProps = new Property[arProps.length + 1];
               System.arraycopy (arProps, 0, t_arProps, 0, arProps.length);
               t_arProps[t_arProps.length-1] = repoProps[i];
               htProps.put(currentEntity, t_arProps);
           }
         }
         else {
            vectDdoAttributes.add(repoProps[i]);

            // The "" bucket is rebuilt from the vector on every top-level property, so it always
            // holds all of them found so far.
            Property[] t_arProps = new Property[vectDdoAttributes.size()];
            vectDdoAttributes.copyInto(t_arProps);
            htProps.put("", t_arProps);
         }
      }

      return htProps;
   }

    /**
    * Returns Contents filed into a specified folder.
    *
    * @param folderId ID of the folder.
    * @param foldersOnly if true, returns only folder Contents.
    * @param maxResults max desired number of Contents returned.
    *
    * @return a vector of DDOs.
    */
    protected Vector getFolderContentsDDO(String folderId, boolean foldersOnly, int maxResults)
    throws DKException, Exception
    {
    Vector resultSet = new Vector();
    DKPidICM folderPid = null;

        String folderBrowseOpt = _config.getPropertyString("FolderBrowseOpt");
    // An empty FolderBrowseOpt falls back to folderHierarchy. The root with any option other than
    // folderHierarchy returns an empty vector.
    if (StringUtils.empty(folderBrowseOpt)) {
      folderBrowseOpt = "folderHierarchy";
    }

    // return empty vector for no hierachy config
    if (folderId.equals("-1") &&
       folderBrowseOpt.equals("noHierarchy")) return resultSet;

    if (folderId.equals("-1") && folderBrowseOpt.equals("folderHierarchy")) {
      String query = "/*[@SEMANTICTYPE=2  AND NOT ./INBOUNDLINK[@LINKTYPE=\"DKFolder\"]]";

      // At the root, only folders that no other folder links to are listed.
      String queryRes = (maxResults > 0) ? ""+maxResults : "" + 0;
      DKNVPair options[] = new DKNVPair[3];
      options[0] = new DKNVPair("MAX_RESULTS", queryRes);
      options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(258) );
      options[2] = new DKNVPair("End", null);

      dkResultSetCursor cursor = (dkResultSetCursor) getDatastore().
        execute(query, (short) 7, options);
      if (cursor.isValid()) {
        try {
          int count = 0;
          DKDDO currentDDO = null;

          while ((currentDDO = cursor.fetchNext()) != null && (maxResults <= 0 || count < maxResults)) {
            // Resource items at the root are skipped and not counted toward maxResults.
            if (currentDDO instanceof dkResource){
                continue;
            }

             resultSet.add(currentDDO);
             count++;
          }
        }
        catch(Exception e) {
            PermissionDeniedException excep =
                new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{"Root"}, e);
            logError(excep);
            throw excep;
        }
        finally {
          if (cursor != null) {
                cursor.destroy();
          }
       }
     }
    }
    else
    {
      if (!folderId.equals("-1")) {
            logDebug("Getting folder contents of folder: " + folderId);

          folderPid = getPidFromVbrId(folderId, "");
       DKDDO folderDDO = (DKDDO) getDatastore().createDDO(folderPid.pidString());
       folderDDO.retrieve(2304);

       short folderDataId = folderDDO.dataId("ATTR", "DKFolder");
       // A data id of 0 means the item is not a folder.
       if (folderDataId == 0)
       {
         ItemNotFoundException itemExc = new ItemNotFoundException(
           ContentMgrConnectorResources.COEN_MSG_ERR_GET_DKFOLDER_PROPS);
           logError(itemExc);
         throw itemExc;
       }

             DKPidICM dkPid = (DKPidICM) folderDDO.getPidObject();

       DKFolder dataObj = (DKFolder) folderDDO.getData(folderDataId);
       if (dataObj == null)
       {
         ItemNotFoundException itemExc = new ItemNotFoundException(
             ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
             new Object[] {folderId});
         logError(itemExc);
         throw itemExc;
       }

       logDebug("The folder " + folderId +
          " contains " + dataObj.cardinality() + " contents.");

       dkIterator iter = dataObj.createIterator();
       int count = 0;
       while(iter.more() && (maxResults == 0 || count < maxResults)) {
             DKDDO currentChildDDO = (DKDDO) iter.next();
          currentChildDDO.retrieve();

          boolean isFolder = isFolderType(currentChildDDO);

          // Subfolders are returned even when foldersOnly is false. Documents are returned only
          // when foldersOnly is false.
          if (isFolder) {
               // return the folder as it is folder
              resultSet.add(currentChildDDO);
          } else {
            boolean isDocType = isDocumentType(currentChildDDO);

            if (isDocType && !foldersOnly){
                  currentChildDDO.retrieve(544);

                // return the document or folder item
                resultSet.add(currentChildDDO);
               }
               else {
                  String id = getVbrIdFromPid((DKPidICM) currentChildDDO.getPidObject());

                    logDebug("folder content " + id + " is not a valid content or a folder.");
                    // skipped items do not count towards the maximum
                    continue;
               }
          }

          count++;
       }
      }
    }

    return resultSet;
    }

    /**
     * Populate a content from the given DDO
     *
     */
    protected Content getContentFromDDO(DKDDO ddo)
    throws DKException, Exception {
       DKPidICM pid = (DKPidICM) ddo.getPidObject();
       String itemClassName = pid.getObjectType();
       Content vbrContent = new Content();
       String itemId = getVbrIdFromPid(pid);

       RepoItemHandle handle = new RepoItemHandle(getSystemId(), itemId,
           pid.getVersionNumber(), 1);
       vbrContent.setHandle(handle);
       vbrContent.setItemClassName(itemClassName);
       vbrContent.setVersionIDs(getVersions(pid.getItemId()));

       ItemClass vbrItemClass = (ItemClass) getItemClass(itemClassName);
       DKComponentTypeDefICM entDef = (DKComponentTypeDefICM) getDatastore().datastoreDef().retrieveEntity(itemClassName);
       boolean isTextSearchable = entDef.isTextSearchable();
       vbrContent.setIsFullTextSearchable(isTextSearchable);

       // The common properties and contents are populated before the permissions, and missing
       // properties are added after them, so populateNullProperties sees what the earlier calls
       // set.
       setCommonPropertiesForRepoItem(ddo, vbrContent);

       populateContent(vbrContent, vbrItemClass, ddo);
       populateSystemAttributes(vbrContent, vbrItemClass, ddo);
       populateContentPageInfo(vbrContent, ddo);

       // A permission lookup failure is only logged. The content is still returned with whatever
       // permissions were set before the failure.
       try{
         populatePermissionsArray(vbrContent, ddo, itemClassName);
         setItemPermissions(vbrContent);
       }
       catch(Exception ex)
       {
             logDebug("An error occurred while retrieving permissions for the repository item.");
                logDebug("Current user:" + getUsername());
                logDebug("ItemID trying to retrieve:" + handle.getItemID());
                logDebug("Excpetion thrown:" + ex.toString());
       }

       populateNullProperties(vbrContent, vbrItemClass);

       // set the checkout and its related properties
       if (getDatastoreExtICM().isCheckedOut(ddo)) {
          String checkedOutUserID = (String) ddo.getPropertyByName("Checked_Out_UserID");
          vbrContent.setCheckoutUser(checkedOutUserID);
          vbrContent.setCheckoutDate( (Timestamp) ddo.getPropertyByName("Checked_Out_TS"));
          vbrContent.setIsCheckedOut(true);
          vbrContent.setCanCancelCheckout(false);

          // Check if the current user is
          // the one who checked out the item
          if (getUsername().equalsIgnoreCase(checkedOutUserID)) {
             vbrContent.setCanUpdate(true);
             vbrContent.setCanUpdateNativeContent(true);
             vbrContent.setCanUpdateAnnotations(true);
          }
          else {
             // Check if having super role or administration role
             if (_hasAllPriv || _hasItemAdminPriv ||
                 userHasPrivilege("ItemSuperCheckIn"))
             {
                // do nothing
             } else {
                 // Some other user checked out the repository item.
               // The Content Manager adapter does not support cancel checkout.
               vbrContent.setCanUpdate(false);
               vbrContent.setCanUpdateNativeContent(false);
               vbrContent.setCanUpdateAnnotations(false);
             }
          }
       }
       else {
          vbrContent.setCanUpdate(false);
          vbrContent.setCanUpdateNativeContent(false);
          vbrContent.setCanUpdateAnnotations(false);
       }

       // reset if annotations are not allowed
       if (((DKItemTypeDefICM) entDef).getClassification() != 2) {
         vbrContent.setCanUpdateAnnotations(false);
       }

       String contentName = getContentNameFromDDO(ddo);
       vbrContent.setName(contentName);

             vbrContent.setHasAnnotations(hasAnnotations(ddo));

       return vbrContent;
    }

    /**
    * Check whether the item identified by <code>ddo</code> is filed in the repository root.
     * @param ddo
     * @return true if root, else false
     * @throws DKException
     * @throws Exception
     */
    protected boolean isFiledInRootFolder(DKDDO ddo)
    throws ItemNotFoundException, DKException, Exception
    {
        // A failed retrieve is only logged here, and the folder lookup still runs.
        try{
           // parent folder information can be retrieved only if the DDO contains LINK information.
           ddo.retrieve(32);
        } catch (Exception e){
            ResourceEntry msg = ConnectorResources.COEN_MSG_ERR_GETTING_FLDR;
            ItemNotFoundException easyEx = new ItemNotFoundException(msg,
                    new Object[] {ddo.getObjectType() + " " +
                            ddo.getPidObject().getIdString()}, e);
            logError(easyEx);
        }
        boolean filedInRootFolder = false;

        int folderCount = getDatastoreExtICM().getFoldersContainingDDO(ddo).cardinality();
        // An item filed in no folder counts as filed in the root.
        if (folderCount == 0) {
            filedInRootFolder = true;
        }

        return filedInRootFolder;
    }

    /**
     * Get folders being filed into by content managed by ContentManagerBridge
     * @param contentDDO
     * @return Array of folder IDs. If content managed by ContentManagerBridge is not filed
     * anywhere, it is assumed that it's filed in the root folder.
     *
     * So the function returns folder ID "-1" in this case.
     *
     * @throws DKException
     * @throws Exception
     */
    protected String[] getFoldersFiledIn(DKDDO contentDDO)
    throws ItemNotFoundException, DKException, Exception
    {
        DKDDO[] parentFolderDDOs = getParentDDOs(contentDDO);
        String[] folderIDs = new String[parentFolderDDOs.length];

        for (int i = 0; i < folderIDs.length; i++) {
            DKPidICM folderPid = (DKPidICM) parentFolderDDOs[i].getPidObject();
            String vbrId = getVbrIdFromPid(folderPid);

            folderIDs[i] = vbrId;
        }

        // An item filed in no folder is reported as filed in the root, as the single id "-1".
        if (parentFolderDDOs.length == 0){
            folderIDs = new String[1];
            folderIDs[0] = "-1"; // indicate filed in the root folder.
        }

        return folderIDs;
    }

    /**
     * Get parent folder DDOs
     * @param contentDDO
     * @return Array of folder DDOs
     * @throws com.ibm.mm.sdk.common.DKException
     * @throws ItemNotFoundException
     * @throws Exception
     */
    protected DKDDO[] getParentDDOs(DKDDO contentDDO)
    throws DKException, ItemNotFoundException, Exception
    {
        // Unlike isFiledInRootFolder, a failed retrieve here is thrown to the caller.
        try{
           // parent folder information can be retrieved only if the DDO contains LINK information.
            contentDDO.retrieve(32);
        }
        catch(Exception ex)
        {
           ItemNotFoundException easyEx =
              new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
                 new Object[] {contentDDO.getObjectType() + " " +
                        contentDDO.getPidObject().getIdString()}, ex);
            logError(easyEx);
            throw easyEx;
        }

        DKSequentialCollection parentFolders =
                getDatastoreExtICM().getFoldersContainingDDO(contentDDO);
        dkIterator iter = parentFolders.createIterator();

        int idx = 0;
        String[] folderIDs = new String[parentFolders.cardinality()];
        Vector vect = new Vector();
        while(iter.more()) {
            DKDDO folderDDO = (DKDDO) iter.next();
            vect.add(folderDDO);
            idx++;
        }

        // Returns an empty array when the item is filed in no folder. Order follows the
        // datastore's folder collection.
        DKDDO rt[] = new DKDDO[]{};
        return (DKDDO[]) vect.toArray(rt);
    }




/**
 * Builds a folder in a fixed order: plain attributes, then system attributes, which replace any
 * same-named property, then permissions, then null placeholders for whatever is still missing. The
 * name is set before the paths because the path ends with it.
 */
protected Folder getFolderFromDDO(DKDDO filenetFolderDDO)
                        throws DKException, Exception {

    DKPidICM     pid = (DKPidICM) filenetFolderDDO.getPidObject();
    String         itemID = getVbrIdFromPid(pid);
    String         objectType = pid.getObjectType();

    Folder folder = new Folder(itemID);

    ItemClass ic = getItemClass(objectType);
    folder.setItemClassName(objectType);

    setCommonPropertiesForRepoItem(filenetFolderDDO, folder);
    
    populateContent(folder, ic, filenetFolderDDO);
    populateSystemAttributes(folder, ic, filenetFolderDDO);   
    try  {
        // populate permissions for folder
        populatePermissionsArray(folder, filenetFolderDDO, objectType);
    } catch (Exception  e) {
        // A permission failure is only logged, so the folder is still returned, possibly without
        // permissions.
        logDebug("An error occurred while retrieving permissions for the repository item.");
        logDebug("Current user:" + getUsername());
        logDebug("ItemID trying to retrieve:" + itemID);
        logDebug("Excpetion stack:" + e.getStackTrace());
    }
    // Must run after every populate step, since it only adds descriptions that have no property
    // yet.
    populateNullProperties(folder, ic);
    
    String folderName = getFolderNameFromDDO(filenetFolderDDO);
    folder.setName(folderName);

    folder.setPaths(getICMFolderPaths(filenetFolderDDO, folder.getName()));
    

    return folder;

}


// Only the first parent of each folder is followed, so a single path is returned.
protected String[] getICMFolderPaths(DKDDO filenetFolderDDO, String leafFolderName)
        throws DKException, Exception {                 
                                  
    // With no parents the result is just "/" plus the leaf name.
    String folderPath = new String("/" + leafFolderName);
    

    DKDDO[] parents = getParentDDOs(filenetFolderDDO);

    DKDDO parentDDO = null;
    if (parents.length > 0) {
        parentDDO = parents[0];
    }
    
    while (parentDDO != null) {
        
        // The parent is retrieved before its name or its own parents are read.
        parentDDO.retrieve(2);

        String thisParentsName = getFolderNameFromDDO(parentDDO);
    
        // Names are prepended, so leaf "C" under "B" under "A" gives "/A/B/C".
        folderPath = "/" + thisParentsName + folderPath;
        // just going to take first parent
        parents = getParentDDOs(parentDDO);
        if (parents.length > 0) {
            parentDDO = parents[0];
        } else {
            break;
        }
    }
    
    return new String[] {folderPath};

}




/**
 * Each system property is read and converted separately; a failure is logged and the loop moves
 * on, so one bad attribute doesn't stop the rest.
 */
protected void populateSystemAttributes(RepoItem repoItem,    ItemClass ic,
                                 DKDDO sourceDDO) {

    Object[] propValues;

    PropertyDescription[] propDescArray = ic.getPropertyDescriptions();
    int propDescCount = propDescArray.length;

    for (int i = 0; i < propDescCount; i++) {
        try {
            if (!propDescArray[i].getIsSystemProperty()) {
                continue; // this is not a system property
            }
            String name = propDescArray[i].getName();

            propValues = getPropertyValue(sourceDDO, name);


            // if there's already a Property in the content with the same name then remove it
            Property overridenProperty = repoItem.getPropertyByName(name);
            if (overridenProperty != null) {
                // Removing first keeps a single property per name.
                repoItem.removeProperty(overridenProperty);
            }

            Property property = new Property(propDescArray[i]);
            
            // Element 0 is the raw value and element 1 its Short type code, the same shape
            // returnSystemAttributeValue returns.
            property.setValue(convertAttrValueToString(propValues[0], ((Short) propValues[1]).intValue()));
            property.setIsValueChanged(false);

            repoItem.addProperty(property);

        } catch (Exception e) {
            // log the exception and continue trying the rest
            logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
            logDebug(e);
        }
    }
}


protected Object[] returnSystemAttributeValue(DKDDO dataObject, String name) {
   Object returnValue=null;
   Short returnDataType;
   
   // Names without a mapped type fall back to type code 0.
   returnDataType = _systemAttrDataTypeCM.get(name) == null ? new Short((short)0) : ((Short)_systemAttrDataTypeCM.get(name));
   
   try{
       DKPidICM pid = (DKPidICM)dataObject.getPidObject();
       if(name.equals("VERSIONID"))
           returnValue = pid.getVersionNumber();
       else if(name.equals("ITEMID"))
           returnValue = pid.getItemId();
       else if(name.equals("COMPONENTID"))
           returnValue = pid.getComponentId();
       else{
           // A property id of 0 means the DDO has no such property, and the value stays null.
           short nameId = dataObject.propertyId((String)_systemAttributesCM.get(name));
           
           if(nameId != 0)
               returnValue = dataObject.getPropertyByName( (String)_systemAttributesCM.get(name));
       }
   }catch(DKUsageError dke){
       logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
       logDebug(dke);
       // The type code is still returned with a null value, so callers can index both elements.
       returnValue=null;
   }   
   return new Object[] { returnValue, returnDataType } ;
}

   
/**
 * DDO data keys are 1-based and dataCount is inclusive. A failure on one key is logged and the
 * loop goes on with the next.
 */
protected void populateContent(RepoItem repoItem, ItemClass ic, DKDDO sourceDDO)  throws DKException{
	Object propValues;
	short key;
	short numOfElements = sourceDDO.dataCount();

   for (key = 1;key <= numOfElements;key++) {
      
        try {
        
            String propName = sourceDDO.getDataName(key);
            propValues = sourceDDO.getData(key);
            Short propType = (Short) sourceDDO.getDataPropertyByName(key, "type");

            String itemID = repoItem.getHandle().getItemID();

            // child collections of work lists and work packages are not expanded
            if (propType.shortValue() == 1072
                 && !itemID.startsWith("WORKLIST")
                 && !itemID.startsWith("WORKPACKAGE")
                 ) {
               // Child collections are flattened into "parent/child" properties. Entries of type
               // 1072 whose value is not a DKChildCollection add nothing.
               if (propValues instanceof DKChildCollection) {
                    DKChildCollection child = (DKChildCollection) propValues;
                    Vector contentProperties = new Vector();

       
                    getChildProperties(child, ic, propName, contentProperties);
                    Property[] properties = new Property[contentProperties.size()];
                    contentProperties.copyInto(properties);

                    for (int i = 0; i < properties.length; i++) {
                        properties[i].setIsValueChanged(false);
                        repoItem.addProperty(properties[i]);
                       
                    }

               }
            } else {
                // Drops any existing property of the same name so the DDO value replaces it.
                Property overridenProperty = repoItem.getPropertyByName(propName);
                if (overridenProperty != null) {
                    repoItem.removeProperty(overridenProperty);
                }
               
               PropertyDescription pd = ic.getPropertyDescriptionByName(propName);
               if (pd != null) {
                   // Only an exact name match is taken, so a description returned under a
                   // different name is skipped.
                   if (pd.getName().equals(propName)) {
                      Property property = new Property(pd);
                      // Values are trimmed before they are stored.
                      property.setValue(convertAttrValueToString(propValues, propType.intValue()).trim());
                      property.setIsValueChanged(false);
                      repoItem.addProperty(property);

                      // check for the special property
                      if (pd.getName().equals("WORKLISTNAME")) {     
                        // A WORKLISTNAME attribute also becomes the item's name.
                        repoItem.setName(property.getValue());
                      }
                   }
               }
            
        }
    } catch (Exception e) {
        logDebug("Exception " + e + " on " + key + "th Element:" + e );
      
    }
    
	}
}



/**
 * Every description the item still lacks gets a property with a null value, so the item ends up
 * with one property per description.
 */
protected void populateNullProperties(RepoItem repoItem, ItemClass ic) {

     int propDescCount = ic.getPropertyDescriptionCount();   
	
	for (int i = 0; i < propDescCount; i++) {
	    PropertyDescription propDesc = ic.getPropertyDescription(i);
	    
	    if (repoItem.getPropertyByName(propDesc.getName()) == null) {

	        Property property = new Property(propDesc);
	        property.setValue(null);
	        property.setIsValueChanged(false);
	        repoItem.addProperty(property);

	    }
	}
}


/**
 * A single resource fills the content-wide name and mime type (page 0); an aggregate fills
 * per-page values from its parts. Any failure is logged and the content keeps what was set so far.
 */
protected void populateContentPageInfo(Content content, DKDDO sourceDDO) {

    try{
	Vector contentURLs = new Vector();
	  
	// if current object is a Resource,  dont get any pages  ,  we have one blob
	if (sourceDDO instanceof dkResource){
		// just set the filename and mimetype
		if(sourceDDO instanceof DKLobICM)
			setFileNameAndMimeTypeOnContent((DKLobICM)sourceDDO, content, 0, contentURLs);
	}else{

	    // this is an aggregate,  go through all the constituent parts
	    
    	short attrId = sourceDDO.dataId("ATTR", "DKParts"); 
    	// Without a DKParts attribute there are no pages, and no ContentURL property is added.
    	if(attrId == 0){
    		content.setPageCount(0);
    		return;
    	}
    	
	    DKParts filenetParts = (DKParts)sourceDDO.getData(attrId);
	    int filenetPartsCount = filenetParts.cardinality();
	    
	
	    content.setPageCount(filenetPartsCount);
	    dkIterator docIterator = filenetParts.createIterator();
	
	    // get pagenumber info for each page and add to Content's
	    int pageNumber = 1;
	    // Annotation parts are skipped and pageNumber only moves on for real pages. Parts [lob,
	    // annotation, lob] give pages 1 and 2 and two URLs in that order.
	    while(docIterator.more()){
	        DKLobICM filenetLob = (DKLobICM)docIterator.next();
	    
		// one quirk is that Annotation is also part of the ddo
		// this should be filtered out
		if(filenetLob.getPidObject().getObjectType().equals("ICMANNOTATION")){
			// just decrement filnetPartsCount by 1
			content.setPageCount(filenetPartsCount-1);
			continue;
		}
	
		// increment only pageNumber
		setFileNameAndMimeTypeOnContent(filenetLob, content, pageNumber, contentURLs);
		pageNumber++;
            
	    }
	    
	    
	}

    // Add the content URLs as a single multi-valued property.
    Property contentURLProp = new Property();
    // The URLs are collected in page order, so value i belongs to page i + 1.
    contentURLProp.setName("ContentURL");
    contentURLProp.setType(7);
    contentURLProp.setLabel("Content URL");
    contentURLProp.setValues((String[])contentURLs.toArray(new String[0]));
    contentURLProp.setIsValueChanged(false);
    content.addProperty(contentURLProp);
    
    }catch(Exception e){
    	logWarning(ContentMgrConnectorResources.COEN_MSG_CANT_GET_PAGE_INFO);
    	logDebug(e);
    }

}

/**
 * A pageNumber of 0 means the whole content; a positive value sets that page's mime type and file
 * name. The first URL returned is appended to contentURLs.
 */
protected void setFileNameAndMimeTypeOnContent(DKLobICM filenetBLOB, Content content, int pageNumber, Vector contentURLs) throws Exception {
	String mimeType = filenetBLOB.getMimeType();
	String filenetDocName = filenetBLOB.getOrgFileName();
	if(pageNumber > 0)
	{
		//This is the page number for each page of the aggregate
		if(StringUtils.empty(filenetDocName)){
			
			// name the page after its part number
			int partNumber = filenetBLOB.getPartNumber();
	    	// A page with no original file name is named after its part number, so part 3 becomes
	    	// "Page3".
	    	filenetDocName = "Page" + partNumber;
		}
		
		logDebug("Adding mimetype :" + mimeType + " and original filename :" + filenetDocName + " for page number :" + pageNumber);
		content.setMimeTypeOfPage(mimeType, pageNumber);
		content.setDefaultFileNameOfPage(filenetDocName, pageNumber);
		
	}else{
		logDebug("Adding mimetype " + mimeType + " and original filename " + filenetDocName);
		content.setMimeType(mimeType);
		content.setDefaultFileName(filenetDocName);
	}
	
	String contentURLName=(filenetBLOB.getContentURLs(1, 256, -1, -1, 1))[0];
	
	contentURLs.add(contentURLName);
}

/**
 * Returns the mime type of a single DKLobICM resource, or of the first non-annotation part with a
 * non-empty one. If every part's type is empty, the last part read decides. Returns null when
 * there are no parts or on error.
 */
protected String getMimeTypeFromDDO(DKDDO dataObject){
	String mimeType = null;
	try{
		if(dataObject instanceof dkResource){
			// a single resource: read its mime type
			if(dataObject instanceof DKLobICM){
				DKLobICM ddoBLOB = (DKLobICM)dataObject;
				mimeType = ddoBLOB.getMimeType();
			}
		}else{
		    // this is an aggregate,  go through all the constituent parts
		    
	    	short attrId = dataObject.dataId("ATTR", "DKParts");
	    	if(attrId == 0) return mimeType;
		
		    DKParts filenetParts = (DKParts)dataObject.getData(attrId);
		    filenetParts.cardinality();	
	    
		    dkIterator docIterator = filenetParts.createIterator();

			while(docIterator.more()){

				DKLobICM filenetBLOB = (DKLobICM)docIterator.next();
		
				//one quirk is that Annotation is also part of the ddo
				//this should be filtered out
			
				if(filenetBLOB.getPidObject().getObjectType().equals("ICMANNOTATION")){
					//just go to the next
					continue;
				}
			
				mimeType = filenetBLOB.getMimeType();
				if(!StringUtils.empty(mimeType)){
					break;
				}
		
			}
        }
    }catch(Exception e){
    	logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_GET_MIMETYPE_INFO);
    	logDebug(e);
    }

	return mimeType;

}


/**
 * Returns the title attribute's value if the item type has one, otherwise the first representative
 * attribute's value. Null when neither applies or on any error.
 */
private String getTitlePropOrRepresentsItem(DKDDO dataObject){
	String retval = null;
	try{
		String currentItemType = dataObject.getObjectType();
		
		String enabledTitleProperty = (String)_titleTable.get(currentItemType.toUpperCase());
		if(enabledTitleProperty != null){
			// there's an enabled title property for this item type
			Object value = dataObject.getData(dataObject.dataId("ATTR", enabledTitleProperty));
			if(value != null){
				retval = value.toString(); 
			}

		}else{
			// see if it has a representative attribute	
		    
		    if(_representsItemTable == null)
                _representsItemTable = new Hashtable();
                
		    // Read lazily, so the first item of each type fetches the type definition and later
		    // ones use the cached attribute name.
		    String representedAttribute = (String)_representsItemTable.get(currentItemType);
		    
		    if(representedAttribute == null)
		    {
		        //this is the first lookup for this item type
		        DKComponentTypeDefICM dkCTDICM = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(currentItemType);

		        // first property marked as representative should be used ,  the user needs to simply mark one as representative
		        // any further ones would be constituents   

		        dkIterator dkAttrIter = dkCTDICM.listAllAttributes().createIterator();
		        boolean dontPutInTable=true;
		        while(dkAttrIter.more()){
		        	DKAttrDefICM filenetAttDef = (DKAttrDefICM)dkAttrIter.next();
		            
		            if(!filenetAttDef.isRepresentative())
		            {
		            	continue;
		            }
		            
		            //we want this field to contain the name of the represented value
		            _representsItemTable.put(dkCTDICM.getName(),filenetAttDef.getName());
		            dontPutInTable=false;
		            // now lets get the value for this DDO
		            Object value = dataObject.getData(dataObject.dataId("ATTR", filenetAttDef.getName()));
		            if(value != null){
		            	retval = value.toString(); 
		            }
		            
		            // Only the first representative attribute is used.
		            break;
		            
		        }
		        if(dontPutInTable)
               { 
                   // The empty string caches "no representative attribute" for this type.
                   _representsItemTable.put(dkCTDICM.getName(),"");
                   // there is no represents item , we store "" so that future lookups wont have to happen
               }
		        
		    }else{
		        if(representedAttribute.equals(""))
		        {
		            // if the representedAttribute table had a "" value then no representsItem was loocked up
		                    return retval;     
		        }

		        Object value = dataObject.getData(dataObject.dataId("ATTR", representedAttribute));
		        if(value != null){
		            retval = value.toString(); 
		        }
		        
		    }
		    

		}
	}catch(DKUsageError dke){
		logWarning(ContentMgrConnectorResources.COEN_MSG_CANT_GET_DATEITEM_FOR_DKDDO);
		logDebug(dke);
		
	}catch(Exception e){
		// dont let any of this impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_TITLE_NAME_FOR_DKDDO);
		logDebug(e);
	}
    return retval;
}

/**
 * Never throws; any error is logged and whatever name was found so far is returned.
 */
protected String getContentNameFromDDO(DKDDO dataObject){
	String retval=null;
	String resName=null;
	String docName=null;
	try{

	if(dataObject instanceof dkResource){
		// a single resource: read its resource and file names
		if(dataObject instanceof DKLobICM){
			DKLobICM ddoBLOB = (DKLobICM)dataObject;
			resName=ddoBLOB.getResourceName();
			docName=ddoBLOB.getOrgFileName();
		}
	}else{
	    // this is an aggregate,  go through all the constituent parts
	    
    	short attrId = dataObject.dataId("ATTR", "DKParts");
    	//if attrId is 0, DKParts is not specified by the ddo
    	if(attrId != 0){
	
	    DKParts filenetParts = (DKParts)dataObject.getData(attrId);
	    filenetParts.cardinality();	


	    dkIterator docIterator = filenetParts.createIterator();

		while(docIterator.more()){

			DKLobICM filenetBLOB = (DKLobICM)docIterator.next();
	
			//one quirk is that Annotation is also part of the ddo
			//this should be filtered out
		
			if(filenetBLOB.getPidObject().getObjectType().equals("ICMANNOTATION")){
				//just go to the next
				continue;
			}
		
			resName=filenetBLOB.getResourceName();
			docName=filenetBLOB.getOrgFileName();
			// Parts are scanned until one has a resource name or an original file name.
			if(!StringUtils.empty(resName) || !StringUtils.empty(docName)){
				break;
			}
	
		}
    	}
    }
	
    /*
     * The name is the resource name if there is one, else the title or representative
     * attribute value, else the original file name, else the item id.
     */
    if(!StringUtils.emptyWithTrim(resName)){
    	retval = resName;
    }else{
    	retval=getTitlePropOrRepresentsItem(dataObject);
    }
    if(StringUtils.emptyWithTrim(retval) && !StringUtils.emptyWithTrim(docName)){
		retval = docName;
	}
	// The item id is the last resort, so the name is only null if an exception cut the lookup
	// short.
	if(StringUtils.emptyWithTrim(retval)){
		// get DocID
		DKPidICM pid = (DKPidICM) dataObject.getPidObject();
		retval=pid.getItemId();
	}
	
	}catch(Exception e){
		// dont let any of this impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_CNTNT_NAME);
		logDebug(e);
	}
	
    return retval;
}


/**
 * Falls back to the item id, both when no title or representative value is found and when the
 * lookup throws.
 */
protected String getFolderNameFromDDO(DKDDO FNDataObject){

	String retVal = null;

	try{
		retVal = getTitlePropOrRepresentsItem(FNDataObject);
		if( StringUtils.empty(retVal)){
			// get itemId
			DKPidICM pid = (DKPidICM) FNDataObject.getPidObject();
			retVal=pid.getItemId();			
		}
	}catch(Exception e){
		//something went wrong but we dont let that impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_FLDR_NAME);
		logDebug(e);
		DKPidICM pid = (DKPidICM) FNDataObject.getPidObject();
		retVal=pid.getItemId();
	}

	return retVal;
}

/**
 * Returns null for a DDO that is neither a folder nor a document.
 */
protected String getWorkItemNameFromAttachedDDO(DKDDO sourceDDO) throws DKException{
	// we need to find if the DDO is a folder or Content Item
    String retVal = null;
    if(isFolderType(sourceDDO)){
        retVal = getFolderNameFromDDO(sourceDDO); 
    }else if(isDocumentType(sourceDDO)){
    	retVal = getContentNameFromDDO(sourceDDO);
    }
	
	return retVal;
}

/**
 * Flattens nested child collections depth first, joining names with "/", so child "Street" under
 * "Addr" becomes "Addr/Street". A failure on one entry is logged and that entry is skipped.
 */
protected void getChildProperties(DKChildCollection child, ItemClass ic,
                                  String property, Vector contentProperties)
                                 throws DKException {
    
    dkIterator i = child.createIterator();
   
    while (i.more()) {
        DKDDO ddo = (DKDDO) i.next();
        
        short key;
        short imax = ddo.dataCount();

        for (key = 1; key <= imax; key++){
            try {
                String propName = ddo.getDataName(key);
                Object propValue = ddo.getData(key);
                String fullName = property + "/" + propName;
                logDebug("Populating property " + fullName + " with the value of "
                              + propValue.toString());
                Short propType = (Short) ddo.getDataPropertyByName(key, "type");
                      
                if (propType.shortValue() == 1072) {
                    if (propValue instanceof DKChildCollection) {
                        DKChildCollection child2 = (DKChildCollection) propValue;
                        
                        getChildProperties(child2, ic, fullName, contentProperties);
                    }
                } else {
                    int idx = -1;
                    PropertyDescription pd = ic.getPropertyDescriptionByName(fullName);

                    if (pd != null) {
                        String valueStr = convertAttrValueToString(propValue,
                                                                   propType.intValue());
                        Property property2 = null;
                        // Children with the same full name are merged into one multi-valued
                        // property. Values ["a"] followed by a child with "b" give ["a", "b"].
                        for (idx = 0; idx < contentProperties.size(); idx++) {
                            Property property3 = (Property) contentProperties.get(idx);
                            if (property3.getName().equals(fullName)) {
                                property2 = property3;
                                break;
                            }
                        }

                        if (property2 == null) {
                            Property property3 = new Property(pd);

                            property3.setValues(new String[] {valueStr});

                            contentProperties.add(property3);
                        } else {
                            String[] oldValues = property2.getValues();

                            String[] newValues = new String[oldValues.length + 1];
                            System.arraycopy(oldValues,
                                             0,
                                             newValues,
                                             0,
                                             oldValues.length);
                            newValues[newValues.length - 1] = valueStr;

                            contentProperties.remove(idx);
                            Property property3 = new Property(pd);

                            property3.setValues(newValues);

                            // The merged property is put back at the same index, so the order of
                            // the list is kept.
                            contentProperties.add(idx, property3);
                        }
                    } else {

                        // Names with no description still become a property holding the value's
                        // string form.
                        Property p = new Property();

                        p.setName(fullName);
                        p.setType(0);
                        p.setDefaultEditorType(1);
                        p.setValue(propValue.toString());

                        contentProperties.add(p);
                    }
                }
            } catch (Exception e) {
                logDebug("Exception on " + key + "th Element");
            }
        }
    }
}


/**
 * Converts a string value to the Java type for the attribute's type code; null clears the
 * attribute. For the numeric and date codes a malformed number throws NumberFormatException, and
 * only the time code wraps it in a VeniceBridgeException.
 */
protected void addDDOAttribute(DKDDO ddo, String cmPropertyName, String wbcVal, short cmType) 
      throws DKException, VeniceBridgeException {
    
    short dataId = ddo.dataId("ATTR", parseAttributeNameWithGroup(cmPropertyName));
    
    if(wbcVal == null) {
        ddo.setNull(dataId);
        return;
    }

    switch(cmType) {

        case 1:
        case 2:
            ddo.setData(dataId, wbcVal);
            break;

        case 3:
            ddo.setData(dataId, new Short(wbcVal));
            break;
        case 4:
            ddo.setData(dataId, new Integer(wbcVal));
            break;

        case 8: {
            try {
                Calendar greg = Calendar.getInstance();
                int tz = greg.get(Calendar.ZONE_OFFSET);
                Long xxx = new Long(wbcVal);
                long vFix = xxx.longValue();
                // ZONE_OFFSET leaves out daylight saving. At UTC+1 it is 3600000 ms, so an input
                // of 3600000 is stored as 0.
                vFix -= tz;
                ddo.setData(dataId, new Time(vFix));
                break;
            } catch (RuntimeException e) {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_CONVERTING_PROP_VALUE_TO_TIME_VALUE, new Object[] {wbcVal}, e);
                logError(vbrExcp);
                throw vbrExcp;
            }
        }

        case 7: {
            // An empty value is rejected here, before the number parse can fail.
            if (wbcVal.equals(""))
            {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_CANT_CONVERT_DATE, new Object[] {wbcVal});
                logError(vbrExcp);
                throw vbrExcp;
            }

            Calendar greg2 = Calendar.getInstance();
            int tz2 = greg2.get(Calendar.ZONE_OFFSET);
            Long xxx2 = new Long(wbcVal);
            long vFix2 = xxx2.longValue();
            // shift by the local time zone offset
            vFix2 -= tz2;
            ddo.setData(dataId, new Date(vFix2));
            break;
        }

        case 9: {
            if (wbcVal.equals(""))
            {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_CANT_CONVERT_DATE, new Object[] {wbcVal});
                logError(vbrExcp);
                throw vbrExcp;
            }

            // Unlike time and date values, timestamps are stored without the zone-offset shift.
            Long xxx3 = new Long(wbcVal);
            long vFix3 = xxx3.longValue();
            ddo.setData(dataId, new Timestamp(vFix3));
            break;
        }

        case 5:
        case 10:
            ddo.setData(dataId, new Double(wbcVal));
            break;

        case 6: {
            ddo.setData(dataId, new BigDecimal(wbcVal));
            break;
        }

        default: {
            ddo.setData(dataId, wbcVal);
        }

    } // End of switch.

}


protected void retrieveIsPublicAccessEnabled() throws DKException, Exception {
	// Public access counts as enabled only when the configuration parameter equals 1.
	setIsPublicAccessEnabled(((DKConfigurationMgmtICM)getDatastoreAdminICM().configurationManagement()).lsConfigurationMgmt().retrieveConfigParameters().getPublicAccessEnabled()==1?true:false);
	logDebug("Public Access is " +  (getIsPublicAccessEnabled()?" Enabled.":" Disabled."));
}



	/**
	 * Determines if this user has permissions to do various functions on this item.
	 * @param p the permissioned object that should store the permission values
	 */
	protected void setItemPermissions(IPermissioned p) throws DKException, Exception
	{
		Permissions perms = null;
		Permissions eachPerms = null;

		//Check to see if the user has super privileges (Super User Privs, or All Privileges)
		if (_hasAllPriv ||(userHasPrivilege("ItemSuperAccess")))
		{

			//With super privilege the user can read this item.
			p.setCanRead(true);

			//With super privilege the user can delete this item.
			p.setCanDelete(true);

			//With super privilege the user can update this item.
			p.setCanUpdate(true);
		}
		else
		{
			//user does not have super privilege;
			// set all to false initially. Then check for partial privileges from
			// the ACLs on this item.
			p.setCanRead(false);
			// Rights start from none, and the checks below only ever turn a right on. The result
			// is the union of every ACL entry that applies.
			p.setCanDelete(false);
			p.setCanUpdate(false);
			p.setCanChangeSecurity(false);


			//If public access is enabled, then check ICMPUBLC user on the ACLs
			// to see what privileges the public has. Add these to the ones that
			// have already been granted.
			if (getIsPublicAccessEnabled())
			{
				// ICMPUBLC entries apply only while public access is enabled, and they are added
				// before the user's own entry.
				perms = getPermissionsForUser("ICMPUBLC", p);
				if(perms != null)
				{
					if (perms.getCanRead()) { p.setCanRead(true); }
					if (perms.getCanDelete()) { p.setCanDelete(true); }
					if (perms.getCanUpdate()) { p.setCanUpdate(true); }
					if (perms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
				}
			}

			//Next, check the username of this user on the ACLs to see what
			// privileges have been granted to this user.
			// Add these to the ones that have already been granted.
			perms = getPermissionsForUser(getUsername(), p);
			// Group entries are consulted only when the user has no entry of its own on the ACL.
			// An explicit user entry therefore hides whatever the user's groups would add.
			if (perms != null)
			{
				if (perms.getCanRead()) { p.setCanRead(true); }
				if (perms.getCanDelete()) { p.setCanDelete(true); }
				if (perms.getCanUpdate()) { p.setCanUpdate(true); }
				if (perms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
			}
			else
			{
				//Finally, check each group (of which this user is a member) on the ACLs
				// to see what privileges have been granted to them.
				// Add these to the ones that have already been granted.
				String[] groups = null;
				int groupCount = 0;

				// An empty group list leaves groupCount at 0, so no group entries are added.
				dkCollection userGroups = getUserManagerICM().listGroupNamesForUser(getUsername());
				dkIterator iter = userGroups.createIterator();
				groups = new String[userGroups.cardinality()];
				groupCount = 0;
				while(iter.more())
				{
					groups[groupCount] = (String)iter.next();
					groupCount += 1;
				}

				int i = 0;
				for (i = 0; i < groupCount; i++)
				{
					eachPerms = getPermissionsForUser(groups[i], p);
					if (eachPerms != null)
					{
						if (eachPerms.getCanRead()) { p.setCanRead(true); }
						if (eachPerms.getCanDelete()) { p.setCanDelete(true); }
						if (eachPerms.getCanUpdate()) { p.setCanUpdate(true); }
						if (eachPerms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
					}
				}
			}
		}
	}

	/**
	 * Looks at an IPermissioned object and returns a Permission object
	 * that belongs to the userName that was passed in as a parameter
	 * @param userName to look for
	 * @param permissioned object to look through
	 * @return the permission for that user or null if not found
	 */
	protected Permissions getPermissionsForUser(String userName, IPermissioned permissioned)
	{
		int count = permissioned.getPermissionsCount();
		for (int i=0; i < count; i++)
		{
			Permissions tmp = permissioned.getPermissions(i);
			// Names compare case-insensitively and the first matching entry wins. Null means the
			// item has no entry for that name, including when it has no entries at all.
			if (tmp.getUserName().equalsIgnoreCase(userName))
			{
				return tmp;
			}
		}
		return null;
	}


	/**
	* Populates the permissions array with the users, groups and privileges for the specified item.
	* The VBR security model is limited to the privileges: Retrieve Content (Read), Update Content (Update),
	* Delete Content (Delete) and Change Access Rights(ChangeSecurity)
	* Since CM knows nothing about these specific privileges, the connector has to infer the
	* permissions based on these specific CM privileges:
	* 	For Users that don't have System Privileges (SystemQueryUserPrivs) to query the privileges
	*		of another user, this method simply returns.
	*
	*		The connector checks for the following CM privileges to infer the VBR privileges.
	* 	Retrieve Content? (Item Query)
	*		Delete Content? (Item Delete)
	*		Change Access Rights? (Item Set User Attributes)
	*		If a User or Group has the 'SUPER ACCESS' privilege (aka ItemSuperAccess) then the
	*			connector grants all three of these to that User/Group.
	*		The array is only set on documents and folders.
	* @param item to enumerate the permissions for
	* @param ddo used to retrieve the ACLList if the item's ACLs have been enabled
	* @param componentTypeName passed to the getACLListFromItemType in case the item's ACLs have not been enabled
	* @throws DKException
	* @throws Exception
	*/
	protected void populatePermissionsArray(RepoItem item, DKDDO ddo, String componentTypeName) throws DKException, Exception
	{

		//If the user does not have system administration privilege(All Privileges)
		//and also  does not have 'SystemQueryUserPrivs', then return
		if ( (_hasAllPriv || _hasSysAdminPriv || userHasPrivilege("SystemQueryUserPrivs")) == false)
		{
			// Without any of these privileges the method only logs this warning. The item's
			// permissions array is left untouched.
			logWarning(ConnectorResources.COEN_MSG_NO_PRIV_TO_QRY_USR_PRIV , new Object[] {this.getUsername() });
			return;
		}

		Vector permList = new Vector();
		DKAccessControlListICM aclList = null;
		DKACLData aclData = null;
		dkIterator iter = null;

		//get the compTypeDefICM for this item (simple retrieve by name)
		DKComponentTypeDefICM compTypeDefICM =
			(DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(componentTypeName);

		Permissions tmpPermission = null;


		//if this is a View, we want to use ItemType's ItemLevelACLFlag.
		// As the object retrieved above is an entity in content server, so if it's a View,
		// then it's ItemLevelACLFlag will always be 0. So we need to retrieve the ItemType
		// for this View for this ItemLevelACLFlag.
		short itemLevelACLFlag;
		if (compTypeDefICM.isView())
		{
			//get the component type def icm for this item type (simple retrive by name)
			DKItemTypeDefICM itemTypeDef = (DKItemTypeDefICM)getDatastore().datastoreDef().retrieveEntity(compTypeDefICM.getItemTypeName());

			itemLevelACLFlag = itemTypeDef.getItemLevelACLFlag();
		}
		else
		{
			DKItemTypeDefICM itemTypeDef = null;

			itemTypeDef = (DKItemTypeDefICM)compTypeDefICM;
			// Precondition: a componentTypeName that is not a view names an item type. Otherwise
			// this cast throws ClassCastException.
			itemLevelACLFlag = itemTypeDef.getItemLevelACLFlag();
		}

		//1: item level ACLs are enabled
		if (itemLevelACLFlag == 1)
		{
			// Flag 1 takes the ACL from the item itself. Any other value falls back to the ACL of
			// the component type definition.
			aclList = getACLListFromDDO(ddo);
		}
		else
		{
			aclList = getACLListFromItemType(compTypeDefICM);
		}

		//loop through the aclList and get each ACLData and turn that into a Permission object
		iter = aclList.listACLData().createIterator();
		while(iter.more()) {
			aclData = (DKACLData)iter.next();

			//convert the ACLData into it's correlating Permission object
			tmpPermission = getPermissionsFromACLData(aclData);
			//add the newly created Permission object to the permList
			permList.add(tmpPermission);
		}

		//1: document, 2: folder
		int type = item.getHandle().getItemType();
		// For item types other than these two, the ACL list is still read and converted, but the
		// result is dropped.
		if ( (type == 1) || (type == 2)){
			Permissions []perms = new Permissions[permList.size()];
			permList.copyInto(perms);
			ContentBase contentBase = (ContentBase)item;
			contentBase.setPermissionsArray(perms);
		}
	}

	/**
	 * Converts a CM ACLData object into a VBR Permission object
	 * @param aclData object to use to populate the Permissions object
	 * return Permissions object that is equivalent to the data in the CM ACLData object passed in as a parameter
	 * throws DKException, Exception
	 */
	protected Permissions getPermissionsFromACLData(DKACLData aclData) throws DKException, Exception
	{
		String name = null;
		int type    = 0;   //0 - user; 1 - group
		boolean read = false;
		boolean delete = false;
		boolean changerights= false;
		boolean update = false;

		//set the name
		name = aclData.getUserGroupName();

		//set the type
		if (aclData.isUser())
		{
			type  = 0;
		}
		else
		{
			type = 1;
		}


		//get the privileges
		DKPrivilegeSetICM privSet = (DKPrivilegeSetICM)aclData.getPrivilegeSet();
		String[] privNames = privSet.listPrivilegeNames();


		//Check to see if the permission has super privilege (super user privs, or all privs)
		if (containsPrivilege("ItemSuperAccess", privNames))
		{
			//If it does, then grant read, delete and change rights
			read = true;
			delete = true;
			changerights= true;
		}
		else
		{
			//Permission does not have super privilege;
			// so check for partial privileges from the ACLs on this item.

			if (containsPrivilege("ItemQuery", privNames ))
			{
				read = true;
			}

			if (containsPrivilege("ItemDelete", privNames ))
			{
				delete = true;
			}


			if (containsPrivilege("ItemSetUserAttr", privNames ))
			{
				changerights= true;
			}

		}

		//finally build the Permission object and return it
		return new Permissions(name, type, read, update, delete, changerights);
	}

	/**
	 * Converts the CM attribute type that was passed in into the VBR data type
	 * @param itemType CM attribute type
	 * @return VBR data type, 0 if the type is not known
	 */
	protected int convertToVbrType(short itemType)
	{
		// Several CM types share one VBR type: 1, 2, 19 and 25 all become 7, and 5, 6 and 10
		// become 4. Any code not listed maps to 0.
		switch (itemType)
		{
			case 1:
			case 2:
			case 19:
			case 25:
				return 7;
			case 3:
				return 2;
			case 4:
				return 24;
			case 5:
			case 6:
			case 10:
				return 4;
			case 7:
				return 6;
			case 8:
				return 19;
			case 9:
				return 18;
			default:
				return 0;
		}

	}

	/**
	 * Gets the VBR default editor type for the CM attribute type that was passed in
	 * @param itemType CM attribute type
	 * @return VBR editor type
	 */
	protected int getVbrEditorType(short itemType)
	{
		// CM types not listed get editor type 1.
		switch (itemType)
		{
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 10:
				return 2;
			case 7:
			case 8:
			case 9:
				return 6;
			case 19:
			case 25:
				return 3;
			default:
				return 1;
		}

	}

	/**
	 * Converts a VBR Attribute's Value into a String value.
	 * This method takes into accounts the different data types and converts
	 * appropriately.
	 * @param value the VBR attribute's value to convert into a string
	 * @param dataType the VBR data type of this value
	 * @return the VBR attribute's value converted into a string
	 */
	protected String convertAttrValueToString(Object value, int dataType) throws Exception
	{
		try
		{
			Date dateValue = null;
			Time timeValue = null;
			Timestamp timestampValue = null;
			String result = null;


			// A null value returns null before the type switch, so it is never logged as a
			// conversion error.
			if (value == null)
			{
				return null;
			}

			switch (dataType)
			{
				// Dates and timestamps are sent as milliseconds since the epoch, written as
				// decimal text.
				case 7:
					dateValue = (Date)value;
					result = "" + dateValue.getTime();
					break;

				case 8:
					//add the zone offset at the epoch to the time value
					timeValue = (Time)value;
					Calendar c = Calendar.getInstance();
					c.setTime(new Date(0));
      		// Shifts by the zone offset in force at the epoch, not at the value's own date, and
      		// ignores daylight saving. In a zone at UTC+1, a Time of 00:00:00 has getTime()
      		// -3,600,000; adding 3,600,000 sends 0.
      		result = "" + (timeValue.getTime() + c.get(Calendar.ZONE_OFFSET));

					break;

				case 9:
					timestampValue = (Timestamp)value;
					result = "" + timestampValue.getTime();
					break;

				default:
					result = value.toString();
					break;
			}
			return result;

		}
		catch (Exception ex)
		{
			// Reached mainly when value is not of the class dataType implies; for example, a
			// String with dataType 7 fails the Date cast. The error is logged and rethrown
			// unchanged.
			logError(ResourceLoader.getLoggingResource(ContentMgrConnectorResources.COEN_MSG_ERR_CONVERTING_ATTRIBUTE,
				new Object[] {value, ""+dataType}));
			logDebug(ex);
			throw ex;
		}

	}

	/**
	 * Add the attributes from the sub componenent types of the
	 * component type that was passed in recursively, to the
	 * content class that was passed in.
	 * @param contentClass to place the subcomponent types attributes in
	 * @param compTypeDef the component type to get the subcomponent types from
	 */
	protected void loadSubEntityAttrs(ItemClass contentClass, DKComponentTypeDefICM compTypeDef) throws DKException, Exception
	{
		logDebug( "Adding attributes from the sub entities of the componenent " + compTypeDef.getName() + 
			" to the content class " + contentClass.getName() + ".");

		DKSequentialCollection subEntityList = (DKSequentialCollection)compTypeDef.listSubEntities();

		dkIterator iterSubEntity =subEntityList.createIterator();
		while(iterSubEntity.more())
		{
			//load the attributes of this subentity into the contentClass
			DKComponentTypeDefICM subEntityCompTypeDef = (DKComponentTypeDefICM)iterSubEntity.next();
			DKSequentialCollection allAttrs = (DKSequentialCollection)subEntityCompTypeDef.listAllAttributes();
			dkIterator iterAttrs = allAttrs.createIterator();
			while(iterAttrs.more())
			{
				DKAttrDefICM attrDef = (DKAttrDefICM)iterAttrs.next();
				//Convert the CM Attribute into a PropertyDescription
				PropertyDescription pd = getVbrPropertyDescription(attrDef, false);
				//mark this property as having multiple values
				pd.setAllowsMultipleValues(true);
				//add this property to the contentClass
				contentClass.addPropertyDescription(pd);
			}

			//load all the sublcomponent's subcomponents
			if(subEntityCompTypeDef.hasSubEntities())
			{
				// Depth-first: a sub-entity's own attributes are added before its children's, and
				// its children's before those of its next sibling.
				loadSubEntityAttrs(contentClass, subEntityCompTypeDef);
			}
		}
	}

	/**
	 * Converts a CM attribute into a VBR PropertyDescription object
	 * @param attr the CM attribute to convert into a VBR PropertyDescription
	 * @param systemProp a boolean indicating if this attribute is a system attribute
	 * @return VBR PropertyDescription that matches the CM attribute passed in as a parameter
	 */
	protected PropertyDescription getVbrPropertyDescription(DKAttrDefICM attr, boolean systemProp)
	{

		PropertyDescription pd = new PropertyDescription();
		String tmpString = null;
		String [] labels = null;
		Vector availOps = new Vector();
		if (!systemProp)
		{
			pd.setIsReadOnly(!attr.isUpdatable());

		}
		else
		{
			//DKAttrDefICM does not show CREATEUSERID & LASTCHANGEDUSERID as
			//system attributes. Therefore, we need to explicitly set there
			// extended data type.
			pd.setIsReadOnly(true);
			pd.setIsSystemProperty(true);

			if ( (attr.getName().equals("CREATEUSERID"))||
				(attr.getName().equals("LASTCHANGEDUSERID")) )
			{
				pd.setExtendedDataType(1);
			}
			else if (attr.getName().equals("CREATETS"))
			{
				pd.setExtendedDataType(9);
			}
			else if (attr.getName().equals("LASTCHANGEDTS"))
			{
				pd.setExtendedDataType(8);
			}
		}

		//Set the name of this property description
		//    This is the qualified name, or the DKAttrDefICM's
		//    name if the qualified name is not found.
		tmpString = attr.getQualifiedName();
		if(StringUtils.empty(tmpString))
		{
			tmpString = attr.getName();
		}
		pd.setName(tmpString);


     //Set the label of this property description,
     //   it's "EntityName/AttrName" or just "AttrName" if the entity name
     //   name is not found.
		tmpString = attr.getEntityName();
		if (StringUtils.empty(tmpString))
		{
			pd.setLabel (attr.getName ());
		} else {
			pd.setLabel (tmpString + "/" + attr.getName ());
		}

		//Set the description
		tmpString = attr.getDescription();
		pd.setDescription(tmpString);


		//Set the data type
		if (attr.getName().equals("ACLCODE"))
		{
			// ACLCODE is forced to VBR type 7 whatever its CM type, but its editor type below
			// still follows the CM type.
			pd.setDataType(7);
		}
		else
		{
			pd.setDataType(convertToVbrType (attr.getType()));
		}

		//Set the default editor type
		pd.setDefaultEditorType(getVbrEditorType(attr.getType()));

		//Set the size
		pd.setSize(attr.getSize());

		//Set if it is queryable
		pd.setIsQueryable(attr.isQueryable());


		//Set if it is selectable
		pd.setIsSelectable(attr.isQueryable());

		//isInputRequired is the opposite of is nullable
		pd.setIsInputRequired(!attr.isNullable());

		//Set if it is nullable
		pd.setIsNullable(attr.isNullable());


		//A non-empty default value becomes the only available value
		tmpString = attr.getDefaultValue();
		// A null or empty default leaves the available values unset.
		if (!StringUtils.empty(tmpString))
		{
			labels = new String[1];
			labels[0] = tmpString;
			pd.setAvailableValues(labels);
		}

		if (attr.isUnique() == true)
		{
			// This runs after the system-attribute branch. A unique attribute therefore ends with
			// extended data type 10, even if 1, 8 or 9 was set above.
			pd.setExtendedDataType(10);
		}

		//Set the availableOperations
		// Don't include any operators if the attribute is not queryable
		if ( pd.getIsQueryable() != true )
			labels = new String[0];

		else
		{
			availOps.add("IsNotNull");
			availOps.add("IsNull");
			// no comparison operators for attribute types 19 and 18
			if (attr.getType() != 19 && attr.getType() != 18) {
				availOps.add("=");
				availOps.add(">");
				availOps.add(">=");
				availOps.add("<");
				availOps.add("<=");
				availOps.add("<>");
			}
			if (attr.getType() == 1 || attr.getType() == 2 || attr.getType() == 19) {
				// Like is offered only for CM types 1, 2 and 19.
				availOps.add("Like");

			}

			//Convert the vector into an array of strings...
			labels = new String[availOps.size()];
			availOps.copyInto(labels);
		}

		pd.setSupportedOperators(labels);

		return pd;
	}


	/**
	 * Get the VBR Content Type for the Document or Folder in question
	 * @param ddo the DKDDO to get the Type for.
	 * @return the VBR Content Type for the Document or Folder in question
	 */
	protected short getContentType(DKDDO ddo) throws DKException
	{
		short type = 0;
		// Expects the "item-type" property to hold a Short. 1 is a document and 2 a folder,
		// matching isDocumentType and isFolderType.
		Short tmpType = (Short)ddo.getPropertyByName("item-type");
		type = tmpType.shortValue();
		return type;
	}

	/**
	 * Checks the VBR Content Type for the Document or Folder in question for
	 * the folder value 2.
	 * @param ddo the DKDDO to get the Type for.
	 * @return true if the ddo passed in is a Folder type
	 */
	protected boolean isFolderType(DKDDO ddo) throws DKException
	{
		return (getContentType(ddo) == 2) ? true: false;
	}

	/**
	 * Checks the VBR Content Type for the Document or Folder in question for
	 * the document value 1.
	 * @param ddo the DKDDO to get the Type for.
	 * @return true if the ddo passed in is a Document type
	 */
	protected boolean isDocumentType(DKDDO ddo) throws DKException
	{
		return (getContentType(ddo) == 1) ? true: false;
	}

	/**
	* Get the DKDatastoreAdminICM, to be used to create users and groups.
	*/
	protected DKDatastoreAdminICM getDatastoreAdminICM() throws DKException, Exception
	{
		// Looked up again through datastoreDef on every call; nothing here is cached.
		DKDatastoreAdminICM ret = null;
		ret =(DKDatastoreAdminICM)((

			(DKDatastoreDefICM)(getDatastore().datastoreDef())).datastoreAdmin());

		return ret;
	}


	/**
	 * Get the DKUserMgmtICM, to be used to create users and groups.
	 * @return the user management of the datastore
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected DKUserMgmtICM getUserManagerICM() throws DKException, Exception
	{
		DKDatastoreAdminICM dsAdmin = getDatastoreAdminICM();

		DKUserMgmtICM ret = (DKUserMgmtICM)(dsAdmin.userManagement());

		return ret;
	}

	/**
	 * Get the DKAuthorizationMgmtICM of the datastore.
	 * @return the authorization management of the datastore
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected DKAuthorizationMgmtICM getAuthorizationMgmtICM() throws DKException, Exception
	{
		return (DKAuthorizationMgmtICM)(getDatastoreAdminICM().authorizationMgmt());
	}

	/**
	 * Return the DKDatastoreExtICM interface
	 * @return the datastore extension
	 */
	protected DKDatastoreExtICM getDatastoreExtICM() throws DKException, Exception
	{
		return (DKDatastoreExtICM)getDatastore().getExtension("DATASTORE_EXTENSION");
	}

	/**
	 * Returns a Hashtable that has all the attributes for the entity that was passed in,
	 * keyed by their qualified names
	 * @param entityName name of the entity to look up
	 * @param parentEntity entity to look up the sub entity in, or null to look up a top level entity
	 * @return the attribute definitions keyed by qualified name
	 * @throws ItemNotFoundException if the entity was not found in the system
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected Hashtable retrieveEntityAttrDef(String entityName, DKComponentTypeDefICM parentEntity) throws ItemNotFoundException, DKException, Exception
	{
		Hashtable htAttrs = new Hashtable();
		DKComponentTypeDefICM entity = null;

		if (parentEntity == null)
		{
		   entity = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(entityName);
		}
		else
		{
			entity = (DKComponentTypeDefICM)parentEntity.retrieveSubEntity(entityName);
		}

		// The entity found must carry exactly entityName, case included. When nothing is found or
		// the name differs, an ItemNotFoundException is logged and thrown.
		if( (entity == null) || (entity.getName().equals(entityName) == false) )
		{
			//throw an error
			ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, new Object[] {entityName});
			logError(infe);
			throw infe;
		}

		//get all the attributes for this entity that were passed in
		// and add these to the hashtable
		dkIterator iter = entity.listAllAttributes().createIterator();
		while(iter.more())
		{
			DKAttrDefICM attrDef = (DKAttrDefICM)iter.next();
			// Attributes sharing a qualified name collapse into one entry, the last one listed.
			htAttrs.put(attrDef.getQualifiedName(), attrDef);
		}
		return htAttrs;
	}

	protected DKAttrDefICM getAttributeDefICM(String attrName)
	{
		DKAttrDefICM attrDefICM = null;
		try
		{
			String qualifiedName = parseAttributeName(attrName);
			DKDatastoreDefICM dsDef = (DKDatastoreDefICM)getDatastore().datastoreDef();
			attrDefICM = (DKAttrDefICM)dsDef.retrieveAttr(qualifiedName);
			return attrDefICM;
		}
		catch (Exception ex)
		{
			// Any failure, including an unknown name, is logged as a warning and yields null
			// instead of an exception.
			logWarning(ConnectorResources.COEN_MSG_PROP_NOT_EXIST, new Object[] {attrName});
			logDebug(ex);
			return null;
		}
	}

	/**
	* Look up the mimetype for the file extension found in name, using the
	* extension map that is read from the datastore's mime type definitions.
	* Returns "dummy" if the name has no extension or the extension is not known.
	**/
	protected String lookupMimeType( String name )
	{
		// A name with no dot returns "dummy" without consulting the map.
		int dot = name.lastIndexOf(".");
		if (dot == -1) { return "dummy"; }

		String ext = name.substring(dot + 1);
		// Relies on _mimeTypeExtMap having been filled by initMimeTypeTableNew. Only the text
		// after the last dot counts, lower-cased, so "a.TAR.GZ" looks up "gz".
		String type = (String)_mimeTypeExtMap.get(ext.toLowerCase());

		logDebug("LookupMimetype(): " + name +" mimetype: "+type);

		return (type != null ? type : "dummy");
	}



	/**
	* Populate the mime type table from the MIMETYPE- custom properties
	* of the bridge configuration.
	**/
	private void initMimeTypeTable()
	{
		_mimeTypeTable = new Hashtable();
		Properties p = _config.getCustomProperties();
		Enumeration en = p.propertyNames();
		while(en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			String value = p.getProperty(key);
			//if the property starts with MIMETYPE-, this is what we're
			//looking for, add the value to hashtable with type key
			if (key.toUpperCase().startsWith("MIMETYPE-"))
			{
				// The type is whatever follows the first hyphen, lower-cased: "MimeType-PDF" is
				// stored under "pdf". Keys that differ only in case land on the same entry, and
				// which one wins depends on enumeration order.
				String aType = key.substring(key.indexOf("-") + 1, key.length());
				_mimeTypeTable.put(aType.toLowerCase(), value);
			}
		}
	}
	
	/**
	* Populate the mime type maps from the mime type definitions of the
	* datastore: extension to mime type, and mime type to mime type flag.
	*/
	private void initMimeTypeTableNew() throws DKException, Exception
	{
		// Both maps are replaced before the listing starts. If the listing fails, they hold only
		// the entries read so far, and the failure is rethrown as a LogonException.
		_mimeTypeExtMap = new HashMap();
		_mimeTypeFlagMap = new HashMap();
		String mimeType = null;
		String extensions = null;
		String [] extNames = null;
		Integer mimetypeFlag = null;
		
		try
		{
			DKMimeTypeMgmtICM mimeTypeMgmtICM = new DKMimeTypeMgmtICM(getDatastore());
			
			for (dkIterator iter = mimeTypeMgmtICM.listMimeTypes().createIterator(); iter.more();)
			{
				DKMimeTypeDefICM mimetypeDef = (DKMimeTypeDefICM)iter.next();
				
					mimeType = mimetypeDef.getMimeType();
					extensions = mimetypeDef.getSuffixes();
					if( extensions != null ){
						extNames = extensions.split(" ");
						for (int i=0; i < extNames.length; i++) {
							// The first mime type that lists an extension keeps it, and later
							// definitions with the same suffix are ignored. Suffixes are split on
							// single spaces and stored lower-cased.
							if (_mimeTypeExtMap.get(extNames[i].toLowerCase()) == null){	
								_mimeTypeExtMap.put(extNames[i].toLowerCase(), mimeType);
							}
						}
					}
					mimetypeFlag = new Integer(mimetypeDef.getMimeTypeFlag());
					
					//populate FlagMap with the mimetype as the key
					
					_mimeTypeFlagMap.put(mimeType, mimetypeFlag);
				
			}

		}
		catch (DKException dkEx)
		{
			LogonException isEx = new LogonException(ContentMgrConnectorResources.COEN_MSG_ERR_POPULATING_MIME_TYPE, dkEx);
			logError(isEx);
			throw isEx;

		}
		catch (Exception ex)
		{
			LogonException isEx = new LogonException(ContentMgrConnectorResources.COEN_MSG_ERR_POPULATING_MIME_TYPE, ex);
			logError(isEx);
			throw isEx;
		}

	}	

	private void initTitleTable()
	{
		logDebug("Initializing Title Table properties.");
		_titleTable = new Hashtable();
		Properties p = _config.getCustomProperties();
		Enumeration en = p.propertyNames();
		while(en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			String value = p.getProperty(key);
			//if the property contains TITLEPROPERTY-, add the title property
			//to hashtable with the content class as key
			if (key.toUpperCase().indexOf("TITLEPROPERTY-") != -1)
			{
				String contentClass = key.substring(key.indexOf("-") + 1, key.length());
				_titleTable.put(contentClass.toUpperCase(), value);
			 	logDebug(value + " has been marked as a title property for content class " + contentClass);
			}
		}
	}




  //---------------------
  // Retrieval Methods
  //---------------------
  /**
   * Returns a ResultRow for the given DKDDO.
   */
  protected ResultRow getResultRow(DKDDO ddo,
                                   ItemFinder itemFinder,
                                   String vrlProtocol)
    throws ItemNotFoundException, PermissionDeniedException, DKException,
           Exception {

    ResultRow row = null;
    RepoItemHandle itemHandle = null;

    // Get the number of selection criteria for this itemFinder.
    int colCnt = itemFinder.getSelectionPropertyCount();

    // Retrieve the properties for the DKDDO.
    try {
      getDatastore().retrieveObject(ddo, 2);
    } catch (DKException ex) {
      PermissionDeniedException pde = new PermissionDeniedException(ConnectorResources.COEN_MSG_CANT_GET_ITEM,
          new Object[]{ddo.getPidObject().pidString()}, ex);
      logError(pde);
      throw pde;
    }

    String[] columnValues = null;

    try {
      columnValues = new String[colCnt];

      // Loop over the selection criteria. For each criterion, get the value
      // and populate the columnValues array.
      for (int i=0; i < colCnt; i++) {

        // Get the value for this property name (Selection Criteria).
        Object[] valReturned = getPropertyValue(ddo, itemFinder.getSelectionProperty(i));
        columnValues[i] = convertAttrValueToString(valReturned[0], ((Short)valReturned[1]).intValue());

        // If there was no value, populate it with an empty string.
        if (columnValues[i] == null) columnValues[i] = "";
      }

      // Create the result row. Set the ItemHandle and column values.
      row = new ResultRow();

      String vbrId = getVbrIdFromPid((DKPidICM)ddo.getPidObject());

      int itemType = 0;
      int dataType = 0;


      // First handle Worklist retrievals.
      if (vbrId.startsWith("WORKLIST")) {
        itemType = 8;

        // If the item names are being included, add them.
        if (itemFinder.getIncludeItemNames()) {
          Object[] propVal = getPropertyValue(ddo, "WORKLISTNAME");
          String nameToUse = convertAttrValueToString(propVal[0], ((Short)propVal[1]).intValue());
          if (nameToUse == null) nameToUse = "";
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Next check for a Work Package.
      else if (vbrId.startsWith("WORKPACKAGE")) {
        itemType = 4;

        if (itemFinder.getIncludeItemNames()) {
          DKWorkPackageICM workPackage = (DKWorkPackageICM)getDocRoutingService().retrieveWorkPackage(ddo.getPidObject().pidString(), false);
          DKPidICM workItemPid = new DKPidICM(workPackage.getItemPidString());
          DKDDO workItemDDO = (DKDDO)getDatastore().createDDO(workItemPid.pidString());
          workItemDDO.retrieve();
          row.setItemName(getWorkItemNameFromAttachedDDO(workItemDDO));
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Next check for an Document item type.
      else if (isDocumentType(ddo)) {

        itemType = 1;

        DKPidICM pid1 = (DKPidICM)ddo.getPidObject();

        boolean mimeHasBeenRetrieved = false;

        if (itemFinder.getIncludeMimeTypes()) {
          ddo.retrieve(544);
          mimeHasBeenRetrieved = true;
          row.setMimeType(getMimeTypeFromDDO(ddo));
        }

        if (itemFinder.getIncludeItemNames()) {

          // Retrieve the ddo unless it was already retrieved for the mime type.
          if (!mimeHasBeenRetrieved) {
            ddo.retrieve(544);
          }

          String nameToUse = getContentNameFromDDO(ddo);
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        vrlProtocol,
                                        itemType);
      }

      // Next check for an Folder item type.
      else if (isFolderType(ddo)) {

        itemType = 2;

        if (itemFinder.getIncludeItemNames()) {
          String nameToUse = getFolderNameFromDDO(ddo);
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Finally, throw an error, stating that the item is not a document item type.
      else {
        ItemNotFoundException pnfe = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_NOT_DOC_TYPE,
                              new Object[]{getVbrIdFromPid((DKPidICM)ddo.getPidObject())});
        logError(pnfe);
        throw pnfe;
      }

      row.setItemHandle(itemHandle);

      // Set the column values;
      row.setColumnValues(columnValues);
    } catch (DKException ex) {
      ItemNotFoundException pnfe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM,
                            new Object[]{ddo.getPidObject().pidString()}, ex);
      logError(pnfe);
      throw pnfe;
    }

    return row;
  }

  /**
   * Returns the value of an attribute of the given DKDDO together with its
   * data type. A property of the form "child/attribute" is read from the first
   * element of the named child collection. System attributes are looked up
   * with returnSystemAttributeValue.
   */
  protected Object[] getPropertyValue(DKDDO ddo, String property)
      throws Exception {

    // The object returned. If the property is found, then the first element
    // in the object array will be the value of the attribute. The second
    // element will be the data type value.
    Object[] objReturned = new Object[2];
    objReturned[0] = null;
    objReturned[1] = new Short((short)0);

    try {

      // Check for a slash.
      // We search for a slash because it means that the property is a sub-property
      // of a child attribute.
      // If found, then we lookup the data id of the child attribute. When we have
      // that data id, we will get the child collection and retrieve the property from
      // the first element in the collection.
      // If there is no slash, then this path is not taken.
      int index = property.indexOf("/");
      if (index == -1) {    // No slash was found.

        short dataId;

        dataId = ddo.dataId("ATTR", property);

        // If dataId = 0, then property was not found.
        if (dataId != 0) {
          objReturned[1] = (Short)ddo.getDataPropertyByName(dataId, "type");
          objReturned[0] = ddo.getData(dataId);
        } else {
          // An attribute is not found, but maybe it's a systems attribute. Check this.
          if (_systemAttributesCM.containsKey(property)) { 
            Object[] returnValue = returnSystemAttributeValue(ddo, property);
            objReturned[0] = returnValue[0];
            objReturned[1] = (Short)returnValue[1];
          }
        }
      }
      else if (index > 0 && index < property.length() - 1) {
        String collectionName = property.substring(0, index);
        String subProperty = property.substring(index+1);

        short subCollId = ddo.dataId("CHILD", collectionName);
        if (subCollId == 0) {
          logDebug(new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                                             new Object[]{collectionName}));
        } else {
          DKChildCollection childComp = (DKChildCollection)ddo.getData(subCollId);

          // Since we can only populate a single string value in the column,
          // we'll only get the value from the first child in the collection.
          if (childComp.cardinality() > 0) {
            return getPropertyValue((DKDDO)childComp.createIterator().next(), subProperty);
          }
        }
      }
    } catch (Exception ex) {
      logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
      logDebug(ex);
      throw ex;
    }

    return objReturned;
  }

  /**
   * This method fills a Server query result set with data from the given vector of DKDDOs.
   */
  protected QueryResults fillServerResultSet(Query query, Vector ddos, boolean returnClassId)
    throws InvalidQueryException, DKException, Exception {

    QueryResults results = new QueryResults();
    ResultRow[] rows = null;
    Object[] valReturned = null;
    String itemAccessId = null;

    Vector vec = new Vector();
    int colCnt = query.getSelectionPropertyCount();
    int[] dataTypes = null;
    String[] selCriteria = null;
    String[] valueArray = null;

    // Fill the dataTypes array and set it in the QueryResults object.
    // Also fill the selCriteria, so we do not have to keep getting the
    // this query info during the each ddo loop.
    // For correctness, check to see if we have a property name match.
    if (colCnt > 0) {
      dataTypes = new int[colCnt];
      selCriteria = new String[colCnt];
      for (int i=0; i < colCnt; i++) {
        selCriteria[i] = query.getSelectionProperty(i);
        DKAttrDefICM attributeDef = getAttributeDefICM(selCriteria[i]);

        if (attributeDef == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_PROP_IN_SELECTION_CRITERIA,
                                                 new Object[]{selCriteria[i]});
          logError(iqe);
          throw iqe;
        }

        dataTypes[i] = convertToVbrType(attributeDef.getType());
      }
      results.setColumnDataTypes(dataTypes);
    }

    // Loop over the documents. The documents are in DDO retrieval order.
    int numDdos = -1;
    numDdos = ddos.size();
    logDebug("There are " + numDdos + " query results.");
    if (numDdos < 1) return null; // return a null result if no documents are found.

    for (int i=0; i < numDdos; i++) {
      DKDDO ddo = (DKDDO)ddos.get(i);

      DKPidICM pid = (DKPidICM)ddo.getPidObject();

      // Resultset.  Add the ResultColumns to the ResultRow, and add this ResultRow to the vector.
      valueArray = new String[colCnt];

      for (int j=0;j<colCnt;j++) {
        // A column whose value cannot be read is recorded in the results
        // and left empty.
        try {
          valReturned = getPropertyValue(ddo, selCriteria[j]);
          valueArray[j] = convertAttrValueToString(valReturned[0], ((Short)valReturned[1]).intValue());
        } catch (Exception ex) {
          results.addException(ex);
        }

        if (valueArray[j] == null) valueArray[j] = "";

      }

      int itemType = 0;

      itemAccessId = getVbrIdFromPid((DKPidICM)ddo.getPidObject());

      if (itemAccessId.startsWith("WORKLIST")) {
        itemType = 8;
      } else if (itemAccessId.startsWith("WORKPACKAGE")) {
        itemType = 4;
      } else if (isDocumentType(ddo) || getContentType(ddo) == 4) {
        itemType = 1;
      }
      else if (isFolderType(ddo)) {
        itemType = 2;
      }

      String versionId = "";

      if (itemType == 1) {
        versionId = pid.getVersionNumber();
      }

      RepoItemHandle repoItemHandle =
        new RepoItemHandle(_systemId, getVbrIdFromPid((DKPidICM)ddo.getPidObject()),
                           versionId, itemType);

      logDebug("ResultRow[" + i + "] URN:" + repoItemHandle.getURN());

      ResultRow row = new ResultRow(repoItemHandle, valueArray);

      // Include non-standard properties if they were requested (and if this is
      // a document, since we could be in a workflow search with mixed content types)
      if (query.getIncludeMimeTypes() &&
          isDocumentType(ddo)) {
        ddo.retrieve(800);
        row.setMimeType(getMimeTypeFromDDO(ddo));
      }

      // If the item names have been requested, then add them.
      if (query.getIncludeItemNames()) {
        if (itemType == 1) {
          row.setItemName(getContentNameFromDDO(ddo));
        } else if (itemType == 2) {
          String nameToUse = getFolderNameFromDDO(ddo);
          row.setItemName(nameToUse);
        } else if (itemType == 4) {
          DKWorkPackageICM workPackage = (DKWorkPackageICM)getDocRoutingService().retrieveWorkPackage(ddo.getPidObject().pidString(), false);
          DKPidICM workItemPid = new DKPidICM(workPackage.getItemPidString());
          DKDDO workItemDDO = (DKDDO)getDatastore().createDDO(workItemPid.pidString());
          workItemDDO.retrieve();
          row.setItemName(getWorkItemNameFromAttachedDDO(workItemDDO));
        }
      }

      // Add this row to the vector.
      vec.addElement(row);
    }
    // Copy the rows in the vector to an array.
    rows = new ResultRow[vec.size()];
    vec.copyInto(rows);

    results.addResults(rows, returnClassId);

    // Return the value.
    return results;
  }

  /**
   * This method removes a conjunction at the start or the end of an expression string.
   *
   */
  private StringBuffer removeLastConjuction(StringBuffer sb) {
    logDebug("removeLastConjuction(): Begin. Remove last conjuction from expression string " + sb);
    String[] tokens = sb.toString().trim().split(" ");
    StringBuffer sbNew = new StringBuffer();
    for (int i=0; i<tokens.length; i++) {
      String cur = tokens[i];
      if (!(i==0 || i==tokens.length-1)
         || !(cur.equals("AND") || cur.equals("OR"))) {
        sbNew.append(" " + cur);
      }
    }
    sbNew.append(" ");
    logDebug("removeLastConjuction(): End");
    return sbNew;
  }

  /**
   * Builds a Content Manager query string from the passed in Query object.
   */
  protected String buildQueryString(Query query)
    throws InvalidQueryException {
    String queryString = null;

    DataMap map = query.getDataMapInUse();
    boolean isEntryTemplateSearch = (query.getQueryType() == 1);
    String searchContainerId = query.getSearchContainer() == null ? null : query.getSearchContainer().getItemID();
    String attachmentItemTypeFilter = null;

    try {

      QueryExpression expression = query.getQueryExpression();
      QueryExpression ftExpression = query.getFullTextQueryExpression();

      String itemClass = query.getSearchItemClass();

      if (isEntryTemplateSearch &&
          !StringUtils.emptyWithTrim(itemClass)) {
        Object workflowDef = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess(itemClass);

        if (workflowDef == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW,
                                                 new Object[]{itemClass});
          logError(iqe);
          throw iqe;
        }
      }

      StringBuffer expressionStringBuf = new StringBuffer();
      StringBuffer expressionString4Workflow = new StringBuffer();
      boolean lastElementIsAttachmentPart = false;

      if (expression != null) {

        int elementCnt = expression.getExpressionElementCount();

        for (int i = 0; i < elementCnt; i++) {

          // Conjunctions and parentheses follow the workflow buffer when the last property went there.
          StringBuffer expStringBufToUse = (isEntryTemplateSearch && lastElementIsAttachmentPart)
              ? expressionString4Workflow : expressionStringBuf;
          QueryExpressionElement element = expression.getExpressionElement(i);
          int type = element.getType();

          if (type == 0) {
            String property = getMappedDataItem(map, element.getPropertyName());

            String operator = element.getOperator();
            String propertyValue = element.getValue();

            if (operator.equals("<>")) operator = "!=";

            if (isEntryTemplateSearch) {
              if ("PRIORITY,PROCESSITEMID,PROCESSLASTCHG,LASTACCUSERID,LASTACCTIME,NOTIFYFLAG,NOTIFYTIME,SUSPENDFLAG,RESUMETIME,ASSIGNEDUSERID,ICMORIGCOMPID,ICMCLONEFROMCOMPID,ICMPRVERSIONID,ICMPRNOTIFYTIME,ATTACHMENT_ITEMTYPE".indexOf(property) != -1 ||
                  _systemAttributesCM.containsKey(property)) {
                if (property.equals("ATTACHMENT_ITEMTYPE")) {
                  attachmentItemTypeFilter = upwrapQuotes(propertyValue);
                }
                else {
                  expressionString4Workflow.append(getExpressionString(property, operator, propertyValue));
                  lastElementIsAttachmentPart = true;
                }
              }
              else {
                expressionStringBuf.append(getExpressionString(property, operator, propertyValue));
                lastElementIsAttachmentPart = false;
              }
            }
            else {
              expressionStringBuf.append(getExpressionString(property, operator, propertyValue));
            }
          }
          else if (type == 3 ||
                   type == 4) {
            expStringBufToUse.append(" " + element.toString() + " ");
          }
          else if (type == 1 ||
                   type == 2) {
            expStringBufToUse.append(element.toString());
          }
          else if (type == 5 ||
                   type == 6) {
            InvalidQueryException iqe = new InvalidQueryException(ContentMgrConnectorResources.COEN_MSG_QURY_EXP_NOT_SUPP);
            logError(iqe);
            throw iqe;
          }
        }
      }

      expressionStringBuf = removeLastConjuction(expressionStringBuf);

      if (isEntryTemplateSearch) 
        expressionString4Workflow = removeLastConjuction(expressionString4Workflow);

      String itemClassAttachmentPart = null;
      if (ftExpression != null) {

        if (isEntryTemplateSearch && !(StringUtils.empty(attachmentItemTypeFilter))) {
          itemClassAttachmentPart = new String (attachmentItemTypeFilter);
        }
        if (!isEntryTemplateSearch && !(StringUtils.empty(itemClass))) {
          itemClassAttachmentPart = new String (itemClass);
        }

        if (StringUtils.empty(itemClassAttachmentPart)) {
          // Handle the case when no item type is given for the full text search.
          InvalidQueryException iqe = new InvalidQueryException(ContentMgrConnectorResources.COEN_MSG_ERR_NOT_SUPP_FT_SEARCH);
          logError(iqe);
          throw iqe;
        }

        String andStr = "";
        if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
          andStr += " AND ";
        }

        DKComponentTypeDefICM ctd = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(itemClassAttachmentPart);

        // Validate.
        if (ctd == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND,
                                                 new Object[]{itemClassAttachmentPart});
          logError(iqe);
          throw iqe;
        }

        short itemType;
        if (ctd.isView()) {
          DKItemTypeViewDefICM itemTypeView = (DKItemTypeViewDefICM)ctd;
          itemType = itemTypeView.getClassification();
        } else {
          DKItemTypeDefICM itemTypeDef = (DKItemTypeDefICM)ctd;
          itemType = itemTypeDef.getClassification();
        }

        if (!ctd.isTextSearchable()) {
          InvalidQueryException iqe = new InvalidQueryException(
              ContentMgrConnectorResources.COEN_MSG_ERR_ITEM_NOT_ENABLE_FOR_FT_SEARCH,
              new Object[]{itemClassAttachmentPart});
          logError(iqe);
          throw iqe;
        }

        // Set up the where clause conditions for the full text query.
        // Classification 2 searches the text of the item's parts.
        String conditionPart = null;
        switch (itemType) {
          case 2:
            conditionPart = andStr + "contains-text(.//ICMPARTS/@TIEREF, \"";
            break;

          default:
            conditionPart = andStr + "contains-text(@TIEREF, \"";
            break;

        }


        // Now loop over all the conditions in the ftExpression and append them
        // to the expressionStringBuf buffer.
        int elementCnt = ftExpression.getExpressionElementCount();
        for (int i = 0; i < elementCnt; i++) {
          QueryExpressionElement element = ftExpression.getExpressionElement(i);
          int type = element.getType();

          if (type == 0) {
            String value = getFullTextExpressionString(element.getValue());
            conditionPart += value;
          } else if (type == 3) {
            conditionPart += " & ";
          } else if (type == 4) {
            conditionPart += " | ";
          }

        }
        conditionPart += "\")=1";
        logDebug("buildQueryString() - After adding full text, expression is: " + expressionStringBuf);
        expressionStringBuf.append(conditionPart);

      }

      // Now concat all the strings up!!!
      StringBuffer docQueryString = new StringBuffer();

      if (isEntryTemplateSearch) {
        final String REFERENCER_MATCH = "/REFERENCEDBY/@REFERENCER => ";
        final String PROCESS_MATCH = " @PROCESSITEMID = /ROUTINGPROCESS[@PROCESSNAME =\"replaceME\"]/@ITEMID ";
        final String NODE_MATCH = " ../@WORKNODENAME =  \"replaceME\" ";
        String conditionPart = "";
        if (attachmentItemTypeFilter == null) {
          docQueryString.append("//WORKPACKAGE");
        }
        else {
          docQueryString.append("/" + attachmentItemTypeFilter);
          
          if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
            docQueryString.append("[ " + expressionStringBuf + " ]");
          }

          docQueryString.append(REFERENCER_MATCH + "WORKPACKAGE");
        }
        if (!StringUtils.empty(itemClass)) {
          docQueryString.append("[" + PROCESS_MATCH.replaceFirst("replaceME", itemClass));
          if (!StringUtils.empty(searchContainerId)) {
            conditionPart = NODE_MATCH.replaceFirst("replaceME", searchContainerId);
            docQueryString.append(" AND " + conditionPart);
          }
          if (!StringUtils.empty(expressionString4Workflow.toString().trim())) {
            docQueryString.append(" AND " + expressionString4Workflow);
          }
          docQueryString.append("]");
        } else {
          if (!StringUtils.empty(searchContainerId))
            docQueryString.append("[" + NODE_MATCH.replaceFirst("replaceME", searchContainerId));
          if (!StringUtils.empty(expressionString4Workflow.toString().trim())) {
             if (!StringUtils.empty(searchContainerId))
                docQueryString.append(" AND " + expressionString4Workflow);
             else
                docQueryString.append("[" + expressionString4Workflow);
          }
          if (!StringUtils.empty(searchContainerId) || !StringUtils.empty(expressionString4Workflow.toString().trim())) {
              docQueryString.append("]");
          }
        }
      } else {
        if (!StringUtils.empty(itemClass)) {
           docQueryString.append("/" + itemClass);
        }
        else {
          docQueryString.append(getQueryStringAllItemTypes());
        }
         if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
            docQueryString.append("[ " + expressionStringBuf + " ]");
         }
      }

      // If an order by element was specified, then add it.
      if (query.getOrderBy() != null) {
        docQueryString.append(" SORTBY (@" + query.getOrderBy() + ")");
      }

      queryString = docQueryString.toString();
    } catch (InvalidQueryException iqe) {
      logDebug(iqe);
      throw iqe;
    } catch (Exception ex) {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_BLDG_QRY, ex);
      logError(iqe);
      throw iqe;
    }

    return queryString;
  }

  /**
   * This method returns the adorned string of all user-defined item types.
   * For performance, the adorned string is stored as a member variable and only
   * regenerated when the number of item types in the Content Manager datastore
   * has changed.
   */
  protected String getQueryStringAllItemTypes() throws DKException, Exception {
    StringBuffer queryStringBuf = new StringBuffer();
    DKDatastoreDefICM dataStoreDef = (DKDatastoreDefICM)getDatastore().datastoreDef();
    String[] itemTypes = dataStoreDef.listEntityNames(1);
    if(_queryStringAllItemTypes == null || _numOfUserItemTypes != itemTypes.length) {
      _numOfUserItemTypes = itemTypes.length;

      HashSet items = new HashSet();
      for (int i=0; i<itemTypes.length; i++) {
        items.add(itemTypes[i]);
      }
      itemTypes = dataStoreDef.listEntityNames(4);
      HashSet processes = new HashSet();
      for (int i=0; i<itemTypes.length; i++) {
        processes.add(itemTypes[i]);
      }
      items.removeAll(processes);
      String[] userItems = (String[])items.toArray(new String[0]);
      queryStringBuf = new StringBuffer();
      if (userItems.length > 0) {
        queryStringBuf.append("(");
        for(int i=0; i<userItems.length; i++) {
          queryStringBuf.append("/" + userItems[i] + " | ");
        }
        queryStringBuf.delete(queryStringBuf.length()-2, queryStringBuf.length());
        queryStringBuf.append(")");
      }
      if (!StringUtils.emptyWithTrim(queryStringBuf.toString()))
        _queryStringAllItemTypes = queryStringBuf.toString();
      else
        _queryStringAllItemTypes = "/*";
    }
    return _queryStringAllItemTypes;
  }



	protected String getExpressionString( String propertyName, String operator, String value ) 
		throws DKException, Exception { 
		String attrName = parseAttributeNameWithGroup(propertyName);
		String componentPath = parseComponentPath(propertyName);
		DKAttrDefICM adIcm = (DKAttrDefICM)getAttributeDefICM(attrName);
		logDebug("getExpressionString - propName: " + propertyName + " op: " + operator +" value: " + value);
		if (adIcm == null) { //throw exception if matching property can not be located
			// An attribute that cannot be found is logged and then rejected before any value
			// conversion.
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_PROP_IN_SELECTION_CRITERIA, new Object[] {propertyName});
			logError(iqe);
			throw iqe;
		}
		int type = convertToVbrType(adIcm.getType());
		// The value is still appended after IS NULL and IS NOT NULL, so it is normally empty, e.g.
		// "@TITLE IS NULL ".
		if ( operator.equalsIgnoreCase("IsNotNull") ) {
			operator = "IS NOT NULL";
		} else if ( operator.equalsIgnoreCase("IsNull") ) {
			operator = "IS NULL";
		} else {

			// Codes 4, 24 and 2 come from convertToVbrType. Their values go in with one
			// surrounding quote stripped at each end and nothing else changed.
			if ( type == 4 || type == 24 || type == 2 ) {
				// these types take the value without quotes
				value = upwrapQuotes(value);
				} else if ( this.isDateType(type) ) { 
				value = wrapDoubleQuotes( getDateString(QueryExpression.unquote(value)) );  					
				} else if ( this.isDateTimeType(type) ) { 
				value = wrapDoubleQuotes( getDateTimeString( QueryExpression.unquote(value) ) );
				} else if ( this.isTimeType(type) ) { 
				value = wrapDoubleQuotes( getTimeString( QueryExpression.unquote(value) ) );
				} else { //e.g. varchar
					// Double quotes are escaped before the value is wrapped in double quotes
					// below, so an embedded quote cannot end the literal.
					value = Query.escapeChars(value, "\"", '"');
					value = Query.unescapeChars(value, "'", '\\');

					if ( operator.equalsIgnoreCase( "Like" ) ) {
						// translate the wildcards * and ? to % and _
						value = Query.replaceSpecialChars( value, "*?", "%_", '\\', false );
						value = QueryExpression.unquote( value );
						
						value = "\"" + value + "\"";
						// A backslash left at this point escapes a literal % or _, so the ESCAPE
						// clause names it as the escape character.
						if (value.indexOf('\\') != -1){
							//if string contains back slash character, then we add escape
							//command to query string for safety
							value = value + " ESCAPE \"" + "\\" + "\"";
						}
					} else {
						//default
						value = wrapDoubleQuotes(Query.unescapeChars(value, "\\", '\\'));
					}
				}
		}
		
		// Without this, string concatenation would put the text "null" into the expression.
		if (value == null) {
			value = "";
		}
		
		//if the attribute belongs to a component, the query expression must be prefixed with .//  e.g. .//CMBCHILDC/@CMBDOCNAME like "%F.xml%"
		if (!StringUtils.empty(componentPath)) {
			// For "CMBCHILDC/CMBDOCNAME" the path is "CMBCHILDC" and the attribute "CMBDOCNAME". A
			// nested "A/B/ATTR" keeps "A/B" as the path.
			return        ".//" + componentPath + "/@" +  attrName + " " + operator +" " + value; //"Accommodate components"
		} 
		
		return 		   "@" + attrName + " " + operator +" " + value;
	}
	
	/**
	 * Creates a quoted query expression string for full text searches.
	 * @param value String
	 * @throws VeniceBridgeException
	 * @return String
	 */
	protected String getFullTextExpressionString(String value) throws VeniceBridgeException {
		// Wildcards are translated while their backslash escapes are still present, and only then
		// are the remaining escapes removed.
		value = Query.replaceSpecialChars(value, "*?", "%_", '\\', false );
		value = QueryExpression.unquote(value);
		value = Query.unescapeChars(value, "\\'?*", '\\');
		//escape double quotes and single quotes
		value = Query.escapeChars(value, "\"", '"');
		// Single quotes are escaped too because this expression is wrapped in single quotes,
		// unlike getExpressionString.
		value = Query.escapeChars(value, "'", '\'');
		value = "'" + value + "'";
		//add an escape clause when escaped wildcards are present
		if (value.indexOf("\\%") != -1 || value.indexOf("\\_") != -1) {
			value = value + " ESCAPE '\\'";
		}
		return value;
	}

	protected String getDateTimeString(String time) {
		logDebug("getDateTimeString - value: " + time);
		Date dateval;
		dateval = new Date(Long.parseLong(QueryExpression.unquote(time)));
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("yyyy-MM-dd-HH.mm.ss.SSS");
		return df.format(dateval);
	}
		   
	protected String getTimeString(String time) {
		logDebug("getTimeString() - value:  " + time);
		try{			
			Calendar calendar = Calendar.getInstance();			
			java.util.Date timeval = new java.util.Date();
			timeval.setTime(new Long(time).longValue());
			calendar.setTime(timeval);
			//shift the value by the time zone offset (in milliseconds)
			int x = calendar.get(Calendar.ZONE_OFFSET);
			timeval.setTime(new Long(time).longValue() - x);
			calendar.setTime(timeval);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			String hoursStr = (new Integer(hours)).toString();
			// Each field is padded to two digits, so 7 prints as "07".
			if(hours < 10){
				hoursStr = "0" + hoursStr;
			}
			
			int minutes = calendar.get(Calendar.MINUTE);
			String minutesStr = (new Integer(minutes)).toString();
			if(minutes < 10){
				minutesStr = "0" + minutesStr;
			}
					   
			int seconds = calendar.get(Calendar.SECOND);
			String secondsStr = (new Integer(seconds)).toString();
			if(seconds < 10){
				secondsStr = "0" + secondsStr;
			}
					   
			return hoursStr + "." + minutesStr + "." + secondsStr;				   
		}catch (Exception e) {
			//NumberFormatException if not correct format
			logError(ResourceLoader.getLoggingResource(ContentMgrConnectorResources.COEN_MSG_ERR_CONVERTING_DATATYPE));
			
			logDebug(e);			
		}		
		// On a parse failure the input comes back unchanged and the caller still wraps it in
		// double quotes.
		return time;
	}
		   
	protected String getDateString(String date) {
		logDebug("getDateString - value: " + date);
		Date datenew;
		//format date in mm/dd/yyyy format, shifted by the time zone offset (in milliseconds)
		
		int x = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
		datenew = new Date(Long.parseLong(QueryExpression.unquote(date)) - x);  
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("MM/dd/yyyy");
		return df.format(datenew);
	}
	
	protected boolean isDateTimeType(int type) {
		switch (type) {
		   case 18:
			   return true;
			default:
			   return false;
		}
	}
	   
	protected boolean isDateType(int type) {
		switch(type){
			case 6:
			   return true;
			default:
			   return false;
		}		   
	}
	   
	protected boolean isTimeType(int type) {
		if(type == 19) {
			return true;
		}
		return false;
	}
	
	protected String parseAttributeName(String propName) {
		int index, index1, index2;
		index1 = propName.lastIndexOf(".");
		index2 = propName.lastIndexOf("/");

		// The later of '.' or '/' wins: "COMP/GROUP.ATTR" gives "ATTR". A separator at position 0
		// leaves the name whole.
		index = (index1 >= index2) ? index1 : index2;
		if (index > 0) {
			return propName.substring(index+1);
		} 
		return propName;
	}
	
	/**
	 * Only '/' splits here, so a group prefix stays: "COMP/GROUP.ATTR" gives "GROUP.ATTR".
	 */
	protected String parseAttributeNameWithGroup(String propName) {
		int index, index2;
		index2 = propName.lastIndexOf("/");

		index = index2;
		if (index > 0) {
			return propName.substring(index+1);
		}
		return propName;
	}
	
	/**
	 * Returns null when there is no '/' after position 0. "A/B/ATTR" gives "A/B".
	 */
	protected String parseComponentPath(String propName) {
		int index2;
		String componentName = null;
		index2 = propName.lastIndexOf("/");

		if (index2 > 0) {
			componentName = propName.substring(0, index2);
			
		}
		return componentName;
	}

	/**
	 * "COMP/GROUP.ATTR" gives "GROUP". Returns null when there is no '.' after position 0.
	 */
	protected String parseAttrGroupName(String propName) {
		int index1, index2;
		index1 = propName.lastIndexOf(".");
		index2 = propName.lastIndexOf("/");
		String groupName = null;
		if (index1 > 0) {
			groupName = propName.substring(index2 + 1, index1);
		} 
		return groupName;
	}

	/**
	 * value must not be null. Blank, '' or "" all become "". Otherwise one single quote is dropped
	 * from each end and double quotes are added where missing: 'abc' becomes "abc".
	 */
	protected String wrapDoubleQuotes(String value){
		if (value.trim().equals("") || value.trim().equals("''") || value.trim().equals("\"\"")) {
			 value = "\"\"";
		} else {
			if (value.startsWith("'")) {
				 value = value.substring(1, value.length());
			}
	         
			if (value.endsWith("'")) {
				 value = value.substring(0, value.length()-1);
			}
	         
			if (!value.startsWith("\"")) {
				 value = "\"" + value;
			}
	         
			if (!value.endsWith("\"")) {
				 value = value + "\"";
			}
	      }
	      
	      return value;
	}

   /**
    * At most one quote of either kind is removed from each end, and the two need not match: '5"
    * becomes 5. value must not be null.
    */
   protected String upwrapQuotes(String value) {
		  if (value.startsWith("'") || value.startsWith("\"")) {
			  value = value.substring(1, value.length());
		  }

		  if (value.endsWith("'") || value.endsWith("\"")) {
			  value = value.substring(0, value.length() - 1);
		  }

		  return value;
   }
   
   /**
    * Falls back to the given name when the map is null or has no element of that name.
    */
   protected String getMappedDataItem(DataMap dm, String dataItemName) {
		DataMapElement dme = null;
		if (dm != null) {
			dme = dm.getDataMapElementByName(dataItemName);
		}

		if (dme != null) {
			return dme.getMappedName();
		}
		//Use the given name if a mapping does not exist.
		return dataItemName;
   }
	
	protected void printItemProperties(DKDDO ddo) {
		short i = 0;
		short propCnt = 0;
		try {
			propCnt = ddo.propertyCount();
		}catch(Exception e) {
			logError("Unable to get Propoerty Count");
		}
		// Property indices here run from 1 to propCnt inclusive. If the count cannot be read,
		// propCnt stays 0 and nothing is logged.
		for(i=1; i<=propCnt; i++) {			
			try {
				String propName = ddo.getPropertyName(i);
				logDebug("Adding Property: " + propName);
				Object propObj = ddo.getPropertyByName(propName);
				logDebug("propName:" + propObj);
			}catch(Exception e) {
				logDebug("Exception on " + i + "th Element");
				//skip properties that cannot be read
				}
			}//end for
	}
	
	/**
	 * Sets up the privilege flags and privilege names of the user
	 * @throws com.ibm.mm.sdk.common.DKException
	 * @throws Exception
	 */
	protected void initUserPrivileges() throws DKException, Exception {
		logDebug("Initializing user privileges for " + getUsername());
		
		DKPrivilegeSetICM p = (DKPrivilegeSetICM)getAuthorizationMgmtICM().retrieveUserPrivilegeSet(getUsername());
		long privSet = p.getID();
		// Only ID 1 returns before _userPrivileges is filled, so userHasPrivilege is false for
		// every name for such a user and the flags must be checked first. IDs 3 and 4 set fewer
		// flags and still load the names. Flags are only ever set true, so a second call never
		// clears them.
		if (privSet == 1L) {
			_hasAllPriv = true;
			_hasSysAdminPriv = true;
			_hasItemAdminPriv = true;
			return;
		} else if (privSet == 3L) {
			_hasSysAdminPriv = true;
			_hasItemAdminPriv = true;
		} else if (privSet == 4L) {
			_hasItemAdminPriv = true;
		}
		
		logDebug(getUsername() + "'s privilege set code: " + privSet + " name: " + p.getName() );
		
		_userPrivileges = p.listPrivilegeNames();
		
		logDebug("User privileges initialized successfully.");
		
	}
	
	/**
	 * @param priv String
	 * @return boolean True, if the user has <code>priv</code>; otherwise, false. 
	 */
	private boolean userHasPrivilege(String priv) {
		return containsPrivilege(priv, _userPrivileges);
	}
	
	/**
	 * @param priv privilege name to look for, ignoring case
	 * @param privileges privilege names, may be null
	 * @return true if <code>privileges</code> contains <code>priv</code>
	 */
	private boolean containsPrivilege(String priv, String[] privileges) {
		// Null before initUserPrivileges has run, or for privilege set 1, so the answer is false
		// then.
		if (privileges == null) {
			return false;
		}
		
		for (int i = 0; i < privileges.length; i++) {
			// Names are compared ignoring case. Every entry must be non-null.
			if (privileges[i].equalsIgnoreCase(priv)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Gets the access control list named by the ACL code of the DDO.
	 * @param ddo DKDDO
	 */
	protected DKAccessControlListICM getACLListFromDDO(DKDDO ddo) throws DKException, Exception {
		// The ACL code is read from the SYSROOTATTRS.ACLCODE property and must be a String.
		String aclCode = (String)ddo.getPropertyByName("SYSROOTATTRS.ACLCODE");
		return (DKAccessControlListICM)getAuthorizationMgmtICM().retrieveAccessControlList( aclCode );
	}
	
	protected DKAccessControlListICM getACLListFromItemType(String itemType) throws DKException, Exception {
		DKComponentTypeDefICM ds = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity( itemType );
		return getACLListFromItemType(ds);
		
	}

	protected DKAccessControlListICM getACLListFromItemType(DKComponentTypeDefICM ds) throws DKException, Exception {
		//Get the ACL NAME
		String aclCode = "";
		// Views and item types keep the ACL name under different getters. Any other definition
		// class fails the cast.
		if (ds.isView()) {
			aclCode = ((DKItemTypeViewDefICM)ds).getAclName();
		} else {
			aclCode = ((DKItemTypeDefICM)ds).getItemTypeACLName();
		}
		//Look up the ACL by name
		return (DKAccessControlListICM)getAuthorizationMgmtICM().retrieveAccessControlList( aclCode );
	}

	private void printAuthorizationInfo() throws DKException, Exception {
			
		DKPrivilegeSetICM p = (DKPrivilegeSetICM)getAuthorizationMgmtICM().retrieveUserPrivilegeSet(getUsername());
		logDebug("User's Priv Set Code: " + p.getID() + " name: " + p.getName());
						
		StringBuffer listPriv = new StringBuffer("");
		dkCollection dkc = p.listPrivileges();
		dkIterator it = null;
		it = dkc.createIterator();
		DKPrivilegeICM result = null;
		while (it.more()) {
			result = (DKPrivilegeICM) it.next();
			String fullname = " ID: " + result.getID();
			listPriv.append("\n" + result.getName());
			fullname += " NAME: " + result.getName();
			fullname += " Description: " + result.getDescription();
			System.out.println(fullname);
		}

		System.out.println(listPriv.toString());
	}
	
	private void printUserInfo() throws DKException, Exception {
		
			
			// The user definition is looked up by the upper-cased user name.
			DKUserDefICM u = (DKUserDefICM)getUserManagerICM().retrieveUserDef(getUsername().toUpperCase());
			logDebug("User info for : " + getUsername());
			logDebug("User's Administrative Domain:" + u.getDomainName());
			logDebug("Grant Priv Set Code: " + u.getGrantPrivSetCode() + " Name:" + u.getGrantPrivSetName());
			logDebug("User Priv Set Code:  " + u.getPrivSetCode() + " Name: " + u.getPrivSetName());
	}

	private void printServerInfo() throws DKException, Exception {		
		
		dkCollection dkcoll = getDatastore().listDataSources() ;
		dkIterator iter = null;
		iter = dkcoll.createIterator();
		for( ;  iter.more(); ) {
			dkServerDef svr = (dkServerDef )iter.next();
			System.out.println("Server Name: " + svr.getName());
			System.out.println("datastore Type:" + svr.datastoreType());
			// Host, port and schema details exist only on ICM server definitions.
			if (svr instanceof DKServerDefICM){
				DKServerDefICM icm = (DKServerDefICM)svr;
				System.out.println("Name" + icm.getName());
				System.out.println("Host Name:" + icm.getHostName());
				System.out.println("Node Name:" + icm.getNodeName());
				System.out.println("Remote Database:" + icm.getRemoteDatabase());
				System.out.println("Port Number:" + icm.getPortNumber());
				System.out.println("Schema name:" + icm.getSchemaName());
			}
		}
	}
	
	private void printConfigInfo() throws DKException, Exception {		
		
		DKLSCfgDefICM lsCfgDef = ((DKConfigurationMgmtICM)getDatastoreAdminICM().configurationManagement()).lsConfigurationMgmt().retrieveConfigParameters();
		logDebug("datastoreType:" + lsCfgDef.datastoreType());
		logDebug("ACL Binding Level:" + lsCfgDef.getACLBindingLevel());
		logDebug("Current USers:" + lsCfgDef.getCurrentUsers());
		logDebug("DB Name:" + lsCfgDef.getDatabaseName());
		logDebug("DB SCHEMA NAme:" + lsCfgDef.getDatabaseSchemaName());
		logDebug("DB TYPE:" + lsCfgDef.getDatabaseType());
		logDebug("LIBRARY SERVERID:" + lsCfgDef.getLibraryServerID());
		logDebug("LIBRARY SERVERNAME:" + lsCfgDef.getLibraryServerName());
		logDebug("PLATFORM:" + lsCfgDef.getPlatform());
		logDebug("TRACELEVEL:" + lsCfgDef.getSystemTraceLevel());
		logDebug("TRACEFILE:" + lsCfgDef.getTraceFileName());
		logDebug("TRUSTED LOGON:" + lsCfgDef.getTrustedLogon());
	}
 
	
	/**
	 * Prints the admin domain definition to standard output.
	 * @param dkAdDomDef
	 */
	private void printAdminDomainDef(dkAdminDomainDef dkAdDomDef) throws DKException, Exception {
	 	System.out.println("---------------------------------------------------");
		System.out.println("              Admin Domain Information"             );
		System.out.println("---------------------------------------------------");	

		// A null domain prints a placeholder line instead of the detail lists.
		if (dkAdDomDef==null) {
			System.out.println("               Info:  None Specified");
		}
		else {
			System.out.println("               Name:  " + dkAdDomDef.getName());
			System.out.println("        Description:  " + dkAdDomDef.getDescription());
			System.out.println("                 ID:  " + dkAdDomDef.getID());
			System.out.println("       NLS Language:  " + dkAdDomDef.getNLSLanguage());

			String[] strArray;
			strArray = dkAdDomDef.getResourceMgrNames();
			if (strArray==null)
				System.out.println("           RM Names:  null");
			else {
				System.out.println("           RM Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getSMSCollectionNames();
			if (strArray==null)
				System.out.println("    SMS Coll. Names:  null");
			else {
				System.out.println("    SMS Coll. Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getACLNames();
			if (strArray==null)
				System.out.println("          ACL Names:  null");
			else {
				System.out.println("          ACL Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getUserNames();
			if (strArray==null)
				System.out.println("         User Names:  null");
			else {
				System.out.println("         User Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}
	

			strArray = dkAdDomDef.getUserGroupNames();
			if (strArray==null)
				System.out.println("   User Group Names:  null");
			else {
				System.out.println("   User Group Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getPrivSetNames();
			if (strArray==null)
				System.out.println("    Priv. Set Names:  null");
			else {
				System.out.println("    Priv. Set Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}
		}
	}



	// Prints a DDO to standard output, then recurses into its child DDOs
	private static void printDDO(DKDDO theObj) throws DKException, Exception {

		// A Vector to Cache Collection objects for later lookup
		Vector collArray = new Vector();

		// A Vector to Cache Link Collection objects for later lookup
		Vector linkColArray = new Vector();

		// PID and Item Property Information
		DKPidICM pid = (DKPidICM)theObj.getPidObject();
		// The component type definition is fetched only to decide below whether this DDO is a root
		// component.
		DKComponentTypeDefICM dkComponentTypeDefICM = (DKComponentTypeDefICM)((DKDatastoreDefICM)theObj.getDatastore().datastoreDef()).retrieveComponentTypeView(pid.getObjectType());

		System.out.println("--------------------------------------------------");
		System.out.println("                       DDO");
		System.out.println("--------------------------------------------------");
		System.out.println("PID:");
		System.out.println("        Component Type:  " + pid.getObjectType());
		System.out.println("               Item ID:  " + pid.getItemId());
		System.out.println("          Component ID:  " + pid.getComponentId());
		System.out.println("     Component Type ID:  " + pid.getComponentTypeId());
		System.out.println("            Primary ID:  " + pid.getPrimaryId());
		System.out.println("        Datastore Type:  " + pid.getDatastoreType());
		System.out.println("               Version:  " + pid.getVersionNumber());

		System.out.println("Item Info:");
		
		// Only non-root components have a parent. A null getParent here means the parent was not
		// loaded with this object, not that none exists.
		if (!dkComponentTypeDefICM.isRoot()) {
			if (theObj.getParent() == null) {
				System.out.println("                Parent:  Exists, But Unknown to Object in Memory");
			} else {
				System.out.println("                Parent:     Type:  " + theObj.getParent().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)((DKDDO)theObj.getParent()).getPidObject()).getItemId());
			}
		} else {
			System.out.println("                Parent:  None, Is Root");
		}

		// Resource XDO Property
		if (theObj instanceof dkResource) {
			// DKVideoStreamICM is tested before DKStreamICM. If it is a subclass, reversing the
			// order would label video streams as plain streams.
			if (theObj instanceof DKTextICM) {
				System.out.println("          Resource XDO:  Yes - Text");
			} else if (theObj instanceof DKImageICM) {
				System.out.println("          Resource XDO:  Yes - Image");
			} else if (theObj instanceof DKVideoStreamICM) {
				System.out.println("          Resource XDO:  Yes - Video Stream");
			} else if (theObj instanceof DKStreamICM) {
				System.out.println("          Resource XDO:  Yes - Stream");
			} else if (theObj instanceof DKLobICM) {
				System.out.println("          Resource XDO:  Yes - Lob");
			} else {
				System.out.println("          Resource XDO:  Yes - dkResource");
			}
		} else {
			System.out.println("          Resource XDO:  No");
		}
		
		// Write out Root type
		if (dkComponentTypeDefICM.isRoot()) {
			// Both properties are read only for root components. A missing property would make the
			// intValue calls below throw.
			Integer ufn = (Integer)theObj.getPropertyByName("semantic-type");
			Short itemtype = (Short)theObj.getPropertyByName("item-type");
			switch (itemtype.intValue()) {
				case 1: {
					System.out.println("         Item Property:  Document");
					break;
				}
				case 2: {
					System.out.println("         Item Property:  Folder");
					break;
				}
				case 4: {
					System.out.println("         Item Property:  Item");
					break;
				}
				default: {
					System.out.println("         Item Property:  Other (" + itemtype + ")");
					break;
				}
			}
			
			// The cases are single powers of two, so a value combining two of them, such as 3,
			// falls to the default and prints "Other (3)".
			switch (ufn.intValue()) {
				case 1: {
					System.out.println("         Semantic Type:  Document");
					break;
				}
				case 2: {
					System.out.println("         Semantic Type:  Folder");
					break;
				}
				case 4: {
					System.out.println("         Semantic Type:  Folder");
					break;
				}
				case 8: {
					System.out.println("         Semantic Type:  Annotation");
					break;
				}
				case 16: {
					System.out.println("         Semantic Type:  History");
					break;
				}
				case 64: {
					System.out.println("         Semantic Type:  Note");
					break;
				}
				case 128: {
					System.out.println("         Semantic Type:  Base");
					break;
				}
				case 256: {
					System.out.println("         Semantic Type:  Base Text");
					break;
				}
				case 512: {
					System.out.println("         Semantic Type:  Base Stream");
					break;
				}
				default: {
					System.out.println("         Semantic Type:  Other (" + ufn + ")");
					break;
				}
			}
		}

		// Updateable Flag
		if (theObj.updatable()) {
			System.out.println("            Updateable:  Yes");
		} else {
			System.out.println("            Updateable:  No");
		}

		// Write out Attributes
		System.out.println("Attributes / Data Items:");
		System.out.println("                Number:  " + theObj.dataCount());
		// Data items are numbered from 1 through dataCount inclusive, not from 0.
		for (short x = 1; x <= theObj.dataCount(); x++) {
			System.out.println("             Attribute:     Name:  " + theObj.getDataName(x));
			String displayName = theObj.getDataName(x);

			// Data part
			Object data = theObj.getData(x);
			// The type code selects the line printed. A code with no case, such as 12, prints
			// "Unknown (12)" followed by the raw value.
			Short type = (Short)theObj.getDataPropertyByName(x, "type");
			String value = "To Be Determined...";
			switch (type.intValue()) {
				case 0: {
					System.out.println("                            Type:  Undefined");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 1: {
					System.out.println("                            Type:  String");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 3: {
					System.out.println("                            Type:  Short");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 4: {
					System.out.println("                            Type:  Long");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 5: {
					System.out.println("                            Type:  Float");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 6: {
					System.out.println("                            Type:  Decimal");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 8: {
					System.out.println("                            Type:  Time");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 7: {
					System.out.println("                            Type:  Date");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 9: {
					System.out.println("                            Type:  Timestamp");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 10: {
					System.out.println("                            Type:  Double");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 11: {
					System.out.println("                            Type:  Byte Array (Blob)");
					if (data != null) {
						System.out.println("                           Value:  " + "<Byte Array Object>");
					}
					break;
				}
				case 48: {
					System.out.println("                            Type:  DDO");
					if (data != null) {
						System.out.println("                           Value:  DDO of type '" + ((DKDDO)data).getPidObject().getObjectType() + "'");
						System.out.println("                                       Item ID '" + ((DKPidICM)((DKDDO)data).getPidObject()).getItemId() + "'");
					}
					break;
				}
				case 49: {
					System.out.println("                            Type:  XDO");
					if (data != null) {
						System.out.println("                           Value:  XDO of type '" + ((DKDDO)data).getPidObject().getObjectType() + "'");
						System.out.println("                                       Item ID '" + ((DKPidICM)((DKDDO)data).getPidObject()).getItemId() + "'");
					}
					break;
				}
				case 50: {
					System.out.println("                            Type:  Data Object Base");
					if (data != null) {
						System.out.println("                           Value:  " + "<Data Object Base Object>");
					}
					break;
				}
				case 2048: {
					System.out.println("                            Type:  Array");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 1024: {
					System.out.println("                            Type:  Collection");
					if (data != null) {
						System.out.println("                           Value:  Collection with '" + ((dkCollection)data).cardinality() + "' Objects.");
					}
					break;
				}
				case 1072: {
					System.out.println("                            Type:  DDO Collection");
					if (data != null) {
						System.out.println("                           Value:  DDO Collection with '" + ((dkCollection)data).cardinality() + "' DDOs.");
						if (data instanceof DKChildCollection) {
							// Only DKChildCollection values are kept, because the child listing
							// and the recursion below cast each cached entry to that class.
							collArray.add(data);
						}
					}
					break;
				}
				case 1073: {
					System.out.println("                            Type:  XDO Collection");
					if (data != null) {
						System.out.println("                           Value:  XDO Collection with '" + ((dkCollection)data).cardinality() + "' XDOs.");
					}
					break;
				}
				case 1071: {
					System.out.println("                            Type:  Link Collection");
					if (data != null) {
						System.out.println("                           Value:  Link Collection with '" + ((dkCollection)data).cardinality() + "' Links.");
						if (data instanceof DKLinkCollection) {
							// Only DKLinkCollection values are kept, because the link loop below
							// casts each cached entry to that class.
							linkColArray.add((data));
						}
					}
					break;
				}
				default: {
					System.out.println("                            Type:  Unknown (" + type + ")");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
			}

			// Non-null values are printed inside the switch, so this line is the only output for a
			// null value, whatever its type code.
			if (data == null) {
				System.out.println("                           Value:  null");
			}

			// End Line
			System.out.println("");
		}

		// Write out Children
		System.out.println("Children / Multivalue Attributes:");
		// This only lists the children's types and ids. Their full details are printed by the
		// recursion at the end.
		for (int x = 0; x < collArray.size(); x++ ) {
			dkIterator iter = ((DKChildCollection)collArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				DKDDO subChild = (DKDDO)iter.next();
				System.out.println("                 Child:     Type:  " + subChild.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)subChild.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Parts
		short actParts = theObj.dataId("ATTR", "DKParts");
		// A positive id means the DDO carries a DKParts attribute. Otherwise the Parts section is
		// left out entirely, not printed as empty.
		if (actParts > 0) {
			DKParts parts = (DKParts)theObj.getData(actParts);
			System.out.println("Parts:");
			System.out.println("                Number:  " + parts.cardinality());	
			dkIterator iter = parts.createIterator();
			while (iter.more() == true) {
				DKDDO part = (DKDDO)iter.next();
				System.out.println("                  Part:     Type:  " + part.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)part.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Folder Contents
		short actFolder = theObj.dataId("ATTR", "DKFolder");
		// The folder section appears only when a DKFolder attribute exists, with the same
		// positive-id test as for parts.
		if (actFolder > 0) {
			DKFolder folder = (DKFolder)theObj.getData(actFolder);
			System.out.println("Folder Contents:");
			System.out.println("                Number: " + folder.cardinality());	
			dkIterator iter = folder.createIterator();
			while (iter.more() == true) {
				DKDDO part = (DKDDO)iter.next();
				System.out.println("                  Item:     Type:  " + part.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)part.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Links
		System.out.println("Links:");
		for (int x = 0; x < linkColArray.size(); x++) {
			dkIterator iter = ((DKLinkCollection)linkColArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				DKLink link = (DKLink)iter.next();
				System.out.println("                  Link:     Type:  " + link.getTypeName());
				System.out.println("                       Source ID:  " + ((DKPidICM)((DKDDO)link.getSource()).getPidObject()).getItemId() + "(" + ((DKDDO)link.getSource()).getPidObject().getObjectType() + ")");
				System.out.println("                       Target ID:  " + ((DKPidICM)((DKDDO)link.getTarget()).getPidObject()).getItemId() + "(" + ((DKDDO)link.getTarget()).getPidObject().getObjectType() + ")");
				if (link.getLinkItem() != null) {
					System.out.println("                     LinkItem ID:  " + ((DKPidICM)((DKDDO)link.getLinkItem()).getPidObject()).getObjectType());
				} else {
					System.out.println("                     LinkItem ID:  null");
				}
				System.out.println("");
			}
		}
		System.out.println("--------------------------------------------------------");
		System.out.println("");

		// Write out Subchildren
		for (int x = 0; x < collArray.size(); x++ ) {
			dkIterator iter = ((DKChildCollection)collArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				// Recursion happens only after this DDO's whole block, including the closing rule,
				// has been printed, so each child's output follows its parent's. There is no depth
				// limit: every DKChildCollection found at any level is walked in turn.
				printDDO((DKDDO)iter.next());
			}
		}
	}

	// Used for testing purposes
	public static void main(String[] args) {
		try {
			// At least three arguments (user, password, repository) are needed. With fewer, the
			// usage text is shown and the process exits with status 0.
			if (args == null || args.length < 3) {
				System.out.println("Usage : ContentMgrBridge User, Password, Repository");
				System.exit(0);
			}

			// Look Up the configuration bundle.
			ConfigurationTree vertree = (ConfigurationTree)Utilities.deserializeFromXML("config.xml");
			BridgeConfig bridgeC = null;
			Enumeration enumer = vertree.getBridges().getContainedItems();
			while (enumer.hasMoreElements() == true) {
				BridgeConfig bridgeCfg = (BridgeConfig)enumer.nextElement();
				// The configured name is trimmed before an exact, case-sensitive match against the
				// repository argument. The first match wins.
				if (bridgeCfg.getName().trim().equals(args[2])) {
					bridgeC = bridgeCfg;
					break;
				}
			}
			if (bridgeC == null) {
				System.out.println("Could not locate configuration info for repository " + args[2]);
				// A non-zero status tells the caller that no bridge configuration matched the
				// repository name.
				System.exit(-1);
			}

			// Create a Bridge Instance
			ContentMgrBridge bridge = new ContentMgrBridge(args[2], 1L, bridgeC, null);

			// Create an AuthBundle
			AuthBundle creds = new AuthBundle();
			creds.setUsername(args[0]);
			creds.setPassword(args[1]);
			creds.setOptional("45");

			System.out.println("Logged In");
			System.out.println("Time after getting string: "+ bridge.getTimeString(args[3]));
			System.out.println("Logged Out");
		} catch (Exception e) {
			// Do nothing with errors
		}
	}

	protected void doStuff() {
		try {
			System.out.println("Doing stuff.");
			System.out.println("Getting COntentClass List.");
			String[] classlist = this.getContentClassList();
			// An exception for any class ends the loop, so the classes after it are not listed.
			for (int i=0; i< classlist.length; i++) {
				System.out.println(classlist[i]);
				ItemClass ic = getItemClass(classlist[i]);
				System.out.println(ic);
			}
		} catch (Exception e) {
			// Errors are reported to standard output and standard error, and the method returns
			// normally.
			e.printStackTrace();
			System.out.println("Exception message: "+ e.getMessage());
		} 
	}

	/**
	 * Callbacks for the CMB document engine. Each request is logged to
	 * standard output and no data is returned.
	 */
	private static class StreamingDocServicesCallbacks
							extends CMBStreamingDocServicesCallbacks
							implements Serializable {

		/**
		 * Serializing this callback object also serializes the bridge it references. This needs
		 * ContentMgrBridge to be Serializable, which it is.
		 */
		private final ContentMgrBridge bridge;

		StreamingDocServicesCallbacks(ContentMgrBridge bridge) {
			this.bridge = bridge;
		}

		public InputStream getForm(CMBDocument parent, String formName) {
			System.out.println("Document Engine requesting forms: " + formName);
			// Returning null gives the engine no form data.
			return null;
		}

		public InputStream getPart(CMBDocument parent, int arg1, StringBuffer arg2) {
			System.out.println("Document Engine requesting part number:" + arg1);
			// No part content is supplied for any part number.
			return null;
		}

		public boolean getPrintPrivilege(CMBDocument document) {
			// Printing is always permitted for every document.
			return true;
		}

		public InputStream getAnnotation(CMBDocument parent, int arg1) {
			System.out.println("Document Engine requesting annotation");
			return null;
		}

		public InputStream getResources(CMBDocument parent) {
			System.out.println("Document Engine requesting resources");
			return null;
		}

		public boolean traceEnabled() {
			// Tracing is always on, so every engine trace message reaches trace below.
			return true;
		}

		public void trace(String message) {
			System.out.println("CM_StreamingDocServicesCallbacks trace: " + message);
		}
	}



	/*
	 * Internal class to implement the CMB Annotation Callback object so annotation
     * data can be added/retrieved through this connector.  Annotations are
     * stored in the parts for an item.
	 */ 
	private static class AnnotationServicesCallbacks extends CMBAnnotationServicesCallbacks implements Serializable {
		private DKDDO _ddo = null;
		private final ContentMgrBridge bridge;

		AnnotationServicesCallbacks( ContentMgrBridge aBridge, DKDDO aDDO ) {
			bridge = aBridge;
			_ddo = aDDO;
		}
	
		AnnotationServicesCallbacks( ContentMgrBridge aBridge ) {
			bridge = aBridge;
		}

		// returns the content of the first annotation part, or null if there is none
		public InputStream getAnnotationPart( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			ByteArrayInputStream aRetVal = null;
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
	        	dkIterator aIter = aParts.createIterator();
	        	DKDDO aCurrentDDO = null;
	        	DKLobICM avContent;
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//use the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        		    avContent = (DKLobICM) aCurrentDDO;
	        		    aRetVal = new ByteArrayInputStream( avContent.getContent() );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, e );
	        	bridge.logError( ie );
	        }
	        return aRetVal;
		}
	
		//stubbed out - make no reference to permissions
		public boolean getPrivilege( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			return true;
		}
	
		public int addAnnotationPart( CMBAnnotationSet annotationSet, byte[] content ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
				DKDDO aCurrentDDO = bridge.getDatastore().createDDO( "ICMANNOTATION", 8 );
				DKLobICM avLob = (DKLobICM) aCurrentDDO;
				
				avLob.setContent( content );
				avLob.setMimeType( "application/vnd.ibm.modcap" );
				aParts.addElement( avLob );
			}
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_ADDING_ANNOTATION, e );
	        	bridge.logError( ie );
				return -1;
	        }
			return 0;
		}
	
		public void updateAnnotationPart( CMBAnnotationSet annotationSet, byte[] content, int index ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
	        	dkIterator aIter = aParts.createIterator();
	        	DKDDO aCurrentDDO = null;
	        	DKLobICM avContent;
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//update the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        			aCurrentDDO.retrieve( 640 );
	        			avContent = (DKLobICM)aCurrentDDO;
	        			avContent.setContent( content );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_UPDATING_ANNOTATIONS, e );
	        	bridge.logError( ie );
	        }
		}
	
		public void removeAnnotationPart( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
				
	        	DKDDO aCurrentDDO = null;
	        	dkIterator aIter = aParts.createIterator();
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//remove the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        		    aParts.removeElementAt( aIter );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_REMOVING_ANNOTATION, e );
	        	bridge.logError( ie );
	        }
		}
	
		/*
		 * This determines if trace should be printed.
		 */
        public boolean traceEnabled() {
            return true;
        }
		
        /*
         * This is the actual printing of the trace.
         * @param message the value to log
         */
		public void trace(String message) 
		{
			bridge.logDebug( new StringBuffer( "CM_AnnotationServices: " ).append( message ).toString() );
		}	
	}

}
