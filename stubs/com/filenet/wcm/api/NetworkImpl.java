// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

/** The network of a session: one domain holding the server's object stores, one realm. */
class NetworkImpl implements EntireNetwork, Domain, Realm {
    private final SessionImpl _session;

    NetworkImpl(SessionImpl session) { _session = session; _session.check(); }

    /**
     * The domain id and name are fixed here, not taken from a real domain.
     */
    public String getId() { return "P8Domain"; }
    public String getName() { return "P8Domain"; }

    public Domains getDomains() { ListImpl l = new ListImpl(); l.add(this); return l; }
    public Realms getRealms() { ListImpl l = new ListImpl(); l.add(this); return l; }
    public Realm getUserRealm() { return this; }

    public ObjectStores getObjectStores() {
        ListImpl l = new ListImpl();
        for (Iterator it = P8Server.STORES.values().iterator(); it.hasNext();) l.add(new ObjectStoreImpl(_session, (P8Server.Store) it.next()));
        return l;
    }

    /** Names starting with pattern (all for null or ""), at most maxResults (0: no limit). */
    private ListImpl find(Collection names, String pattern, int maxResults) {
        ListImpl l = new ListImpl();
        for (Iterator it = names.iterator(); it.hasNext() && (maxResults <= 0 || l.size() < maxResults);) {
            String n = (String) it.next();
            if (pattern == null || n.startsWith(pattern)) l.add(new UserImpl(n));
        }
        return l;
    }

    /**
     * This stub ignores searchType, sortType and searchAttribute. Names match only by prefix, in
     * directory order.
     */
    public Users findUsers(String pattern, int searchType, int sortType, int maxResults, int searchAttribute) {
        P8Server.readDirectory();
        return find(P8Server.USERS.keySet(), pattern, maxResults);
    }

    public Groups findGroups(String pattern, int searchType, int sortType, int maxResults, int searchAttribute) {
        P8Server.readDirectory();
        return find(P8Server.GROUPS, pattern, maxResults);
    }

    public String toString() { return getName(); }
}
