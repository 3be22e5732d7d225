/*
 * Offers a property editor a fixed choice of "true" or "false" and stores the chosen text
 * unchanged, so the property value stays a String rather than a Boolean.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.PropertyEditorSupport;

/**
 * Chooses "true" or "false" for a property kept as text, as the hashed bridge properties are
 * (BridgeConfig.getPropertyBoolean reads them back). An unset value shows as "false".
 */
public class BooleanEditor extends PropertyEditorSupport
{
    static final String[] TAGS = { "true", "false" };

    public String[] getTags() { return TAGS; }

    public String getAsText()
    {
        // A null value means the property was never set; it reads as "false" so the choice always
        // shows one of the two tags.
        return getValue() == null ? "false" : getValue().toString();
    }

    public void setAsText(String text)
    {
        setValue(text);
    }
}
