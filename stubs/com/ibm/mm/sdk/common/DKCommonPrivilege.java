// Stand-in for com.ibm.mm.sdk.common.DKCommonPrivilege (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * What the connected user may do with a document. checkAuthorization returns the right asked
 * for when it is held, else 0 (rights: 1 view, 2 update, 4 delete, 8 annotate).
 */
public class DKCommonPrivilege {
    private final int _rights;
    private final boolean _admin;

    public DKCommonPrivilege(int rights, boolean admin) {
        _rights = rights;
        _admin = admin;
    }

    public int checkAuthorization(int right) { return (_rights & right) == right ? right : 0; }
    public boolean hasAdminPrivilege() { return _admin; }
}
