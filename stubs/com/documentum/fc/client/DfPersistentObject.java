// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An object stored in the docbase; a session works on a copy until save() stores it back. */
public class DfPersistentObject extends DfTypedObject implements IDfPersistentObject {
    boolean _new;

    DfPersistentObject(DfSession session) { super(session); }

    /** A copy of this object (same class and attributes) bound to session. */
    DfPersistentObject copy(DfSession session) {
        try {
            DfPersistentObject c = (DfPersistentObject) getClass().getDeclaredConstructor(new Class[] { DfSession.class })
                .newInstance(new Object[] { session });
            for (Iterator it = _attrs.keySet().iterator(); it.hasNext();) copyAttr((String) it.next(), c);
            c._new = _new;
            return c;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    DfDocbase docbase() throws DfException {
        if (_session == null || !_session.isConnected()) throw new DfException("Session is not connected");
        return _session._docbase;
    }

    String id() { return String.valueOf(first("r_object_id")); }

    public IDfType getType() throws DfException { return (IDfType) docbase().type(String.valueOf(first("r_object_type"))).copy(_session); }
    public boolean isNew() throws DfException { return _new; }

    public void save() throws DfException {
        DfDocbase d = docbase();
        beforeSave(d);
        d.store(this);
        _new = false;
    }

    /** Sets the attributes the server computes when an object is saved. */
    void beforeSave(DfDocbase docbase) throws DfException { }

    public void destroy() throws DfException { docbase().remove(id()); }

    /**
     * The sign-off is recorded here as a plain dm_sysobject named after it, whereas DFC writes a
     * dm_audittrail entry for the sign-off event.
     */
    public void signoff(String user, String password, String reason) throws DfException {
        _session.checkPassword(user, password);
        DfPersistentObject audit = docbase().create("dm_sysobject", _session);
        audit.put("object_name", "signoff " + id() + " by " + user + (reason == null ? "" : ": " + reason));
        audit.put("owner_name", user);
        docbase().store(audit);
    }

    /** The values of a repeating attribute as strings. */
    List strings(String attr) {
        List l = new ArrayList();
        for (Iterator it = values(attr).iterator(); it.hasNext();) l.add(String.valueOf(it.next()));
        return l;
    }

    DfList list(String attr) {
        DfList l = new DfList();
        for (Iterator it = values(attr).iterator(); it.hasNext();) l.append(it.next());
        return l;
    }
}
