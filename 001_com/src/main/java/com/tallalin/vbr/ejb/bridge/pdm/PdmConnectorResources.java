/*
 * Exposes localized UI labels and messages for the PDM connector as ResourceEntry constants, each
 * tied to one bundle name, a key and a class loader. The static fields initialize in textual
 * order, so the bundle name and loader must stay above the entries that use them; moved below,
 * they would still hold null when the entries are created.
 */
package com.tallalin.vbr.ejb.bridge.pdm;

import com.tallalin.vbr.util.ResourceEntry;

public class PdmConnectorResources {

    private static String _resourceBundle = "com.tallalin.vbr.ejb.bridge.pdm.nls.PdmConnector";
    /**
     * The cache field is still at its default null here, so the class is loaded by name, stored
     * and its loader taken. The field's later declaration has no initializer, so this stored value
     * is not reset.
     */
    private static ClassLoader _loader = (PdmConnectorResources.pdmConnectorResourcesClass == null
                                          ? pdmConnectorResourcesClass = classForName("com.tallalin.vbr.ejb.bridge.pdm.PdmConnectorResources") 
                                          : PdmConnectorResources.pdmConnectorResourcesClass).getClassLoader();

    //--------------------------------------------------------------------------
    //
    //  UI entries
    //
    //--------------------------------------------------------------------------

    public static final ResourceEntry COEN_UI_DISPLAY_NAME = new ResourceEntry(_resourceBundle, "COEN2601UI", _loader);

    public static final ResourceEntry COEN_UI_SHORT_NAME = new ResourceEntry(_resourceBundle, "COEN2602UI", _loader);
    
    public static final ResourceEntry COEN_UI_CONTENT_LIBRARIES = new ResourceEntry(_resourceBundle, "COEN2603UI", _loader);
    
    public static final ResourceEntry COEN_UI_CONVERT_PDM_DOCS = new ResourceEntry(_resourceBundle, "COEN2604UI", _loader);

    //--------------------------------------------------------------------------
    //
    //  Message entries
    //
    //--------------------------------------------------------------------------

    public static final ResourceEntry COEN_MSG_NOT_IN_CONTENT_LIBRARY = new ResourceEntry(_resourceBundle, "COEN2601E", _loader);

    public static final ResourceEntry COEN_MSG_CNT_CNVT_NTV_CNT = new ResourceEntry(_resourceBundle, "COEN2602E", _loader);

    public static final ResourceEntry COEN_MSG_CNT_GET_CONTENT_LIBRARY = new ResourceEntry(_resourceBundle, "COEN2603W", _loader);

    //--------------------------------------------------------------------------
    //
    //  Lazily resolved class used to obtain the class loader
    //
    //--------------------------------------------------------------------------

    static Class pdmConnectorResourcesClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that a static
     * initializer may throw; a failure here stops this class from initializing.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
//end of PdmConnectorResources class
