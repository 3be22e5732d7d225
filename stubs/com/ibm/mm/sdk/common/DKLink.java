// Stand-in for com.ibm.mm.sdk.common.DKLink (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A typed link between a source and a target item.
 */
public class DKLink implements Serializable {
    private String _typeName;
    private Object _source;
    private Object _target;
    private Object _linkItem;

    public DKLink(String typeName, Object source, Object target, Object linkItem) {
        _typeName = typeName;
        _source = source;
        _target = target;
        _linkItem = linkItem;
    }

    public String getTypeName() { return _typeName; }
    public Object getSource() { return _source; }
    public Object getTarget() { return _target; }
    public Object getLinkItem() { return _linkItem; }
}
