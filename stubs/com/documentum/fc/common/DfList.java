// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfList implements IDfList, java.io.Serializable {
    private final java.util.List _items = new java.util.ArrayList();

    public int getCount() { return _items.size(); }
    public Object get(int index) { return _items.get(index); }
    public IDfId getId(int index) { return new DfValue(_items.get(index)).asId(); }
    public String getString(int index) { return new DfValue(_items.get(index)).asString(); }
    public int getInt(int index) { return new DfValue(_items.get(index)).asInteger(); }
    public boolean getBoolean(int index) { return new DfValue(_items.get(index)).asBoolean(); }
    public double getDouble(int index) { return new DfValue(_items.get(index)).asDouble(); }
    public IDfTime getTime(int index) { return new DfValue(_items.get(index)).asTime(); }
    public int getElementTypeAt(int index) { return DfAttr.dataTypeOf(_items.get(index)); }
    public void append(Object value) { _items.add(value); }
    public void appendString(String value) { _items.add(value); }
    public void appendId(IDfId value) { _items.add(value); }
}
