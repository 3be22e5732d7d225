// Stand-in for com.ibm.mm.sdk.common.DKItemTypeRelationDefICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * Which item type may serve as a part of another.
 */
public class DKItemTypeRelationDefICM implements Serializable {
    private String _sourceItemTypeName;
    private String _targetItemTypeName;

    public DKItemTypeRelationDefICM(String source, String target) {
        _sourceItemTypeName = source;
        _targetItemTypeName = target;
    }

    public String getSourceItemTypeName() { return _sourceItemTypeName; }
    public String getTargetItemTypeName() { return _targetItemTypeName; }
}
