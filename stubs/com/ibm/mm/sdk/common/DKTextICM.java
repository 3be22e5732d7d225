// Stand-in for com.ibm.mm.sdk.common.DKTextICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A resource item holding text.
 */
public class DKTextICM extends DKLobICM {
    public DKTextICM() { _mimeType = "text/plain"; }
    public DKTextICM(dkDatastore datastore, DKPid pid) throws DKUsageError { super(datastore, pid); _mimeType = "text/plain"; }
}
