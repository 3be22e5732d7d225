/*
 * Content converter preset for web images: the constructor sets name, description, factory class
 * and a 700 by 700 maximum size, and getComponentID returns a fixed ID.
 */
package com.tallalin.vbr.configuration;

public class StandardImageConverter extends ContentConverter {

    static final long serialVersionUID = -4641616882605249490L;

    protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.view.StandardImageConverter";
    public static final String DISPLAY_NAME = "Standard Image Converter";

    public StandardImageConverter() {
        super();

		final String stdcnvFactory = "com.tallalin.vbr.ejb.view.StandardImageFactory";
		final String stdcnvDispName = "Standard Image Converter";
		final String stdcnvDescrip = "Converts images to web format";

		// MimeTypeDictionary.addDefaultMimeTypes reads this name and assigns it as the converter
		// for formats such as TIFF and BMP, so renaming it changes those defaults.
		setName(stdcnvDispName);
		setDescription(stdcnvDescrip);
        setFactoryClassName(stdcnvFactory);

		setProperty ("maxImageHeight", "700");
		setProperty ("maxImageWidth", "700");
    }

    public final String getComponentID() {
        return COMPONENT_ID;
    }

}
