// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfValue implements IDfValue, java.io.Serializable {
    private final Object _value;

    public DfValue(Object value) { _value = value; }
    public DfValue(String value) { _value = value; }

    /** The value as stored: String, Integer, Boolean, Double, IDfTime or IDfId. */
    public Object getObject() { return _value; }

    public String asString() {
        if (_value instanceof IDfTime) { IDfTime t = (IDfTime) _value; return t.isNullDate() ? "" : t.toString(); }
        return _value == null ? "" : _value.toString();
    }
    public int asInteger() {
        if (_value instanceof Number) return ((Number) _value).intValue();
        if (_value instanceof Boolean) return ((Boolean) _value).booleanValue() ? 1 : 0;
        try { return Integer.parseInt(asString().trim()); } catch (NumberFormatException e) { return 0; }
    }
    public boolean asBoolean() {
        if (_value instanceof Boolean) return ((Boolean) _value).booleanValue();
        if (_value instanceof Number) return ((Number) _value).intValue() != 0;
        return "true".equalsIgnoreCase(asString()) || "T".equalsIgnoreCase(asString()) || "1".equals(asString());
    }
    public double asDouble() {
        if (_value instanceof Number) return ((Number) _value).doubleValue();
        try { return Double.parseDouble(asString().trim()); } catch (NumberFormatException e) { return 0d; }
    }
    public IDfTime asTime() {
        if (_value instanceof IDfTime) return (IDfTime) _value;
        if (_value instanceof java.util.Date) return new DfTime((java.util.Date) _value);
        return DfTime.DF_NULLDATE;
    }
    public IDfId asId() { return (_value instanceof IDfId) ? (IDfId) _value : new DfId(asString()); }
    public String toString() { return asString(); }
}
