// Stand-in for com.ibm.mm.sdk.common.DKAccessControlListICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A named access control list.
 */
public class DKAccessControlListICM implements Serializable {
    private String _name;
    private final DKSequentialCollection _entries = new DKSequentialCollection();

    public DKAccessControlListICM(String name) { _name = name; }

    public String getName() { return _name; }
    public void addACLData(DKACLData data) { _entries.addElement(data); }
    public dkCollection listACLData() { return _entries; }
}
