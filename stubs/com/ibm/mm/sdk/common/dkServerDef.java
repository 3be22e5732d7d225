// Stand-in for com.ibm.mm.sdk.common.dkServerDef (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * A server a datastore can connect to.
 */
public interface dkServerDef {
    String getName();
    String datastoreType();
}
