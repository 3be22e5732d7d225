// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** The local client: opens sessions on the in-memory docbases. */
public class DfClient implements IDfClient {
    static final DfClient LOCAL = new DfClient();
    private final java.util.Map _sessions = new java.util.HashMap();

    public static IDfClient getLocalClient() throws DfException { return LOCAL; }

    /**
     * This stub always returns a fixed string, whereas DFC reports the version of its installed
     * libraries.
     */
    public static String getDFCVersion() { return "5.3 (in-memory stand-in)"; }

    /**
     * Opens a session on docbaseName. The first user to log on to an empty docbase becomes its
     * installation owner (a superuser with that password); later users must be dm_users of it.
     */
    public synchronized IDfSession newSession(String docbaseName, IDfLoginInfo loginInfo) throws DfException {
        if (docbaseName == null || docbaseName.trim().length() == 0) throw new DfException("No docbase name given");
        if (loginInfo == null || loginInfo.getUser() == null) throw new DfException("No user name given");
        DfDocbase d = DfDocbase.get(docbaseName.trim());
        DfSession s = new DfSession(d, d.newSessionId(), loginInfo);
        synchronized (d) {
            // A real docbase logs on only users it already knows. Here the first login to a
            // docbase with no dm_user creates that user with the given password.
            if (!d.hasUsers()) {
                DfPersistentObject owner = d.create("dm_user", s);
                owner.put("user_name", loginInfo.getUser());
                owner.put("user_os_name", loginInfo.getUser());
                owner.put("user_password", loginInfo.getPassword());
                owner.put("user_state", Integer.valueOf(0));
                owner.put("user_privileges", Integer.valueOf(16));
                d.store(owner);
            }
        }
        s.checkPassword(loginInfo.getUser(), loginInfo.getPassword());
        _sessions.put(s.getSessionId(), s);
        return s;
    }

    public synchronized IDfSession findSession(String sessionId) throws DfException {
        IDfSession s = (IDfSession) _sessions.get(sessionId);
        if (s == null) throw new DfException("No session " + sessionId);
        return s;
    }

    synchronized void remove(DfSession session) { _sessions.values().remove(session); }
}
