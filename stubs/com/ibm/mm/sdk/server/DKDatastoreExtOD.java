// Stand-in for com.ibm.mm.sdk.server.DKDatastoreExtOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;

/**
 * Functions and document privileges of a connected OnDemand server.
 */
public class DKDatastoreExtOD {
    private static final String[] FUNCTIONS = { "retrieve", "search", "annotate" };
    private final DKDatastoreOD _datastore;

    public DKDatastoreExtOD(DKDatastoreOD datastore) { _datastore = datastore; }

    public String[] listFunctions() throws DKException, Exception { return FUNCTIONS.clone(); }

    /** Only the named functions are supported; a numeric function code (such as checkin) is not. */
    public boolean isSupported(String function) throws DKException, Exception {
        for (String f : FUNCTIONS)
            if (f.equals(function)) return true;
        return false;
    }

    public DKCommonPrivilege getCommonPrivilege(DKDDO ddo) throws DKException, Exception {
        DKODServer s = _datastore.server();
        String user = _datastore.userName();
        Integer r = s.rights.get(user);
        Boolean a = s.admins.get(user);
        // ddo is ignored here; the rights come only from the user's entry, 1 and not an
        // administrator when none is registered.
        return new DKCommonPrivilege(r == null ? 1 : r.intValue(), a != null && a.booleanValue());
    }
}
