// Stand-in for com.ibm.mm.sdk.common.dkAttrDef (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Definition of an attribute.
 */
public interface dkAttrDef {
    String getName();
    short getType();
}
