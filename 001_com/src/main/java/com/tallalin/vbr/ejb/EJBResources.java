/*
 * Publishes message keys as public constants, each a ResourceEntry built from the bundle name
 * com.tallalin.vbr.util.nls.EJB, one key and the class loader of this class. Both shared values
 * sit in the static fields at the top, and class initialization builds every constant from them,
 * so the first access to any constant constructs all entries at once. The loader comes from a
 * Class object found by name through loadClass and held in classCache. Keys ending in MSG form the
 * informational set and keys ending in E the error set, and since both reuse the same four-digit
 * numbers, only the suffix separates COEJ0001MSG from COEJ0001E.
 */
package com.tallalin.vbr.ejb;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The list of message IDs used by the EJB classes.
 */

public class EJBResources
{
	// ---------------------------------------------------------------------------
	// Private Class Attributes
	// ---------------------------------------------------------------------------

	private static String	 _resourceBundle = "com.tallalin.vbr.util.nls.EJB";

	/**
	 * Static fields are initialized in textual order, so classCache, declared near the end with no
	 * initializer, still holds its default null here. The test therefore always takes the
	 * loadClass branch on the single run of this initializer, stores the Class in classCache and
	 * asks it for its loader. The qualified name EJBResources.classCache is what lets this
	 * initializer read a field declared further down; the simple name there would be a
	 * compile-time error. This declaration and _resourceBundle must stay above the entries,
	 * because entries declared above them would be built while these fields still held null.
	 */
	private static ClassLoader _loader = (EJBResources.classCache == null ?
				(EJBResources.classCache = loadClass("com.tallalin.vbr.ejb.EJBResources")) :
				EJBResources.classCache).getClassLoader();

	// ---------------------------------------------------------------------------
	// Message Entries
	// ---------------------------------------------------------------------------

