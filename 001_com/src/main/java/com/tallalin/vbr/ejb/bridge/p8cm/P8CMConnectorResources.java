/*
 * Declares the P8CM connector's localized texts as constants, each a ResourceEntry pairing the
 * P8CMConnector bundle name with one key and with the class loader that loaded this class. The key
 * suffixes group the entries: UI for the COEN_UI constants, E for the errors and W for the one
 * warning.
 */
package com.tallalin.vbr.ejb.bridge.p8cm;

import com.tallalin.vbr.util.ResourceEntry;

public class P8CMConnectorResources 
{
	/**
	 * Must stay above the entry constants, because static fields initialize in textual order and
	 * an entry declared earlier would receive a null bundle name and loader.
	 */
	private static String _resourceBundle = "com.tallalin.vbr.ejb.bridge.p8cm.nls.P8CMConnector";
	/**
	 * Resolved by name when the class initializes; the resulting loader is handed to every entry
	 * below.
	 */
	private static ClassLoader _loader = classForName(
			"com.tallalin.vbr.ejb.bridge.p8cm.P8CMConnectorResources")
			.getClassLoader();

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the call can sit in
	 * a static field initializer, where a checked exception cannot be thrown. A failure here stops
	 * the class from initializing.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/**
	 * Entries are created once, when the class initializes, and are shared by every user of the
	 * class.
	 */
	public static final ResourceEntry COEN_UI_OBJECT_STORE_NAME = new ResourceEntry(
			_resourceBundle, "COEN2201UI", _loader);
        
    public static final ResourceEntry COEN_UI_FILENET_LOGGING = new ResourceEntry(
            _resourceBundle, "COEN2202UI", _loader);
    
    public static final ResourceEntry COEN_UI_INCLUDE_SYSTEM_PROP = new ResourceEntry(
            _resourceBundle, "COEN2203UI", _loader);
    
    public static final ResourceEntry COEN_UI_REMOTE_SERVER_URL = new ResourceEntry(
            _resourceBundle, "COEN2204UI", _loader);
    
    public static final ResourceEntry COEN_UI_REMOTE_SERVER_UPLOAD_URL = new ResourceEntry(
            _resourceBundle, "COEN2205UI", _loader);
    
    public static final ResourceEntry COEN_UI_REMOTE_SERVER_DOWNLOAD_URL = new ResourceEntry(
            _resourceBundle, "COEN2206UI", _loader);
    
    public static final ResourceEntry COEN_UI_SEARCH_VERSION_OPTION = new ResourceEntry(
            _resourceBundle, "COEN2207UI", _loader);
    
    public static final ResourceEntry COEN_UI_P8CM_SHORT_NAME = new ResourceEntry(
            _resourceBundle, "COEN2208UI", _loader);    
    
    public static final ResourceEntry COEN_UI_P8CM_DISPLAY_NAME = new ResourceEntry(
            _resourceBundle, "COEN2209UI", _loader);
    
    public static final ResourceEntry COEN_UI_P8CM_CURRENT_VERSION = new ResourceEntry(
            _resourceBundle, "COEN2210UI", _loader);
    
    public static final ResourceEntry COEN_UI_P8CM_RELEASED_VERSION = new ResourceEntry(
            _resourceBundle, "COEN2211UI", _loader);
    
    public static final ResourceEntry COEN_MSG_ERR_NO_REG_ACCOUNT = new ResourceEntry(
            _resourceBundle, "COEN2201E", _loader);
    
    public static final ResourceEntry COEN_MSG_ERR_PRO_VALUE_NOT_BOOLEAN = new ResourceEntry(
            _resourceBundle, "COEN2202E", _loader);
    
    public static final ResourceEntry COEN_MSG_ERR_GUID_CONTENT_CLASS = new ResourceEntry(
            _resourceBundle, "COEN2203E", _loader);
    
    public static final ResourceEntry COEN_MSG_ERR_NOTSUP_LITERAL = new ResourceEntry(
            _resourceBundle, "COEN2204E", _loader);
    
    public static final ResourceEntry COEN_MSG_WARN_ROOT_FOLD_QUERY = new ResourceEntry(
            _resourceBundle, "COEN2205W", _loader);
    
    /**
     * Used by P8CMBridgeFactory when constructing the bridge throws NoClassDefFoundError.
     */
    public static final ResourceEntry COEN_MSG_ERR_P8CM_CLASSPATH = new ResourceEntry(
            _resourceBundle, "COEN2206E", _loader);
    public static final ResourceEntry COEN_MSG_ERR_FIND_FOLDER_NAME = new ResourceEntry(
            _resourceBundle, "COEN2207E", _loader);
    public static final ResourceEntry COEN_MSG_ERR_CREATE_XML_DOC_QUERY = new ResourceEntry(
            _resourceBundle, "COEN2208E", _loader);
    public static final ResourceEntry COEN_MSG_ERR_SET_FILENET_METADATA = new ResourceEntry(
            _resourceBundle, "COEN2209E", _loader);
    public static final ResourceEntry COEN_MSG_ERR_UNSUP_QUERY_LITERALS = new ResourceEntry(
            _resourceBundle, "COEN2210E", _loader);    
    
}
