package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The resources class for connector UI.
 */
public class ContentMgrConnectorResources {
    /**
     * The bundle from which common resources can be extracted.
     */
    private static String _resourceBundle = "com.tallalin.vbr.ejb.bridge.contentmgr.nls."
            + "ContentMgrConnector";

    /**
     * The class loader used to locate the resource bundle.
     */
    private static ClassLoader _loader = ContentMgrConnectorResources.class.getClassLoader();

    /**
     * Datastore name.
     */
    public static final ResourceEntry COEN_UI_DATASTORE_NAME = new ResourceEntry(_resourceBundle,
                                                                                      "COEN1101UI", _loader);

    /**
     * Datebase Schema.
     */
    public static final ResourceEntry COEN_UI_DATEBASE_SCHEMA = new ResourceEntry(_resourceBundle,
                                                                                     "COEN1102UI",
                                                                                     _loader);

    /**
     * ICM Servers File.
     */
    public static final ResourceEntry COEN_UI_ICM_SERVERS_FILE = new ResourceEntry(_resourceBundle,
                                                                                      "COEN1103UI",
                                                                                      _loader);

    /**
     * ICM Servers URL.
     */
    public static final ResourceEntry COEN_UI_ICM_SERVERS_URL = new ResourceEntry(_resourceBundle,
                                                                                     "COEN1104UI",
                                                                                     _loader);

    /**
     * ICM ENV File.
     */
    public static final ResourceEntry COEN_UI_ICM_ENV_FILE = new ResourceEntry(_resourceBundle,
                                                                                  "COEN1105UI",
                                                                                  _loader);

    /**
     * ICM ENV URL.
     */
    public static final ResourceEntry COEN_UI_ICM_ENV_URL = new ResourceEntry(_resourceBundle,
                                                                                 "COEN1106UI",
                                                                                 _loader);

    /**
     * Short Name
     */
    public static final ResourceEntry COEN_UI_CM_SHORT_NAME = new ResourceEntry(_resourceBundle,
                                                                                  "COEN1107UI",
                                                                                  _loader);

    /**
     * Display Name
     */
    public static final ResourceEntry COEN_UI_CM_DISPLAY_NAME = new ResourceEntry(_resourceBundle,
                                                                                     "COEN1108UI",
                                                                                     _loader);

    /**
     * Folder Browse Option
     */
    public static final ResourceEntry COEN_UI_FOLDER_BROWSE_OPTION = new ResourceEntry(_resourceBundle,
            "COEN1109UI",
            _loader);

    /**
     * Warning while getting the content information, indicating the page number is invalid.
     */
    public static final ResourceEntry COEN_MSG_WARN_INVLD_PAGE_NUM = new ResourceEntry(_resourceBundle,
                                                                               "COEN1101W", _loader);

    // Error messages

