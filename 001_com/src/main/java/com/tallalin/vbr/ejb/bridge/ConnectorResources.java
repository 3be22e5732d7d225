package com.tallalin.vbr.ejb.bridge;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * This class contains constants for resource bundle keys.
 */
public class ConnectorResources {

    /**
     * Resource bundle
     */
    private static String _resourceBundle = "com.tallalin.vbr.util.nls.Connector";

    /**
     * Class loader for this class.
     */
    private static ClassLoader _loader = (ConnectorResources.connectorResourcesClass != null
        ? ConnectorResources.connectorResourcesClass
        : (ConnectorResources.connectorResourcesClass = classForName("com.tallalin.vbr.ejb.bridge.ConnectorResources")))
        .getClassLoader();

    /**
     * Static fields are initialized in textual order. Every entry in this class therefore relies
     * on _resourceBundle and _loader being declared and initialized above it. An entry moved above
     * either field would be built with a null bundle name or a null loader. The same holds for the
     * COER entry at the end: it must stay below _resourceBundleRelate. The _loader initializer
     * reads connectorResourcesClass through the qualified name
     * ConnectorResources.connectorResourcesClass. That qualification is what lets it read a static
     * field declared further down without a forward-reference compile error. On the first and only
     * run that field is still null, so classForName is called and its result is stored there
     * before getClassLoader is taken. The bundle names and keys are plain string literals, so a
     * typo in one shows up only when that entry is used.
     */
    public static final ResourceEntry COEN_MSG_ERR_CODE = new ResourceEntry(_resourceBundle, "COEN0001MSG", _loader);

    /**
     * ERROR: Connector property has not been set:
     * <2> = Connector property name
     */
    public static final ResourceEntry COEN_MSG_CONFIG_PROP_NOT_SET = new ResourceEntry(_resourceBundle, "COEN0001E",
        _loader);

