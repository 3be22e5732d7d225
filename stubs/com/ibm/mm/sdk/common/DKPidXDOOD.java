// Stand-in for com.ibm.mm.sdk.common.DKPidXDOOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Identifier of one part (document data, resources or annotation) of an OnDemand document.
 */
public class DKPidXDOOD extends DKPid {
    private long _partId;
    private long _type;

    public DKPidXDOOD(String documentId, long type, long partId) {
        _datastoreType = "OD";
        _id = documentId;
        _type = type;
        _partId = partId;
    }

    public long getPartId() { return _partId; }
    public long getType() { return _type; }
}
