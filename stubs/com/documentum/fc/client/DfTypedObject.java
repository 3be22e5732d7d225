// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A set of named attributes, each a list of values (one value for a single attribute). Values are
 * kept as String, Integer, Boolean, Double, IDfTime or IDfId.
 */
public class DfTypedObject implements IDfTypedObject {
    protected final Map _attrs = new LinkedHashMap();
    protected final java.util.Set _repeating = new java.util.HashSet();
    protected DfSession _session;

    DfTypedObject(DfSession session) { _session = session; }

    public IDfSession getSession() { return _session; }

    public IDfId getObjectId() throws DfException { return getId("r_object_id"); }

    protected List values(String attrName) {
        List l = (List) _attrs.get(attrName.toLowerCase());
        // An attribute that was never set reads as an empty list in this stub. So getValueCount
        // returns 0, where DFC throws a DfException for an attribute name the type does not
        // define.
        return l == null ? new ArrayList() : l;
    }

    protected List valuesForUpdate(String attrName) {
        String key = attrName.toLowerCase();
        List l = (List) _attrs.get(key);
        if (l == null) { l = new ArrayList(); _attrs.put(key, l); }
        return l;
    }

    protected DfValue value(String attrName, int index) {
        List l = values(attrName);
        return new DfValue(index < l.size() ? l.get(index) : null);
    }

    /** Declares attrName repeating; a repeating attribute may hold any number of values. */
    void repeating(String attrName) { _repeating.add(attrName.toLowerCase()); valuesForUpdate(attrName); }

    /** Replaces the value (of a single attribute) or the whole list of values. */
    void put(String attrName, Object value) {
        List l = valuesForUpdate(attrName);
        l.clear();
        if (value instanceof List) l.addAll((List) value);
        else if (value != null) l.add(value);
    }

    Object first(String attrName) { List l = values(attrName); return l.isEmpty() ? null : l.get(0); }

    public String getString(String attrName) throws DfException { return value(attrName, 0).asString(); }
    public int getInt(String attrName) throws DfException { return value(attrName, 0).asInteger(); }
    public boolean getBoolean(String attrName) throws DfException { return value(attrName, 0).asBoolean(); }
    public double getDouble(String attrName) throws DfException { return value(attrName, 0).asDouble(); }
    public IDfTime getTime(String attrName) throws DfException { return value(attrName, 0).asTime(); }
    public IDfId getId(String attrName) throws DfException { return value(attrName, 0).asId(); }
    public IDfValue getValue(String attrName) throws DfException { return value(attrName, 0); }
    public int getValueCount(String attrName) throws DfException { return values(attrName).size(); }

    public String getRepeatingString(String attrName, int index) throws DfException { return value(attrName, index).asString(); }
    public int getRepeatingInt(String attrName, int index) throws DfException { return value(attrName, index).asInteger(); }
    public boolean getRepeatingBoolean(String attrName, int index) throws DfException { return value(attrName, index).asBoolean(); }
    public double getRepeatingDouble(String attrName, int index) throws DfException { return value(attrName, index).asDouble(); }
    public IDfTime getRepeatingTime(String attrName, int index) throws DfException { return value(attrName, index).asTime(); }
    public IDfId getRepeatingId(String attrName, int index) throws DfException { return value(attrName, index).asId(); }
    public IDfValue getRepeatingValue(String attrName, int index) throws DfException { return value(attrName, index); }

    /**
     * This counts only the attributes that were set or declared on this copy, not every attribute
     * of the object's type as DFC does.
     */
    public int getAttrCount() throws DfException { return _attrs.size(); }

    protected String attrNameAt(int index) throws DfException {
        if (index < 0 || index >= _attrs.size()) throw new DfException("No attribute at index " + index);
        return (String) new ArrayList(_attrs.keySet()).get(index);
    }

    public IDfAttr getAttr(int index) throws DfException {
        String name = attrNameAt(index);
        Object v = first(name);
        // In this stub the length is always 0, and an attribute with no value is reported as a
        // string whatever its declared type.
        return new DfAttr(name, v == null ? IDfAttr.DM_STRING : DfAttr.dataTypeOf(v), _repeating.contains(name), 0);
    }

