// Stand-in for com.ibm.mm.sdk.common.DKStreamICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A resource item holding streamed media.
 */
public class DKStreamICM extends DKLobICM {
    public DKStreamICM() {}
    public DKStreamICM(dkDatastore datastore, DKPid pid) throws DKUsageError { super(datastore, pid); }
}
