/*
 * Declares the string names of privileges as public constants, grouped by prefix: logon, Item,
 * System, IKF, Client, WF and EIP. The class holds no state and no methods, and callers read the
 * fields directly. Each value is a compile-time constant that Java copies into every class using
 * it, so changing a value also means recompiling those classes.
 */
package com.tallalin.vbr.ejb.bridge.contentmgr;

/**
 * Values are exact, case-sensitive strings. Any match on them through equals or a map key depends
 * on this spelling, not on the field name.
 */
public class PrivilegeConstant {
    /**
     * The two logon values carry no group prefix, unlike every other constant below.
     */
    public static final String	ALLOW_CONNECT_TO_LOGON = "AllowConnectToLogon";
    public static final String  ALLOW_TRUSTED_LOGON = "AllowTrustedLogon";
    /**
     * Item values join the field words in camel case after the Item prefix, but acronyms keep
     * their capitals: ITEM_SQL_SELECT becomes ItemSQLSelect, not ItemSqlSelect.
     */
    public static final String ITEM_SUPER_ACCESS = "ItemSuperAccess";
    public static final String ITEM_SQL_SELECT = "ItemSQLSelect";
    public static final String ITEM_TYPE_QUERY = "ItemTypeQuery";
    public static final String ITEM_QUERY = "ItemQuery";
    public static final String ITEM_ADD = "ItemAdd";
    public static final String ITEM_SET_USER_ATTR = "ItemSetUserAttr";
    public static final String ITEM_SET_SYS_ATTR = "ItemSetSysAttr";
    public static final String ITEM_DELETE = "ItemDelete";
    public static final String ITEM_MOVE = "ItemMove";
    /**
     * ITEM_LINKTO and ITEM_LINKED differ only in their last word, and ITEM_ADD_LINK and
     * ITEM_REMOVE_LINK below are separate values again, so take care to pick the right one of the
     * four.
     */
    public static final String ITEM_LINKTO = "ItemLinkTo";
    public static final String ITEM_LINKED= "ItemLinked";
    public static final String ITEM_ADD_LINK = "ItemAddLink";
    public static final String ITEM_REMOVE_LINK="ItemRemoveLink";
    public static final String ITEM_CHECKINOUT = "ItemCheckInOut";
    public static final String ITEM_SUPER_CHECKIN = "ItemSuperCheckIn";
    public static final String ITEM_ADD_TO_DOMAIN = "ItemAddToDomain";
    /**
     * The field writes WORKLIST as one word, yet the value spells it WorkList with a capital L.
     * Compare WF_WORKLIST, whose value is WFWorklist.
     */
    public static final String ITEM_GET_WORKLIST = "ItemGetWorkList";
    public static final String ITEM_GET_WORK = "ItemGetWork";
    public static final String ITEM_ROUTE = "ItemRoute";
    public static final String ITEM_ROUTE_START = "ItemRouteStart";
    public static final String ITEM_ROUTE_END = "ItemRouteEnd";
    public static final String ITEM_UPDATE_WORK = "ItemUpdateWork";
    public static final String ITEM_GET_ASSIGNED_WORK = "ItemGetAssignedWork";
    /**
     * System values follow the same camel-case rule with acronyms kept whole, as in
     * SystemDefineACL, SystemDefineRM, SystemDefineSMSColl and SystemDefineNLSLang.
     */
    public static final String SYSTEM_SUPER_DOMAIN_ADMIN = "SystemSuperDomainAdmin";
    public static final String SYSTEM_DOMAIN_ADMIN = "SystemDomainAdmin";
    public static final String SYSTEM_DOMAIN_QUERY = "SystemDomainQuery";
    public static final String SYSTEM_DEFINE_USER = "SystemDefineUser";
    public static final String SYSTEM_GRANT_USER_PRIVS = "SystemGrantUserPrivs";
    public static final String SYSTEM_SET_GRANT_PRIVS = "SystemSetGrantPrivs";
    public static final String SYSTEM_QUERY_USER_PRIVS = "SystemQueryUserPrivs";
    public static final String SYSTEM_DEFINE_GROUP = "SystemDefineGroup";
    public static final String SYSTEM_QUERY_GROUP="SystemQueryGroup";
    public static final String SYSTEM_DEFINE_PRIVS = "SystemDefinePrivs";
    public static final String SYSTEM_DEFINE_DOMAIN = "SystemDefineDomain";
    public static final String SYSTEM_DEFINE_ACL = "SystemDefineACL";
    public static final String SYSTEM_DEFINE_SEMANTIC_TYPE="SystemDefineSemanticType";
    public static final String SYSTEM_SET_ACL = "SystemSetACL";
    public static final String SYSTEM_DEFINE_RM = "SystemDefineRM";
    public static final String SYSTEM_DEFINE_XDO_OBJECT="SystemDefineXdoObject";
    public static final String SYSTEM_DEFINE_SMS_COLL = "SystemDefineSMSColl";
    public static final String SYSTEM_SET_REPLICA_RULE = "SystemSetReplicaRule";
    public static final String SYSTEM_SET_CTRL_PARM="SystemSetCtrlParm";
    public static final String SYSTEM_QUERY_OTHER_DOMAINS = "SystemQueryOtherDomains";
    public static final String SYSTEM_DEFINE_NLS_LANG = "SystemDefineNLSLang";
    public static final String SYSTEM_BATCH_COMPILE_ACL = "SystemBatchCompileACL";
    public static final String SYSTEM_DEFINE_MIMETYPE = "SystemDefineMimeType";
    public static final String SYSTEM_MANAGE_KEY="SystemManageKey";
    public static final String SYSTEM_DEFINE_ATTRS = "SystemDefineAttrs";
    public static final String SYSTEM_GET_KEY="SystemGetKey";
    public static final String SYSTEM_DEFINE_ITEM_TYPE = "SystemDefineItemType";
    public static final String SYSTEM_DEFINE_NEW_KYWD_CLASS= "SystemDefineNewKywdClass";
    public static final String SYSTEM_QUERY_ALL_KYWD_CLASS="SystemQueryAllKywdClass";
    public static final String SYSTEM_DEFINE_LINK_TYPE = "SystemDefineLinkType";
    /**
     * Unlike every other group, IKF values keep the underscore after the prefix, so
     * IKF_CREATE_CATALOG maps to IKF_CreateCatalog. No single rule rebuilds a value from its field
     * name across all groups.
     */
    public static final String IKF_ALL_PERMISSIONS = "IKF_AllPermissions";
    public static final String IKF_CREATE_CATALOG = "IKF_CreateCatalog";
    public static final String IKF_DELETE_CATALOG = "IKF_DeleteCatalog";
    public static final String IKF_RETRIEVE_CATALOG = "IKF_RetrieveCatalog";
    public static final String IKF_UPDATE_CATALOG = "IKF_UpdateCatalog";
    public static final String IKF_CREATE_CATEGORY = "IKF_CreateCategory";
    public static final String IKF_RETRIEVE_CATEGORY = "IKF_RetrieveCategory";
    public static final String IKF_UPDATE_CATEGORY = "IKF_UpdateCategory";
    public static final String IKF_DELETE_CATEGORY = "IKF_DeleteCategory";
    public static final String IKF_CREATE_TRAINING_DOC = "IKF_CreateTrainingDoc";
    public static final String IKF_RETRIEVE_TRAINING_DOC="IKF_RetrieveTrainingDoc";
    public static final String IKF_UPDATE_TRAINING_DOC="IKF_UpdateTrainingDoc";
    public static final String IKF_DELETE_TRAINING_DOC="IKF_DeleteTrainingDoc";
    public static final String IKF_CREATE_RECORD = "IKF_CreateRecord";
    public static final String IKF_RETRIEVE_RECORD = "IKF_RetrieveRecord";
    public static final String IKF_UPDATE_RECORD="IKF_UpdateRecord";
    public static final String IKF_DELETE_RECORD= "IKF_DeleteRecord";
    public static final String IKF_RUN_SERVER_TASK= "IKF_RunServerTask";
    public static final String IKF_RUN_ANALYSIS_FUNC = "IKF_RunAnalysisFunc";
    /**
     * Client values add no separator after the prefix, as in ClientReadBasePart.
     */
    public static final String CLIENT_SCAN = "ClientScan";
    public static final String CLIENT_PRINT = "ClientPrint";
    public static final String CLIENT_IMPORT = "ClientImport";
    public static final String CLIENT_EXPORT = "ClientExport";
    public static final String CLIENT_READ_BASE_PART= "ClientReadBasePart";
    public static final String CLIENT_MODIFY_BASE_PART="ClientModifyBasePart";
    public static final String CLIENT_ADD_NEW_BASE_PART = "ClientAddNewBasePart";
    public static final String CLIENT_DELETE_BASE_PART="ClientDeleteBasePart";
    public static final String CLIENT_READ_ANNOTATION = "ClientReadAnnotation";
    public static final String CLIENT_MODIFY_ANNOTATION="ClientModifyAnnotation";
    public static final String CLIENT_READ_NOTE_LOG="ClientReadNoteLog";
    public static final String CLIENT_ADD_TO_NOTE_LOG = "ClientAddToNoteLog";
    public static final String CLIENT_MODIFY_NOTE_LOG="ClientModifyNoteLog";
    public static final String CLIENT_READ_HISTORY = "ClientReadHistory";
    public static final String CLIENT_ADVANCED_SEARCH="ClientAdvancedSearch";
    /**
     * WF values join the prefix directly, giving WFSuperWorkFlowPriv, where WorkFlow takes two
     * capitals though the field name has it as one word.
     */
    public static final String WF_SUPER_WORKFLOW_PRIV = "WFSuperWorkFlowPriv";
    public static final String WF_WORKLIST= "WFWorklist";
    /**
     * EIP values follow the same pattern, so EIP_ADMIN_INFOMINING maps to EIPAdminInfoMining with
     * a capital M.
     */
    public static final String EIP_ADMIN_SERVER = "EIPAdminServer";
    public static final String EIP_ADMIN_ENTITY="EIPAdminEntity";
    public static final String EIP_ADMIN_TEXT_ENTITY= "EIPAdminTextEntity";
    public static final String EIP_ADMIN_TEMPLATE = "EIPAdminTemplate";
    public static final String EIP_ADMIN_INFOMINING = "EIPAdminInfoMining";
}