	/**
	 * Informational messages. These have the IDs COEJ0001MSG - COEJ0092MSG.
	 */
	public final static ResourceEntry COEJ_MSG_ACTVTY								= new ResourceEntry(_resourceBundle, "COEJ0001MSG", _loader);
	/**
	 * Each informational key is COEJ, a four-digit number and MSG, and the numbers rise by one in
	 * declaration order through the whole block: COEJ_MSG_ACTVTY above is 0001, this entry 0002,
	 * and COEJ_MSG_LOGON two lines down is 0004. ResourceEntry is given only the bundle name, the
	 * key and the loader, and the first and last are shared, so the key string is the one thing
	 * that tells two constants apart; changing it points the constant, and every use of it, at a
	 * different entry.
	 */
	public final static ResourceEntry COEJ_MSG_ACTVTY_FAILURE_EXP					= new ResourceEntry(_resourceBundle, "COEJ0002MSG", _loader);
	public final static ResourceEntry COEJ_MSG_SYSTEM_ID							= new ResourceEntry(_resourceBundle, "COEJ0003MSG", _loader);
	public final static ResourceEntry COEJ_MSG_LOGON								= new ResourceEntry(_resourceBundle, "COEJ0004MSG", _loader);
	public final static ResourceEntry COEJ_MSG_IS_LOGGED_ON							= new ResourceEntry(_resourceBundle, "COEJ0005MSG", _loader);
	public final static ResourceEntry COEJ_MSG_LOGOFF								= new ResourceEntry(_resourceBundle, "COEJ0006MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UPDATE_PASSWORD						= new ResourceEntry(_resourceBundle, "COEJ0007MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_REPO_PROFILE_DEF				= new ResourceEntry(_resourceBundle, "COEJ0008MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_USER_LIST						= new ResourceEntry(_resourceBundle, "COEJ0009MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_GROUP_LIST						= new ResourceEntry(_resourceBundle, "COEJ0010MSG", _loader);
	public final static ResourceEntry COEJ_MSG_USER									= new ResourceEntry(_resourceBundle, "COEJ0011MSG", _loader);
	/**
	 * Key 0012, closing the first group; with the eleven lines above it this group covers keys
	 * 0001 to 0012 without a gap.
	 */
	public final static ResourceEntry COEJ_MSG_GET_READ_ACCESS_TOKENS_FOR_USER		= new ResourceEntry(_resourceBundle, "COEJ0012MSG", _loader);

	/**
	 * Keys 0013 through 0018, named for item types and item classes. Like every other constant in
	 * the class they pass the same _resourceBundle and _loader, so all informational and error
	 * keys name the one bundle held at the top.
	 */
	public final static ResourceEntry COEJ_MSG_ITEM_TYPES							= new ResourceEntry(_resourceBundle, "COEJ0013MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_ITEM_CLASS_LIST					= new ResourceEntry(_resourceBundle, "COEJ0014MSG", _loader);
	public final static ResourceEntry COEJ_MSG_ITEM_CLASS							= new ResourceEntry(_resourceBundle, "COEJ0015MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_ITEM_CLASS_DEF					= new ResourceEntry(_resourceBundle, "COEJ0016MSG", _loader);
	public final static ResourceEntry COEJ_MSG_ITEM_TYPE							= new ResourceEntry(_resourceBundle, "COEJ0017MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_GLOBAL_ITEM_CLASS_DEF			= new ResourceEntry(_resourceBundle, "COEJ0018MSG", _loader);

	/**
	 * Keys 0019 to 0028, ten consecutive numbers for the ten declarations here; for example
	 * COEJ_MSG_PAGE_NUM, the fifth, is 0019 + 4 = 0023.
	 */
	public final static ResourceEntry COEJ_MSG_REPO_ITEM_HANDLE						= new ResourceEntry(_resourceBundle, "COEJ0019MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_REPO_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0020MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CONTENT_ID							= new ResourceEntry(_resourceBundle, "COEJ0021MSG", _loader);
	public final static ResourceEntry COEJ_MSG_VERSION_ID							= new ResourceEntry(_resourceBundle, "COEJ0022MSG", _loader);
	public final static ResourceEntry COEJ_MSG_PAGE_NUM								= new ResourceEntry(_resourceBundle, "COEJ0023MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_NATIVE_CONTENT					= new ResourceEntry(_resourceBundle, "COEJ0024MSG", _loader);
	public final static ResourceEntry COEJ_MSG_FILE_NAME							= new ResourceEntry(_resourceBundle, "COEJ0025MSG", _loader);
	public final static ResourceEntry COEJ_MSG_MIME_TYPE							= new ResourceEntry(_resourceBundle, "COEJ0026MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_NATIVE_CONTENT_URL				= new ResourceEntry(_resourceBundle, "COEJ0027MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_MULTI_PART_NATIVE_CONTENT		= new ResourceEntry(_resourceBundle, "COEJ0028MSG", _loader);

	/**
	 * Keys 0029 to 0033. Each constant is public, static and final, so every class that uses it
	 * shares one instance for as long as this class stays loaded, and no caller can replace it
	 * with an entry for another key.
	 */
	public final static ResourceEntry COEJ_MSG_QUERY								= new ResourceEntry(_resourceBundle, "COEJ0029MSG", _loader);
	public final static ResourceEntry COEJ_MSG_EXEC_QUERY							= new ResourceEntry(_resourceBundle, "COEJ0030MSG", _loader);
	public final static ResourceEntry COEJ_MSG_PRETRANSFORMED_MULTI_QUERY			= new ResourceEntry(_resourceBundle, "COEJ0031MSG", _loader);
	public final static ResourceEntry COEJ_MSG_EXEC_MULTI_QUERY						= new ResourceEntry(_resourceBundle, "COEJ0032MSG", _loader);
	public final static ResourceEntry COEJ_MSG_MULTI_QUERY							= new ResourceEntry(_resourceBundle, "COEJ0033MSG", _loader);

	/**
	 * Keys 0034 to 0038. COEJ_MSG_ONLY_FOLDERS here (0037) and COEJ_MSG_ONLY_QUEUES further down
	 * (0078) are separate constants with separate keys, even though their names follow the same
	 * shape.
	 */
	public final static ResourceEntry COEJ_MSG_READ_ROOT_FOLDER						= new ResourceEntry(_resourceBundle, "COEJ0034MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_ROOT_WORK_QUEUE					= new ResourceEntry(_resourceBundle, "COEJ0035MSG", _loader);
	public final static ResourceEntry COEJ_MSG_FOLDER_ID							= new ResourceEntry(_resourceBundle, "COEJ0036MSG", _loader);
	public final static ResourceEntry COEJ_MSG_ONLY_FOLDERS							= new ResourceEntry(_resourceBundle, "COEJ0037MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_FOLDER_CONTENTS					= new ResourceEntry(_resourceBundle, "COEJ0038MSG", _loader);

	/**
	 * Keys 0039 and 0040, the shortest group in this block. The blank lines between groups play no
	 * part in the numbering, which continues unbroken across them.
	 */
	public final static ResourceEntry COEJ_MSG_ITEM_FINDER							= new ResourceEntry(_resourceBundle, "COEJ0039MSG", _loader);
	public final static ResourceEntry COEJ_MSG_EXEC_REPO_ITEM_FINDER				= new ResourceEntry(_resourceBundle, "COEJ0040MSG", _loader);

	/**
	 * Keys 0041 to 0049, nine entries; COEJ_MSG_DELETE_REPO_ITEM closes the group at 0049, and the
	 * next group resumes at 0050.
	 */
	public final static ResourceEntry COEJ_MSG_NEW_ITEM								= new ResourceEntry(_resourceBundle, "COEJ0041MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CONTAINING_FOLDER_ID				= new ResourceEntry(_resourceBundle, "COEJ0042MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CREATE_REPO_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0043MSG", _loader);
	public final static ResourceEntry COEJ_MSG_DEFAULT_FILE_NAME					= new ResourceEntry(_resourceBundle, "COEJ0044MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CREATE_URL_FOR_CONTENT_UPLOAD		= new ResourceEntry(_resourceBundle, "COEJ0045MSG", _loader);
	public final static ResourceEntry COEJ_MSG_URLS									= new ResourceEntry(_resourceBundle, "COEJ0046MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CREATE_REPO_ITEM_USING_URL			= new ResourceEntry(_resourceBundle, "COEJ0047MSG", _loader);
	public final static ResourceEntry COEJ_MSG_ITEM									= new ResourceEntry(_resourceBundle, "COEJ0048MSG", _loader);
	public final static ResourceEntry COEJ_MSG_DELETE_REPO_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0049MSG", _loader);

	/**
	 * Keys 0050 to 0055. These entries, like all the others, are constructed during class
	 * initialization. A RuntimeException thrown while building any one of them would surface as
	 * ExceptionInInitializerError and leave the whole class unusable, not just that one constant.
	 */
	public final static ResourceEntry COEJ_MSG_FILE_REPO_ITEM_IN_FOLDER				= new ResourceEntry(_resourceBundle, "COEJ0050MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UNFILE_REPO_ITEM_FROM_FOLDER			= new ResourceEntry(_resourceBundle, "COEJ0051MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_FOLDERS_FILED_IN				= new ResourceEntry(_resourceBundle, "COEJ0052MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UPDATE_REPO_ITEM_SECURITY			= new ResourceEntry(_resourceBundle, "COEJ0053MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UPDATE_REPO_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0054MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UPDATE_REPO_ITEM_USING_URL			= new ResourceEntry(_resourceBundle, "COEJ0055MSG", _loader);

	/**
	 * Keys 0056 to 0060. COEJ_MSG_CONTENT here (0056) shares only a name prefix with
	 * COEJ_MSG_CONTENT_ID (0021) and COEJ_MSG_CONTENT_TYPE (0061); their keys are unrelated.
	 */
	public final static ResourceEntry COEJ_MSG_CONTENT								= new ResourceEntry(_resourceBundle, "COEJ0056MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CHECKIN_REPO_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0057MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CHECKIN_REPO_ITEM_USING_URL			= new ResourceEntry(_resourceBundle, "COEJ0058MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CHECKOUT_REPO_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0059MSG", _loader);
	public final static ResourceEntry COEJ_MSG_CANCEL_CHECKOUT						= new ResourceEntry(_resourceBundle, "COEJ0060MSG", _loader);

	/**
	 * Keys 0061 to 0065. COEJ_MSG_EXEC_CUSTOM_ACTION_METHOD is 0065MSG, while the error set has
	 * its own custom-action keys, 0035E and 0036E, which are distinct strings in the same bundle.
	 */
	public final static ResourceEntry COEJ_MSG_CONTENT_TYPE							= new ResourceEntry(_resourceBundle, "COEJ0061MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_REPO_ITEM_PROP_DESC				= new ResourceEntry(_resourceBundle, "COEJ0062MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_ANNOTATIONS						= new ResourceEntry(_resourceBundle, "COEJ0063MSG", _loader);
	public final static ResourceEntry COEJ_MSG_OBJECT								= new ResourceEntry(_resourceBundle, "COEJ0064MSG", _loader);
	public final static ResourceEntry COEJ_MSG_EXEC_CUSTOM_ACTION_METHOD			= new ResourceEntry(_resourceBundle, "COEJ0065MSG", _loader);

	/**
	 * Keys 0066 to 0073, eight rendition entries filling the numbers between 0065 above and 0074
	 * below.
	 */
	public final static ResourceEntry COEJ_MSG_READ_RENDITION_TYPES					= new ResourceEntry(_resourceBundle, "COEJ0066MSG", _loader);
	public final static ResourceEntry COEJ_MSG_RENDITION_TYPE						= new ResourceEntry(_resourceBundle, "COEJ0067MSG", _loader);
	public final static ResourceEntry COEJ_MSG_REQUEST_CREATE_RENDITION				= new ResourceEntry(_resourceBundle, "COEJ0068MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_RENDITION_LIST					= new ResourceEntry(_resourceBundle, "COEJ0069MSG", _loader);
	public final static ResourceEntry COEJ_MSG_RENDITION_ID							= new ResourceEntry(_resourceBundle, "COEJ0070MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_RENDITION_CONTENT				= new ResourceEntry(_resourceBundle, "COEJ0071MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_RENDITION_CONTENT_USING_URL		= new ResourceEntry(_resourceBundle, "COEJ0072MSG", _loader);
	public final static ResourceEntry COEJ_MSG_DELETE_RENDITION_CONTENT				= new ResourceEntry(_resourceBundle, "COEJ0073MSG", _loader);

	/**
	 * Keys 0074 to 0079, named for work queues and their contents.
	 */
	public final static ResourceEntry COEJ_MSG_QUEUE_HANDLE							= new ResourceEntry(_resourceBundle, "COEJ0074MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_WORK_QUEUE_GROUP_LIST			= new ResourceEntry(_resourceBundle, "COEJ0075MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_WORK_QUEUE_USER_LIST			= new ResourceEntry(_resourceBundle, "COEJ0076MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_WORK_ITEM_HISTORY				= new ResourceEntry(_resourceBundle, "COEJ0077MSG", _loader);
	public final static ResourceEntry COEJ_MSG_ONLY_QUEUES							= new ResourceEntry(_resourceBundle, "COEJ0078MSG", _loader);
	public final static ResourceEntry COEJ_MSG_READ_WORK_QUEUE_CONTENTS				= new ResourceEntry(_resourceBundle, "COEJ0079MSG", _loader);

	/**
	 * Keys 0080 to 0092, thirteen entries named for work items. 0092 on the last line is the top
	 * of the range that the block comment gives.
	 */
	public final static ResourceEntry COEJ_MSG_WORK_ITEM_HANDLE						= new ResourceEntry(_resourceBundle, "COEJ0080MSG", _loader);
	public final static ResourceEntry COEJ_MSG_DELETE_WORK_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0081MSG", _loader);
	public final static ResourceEntry COEJ_MSG_WORK_ITEM							= new ResourceEntry(_resourceBundle, "COEJ0082MSG", _loader);
	public final static ResourceEntry COEJ_MSG_COMPLETE_WORK_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0083MSG", _loader);
	public final static ResourceEntry COEJ_MSG_LOCK_WORK_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0084MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UNLOCK_WORK_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0085MSG", _loader);
	public final static ResourceEntry COEJ_MSG_SUSPEND_WORK_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0086MSG", _loader);
	public final static ResourceEntry COEJ_MSG_RESUME_WORK_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0087MSG", _loader);
	public final static ResourceEntry COEJ_MSG_USER_NAME							= new ResourceEntry(_resourceBundle, "COEJ0088MSG", _loader);
	public final static ResourceEntry COEJ_MSG_REASSIGN_WORK_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0089MSG", _loader);
	public final static ResourceEntry COEJ_MSG_REROUTE_WORK_ITEM					= new ResourceEntry(_resourceBundle, "COEJ0090MSG", _loader);
	public final static ResourceEntry COEJ_MSG_UPDATE_WORK_ITEM_PROP				= new ResourceEntry(_resourceBundle, "COEJ0091MSG", _loader);
	/**
	 * Last numbered informational key. COEJ_MSG_UNKNOWN below jumps to 1000, so no MSG key in this
	 * class uses the numbers 0093 through 0999.
	 */
	public final static ResourceEntry COEJ_MSG_CREATE_WORK_ITEM						= new ResourceEntry(_resourceBundle, "COEJ0092MSG", _loader);

	/**
	 * The message for unknown activities. It has the ID COEJ1000MSG.
	 */
	public final static ResourceEntry COEJ_MSG_UNKNOWN = new ResourceEntry(_resourceBundle,	"COEJ1000MSG", _loader);

	// ---------------------------------------------------------------------------
	// Exception Entries
	// ---------------------------------------------------------------------------

	/**
	 * Error messages. These have the IDs COEJ0001E - COEJ0087E.
	 */
	public final static ResourceEntry COEJ_MSG_INITIAL_CONTEXT_NOT_AVAIL			= new ResourceEntry(_resourceBundle, "COEJ0001E", _loader);
	/**
	 * Error keys follow the same pattern with the suffix E and count from 0001 in declaration
	 * order: COEJ_MSG_INITIAL_CONTEXT_NOT_AVAIL above is 0001E and this entry is 0002E. Because
	 * the numbering restarts, COEJ_MSG_REMOTE_EXP (COEJ0002E) and COEJ_MSG_ACTVTY_FAILURE_EXP
	 * (COEJ0002MSG) share a number but are different keys.
	 */
	public final static ResourceEntry COEJ_MSG_REMOTE_EXP							= new ResourceEntry(_resourceBundle, "COEJ0002E", _loader);
	public final static ResourceEntry COEJ_MSG_UNEXPECTED_ERR						= new ResourceEntry(_resourceBundle, "COEJ0003E", _loader);
	public final static ResourceEntry COEJ_MSG_REPO_NOT_CONFIGURED					= new ResourceEntry(_resourceBundle, "COEJ0004E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_QRY_OBJ						= new ResourceEntry(_resourceBundle, "COEJ0005E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_MULTI_QRY_OBJ					= new ResourceEntry(_resourceBundle, "COEJ0006E", _loader);
	public final static ResourceEntry COEJ_MSG_NO_REPO_IN_MULTI_QRY					= new ResourceEntry(_resourceBundle, "COEJ0007E", _loader);
	public final static ResourceEntry COEJ_MSG_NO_URL_FOR_MQA_SERVER				= new ResourceEntry(_resourceBundle, "COEJ0008E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_COMMUNICATING_WITH_MQA			= new ResourceEntry(_resourceBundle, "COEJ0009E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_CONTACT_MQA_SERVER				= new ResourceEntry(_resourceBundle, "COEJ0010E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_INSTANTIATING_MQA				= new ResourceEntry(_resourceBundle, "COEJ0011E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_EXEC_MQA							= new ResourceEntry(_resourceBundle, "COEJ0012E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ROOT_FLDR_RETURNED				= new ResourceEntry(_resourceBundle, "COEJ0013E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ROOT_WRK_QUEUE_RETURNED			= new ResourceEntry(_resourceBundle, "COEJ0014E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_RESULT							= new ResourceEntry(_resourceBundle, "COEJ0015E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_CONTENT							= new ResourceEntry(_resourceBundle, "COEJ0016E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ITEM_FINDER						= new ResourceEntry(_resourceBundle, "COEJ0017E", _loader);
	/**
	 * COEJ0018E. A second constant, COEJ_MSG_NULL_CONTENT_ID1, carries the key COEJ0075E. The two
	 * are distinct entries, so using one instead of the other selects a different key.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_CONTENT_ID						= new ResourceEntry(_resourceBundle, "COEJ0018E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_URL								= new ResourceEntry(_resourceBundle, "COEJ0019E", _loader);
	/**
	 * Keys 0020E to 0022E are separate null-result keys. Each has its own bundle entry, apart from
	 * the general COEJ_MSG_NULL_RESULT at 0015E.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_RESULT_FOR_FLDRS_FILED_IN		= new ResourceEntry(_resourceBundle, "COEJ0020E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_RESULT_FOR_PROP_DESC			= new ResourceEntry(_resourceBundle, "COEJ0021E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_RESULT_FOR_ANNOTATIONS			= new ResourceEntry(_resourceBundle, "COEJ0022E", _loader);
	public final static ResourceEntry COEJ_MSG_DATA_MAP_NOT_FOUND					= new ResourceEntry(_resourceBundle, "COEJ0023E", _loader);
	public final static ResourceEntry COEJ_MSG_REPO_NOT_USED_IN_DATA_MAP			= new ResourceEntry(_resourceBundle, "COEJ0024E", _loader);
	public final static ResourceEntry COEJ_MSG_REPO_NOT_LICENSED					= new ResourceEntry(_resourceBundle, "COEJ0025E", _loader);
	public final static ResourceEntry COEJ_MSG_SRS_INFO_NOT_IN_CONFIG				= new ResourceEntry(_resourceBundle, "COEJ0026E", _loader);
	public final static ResourceEntry COEJ_MSG_JNDI_LOOKUP_FOR_SRS_FAILED			= new ResourceEntry(_resourceBundle, "COEJ0027E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_CREATING_SRS_EJB					= new ResourceEntry(_resourceBundle, "COEJ0028E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_CREATING_VIEW_SERVICES_BEAN		= new ResourceEntry(_resourceBundle, "COEJ0029E", _loader);
	/**
	 * Keys 0030E and 0031E, consecutive entries named for the logon ID.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_LOGON_ID						= new ResourceEntry(_resourceBundle, "COEJ0030E", _loader);
	public final static ResourceEntry COEJ_MSG_LOGON_ID_DOES_NOT_EXIST				= new ResourceEntry(_resourceBundle, "COEJ0031E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_CONTACTING_CONFIG_SERVER			= new ResourceEntry(_resourceBundle, "COEJ0032E", _loader);
	public final static ResourceEntry COEJ_MSG_ENV_VAR_NOT_SET						= new ResourceEntry(_resourceBundle, "COEJ0033E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_GETTING_CONFIG_INFO				= new ResourceEntry(_resourceBundle, "COEJ0034E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_LOCATE_CUSTOM_ACTION_METHOD		= new ResourceEntry(_resourceBundle, "COEJ0035E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_EXEC_CUSTOM_ACTION_METHOD		= new ResourceEntry(_resourceBundle, "COEJ0036E", _loader);

	/**
	 * Keys 0037E to 0045E. As with the informational keys, the numbering runs on across the blank
	 * lines without a gap.
	 */
	public final static ResourceEntry COEJ_MSG_ERR_INIT_CONNECTOR					= new ResourceEntry(_resourceBundle, "COEJ0037E", _loader);
	public final static ResourceEntry COEJ_MSG_USR_NOT_LOGGED_IN					= new ResourceEntry(_resourceBundle, "COEJ0038E", _loader);
	public final static ResourceEntry COEJ_MSG_JNDI_LOOKUP_FOR_SPI_FAILED			= new ResourceEntry(_resourceBundle, "COEJ0039E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_INIT_EJB							= new ResourceEntry(_resourceBundle, "COEJ0040E", _loader);
	public final static ResourceEntry COEJ_MSG_METHOD_NOT_SUPP_FOR_DIRECT_MODE		= new ResourceEntry(_resourceBundle, "COEJ0041E", _loader);
	public final static ResourceEntry COEJ_MSG_QRY_THREAD_REPORTED_ERR				= new ResourceEntry(_resourceBundle, "COEJ0042E", _loader);
	public final static ResourceEntry COEJ_MSG_SET_COL_DATA_TYPE_WITH_NULL_ARRAY	= new ResourceEntry(_resourceBundle, "COEJ0043E", _loader);
	public final static ResourceEntry COEJ_MSG_COL_DATA_TYPES_OF_DIFF_LEN			= new ResourceEntry(_resourceBundle, "COEJ0044E", _loader);
	public final static ResourceEntry COEJ_MSG_OBJ_MUST_IMPLEMENT_COMPARATOR		= new ResourceEntry(_resourceBundle, "COEJ0045E", _loader);

	/**
	 * Keys 0046E to 0049E.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_COMPARATOR						= new ResourceEntry(_resourceBundle, "COEJ0046E", _loader);
	public final static ResourceEntry COEJ_MSG_BAD_BUCKET_PARAMS					= new ResourceEntry(_resourceBundle, "COEJ0047E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ARG_IN_MQA						= new ResourceEntry(_resourceBundle, "COEJ0048E", _loader);
	public final static ResourceEntry COEJ_MSG_QRY_ON_REPO_THREW_EXP				= new ResourceEntry(_resourceBundle, "COEJ0049E", _loader);

	/**
	 * Keys 0050E to 0058E, nine entries. Callers refer to the constant names exactly as spelled,
	 * so renaming a constant means changing every reference, while its key string can stay as it
	 * is.
	 */
	public final static ResourceEntry COEJ_MSG_ERR_LOADING_FED_QRY_TRANSFORMER_CLASS	= new ResourceEntry(_resourceBundle, "COEJ0050E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_CRT_INST_OF_FED_QRY_TRANAFORMER_CLASS= new ResourceEntry(_resourceBundle, "COEJ0051E", _loader);
	public final static ResourceEntry COEJ_MSG_CLASS_NOT_VLD_IMPL						= new ResourceEntry(_resourceBundle, "COEJ0052E", _loader);
	public final static ResourceEntry COEJ_MSG_FED_QRY_TRANSFORMER_CLASS_INST_NULL		= new ResourceEntry(_resourceBundle, "COEJ0053E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_SERVER_RSLT_SET					= new ResourceEntry(_resourceBundle, "COEJ0054E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_SYS_ID							= new ResourceEntry(_resourceBundle, "COEJ0055E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_CONNECTOR_CONFIG_OBJ				= new ResourceEntry(_resourceBundle, "COEJ0056E", _loader);
	public final static ResourceEntry COEJ_MSG_CONNECTOR_CONFIG_CLASS_NOT_RIGHT			= new ResourceEntry(_resourceBundle, "COEJ0057E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_INST_CONNECTOR_FACTORY				= new ResourceEntry(_resourceBundle, "COEJ0058E", _loader);

	/**
	 * Keys 0059E to 0063E.
	 */
	public final static ResourceEntry COEJ_MSG_ERR_CREATING_INST_OF_CONNECTOR		= new ResourceEntry(_resourceBundle, "COEJ0059E", _loader);
	public final static ResourceEntry COEJ_MSG_ERR_GETTING_CONNECTOR_CONFIG			= new ResourceEntry(_resourceBundle, "COEJ0060E", _loader);
	/**
	 * COEJ0061E. The informational logon key is COEJ0004MSG, a separate entry in the other set.
	 */
	public final static ResourceEntry COEJ_MSG_LOGON_ERR							= new ResourceEntry(_resourceBundle, "COEJ0061E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_FREE_RESOURCES					= new ResourceEntry(_resourceBundle, "COEJ0062E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_AUTH_BUNDLE						= new ResourceEntry(_resourceBundle, "COEJ0063E", _loader);

	/**
	 * Keys 0064E to 0068E.
	 */
	public final static ResourceEntry COEJ_MSG_ERR_UPD_PASSWORD						= new ResourceEntry(_resourceBundle, "COEJ0064E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_CONSTRUCT_REPO_PROFILE			= new ResourceEntry(_resourceBundle, "COEJ0065E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_USR_LIST						= new ResourceEntry(_resourceBundle, "COEJ0066E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_GRP_LIST						= new ResourceEntry(_resourceBundle, "COEJ0067E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_TOKEN_LIST						= new ResourceEntry(_resourceBundle, "COEJ0068E", _loader);

	/**
	 * Keys 0069E to 0073E.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_CONTENT_CLASS_LIST				= new ResourceEntry(_resourceBundle, "COEJ0069E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ITEM_CLASS_PROVIDED				= new ResourceEntry(_resourceBundle, "COEJ0070E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ITEM_ID_PROVIDED				= new ResourceEntry(_resourceBundle, "COEJ0071E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_QRY								= new ResourceEntry(_resourceBundle, "COEJ0072E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_CONTENT_LIST					= new ResourceEntry(_resourceBundle, "COEJ0073E", _loader);

	/**
	 * Keys 0074E to 0078E.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_NEW_CONTENT_PROVIDED			= new ResourceEntry(_resourceBundle, "COEJ0074E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_CONTENT_ID1						= new ResourceEntry(_resourceBundle, "COEJ0075E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_DEFAULT_FILE_NAME				= new ResourceEntry(_resourceBundle, "COEJ0076E", _loader);
	public final static ResourceEntry COEJ_MSG_ITEM_NOT_CONTENT						= new ResourceEntry(_resourceBundle, "COEJ0077E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_ITEM							= new ResourceEntry(_resourceBundle, "COEJ0078E", _loader);

	/**
	 * Keys 0079E to 0083E.
	 */
	public final static ResourceEntry COEJ_MSG_NULL_CONTAINING_FLDR					= new ResourceEntry(_resourceBundle, "COEJ0079E", _loader);
	public final static ResourceEntry COEJ_MSG_INVLD_CHECKIN_TYPE					= new ResourceEntry(_resourceBundle, "COEJ0080E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_RENDITION_TYPE_LIST				= new ResourceEntry(_resourceBundle, "COEJ0081E", _loader);
	public final static ResourceEntry COEJ_MSG_NULL_RENDITION_LIST					= new ResourceEntry(_resourceBundle, "COEJ0082E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_CREATE_BEAN_CASTER				= new ResourceEntry(_resourceBundle, "COEJ0083E", _loader);

	/**
	 * Keys 0084E to 0087E. 0087E on the last line matches the upper end of the range in the error
	 * block's comment.
	 */
	public final static ResourceEntry COEJ_MSG_COMPARATOR_USED_FOR_VLD_STR_ONLY		= new ResourceEntry(_resourceBundle, "COEJ0084E", _loader);
	public final static ResourceEntry COEJ_MSG_LOGGING_INFO_NOT_DEFINED				= new ResourceEntry(_resourceBundle, "COEJ0085E", _loader);
	public final static ResourceEntry COEJ_MSG_LOG_SERVER_URL_NOT_SPECIFIED			= new ResourceEntry(_resourceBundle, "COEJ0086E", _loader);
	public final static ResourceEntry COEJ_MSG_CANT_LOG_MESSAGE						= new ResourceEntry(_resourceBundle, "COEJ0087E", _loader);

	/**
	 * Cached class object and helper method to load a class by name.
	 */
	static Class classCache;
	/**
	 * Resolves a fully qualified class name to its Class. It is static because it is called from a
	 * static field initializer while the class is still being initialized, when no instance can
	 * exist. It throws only an unchecked error, since a static field initializer may not complete
	 * with a checked exception.
	 */
	static Class loadClass(String className)
	{
		try {
			// With one argument, Class.forName uses the loader of the calling class and
			// initializes the named class. Given this class's own name from the initializer of
			// _loader, it finds the class already being initialized by the same thread and returns
			// the Class at once, without running the initializers again.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// NoClassDefFoundError is an Error, so it passes through the static field initializer
			// without a checked-exception declaration and keeps the message text of the
			// ClassNotFoundException. Being an Error, it reaches the first user of any constant as
			// is, rather than wrapped in ExceptionInInitializerError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
};
