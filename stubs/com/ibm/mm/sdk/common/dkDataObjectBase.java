// Stand-in for com.ibm.mm.sdk.common.dkDataObjectBase (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Any data object a datastore hands out.
 */
public interface dkDataObjectBase {
    /** The kind of object, one of the PROTOCOL_ values. */
    short protocol();

    short PROTOCOL_DDO = 1;
    short PROTOCOL_XDO = 2;
}
