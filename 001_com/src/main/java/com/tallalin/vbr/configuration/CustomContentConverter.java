/*
 * Concrete ContentConverter that the factory instantiates; its final component ID is the fully
 * qualified ContentConverterSPI interface name.
 */
package com.tallalin.vbr.configuration;

// Content converter for custom implementer's ContentConverterSPI class
public class CustomContentConverter extends ContentConverter {
    static final long serialVersionUID = 2687913443534114437L;

    private static final String COMPONENT_ID = 
        "com.tallalin.vbr.ejb.view.ContentConverterSPI";

    public final String getComponentID() {
        return COMPONENT_ID;
    }
}
