package com.tallalin.vbr.ejb.bridge.documentum;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Holds one static ResourceEntry per label or message, each pairing the bundle base name with a
 * key. Going by the entry comments, keys ending in UI label the connector configuration tool, keys
 * ending in E are errors and keys ending in W are warnings. Numbering restarts for each suffix, so
 * COEN1001UI and COEN1001E are different entries. Every member is static.
 */
public class DocumentumConnectorResources
{
  /**
   * Base name shared by every entry below, so the bundle must define each listed key under this
   * name. This field is not final, so it is assigned in textual order with the other statics and
   * must stay above _loader and the entries that read it.
   */
  private static String _resourceBundle = "com.tallalin.vbr.ejb.bridge.documentum.nls.DocumentumConnector";
  /**
   * Loader of this class itself, found by name and cached in classCache. It must be assigned
   * before the ResourceEntry fields below, which read it while the class initializes; placed after
   * them, they would receive null. classCache is always null when this runs, so the lookup always
   * happens. Looking the class up by name during its own initialization returns the same class
   * object, because the initializing thread's own request does not wait for itself.
   */
  private static ClassLoader _loader =
    ((DocumentumConnectorResources.classCache == null)
      ? (DocumentumConnectorResources.classCache = classForName("com.tallalin.vbr.ejb.bridge.documentum.DocumentumConnectorResources"))
      : DocumentumConnectorResources.classCache).getClassLoader();

  /**
   * This message is used by the connector administration tool to prompt the user as to what docbase to connect.
   */
  public static ResourceEntry COEN_UI_DOCBASE_NAME = new ResourceEntry(_resourceBundle, "COEN1001UI", _loader);

  /**
   * This string appears in the connector configuration tool.  This represents the list of content types that we
   * wont allow the user to add.
   */
  public static final ResourceEntry COEN_UI_EXCLUDED_CONTENT_TYPES =
    new ResourceEntry(_resourceBundle, "COEN1004UI", _loader);

  /**
   * This string appears in the connector configuration tool.  This represents the list (comma separated) of names
   * of properties which will get their values set on the server when the WorkingCopy of an attachment is checked in.
   * Resource Key: COEN1005UI
   */
  public static final ResourceEntry COEN_UI_EXTERNAL_ATTACHMENT_PROP_NAMES = new ResourceEntry(_resourceBundle,
                                                                                               "COEN1005UI",
                                                                                               _loader);

  /**
   * This string appears in the connector configuration tool.  This represents a checkbox that specifies
   * whether the connector should use caching.
   * Resource Key: COEN1006UI
   */
  public static final ResourceEntry COEN_UI_USE_CONNECTOR_CACHE = new ResourceEntry(_resourceBundle,
                                                                                      "COEN1006UI",
                                                                                      _loader);

  /**
   * This string appears in the connector configuration tool.  This represents a check box that specifies
   * whether to turn on tracing in the Documentum API.
   * Resource Key: COEN1007UI
   */
  public static final ResourceEntry COEN_UI_USE_DOCUMENTUM_TRACE = new ResourceEntry(_resourceBundle,
                                                                                       "COEN1007UI",
                                                                                       _loader);

  /**
   * This string appears in the connector configuration tool.  This represents the name of the connector when
   * its short form is desired.
   * Resource Key: COEN1008UI
   */
  public static final ResourceEntry COEN_UI_SHORT_NAME = new ResourceEntry(_resourceBundle, "COEN1008UI", _loader);

  /**
   * This string appears in the connector configuration tool.  This represents the display name of the connector.
   * Resource Key: COEN1010UI
   */
  public static final ResourceEntry COEN_UI_DISPLAY_NAME = new ResourceEntry(_resourceBundle, "COEN1010UI", _loader);

  /**
   * This message is returned to the user and written to the error log if we cant find the relevant
   * libraries required to talk directly to Documentum.
   * <br>
   * Resource Key: COEN1001E
   */
  public static final ResourceEntry COEN_MSG_CANT_LOAD_LIB =
    new ResourceEntry(_resourceBundle, "COEN1001E", _loader);