    /**
     * Error when the ContentMgr bridge cannot get the content object DKPARTS.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_GET_DOC_PARTS = new ResourceEntry(_resourceBundle,
                                                                                     "COEN1102E",
                                                                                     _loader);

    /**
     * Error when the ContentMgr bridge cannot find the page number in the attribute list.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_FIND_PAGE_NUM = new ResourceEntry(_resourceBundle,
                                                                               "COEN1103E",
                                                                               _loader);

    /**
     * Warning when the ContentMgr bridge cannot find a DDO for a given folder.
     */
    public static final ResourceEntry COEN_MSG_WARN_CANT_FIND_DDO_FOR_FLDR = new ResourceEntry(_resourceBundle,
                                                                               "COEN1104W",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot find a DKFolder.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_FIND_DKFOLDER = new ResourceEntry(_resourceBundle,
                                                                               "COEN1105E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge encounters error adding the native content to the item.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_ADD_NATIVE_CONTENT = new ResourceEntry(_resourceBundle,
                                                                               "COEN1106E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get component type from component ID.
     */
    public static final ResourceEntry COEN_MSG_ERR_MISSING_COMPONENT_TYPE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1107E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get item Id from a component ID.
     */
    public static final ResourceEntry COEN_MSG_ERR_MISSING_ITEM_ID = new ResourceEntry(_resourceBundle,
                                                                               "COEN1108E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get a component ID.
     */
    public static final ResourceEntry COEN_MSG_ERR_MISSING_COMPONENT_ID = new ResourceEntry(_resourceBundle,
                                                                               "COEN1109E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get component type Id from a DDO.
     */
    public static final ResourceEntry COEN_MSG_ERR_MISSING_COMPONENT_TYPE_ID = new ResourceEntry(_resourceBundle,
                                                                               "COEN1110E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get the version attribute from a DDO.
     */
    public static final ResourceEntry COEN_MSG_ERR_GETTING_VERSION = new ResourceEntry(_resourceBundle,
                                                                               "COEN1111E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge content item does not contain any DKPARTS.
     */
    public static final ResourceEntry COEN_MSG_ERR_NOT_CONTAIN_DKPARTS = new ResourceEntry(_resourceBundle,
                                                                               "COEN1112E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot find a sub component from its item Id.
     */
    public static final ResourceEntry COEN_MSG_CANT_FIND_SUB_COMPONENT = new ResourceEntry(_resourceBundle,
                                                                               "COEN1113E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get page information from a component.
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_PAGE_INFO = new ResourceEntry(_resourceBundle,
                                                                               "COEN1114E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get a DKDatesItem for a given DKDDO.
     */
    public static final ResourceEntry COEN_MSG_CANT_GET_DATEITEM_FOR_DKDDO = new ResourceEntry(_resourceBundle,
                                                                               "COEN1115E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get a title/name for a given DKDDO.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_GET_TITLE_NAME_FOR_DKDDO = new ResourceEntry(_resourceBundle,
                                                                               "COEN1116E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get content name.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_GET_CNTNT_NAME = new ResourceEntry(_resourceBundle,
                                                                               "COEN1117E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge cannot get folder name.
     */
    public static final ResourceEntry COEN_MSG_ERR_CANT_GET_FLDR_NAME = new ResourceEntry(_resourceBundle,
                                                                               "COEN1118E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to convert an attribute.
     */
    public static final ResourceEntry COEN_MSG_ERR_CONVERTING_ATTRIBUTE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1119E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to populate the mime type.
     */
    public static final ResourceEntry COEN_MSG_ERR_POPULATING_MIME_TYPE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1120E",
                                                                               _loader);

    /**
     * Error when the item is not of a document type.
     */
    public static final ResourceEntry COEN_MSG_NOT_DOC_TYPE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1121E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge does not support the query expression.
     */
    public static final ResourceEntry COEN_MSG_QURY_EXP_NOT_SUPP = new ResourceEntry(_resourceBundle,
                                                                               "COEN1122E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge does not support the full text search.
     */
    public static final ResourceEntry COEN_MSG_ERR_NOT_SUPP_FT_SEARCH = new ResourceEntry(_resourceBundle,
                                                                               "COEN1123E",
                                                                               _loader);

    /**
     * Error when the item is not enabled for full text search.
     */
    public static final ResourceEntry COEN_MSG_ERR_ITEM_NOT_ENABLE_FOR_FT_SEARCH = new ResourceEntry(_resourceBundle,
                                                                               "COEN1124E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to convert a data type.
     */
    public static final ResourceEntry COEN_MSG_ERR_CONVERTING_DATATYPE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1125E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to get the dkfolder properties.
     */
    public static final ResourceEntry COEN_MSG_ERR_GET_DKFOLDER_PROPS = new ResourceEntry(_resourceBundle,
                                                                               "COEN1126E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to get the mimetype info.
     */
    public static final ResourceEntry COEN_MSG_ERR_GET_MIMETYPE_INFO = new ResourceEntry(_resourceBundle,
                                                                               "COEN1127E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to initialize the document routing service.
     */
    public static final ResourceEntry COEN_MSG_ERR_INIT_DOC_ROUTING_SERVICE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1128E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge encounters an invalid property value.
     */
    public static final ResourceEntry COEN_MSG_ERR_INVALID_PROPERTY_VALUE = new ResourceEntry(_resourceBundle,
                                                                               "COEN1129E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to complete the work item because required properties are missing.
     */
    public static final ResourceEntry COEN_MSG_ERR_COMPLETE_WRKITEM_REQ_PROP_MISSING = new ResourceEntry(_resourceBundle,
                                                                               "COEN1130E",
                                                                               _loader);

    /**
     * Error when the ContentMgr bridge fails to create annotation as one or more required part/attribute are missing.
     */
    public static final ResourceEntry COEN_MSG_ERR_CRT_ANNOTATION_MISSING_PART = new ResourceEntry(_resourceBundle,
                                                                               "COEN1131E",
                                                                               _loader);

}
