/*
 * Content converter preset that produces PNG: the constructor fills in name, description, factory
 * class and a 700 by 700 maximum image size, and the component ID is fixed and final.
 */
package com.tallalin.vbr.configuration;

/**
 * PNGImageConverter
 */

public class PNGImageConverter extends ContentConverter {

    static final long serialVersionUID = -1108044165000633206L;

    protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.view.PNGImageConverter";
    public static final String DISPLAY_NAME = "PNG Image Converter";

    public PNGImageConverter() {
        super();

        // Same factory class name as PNGImageProcessor uses.
        final String processorFactory = "com.tallalin.vbr.ejb.view.PNGImageFactory";

        setName(DISPLAY_NAME);
        setDescription("Converts images to web format (PNG)");
        setFactoryClassName(processorFactory);

        setProperty ("maxImageHeight", "700");
        setProperty ("maxImageWidth", "700");
    }

    public final String getComponentID() {
        return COMPONENT_ID;
    }

}