  /**
   * This is returned as an error if we cannot get startActivityInfo.
   * Resource Key: COEN1002E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_STRT_ACTVTY_INFO = new ResourceEntry(_resourceBundle,
                                                                                                "COEN1002E",
                                                                                                _loader);

  /**
   * This is returned if we cant get activityProperties.
   * Resource Key: COEN1003E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_ACTVTY_PROP_DESC = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1003E",
                                                                                                  _loader);

  /**
   * Message returned if there is an error retriving work flow activity id.
   * Resource Key: COEN1004E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_WRKFLW_ACTVTY_ID = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1004E",
                                                                                                  _loader);

  /**
   * This is logged as an error if a given item is not a document
   * Resource Key: COEN1005E
   */
  public static final ResourceEntry COEN_MSG_ERR_ITEM_NOT_DOCUMENT = new ResourceEntry(_resourceBundle,
                                                                                            "COEN1005E",
                                                                                            _loader);

  /**
   * This is logged as an error if an item is not a document or folder
   * Resource Key: COEN1006E
   */
  public static final ResourceEntry COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR = new ResourceEntry(_resourceBundle,
                                                                                                "COEN1006E",
                                                                                                _loader);

  /**
   * This is logged if we cannot getForwardActivity.
   * Resource Key: COEN1007E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_FWD_ACTVTY = new ResourceEntry(_resourceBundle,
                                                                                              "COEN1007E",
                                                                                              _loader);

  /**
   * This error is displayed if we cannot getNextActivity
   * Resource Key: COEN1008E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_NEXT_ACTVTY = new ResourceEntry(_resourceBundle,
                                                                                               "COEN1008E",
                                                                                               _loader);

  /**
   * This error is displayed if we cannot getPreviousActivity
   * Resource Key: COEN1009E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_PREV_ACTVTY = new ResourceEntry(_resourceBundle,
                                                                                               "COEN1009E",
                                                                                               _loader);

  /**
   * This error is displayed if we cannot getRejectActivity
   * Resource Key: COEN1010E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_RJCT_ACTVTY = new ResourceEntry(_resourceBundle,
                                                                                               "COEN1010E",
                                                                                               _loader);

  /**
   * This error is displayed when an external attachment value could not be set.
   * Resource Key: COEN1011E
   **/
  public static final ResourceEntry COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT1 = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1011E",
                                                                                                  _loader);

  /**
   * This error is displayed when an external attachment value could not be set.
   * Resource Key: COEN1012E
   **/
  public static final ResourceEntry COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2 = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1012E",
                                                                                                  _loader);

  /**
   * This error is displayed when an external attachment value could not be set.
   * Resource Key: COEN1013E
   **/
  public static final ResourceEntry COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT3 = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1013E",
                                                                                                  _loader);

  /**
   * This error is displayed when an external attachment value could not be set.
   * Resource Key: COEN1014E
   **/
  public static final ResourceEntry COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT4 = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1014E",
                                                                                                  _loader);

  /**
   * This error is displayed when an external attachment could not be saved.
   * Resource Key: COEN1015E
   **/
  public static final ResourceEntry COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT = new ResourceEntry(_resourceBundle,
                                                                                                  "COEN1015E",
                                                                                                  _loader);

  /**
   * This error is displayed when a property is missing.
   * Resource Key: COEN1016E
   **/
  public static final ResourceEntry COEN_MSG_MISSING_PROP =
    new ResourceEntry(_resourceBundle, "COEN1016E", _loader);

  /**
   * This message is returned when we cannot set an alias set onto an object.
   * <BR>
   * Resource Key: COEN1017E
   */
  public static final ResourceEntry COEN_MSG_CANT_SET_ALIAS =
    new ResourceEntry(_resourceBundle, "COEN1017E", _loader);

  /**
   * This message written to the log when the required property is missing from a call.
   * Resource Key: COEN1018E
   */
  public static final ResourceEntry COEN_MSG_REQRD_PROP_MISSING =
    new ResourceEntry(_resourceBundle, "COEN1018E", _loader);

  /**
   * This message written to the log when a property is null.
   * Resource Key: COEN1019E
   */
  public static final ResourceEntry COEN_MSG_NULL_PROP =
    new ResourceEntry(_resourceBundle, "COEN1019E", _loader);

  /**
   * This message written to the log when a property is detected that we were not expecting.
   * Resource Key: COEN1020E
   */
  public static final ResourceEntry COEN_MSG_UNEXPCTED_PROP =
    new ResourceEntry(_resourceBundle, "COEN1020E", _loader);

  /**
   * This message written to the log when attachment list is empty.
   * Resource Key: COEN1021E
   */
  public static final ResourceEntry COEN_MSG_ATTACHMNT_LST_EMPTY =
    new ResourceEntry(_resourceBundle, "COEN1021E", _loader);

  /**
   * This message written to the log when the activity name is bad.
   * Resource Key: COEN1022E
   */
  public static final ResourceEntry COEN_MSG_BAD_ACTVTY_NAME =
    new ResourceEntry(_resourceBundle, "COEN1022E", _loader);

  /**
   * This message is written to the log when a next activity is required but not specified
   * Resource Key: COEN1023E
   */
  public static final ResourceEntry COEN_MSG_NEXT_ACTVTY_NAME_REQRD =
    new ResourceEntry(_resourceBundle, "COEN1023E", _loader);

  /**
   * This message is written to the log when we cant find a package for the work item.
   * Resource Key: COEN1024E
   */
  public static final ResourceEntry COEN_MSG_PKG_NOT_FOUND_FOR_WRK_ITEM =
    new ResourceEntry(_resourceBundle, "COEN1024E", _loader);

  /**
   * This warning message is written to the log when we do not get any results for the root folder
   * Resource Key: COEN1025W
   */
  public static final ResourceEntry COEN_MSG_EMPTY_RSLT_FOR_ROOT_FLDR =
    new ResourceEntry(_resourceBundle, "COEN1025W", _loader);

  /**
   * This warning message is written to the log when we cant get the docbase format for a mime type
   * Resource Key: COEN1026W
   */
  public static final ResourceEntry COEN_MSG_CANT_GET_DOCUMENT_FMT_FOR_MIME_TYP =
    new ResourceEntry(_resourceBundle, "COEN1026W", _loader);

  /**
   * This error message is written to the log when a folder cannot be created in a root folder.
   * Resource Key: COEN1027E
   */
  public static final ResourceEntry COEN_MSG_CANT_CREATE_FLDR_IN_ROOT_FLDR =
    new ResourceEntry(_resourceBundle, "COEN1027E", _loader);

  /**
   * This is the response when the selected item is something we did not expect.
   * Resource Key: COEN1028E
   */
  public static final ResourceEntry COEN_MSG_UNXPCTED_SLCTED_ITEM =
    new ResourceEntry(_resourceBundle, "COEN1028E", _loader);

  /**
   * This warning is logged when the multi part link is null for a multipart content.
   * Resource Key: COEN1029W
   */
  public static final ResourceEntry COEN_MSG_MULTI_PART_CONTENT_LINK_NULL =
    new ResourceEntry(_resourceBundle, "COEN1029W", _loader);

  /**
   * This error is logged when we cant find an Editor Type in the cache.
   * Resource Key: COEN1030E
   */
  public static final ResourceEntry COEN_MSG_ERR_FINDING_EDITOR_TYP_IN_CACHE =
    new ResourceEntry(_resourceBundle, "COEN1030E", _loader);


  /**
   * This error is logged when we cant get cabinets
   * Resource Key: COEN1031E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_CABINETS =
    new ResourceEntry(_resourceBundle, "COEN1031E", _loader);


  /**
   * This error is logged when we cant find a cached widget type for the field we are trying to set
   * Resource Key: COEN1032E
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_CACHED_WIDGET_TYP =
    new ResourceEntry(_resourceBundle, "COEN1032E", _loader);

  /**
   * This warning is logged when we cant get application level security information
   * Resource Key: COEN1033W
   */
  public static final ResourceEntry COEN_MSG_ERR_GETTING_APP_LEVEL_SECURITY_INFO =
    new ResourceEntry(_resourceBundle, "COEN1033W", _loader);

  /**
   * Declared without an initializer, so the value stored while _loader is initialized is not
   * overwritten when initialization reaches this line. Adding "= null" would reset the cache after
   * the entries were built. It is package-private, so other classes in this package can read it.
   */
  static Class classCache;

  /**
   * Wraps Class.forName so the lookup can sit in a static field initializer, which may not throw
   * the checked ClassNotFoundException.
   */
  static Class classForName(String className)
  {
    try
    {
      // Resolves the name through the loader that defined this class and initializes the class if
      // it is not initialized already.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Only the message survives; the ClassNotFoundException is not set as the cause. Because
      // this is an Error, it leaves a static initializer as is rather than wrapped in
      // ExceptionInInitializerError, and any later use of the failed class throws
      // NoClassDefFoundError.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Does nothing, since all state is static and is set when the class is first initialized.
   */
  public DocumentumConnectorResources()
  {
  }
}
