// Stand-in for com.ibm.mm.sdk.common.DKImageICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A resource item holding an image.
 */
public class DKImageICM extends DKLobICM {
    public DKImageICM() {}
    public DKImageICM(dkDatastore datastore, DKPid pid) throws DKUsageError { super(datastore, pid); }
}
