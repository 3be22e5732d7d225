// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class ClassDescriptionImpl extends MetadataObjectImpl implements ClassDescription {
    ClassDescriptionImpl(SessionImpl session, P8Server.Store store, P8Server.Data data) { super(session, store, data); }

    public PropertyDescriptions getPropertyDescriptions() {
        ListImpl l = new ListImpl();
        for (Iterator it = ((List) _data._props.get("PropertyDescriptions")).iterator(); it.hasNext();)
            l.add(new PropertyDescriptionImpl(_session, _store, (P8Server.Data) _store._objects.get(it.next())));
        return l;
    }

    /** true for this class and the classes derived from classId (the stand-in has no subclasses). */
    public boolean isSubclassOf(String classId) { return getId().equals(classId) || getName().equals(classId); }
}
