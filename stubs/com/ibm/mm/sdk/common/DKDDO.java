// Stand-in for com.ibm.mm.sdk.common.DKDDO (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dynamic data object: an item's attributes as numbered data items (1-based), each with a name, a
 * name space, a value and its own properties (such as "type"), plus properties of the object
 * itself. add/update/retrieve/del go to the datastore the object came from.
 */
public class DKDDO implements dkDataObjectBase, Serializable {
    protected transient dkDatastore _datastore;
    protected DKPid _pid;
    protected DKDDO _parent;
    protected List<DataItem> _data = new ArrayList<DataItem>();
    protected Map<String, Object> _properties = new LinkedHashMap<String, Object>();

    protected static class DataItem implements Serializable {
        String nameSpace;
        String name;
        Object value;
        Map<String, Object> props = new LinkedHashMap<String, Object>();
    }

    public DKDDO() {}

    public DKDDO(DKPid pid) { _pid = pid; }

    public DKDDO(dkDatastore datastore, DKPid pid) throws DKUsageError {
        _datastore = datastore;
        _pid = pid;
    }

    public short protocol() { return PROTOCOL_DDO; }

    // ---- data items

    public short addData(String nameSpace, String name) {
        DataItem d = new DataItem();
        d.nameSpace = nameSpace;
        d.name = name;
        _data.add(d);
        return (short) _data.size();
    }

    public short addData(String name) { return addData("ATTR", name); }

    public short dataCount() { return (short) _data.size(); }

    public short dataId(String name) {
        for (int i = 0; i < _data.size(); i++)
            if (_data.get(i).name.equals(name)) return (short) (i + 1);
        return 0;
    }

    public short dataId(String nameSpace, String name) {
        for (int i = 0; i < _data.size(); i++) {
            DataItem d = _data.get(i);
            if (d.name.equals(name) && (nameSpace == null || nameSpace.equals(d.nameSpace))) return (short) (i + 1);
        }
        return 0;
    }

    protected DataItem item(short id) throws DKUsageError {
        if (id < 1 || id > _data.size())
            throw new DKUsageError("invalid data id " + id);
        return _data.get(id - 1);
    }

    public String getDataName(short id) throws DKUsageError { return item(id).name; }
    public String getDataNameSpace(short id) throws DKUsageError { return item(id).nameSpace; }
    public Object getData(short id) throws DKUsageError { return item(id).value; }

    /** The value of the named data item; an unknown name is a usage error. */
    public Object getDataByName(String name) throws DKUsageError {
        short id = dataId(name);
        if (id == 0)
            throw new DKUsageError("no data item " + name);
        return getData(id);
    }

    public void setData(short id, Object value) throws DKUsageError { item(id).value = value; }
    public void setNull(short id) throws DKUsageError { item(id).value = null; }
    public boolean isNull(short id) throws DKUsageError { return item(id).value == null; }

    public short addDataProperty(short id, String name, Object value) throws DKUsageError {
        DataItem d = item(id);
        d.props.put(name, value);
        return (short) d.props.size();
    }

    public short dataPropertyCount(short id) throws DKUsageError { return (short) item(id).props.size(); }

    public String getDataPropertyName(short id, short propId) throws DKUsageError {
        return new ArrayList<String>(item(id).props.keySet()).get(propId - 1);
    }

    public Object getDataProperty(short id, short propId) throws DKUsageError {
        return new ArrayList<Object>(item(id).props.values()).get(propId - 1);
    }

    public Object getDataPropertyByName(short id, String name) throws DKUsageError { return item(id).props.get(name); }

    public Object getDataPropertyByName(String dataName, String name) throws DKUsageError {
        short id = dataId(dataName);
        return id == 0 ? null : getDataPropertyByName(id, name);
    }

    // ---- object properties

    public short addProperty(String name, Object value) throws DKUsageError {
        _properties.put(name, value);
        return propertyId(name);
    }

    public short propertyCount() { return (short) _properties.size(); }

    public short propertyId(String name) throws DKUsageError {
        int i = 1;
        for (String key : _properties.keySet()) {
            if (key.equals(name)) return (short) i;
            i++;
        }
        return 0;
    }

    public String getPropertyName(short id) { return new ArrayList<String>(_properties.keySet()).get(id - 1); }
    public Object getProperty(short id) { return new ArrayList<Object>(_properties.values()).get(id - 1); }
    public Object getPropertyByName(String name) throws DKUsageError { return _properties.get(name); }

    // ---- identity

    public DKPid getPid() { return _pid; }
    public DKPid getPidObject() { return _pid; }
    public void setPidObject(DKPid pid) { _pid = pid; }
    public String getObjectType() { return _pid == null ? null : _pid.getObjectType(); }
    public DKDDO getParent() { return _parent; }
    public void setParent(DKDDO parent) { _parent = parent; }
    public dkDatastore getDatastore() { return _datastore; }
    public void setDatastore(dkDatastore datastore) { _datastore = datastore; }

    /** Every object of a connected datastore can be written back. */
    public boolean updatable() { return _datastore != null; }

    // ---- persistence

    protected dkDatastore datastore() throws DKUsageError {
        if (_datastore == null)
            throw new DKUsageError("the data object has no datastore");
        return _datastore;
    }

    public void add() throws DKException, Exception { datastore().addObject(this); }
    public void update() throws DKException, Exception { datastore().updateObject(this, 0); }
    public void update(int options) throws DKException, Exception { datastore().updateObject(this, options); }
    public void retrieve() throws DKException, Exception { datastore().retrieveObject(this, 0); }
    public void retrieve(int options) throws DKException, Exception { datastore().retrieveObject(this, options); }
    public void del() throws DKException, Exception { datastore().deleteObject(this, 0); }
    public void del(int options) throws DKException, Exception { datastore().deleteObject(this, options); }

    /** Replaces this object's data and properties by copies of another's (collections copied one level deep). */
    public void copyFrom(DKDDO other) {
        _pid = other._pid;
        _data = new ArrayList<DataItem>();
        for (DataItem d : other._data) {
            DataItem c = new DataItem();
            c.nameSpace = d.nameSpace;
            c.name = d.name;
            c.value = copyValue(d.value);
            c.props.putAll(d.props);
            _data.add(c);
        }
        _properties = new LinkedHashMap<String, Object>(other._properties);
    }

    private static Object copyValue(Object v) {
        if (v instanceof DKSequentialCollection) {
            try {
                DKSequentialCollection c = (DKSequentialCollection) v.getClass().getDeclaredConstructor().newInstance();
                for (Object o : ((DKSequentialCollection) v).toList()) c.addElement(o);
                return c;
            } catch (Exception e) {
                return v;
            }
        }
        return v;
    }

    public String toString() { return "DDO " + _pid; }
}