    public IDfValue getValueAt(int index) throws DfException { return value(attrNameAt(index), 0); }
    public boolean hasAttr(String attrName) throws DfException { return _attrs.containsKey(attrName.toLowerCase()); }
    public int findAttrIndex(String attrName) throws DfException {
        return new ArrayList(_attrs.keySet()).indexOf(attrName.toLowerCase());
    }
    public boolean isAttrRepeating(String attrName) throws DfException { return _repeating.contains(attrName.toLowerCase()); }

    public Enumeration enumAttrs() throws DfException {
        Vector v = new Vector();
        for (int i = 0; i < _attrs.size(); i++) v.add(getAttr(i));
        return v.elements();
    }

    protected void set(String attrName, int index, Object value, boolean insert) throws DfException {
        List l = valuesForUpdate(attrName);
        if (!insert && index < l.size()) l.set(index, value);
        else if (index <= l.size()) l.add(index, value);
        else throw new DfException("Index " + index + " out of range for " + attrName);
    }

    protected static Object objectOf(IDfValue value) { return value == null ? null : ((DfValue) value).getObject(); }

    /**
     * These setters accept any attribute name and create the attribute on first use, whereas DFC
     * rejects names that the object's type does not define.
     */
    public void setString(String attrName, String value) throws DfException { put(attrName, value); }
    public void setInt(String attrName, int value) throws DfException { put(attrName, Integer.valueOf(value)); }
    public void setBoolean(String attrName, boolean value) throws DfException { put(attrName, Boolean.valueOf(value)); }
    public void setDouble(String attrName, double value) throws DfException { put(attrName, Double.valueOf(value)); }
    public void setTime(String attrName, IDfTime value) throws DfException { put(attrName, value); }
    public void setValue(String attrName, IDfValue value) throws DfException { put(attrName, objectOf(value)); }

    public void setRepeatingString(String attrName, int index, String value) throws DfException { set(attrName, index, value, false); }
    public void setRepeatingInt(String attrName, int index, int value) throws DfException { set(attrName, index, Integer.valueOf(value), false); }
    public void setRepeatingBoolean(String attrName, int index, boolean value) throws DfException { set(attrName, index, Boolean.valueOf(value), false); }
    public void setRepeatingDouble(String attrName, int index, double value) throws DfException { set(attrName, index, Double.valueOf(value), false); }
    public void setRepeatingTime(String attrName, int index, IDfTime value) throws DfException { set(attrName, index, value, false); }
    public void setRepeatingValue(String attrName, int index, IDfValue value) throws DfException { set(attrName, index, objectOf(value), false); }

    public void insertString(String attrName, int index, String value) throws DfException { set(attrName, index, value, true); }
    public void insertInt(String attrName, int index, int value) throws DfException { set(attrName, index, Integer.valueOf(value), true); }
    public void insertBoolean(String attrName, int index, boolean value) throws DfException { set(attrName, index, Boolean.valueOf(value), true); }
    public void insertDouble(String attrName, int index, double value) throws DfException { set(attrName, index, Double.valueOf(value), true); }
    public void insertTime(String attrName, int index, IDfTime value) throws DfException { set(attrName, index, value, true); }
    public void insertValue(String attrName, int index, IDfValue value) throws DfException { set(attrName, index, objectOf(value), true); }

    /** A copy holding only the named attributes ("*" or null: all of them); used for query rows. */
    DfTypedObject project(String attrNames) {
        DfTypedObject row = new DfTypedObject(_session);
        if (attrNames == null || attrNames.trim().length() == 0 || attrNames.trim().equals("*")) {
            for (Iterator it = _attrs.keySet().iterator(); it.hasNext();) copyAttr((String) it.next(), row);
        } else {
            String[] names = attrNames.split(",");
            for (int i = 0; i < names.length; i++) copyAttr(names[i].trim().toLowerCase(), row);
        }
        return row;
    }

    void copyAttr(String name, DfTypedObject to) {
        to.put(name, new ArrayList(values(name)));
        if (_repeating.contains(name)) to._repeating.add(name);
    }
}