    /**
     * ERROR: Password sealer not found: <2> = Package name for password sealer
     */
    public static final ResourceEntry COEN_MSG_SEALER_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0002E",
        _loader);

    /**
     * ERROR: No key to decrypt password
     */
    public static final ResourceEntry COEN_MSG_DECRYPT_KEY_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0003E",
        _loader);

    /**
     * ERROR: The key class required by <2> must be a subclass of <3>.
     */
    public static final ResourceEntry COEN_MSG_INVLD_DECRYPT_KEY_CLASS = new ResourceEntry(_resourceBundle, "COEN0004E",
        _loader);

    /**
     * ERROR: An error occurred decrypting the password. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_DECRYPT_ERR = new ResourceEntry(_resourceBundle, "COEN0005E", _loader);

    /**
     * ERROR: An error occurred logging on to the repository
     */
    public static final ResourceEntry COEN_MSG_LOGON_ERR = new ResourceEntry(_resourceBundle, "COEN0006E", _loader);

    /**
     * ERROR: An error occurred logging off of the repository
     */
    public static final ResourceEntry COEN_MSG_LOGOFF_ERR = new ResourceEntry(_resourceBundle, "COEN0007E", _loader);

    /**
     * ERROR: An error occurred validating the logon. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_VERIFY_LOGON_ERR = new ResourceEntry(_resourceBundle, "COEN0008E",
        _loader);

    /**
     * ERROR: Action <2> is not supported
     */
    public static final ResourceEntry COEN_MSG_ACTION_NOT_SUPP = new ResourceEntry(_resourceBundle, "COEN0009E",
        _loader);

    /**
     * ERROR: An error occurred getting the user list. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_USR_LST = new ResourceEntry(_resourceBundle, "COEN0010E",
        _loader);
    /**
     * ERROR: An error occurred getting the group list. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_GRP_LST = new ResourceEntry(_resourceBundle, "COEN0011E",
        _loader);

    /**
     * ERROR: User <2> not found
     */
    public static final ResourceEntry COEN_MSG_USR_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0012E", _loader);

    /**
     * ERROR: User <2> not currently logged in
     */
    public static final ResourceEntry COEN_MSG_USR_NOT_LOGGED_ON = new ResourceEntry(_resourceBundle, "COEN0013E",
        _loader);

    /**
     * ERROR: An error occurred populating repository users and groups. <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_POPULATING_USRS_AND_GRPS = new ResourceEntry(_resourceBundle,
        "COEN0014E", _loader);

    /**
     * ERROR: An error occurred getting a session. Session id: <2> (location: <3>). Exception = <4>.
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_SESSN = new ResourceEntry(_resourceBundle, "COEN0015E",
        _loader);

    /**
     * ERROR: Content item is not multi-part content
     */
    public static final ResourceEntry COEN_MSG_CONTENT_NOT_MULTI_PART = new ResourceEntry(_resourceBundle, "COEN0016E",
        _loader);

    /**
     * ERROR: Error getting multi-part content. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0017E", _loader);

    /**
     * ERROR: Error updating multi-part content. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_MULTI_PART_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0018E", _loader);

    /**
     * ERROR: Rendition type <2> not supported
     */
    public static final ResourceEntry COEN_MSG_REND_TYP_NOT_SUPP = new ResourceEntry(_resourceBundle, "COEN0019E",
        _loader);

    /**
     * ERROR: An error occurred creating a rendition. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_REND = new ResourceEntry(_resourceBundle, "COEN0020E",
        _loader);

    /**
     * ERROR: An error occurred getting a rendition. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND = new ResourceEntry(_resourceBundle, "COEN0021E",
        _loader);

    /**
     * WARNING: An error occurred getting the create date for a rendition. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND_CREATE_DT = new ResourceEntry(_resourceBundle,
        "COEN0022W", _loader);

    /**
     * ERROR: Rendition <2> not found
     */
    public static final ResourceEntry COEN_MSG_REND_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0023E",
        _loader);

    /**
     * ERROR: An error occurred getting native content for a rendition. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0024E", _loader);

    /**
     * ERROR: An error occurred deleting a rendition. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_REND = new ResourceEntry(_resourceBundle, "COEN0025E",
        _loader);

    /**
     * ERROR: An error occurred processing the item finder.
     */
    public static final ResourceEntry COEN_MSG_ERR_PROCESSING_FINDER = new ResourceEntry(_resourceBundle, "COEN0026E",
        _loader);

    /**
     * ERROR: An error occurred executing the query. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_EXEC_QUERY = new ResourceEntry(_resourceBundle, "COEN0027E", _loader);

    /**
     * ERROR: An error occurred building the query. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_BLDG_QRY = new ResourceEntry(_resourceBundle, "COEN0028E", _loader);

    /**
     * ERROR: Invalid query expression
     */
    public static final ResourceEntry COEN_MSG_INVLD_QRY_EXPR = new ResourceEntry(_resourceBundle, "COEN0029E",
        _loader);

    /**
     * ERROR: Invalid property (<2>) in the query
     */
    public static final ResourceEntry COEN_MSG_INVLD_PROP_IN_QRY = new ResourceEntry(_resourceBundle, "COEN0030E",
        _loader);

    /**
     * ERROR: Property <2> is not queryable
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_QRYABLE = new ResourceEntry(_resourceBundle, "COEN0031E",
        _loader);

    /**
     * ERROR: Query <2> is invalid
     */
    public static final ResourceEntry COEN_MSG_INVLD_QRY1 = new ResourceEntry(_resourceBundle, "COEN0032E", _loader);

    /**
     * ERROR: Query <2> is invalid. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_INVLD_QRY2 = new ResourceEntry(_resourceBundle, "COEN0033E", _loader);

    /**
     * ERROR: Error executing WorkflowQuery. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_EXEC_WRKFLW_QRY = new ResourceEntry(_resourceBundle, "COEN0034E",
        _loader);

    /**
     * ERROR: Error executing ContentQuery. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_EXEC_CONTENT_QRY = new ResourceEntry(_resourceBundle, "COEN0035E",
        _loader);

    /**
     * ERROR: Operation <2> not supported.
     */
    public static final ResourceEntry COEN_MSG_OP_NOT_SUPP = new ResourceEntry(_resourceBundle, "COEN0036E", _loader);

    /**
     * ERROR: Property description not found for property <2>
     */
    public static final ResourceEntry COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP = new ResourceEntry(_resourceBundle,
        "COEN0037E", _loader);

    /**
     * WARNING: Property <2> is READ-ONLY
     */
    public static final ResourceEntry COEN_MSG_PROP_READ_ONLY = new ResourceEntry(_resourceBundle, "COEN0038W", _loader);

    /**
     * WARNING: Property <2> does not exist
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_EXIST = new ResourceEntry(_resourceBundle, "COEN0039W", _loader);

    /**
     * ERROR: Property <2> is not in Item Class <3>
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_IN_ITEM_CLASS = new ResourceEntry(_resourceBundle,
        "COEN0040E", _loader);

    /**
     * ERROR: Property <2> is not defined in this search context
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_DEF_IN_SRCH_CNTXT = new ResourceEntry(_resourceBundle,
        "COEN0041E", _loader);

    /**
     * ERROR: Property <2> is not selectable
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_SELECTABLE = new ResourceEntry(_resourceBundle, "COEN0042E",
        _loader);

    /**
     * WARNING: An error occurred getting the string value of length <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_STR_LENGTH = new ResourceEntry(_resourceBundle,
        "COEN0043W", _loader);

    /**
     * ERROR: Can't create validator handler based on error class name <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_VLD_HNDL = new ResourceEntry(_resourceBundle,
        "COEN0044E", _loader);

    /**
     * ERROR: Error getting list of contents. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_CONTENT_LST = new ResourceEntry(_resourceBundle,
        "COEN0045E", _loader);

    /**
     * ERROR: Item class <2> not found
     */
    public static final ResourceEntry COEN_MSG_ITEM_CLASS_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0046E",
        _loader);

    /**
     * ERROR: An error occurred getting Item Class <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_ITEM_CLASS = new ResourceEntry(_resourceBundle,
        "COEN0047E", _loader);

    /**
     * ERROR: An error occurred getting content information. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_CONTENT_INFO = new ResourceEntry(_resourceBundle,
        "COEN0048E", _loader);

    /**
     * ERROR: No native content in content item
     */
    public static final ResourceEntry COEN_MSG_NO_NATIVE_CONTENT = new ResourceEntry(_resourceBundle, "COEN0049E",
        _loader);

    /**
     * ERROR: The page size <2> is greater than the current page size <3>
     */
    public static final ResourceEntry COEN_MSG_PAGE_OUT_OF_RANGE = new ResourceEntry(_resourceBundle, "COEN0050E",
        _loader);

    /**
     * ERROR: An error occurred getting native content. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0051E", _loader);

    /**
     * ERROR: Can't determine length of native content from property <2> with value <3>. Exception: <4>
     */
    public static final ResourceEntry COEN_MSG_CANT_DETERMINE_CONTENT_SIZE = new ResourceEntry(_resourceBundle,
        "COEN0052E", _loader);

    /**
     * ERROR: Content item <2> is not a folder
     */
    public static final ResourceEntry COEN_MSG_ITEM_NOT_FLDR = new ResourceEntry(_resourceBundle, "COEN0053E", _loader);

    /**
     * ERROR: Content item <2> is not content
     */
    public static final ResourceEntry COEN_MSG_ITEM_NOT_CONTENT = new ResourceEntry(_resourceBundle, "COEN0054E",
        _loader);

    /**
     * ERROR: An error occurred getting folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_FLDR = new ResourceEntry(_resourceBundle, "COEN0055E",
        _loader);

    /**
     * ERROR: An error occurred getting the contents of the folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_FLDR_CONTENTS = new ResourceEntry(_resourceBundle,
        "COEN0056E", _loader);

    /**
     * ERROR: An error occurred getting the content or folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR = new ResourceEntry(_resourceBundle,
        "COEN0057E", _loader);

    /**
     * WARNING: MIME type <2> is not available. Use existing data.
     */
    public static final ResourceEntry COEN_MSG_MIME_TYPE_NOT_AVAILABLE = new ResourceEntry(_resourceBundle,
        "COEN0058W", _loader);

    /**
     * ERROR: An error occurred populating property <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_POPULATING_PROP = new ResourceEntry(_resourceBundle, "COEN0059E",
        _loader);

    /**
     * ERROR: Error creating Content Item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_ITEM = new ResourceEntry(_resourceBundle, "COEN0060E",
        _loader);

    /**
     * ERROR: Can't get item using handle <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_ITEM = new ResourceEntry(_resourceBundle, "COEN0061E", _loader);

    /**
     * ERROR: An error occurred deleting the item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_ITEM = new ResourceEntry(_resourceBundle, "COEN0062E",
        _loader);

    /**
     * ERROR: An error occurred filing the folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_FILING_ITEM = new ResourceEntry(_resourceBundle, "COEN0063E",
        _loader);

    /**
     * ERROR: An error occurred unfiling the folder item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UNFILING_ITEM = new ResourceEntry(_resourceBundle, "COEN0064E",
        _loader);

    /**
     * ERROR: Error getting folders for item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_FLDRS_FILED_IN = new ResourceEntry(_resourceBundle,
        "COEN0065E", _loader);

    /**
     * ERROR: Error updating security. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_SECURITY = new ResourceEntry(_resourceBundle, "COEN0066E",
        _loader);

    /**
     * ERROR: Error updating the item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_ITEM = new ResourceEntry(_resourceBundle, "COEN0067E",
        _loader);

    /**
     * ERROR: Error updating (saving) property "<2>". Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_PROP = new ResourceEntry(_resourceBundle, "COEN0068E",
        _loader);

    /**
     * ERROR: Content Manager does not support the type of item represented by this handle.
     */
    public static final ResourceEntry COEN_MSG_ITEM_UNSUPP_TYP = new ResourceEntry(_resourceBundle, "COEN0069E",
        _loader);

    /**
     * ERROR: Error getting property description for content "<2>". Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0070E", _loader);

    /**
     * ERROR: Error updating item class. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_ITEM_CLASS = new ResourceEntry(_resourceBundle,
        "COEN0071E", _loader);

    /**
     * ERROR: An error occurred determing content type. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_DETERMING_CONTENT_TYP = new ResourceEntry(_resourceBundle,
        "COEN0072E", _loader);

    /**
     * ERROR: An error occurred determing MIME type for content of type <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_DETERMING_MIME_TYP = new ResourceEntry(_resourceBundle,
        "COEN0073E", _loader);

    /**
     * ERROR: Content item <2> contains an invalid content link.
     */
    public static final ResourceEntry COEN_MSG_INVLD_CONTENT_LINK = new ResourceEntry(_resourceBundle, "COEN0074E",
        _loader);

    /**
     * ERROR: An error occurred checking out Item <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CHECKING_OUT = new ResourceEntry(_resourceBundle, "COEN0075E",
        _loader);

    /**
     * ERROR: An error occurred checking in Item <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CHECKING_IN = new ResourceEntry(_resourceBundle, "COEN0076E",
        _loader);

    /**
     * ERROR: An error occurred Canceling Check Out for item <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CANCEL_CHECK_OUT = new ResourceEntry(_resourceBundle, "COEN0077E",
        _loader);

    /**
     * WARNING: Content Item <2> does not support Check Out.
     */
    public static final ResourceEntry COEN_MSG_ITEM_NO_SUPP_CHECK_OUT = new ResourceEntry(_resourceBundle,
        "COEN0078E", _loader);

    /**
     * WARNING: Content Item <2> does not support Check In.
     */
    public static final ResourceEntry COEN_MSG_ITEM_NO_SUPP_CHECK_IN = new ResourceEntry(_resourceBundle, "COEN0079E",
        _loader);

    /**
     * WARNING: Content Item <2> does not support Cancel Check Out.
     */
    public static final ResourceEntry COEN_MSG_ITEM_NO_SUPP_CANCEL_CHECK_OUT = new ResourceEntry(_resourceBundle,
        "COEN0080E", _loader);

    /**
     * ERROR: User does not have permission for Check Out of item <2>
     */
    public static final ResourceEntry COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT = new ResourceEntry(_resourceBundle,
        "COEN0081E", _loader);

    /**
     * ERROR: Can't find ContentItemVersion for version, <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_VER = new ResourceEntry(_resourceBundle, "COEN0082E", _loader);

    /**
     * ERROR: An error occurred getting latest version. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_LATEST_VER = new ResourceEntry(_resourceBundle, "COEN0083E",
        _loader);

    /**
     * ERROR: An error occurred getting workflow for user <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_WRKFLW = new ResourceEntry(_resourceBundle, "COEN0084E",
        _loader);

    /**
     * ERROR: Can't find workflow for user <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_WRKFLW = new ResourceEntry(_resourceBundle, "COEN0085E",
        _loader);

    /**
     * ERROR: An error occurred getting work item list. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_ITEM_LST = new ResourceEntry(_resourceBundle,
        "COEN0086E", _loader);

    /**
     * ERROR: Error getting contents of queue <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_QUEUE_CONTENTS = new ResourceEntry(_resourceBundle,
        "COEN0087E", _loader);

    /**
     * ERROR: An error occurred getting property description for Workflow Item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_ITEM_PROP_DESC = new ResourceEntry(_resourceBundle,
        "COEN0088E", _loader);

    /**
     * ERROR: An error occurred getting Work Queue <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_QUEUE = new ResourceEntry(_resourceBundle, "COEN0089E",
        _loader);

    /**
     * ERROR: An error occurred getting Work Item <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_ITEM = new ResourceEntry(_resourceBundle, "COEN0090E",
        _loader);

    /**
     * ERROR: An error occurred getting work item using handle <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_ITEM_BY_HNDL = new ResourceEntry(_resourceBundle,
        "COEN0091E", _loader);

    /**
     * ERROR: An error occurred deleting work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_WRK_ITEM = new ResourceEntry(_resourceBundle, "COEN0092E",
        _loader);

    /**
     * ERROR: An error occurred completing work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_COMPLETING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0093E", _loader);

    /**
     * ERROR: An error occurred suspending work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_SUSPENDING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0094E", _loader);

    /**
     * ERROR: An error occurred resuming work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_RESUMING_WRK_ITEM = new ResourceEntry(_resourceBundle, "COEN0095E",
        _loader);

    /**
     * ERROR: An error occurred reassigning work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_REASSIGNING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0096E", _loader);

    /**
     * ERROR: An error occurred locking work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_LOCKING_WRK_ITEM = new ResourceEntry(_resourceBundle, "COEN0097E",
        _loader);

    /**
     * ERROR: An error occurred getting work item history. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WRK_ITEM_HSTRY = new ResourceEntry(_resourceBundle,
        "COEN0098E", _loader);

    /**
     * ERROR: Error cleaning up workflow. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CLEANING_UP_WRKFLW = new ResourceEntry(_resourceBundle,
        "COEN0099E", _loader);

    /**
     * ERROR: Error creating Workflow Item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0100E", _loader);

    /**
     * ERROR: Error updating Workflow Item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0101E", _loader);

    /**
     * ERROR: Full text search expressions are not supported for a work item query
     */
    public static final ResourceEntry COEN_MSG_FULL_TXT_UNSUPP_FOR_WRK_ITEM_QRY = new ResourceEntry(_resourceBundle,
        "COEN0102E", _loader);

    /**
     * ERROR: Invalid search container type <2> for work item query
     */
    public static final ResourceEntry COEN_MSG_INVLD_SRCH_CNTNR_FOR_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0103E", _loader);

    /**
     * ERROR: An error occurred getting a global Item Class. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_GLOBAL_ITEM_CLASS = new ResourceEntry(_resourceBundle,
        "COEN0104E", _loader);

    /**
     * ERROR: Can't get root folder for repository
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_ROOT_FLDR = new ResourceEntry(_resourceBundle, "COEN0105E",
        _loader);

    /**
     * ERROR: Unsupported query type <2>. Must be one of: "queryObjects" or "queryWorkflowObjects".
     */
    public static final ResourceEntry COEN_MSG_UNSUPP_QRY_TYP = new ResourceEntry(_resourceBundle, "COEN0106E", _loader);

    /**
     * ERROR: Can't find item version property with attribute version-series for item <2>.
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_VER_PROP = new ResourceEntry(_resourceBundle, "COEN0107E",
        _loader);

    /**
     * ERROR: Search container does not exist for handle <2>
     */
    public static final ResourceEntry COEN_MSG_SEARCH_CONTAINER_DOES_NOT_EXIST = new ResourceEntry(_resourceBundle,
        "COEN0108E", _loader);

    /**
     * ERROR: Item Class does not exist for symbolic name <2>
     */
    public static final ResourceEntry COEN_MSG_ITEM_CLASS_DOES_NOT_EXIST = new ResourceEntry(_resourceBundle,
        "COEN0109E", _loader);

    /**
     * ERROR: Can't create component: <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_CREATE_CONTENT = new ResourceEntry(_resourceBundle, "COEN0110E",
        _loader);

    /**
     * ERROR: Can't update property value: <2> = <3>. Exception = <4>
     */
    public static final ResourceEntry COEN_MSG_CANT_UPDATE_PROP = new ResourceEntry(_resourceBundle, "COEN0111E",
        _loader);

    /**
     * ERROR: This repository does not support full-text phrase queries
     */
    public static final ResourceEntry COEN_MSG_NO_FULL_TEXT_PHRASE_SUPP = new ResourceEntry(_resourceBundle,
        "COEN0112E", _loader);

    /**
     * ERROR: Can't order by property: <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_ORDER_BY_PROP = new ResourceEntry(_resourceBundle, "COEN0113E",
        _loader);

    /**
     * ERROR: Userid is not specified.
     */
    public static final ResourceEntry COEN_MSG_NO_USERNAME = new ResourceEntry(_resourceBundle, "COEN0114E", _loader);

    /**
     * ERROR: Invalid username or password.
     */
    public static final ResourceEntry COEN_MSG_INVLD_USERNAME_OR_PWD = new ResourceEntry(_resourceBundle,
        "COEN0115E", _loader);

    /**
     * ERROR: Can't convert Java date into a FileNet Timestamp or Date class. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_CONVERT_DATE = new ResourceEntry(_resourceBundle, "COEN0116E",
        _loader);

    /**
     * ERROR: Query selection critiera is null
     */
    public static final ResourceEntry COEN_MSG_QRY_IS_NULL = new ResourceEntry(_resourceBundle, "COEN0117E", _loader);

    /**
     * ERROR: Error getting content type for Object <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND_TYP = new ResourceEntry(_resourceBundle, "COEN0118E",
        _loader);

    /**
     * ERROR: Error getting property descriptions for Class Description. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_PROP_DESC_FOR_ITEM_CLASS = new ResourceEntry(
        _resourceBundle, "COEN0119E", _loader);

    /**
     * ERROR: Full text search is not supported
     */
    public static final ResourceEntry COEN_MSG_FULL_TXT_SRCH_NOT_SUPP = new ResourceEntry(_resourceBundle,
        "COEN0120E", _loader);

    /**
     * ERROR: Error getting search folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_SRCH_FLDR = new ResourceEntry(_resourceBundle, "COEN0121E",
        _loader);

    /**
     * ERROR: Error updating permissions. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_PERMISSIONS = new ResourceEntry(_resourceBundle,
        "COEN0122E", _loader);

    /**
     * ERROR: Error updating security for Root Folder. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_SECURITY_FOR_ROOT_FLDR = new ResourceEntry(_resourceBundle,
        "COEN0123E", _loader);

    /**
     * ERROR: Error checking in content. Content was not checked out
     */
    public static final ResourceEntry COEN_MSG_CANT_CHECKIN_NOT_CHECKED_OUT = new ResourceEntry(_resourceBundle,
        "COEN0124E", _loader);

    /**
     * ERROR: Error checking out content. Content is already checked out
     */
    public static final ResourceEntry COEN_MSG_CANT_CHECKOUT_ALREADY_CHECKED_OUT = new ResourceEntry(_resourceBundle,
        "COEN0125E", _loader);

    /**
     * ERROR: Error updating user password. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_PWD = new ResourceEntry(_resourceBundle, "COEN0126E",
        _loader);

    /**
     * ERROR: Error getting annotation with id <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_ANNOTATION = new ResourceEntry(_resourceBundle,
        "COEN0127E", _loader);

    /**
     * ERROR: Error unlocking work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UNLOCKING_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0128E", _loader);

    /**
     * ERROR: No selected properties for query: Can't find in Connector LAR authored object any properties to query.
     */
    public static final ResourceEntry COEN_MSG_NO_SELECTION_PROP_FOR_QRY = new ResourceEntry(_resourceBundle,
        "COEN0129E", _loader);

    /**
     * ERROR: Connector does not support creating multi-part content
     */
    public static final ResourceEntry COEN_MSG_MULTI_PART_CONTENT_NOT_SUPP = new ResourceEntry(_resourceBundle,
        "COEN0130E", _loader);

    /**
     * ERROR: Error creating content item. Can't get the containing folder to file the new item in. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_ITEM_CANT_GET_CONTAINING_FLDR = new ResourceEntry(
        _resourceBundle, "COEN0131E", _loader);

    /**
     * ERROR: Can't delete Root Folder
     */
    public static final ResourceEntry COEN_MSG_CANT_DELETE_ROOT_FLDR = new ResourceEntry(_resourceBundle,
        "COEN0132E", _loader);

    /**
     * ERROR: Error updating annotations. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_ANNOTATIONS = new ResourceEntry(_resourceBundle,
        "COEN0133E", _loader);

    /**
     * ERROR: Can't get multi-value property: <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_MULTI_VALUE_PROP = new ResourceEntry(_resourceBundle,
        "COEN0134E", _loader);

    /**
     * WARNING: Error creating property <2>. Exception = <3>. Skipping property.
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_PROP = new ResourceEntry(_resourceBundle, "COEN0135W",
        _loader);

    /**
     * WARNING: An error occurred getting published content for document version <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_PUBLISHED_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0136W", _loader);

    /**
     * ERROR: Property <2> is not found in item <3>
     */
    public static final ResourceEntry COEN_MSG_PROP_NOT_FOUND = new ResourceEntry(_resourceBundle, "COEN0137E",
        _loader);

    /**
     * ERROR: Can't get property value for property <2> in item <3>. Exception = <4>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_PROP_VALUE = new ResourceEntry(_resourceBundle, "COEN0138E",
        _loader);

    /**
     * ERROR: Error creating Connector for FileNet Content Manager EE. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_CONNECTOR = new ResourceEntry(_resourceBundle,
        "COEN0139E", _loader);

    /**
     * ERROR: Error executing the query. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_EXEC_QRY1 = new ResourceEntry(_resourceBundle, "COEN0140E",
        _loader);

    /**
     * ERROR: An error occurred fetching query results. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_FETCHING_QRY_RESULTS = new ResourceEntry(_resourceBundle,
        "COEN0141E", _loader);

    /**
     * ERROR: The ItemFinder is null.
     */
    public static final ResourceEntry COEN_MSG_ITEM_FINDER_IS_NULL = new ResourceEntry(_resourceBundle, "COEN0142E",
        _loader);

    /**
     * WARNING: Operation <2> is not supported. Skipping operation.
     */
    public static final ResourceEntry COEN_MSG_OP_NOT_SUPP1 = new ResourceEntry(_resourceBundle, "COEN0143W", _loader);

    /**
     * ERROR: An error occurred updating native content. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_WRITING_CONTENT = new ResourceEntry(_resourceBundle, "COEN0144E",
        _loader);

    /**
     * ERROR: Invalid query <2>
     */
    public static final ResourceEntry COEN_MSG_INVLD_QRY3 = new ResourceEntry(_resourceBundle, "COEN0145E", _loader);

    /**
     * ERROR: Operation <2> not supported for property type <3>.
     */
    public static final ResourceEntry COEN_MSG_OP_NOT_SUPP_FOR_PROP = new ResourceEntry(_resourceBundle, "COEN0146E",
        _loader);

    /**
     * ERROR: The RepositoryItemHandle passed into the InterPart Listener is null
     */
    public static final ResourceEntry COEN_MSG_REPO_ITEM_HANDLE_IS_NULL = new ResourceEntry(_resourceBundle,
        "COEN0147E", _loader);

    /**
     * ERROR: An error occurred parsing ISO 8601 string format <2>
     */
    public static final ResourceEntry COEN_MSG_PARSING_DATE = new ResourceEntry(_resourceBundle, "COEN0148E", _loader);

    /**
     * ERROR: Error Freeing temporary resources. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_FREEING_RESOURCES = new ResourceEntry(_resourceBundle, "COEN0149E",
        _loader);

    /**
     * ERROR: Unsupported query type <2>. Must be one of: "queryObjects" or "queryWorkflowObjects".
     */
    public static final ResourceEntry COEN_MSG_UNSUPP_QRY_TYP1 = new ResourceEntry(_resourceBundle, "COEN0200E",
        _loader);

    /**
     * WARNING: The repository does not support sorting.
     */
    public static final ResourceEntry COEN_MSG_REPO_DOES_NOT_SUPP_SORTING = new ResourceEntry(_resourceBundle,
        "COEN0201W", _loader);

    /**
     * ERROR: An error occurred getting work queue list. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_WORK_QUEUE_LIST = new ResourceEntry(_resourceBundle,
        "COEN0202E", _loader);

    /**
     * ERROR: An error occurred getting the group list for the Work Queue. Error = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_GRP_LIST_FOR_QUEUE = new ResourceEntry(_resourceBundle,
        "COEN0203E", _loader);

    /**
     * ERROR: An error occurred getting the user list for the Work Queue. Error = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_USR_LIST_FOR_QUEUE = new ResourceEntry(_resourceBundle,
        "COEN0204E", _loader);

    /**
     * ERROR: An error occurred getting the workItem property for property <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_PROP_FOR_WRK_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0205E", _loader);

    /**
     * ERROR: Can't create WK_AttachmentVRAEE for type <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_CREATE_ATTACHMENT_OF_TYPE = new ResourceEntry(_resourceBundle,
        "COEN0206E", _loader);

    /**
     * ERROR: can't create WK_AttachmentVRAEE from Handle <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_CREATE_ATTACHMENT_FROM_HNDL = new ResourceEntry(_resourceBundle,
        "COEN0207E", _loader);

    /**
     * ERROR: At present a work item must be locked before any operation can be performed on it.
     */
    public static final ResourceEntry COEN_MSG_WRK_ITEM_MUST_BE_LOCKED = new ResourceEntry(_resourceBundle,
        "COEN0208E", _loader);

    /**
     * ERROR: Can't get Security Token URN for ItemHandle <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_SECURITY_TOKEN = new ResourceEntry(_resourceBundle,
        "COEN0209E", _loader);

    /**
     * ERROR: Can't get the ContentItemHandle of the created item. Item class: <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_VERIFY_SUCCESSFUL_ITEM_CREATION = new ResourceEntry(
        _resourceBundle, "COEN0210E", _loader);

    /**
     * ERROR: Search container restricted queries are not supported.
     */
    public static final ResourceEntry COEN_MSG_SRCH_CNTNR_RESTRICTED_QRY_NOT_SUPP = new ResourceEntry(_resourceBundle,
        "COEN0211E", _loader);

    /**
     * ERROR: Can't find property <2> in the selection criteria
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_PROP_IN_SELECTION_CRITERIA = new ResourceEntry(
        _resourceBundle, "COEN0212E", _loader);

    /**
     * ERROR: Can't determine data type of property: <2>, with reference class: <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_DETERMINE_DATA_TYPE = new ResourceEntry(_resourceBundle,
        "COEN0213E", _loader);

    /**
     * ERROR: Can't build full text search string <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_BUILD_FULL_TXT_SRCH_STR = new ResourceEntry(_resourceBundle,
        "COEN0214E", _loader);

    /**
     * ERROR: User does not have permission for Cancel Check Out of item <2>
     */
    public static final ResourceEntry COEN_MSG_USR_NO_PERMISSION_FOR_CANCEL_CHECK_OUT = new ResourceEntry(
        _resourceBundle, "COEN0215E", _loader);

    /**
     * ERROR: User does not have permission to get list of available object classes.
     */
    public static final ResourceEntry COEN_MSG_USR_NO_PERMISSION_TO_GET_ITEM_CLASS_LST = new ResourceEntry(
        _resourceBundle, "COEN0216E", _loader);

    /**
     * ERROR: Can't get revision history for item <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_REVISION_HISTORY = new ResourceEntry(_resourceBundle,
        "COEN0217E", _loader);

    /**
     * ERROR: Invalid page number <2>
     */
    public static final ResourceEntry COEN_MSG_PAGE_NUM_NOT_VLD = new ResourceEntry(_resourceBundle, "COEN0218E",
        _loader);

    /**
     * ERROR: User <2> has already logged on
     */
    public static final ResourceEntry COEN_MSG_USR_ALREADY_LOGGED_ON = new ResourceEntry(_resourceBundle,
        "COEN0219E", _loader);

    /**
     * ERROR: The item status is invalid. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ITEM_IS_INVLD = new ResourceEntry(_resourceBundle, "COEN0220E", _loader);

    /**
     * ERROR: User does not have permission to create a content item
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_CREATE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0221E", _loader);

    /**
     * ERROR: User does not have permission to delete a content item
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_DELETE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0222E", _loader);

    /**
     * WARNING: Using default value for configuration property "<2>" = "<3>"
     */
    public static final ResourceEntry COEN_MSG_USING_DEFAULT_FOR_CONFIG_PROP = new ResourceEntry(_resourceBundle,
        "COEN0223W", _loader);

    /**
     * ERROR: Can't use native EE mode connection
     */
    public static final ResourceEntry COEN_MSG_CANT_USE_NATIVE_MODE = new ResourceEntry(_resourceBundle, "COEN0224E",
        _loader);

    /**
     * ERROR: Temporary directory not specified
     */
    public static final ResourceEntry COEN_MSG_TEMP_DIR_NOT_SPECIFIED = new ResourceEntry(_resourceBundle,
        "COEN0225E", _loader);

    /**
     * ERROR: Can't connect to Content Manager. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_CONNECT_TO_REPO = new ResourceEntry(_resourceBundle, "COEN0226E",
        _loader);

    /**
     * ERROR: The SelectionCriteria of the ContentFinder is not a search object.
     */
    public static final ResourceEntry COEN_MSG_NO_SELECTION_CRITERIA_IN_CONTENT_FINDER = new ResourceEntry(
        _resourceBundle, "COEN0227E", _loader);

    /**
     * ERROR: Access denied for updating item. User does not have permission to update item.
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0228E", _loader);

    /**
     * ERROR: You do not have privilege to get put content
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_GET_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0229E", _loader);

    /**
     * ERROR: Current user does not have privilege to get the folder
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_GET_FLDR = new ResourceEntry(_resourceBundle, "COEN0230E",
        _loader);

    /**
     * ERROR: Current user does not have privilege to get the content for the folder
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_GET_CONTENT_FOR_FLDR = new ResourceEntry(_resourceBundle,
        "COEN0231E", _loader);

    /**
     * ERROR: Current user does not have privilege to execute the query
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_EXEC_QRY = new ResourceEntry(_resourceBundle, "COEN0232E",
        _loader);

    /**
     * ERROR: Current user does not have privilege to create an item
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_CREATE_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0233E", _loader);

    /**
     * ERROR: Can't delete item, user does not have privilege to delete item
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_DELETE_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0234E", _loader);

    /**
     * ERROR: User doesn't have privilege to list folders item is filed in
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_LIST_FLDRS_FILED_IN = new ResourceEntry(_resourceBundle,
        "COEN0235E", _loader);

    /**
     * ERROR: Content item is checked out by another user
     */
    public static final ResourceEntry COEN_MSG_ITEM_CHECKED_OUT_BY_ANOTHER_USR = new ResourceEntry(_resourceBundle,
        "COEN0236E", _loader);

    /**
     * ERROR: An error occurred getting Content URL. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_CONTENT_URL = new ResourceEntry(_resourceBundle,
        "COEN0237E", _loader);

    /**
     * ERROR: An error occurred converting the property value "<2>" to a time value. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CONVERTING_PROP_VALUE_TO_TIME_VALUE = new ResourceEntry(
        _resourceBundle, "COEN0238E", _loader);

    /**
     * ERROR: User doesn't have priviliage to query the given user or group.
     */
    public static final ResourceEntry COEN_MSG_NO_PRIV_TO_QRY_USR_PRIV = new ResourceEntry(_resourceBundle,
        "COEN0239E", _loader);

    /**
     * ERROR: Can't update item without checking it out!
     */
    public static final ResourceEntry COEN_MSG_CANT_UPD_ITEM_WITHOUT_CHECKING_OUT = new ResourceEntry(_resourceBundle,
        "COEN0240E", _loader);

    /**
     * ERROR: Current user do not have right to update the security property.
     */
    public static final ResourceEntry COEN_MSG_NO_RIGHT_TO_UPD_SECURITY = new ResourceEntry(_resourceBundle,
        "COEN0241E", _loader);

    /**
     * ERROR: Invalid literal: <2> in search criteria.
     */
    public static final ResourceEntry COEN_MSG_INVLD_LITERAL_IN_SRCH_CRITERIA = new ResourceEntry(_resourceBundle,
        "COEN0242E", _loader);

    /**
     * ERROR: Failed to initialize MIME types
     */
    public static final ResourceEntry COEN_MSG_ERR_INIT_MIME_TYPES = new ResourceEntry(_resourceBundle, "COEN0243E",
        _loader);

    /**
     * ERROR: Failed to create temporary directory for content processing.
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_TEMP_DIR = new ResourceEntry(_resourceBundle,
        "COEN0244E", _loader);

    /**
     * ERROR: Failed to retire security information
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_SECURITY = new ResourceEntry(_resourceBundle, "COEN0245E",
        _loader);

    /**
     * ERROR: Current user do not have right to browse folder.
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_BROWSE_FLDR = new ResourceEntry(_resourceBundle,
        "COEN0246E", _loader);

    /**
     * ERROR: Failed to create native content
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0247E", _loader);

    /**
     * ERROR: Failed to update native content
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0248E", _loader);

    /**
     * ERROR: Failed to get the list of versions. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_LIST_OF_VERSIONS = new ResourceEntry(_resourceBundle,
        "COEN0249E", _loader);

    /**
     * ERROR: Version handle is invalid
     */
    public static final ResourceEntry COEN_MSG_INVLD_VERSION_ID = new ResourceEntry(_resourceBundle, "COEN0250E",
        _loader);

    /**
     * ERROR: Current user don't have privilege to get item
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_GET_ITEM = new ResourceEntry(_resourceBundle,
        "COEN0251E", _loader);

    /**
     * ERROR: Can't process a zero byte length content
     */
    public static final ResourceEntry COEN_MSG_CANT_PROCESS_ZERO_BYTE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0252E", _loader);

    /**
     * ERROR: An error occurred updating property "<2>". Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_PROP1 = new ResourceEntry(_resourceBundle, "COEN0253E",
        _loader);

    /**
     * ERROR: An error occurred adding link content
     */
    public static final ResourceEntry COEN_MSG_CANT_ADD_LINK_TO_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0254E", _loader);

    /**
     * ERROR: An error occurred retrieving annotation <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_RETRIEVING_ANNOTATION = new ResourceEntry(_resourceBundle,
        "COEN0255E", _loader);

    /**
     * ERROR: An error occurred retrieving properties from annotation set. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_RETRIEVING_ANNOTATION_PROPS = new ResourceEntry(_resourceBundle,
        "COEN0256E", _loader);

    /**
     * ERROR: An error occurred adding annotation of type <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_ADDING_ANNOTATION = new ResourceEntry(_resourceBundle, "COEN0257E",
        _loader);

    /**
     * ERROR: An error occurred removing annotation <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_REMOVING_ANNOTATION = new ResourceEntry(_resourceBundle,
        "COEN0258E", _loader);

    /**
     * ERROR: An error occurred processing an annotation. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_PROCESSING_ANNOTATION = new ResourceEntry(_resourceBundle,
        "COEN0259E", _loader);

    /**
     * ERROR: Error getting content item or folder.
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR1 = new ResourceEntry(_resourceBundle,
        "COEN0150E", _loader);

    /**
     * ERROR: Error getting native content
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_NATIVE_CONTENT1 = new ResourceEntry(_resourceBundle,
        "COEN0151E", _loader);

    /**
     * ERROR: Error getting multi-part native content
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_MULTI_PART_NATIVE_CONTENT1 = new ResourceEntry(
        _resourceBundle, "COEN0152E", _loader);

    /**
     * ERROR: Error getting rendition.
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND1 = new ResourceEntry(_resourceBundle, "COEN0153E",
        _loader);

    /**
     * ERROR: Error deleting rendition
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_REND1 = new ResourceEntry(_resourceBundle, "COEN0154E",
        _loader);

    /**
     * ERROR: Error creating query expression
     */
    public static final ResourceEntry COEN_MSG_INVLD_QRY_EXPR1 = new ResourceEntry(_resourceBundle, "COEN0155E",
        _loader);

    /**
     * ERROR: Invalid search resource type <2> for work item query
     */
    public static final ResourceEntry COEN_MSG_INVLD_SRCH_CNTNR_FOR_WRK_ITEM1 = new ResourceEntry(_resourceBundle,
        "COEN0156E", _loader);

    /**
     * ERROR: Error creating rendition
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_REND1 = new ResourceEntry(_resourceBundle, "COEN0157E",
        _loader);

    /**
     * ERROR: Error getting rendition native content
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT1 = new ResourceEntry(_resourceBundle,
        "COEN0158E", _loader);

    /**
     * ERROR: Error deleting rendition
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_REND2 = new ResourceEntry(_resourceBundle, "COEN0159E",
        _loader);

    /**
     * ERROR: Error updating work item
     */
    public static final ResourceEntry COEN_MSG_ERR_UPDATING_WRK_ITEM1 = new ResourceEntry(_resourceBundle,
        "COEN0160E", _loader);

    /**
     * ERROR: Error creating work item
     */
    public static final ResourceEntry COEN_MSG_ERR_CREATING_WRK_ITEM1 = new ResourceEntry(_resourceBundle,
        "COEN0161E", _loader);

    /**
     * ERROR: Error deleting item
     */
    public static final ResourceEntry COEN_MSG_ERR_DELETING_ITEM1 = new ResourceEntry(_resourceBundle, "COEN0162E",
        _loader);

    /**
     * ERROR: Error filing item
     */
    public static final ResourceEntry COEN_MSG_ERR_FILING_ITEM1 = new ResourceEntry(_resourceBundle, "COEN0163E",
        _loader);

    /**
     * ERROR: Error unfiling item
     */
    public static final ResourceEntry COEN_MSG_ERR_UNFILING_ITEM1 = new ResourceEntry(_resourceBundle, "COEN0164E",
        _loader);

    /**
     * ERROR: Error unlocking work item. Exception = <2>
     */
    public static final ResourceEntry COEN_MSG_ERR_UNLOCKING_WRK_ITEM1 = new ResourceEntry(_resourceBundle,
        "COEN0165E", _loader);

    /**
     * ERROR: Can't get property value for property <2> in item.
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_PROP_VALUE1 = new ResourceEntry(_resourceBundle, "COEN0166E",
        _loader);

    /**
     * ERROR: Item is not a folder
     */
    public static final ResourceEntry COEN_MSG_ITEM_NOT_FLDR1 = new ResourceEntry(_resourceBundle, "COEN0167E", _loader);

    /**
     * ERROR: Item is not a content
     */
    public static final ResourceEntry COEN_MSG_ITEM_NOT_CONTENT1 = new ResourceEntry(_resourceBundle, "COEN0168E",
        _loader);

    /**
     * ERROR: Access denied for getting item. User does not have permission get item.
     */
    public static final ResourceEntry COEN_MSG_NO_PERMISSION_TO_GET_ITEM1 = new ResourceEntry(_resourceBundle,
        "COEN0169E", _loader);

    /**
     * ERROR: Can't create zero byte file
     */
    public static final ResourceEntry COEN_MSG_CANT_CREATE_ZERO_BYTE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0170E", _loader);

    /**
     * ERROR: Error carrying out operation <2>. Exception = <3>
     */
    public static final ResourceEntry COEN_MSG_ERR_CARRYING_OUT_OPERATION = new ResourceEntry(_resourceBundle,
        "COEN0900E", _loader);

    /**
     * ERROR: ConnectorConfiguration object is not right.
     */
    public static final ResourceEntry COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT = new ResourceEntry(_resourceBundle,
        "COEN0901E", _loader);

    /**
     * ERROR: An error occurred removing the HTTP access cache
     */
    public static final ResourceEntry COEN_MSG_ERR_REMOVING_HTTP_ACCESS_CACHE = new ResourceEntry(_resourceBundle,
        "COEN0902E", _loader);

    /**
     * ERROR: No Cache Directory
     */
    public static final ResourceEntry COEN_MSG_NO_CACHE_DIR = new ResourceEntry(_resourceBundle, "COEN0903E", _loader);

    /**
     * ERROR: An error occurred writing a native content
     */
    public static final ResourceEntry COEN_MSG_ERR_WRITING_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0904E", _loader);

    /**
     * ERROR: An error occurred writing a rendition native content
     */
    public static final ResourceEntry COEN_MSG_ERR_WRITING_REND_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0905E", _loader);

    /**
     * ERROR: Can't create file:URL from path: <2>
     */
    public static final ResourceEntry COEN_MSG_CANT_CREATE_URL = new ResourceEntry(_resourceBundle, "COEN0906E",
        _loader);

    /**
     * ERROR: URL contains an invalid character at position: <2>
     */
    public static final ResourceEntry COEN_MSG_INVLD_URL = new ResourceEntry(_resourceBundle, "COEN0907E", _loader);

    /**
     * ERROR: Error processing native content
     */
    public static final ResourceEntry COEN_MSG_ERR_PROCESSING_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
        "COEN0908E", _loader);

    /**
     * ERROR: This DERErep has no valid RMI Proxy Connector URL.
     */
    public static final ResourceEntry COEN_MSG_NO_VALID_RMI_PROXY_CONNECTOR_URL = new ResourceEntry(_resourceBundle,
        "COEN0909E", _loader);

    /**
     * ERROR: Can't connect to RMI proxy connector.
     */
    public static final ResourceEntry COEN_MSG_CANT_CONNECT_TO_RMI_PROXY_CONNECTOR = new ResourceEntry(_resourceBundle,
        "COEN0910E", _loader);

    /**
     * ERROR: Failed to get the repository profile.
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_REPO_PROFILE = new ResourceEntry(_resourceBundle,
        "COEN0911E", _loader);

    /**
     * Resource bundle for Relationship commands errors
     */
    private static String _resourceBundleRelate = "com.tallalin.vbr.util.nls.Relate";

    /**
     * ERROR: Can't browse repository.
     */
    public static final ResourceEntry COER_MSG_REPO_NOT_BROWSABLE = new ResourceEntry(_resourceBundleRelate,
        "COER0374E", _loader);

	  // Cached class reference, set lazily while resolving the class loader.
	  static Class connectorResourcesClass;

		/**
		 * Looks up a class by name and returns it. The caller, the _loader initializer above,
		 * stores the result in connectorResourcesClass. The only shown call passes this class's
		 * own fully qualified name while ConnectorResources is still being statically initialized.
		 * connectorResourcesClass has no initializer of its own, so the value stored during
		 * _loader's initialization stays in place. Giving that field an explicit initializer, even
		 * "= null", would make it run after _loader because it is declared later, and would
		 * overwrite the stored class. _loader itself would keep its value, but the stored class
		 * would be lost. Renaming or moving this class also means updating the string literal
		 * passed in, since the compiler does not check it.
		 */
		static Class classForName(String className)
		{
			// ClassNotFoundException is the only exception caught here. Any Error thrown while
			// locating, linking or initializing the class propagates unchanged, as does any
			// runtime exception.
			try
			{
				// The one-argument Class.forName resolves the name with the loader that defined
				// this class and initializes the class it finds. When called for
				// ConnectorResources during its own static initialization, that initialization is
				// already in progress on the current thread. The call then returns the Class
				// object at once instead of waiting or starting a second initialization.
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex)
			{
				// A static field initializer may not throw a checked exception, so the failure is
				// rethrown as an Error. Because NoClassDefFoundError is already an Error, class
				// initialization passes it on as is rather than wrapping it in
				// ExceptionInInitializerError. ConnectorResources is then left unusable, and later
				// attempts to use it fail with NoClassDefFoundError. Only the message text of the
				// original exception is carried over, not the exception itself as a cause.
				throw new NoClassDefFoundError (ex.getMessage ());
			}
		}
}
