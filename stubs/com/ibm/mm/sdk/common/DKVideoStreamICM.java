// Stand-in for com.ibm.mm.sdk.common.DKVideoStreamICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A resource item holding streamed video.
 */
public class DKVideoStreamICM extends DKStreamICM {
    public DKVideoStreamICM() {}
    public DKVideoStreamICM(dkDatastore datastore, DKPid pid) throws DKUsageError { super(datastore, pid); }
}
