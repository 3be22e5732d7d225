// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class PropertyImpl extends ValueImpl implements Property {
    private final String _name;

    PropertyImpl(String name, Object value) { super(value); _name = name; }

    public String getName() { return _name; }

    public Object getValue() {
        if (!(_value instanceof List)) return _value;
        ListImpl values = new ListImpl();
        for (Iterator it = ((List) _value).iterator(); it.hasNext();) values.add(new ValueImpl(it.next()));
        return values;
    }

    public Value getValueObject() { return new ValueImpl(_value); }

    public void setValue(Values values) {
        List l = new ArrayList();
        for (Iterator it = values.iterator(); it.hasNext();) l.add(((Value) it.next()).getValue());
        _value = l;
    }

    /** The stored form of the value. */
    Object stored() { return _value; }
}
