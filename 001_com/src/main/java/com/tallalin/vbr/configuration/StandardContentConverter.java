/*
 * Content converter preset for HTML: the constructor sets name, description and factory class,
 * then stores the converter location and its ini file location as the HTMLConverter and HTMLIni
 * properties.
 */
package com.tallalin.vbr.configuration;

/**
 * Standard HTML content converter
 */

public class StandardContentConverter extends ContentConverter {

    static final long serialVersionUID = -3289746489350586734L;

    protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.view.StandardContentConverter";
    public static final String DISPLAY_NAME = "Standard Content Converter";

    public StandardContentConverter() {
            super();

            final String stdcnvFactory = "com.tallalin.vbr.ejb.view.StandardHTMLConverterFactory";

            setName(DISPLAY_NAME);
            setDescription("Standard HTML content converter");
            setFactoryClassName(stdcnvFactory);

            // The paths keep the literal text "$VBR_HOME"; nothing here expands it, so HTMLIni is
            // stored as "$VBR_HOME/htmlconverter/vbr.ini".
            final String vbrhomedir = "$VBR_HOME/htmlconverter";
            final String stdcnvCnvLoc = vbrhomedir + "/htmlini_vbr";
            final String stdcnvIniFile = vbrhomedir + "/vbr.ini";

            setProperty ("HTMLConverter", stdcnvCnvLoc);
            setProperty ("HTMLIni", stdcnvIniFile);

    }

    public final String getComponentID() {
        return COMPONENT_ID;
    }

}
