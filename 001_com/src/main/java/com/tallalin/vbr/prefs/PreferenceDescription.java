/*
 * Mutable holder describing one preference entry: its name is fixed at construction, while
 * description, type code, allowed values and read-only flag can be set afterward.
 */
package com.tallalin.vbr.prefs;

public class PreferenceDescription {

    private String _name;
    private String _description;
    /**
     * 0 until setType is called.
     */
    private int _type;
    /**
     * Null until set; the array is stored as given, so later changes by the caller show through.
     */
    private Object[] _allowedValues;
    /**
     * False unless setIsReadOnly(true) is called.
     */
    private boolean _isReadOnly;

    public PreferenceDescription(String name) {
        // The description starts as null.
        this(name, null);
    }

    public PreferenceDescription(String name, String description) {
        _name = name;
        _description = description;
    }

    public String getName() {
        return _name;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getDescription() {
        return _description;
    }

    public void setType(int type) {
        _type = type;
    }

    public int getType() {
        return _type;
    }

    public void setAllowedValues(Object[] allowedValues) {
        _allowedValues = allowedValues;
    }

    public Object[] getAllowedValues() {
        return _allowedValues;
    }

    public void setIsReadOnly(boolean isReadOnly) {
        _isReadOnly = isReadOnly;
    }

    public boolean getIsReadOnly() {
        return _isReadOnly;
    }

}
