/*
 * Image processor preset for PNG output, set up entirely in the constructor through the inherited
 * setters: name, description, factory class, and maxImageHeight and maxImageWidth stored as the
 * string "700".
 */
package com.tallalin.vbr.configuration;

/**
 * Standard image processor with PNG output
 */

public class PNGImageProcessor extends ImageProcessor {

    static final long serialVersionUID = -1400237517291085288L;

    protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.view.PNGImageProcessor";
    public static final String DISPLAY_NAME = "PNG Image Processor";

    public PNGImageProcessor() {
        super();

        final String processorFactory = "com.tallalin.vbr.ejb.view.PNGImageFactory";

        setName(DISPLAY_NAME);
        setDescription("Standard image processor with output as PNG");
        setFactoryClassName(processorFactory);

        setProperty ("maxImageHeight", "700");
        setProperty ("maxImageWidth", "700");
    }

    /**
     * Final, so subclasses cannot change the ID this preset reports.
     */
    public final String getComponentID() {
        return COMPONENT_ID;
    }

}
