// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class ValueImpl implements Value {
    Object _value;

    ValueImpl(Object value) { _value = value; }

    public int getType() {
        if (_value instanceof Boolean) return TYPE_BOOLEAN;
        if (_value instanceof Date) return TYPE_DATE;
        if (_value instanceof Double) return TYPE_DOUBLE;
        if (_value instanceof Long) return TYPE_LONG;
        if (_value instanceof BaseObject) return TYPE_OBJECT;
        return TYPE_STRING;
    }

    public Object getValue() { return _value; }
    public String getStringValue() {
        if (_value instanceof BaseObject) return ((BaseObject) _value).getId();
        return _value == null ? null : _value.toString();
    }
    public Date getDateValue() { return _value instanceof Date ? (Date) _value : null; }
    public void setValue(String value) { _value = value; }
    public void setValue(Boolean value) { _value = value; }
    public void setValue(Double value) { _value = value; }
    public void setValue(Date value) { _value = value; }
    public void setValue(long value) { _value = Long.valueOf(value); }
    public String toString() { return String.valueOf(_value); }
}
