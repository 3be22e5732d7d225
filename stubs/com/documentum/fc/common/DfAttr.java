// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

/** An attribute description: name, data type (IDfAttr.DM_*), repeating flag and length. */
public class DfAttr implements IDfAttr, java.io.Serializable {
    private final String _name;
    private final int _dataType;
    private final boolean _repeating;
    private final int _length;

    public DfAttr(String name, int dataType, boolean repeating, int length) {
        _name = name; _dataType = dataType; _repeating = repeating; _length = length;
    }

    public String getName() { return _name; }
    public int getDataType() { return _dataType; }
    public boolean isRepeating() { return _repeating; }
    public int getLength() { return _length; }

    /** The IDfAttr.DM_* type of a stored value. */
    public static int dataTypeOf(Object value) {
        if (value instanceof Boolean) return DM_BOOLEAN;
        if (value instanceof Integer || value instanceof Long) return DM_INTEGER;
        if (value instanceof Double || value instanceof Float) return DM_DOUBLE;
        if (value instanceof IDfTime) return DM_TIME;
        if (value instanceof IDfId) return DM_ID;
        if (value instanceof String) return DM_STRING;
        return DM_UNDEFINED;
    }
}
